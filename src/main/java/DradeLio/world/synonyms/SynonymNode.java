/*
 * Explorer tree node for a connection's synonyms. It hands its action names, icons and shortcut
 * keys to DefaultNode and builds a SynonymViewer through CreateViewer. The action strings are also
 * the action commands that SynonymViewer.actionPerformed compares against.
 */
package DradeLio.world.synonyms;

import DradeLio.awt.ImageContainer;
import DradeLio.explorer.DefaultNode;
import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.sql.SQLException;

import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

public class SynonymNode extends DefaultNode
{
    private static final  boolean m_debug = false;

    protected   DradeLioConnection   m_connect;
    /**
     * Set by SynonymViewer.OnProperties to the property window it opens.
     */
    protected   Explorer   m_propWnd;
    /**
     * Read by the SynonymViewer constructor to parent its dialogs and windows.
     */
    protected   Explorer   m_expl;

    public static final String actCreate   = "Create new";
    public static final String actDelete   = "Delete";
    public static final String actProperties = "Properties";
    public static final String actRefresh = "Refresh";

    /**
     * These three arrays are parallel by index; the third slot is -1 or null in each, so the
     * entries after it stay aligned.
     */
    protected static final int[]     m_icons =  { 100, 101, -1, 118, 105};
    protected static final String [] m_actions = {actCreate, actDelete, null, actProperties, actRefresh};
    protected static final KeyStroke [] m_keys = {KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.CTRL_MASK),
						  	KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_MASK),null,
						  	KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.CTRL_MASK),
						  	KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0)};

    public SynonymNode (Explorer expl, DradeLioConnection connect)
    {   
        super(connect, expl, "Synonyms", m_actions, m_icons, m_keys );
	m_expl = expl;
        m_connect = connect;
        setLeafIcon(ImageContainer.icons(112));
    }

/**
 * Populate node with Viewer
 */ 
    public DefaultViewer CreateViewer() throws SQLException
    {
        return (new SynonymViewer(this, m_connect));
    }

/**
 * Generate context popup menu
 */ 
    public JPopupMenu    getPopupMenu    ()
    {
       // The menu is built once and cached; it offers only Create and Refresh.
       if (m_menu == null)
       {
           String[] items = { actCreate, actRefresh };

            m_menu = makePopupMenu(new JPopupMenu(), items);
       }
       return m_menu;
    }

    public String        getToolMenuString     ()
    {
     	return "Synonym";
    }
}
