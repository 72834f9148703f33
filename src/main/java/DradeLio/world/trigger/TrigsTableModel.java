/*
 * Loads triggers from the Linter system catalog with one SQL query and shows them as rows of
 * owner, name and an enabled flag, hiding the query's leading rowID column. Each refresh rebuilds
 * the query with a sort suffix, runs it, swaps in the new statement and result set, and wraps the
 * result in a LinterTableModel. It then notifies the parent JTable when that table's model is a
 * TableMap. Sorting by a column reruns the query instead of sorting rows in memory. Editing the
 * state cell issues ALTER TRIGGER enable or disable, and deleting drops the trigger; both then
 * reload.
 */
package DradeLio.world.trigger;

import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.LinterTableModel;
import DradeLio.sql.SqlUtils;
import DradeLio.util.TableMap;
import DradeLio.util.TableSorter;

import java.awt.Component;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

import jdbc.LinJdbc.ResultSetEx;

public class TrigsTableModel extends TableSorter {
    private final static boolean m_debug = false;

	protected DradeLioConnection m_connect;
	protected java.sql.Statement m_stmt;
	protected ResultSetEx m_rs;
	protected LinterTableModel m_linterModel;

	/**
	 * These are column indexes as the table sees them, after the rowID column is hidden: owner 0,
	 * name 1, state 2.
	 */
	protected final static int OWNER_COLUMN = 0;
	protected final static int NAME_COLUMN = 1;
	protected final static int STATE_COLUMN = 2;
	
	private String m_query;
	
	/**
	 * The first selected column is the row id, followed by owner, name and a state byte. getRowID
	 * and getColumnWithoutROWID rely on this column order.
	 */
	private final String m_queryTemplate ="select " +
				"PROC.rowID," +
				"TrOwn.$$$S34 as \"Owner\"," +
				"TRIG.$$$NAME as \"Name\"," +
				"getbyte(TRIG.$$$INFO,LINTER_NAME_LENGTH*4+3) as \"State\"" +
				" from SYSTEM.$$$TRIG TRIG, SYSTEM.$$$USR TrOwn,SYSTEM.$$$USR TabOwn, SYSTEM.$$$SYSRL, SYSTEM.$$$PROC PROC " +
				"where TrOwn.$$$S32=0 and TrOwn.$$$S31=TRIG.$$$OWNER and  TabOwn.$$$S32=0 and TabOwn.$$$S31=$$$S12 and $$$S11=$$$TAB and " +
					"PROC.$$$ID=TRIG.$$$PROC" +
					" and PROC.$$$OWNER!=0";  

	/**
	 * -1 stands for no order column set yet. refresh records the chosen column and direction here.
	 */
	int m_orderColumn = -1;
	boolean m_isAscent = true;
	
	protected Component m_parent;
	
	public TrigsTableModel(Component parent, DradeLioConnection connect) 
		throws SQLException
	{
		m_parent = parent;
		m_connect = connect;
		// The constructor loads data at once, so a failing query makes construction throw.
		refresh();
	}

	private void makeQuery(int orderColumn, boolean isAscent) {
		// Each call rebuilds m_query from the template plus getSortString(), so sort suffixes
		// never pile up.
		m_query = new String(m_queryTemplate);
		m_query += getSortString();
	}

	public void refresh() throws SQLException {
		refresh(getOrderColumn(), isAscentSort());
	}

	/**
	 * Runs the query again, then closes the old statement and result set and wraps the new result
	 * in a new Linter model; a failed query leaves the old rows shown.
	 */
	public void refresh(int orderColumn, boolean isAscent) throws SQLException {
		makeQuery(orderColumn, isAscent);

		setOrderColumn(orderColumn);
		setAscentSort(isAscent);

		java.sql.Statement stmt = m_connect.createStatement();
		ResultSetEx rs;
		try {
			rs = (ResultSetEx) stmt.executeQuery(m_query);
		}
		catch (SQLException e) {
			stmt.close();
			throw e;
		}

		// The old statement and result set are closed only after the new query has succeeded.
		if (m_stmt != null)
			m_stmt.close();
		
		if (m_rs != null)
			((ResultSet)m_rs).close();

		m_stmt = stmt;
		m_rs = rs;
		
		m_linterModel = new LinterTableModel(m_rs, 32);
		// With row numbering off, column 0 of the Linter model is the query's rowID.
		m_linterModel.setAllowRowNumeration(false);
		super.setModel(m_linterModel);
		
		// Only a JTable parent whose current model is a TableMap gets a full-table change event.
		if (m_parent != null) {
			if (m_parent instanceof JTable) {
				JTable table = (JTable)m_parent;

				if (table.getModel() instanceof TableMap) {
					TableMap model = (TableMap)table.getModel();

					model.tableChanged(new TableModelEvent(model));
				}
			}
		}
	}
	
	/**
	 * Sorting reports SQL errors and the old data stays in place.
	 */
	public void sortByColumn(int column, boolean isAscent) {
		try {
			refresh(column, isAscent);
		}
		catch (SQLException e) {
			SqlUtils.handleException(m_parent, e);
		}
	}
	
	public void clearSorting() {
		try {
			refresh();
		}
		catch (SQLException e) {
			SqlUtils.handleException(m_parent, e);
		}
	}

	public int getOrderColumn() {
		return m_orderColumn;
	}

	public void setOrderColumn(int orderColumn) {
		m_orderColumn = orderColumn;
	}

	public boolean isAscentSort() {
		return m_isAscent;
	}

	public void setAscentSort(boolean isAscent) {
		m_isAscent = isAscent;
	}

	public Object getValueAt(int row, int col) {
		int linterCol = getColumnWithoutROWID(col);
		// Table column 2 maps to Linter column 3, the state byte, which becomes Boolean true for
		// any nonzero value.
		Object object = m_linterModel.getValueAt(row, linterCol);
		
		switch (col) {
		case STATE_COLUMN: 
			Integer i = (Integer)object;
			object = new Boolean(i.intValue() != 0);
			break;
		}

		return object;
	}

	public int getRowID(int row) {
		// With numbering off this reads Linter column 0, the PROC.rowID value, as an Integer.
		return ((Integer)m_linterModel.getValueAt(row, 
					(m_linterModel.getAllowRowNumeration() ? 1 : 0) /*added ROWID column*/)
				).intValue();
	}

	private int getColumnWithoutROWID(int col) {
		// With numbering off every table column shifts by one: owner 0 becomes 1 and state 2
		// becomes 3.
		if (col >= (m_linterModel.getAllowRowNumeration() ? 1 : 0))
			col = col + 1 /*skip ROWID column*/;
		return col; 
	}

	public void setValueAt(Object newValue, int row, int column) {
		Object oldValue = getValueAt(row, column);

		// Two nulls or equal values issue no statement, and only the state column leads to any
		// change.
		if (newValue == null && oldValue == null)
			return;
		if (newValue != null && oldValue != null && newValue.equals(oldValue))
			return;

		switch (column) {
			case STATE_COLUMN: 
				enadleTrigger(row, (Boolean)newValue);
				break;
		}
	}

	public boolean isCellEditable(int row, int col) {
		if (col == STATE_COLUMN)
			return true;
		else
			return false; 
	}

	public int getColumnCount() {
		// This is one less than the Linter column count because the rowID is hidden. It is zero
		// before the first load.
		if (m_linterModel == null)
			return 0;
		else
			return m_linterModel.getColumnCount() - 1;
	}

	public String getColumnName(int column) {
		return m_linterModel.getColumnName(getColumnWithoutROWID(column));
	}

	public Class getColumnClass(int column) { 
		switch (column) {
		// Reporting Boolean makes a standard JTable render the state cell as a checkbox.
		case STATE_COLUMN: return Boolean.class;
		default:
			return m_linterModel.getColumnClass(getColumnWithoutROWID(column));
		}
	}

	public String getOwnerName(int row) {
		return new String((String)getValueAt(row, OWNER_COLUMN));
	}

	public String getTrigName(int row) {
		return new String((String)getValueAt(row, NAME_COLUMN));
	} 

	public String getQuotedFullTrigName(int row) {
		String ownerName = (String)getValueAt(row, OWNER_COLUMN);
		String trigName = (String)getValueAt(row, NAME_COLUMN);
		// For owner A and name T this gives "A"."T".
		return new StringBuffer("\"").append(ownerName).append("\".\"")
				.append(trigName).append("\"").toString();
	}

	public String getFullTrigName(int row) {
		String ownerName = (String)getValueAt(row, OWNER_COLUMN);
		String trigName = (String)getValueAt(row, NAME_COLUMN);
		// This is the unquoted form, such as A.T. A null owner prints as null.
		return new StringBuffer(String.valueOf(ownerName)).append(".")
				.append(trigName).toString();
	}

	public void deleteTrig(int row) throws Exception {
		// Drops the trigger by owner and name, then reloads, so row indexes after this one shift
		// up.
		SqlUtils.dropTrigger(m_connect, (String)getValueAt(row, OWNER_COLUMN), (String)getValueAt(row, NAME_COLUMN));
		refresh();
	}
	
	void enadleTrigger(String trigOwner, String trigName, Boolean enabled) {
		Statement stmt = null;

		// A null flag is treated as disable.
		if (enabled == null)
			enabled = Boolean.FALSE;

		StringBuffer alterCommand = new StringBuffer("alter trigger \"")
			.append(trigOwner).append("\"").append(".").append("\"").append(trigName).append("\"").append("");
	
		// This yields, for example, alter trigger "A"."T" enable.
		alterCommand.append(" ").append(enabled.booleanValue() ? "enable" : "disable");
		
		try {
			stmt = m_connect.createStatement();
			try {
				stmt.executeUpdate(alterCommand.toString());
				// The reload runs only after the update succeeds. SQL errors are shown, not
				// thrown, so setValueAt callers never see them.
				refresh();
			}
			finally {
				stmt.close();
			}
		}
		catch (SQLException e) {
			SqlUtils.handleException(m_parent, e);
		}
	}	

	void enadleTrigger(int row, Boolean enabled) {
		// Owner and name are read through getValueAt, so a null cell throws NullPointerException
		// here.
		enadleTrigger(getValueAt(row, OWNER_COLUMN).toString(), getValueAt(row, NAME_COLUMN).toString(), enabled);
	}
}
