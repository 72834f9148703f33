package DradeLio.table;

import DradeLio.awt.ImageContainer;
import DradeLio.awt.WaitCursor;
import DradeLio.explorer.DefaultNode;
import DradeLio.explorer.Explorer;
import DradeLio.reader.table.TableDesc;
import DradeLio.sql.DradeLioConnection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.table.TableModel;

/**
 *  Class : 	TablePropWindow<br>
 *  <br>
 *		Class containing the window summarizing the properties of the table selected
 *		by the user. This class is also responcible for posting and processing
 *		all the actions relatives to this window.
 */
public class TablePropWindow extends Explorer implements ActionListener {

	/** print debug info. */
	private static final boolean m_debug = false;

	/** connecton object. */
	protected DradeLioConnection m_connect;

	/** table owner. */
	protected String  m_owner;
	/** table name. */
	protected String  m_tableName;
	/** described table. */
	protected TableDesc m_reader = null;
	/** popup menu. */
	protected JPopupMenu m_menu;
	/** table model */
	protected TableModel m_tableModel;

	/** Root node. */
	private DefaultNode 		m_root;
	/** Data node. */
	private DataNode 			m_dataNode;
	/** Column node. */
	private ColumnNode 			m_columnNode;
	/** Synonym node. */
	private SynonymNode 		m_synNode;
	/** Reference node. */
	private ReferenceNode 		m_refNode;
	/** Trigger node. */
	private TriggerNode 		m_trigNode;
	/** Access info node. */
	private AccessNode 			m_accessNode;
	/** Other properties node. */
	private OtherNode 			m_otherNode;
	/** Indexes node. */
	private IndexesNode 	 	m_indexesNode;
	/** Indexes node. */
	private IndexesNode	  	 	m_uniqueNode;
	/** If client created table ... */
	private boolean				m_createdTable = false;

	/** Action close. */
	private String actClose = "Close";
	/** Action save. */
	private String actSave = "Save";
	/** Action refresh. */
	private String actRefresh = "Refresh";

	/**
	 *  Public constructor.
	 *
	 *  @param connect <code>DradeLioConnection</code> object.
	 *  @param owner <code>String</code> containing table owner name.
	 *  @param name <code>String</code> containing table name.
	 */
	public TablePropWindow (DradeLioConnection connect, String owner, String name, TableModel tableModel, boolean createdTable) {
		// The title is set later by setTitle(boolean), since it reads owner and table name, which
		// are not assigned yet.
		super("");
		m_connect = connect;
		m_owner = owner;
		m_createdTable = createdTable;
		m_tableName = name;
		m_tableModel = tableModel;
		// This must stay after m_owner and m_tableName are assigned, or the title would show
		// "null.null".
		setTitle(createdTable);
		String viewName = owner + "." + name;
		// The popup must exist before the root node is built, because the root is given m_menu and
		// would otherwise get null.
		initPopupMenu();
		// This adds to getJMenuBar(), so the explorer must already have a menu bar at this point.
		createMenu();

		// Create the wait cursor.
		WaitCursor       cur = new WaitCursor(this);
		// Any exception while building the tree is shown to the user and the window is disposed
		// instead of shown.
		try {
			m_root = new DefaultNode(connect, this, viewName);
			m_root.setLeafIcon(ImageContainer.icons(22));
			m_root.setClosedIcon(ImageContainer.icons(22));
			m_root.setOpenIcon(ImageContainer.icons(22));
			m_root.setPopupMenu(m_menu);


			m_accessNode = new AccessNode(this, connect, owner, name);
			m_columnNode = new ColumnNode(this, connect);
			m_dataNode = new DataNode(this, connect);
			m_otherNode = new OtherNode(this, connect);
			m_refNode = new ReferenceNode(this, connect);
			m_synNode = new SynonymNode(this, connect, owner, name);
			m_trigNode = new TriggerNode(this, connect);
			m_indexesNode 	= new IndexesNode(this, connect, false);
			m_uniqueNode 	= new IndexesNode(this, connect, true);

			// The order of these adds is the order the children are listed under the root; the
			// other-properties node goes last even though it is built earlier.
			m_root.add(m_accessNode);
			m_root.add(m_columnNode);
			m_root.add(m_dataNode);
			m_root.add(m_refNode);
			m_root.add(m_synNode);
			m_root.add(m_trigNode);
			m_root.add(m_indexesNode);
			m_root.add(m_uniqueNode);
			m_root.add(m_otherNode);

			// The tree is handed over only after all children are attached, with an initial size
			// of 500 by 400.
			super.Create(m_root, 500, 400);

			setVisible(true);
			m_root.Select();
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.getMessage(), "Linter Administrator", JOptionPane.ERROR_MESSAGE);
			dispose();
		}
		// This runs after both the normal and the caught path, so the wait cursor is restored
		// either way.
		cur.restore();
	}

	public void setTitle(boolean createdTable) {
		// With owner SYS and table T1, this gives "Table SYS.T1 (created)  properties", or "Table
		// SYS.T1  properties" when not created.
		super.setTitle("Table " + m_owner + "." + m_tableName + (createdTable ? " (created)" + "  " : "  ") + "properties");
	}

	/**
	 *  Construct menu.
	 */
	protected void createMenu() {
		JMenuBar menu = getJMenuBar();

		JMenu fileMenu = new JMenu("File");
		fileMenu.add(new JMenuItem(actSave)).addActionListener(this);
		fileMenu.add(new JMenuItem(actRefresh)).addActionListener(this);
		fileMenu.add(new JMenuItem(actClose)).addActionListener(this);

		menu.add(fileMenu);
	}

	/**
	 *  Close window.
	 */
	protected boolean OnClose() {
		// Each open viewer may veto the close, and the first refusal stops the rest. Access,
		// synonym and other viewers are never asked.
		if (m_columnNode.getViewer() != null) {
			if (!m_columnNode.getViewer().QueryClose()) {
				return false;
			}
		}
		if (m_dataNode.getViewer() != null) {
			if (!m_dataNode.getViewer().QueryClose()) {
				return false;
			}
		}
		if (m_trigNode.getViewer() != null) {
			if (!m_trigNode.getViewer().QueryClose()) {
				return false;
			}
		}
		if (m_indexesNode.getViewer() != null) {
			if (!m_indexesNode.getViewer().QueryClose()) {
				return false;
			}
		}
		if (m_uniqueNode.getViewer() != null) {
			if (!m_uniqueNode.getViewer().QueryClose()) {
				return false;
			}
		}
		if (m_refNode.getViewer() != null) {
			if (!m_refNode.getViewer().QueryClose()) {
				return false;
			}
		}
		return super.OnClose();
	}

	/**
	 *  Save changes in all subwindows.
	 */
	protected void OnSave() {

		// Only viewers that have been opened are saved, in this fixed order.
		if (m_columnNode.getViewer() != null) {
			m_columnNode.getViewer().Save();
		}

		if (m_dataNode.getViewer() != null) {
			m_dataNode.getViewer().Save();
		}

		if (m_trigNode.getViewer() != null) {
			m_trigNode.getViewer().Save();
		}

		if (m_indexesNode.getViewer() != null) {
			m_indexesNode.getViewer().Save();
		}

		if (m_uniqueNode.getViewer() != null) {
			m_uniqueNode.getViewer().Save();
		}

		if (m_refNode.getViewer() != null) {
			m_refNode.getViewer().Save();
		}
	}

	/**
	 * Each open viewer is marked changed before Refresh. Trigger, access, synonym and other
	 * viewers are not refreshed here.
	 */
	protected void OnRefresh() {
		if (m_columnNode.getViewer() != null) {
			m_columnNode.getViewer().setChanged(true);
			m_columnNode.getViewer().Refresh();
		}

		if (m_dataNode.getViewer() != null) {
			m_dataNode.getViewer().setChanged(true);
			m_dataNode.getViewer().Refresh();
		}

		if (m_indexesNode.getViewer() != null) {
			m_indexesNode.getViewer().setChanged(true);
			m_indexesNode.getViewer().Refresh();
		}

		if (m_uniqueNode.getViewer() != null) {
			m_uniqueNode.getViewer().setChanged(true);
			m_uniqueNode.getViewer().Refresh();
		}

		if (m_refNode.getViewer() != null) {
			m_refNode.getViewer().setChanged(true);
			m_refNode.getViewer().Refresh();
		}
	}

	/**
	 * Initialize popup menu.
	 */
	public void initPopupMenu() {

		m_menu = new JPopupMenu();
		m_menu.add(new JMenuItem(actSave)).addActionListener(this);
		m_menu.add(new JMenuItem(actRefresh)).addActionListener(this);
		m_menu.add(new JMenuItem(actClose)).addActionListener(this);
	}

	/** 
	 * Performs actionPerformed.
	 *
	 * @param evt event argument.
	 * @see java.awt.AWTEventMulticaster
	 */
	public void actionPerformed(ActionEvent evt) {
		final String action = evt.getActionCommand();
		System.out.flush();
		// Menu bar and popup items share the same labels, so both are matched here by text. The
		// result of OnClose is ignored.
		if (action.equals(actClose)) {
			OnClose();
		} else if (action.equals(actSave)) {
			OnSave();
		} else if (action.equals(actRefresh)) {
			OnRefresh();
		}
	}

	/**
	 *  Get the table description.
	 *
	 *  @return table description. (read from database)
	 */
	public TableDesc getTableProp() throws SQLException {
		// The description is read once and then cached. For a created table nothing is read, and
		// the result is only what setTableProp stored, possibly null.
		if ((m_reader == null) && (!m_createdTable)) {
			m_reader = m_connect.getTableDesc(m_owner, m_tableName);
		}
		return m_reader;
	}

	/**
	 * Get the table description.
	 * 
	 * @return the table desctiption (read from the databasd).
	 * @throws SQLException 
	 */
	public TableDesc refreshTableProp() throws SQLException {
		// The field is cleared first, so if the read throws it stays null and the next
		// getTableProp reads again.
		m_reader = null;
		m_reader = m_connect.getTableDesc(m_owner, m_tableName);
		return m_reader;
	}

	/**
	 * Set the table property.
	 * @param reader
	 */
	public void setTableProp(TableDesc reader) {
		m_reader = reader;
	}

	public boolean getCreatedTable() {
		return m_createdTable;
	}

	public void setCreatedTable(boolean createdTable) {
		// Dropping the created flag also drops the viewer of the other-properties node.
		m_createdTable = createdTable;
		if (!createdTable)
			m_otherNode.setViewer(null);
	}

}
