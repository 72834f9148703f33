/*
 * Supplies the "Data" node of a table's property explorer, which opens a DataViewer over one
 * owner's table. Three parallel static arrays hold the toolbar actions, their icon indexes and
 * their key strokes, matched by position, and are handed together to DefaultNode. The connection,
 * owner and table name are copied from the TablePropWindow explorer at construction and later
 * passed to each viewer the node creates. The Save action starts disabled; DataViewer turns it on
 * and off as a pending inserted row appears or is settled.
 */
package DradeLio.table;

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

public class DataNode extends DefaultNode
{
	private static final boolean m_debug	= false;

	//----- protected data
	protected DradeLioConnection	m_connect;
	/**
	 * Stays null when the node is built without an explorer, as do the connection and table name.
	 */
	protected String			m_owner;
	protected String			m_tableName;
	protected TablePropWindow	m_expl;

	public	static	final	String	actPress		= "Press";
	public	static	final	String	actRebuild		= "Rebuild";
	public	static	final	String	actRefresh		= "Refresh";
	public	static	final	String	actUpdate		= "Save changes";
	public	static	final	String	actDeleteRow	= "Delete Row";
	public	static	final	String	actInsertRow	= "Insert Row";
	public	static	final	String	actSetNull		= "Set Null";
	public	static	final	String	actSetDefault	= "Set Default";

	//---------------------------------------------------------
	protected static final int[]		m_icons = 
	{
		117,
		101,
		-1,
		118,
		-1,
		105,
		102
	};

	/**
	 * Only five of the eight action names above appear here; Press, Rebuild and Set Default are
	 * not toolbar actions, though Press and Rebuild appear in the popup menu.
	 */
	protected static final String[]		m_actions =
	{
		actInsertRow,
		actDeleteRow,
		null,
		actSetNull,
		null,
		actRefresh,
		actUpdate
	};

	/**
	 * Ctrl+F5 saves and plain F5 refreshes; entries line up with m_actions, with null at each null
	 * action.
	 */
	protected static final KeyStroke[]	m_keys =
	{
		KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.CTRL_MASK),
		KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_MASK),
		null,
		KeyStroke.getKeyStroke(KeyEvent.VK_0, InputEvent.CTRL_MASK),
		null,
		KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0),
		KeyStroke.getKeyStroke(KeyEvent.VK_F5, InputEvent.CTRL_MASK),
	};
		
	//---------------------------------------------------------
	public DataNode(Explorer expl, DradeLioConnection connect)
	{
		super(connect, expl, "Data", m_actions, m_icons, m_keys);
		// The cast throws ClassCastException for any other Explorer subtype, so this node is only
		// usable under a TablePropWindow.
		m_expl	= (TablePropWindow)expl;
		if (m_expl != null)
		{
			m_connect		= m_expl.m_connect;
			m_owner			= m_expl.m_owner;
			m_tableName		= m_expl.m_tableName;
		}
		setLeafIcon(ImageContainer.icons(111));
		// Nothing is pending when the node is created, so saving is off until DataViewer inserts a
		// row.
		setActionEnabled(actUpdate, false);
	}
	//---------------------------------------------------------
	public DefaultViewer CreateViewer() throws SQLException
	{
		// The false argument opens the viewer editable rather than read-only.
		return new DataViewer(m_expl, m_connect, m_owner, m_tableName, false);
	}
	//------------------------------------------------------------------------
	public JPopupMenu getPopupMenu() 
	{
        // Built on first request and cached, so later calls return the same menu.
        if (m_menu == null)
		{
			String[] strings = 
			{
				actPress,
				actRebuild,
				actRefresh
			};
            m_menu = makePopupMenu(new JPopupMenu(), strings);
        }
        return m_menu;
    }
	
	//---------------------------------------------------------
	public String getToolMenuString() 
	{ 
		return "Data"; 
	}
}
