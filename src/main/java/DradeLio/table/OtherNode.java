/*
 * A tree node titled "Other" that opens an OtherViewer inside a table property window. Its actions
 * are Add file, Delete file, Refresh and Update, with a separator in the middle. It has no context
 * menu.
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

public class OtherNode extends DefaultNode {
	public static final String actAddFile		= "Add file";
	public static final String actDeleteFile	= "Delete file";
	public static final String actRefresh		= "Refresh";
	public static final String actUpdate		= "Update";

	protected final static String[]			m_actions;
	protected final static KeyStroke[]		m_keys;
	protected final static int[]			m_icons;

	public OtherNode(Explorer expl, DradeLioConnection connect) {
		super(connect, expl, "Other", m_actions, m_icons, m_keys);
		setLeafIcon(ImageContainer.icons(116));
	}

	/**
	 * The cast requires this node to belong to a TablePropWindow; any other explorer type throws
	 * ClassCastException here.
	 */
	public DefaultViewer CreateViewer() throws SQLException {
		return new OtherViewer((TablePropWindow)m_expl, this);
	}

	public JPopupMenu getPopupMenu() {
		return null;
	}

	static {
		// The actions, keys and icons arrays are matched by index and must stay the same length.
		// Index 2 is the separator: null in the first two arrays and -1 in the icons. The keys are
		// Ctrl+Insert, Ctrl+Delete, F5 and Ctrl+F5.
		m_actions = new String[] {	OtherNode.actAddFile,
									OtherNode.actDeleteFile,
									null,
									OtherNode.actRefresh,
									OtherNode.actUpdate };

		m_keys = new KeyStroke[] {	KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, KeyEvent.CTRL_MASK),
									KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, KeyEvent.CTRL_MASK),
									null,
									KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0),
									KeyStroke.getKeyStroke(KeyEvent.VK_F5, KeyEvent.CTRL_MASK)};		
		// icon ids, -1 for the separator
		m_icons = new int[] {	100,
								101,
								-1,
								105,
								102 };
	}
}
