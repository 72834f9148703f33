/*
 * Adds a "Channels" node to the explorer tree. The node registers one Refresh action, with its
 * icon index and the F5 key, through DefaultNode. When the explorer asks for the node's view, it
 * builds a ChannelViewer that shares the same explorer and connection. The node's popup menu comes
 * from the viewer-menu helper, which is called once and cached.
 */
package DradeLio.world.channel;

import DradeLio.awt.ImageContainer;
import DradeLio.explorer.DefaultNode;
import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;

import java.awt.event.KeyEvent;
import java.sql.SQLException;

import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

public
class ChannelNode extends DefaultNode
{
	protected static final boolean 	m_debug = false;
    protected	DradeLioConnection    m_connect;
    protected 	Explorer	    	m_expl;

    final public static String 	actRefresh	= "Refresh";

    /**
     * m_icons, m_actions and m_keys are parallel arrays: entry i of each describes the same
     * action, so all three must keep the same length and order.
     */
    protected static final int[] m_icons = {
                                                105
                    };

    protected static final String[] m_actions = {
                                                    actRefresh
                    };

    protected static final KeyStroke m_keys[] = {
                                KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0),
    };

    //------------------------------------------------------------------

    public
    ChannelNode(Explorer explorer, DradeLioConnection connect)
    {
    	// DefaultNode receives the connection, the explorer, the node label and the three parallel
    	// action arrays in one call.
    	super(connect, explorer, "Channels",
        	  m_actions, m_icons, m_keys);
        m_expl    = explorer;
        m_connect = connect;
        // The leaf icon is set separately from the per-action icons in m_icons.
        setLeafIcon( ImageContainer.icons(134) );
    }

    //------------------------------------------------------------------

    public DefaultViewer
    CreateViewer()
            throws SQLException
    {
    	// Each call builds a new viewer, which runs its query in its own constructor, so a
    	// SQLException from that query reaches the caller here.
    	DefaultViewer view = new ChannelViewer(m_expl, m_connect);

        return view;
    }

    //------------------------------------------------------------------

    public JPopupMenu
    getPopupMenu()
    {
        // The menu is built on the first request and the same instance is returned afterwards;
        // m_menu is inherited from DefaultNode.
        if ( m_menu == null )
            m_menu = getPopupMenuViewer();

        return m_menu;
    }

    //------------------------------------------------------------------

    public String
    getToolMenuString()
    {
        return "Channels";
    }

    //------------------------------------------------------------------

} // End class ChannelNode
