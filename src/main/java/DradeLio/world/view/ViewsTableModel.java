package DradeLio.world.view;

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

/**
 * Class representing the table model for view list.
 */
public class ViewsTableModel extends TableSorter { // not just TableMap!
	// static members
	private static final boolean m_debug = false;

	// data members
	protected DradeLioConnection m_connect; // points to the corresponding connection parameters
	protected Statement m_stmt;
	protected ResultSetEx m_rs;
	protected LinterTableModel m_linModel;
	
	// table columns
	public static final int colTableOwner = 0;
	public static final int colTableName = 1;
	public static final int colTableComment = 2;
	/**
	 * Inserted as a literal into the IN list of the query, so each value keeps its single quotes.
	 */
	private static final String m_tableTypes = "'VIEW' "; // without double quotes!
	private String m_query; // contains current query string
	/**
	 * -1 means no sort column has been chosen yet.
	 */
	int m_orderColumn	= -1;
	boolean m_isAscent = true;
	protected Component m_parent; // to refresh the table on change of values 

	private static final String m_queryTemplate =
		"select distinct TABLE_SCHEM as \"Owner\", TABLE_NAME as \"Name\" " +
		", $$$COMMENTS.COMMENTS as \"Comment\"" + 
		"FROM SYSTEM.TABLES,SYSTEM.$$$USR,SYSTEM.$$$SYSRL left join $$$COMMENTS " +
		"on $$$COMMENTS.TABLE_ID = $$$S11  where " +
		" TABLE_TYPE in ( " + m_tableTypes + ") AND TABLE_NAME=$$$S13 " + "AND $$$S12=$$$S31 AND $$$S32=0";

	/**
	 * Constructor.
	 * @param c parent component to refresh on change of values
	 * @param connect pointer to active connection.
	 */
	public ViewsTableModel(Component c, DradeLioConnection connect) throws SQLException {
		m_parent = c;
		m_connect = connect;
		refresh();
	}
	
	/**
	 * Generates query string.
	 */
	private void makeQuery(int column, boolean isAscent) 
	{
		// The query is rebuilt from the template on each refresh; the column and direction
		// arguments are not used, the order comes from getSortString().
		m_query = new String(m_queryTemplate);
		m_query += getSortString();
	}

	public void refresh() throws SQLException
	{
		refresh(getOrderColumn(), isAscentSort());
	}
	
	/**
	 * Executes query to synchronize tables structure with database.
	 * Stores result set locally and passes it to LinterTableModel.
	 */
	public void refresh(int column, boolean isAscending) throws SQLException
	{
		// create new statement and result set and view model
		if (m_stmt != null) m_stmt.close();
		// The previous statement and result set are closed before new ones are made, so refreshes
		// do not pile up open cursors.
		if (m_rs != null) ((ResultSet) m_rs).close();
		m_rs = null;
		
		makeQuery(column, isAscending);
		setOrderColumn(column);
		setAscentSort(isAscending);

		m_stmt = m_connect.createStatement();
		try {
			m_rs = (ResultSetEx) m_stmt.executeQuery(m_query);
		}
		catch (SQLException ex) {
			// Error 2202 gets a hint about the missing system view; any other SQLException is
			// passed on to the caller.
			if (ex.getErrorCode() == 2202) {
		    	throw new SQLException(ex.getMessage() + "\n" + "System view " +
										"SYSTEM.TABLES is absent. Please execute catalog.sql ." ,
						ex.getSQLState(),
						ex.getErrorCode()
				);
			}
			throw ex;
		}
		finally {
			// Runs even after a failed query, so the table is always rebound to a model; 32 is
			// passed through to LinterTableModel unchanged.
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
			refresh(column, isAscending);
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
	public int getOrderColumn(){return m_orderColumn;}
	public void setOrderColumn(int column){m_orderColumn = column;}
	public boolean isAscentSort(){return m_isAscent;}
	public void setAscentSort(boolean isAscent){m_isAscent = isAscent;}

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
	 * Returns full table name by row.
	 * @return full table name.
	 */
	public String getQuotedFullTableName(int row) { 
		String owner = (String)getValueAt(row, colTableOwner);
		String table = (String)getValueAt(row, colTableName);
		// Owner "A" and name "B" give "A"."B", the form used in DROP and ALTER statements.
		return new StringBuffer("\"").append(owner).append("\".\"").append(table).append("\"").toString(); 
	}
	
	/**
	 * Returns full table name in non-quoted format by row.
	 * @return full table name.
	 */
	public String getFullTableName(int row) { 
		String owner = (String)getValueAt(row, colTableOwner);
		String table = (String)getValueAt(row, colTableName);
		// String.valueOf renders a null owner as "null" rather than failing.
		return new StringBuffer(String.valueOf(owner)).append(".").append(table).toString(); 
	}
	
	/**
	 * Doubles the given quote character inside a value embedded in SQL text.
	 * A null value is rendered as "null".
	 */
	private static String escapeQuotes(String value, String quote) {
		// With quote ' the value O'Brien becomes O''Brien, so it cannot close the SQL literal
		// early.
		return String.valueOf(value).replace(quote, quote + quote);
	}
	
	/**
	 * Calls SQL CREATE USER statement
	 * @param userName
	 * @param owner unused
	 * @param password
	 * @param group
	 * @return updated flag.
	 * @exception Exception propagates the exception.
	 */
	public int createView(String userName, String owner, String password, String group) throws Exception 
	{
		int ret = 0; // updated flag (normally 1) 
		String sql = null;
		sql = new StringBuffer("CREATE USER ").append("\"").append(escapeQuotes(userName, "\"")).append("\" ").
							append("IDENTIFIED BY ").append("'").append(escapeQuotes(password, "'")).append("' ").
							toString();
		// An empty group adds no GROUP clause; a null group throws NullPointerException here.
		if (!group.equals(""))
			sql = new StringBuffer(sql).append(" GROUP ").append("'").append(escapeQuotes(group, "'")).append("' ").toString();
		// execute statement (if cannot - propagate the exception)
		Statement stmt = m_connect.createStatement();
		ret = stmt.executeUpdate(sql);
		// Not reached if executeUpdate throws, so the statement stays open in that case.
		stmt.close();
		refresh();
		return(ret);
	}

	/**
	 * 	Calls SQL DROP VIEW statement
	 * @param row - index of the dropped view
	 * @return updated flag.
	 * @exception Exception propagates the exception.
	 */
	public int deleteView(int row) throws Exception 
	{
		int ret = 0; // updated flag (normally 1) 
		
		String qf_name = getQuotedFullTableName(row); // quoted full name
		String sql = new StringBuffer("DROP VIEW ").append(qf_name).append(" ;").toString();
		
		// execute statement (if cannot - propagate the exception)
		try {
			Statement stmt = m_connect.createStatement();
			ret = stmt.executeUpdate(sql);
			stmt.close();
		}
		catch (Exception ex) {
			throw ex; 
		}
		//these 2 events causes the rows is deleted from the Table
		fireTableRowsDeleted(row, row);
		refresh();
		return(ret);
	}

	/**
	 * Calls SQL ALTER TABLE RENAME statement.
	 * @param row- index of the renamed view
	 * @param newName - new name of the view
	 * @return updated flag.
	 * @exception Exception - propagates the exception.
	 */
	public int renameView(int row, String newName) throws Exception {
		int ret = 0; // updated flag (normally 1) 
		
		String qf_name = getQuotedFullTableName(row); // quoted full name
		
		// The new name is double-quoted, so its case and spelling are kept exactly as typed.
		String sql = new StringBuffer("ALTER TABLE ").append(qf_name).append(" RENAME TO ").append("\"").append(escapeQuotes(newName, "\"")).append("\"").toString();
		
		try {
			Statement stmt = m_connect.createStatement();
			ret = stmt.executeUpdate(sql);
			stmt.close();
		}
		catch (Exception ex) {
			throw ex; 
		}
		refresh();
		return(ret);
	}
	
	public boolean isCellEditable(int row, int column)
	{
		// Only the Comment column is editable here; other columns follow the wrapped model.
		if(column == colTableComment)return true;
		else return m_model.isCellEditable(row, column);
	}
	public void setValueAt(Object aValue, int row, int column) 
	{
		Object oldValue = getValueAt(row, column);
		
		// Unchanged values, including null to null, skip the database update and the refresh.
		if(aValue == null && oldValue == null)return;
		if(aValue != null && oldValue != null && aValue.equals(oldValue))return;
			
		try{
			// The comment is saved to the database and the list is reloaded, so the displayed
			// value comes from the database.
			SqlUtils.updateComment(m_connect, (String) getValueAt(row, colTableOwner),
						(String) getValueAt(row, colTableName), (String)aValue);
			refresh();
			}
		catch(SQLException exc){SqlUtils.handleException(m_connect, m_parent, exc);}
		
	}
}
