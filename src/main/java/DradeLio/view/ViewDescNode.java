/*
 * Tree node labelled "SQL" that holds a view's defining query as undoable, editable text. It
 * offers one Update action on Ctrl+F5 and creates a ViewDescViewer when opened. It builds its
 * popup menu from the viewer's menu the first time it is asked. It also hands its undo-aware base
 * class the UndoManager owned by the current viewer, so the undo history lives with that viewer.
 */
package DradeLio.view;

import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.explorer.UndoDefaultNode;
import DradeLio.sql.DradeLioConnection;

import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.sql.SQLException;

import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.undo.UndoManager;

public class ViewDescNode extends UndoDefaultNode implements ActionListener
{
	private static final boolean m_debug = false;

	protected DradeLioConnection m_connect;
	protected String m_ownerName;
	protected String m_viewName;

	static public final String actUpdate = "Update";

	/**
	 * The icon, action and key arrays are parallel: index 0 is Update, and index 1 pairs -1 with
	 * two nulls.
	 */
	protected static final int m_icons[] = { 
		102,									//actUpdate
		-1
	};
	protected static final String m_actions[] = {
		actUpdate, null
	};
	protected static final KeyStroke m_keys[] = {
		KeyStroke.getKeyStroke(KeyEvent.VK_F5, InputEvent.CTRL_MASK),//actUpdate
		null
	};
 
	//Constructor
	public ViewDescNode(Explorer expl, DradeLioConnection connect, String ownerName, String viewName)
	{
		super(connect, expl, "SQL", m_actions, m_icons, m_keys);

		m_connect = connect;
		m_ownerName = ownerName;
		m_viewName = viewName;
	}

	public DefaultViewer CreateViewer() throws SQLException
	{
		// The explorer is cast to ViewPropWindow because the viewer reads and changes that
		// window's created-view state.
		return new ViewDescViewer((ViewPropWindow)m_expl, this, m_connect, m_ownerName, m_viewName);
	}

	public JPopupMenu getPopupMenu()
	{
		// The menu is built once and cached in m_menu, so later calls return the same popup.
		if (m_menu == null)
			m_menu = getPopupMenuViewer();
		return m_menu;
	}

	public String getToolMenuString()
	{
		return "SQL";
	}

	protected UndoManager getUndoManager()
	{
		// The current viewer is cast to ViewDescViewer; any other viewer type makes this throw
		// ClassCastException.
		ViewDescViewer v = (ViewDescViewer)getViewer();
		return v.getUndoManager();
	}

}
