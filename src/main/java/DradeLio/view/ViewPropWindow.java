/*
 * Explorer window for one view: a root node "owner.view" with an SQL node and, for an existing
 * view, a Data node. The createdView flag marks a window opened for a view not yet stored. It
 * drives the title, leaves out the Data node and suppresses the initial SQL load. ViewDescViewer
 * clears it after the first successful save and, before that, calls addDataNode. Closing goes
 * through OnClose, which first asks the SQL viewer whether unsaved edits may be discarded.
 */
package DradeLio.view;

import DradeLio.explorer.DefaultNode;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class ViewPropWindow extends Explorer implements ActionListener
{
	private static final boolean m_debug = false;

	protected DradeLioConnection m_connect;
	protected String m_ownerName;
	protected String m_viewName;

	protected JPopupMenu m_menu;

	protected DefaultNode m_root;

	protected ViewDescNode m_descNode;
	protected ViewDataNode m_dataNode;

	private boolean m_createdView = false;

	//constructor
	public ViewPropWindow(DradeLioConnection connect, String ownerName, String viewName, boolean createdView)
	{
		// This initial title is replaced right away by setTitle below.
		super(new StringBuffer("View ").append(ownerName).append(".").append(viewName).append(" properties").toString());

		m_connect = connect;
		m_ownerName = new String(ownerName);
		m_viewName = new String(viewName);
		m_createdView = createdView;
		setTitle(m_createdView);

		StringBuffer buf = new StringBuffer();
		buf.append(m_ownerName).append(".").append(m_viewName);
		String fullName = buf.toString();

		initPopupMenu();
		createMenu();

		try{
			// Any failure while building the tree shows the message and disposes the window.
			m_root = new DefaultNode(m_connect, this, fullName);
			
			m_descNode = new ViewDescNode(this, connect, m_ownerName, m_viewName);
			m_root.add(m_descNode);

			if(!m_createdView){
				m_dataNode = new ViewDataNode(this, m_ownerName, m_viewName);
				m_root.add(m_dataNode);
			}

			super.Create(m_root, 480, 320);
			setVisible(true);
		}catch(Exception e){
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.getMessage(), "Linter Administrator", JOptionPane.ERROR_MESSAGE);
			dispose();
		}
		
	}

	public void setTitle(boolean createdView){
		// Gives "View S.V (created)  properties" while created, otherwise "View S.V  properties".
		super.setTitle(new StringBuffer("View ").append(m_ownerName).append(".").append(m_viewName).append(createdView ? " (created)  " : "  ").append("properties").toString());
	}
	
	public void addDataNode(){
		// Adds the node only once, and only while the created flag is still set.
		if(m_dataNode == null && m_createdView){
			m_dataNode = new ViewDataNode(this, m_ownerName, m_viewName);
			m_root.add(m_dataNode);
			// updateUI makes the tree show the new node.
			getTree().updateUI();
		}
	}

	public boolean getCreatedView(){
		return m_createdView;
	}
	public void setCreatedView(boolean f){
		m_createdView = f;
	}

	protected void createMenu(){
		JMenuBar bar = getJMenuBar();
		JMenuItem item;

	    JMenu fileMenu = new JMenu("File");
		item = new JMenuItem("Close");
		item.addActionListener(this);
		fileMenu.add(item);
		bar.add(fileMenu);

		// The menu bar is placed in the content pane's north region.
		getContentPane().add(bar, BorderLayout.NORTH);
	}

	protected boolean OnClose()
	{
		// If the SQL node has no viewer yet, there is nothing to save and closing proceeds.
		if(m_descNode.getViewer() != null)
			if(!m_descNode.getViewer().QueryClose())
				return false;
		return super.OnClose();
	}

	public void initPopupMenu()
	{
		m_menu = new JPopupMenu();
		JMenuItem item = new JMenuItem("Close");
		item.addActionListener(this);
		m_menu.add(item);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Both the File menu and the popup Close items route here; if QueryClose refuses, the
		// window stays open.
		if(e.getActionCommand().equals("Close"))
			OnClose();
	}
}
