/*
 * Table model listing public and user-owned sequences from system tables, with sorting inherited
 * from TableSorterEx. refresh() runs the query, wraps the result set in a LinterTableModel and
 * installs it as the sorted data; it runs once from the constructor and again after each delete.
 * getValueAt turns the public column into a Boolean, which isSequencePublic and delete rely on to
 * choose the DROP form.
 */
package DradeLio.world.sequence;

import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.LinterTableModel;
import DradeLio.util.TableMap;
import DradeLio.util.TableSorterEx;

import java.awt.Component;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

import jdbc.LinJdbc.ResultSetEx;

public class SequenceTableModel extends TableSorterEx 
{
	private	static final boolean	m_debug=false;	

  protected DradeLioConnection m_connect;  
  protected PreparedStatement m_pstmt;
  protected ResultSetEx m_rs;  
  protected LinterTableModel m_linModel;
  
  /**
   * These indexes match the query's select list: isPublic is the first column and Name the third,
   * with Owner between them.
   */
  public static final int colSequencePublic= 0; 
  public static final int colSequenceName = 2; 
  
  protected Component m_parent;

  //Constructor
  public SequenceTableModel(Component parent, DradeLioConnection connect) throws SQLException
  {        
    m_parent = parent;
    m_connect = connect;
    // The query runs during construction, so an SQLException from it escapes the constructor.
    refresh();
  }
  
  public String getSequenceName (int rowIndex) 
  {    
    return new String((String)getValueAt(rowIndex, colSequenceName));
  }
  
   public boolean isSequencePublic (int rowIndex) 
  {    
    return ((Boolean)getValueAt(rowIndex, colSequencePublic)).booleanValue();
  }
  
	/**
	 * Two selects are combined by UNION. Sequences whose owner value is below zero come back with
	 * isPublic 1 and an empty owner; sequences joined to a matching row of the user table get that
	 * user's name as owner and isPublic 0. Both select lists must keep the same eight columns in
	 * the same order.
	 */
	protected String m_query = " Select "+ 
		"/* public Sequences */ "+ 
		"cast(1) as smallint      as \"isPublic\", " + 
		"cast '' as  char(LINTER_NAME_LENGTH)   \tas \"Owner\", " + 
		"$$$NAME as \"Name\", "+ 
		"$$$CURVAL as \"Current\", "+ 
		"$$$START as \"Start\", "+ 
		"$$$INCR as \"Increment\", "+ 
		"$$$MAXVAL as \"Max Value\", "+ 
		"$$$MINVAL as \"Min Value\" "+ 
		"From SYSTEM.$$$SEQ"+   
		" WHERE $$$OWNER<0"+ 
		" Union "+ 
		" Select "+ 
	  " cast(0) as smallint      as \"isPublic\","+ 
		" U1.$$$S34 as \"Owner\", "+
		"$$$NAME as \"Name\", "+ 
		"$$$CURVAL as \"Current\", "+ 
		"$$$START as \"Start\", "+ 
		"$$$INCR as \"Increment\", "+ 
		"$$$MAXVAL as \"Max Value\", "+ 
		"$$$MINVAL as \"Min Value\" "+ 
		"From (SYSTEM.$$$SEQ R1 join SYSTEM.$$$USR U1\t on\tR1.$$$OWNER = U1.$$$S31 and U1.$$$S32=0)"; 

  // Protected 
  protected void refresh() throws SQLException
  {
    // The previous statement and result set are closed before new ones are created, so each
    // refresh releases the ones from the last refresh.
    if(m_pstmt != null)
			m_pstmt.close();
			
    if(m_rs != null)
			((ResultSet)m_rs).close();

		m_pstmt = m_connect.prepareStatement(m_query);
    	
    m_rs = (ResultSetEx)m_pstmt.executeQuery();

    m_linModel = new LinterTableModel(m_rs, 32);
    
    setModel(m_linModel);
    
    // The TableMap notification happens only when the parent is a JTable; a null or other parent
    // skips it.
    if((m_parent != null) && (m_parent instanceof JTable))
		{
			JTable table = (JTable)m_parent;
			if(table.getModel() instanceof TableMap)
			{
				// notify the table's model wrapper that the data changed
				TableMap map = (TableMap)table.getModel();
				map.tableChanged(new TableModelEvent(map));
			}
		}
  }
  
  public int delete(int rowIndex) throws Exception
  {   
  	int ret = 0;
  	String seqName = getSequenceName(rowIndex);
  	String isPublic = "";
  	
  	if (isSequencePublic(rowIndex))
  	{
  		isPublic = "public"; 
  	}
  	  	
    // embedded double quotes are doubled inside the quoted identifier
    String sqlStatement =new StringBuffer("DROP ").
    													append(isPublic).
    													append(" Sequence ").  													 
													      append("\"").append(seqName.replace("\"", "\"\"")).append("\"").append(" ;").
													      toString();
    try
    {
      Statement stmt = m_connect.createStatement();
			ret = stmt.executeUpdate(sqlStatement);
			stmt.close();
    }
		catch(Exception ex)
		{
			throw ex;			
		}
	
		// The model is reloaded after a successful drop, so row indexes shift; a failed drop skips
		// this reload because the exception propagates first.
		refresh();
		return ret;
  }
  
  public Object getValueAt(int row, int column)
  {
  	if(column == colSequencePublic)
	{
		// The public flag arrives as a number and any value above zero reads as true, so 1 from
		// the first select becomes true and 0 becomes false.
		return(new Boolean(((Number)super.getValueAt(row,column)).intValue() > 0));
	}
	else
		return super.getValueAt(row,column);
  }
  public Class getColumnClass(int column) 
  {
		// Reporting Boolean for this column lets a JTable with default renderers show it as a
		// checkbox.
		if(column == colSequencePublic)
			return(new Boolean(true).getClass());
		else
			return super.getColumnClass(column);
    }
}
