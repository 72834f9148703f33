/*
 * Shows one database table as an editable Swing table model and writes each edit back to the
 * database. refresh runs "Select T.RowId, T.*" plus the suffix from getSortString, wraps the open
 * result set in a LinterTableModel with row numbering on, and installs it as the sorter's source
 * model. The RowId column is hidden from the view but is used to aim update and delete statements
 * at single rows. setValueAt, the two insertAt methods, deleteAt, pressTable and rebuildTable each
 * run their own SQL. All but the default-row insert and cell edits then reload through refresh.
 * The result set and statement stay open between refreshes until cleanup closes them.
 */
package DradeLio.table;

import DradeLio.explorer.DefaultNode;
import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.LinterTableModel;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.MaskItem;
import DradeLio.util.DataTypeEnum;
import DradeLio.util.MutableTableModel;
import DradeLio.util.TableMap;
import DradeLio.util.TableSorter;

import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

import jdbc.LinJdbc.PreparedStatementEx;
import jdbc.LinJdbc.ResultSetEx;

public class EditableTableModel extends TableSorter implements MutableTableModel
{
	final boolean m_debug = false;
	DradeLioConnection 	m_connect;
	String	 				m_fullTableName;
	String					m_query;
	/**
	 * m_stmt and m_rs stay open for as long as m_linterModel reads rows from them; only refresh,
	 * pressTable and cleanup close them.
	 */
	Statement				m_stmt;
	PreparedStatementEx m_updateStmt;
	ResultSetEx				m_rs;
	ResultSetMetaData		m_rsmd;
	/**
	 * With row numbering on, the linter columns are 0 = row number, 1 = RowId and 2 onward = table
	 * columns; without numbering RowId is column 0.
	 */
	LinterTableModel		m_linterModel;
	/**
	 * Column description rows supplied through setColumnsDesc; only getInsertEmptyValueAt reads
	 * them.
	 */
	ResultSetEx				m_rsCols;
	
	/**
	 * View index of the sort column, or -1 for none; it counts the row-number column, so refresh
	 * shifts it down by one for the query and back up when storing it.
	 */
	int						m_orderColumn=-1;
	boolean					m_isAscent = true;
	
        protected Component m_parent;
	protected DefaultViewer m_viewer;
	protected boolean m_readOnly = false;

	/**
	 * A failed first refresh is reported through SqlUtils.handleException instead of being thrown,
	 * which leaves m_linterModel null, so getColumnCount then returns 0.
	 */
	EditableTableModel(Explorer expl, DefaultViewer viewer, Component  comp, DradeLioConnection connect,
					   String tab_name, boolean readO) throws SQLException
	{
		m_viewer = viewer;
		m_parent = comp;
		m_connect = connect;
		m_fullTableName = new String(tab_name);
		m_readOnly = readO;
		
		try
		{
			refresh();
		}
		catch( SQLException se )
		{
			SqlUtils.handleException(expl, se);
		}
	}

	private void makeQuery(int indCol, boolean isAscent)
	{
		// RowId is selected first, so result-set column 1 is always the row id and table columns
		// start at 2; setValueAt and insertAt rely on this with their +2 offsets.
		m_query =   "Select " + m_fullTableName + ".RowId, " + m_fullTableName + ".* " +
					" from " + m_fullTableName;
		m_query += getSortString();
  	}


	public void refresh() throws SQLException
	{
		refresh( getOrderColumn(), isAscentSort());
	}

	public void refresh(int orderCol, boolean isAscent) throws SQLException
	{
		int shift = 0;
		// Example with numbering on: a request for view column 3 becomes 2 for the query, and 2 +
		// shift = 3 is stored again as the order column.
		if( orderCol >= 0 && m_linterModel != null && m_linterModel.getAllowRowNumeration()  )
		{
			orderCol--;
			shift = 1;
		}	
		// The old cursor and statement are closed before being replaced, so the model holds at
		// most one open result set.
		if( m_rs != null )
			m_rs.close();
		if( m_stmt != null )
			m_stmt.close();

		makeQuery (orderCol, isAscent);
		setOrderColumn(orderCol+shift);
		setAscentSort(isAscent);
		
		m_stmt = m_connect.createStatement();
		m_rs = (ResultSetEx)m_stmt.executeQuery( m_query );
		m_rsmd = m_rs.getMetaData();
		m_linterModel = new LinterTableModel(m_connect, m_fullTableName, 1, m_rs, 100);
		// A new LinterTableModel is built on every refresh, so row numbering has to be switched on
		// again each time.
		m_linterModel.setAllowRowNumeration(true);
		super.setModel( m_linterModel );
		// The JTable's own TableMap is told that the whole table changed, so the view re-reads
		// columns and rows after the source model is swapped.
		if( m_parent != null && m_parent instanceof JTable )
		{
			JTable jt = (JTable)m_parent;
			if ( jt.getModel() instanceof TableMap  ){
				TableMap map = (TableMap) jt.getModel();
				map.tableChanged(new TableModelEvent( map ));
			}
		}

  	}

	public void sortByColumn(int column, boolean ascending)
	{
		// SQL errors from the re-query are swallowed here and in clearSorting.
		try{
		  	refresh( column, ascending );
		}catch( SQLException ex ){
		}
	}
 	public void clearSorting()
	{
		try{
		  	// -1 makes refresh skip the row-number shift and store no sort column.
		  	refresh( -1, false );
		}catch( SQLException ex ){
		}
	}

	public Object getValueAt(int row, int column)
	{
		// In read-only mode, byte[] and InputStream columns are wrapped in a MaskItem; both Class
		// objects are looked up once and then kept in the static fields.
		if( m_readOnly && ( getColumnClass(column).equals(byteArrayClass!=null? byteArrayClass : (byteArrayClass=loadClass("[B"))) || getColumnClass(column).equals(inputStreamClass!=null? inputStreamClass : (inputStreamClass=loadClass("java.io.InputStream"))) ) ) {
			return new MaskItem(m_linterModel.getValueAt(row, getColumnWithoutROWID(column)), m_readOnly);
		}
		return m_linterModel.getValueAt(row, getColumnWithoutROWID(column));
	}

	private int getRowID(int rn)
	{
		// Reads the hidden RowId from column 1 when rows are numbered and from column 0 otherwise;
		// the value must be an Integer.
		int rowId = ((Integer)m_linterModel.getValueAt(rn, m_linterModel.getAllowRowNumeration()?1:0)).intValue();
		return rowId;
	}

	private int getColumnWithoutROWID(int cn)
	{
		// Maps a view column to a linter column past RowId: with numbering 0 stays 0 and 1 becomes
		// 2, and without it every index moves up by one.
		return cn >= (m_linterModel.getAllowRowNumeration()?1:0) ? cn+1 : cn;
	}

	public void setValueAt(Object item, int rn, int cn )
	{
		// Nothing is written when the new value equals the current one, both null included.
		// Otherwise an UPDATE with WHERE rowid=n is prepared, executed and closed, the cached cell
		// is updated and listeners are told the data changed; any exception goes to
		// SqlUtils.handleException.
		if( m_readOnly ) return;
		final Object objFromTable = getValueAt(rn, cn);
		
		if ( item==null && objFromTable==null ) return;
		if ( item!=null && objFromTable!=null && item.equals(objFromTable) ) return;

    	StringBuffer updateStrBuff;
    	String tableName = m_fullTableName;
    	int rowId = getRowID(rn);
    	String columnName = getColumnName(cn);
    	int dateType, blobArg = 0;

		if( objFromTable==null && item==null ) return;
		if( objFromTable!=null && objFromTable.equals(item) ) return;

		
		try
		{
			// Turns the view column into a 0-based table-column index; the row-number column gives
			// -1 and is never written. Result-set column cn+2 then skips RowId, so view column 3
			// becomes 2 and result column 4.
			if( m_linterModel!= null && m_linterModel.getAllowRowNumeration() ) cn--;
			if ( cn < 0 ) return;	
			 
			dateType = m_rsmd.getColumnType(cn+2);
			// type id 18 is passed through EF()
			blobArg = new DataTypeEnum().getType(m_rsmd.getColumnTypeName(cn+2)).typeId == 18 ? 1 : 0;

			updateStrBuff = new StringBuffer("update ");
			updateStrBuff.append(tableName);
			updateStrBuff.append("  set ");
			updateStrBuff.append("\"");
			updateStrBuff.append(columnName);
			updateStrBuff.append("\"");
			updateStrBuff.append("=");
			updateStrBuff.append(blobArg == 1 ? "EF(?)" : "?");
			updateStrBuff.append(" where rowid=");
			updateStrBuff.append(rowId);
			updateStrBuff.append(" ;");

			m_updateStmt = (PreparedStatementEx) m_connect.prepareStatement(updateStrBuff.toString());
			try
			{
				// A null value is bound as SQL NULL of the column's type; a blob column expects an
				// InputStream and sends available() bytes.
				if( item == null) {
					m_updateStmt.setNull(1, dateType);
				} else if ( SqlUtils.isBlobType(dateType) ) 
					m_updateStmt.setBinaryStream(1, (InputStream)item, ((InputStream)item).available());
				else
				{
					// The value is converted only when the cell was empty, by calling a
					// constructor of the column class that takes the value's own class, such as
					// new Integer("5") for a String typed into an Integer column; with no such
					// constructor, or if it throws, the raw value is bound.
					if( objFromTable == null ){ 
						// try to convert the value to the column class
						Class classToSet = getColumnClass(cn+1);
						
						Object[] prmsObj = new Object[] {item};
						Class[] prmsClass = new Class[] {item.getClass()};
						Constructor c = null;
						try {
							c = classToSet.getConstructor(prmsClass);
						} catch (NoSuchMethodException ne) {
						} 
						if (c != null) {
							try {
								item = c.newInstance(prmsObj); 
							}
							catch ( InstantiationException ie ) {}
							catch ( IllegalAccessException iae) {}
							catch (InvocationTargetException  ite ) {}
						}
					}
					m_updateStmt.setObject(1, item);
				}
				m_updateStmt.executeUpdate();
				// Shifts back to the linter index (numbered view 3 goes to 2 and then 4), so the
				// cached row shows the new value without a re-query.
				if( m_linterModel.getAllowRowNumeration() ) cn+=2;
				m_linterModel.setValueAt(item, rn, cn );
				fireTableDataChanged();
			}
			finally
			{
				if ( m_updateStmt != null )
				{
					m_updateStmt.close();
				}
			}					
		} catch( Exception ex ) 
		{
			SqlUtils.handleException(m_parent, ex);
		}
	}

	public int getColumnCount()
	{
		if( m_linterModel == null ) return 0;
		// One fewer than the linter model because RowId is hidden.
		return m_linterModel.getColumnCount() -1;
	}

	public String getColumnName(int columnIndex)
	{
		return m_linterModel.getColumnName( getColumnWithoutROWID(columnIndex) );
	}

	public Class getColumnClass(int columnIndex)
	{
		return m_linterModel.getColumnClass( getColumnWithoutROWID(columnIndex) );
	}
	

	public boolean isCellEditable(int rn, int cn)
	{
		// In read-only mode only byte[] and InputStream columns report editable; otherwise every
		// cell except the row-number column does.
		if( m_readOnly ) { // Check for long-type (readonly)
			final Object o=getColumnClass(cn);
			if ( o.equals(byteArrayClass!=null? byteArrayClass : (byteArrayClass=loadClass("[B"))) || o.equals(inputStreamClass!=null? inputStreamClass : (inputStreamClass=loadClass("java.io.InputStream"))) ) return true;
			return false;
		}
		if( m_linterModel != null && m_linterModel.getAllowRowNumeration() && cn == 0 )
			return false;
		else
			return true; 
	}

	/**
	 * Always returns 0; the write itself and any error reporting happen inside setValueAt.
	 */
	public int setNull(int row, int column) throws Exception
	{
		int returnValue = 0;
		int rowId;
		Object value;
		
		rowId = getRowID(row);
		value = null;
		
		setValueAt(value, row, column);
		fireTableCellUpdated(row, column);
		return returnValue;
	}

	public boolean pressTable() throws Exception
	{
		String query;
		Statement stmt = null;
		ResultSetEx rs = null;
		
		// The live cursor is closed before PRESS TABLE runs on this table, and refresh then
		// reopens it; an SQLException is reported and gives false.
		m_rs.close();
		query = "press table ";
		query += m_fullTableName;
		query += " ;";
		try
		{
			stmt = m_connect.createStatement();
			try
			{
				stmt.executeUpdate(query);
				refresh();
			}
			finally
			{
				stmt.close();
			}
		} 
		catch ( SQLException e ) 
		{
			SqlUtils.handleException(m_parent, e);
			return false;
		}
		refresh();
		return true;
	}

	/**
	 * Runs REBUILD TABLE and re-queries; an SQLException is reported and gives false.
	 */
	public boolean rebuildTable() throws Exception
	{
		String query;
		Statement stmt = null;
		ResultSetEx rs = null;
		
		query = "rebuild table ";
		query += m_fullTableName;
		query += " ;";
		try
		{
			stmt = m_connect.createStatement();
			try
			{
				stmt.executeUpdate(query);
				refresh();
			}
			finally
			{
				stmt.close();
			}
		} 
		catch ( SQLException e ) 
		{
			SqlUtils.handleException(m_parent, e);
			return false;
		}
		refresh();
		return true;
	}


	/**
	 * Inserts one row of column defaults without refreshing the model; an SQLException gives false
	 * and is not reported.
	 */
	public boolean insertAt(int row)
	{
		Statement stmt;

		stmt = null;
		try
		{
			stmt = m_connect.createStatement();
			stmt.executeUpdate( "insert into " + m_fullTableName + " default values");
		} 
		catch ( SQLException e ) 
		{
			return false;
		}
		finally
		{
			if ( stmt != null )
			{
				try { stmt.close(); } catch( SQLException ex) {}
			}
		}
		return true;
	}

    /**
     * v holds one value per view column, including the row-number slot when numbering is on.
     * Auto-increment columns are left out of both the column list and the parameters, and if every
     * column is auto-increment the statement becomes INSERT with default values.
     */
    public boolean insertAt(Vector v)
    {
		int dateType;
		int cnt;
		StringBuffer insertStrBuff;
		String query;
		String tableName = m_fullTableName;
		PreparedStatementEx insertStmt;
		int rowInd = 1;
		
		Object obj;
		boolean b = true;
		insertStrBuff = new StringBuffer("insert into ");
		insertStrBuff.append(tableName);
		String valuesStr = " values";
		int minColNum = m_linterModel.getAllowRowNumeration() ? 1 : 0;
		// Example with numbering on, v = [n, x, "a"] and the first table column auto-increment:
		// cnt is 2, j=0 is skipped and j=1 adds the second column B, giving insert into T("B")
		// values(?).
		cnt = v.size() - minColNum;
		try
		{
			for ( int j = 0; j < cnt; j++ )
			{
				if ( !m_rsmd.isAutoIncrement(j+2) )
				{
					if ( b )
					{
						b = false;
						insertStrBuff.append("(");
						valuesStr += "(";
					}
					else
					{
						insertStrBuff.append(",");
						valuesStr += ",";
					}
					insertStrBuff.append("\"");
					insertStrBuff.append(getColumnName(j+minColNum));
					insertStrBuff.append("\"");
					valuesStr += "?";
				}
			}
		} catch( SQLException ex )
		{
			System.out.println(ex);
		}
		
		if ( b )
		{
			valuesStr = " default" + valuesStr;
		}
		else
		{
			insertStrBuff.append(")");
			valuesStr += ")";
		}

		insertStrBuff.append(valuesStr);
		query = new String(insertStrBuff);
		try
		{
			insertStmt = (PreparedStatementEx) m_connect.prepareStatement(query);
			// parameter index counts only the columns that are not auto-incremented
			int parInd = 0;
			for ( int j = 0; j < cnt; j++ )
			{
				if ( !m_rsmd.isAutoIncrement(j+2) )
				{
					dateType = m_rsmd.getColumnType(j+2);
					obj = v.elementAt(j+minColNum);
					if ( obj == null )
						insertStmt.setNull(parInd+rowInd, dateType);
					else
					{
						// A blob value must be an InputStream; if available() fails, that column
						// is set to NULL instead.
						if( SqlUtils.isBlobType(dateType) ) try {
							final InputStream inp = (InputStream)obj;
							insertStmt.setBinaryStream( parInd + rowInd, inp, inp.available() );
						} catch (IOException e) { insertStmt.setNull(parInd+rowInd, dateType); }
						else
							insertStmt.setObject(parInd+rowInd, obj, dateType);
					}
					parInd++;
				}
			}
			try
			{
				insertStmt.executeUpdate();
				// After the insert the model re-queries with the current sort, and the viewer
				// node's "Save changes" action is disabled.
				refresh(getOrderColumn(), isAscentSort());

				DefaultNode node = m_viewer.getNode();
				if( node != null ) node.setActionEnabled( "Save changes", false );
			}
			finally
			{
				insertStmt.close();
			}
		} catch( SQLException ex )
		{
			SqlUtils.handleException(m_parent, ex);
			return false;
		}
		return true;
    }

    /**
     * Deletes by the hidden RowId of the given view row, then re-queries with the current sort.
     */
    public boolean deleteAt(int row)
    {
		int rowNum = -1;
		int rowId;
		String query;
		Statement stmt = null;
		
		rowId = getRowID(row);
		query = "delete from ";
		query += m_fullTableName;
		query += " where rowid=";
		query += Integer.toString(rowId);
		
		try
		{
			stmt = m_connect.createStatement();
			try
			{
				stmt.executeUpdate(query);
				refresh(getOrderColumn(), isAscentSort());
			}
			finally
			{
				stmt.close();
			}
		}
		catch (SQLException e)
		{
			SqlUtils.handleException(m_parent, e);
			return false;
		}
		return true;
    }

    /**
     * Moves the column-description result to row rowIndex+1, since JDBC rows count from 1, and
     * returns its column 13; gives null when no description was set or an SQL error occurs.
     */
    public Object  getInsertEmptyValueAt(int rowIndex)
    {
    	int colNum = 13;
		try
		{
			if ( m_rsCols != null )
			{
				m_rsCols.absolute(rowIndex+1);
				return m_rsCols.getObject(colNum);
			}
		} catch( SQLException ex )
		{
		}
		return null;
    }

	public int getOrderColumn(){ return m_orderColumn; }
	public void setOrderColumn(int ord){ m_orderColumn = ord; }
	public boolean isAscentSort(){ return m_isAscent; }
	public void setAscentSort(boolean isAscent){ m_isAscent = isAscent; }
	public void setColumnsDesc(ResultSet rsCols){ m_rsCols = (ResultSetEx)rsCols; }
	
	/**
	 * Both fields are set to null after closing, so a later refresh does not close them a second
	 * time.
	 */
	public void cleanup()
	{
		try {
			if ( m_rs != null )
			{
				m_rs.close();
				m_rs = null;
			}
			if ( m_stmt != null )
			{
				m_stmt.close();
				m_stmt = null;
			}
		} catch( SQLException ex ){
		}
	}

	/**
	 * Filled lazily by getValueAt and isCellEditable.
	 */
	private static Class byteArrayClass, inputStreamClass;
	/**
	 * Turns a missing class into NoClassDefFoundError, so callers need not catch a checked
	 * exception.
	 */
	static Class loadClass(String className) 
	{
		try {
			return Class.forName(className);
		} catch (java.lang.ClassNotFoundException ex) {
			throw new java.lang.NoClassDefFoundError(ex.getMessage());
		}
	}

}
