/*
 * Represents a table's triggers as a node in the explorer tree: the constructor passes three
 * parallel arrays to DefaultNode, where the entry at each position pairs an action name with its
 * icon number and keystroke. CreateViewer builds the trigger viewer for the owning properties
 * window, and the popup menu is built once on first request and then reused.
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
 *  Class : 	TriggerNode<br>
 *  <br>
 *		Class the trigger node in the explorer.
 */
public class TriggerNode extends DefaultNode {

	/** print debug info. */
	private static final boolean m_debug = false;

	/** Add action. */
	public static final String 	actAddTrigger = "Add trigger";
	/** Delete action. */
	public static final String 	actDeleteTrigger = "Delete trigger";
	/** Refresh action. */
	public static final String 	actRefresh = "Refresh";
	/** Save action. */
	public static final String	actUpdate = "Save changes";

	/** Icons. */
	protected static final int[]      m_icons =
	{
		100,
		101,
		-1,
		105,
		102
	};
	/** Actions. */
	protected static final String[] m_actions =
	{
		actAddTrigger,actDeleteTrigger,null,actRefresh,
		actUpdate
	};
	/** Shortcuts. */
	protected static final KeyStroke[]      m_keys =
	{
	KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, KeyEvent.CTRL_MASK),
	KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, KeyEvent.CTRL_MASK),
	null,
	KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0),
	KeyStroke.getKeyStroke(KeyEvent.VK_F5, KeyEvent.CTRL_MASK)
	};

	/**
	 *  Constructor.
	 *
	 *  @param expl parent explorer.
	 *  @param connect <code>DradeLioConnection</code> object.
	 */
	public TriggerNode(Explorer expl, DradeLioConnection connect) {
		super(connect, expl, "Triggers", m_actions, m_icons, m_keys);
		setLeafIcon(ImageContainer.icons(114));
	}

	/**
	 * The cast requires the node's explorer to be a TablePropWindow, as the one that builds these
	 * nodes is; any other explorer type throws ClassCastException here.
	 */
	public DefaultViewer CreateViewer() throws SQLException {
		return new TriggerViewer(this, (TablePropWindow)m_expl);
	}

	/**
	* Get popup menu.
	*
	* @return Popup menu.
	*/
	public JPopupMenu getPopupMenu() {
		// Building only when null keeps later calls returning the same cached menu.
		if (m_menu == null) {
			final String[]   actions;

			// The popup offers only Refresh, not the add, delete or save actions in the node's
			// arrays.
			actions = new String [] { actRefresh };
			m_menu = makePopupMenu(new JPopupMenu(), actions);
		}
		return (m_menu);
	}

	public String getToolMenuString() {
		return "Trigger";
	}
}
