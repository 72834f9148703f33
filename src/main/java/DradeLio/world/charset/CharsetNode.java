/*
 * Adds a "Charset" node to the explorer tree, exposing Create and Refresh actions. The node passes
 * DefaultNode three parallel arrays that describe the two actions, with an empty separator slot
 * between them. When a view is needed it builds a CharsetViewer. That viewer keeps a reference to
 * this node and reads the node's explorer and connection through it. The popup menu lists only the
 * two actions; it is built once and then cached.
 */
package DradeLio.world.charset;

import DradeLio.awt.ImageContainer;
import DradeLio.explorer.DefaultNode;
import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;

import java.awt.event.ActionEvent;
import java.sql.SQLException;

import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

public
class CharsetNode extends DefaultNode
{
    private static final boolean 	m_debug = false;
    protected	DradeLioConnection 		m_connect;
    protected	Explorer		m_propWnd;
    protected 	Explorer		m_expl;

    final public static String 	actCreate	= "Create";
    final public static String 	actRefresh	= "Refresh";

    /**
     * Index 1 of all three arrays is a placeholder slot (icon -1, null action, null key) between
     * Create and Refresh; the arrays must keep equal length and matching order.
     */
    protected static final int[] m_icons = {
                                                100,
                                                -1,
                                                105
                    };

    protected static final String[] m_actions = {
                                                    actCreate,
                                                    null,
                                                    actRefresh
                    };

    /**
     * Create is bound to Ctrl+Insert and Refresh to F5, given as raw key codes with their KeyEvent
     * names noted inline.
     */
    protected static final KeyStroke m_keys[] = {
                                KeyStroke.getKeyStroke(
                                  155 /*KeyEvent.VK_INSERT */, ActionEvent.CTRL_MASK),
                        null,
                        KeyStroke.getKeyStroke(
                                  /*KeyEvent.VK_F5*/ 116,
                                  0)
    };

    //------------------------------------------------------------------

    public
    CharsetNode(Explorer explorer, DradeLioConnection connect)
    {
    	super(connect, explorer, "Charset",
        	  m_actions, m_icons, m_keys);

        // CharsetViewer and its create dialog read m_expl and m_connect straight from this node,
        // so both must be set before a viewer is created.
        m_expl    = explorer;
        m_connect = connect;
        setLeafIcon( ImageContainer.icons(150));
    }

    //------------------------------------------------------------------

    public DefaultViewer
    CreateViewer()
            throws SQLException
    {
    	// The node itself is passed rather than the explorer, since the viewer looks up the
    	// explorer through the node.
    	DefaultViewer view = new CharsetViewer(this, m_connect);

        return view;
    }

    //------------------------------------------------------------------

    public JPopupMenu
    getPopupMenu()
    {
        if ( m_menu == null )
        {
            // The popup uses its own action list without the separator slot; it is built on the
            // first request and reused afterwards.
            final String[] actions = {	actCreate,
            							actRefresh
                                    };

            m_menu = makePopupMenu(new JPopupMenu(), actions);
        }

        return m_menu;
    }

    //------------------------------------------------------------------

    public String
    getToolMenuString()
    {
        return "Charset";
    }

    //------------------------------------------------------------------

} // End class CharsetNode
