/*
 * Represents the "Users" entry in the explorer tree for one database connection. The constructor
 * hands DefaultNode three parallel tables, m_actions, m_icons and m_keys, in which the same index
 * in each describes one action. It keeps the connection and explorer for CreateViewer, which
 * builds a UserViewer for this node. The popup menu is built on first request and reused after
 * that.
 */
package DradeLio.world.user;

import DradeLio.awt.ImageContainer;
import DradeLio.explorer.DefaultNode;
import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;

import java.awt.Event;
import java.awt.event.KeyEvent;
import java.sql.SQLException;

import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

/**
 * Users node.
 * 
 */

public class UserNode extends DefaultNode {
    // Members
    
    protected DradeLioConnection  m_connect;
    protected Explorer          m_expl;
    
    // Static
    
    protected static final boolean m_debug = false;
    
    // --------------------------------------------------------------------------
    // Actions
    // --------------------------------------------------------------------------

    public static final String actCreate        = "Create new";
    public static final String actDelete        = "Delete";
    public static final String actProperties    = "Properties";
    public static final String actRefresh       = "Refresh";
    
    // --------------------------------------------------------------------------
    // Static
    // --------------------------------------------------------------------------

    protected static final int[]   m_icons                  =  {
                                                                 100, 
                                                                 101,
                                                                 -1,
                                                                 118,
                                                                 105,
                                                              };
    /**
     * The three static tables must stay the same length and aligned by index. Position 2 holds
     * null here and in m_keys, and -1 in m_icons, which forms one matching slot across all three.
     */
    protected static final String[]  m_actions              =   {
                                                                 actCreate,
                                                                 actDelete,
                                                                 null,
                                                                 actProperties,
                                                                 actRefresh,
                                                              };
    /**
     * Shortcuts by index: Ctrl+Insert for Create new, Ctrl+Delete for Delete, Ctrl+Enter for
     * Properties, and plain F5 with no modifier for Refresh.
     */
    protected static final KeyStroke[] m_keys               =   {
                                                                 KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, Event.CTRL_MASK),
                                                                 KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, Event.CTRL_MASK),
                                                                 null,
                                                                 KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,  Event.CTRL_MASK),
                                                                 KeyStroke.getKeyStroke(KeyEvent.VK_F5,     0),
                                                              };

    // --------------------------------------------------------------------------
    // Create
    // --------------------------------------------------------------------------
    
    public UserNode(Explorer expl, DradeLioConnection connect)
    {
        // The static tables are shared by every UserNode, so changing an entry affects all
        // instances.
        super(connect, expl, "Users", m_actions,  m_icons,  m_keys);
        m_connect  	= connect;
        m_expl      = expl;
        setLeafIcon( ImageContainer.icons(28) );
    }

    // --------------------------------------------------------------------------
    // Viewer
    // --------------------------------------------------------------------------

	public DefaultViewer CreateViewer() throws SQLException {
		// A new UserViewer is built on each call from this node and the stored explorer and
		// connection. Any SQLException from building it passes to the caller.
		return new UserViewer(m_expl, this, m_connect);
	}

    // --------------------------------------------------------------------------
    // Menu
    // --------------------------------------------------------------------------

    public JPopupMenu getPopupMenu()
    {
        // m_menu is inherited and cached after the first call, so later calls return the same
        // menu. It offers only Create new and Refresh; Delete and Properties are not in it.
        if (m_menu == null)  {
            String[] actions = { actCreate, actRefresh,};
            m_menu = makePopupMenu(new JPopupMenu(), actions);
        }
        return m_menu;
    }
    
    // ToolMenuString
    
    public String getToolMenuString()
    {
        return "User";
    }
}
