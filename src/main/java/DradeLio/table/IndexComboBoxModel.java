/*
 * Lists the distinct index names of one table for a combo box by keeping the query's result set
 * open and reading it by position. refresh clears the selection, closes the previous cursor and
 * statement, and runs a parameterised query on owner and table name, ignoring SQL errors.
 * getElementAt, getSize and getItemIndex all read that live cursor and fall back to null, 0 or -1
 * on error.
 */
package DradeLio.table;

import DradeLio.sql.ItemIndexModel;
import DradeLio.sql.DradeLioConnection;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

import jdbc.LinJdbc.ResultSetEx;

/**
	IndexComboBoxModel implements ComboBoxModel for index selecting.
*/

public class IndexComboBoxModel implements ComboBoxModel, ItemIndexModel
{
	private static final boolean m_debug = false;
	private final int INDEX_NAME_COLUMN = 1;
	protected DradeLioConnection m_connect;
	protected Object m_selectedItem;
	protected ResultSetEx m_rs;
	protected Statement m_stmt;
	/**
	 * refresh appends the WHERE clause, with owner and table name bound as parameters.
	 */
	private String m_query = "select distinct index_name from SYS.dba_ind_columns ";

	public IndexComboBoxModel(DradeLioConnection con) throws Exception
	{
		m_connect = con;
	}

	public void refresh( String scheme, String tableName )
	{
		setSelectedItem(null);
		String tmpQuery = m_query + "where table_owner=?";
		tmpQuery += " and table_name=?";
		try
		{
			if( m_rs != null )
				m_rs.close();
			if( m_stmt != null )
				m_stmt.close();
			PreparedStatement pstmt = m_connect.prepareStatement( tmpQuery );
			m_stmt = pstmt;
			pstmt.setString(1, scheme);
			pstmt.setString(2, tableName);
			m_rs = (ResultSetEx)pstmt.executeQuery();
		}
		catch ( SQLException se )
		{
		}
	}


	public void addListDataListener(ListDataListener l)
	{

	}

	public void removeListDataListener(ListDataListener l)
	{

	}

	public Object getElementAt(int index)
	{
		try {
			if( m_rs != null )
			{
				// JDBC rows count from 1, so list index 0 is row 1.
				m_rs.absolute( index + 1 );
				return m_rs.getString(INDEX_NAME_COLUMN);
			}
		}
		catch ( SQLException se ){}
		return null;
	}

	public int getSize()
	{
		try {
			if( m_rs != null ) return m_rs.getRowCount();
		}
		catch ( SQLException se ){}
		return 0;
	}

	public Object getSelectedItem()
	{
		return m_selectedItem;
	}

	public void setSelectedItem(Object anObject)
	{
		m_selectedItem = anObject;
	}

	/**
	 * Rewinds the cursor and walks it row by row, so the 0-based index it returns matches
	 * getElementAt; item must not be null.
	 */
	public int getItemIndex( Object item )
	{
		try {
			if( m_rs != null )
			{
				m_rs.beforeFirst();
				for( int i=0;i<m_rs.getRowCount();i++)
				{
					m_rs.next();
					if(item.equals( m_rs.getString(INDEX_NAME_COLUMN) ) )
						return i;
				}
				return -1;
			}
		}
		catch ( SQLException se ){}
		return -1;
	}
}
