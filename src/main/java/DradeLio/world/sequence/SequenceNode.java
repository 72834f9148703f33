/*
 * Explorer tree node for the "Sequences" folder of a connection. It passes its actions, icons and
 * shortcut keys to DefaultNode as three parallel arrays, builds a SequenceViewer over the same
 * connection when a viewer is requested, and supplies a cached popup menu.
 */
package DradeLio.world.sequence;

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

public class SequenceNode extends DefaultNode
{
	private static final boolean m_debug=false;

	protected DradeLioConnection m_connect;
	protected Explorer m_propWnd;
	protected Explorer m_expl;
	
	public static final String actCreate = "Create";
	public static final String actDelete = "Delete";
	public static final String actRefresh = "Refresh";

	/**
	 * The three arrays are index-aligned, so entry i of icons, actions and keys describes one
	 * action. The third slot is -1 or null in each array, so the arrays must be edited together.
	 */
	protected static final int[] m_icons = {
		100,
		101,
		-1,
		105,
	};
	
	protected static final String[] m_actions =	{
		actCreate,
		actDelete,
		null,
		actRefresh
	};
	
	protected static final KeyStroke[] m_keys = {
		KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.CTRL_MASK),
		KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_MASK),
		null,
		KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0)
	};
	
	// Constructor
	public SequenceNode(Explorer expl, DradeLioConnection connect)
	{
		super(connect, expl, "Sequences", m_actions, m_icons, m_keys);
		m_expl = expl;
		m_connect = connect;
		setLeafIcon(ImageContainer.icons(146));
	}
	
	public DefaultViewer CreateViewer() throws SQLException
	{
		return new SequenceViewer(this, m_connect);
	}
	
	public JPopupMenu getPopupMenu()
	{
		// The popup is built once and cached in m_menu; it lists Create and Refresh but not
		// Delete.
		if (m_menu == null)
		{
			String[] actions = 
				{
					SequenceNode.actCreate,
					SequenceNode.actRefresh,
				};
			m_menu = makePopupMenu(new JPopupMenu(), actions);
		}
		return m_menu;
	}
	
	 public String getToolMenuString()
	{
		return "Sequence";
	}
}
