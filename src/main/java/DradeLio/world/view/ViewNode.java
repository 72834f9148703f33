package DradeLio.world.view;

import DradeLio.awt.ImageContainer;
import DradeLio.explorer.DefaultNode;
import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.view.ViewPropWindow;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.sql.SQLException;

import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

/**
 * Node that corresponds to SQL VIEWs.
 *
 */
public class ViewNode extends DefaultNode {
	// static members
	private static final boolean m_debug = false;

	// data members
	protected DradeLioConnection m_connect; // points to the corresponding connection parameters
	protected ViewPropWindow m_propWnd; // configuration window
	protected Explorer m_expl; // Need this when making child window

	// explorer action parameters for popup/tool menues	
	public static final String actCreate = "Create new";
	public static final String actDelete = "Delete";
	public static final String actRefresh = "Refresh";
	public static final String actProperties = "Properties";
	public static final String actRename = "Rename";

	// -1 marks a separator
	protected static final int[] m_icons = { 100, 101, 104, -1, 118, 105};
	/**
	 * Parallel to m_icons and m_keys: index i in all three arrays describes the same action, and
	 * null here pairs with the -1 separator icon.
	 */
	protected static final String[] m_actions = { 
			actCreate, actDelete, actRename, null, actProperties, actRefresh
	};
	/**
	 * Must keep the same length and order as m_actions; the null entry gives the separator no
	 * shortcut.
	 */
	protected static final KeyStroke[] m_keys = {// corresponds to m_actions
	//				                          key	Modifier
		KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 	InputEvent.CTRL_MASK),	
		KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 	InputEvent.CTRL_MASK),	
		KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 	InputEvent.SHIFT_MASK),	
		null,	
		KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 	InputEvent.CTRL_MASK),	
		KeyStroke.getKeyStroke(KeyEvent.VK_F5, 	0)	
	};

	/**
	 * Constructor.
	 */
	public ViewNode(Explorer expl, DradeLioConnection connect) {
		// The shared arrays go to the base class, which builds the tool menu and shortcuts from
		// them.
		super(connect, expl, "Views", m_actions, m_icons, m_keys);
		
		// Kept so the viewer can reach the explorer as parent for dialogs and child windows.
		m_expl = expl;
		m_connect = connect;
		// set up own icon
		setLeafIcon(ImageContainer.icons(29));
	}
	
	/**
	 * Creates own viewer.
	 * @return pointer to viewer.
	 * @exception SQLException propagates the exception from ViewViewer constructor.
	 */
	public DefaultViewer CreateViewer() throws SQLException { 
		// Any SQLException from loading the view list reaches the caller, so no viewer is made on
		// failure.
		return (DefaultViewer)new ViewViewer(this, m_connect); 
	}

	//------ implements DefaultNode abstracts --------

	/**
	 * Returns pointer to popup menu that corresponds to this node.
	 * @return pointer to popup menu
	 * @see DradeLio.explorer.DefaultNode#getPopupMenu
	 */
	public JPopupMenu getPopupMenu() {
		// Built once on first request and reused afterwards; only Create and Refresh appear here,
		// not the full m_actions list.
		if (m_menu == null) {
			String[] menuItems = new String[] {// corresponds to m_actions
					actCreate,
					actRefresh
			};
			m_menu = makePopupMenu(new JPopupMenu(), menuItems);
		}
		return (m_menu);
	}
	
	/**
	 * Returns menu string for main menu.
	 * @return pointer to the static string
	 */
	public String getToolMenuString(){ return "View"; }
}
