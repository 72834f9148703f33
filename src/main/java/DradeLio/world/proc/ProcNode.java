/*
 * Represents a connection's procedure list as an explorer node. It hands three parallel arrays
 * (action strings, icon indexes, key strokes) to DefaultNode, creates a ProcViewer when the node
 * is viewed, and lazily builds a reduced popup menu. ProcViewer later reads m_expl and m_connect
 * from this node and stores the property windows it opens in m_propWnd.
 */
package DradeLio.world.proc;

import DradeLio.awt.ImageContainer;
import DradeLio.explorer.DefaultNode;
import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.proc.ProcPropWindow;
import DradeLio.sql.DradeLioConnection;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.sql.SQLException;

import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

/**
 * Explorer node representing the procedures list
 * of a database connection.
 *
 */
public class ProcNode extends DefaultNode{

	private static final boolean m_debug = false;

	/** connection */
	protected DradeLioConnection m_connect;
	/** containing explorer */
	protected Explorer m_expl;

	/** properties window */
	protected ProcPropWindow m_propWnd;

	// actions: create, delete, refresh, properties, execute
	public static final String actCreate =  "Create new";
	/**
	 * These strings are also the action commands; ProcViewer.actionPerformed compares them with
	 * equals, so changing a label changes which handler runs.
	 */
	public static final String actDelete =  "Delete";
	public static final String actRefresh =  "Refresh";
	public static final String actProperties =  "Properties";
	public static final String actExecute =  "Execute";

	/** icon indexes of the actions */
	protected final static int[] m_icons =
	{ 100, 101, -1,
	  118, 120,
	  105
	};

	/** visual strings */
	protected final static String[] m_actions =
	{actCreate,actDelete,null,actProperties,actExecute,actRefresh};

	/** key strokes of the actions */
	protected static final KeyStroke[] m_keys =
	{
	   KeyStroke.getKeyStroke(KeyEvent.VK_INSERT,InputEvent.CTRL_MASK),
	   KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,InputEvent.CTRL_MASK),
	   null,
	   KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,InputEvent.CTRL_MASK),
	   KeyStroke.getKeyStroke(KeyEvent.VK_F9,0),
	   KeyStroke.getKeyStroke(KeyEvent.VK_F5,0)
	};



	/**
	 * Constructor.
	 */
       	public ProcNode(Explorer expl, DradeLioConnection connect)
	{
		// The action, icon and key arrays are read by position and must stay aligned, e.g. index 4
		// pairs Execute with icon 120 and F9.
		super(connect, expl, "Procedures", m_actions,
			m_icons, m_keys);

	     	m_expl = expl;
		m_connect = connect;

		setLeafIcon(ImageContainer.icons(30));
	}



	/**
	 * Create the node viewer.
	 */
	public DefaultViewer CreateViewer() throws SQLException
	{
		return new ProcViewer(this, m_connect);
	}


	public JPopupMenu getPopupMenu()
	{
		// The menu is built on the first request and reused after that; it offers only Create and
		// Refresh.
		if(m_menu == null) {
			String[] hist_items =
				{actCreate, actRefresh};
			m_menu = makePopupMenu(new JPopupMenu(), hist_items);
		}
		return m_menu;
	}

/** return tool menu string */
public String getToolMenuString()
{
        return "Procedure";
}




}
