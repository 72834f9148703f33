/*
 * Frame that shows one procedure's properties: a root node holding a single ProcDescNode, a File
 * menu and a popup menu that each hold Close. It owns the owner and procedure names and the flag
 * for a procedure not yet created. ProcDescViewer reads and updates these through getCreatedProc,
 * setCreatedProc and setTitle(String). Closing first asks the viewer, which may save or veto.
 */
package DradeLio.proc;

import DradeLio.awt.WaitCursor;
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

public class ProcPropWindow extends Explorer
    implements ActionListener
{
    protected static final boolean m_debug = false;

    protected DradeLioConnection m_connect;
    protected String m_ownerName;
    protected String m_procName;
    protected JPopupMenu m_menu;

    protected DefaultNode m_root;
    protected ProcDescNode m_descNode;

    /**
     * True while the procedure exists only in the editor; the viewer clears it after its first
     * successful save.
     */
    private boolean m_createdProc = false;

    public ProcPropWindow(DradeLioConnection connect, String ownerName, String procName, boolean createdProc)
    {
        // This base title is replaced at once by setTitle(createdProc).
        super("Procedure " + ownerName + "." + procName + " properties");

        m_connect = connect;
	m_ownerName = new String(ownerName);
	m_procName = new String(procName);
	m_createdProc = createdProc;

	setTitle(m_createdProc);
	String displayName = m_ownerName + "." + m_procName;

	initPopupMenu();
	createMenu();

	// Create new node and all its children nodes.

        WaitCursor cursor = new WaitCursor(this);

	try {
		m_root = new DefaultNode(m_connect, this, displayName);
		m_descNode = new ProcDescNode(this, connect, m_ownerName, m_procName);

		m_root.add(m_descNode);
		    
		// Builds the explorer around the root node with a size of 480 by 320.
		super.Create(m_root, 480, 320);
		this.setVisible(true);
	}
	catch (Exception ex) {
	    // Any failure while building the tree is shown to the user and the window is disposed.
	    ex.printStackTrace();
	    JOptionPane.showMessageDialog(this, ex.getMessage(), "Linter Administrator", JOptionPane.ERROR_MESSAGE);
	    this.dispose();
	}

	cursor.restore();
    }
    
    public void setTitle(boolean createdProc) {
    	// For example, owner SYS, name P and createdProc true give "Procedure SYS.P (created)
    	// properties".
    	super.setTitle("Procedure " + m_ownerName + "." + m_procName +  (createdProc?" (created)  ":"  ") + "properties");
    }
    
    public void setTitle(String sql) {

		// Traces "alter procedure sys.\"MyProc\"(x) ...": the text after "procedure " (lowercase,
		// else uppercase) is cut at the first "(" to give sys."MyProc". That splits at "." into
		// owner SYS and name MyProc, and the title becomes "Procedure SYS.MyProc  properties".
		String procName = sql;
		String create = "procedure ";
	        
		int ind = procName.indexOf(create);
		if (ind < 0)
			ind = procName.indexOf(create.toUpperCase());
		procName = procName.substring(ind + create.length());

// Example: create function DD.ErrReport( iParam )returns( RetCode integer)
		procName = procName.substring(0,  procName.indexOf("("));
		ind = procName.indexOf(".");
		// Without a dot in the name, the current owner is kept.
		String ownerName = m_ownerName;
		if (ind >= 0)
		{
			String str1 = procName.substring(0, ind);
			String tab = procName.substring(ind + 1);
            // A quoted owner keeps its case without the quotes, while an unquoted owner is
            // upper-cased, as the server keeps it.
            if (str1.charAt(0) == '"')
            {
            		str1 = str1.substring(1, str1.length() - 1);
		 			ownerName = str1;
		 	}
            else
            {
	 			ownerName = str1.toUpperCase();
	         }
	        procName = tab;
	    }
	        

        // A quoted name loses its quotes and keeps its case; an unquoted one is upper-cased like
        // the owner.
        if (procName.charAt(0) == '"')
            procName = procName.substring(1, procName.length() - 1);
	else
             procName = procName.toUpperCase();

	// Stored here because the viewer copies these fields right after this call.
	m_ownerName = ownerName;
	m_procName = procName;
	setTitle(false);
	
		
    }

    public boolean getCreatedProc()
    {
    		return m_createdProc;
    }
    
    public void setCreatedProc(boolean value)
    {
    		m_createdProc = value;
    }

    protected void createMenu()
    {
	JMenuBar menubar = getJMenuBar();
	JMenuItem item;

	JMenu fileMenu = new JMenu("File");
        item = new JMenuItem("Close");
        item.addActionListener(this);
        fileMenu.add(item);
	menubar.add(fileMenu);

	// The menu bar is placed at the top of the content pane rather than set as the frame's menu
	// bar.
	getContentPane().add(menubar, BorderLayout.NORTH);
    }

    protected boolean OnClose()
    {
	// The viewer can veto the close when the user picks Cancel or its save fails; with no viewer
	// yet, the window closes directly.
	if (m_descNode.getViewer() != null && !m_descNode.getViewer().QueryClose())
	    return false;

	return super.OnClose();
    }

    public void initPopupMenu()
    {
	JMenuItem item;

        m_menu = new JPopupMenu();

        item = new JMenuItem("Close");
        item.addActionListener(this);
        m_menu.add(item);
    }

    // implement the ActionListener interface.
    public void actionPerformed(ActionEvent evt)
    {
	String cmd = evt.getActionCommand();
	// Both the File menu and the popup menu send "Close" here.
	if (cmd.equals("Close")) 
            OnClose();
    }
}
