package DradeLio.world.table;

import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.LinterTableModel;
import DradeLio.util.TableMap;
import DradeLio.util.TableSorter;

import java.awt.Component;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

import jdbc.LinJdbc.PreparedStatementEx;
import jdbc.LinJdbc.ResultSetEx;

/**
 * Class representing the table model for table list.
 */
public class TablesTableModel extends TableSorter { // not just TableMap!
	// data members
	protected DradeLioConnection m_connect; // points to the corresponding connection parameters
	protected Statement m_stmt;
	protected ResultSetEx m_rs;
	protected LinterTableModel m_linModel;

	// table columns
	public static final int colTableOwner = 0;
	public static final int colTableName = 1;
	/**
	 * Inserted as a literal into the IN list of the query, so each value keeps its single quotes.
	 * The same types as TableOwnerComboBoxModel, whose owners pick rows of this list.
	 */
	private static final String m_tableTypes = "'SYSTEM TABLE', 'TABLE' "; // without double quotes!
	private String m_query; // contains current query string
	protected Component m_parent; // to refresh the table on change of values 

	private static final String m_queryTemplate =
		"select distinct TABLE_SCHEM as \"Owner\", TABLE_NAME as \"Name\" " +
		", $$$COMMENTS.COMMENTS as \"Comment\"" + 
		"FROM SYSTEM.TABLES,SYSTEM.$$$USR,SYSTEM.$$$SYSRL left join $$$COMMENTS " +
		"on $$$COMMENTS.TABLE_ID = $$$S11  where " +
		" TABLE_TYPE in ( " + m_tableTypes + ") AND TABLE_NAME=$$$S13 " + "AND $$$S12=$$$S31 AND $$$S32=0 " +
		"AND TABLE_SCHEM=$$$S34";

	/**
	 * Constructor.
	 * @param c parent component to refresh on change of values
	 * @param connect pointer to active connection.
	 */
	public TablesTableModel(Component c, DradeLioConnection connect) throws SQLException {
		m_parent = c;
		m_connect = connect;
		refresh();
	}
	
	/**
	 * Generates query string. The rows stay grouped by owner whatever the sort, because
	 * TablesComboBoxModel reads the tables of one owner as one run of rows: the owner column
	 * leads the order unless the sort itself starts with it.
	 */
	private void makeQuery()
	{
		String sort = getSortString();
		m_query = new String(m_queryTemplate);
		// For example, " order by 2 DESC" becomes " order by 1 ASC,2 DESC", while " order by 1
		// DESC,2 ASC" is kept as it is.
		if (sort.equals(""))
			m_query += " order by 1 ASC,2 ASC";
		else if (sort.startsWith(" order by 1 "))
			m_query += sort;
		else
			m_query += " order by 1 ASC," + sort.substring(" order by ".length());
	}

	/**
	 * Executes query to synchronize tables structure with database.
	 * Stores result set locally and passes it to LinterTableModel.
	 */
	public void refresh() throws SQLException
	{
		// The previous statement and result set are closed before new ones are made.
		if (m_rs != null) ((ResultSet) m_rs).close();
		if (m_stmt != null) m_stmt.close();
		// m_rs is cleared, so a failed query leaves the model on a null result set rather than a
		// closed one.
		m_rs = null;
		
		makeQuery();

		// The statement stays open after refresh returns, because the result set given to the
		// model belongs to it.
		m_stmt = m_connect.createStatement();
		try {
			m_rs = (ResultSetEx) m_stmt.executeQuery(m_query);
		}
		catch (SQLException ex) {
			// Error 2202 gets a hint about the missing system view.
			if (ex.getErrorCode() == 2202) {
		    	// Only a hint is added to the message. The SQL state and error code are kept, so
		    	// callers can still test them.
		    	throw new SQLException(ex.getMessage() + "\n" + "System view " +
										"SYSTEM.TABLES is absent. Please execute catalog.sql ." ,
						ex.getSQLState(),
						ex.getErrorCode()
				);
			}
			throw ex;
		}
		finally {
			// Runs even after a failed query, so the table is always rebound to a model (an empty
			// one then).
			m_linModel = new LinterTableModel(m_rs, 32);
			super.setModel(m_linModel);
			// Notifies the wrapping TableMap so the visible JTable redraws with the new rows.
			if(m_parent!=null && m_parent instanceof JTable){
				JTable table=(JTable)m_parent;
				if(table.getModel() instanceof TableMap){
					TableMap tableMap = (TableMap) table.getModel();
					TableModelEvent event = new TableModelEvent(tableMap);
					tableMap.tableChanged(event);
				}
			}
		}
	}
	/**
	 * Sorting is done by re-querying; errors are dropped so a header click never raises.
	 */
	public void sortByColumn(int column, boolean isAscending)
	{
		try{
			// column and isAscending are not used here. The order comes from getSortString when
			// the query is rebuilt.
			refresh();
			}
		catch(SQLException exc){}
	}
	/**
	 * Re-queries with the stored order instead of resetting it.
	 */
	public void clearSorting()
	{
		try{
			refresh();
			}
		catch(SQLException exc){}
	}

	/**
	 * Returns owner name by row.
	 * @return owner name.
	 */
	public String getOwnerName(int row) { return new String((String)getValueAt(row, colTableOwner)); }
	
	/**
	 * Returns table name by row.
	 * @return table name.
	 */
	public String getTableName(int row) { return new String((String)getValueAt(row, colTableName)); }
	
	/**
	 * Returns full table name in non-quoted format by row.
	 * @return full table name.
	 */
	public String getFullTableName(int row) { 
		return new StringBuffer(getOwnerName(row)).append(".").append(getTableName(row)).toString(); 
	}

	/**
	 * Returns the owner and the name of the row as quoted identifiers, "A"."B".
	 */
	private String getQuotedFullTableName(int row) { 
		return new StringBuffer("\"").append(escapeQuotes(getOwnerName(row))).append("\".\"")
			.append(escapeQuotes(getTableName(row))).append("\"").toString(); 
	}
	
	/**
	 * Doubles the double quotes inside a name, so the name cannot close its quoted identifier.
	 */
	private static String escapeQuotes(String name) {
		return name.replace("\"", "\"\"");
	}

	/**
	 * Runs one statement on the table of the row and re-reads the list.
	 */
	private int execute(String sql) throws Exception
	{
		int ret = 0;
		// The statement is closed even when the update fails. A failed update skips the refresh
		// and propagates.
		Statement stmt = m_connect.createStatement();
		try {
			ret = stmt.executeUpdate(sql);
		}
		finally {
			stmt.close();
		}
		refresh();
		return(ret);
	}

	/**
	 * 	Calls SQL DROP TABLE statement
	 * @param row - index of the dropped table
	 * @param cascade - drops the objects that depend on the table too
	 * @return updated flag.
	 * @exception Exception propagates the exception.
	 */
	public int deleteTable(int row, boolean cascade) throws Exception 
	{
		// The table name comes quoted from the row, so owners and names with spaces, quotes or
		// mixed case still match.
		return execute(new StringBuffer("DROP TABLE ").append(getQuotedFullTableName(row))
			.append(cascade ? " CASCADE" : "").toString());
	}

	/**
	 * Calls SQL press table statement (compacts the table).
	 */
	public int pressTable(int row) throws Exception 
	{
		return execute(new StringBuffer("press table ").append(getQuotedFullTableName(row)).append(" ;").toString());
	}

	/**
	 * Calls SQL rebuild table statement (rebuilds the indexes of the table).
	 */
	public int rebuildTable(int row) throws Exception 
	{
		return execute(new StringBuffer("rebuild table ").append(getQuotedFullTableName(row)).append(" ;").toString());
	}

	/**
	 * Calls SQL ALTER TABLE RENAME statement.
	 * @param row- index of the renamed table
	 * @param newName - new name of the table
	 * @return updated flag.
	 * @exception Exception - propagates the exception.
	 */
	public int renameTable(int row, String newName) throws Exception 
	{
		// The new name is double-quoted, so its case and spelling are kept exactly as typed.
		return execute(new StringBuffer("ALTER TABLE ").append(getQuotedFullTableName(row))
			.append(" RENAME TO \"").append(escapeQuotes(newName)).append("\"").toString());
	}

	/**
	 * Sets the mandatory access levels of the table.
	 * @param levels - clause LEVEL("read level","write level")
	 */
	public int setAccessTable(int row, String levels) throws Exception 
	{
		// levels is appended as it is, so it must be a complete clause such as LEVEL("read
		// level","write level").
		return execute(new StringBuffer("ALTER TABLE ").append(getQuotedFullTableName(row))
			.append(" SET ").append(levels).toString());
	}

	/**
	 * Tests the table. The returned statement is executed; its result set holds one row per
	 * error found, and is null when the table has none. The caller closes the statement.
	 */
	public PreparedStatementEx testTable(int row) throws Exception 
	{
		PreparedStatementEx stmt = (PreparedStatementEx) m_connect.prepareStatement(
			new StringBuffer("test table ").append(getQuotedFullTableName(row)).toString());
		try {
			stmt.execute();
		}
		catch (Exception ex) {
			// The statement is closed here only on failure. On success it is returned open.
			stmt.close();
			throw ex;
		}
		return stmt;
	}
}
