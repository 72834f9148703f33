package DradeLio.world.eventlog;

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
 * Table model whose sort is applied by requerying audit_events rather than reordering rows in
 * memory.
 */
public class EventLogTableModel extends TableSorter 
{
	private static final boolean m_debug = false;
	protected DradeLioConnection m_connect     ;
	protected Statement m_stmt			  	 ;
	protected ResultSetEx m_rs     		     ;
	protected LinterTableModel m_linModel	 ;
	private String m_query					 ;
	private static final String m_queryTemplate  = 
		"select * from audit_events";
	/**
	 * -1 means no column sort; refresh() reuses the stored column and direction.
	 */
	int m_orderColumn = -1; // no sort
	boolean m_isAscent = true; // ascending sort
	protected Component m_parent;
/*---------------------------------------------------------------------------
Constructor
--------------------------------------------------------------------------*/
	public EventLogTableModel(Component parent, DradeLioConnection connect) 
	throws SQLException
	{
		m_parent  	= parent ;
		m_connect 	= connect;
		refresh();
	}	
/*---------------------------------------------------------------------------
Makes main query
--------------------------------------------------------------------------*/
	private void makeQuery(int orderColumn, boolean isAscent)
	{
		// getSortString() supplies the ordering, so the arguments here are not used; refresh
		// stores them once the query has run.
		m_query = new String(m_queryTemplate);
		m_query += getSortString();
	}
/*---------------------------------------------------------------------------*/  	
    public void refresh() 
    	throws SQLException
	{
    	refresh(getOrderColumn(),isAscentSort());
    }
/*---------------------------------------------------------------------------
Full sort
--------------------------------------------------------------------------*/
	public void refresh(int orderColumn, boolean isAscent)
    	throws SQLException
	{
		makeQuery(orderColumn,isAscent); // make overall query
		// The new query runs before the old statement and result set are closed, so a failed
		// query leaves the old rows shown.
		Statement stmt = m_connect.createStatement();
		ResultSetEx rs;
		try
		{
			rs = (ResultSetEx)stmt.executeQuery(m_query);
		} catch (SQLException e)
		{
			stmt.close();
			throw e;
		}
		// close statements
		if (m_stmt != null) m_stmt.close();
		if (m_rs != null) ((ResultSet)m_rs).close();
		setOrderColumn(orderColumn);
		setAscentSort(isAscent);
		m_stmt = stmt;
		m_rs = rs;
		// The second argument is passed to the model alongside the result set and fixes a value of
		// 32 for every refresh.
		m_linModel = new LinterTableModel(m_rs,32); 
		super.setModel(m_linModel);
		// Tells the table's wrapping TableMap to re-read everything, since the underlying model
		// was replaced.
		if (m_parent != null && m_parent instanceof JTable) 
		{
			JTable prt = (JTable)m_parent;
			if (prt.getModel() instanceof TableMap)
			{
				TableMap tMap = (TableMap)prt.getModel();
				tMap.tableChanged(new TableModelEvent(tMap));
			}
		}
	}	
/*---------------------------------------------------------------------------
When sort or back to unsort
--------------------------------------------------------------------------*/
	public void sortByColumn(int column, boolean ascent)
	{
		// Sorting is done by rerunning the query; a failed query leaves the old rows shown and
		// its error is reported.
		try
		{
			refresh(column,ascent);
		} catch (SQLException e)
		{
			SqlUtils.handleException(m_parent, e);
		}
		
	}
/*---------------------------------------------------------------------------
Clear sorting
--------------------------------------------------------------------------*/
	public void clearSorting()
	{
		try
		{
			refresh();
		} catch (SQLException e)
		{
			SqlUtils.handleException(m_parent, e);
		}
	}
/*---------------------------------------------------------------------------
Access functions
--------------------------------------------------------------------------*/
	public int getOrderColumn()
	{
		return m_orderColumn;
	}

	public void setOrderColumn(int orderColumn)
	{
		m_orderColumn = orderColumn;
	}
	

	public boolean isAscentSort()
	{
		return m_isAscent;
	}

	public void setAscentSort(boolean isAscent)
	{
		m_isAscent = isAscent;
	}
}
