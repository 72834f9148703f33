/*
 * Text editor for a view's SQL that tracks edits and writes them back by recreating the view. The
 * constructor loads the current definition through refresh unless the window is for a view not yet
 * stored, then wires document, undo and caret listeners to the owning node. Any document change
 * sets m_isModified and enables Update. OnUpdate and QueryClose call saveChanges, which drops and
 * recreates the view and clears the flag on success. m_viewText holds the last text known to be
 * stored; it is used to revert on "No" and to rebuild the view if recreation fails.
 */
package DradeLio.view;

import DradeLio.explorer.DefaultViewer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.undo.UndoManager;

public class ViewDescViewer extends DefaultViewer implements ActionListener, DocumentListener
{
	protected static final boolean m_debug = false;

	protected ViewPropWindow m_expl;

	protected DradeLioConnection m_connect;
	protected String m_ownerName;
	protected String m_viewName;
	/**
	 * Unquoted "owner.view" form, used only for getViewDesc; saveChanges builds its own quoted
	 * name.
	 */
	protected String m_fullViewName;

	/**
	 * Set by the first document event after a save or revert, and kept while Update is enabled.
	 */
	protected boolean m_isModified = false;
	protected String m_viewText;

	/**
	 * m_prevViewDesc keeps the description that was loaded before the latest refresh.
	 */
	protected String m_prevViewDesc;
	protected String m_viewDesc;

	protected JButton m_button;
	protected JTextArea m_edit;
	protected JScrollPane m_scrollPane;
	protected UndoManager m_undo = new UndoManager();

	//Constructor
	public ViewDescViewer(ViewPropWindow expl, ViewDescNode node, DradeLioConnection connect, String ownerName, String viewName) throws SQLException
	{
		m_expl = expl;
		m_connect = connect;
		m_ownerName = ownerName;
		m_viewName = viewName;
		StringBuffer buf = new StringBuffer();
		buf.append(m_ownerName).append(".").append(m_viewName);
		m_fullViewName = buf.toString();

		setLayout(new BorderLayout());

		m_edit = new JTextArea();
		
		m_scrollPane = new JScrollPane(m_edit);

		// For a view that is not yet stored, nothing is loaded and the editor starts empty.
		if(!m_expl.getCreatedView())
			refresh();
		add(m_scrollPane);
		// Listeners are attached after refresh, so the initial setText does not mark the text as
		// modified.
		m_edit.getDocument().addDocumentListener(this);
		m_edit.getDocument().addUndoableEditListener(node.new ViewerUndoableEditListener());
		addViewerMouseListener(m_edit, null);
		m_edit.addCaretListener(node.new ViewerCaretListener());

		// Update stays disabled until the first edit.
		node.setActionEnabled(ViewDescNode.actUpdate, false);
	}

	public void refresh() throws SQLException
	{
		// For owner S and view V, this asks the connection for "S.V".
		String viewDesc = m_connect.getViewDesc(m_fullViewName);
		// The first refresh leaves m_prevViewDesc null because no earlier description exists.
		if(m_viewDesc != null)
			m_prevViewDesc = new String(m_viewDesc);
		m_viewDesc = new String(viewDesc);
		m_edit.setText(m_viewDesc);
		m_viewText = m_viewDesc;
	}

	public void addMouseListener(MouseListener l)
	{
		super.addMouseListener(l);
	}

	public void actionPerformed(ActionEvent e)
	{
		if(e.getActionCommand().equals(ViewDescNode.actUpdate))
			OnUpdate();
	}

	public void OnUpdate()
	{
		// If saving fails, the flag and Update stay on so the user can retry.
		if(!m_isModified)
			return;
		if(!saveChanges())
			return;
		m_isModified = false;
		getNode().setActionEnabled(ViewDescNode.actUpdate, false);
	}

	public boolean QueryClose()
	{
		if(!m_isModified)
			return true;

		// Closing the dialog or choosing Cancel keeps the window open; No reverts to m_viewText
		// and Yes saves.
		switch(JOptionPane.showConfirmDialog(this, "Save changes ?", "Linter Administrator - View SQL", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE)){
			case JOptionPane.CLOSED_OPTION:
			case JOptionPane.CANCEL_OPTION:
				return false;
			case JOptionPane.NO_OPTION:
				// setText fires document events that set m_isModified again; the reset below
				// clears it.
				m_edit.setText(m_viewText);
				break;
			case JOptionPane.YES_OPTION:
				// A failed save keeps the window open with the edits intact.
				if(!saveChanges())
					return false;
				break;
		}

		m_isModified = false;
		getNode().setActionEnabled(ViewDescNode.actUpdate, false);

		return true;
	}

	private boolean saveChanges()
	{
		// Quoted identifiers: owner S and view V give "S"."V".
		String viewName = "\"" + m_ownerName + "\"." + "\"" + m_viewName + "\"";
		String sql = m_edit.getText();
		// Empty text is rejected before any statement runs.
		if(sql.length() == 0){
			JOptionPane.showMessageDialog(m_expl, "Query is empty.", "Linter Administrator", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		try{
			Statement stat = m_connect.createStatement();
			boolean deleted = false;
			ResultSet set = null;
			String columns = "";
			try{
				// an existing view is dropped before it is created again
				if(!m_expl.getCreatedView()){
					// retrieve field list to restore the view if it fails
					try{
						// Builds a column list such as "(A,B)" from metadata; only the restore
						// path uses it.
						DatabaseMetaData meta = m_connect.getMetaData();
				        String ownerPattern = m_ownerName;
				        String namePattern = m_viewName;
				        // getColumns takes search patterns, so the names pass through
				        // SqlUtils.getStringEscape; the "%" column pattern requests every column.
				        set = meta.getColumns("", SqlUtils.getStringEscape(m_connect, ownerPattern), SqlUtils.getStringEscape(m_connect, namePattern), "%");
				        if(set != null){
							// first turns true after the first name, so the trace for columns A
							// and B is "(" then "(A" then "(A,B" then "(A,B)".
							boolean first = false;
					    	columns = "(";
							while (set.next()){
								String name = set.getString("COLUMN_NAME");
								if(first)
									columns += ",";
								else
									first = true;
								columns += name;
							}
							columns += ")";
							set.close();
						}
					}catch(SQLException e){}
						
					// Metadata errors are swallowed, so the drop goes ahead even without a column
					// list.
					stat.execute("DROP VIEW " + viewName);
					// deleted records a successful drop, so a restore is attempted only after one.
					deleted = true;				
				}
				stat.execute("CREATE VIEW " + viewName + " AS " + sql);
				m_viewText = sql;
				m_isModified = false;
				getNode().setActionEnabled(ViewDescNode.actUpdate, false);
				// The Data node is added before the created flag is cleared, because addDataNode
				// requires the flag to be set; later saves then drop the view first, and the title
				// loses "(created)".
				if(m_expl.getCreatedView())
					m_expl.addDataNode();
				m_expl.setCreatedView(false);
				m_expl.setTitle(false);
			}catch(SQLException e){
				// restore the previous view if it failed.
				if(deleted && !m_expl.getCreatedView()){
					try{
						// m_viewText still holds the old text here, giving for example CREATE VIEW
						// "S"."V"(A,B) AS followed by the old query.
						stat.execute("CREATE VIEW " + viewName + columns + " AS " + m_viewText);
					}catch(SQLException ex){
						SqlUtils.handleException(m_expl, ex);
					}
				}
				// The original error is reported after any restore error, and false keeps the
				// modified state.
				SqlUtils.handleException(m_expl, e);
				return false;
			}finally{
				// The statement is closed on success and on failure.
				stat.close();
			}		
		}catch(SQLException e){
			// Failures from createStatement or close end up here and return false without a
			// message.
			return false;
		}

		return true;
	}

	// Document listener methods 
	public void changedUpdate(DocumentEvent e)
	{
		// Only the first change after a save does work; later events skip it.
		if(!m_isModified){
			m_isModified = true;
			getNode().setActionEnabled(ViewDescNode.actUpdate, true);
		}
	}
	public void insertUpdate(DocumentEvent e)
	{
		if(!m_isModified){
			m_isModified = true;
			getNode().setActionEnabled(ViewDescNode.actUpdate, true);
		}
	}
	public void removeUpdate(DocumentEvent e)
	{
		if(!m_isModified){
			m_isModified = true;
			getNode().setActionEnabled(ViewDescNode.actUpdate, true);
		}
	}
	
	protected UndoManager getUndoManager(){
		return m_undo;
	}
}
