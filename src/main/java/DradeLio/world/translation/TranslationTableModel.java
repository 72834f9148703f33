/*
 * A sortable table model lists each translation with its source and target charset names and its
 * map, by joining SYSTEM.$$$Transl with SYSTEM.$$$Charset twice, once per direction. The
 * constructor loads the data at once through refresh, which can be called again to re-run the
 * query and notify a JTable parent.
 */
package DradeLio.world.translation;

import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.LinterTableModel;
import DradeLio.swing.MaskItem;
import DradeLio.util.TableMap;
import DradeLio.util.TableSorterEx;

import java.awt.Component;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

import jdbc.LinJdbc.ResultSetEx;

public class TranslationTableModel extends TableSorterEx
{
	private final static boolean m_debug = false;

    protected DradeLioConnection m_connect;
    protected PreparedStatement m_pstmt;
	protected ResultSetEx m_rs;
	protected LinterTableModel m_linModel;		// linter table model

	/**
	 * These indexes follow the column order of the SELECT in m_query.
	 */
	public static final int colTranslationName		= 0;		// translation name
	public static final int colTranslationFrom	= 1;		// source charset
	public static final int colTranslationTo	= 2;		// target charset
	public static final int colTranslationMap	= 3;		// translation map

	// parent component
    protected Component m_parent;


    protected String m_query = " SELECT " +
		" NAM as \"Name\"," +
		" cFrom.NAME as \"From charset\"," +
		" cTo.NAME as \"To charset\"," +
	    	" MAP   as \"Map\"" +
		" FROM" +
		" SYSTEM.$$$Transl," +
		"SYSTEM.$$$Charset cFrom," +
		"SYSTEM.$$$Charset cTo" +
        	" WHERE" +
		" CSET_FROM=cFrom.IDENT AND" +
      	" CSET_TO=cTo.IDENT";


    public TranslationTableModel(Component parent, DradeLioConnection connect)
    	throws SQLException
    {
		m_parent = parent;
		m_connect = connect;

		refresh();
    }

	public String getTranslationName(int row)
	{
      // Column 0 goes through the default branch of getValueAt, so the raw value must be a String
      // for this cast.
      return new String((String)getValueAt(row, colTranslationName));
	}

	/**
	*  refresh the contents of the underlying table model
	*/
	protected void refresh() throws SQLException
	{
		// The previous statement and result set are closed before the query runs again.
		if(m_pstmt != null)
			m_pstmt.close();
		if(m_rs != null)
			((ResultSet)m_rs).close();

		m_pstmt = m_connect.prepareStatement(m_query);

		m_rs = (ResultSetEx)m_pstmt.executeQuery();
		m_linModel = new LinterTableModel(m_rs, 32);
		setModel(m_linModel);

	  // When the parent is a JTable whose model is a TableMap, a full-table change event makes the
	  // view pick up the new rows.
	  if(m_parent != null && m_parent instanceof JTable)
	  {
      JTable tbl = (JTable)m_parent;
      if(tbl.getModel() instanceof TableMap)
      {
        TableMap map = (TableMap)(((JTable)m_parent).getModel());
        map.tableChanged(new TableModelEvent(map));
      }
	  }
	}

	//
	// Returns true if the cell at row and column is editable.
	// Only byte array columns are editable.
	//
	public boolean isCellEditable(int row, int col)
	{
      // The byte[] class is looked up once and cached in byteArrayClass; only columns of that
      // class, such as the map, can be edited.
      if(getColumnClass(col).equals(byteArrayClass != null ? byteArrayClass : (byteArrayClass = classForName("[B"))))
        return true;
      else
      	return false;
	}

	public Object getValueAt(int aRow, int aColumn)
	{
		switch (aColumn)
		{
		case colTranslationMap:
        	// The map value is wrapped in a MaskItem before it reaches the table; every other
        	// column returns the sorter's value unchanged.
        	return new MaskItem(super.getValueAt(aRow, aColumn), true);

		default:
			return super.getValueAt(aRow, aColumn);
		}
	}

	static Class byteArrayClass;
    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

}
