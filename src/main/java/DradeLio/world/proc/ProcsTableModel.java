package DradeLio.world.proc;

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
 * TableModel listing procedures.
 */
public class ProcsTableModel extends TableSorter
{

	private static final boolean m_debug = false;
	
	/** connection */
	protected DradeLioConnection m_connect;
	protected Statement m_stmt;
	protected ResultSetEx m_rs;
	protected LinterTableModel m_linModel;

	// column indexes
	public static final int colProcOwner = 0;
	public static final int colProcName = 1;

    	private String m_query;


	/**
	 * The order clause from getSortString is appended to this template on every refresh;
	 * procedures whose names begin with "Trigger" are excluded.
	 */
	private static final String m_queryTemplate = 
	  " select cast $$$s34 as char(128) as \"Owner\","+
                 " cast $$$NAME as char(128) as \"Name\"" +
                 " from SYSTEM.$$$USR, SYSTEM.$$$PROC"+
                 " where "+ 
			"  $$$s32 = 0"+
			" and $$$OWNER <> 0"+
			" and $$$OWNER = $$$s31"+
		 	" and NOT($$$NAME like 'Trigger%')";

	int m_orderColumn = -1;
	boolean m_isAscent = true;


	/** parent */	
	protected Component m_parent;

    	
	/**
	 * Constructs procedures list model for table UI.
	 */
       	public ProcsTableModel(Component parent, DradeLioConnection connect)
		throws SQLException
	{
		m_parent = parent;
		
		// prepare data members
		m_connect = connect;

		refresh();

	}
	
    	
	private void makeQuery(int orderColumn, boolean isAscent)
	{
		// copy the query template
		m_query = new String(m_queryTemplate);

		// add sort string to it
		m_query = m_query + getSortString();
	}

	/** refreshes data keeping the current ordering */
	public void refresh() throws SQLException {

		refresh(getOrderColumn(), isAscentSort());

	}

	/** refreshes data (requery it)
		with new ordering column.
	*/
	public void refresh(int orderColumn, boolean isAscentSort)
	    throws SQLException
	{
		makeQuery(orderColumn, isAscentSort);

		// The ordering is stored before the query runs, so it stays recorded even if the query
		// fails.
		setOrderColumn(orderColumn);
		setAscentSort(isAscentSort);

	   // The new query runs before the previous statement and result set are closed, so a
	   // failed query leaves the old rows shown; afterwards one open cursor is held by the model.
	   Statement stmt = m_connect.createStatement();
	   ResultSetEx rs;
	   try {
		rs = (ResultSetEx)stmt.executeQuery(m_query);
	   } catch (SQLException ex) {
		stmt.close();
		throw ex;
	   }
		if( m_stmt != null)
			m_stmt.close();
		if(m_rs != null)
			m_rs.close();
	   m_stmt = stmt;
	   m_rs = rs;

	   // The result set is wrapped in a new base model on every refresh; 32 is passed through
	   // unchanged.
	   m_linModel = new LinterTableModel(
		m_rs, 32
	   );


	   super.setModel(m_linModel);
		
	   // When the parent table shows a wrapping TableMap, that wrapper is told the whole table
	   // changed so the view redraws.
	   if (m_parent != null && m_parent instanceof JTable){
		JTable table = (JTable) m_parent;
		if (table.getModel() instanceof TableMap){
		    TableMap sf = (TableMap) table.getModel();
		    sf.tableChanged(  new TableModelEvent(sf) );
		}

	    }

	}


	/** sort table*/
	public void sortByColumn(int column, boolean ascending) {
		// Sorting errors are reported; the table keeps the previous rows but the new ordering is
		// already recorded.
		try{
		refresh(column,ascending);
		}catch (SQLException ex) {
		SqlUtils.handleException(m_parent, ex);
		}
	}
    
	/** clear sorting of table*/
	public void clearSorting() {
		try{
		refresh();
		}catch (SQLException ex) {
		SqlUtils.handleException(m_parent, ex);
		}
	}
    
	/**
	 * Returns column number that is used to order data
	 */
	public int getOrderColumn()
	{
		return m_orderColumn;
	}

	/**
	 * Sets column number that is used to order data
	 */
	public void setOrderColumn(int col)
	{
		m_orderColumn  = col;
	}

	/**
	 * Returns true if sorting is ascent (<)
	 * false if descent
	 */
	public boolean isAscentSort()
	{
		return m_isAscent;
	}

	/**
	 * Sets order mode: ascent or descent.
	 */
	public void setAscentSort(boolean isAscent)
	{
		m_isAscent = isAscent;
	}




	/**
	 * Get name of owner of procedure at chosen row
	 */
	public String getOwnerName(int row){
		
		// Throws NullPointerException when the cell is null, unlike getQuotedFullProcName, which
		// returns null.
		String Owner = new String(
		    (String)this.getValueAt(row, colProcOwner));

		return Owner;
	}
	
	
	/**
	 *  Returns name of procedure at chosen row
	 */
	public String getTableName(int row){
		
		return new String((String)this.getValueAt(row, colProcName));

	}
	

	/**
	 * Returns full procedure name in dot quotation
	 * quoted over owner and over name
	 * if user choose valid row
	 * null if he didn't
	 */ 	
	 public String getQuotedFullProcName(int row)
	 {
		
		 //get data from table user choose
		 String Owner = (String) getValueAt(row, colProcOwner);
		 String Name = (String) getValueAt(row, colProcName);
		 
		 // Null is returned for rows lacking owner or name; otherwise both parts are double
		 // quoted, such as "SYS"."P1".
		 if(Name == null || Owner == null) return null;
		 
	 	 String QuotedFullProcName =
		     "\"" + Owner + "\"" + "." + "\"" + Name + "\"";

		 return QuotedFullProcName;
	 }



	 /**
	  * Returns not quoted full procedure name
	  */
	 public String getFullProcName(int row)
	 {
	 
		 //get data from table user choose
		 String Owner = (String) getValueAt(row, colProcOwner);
		 String Name = (String) getValueAt(row, colProcName);
	 	 String FullProcName =
		     Owner + "." + Name;

		 return FullProcName;
	 }
	 
	 
	/** delete procedure at selected row */
	public int deleteProc(int row)
	    throws Exception {

		 String FullTableName = getQuotedFullProcName(row);
		 String query = "DROP PROCEDURE " + FullTableName + " ;";

		int ret = 0;
		try{
		    Statement stmt  = this.m_connect.createStatement();
		    ret = stmt.executeUpdate(query);
		    stmt.close();
		}
		catch (Exception e){
		    throw e;
		}

		// The deletion is announced before the requery replaces the whole model.
		fireTableRowsDeleted(row, row);
		
		refresh();


		return ret;
	}

}
