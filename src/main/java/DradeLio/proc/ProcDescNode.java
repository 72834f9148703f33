/*
 * Provides the single tree node for one stored procedure's SQL text, with an Update action on
 * Ctrl+F5 and an Execute action on F9. The node builds its ProcDescViewer when asked, passing the
 * owning ProcPropWindow, the connection and the owner and procedure names. It caches its popup
 * menu and takes its undo manager from that viewer.
 */
package DradeLio.proc;

import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.explorer.UndoDefaultNode;
import DradeLio.sql.DradeLioConnection;

import java.awt.event.KeyEvent;
import java.sql.SQLException;

import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.undo.UndoManager;

public class ProcDescNode extends UndoDefaultNode
{
    protected static final boolean m_debug = false;

    protected DradeLioConnection m_connect;

    protected String m_ownerName;
    protected String m_procName;

    public static final String actUpdate = "Update";  // Command to persist changes.
    public static final String actExecute = "Execute";

    /**
     * Parallel to m_actions and m_keys: index 0 belongs to Update, index 1 to Execute, and the
     * trailing -1 lines up with the null entries of the other two arrays.
     */
    protected static final int [] m_icons = {
	102,
	120,
	-1,
    };

    protected static final String [] m_actions = {
	actUpdate,
	actExecute,
	null
    };

    protected static final KeyStroke [] m_keys = {
	KeyStroke.getKeyStroke(KeyEvent.VK_F5, KeyEvent.CTRL_MASK),
	KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0),
	null,
    };

    public ProcDescNode(Explorer expl, DradeLioConnection con, String ownerName, String procName)
    {
	// The three arrays go to the base class together, so they must keep the same order and length.
	super(con, expl, "SQL", m_actions, m_icons, m_keys);

	m_connect = con;
	m_ownerName = ownerName;
	m_procName = procName;
    }

    public DefaultViewer CreateViewer() throws SQLException
    {
	// The explorer is cast to ProcPropWindow, so this node can only build its viewer inside that
	// window type; ProcPropWindow creates it with itself as the explorer.
	return new ProcDescViewer((ProcPropWindow) m_expl, this, m_connect, m_ownerName, m_procName);
    } 

    public JPopupMenu getPopupMenu()
    {
	// Construct a popup menu for this node and return it.

	if (m_menu == null)
	    m_menu = getPopupMenuViewer();
	return m_menu;
    }

    protected UndoManager getUndoManager() {
	// The undo history lives in the viewer, so this cast needs the node's viewer to be a
	// ProcDescViewer.
	return ((ProcDescViewer) getViewer()).getUndoManager();
    }

    public String getToolMenuString()
    {
	return "SQL";
    }
}
