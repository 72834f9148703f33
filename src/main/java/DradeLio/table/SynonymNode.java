/*
 * Explorer tree node for one table's synonyms: its action, icon and key arrays are parallel by
 * index, with null, -1 and null marking a separator slot, and it opens a SynonymViewer for the
 * same owner and table.
 */
package DradeLio.table;

import DradeLio.awt.ImageContainer;
import DradeLio.explorer.DefaultNode;
import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;

import java.awt.event.KeyEvent;
import java.sql.SQLException;

import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

/**
 * Synonyms node - contains synonym nodes
 */
public class SynonymNode extends DefaultNode
{
    private static final boolean m_debug = false;

    protected DradeLioConnection m_connect;
    protected String      m_owner;
    protected String      m_tableName;

    // Icon/Action/Accelerator tables
    public static final String actCreate = "Create New";
    public static final String actRefresh = "Refresh";
    public static final String actDelete = "Delete";

    /**
     * Each entry lines up with the same index in m_actions and m_keys.
     */
    protected static final int[] m_icons = 
    {
    	100,
    	105,
    	-1,
        101
    };

    protected static final String[] m_actions = 
    {
        actCreate,
        actRefresh,
        null,
        actDelete
    };

    protected static final KeyStroke[] m_keys = 
    {
    	KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, KeyEvent.CTRL_MASK ), 
        KeyStroke.getKeyStroke( KeyEvent.VK_F5, 0 ),
        null,
        KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, KeyEvent.CTRL_MASK )
    };

    public SynonymNode( Explorer explorer, DradeLioConnection connect,
                        String owner, String tableName ) 
    {
        super( connect, explorer, "Synonyms", m_actions, m_icons, m_keys );
        m_connect   = connect;
        m_owner     = owner;
        m_tableName = tableName;

        setLeafIcon( ImageContainer.icons(112) );
    }

    public DefaultViewer CreateViewer() throws SQLException 
    {
        // The explorer window is cast to TablePropWindow, so this node must sit in such a window.
        return new SynonymViewer((TablePropWindow)m_expl, m_connect, m_owner, m_tableName, this);
    }

    /**
     * Retrieves a reference to the popup menu for this node.
     * @return a reference to a popup menu
     */
    public JPopupMenu getPopupMenu() 
    {
        // The popup is built on first request and then reused; it offers create and refresh but
        // not delete.
        if ( m_menu == null ) 
        {
            String[] actions =
            {
                actCreate,
                actRefresh
            };
            m_menu = makePopupMenu( new JPopupMenu(), actions );
        }

        return m_menu;
    }

    /**
     * Gets the tool menu text for this node.
     */
    public String getToolMenuString()
    {
    	return "Synonym";
    }

}
