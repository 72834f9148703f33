/*
 * Defines the explorer tree node for triggers. It hands four actions and an empty slot, with
 * matching icons and shortcut keys, to the base node as parallel arrays. It opens a TrigViewer as
 * its view and builds a popup menu offering only create and refresh.
 */
package DradeLio.world.trigger;

import DradeLio.awt.ImageContainer;
import DradeLio.explorer.DefaultNode;
import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.trigger.TrigPropWindow;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.SQLException;

import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

public class TrigNode extends DefaultNode {
	private final static boolean m_debug = false;

	protected DradeLioConnection m_connect;
	protected Explorer m_expl;
	
	/**
	 * Holds the most recently opened trigger properties window. TrigViewer assigns it and
	 * registers it as a child window of this node.
	 */
	protected TrigPropWindow m_propWnd;

	public final static String actCreate = "Create new";
	public final static String actDelete = "Delete";
	public final static String actRefresh= "Refresh";
	public final static String actProperties= "Properties";
	
	/**
	 * The icon, action and key arrays are parallel: entry i of each describes the same item. The
	 * third entry is an empty slot with -1, null and null, so keep the three arrays the same
	 * length and in the same order.
	 */
	protected static final int[] m_icons = {
	        100,
	        101,
	        -1,
	        118,
			105,
		};

	protected static final String[] m_actions = {
	        actCreate,
	        actDelete,
	        null,
	        actProperties,
			actRefresh,
		};

	/**
	 * Ctrl+Insert creates, Ctrl+Delete deletes, Ctrl+Enter opens properties, and F5 with no
	 * modifier refreshes.
	 */
	protected static final KeyStroke[] m_keys = {
	        KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, ActionEvent.CTRL_MASK),
	        KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, ActionEvent.CTRL_MASK),
	        null,
	        KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, ActionEvent.CTRL_MASK), // properties 
			KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0),
		};

	public TrigNode(Explorer explorer, DradeLioConnection connect) {
		super(connect, explorer, "Triggers", m_actions, m_icons, m_keys);
		m_expl = explorer;
		m_connect = connect;

		setLeafIcon(ImageContainer.icons(114));
	}

	public DefaultViewer CreateViewer() throws SQLException {
		return new TrigViewer(this, m_connect);
	}
	
	public JPopupMenu getPopupMenu() {
		// The menu is built once and cached in m_menu, so later calls return the same instance
		// with only create and refresh in it.
		if (m_menu == null) {
			String createAction[] = { 
				actCreate, 
				actRefresh };
			m_menu = makePopupMenu(new JPopupMenu(), createAction);
		}
		return m_menu;
	}

	public String getToolMenuString() {
		return "Trigger";
	}
}
