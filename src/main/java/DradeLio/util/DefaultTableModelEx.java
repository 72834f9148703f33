/*
 * A DefaultTableModel that reports each column's class from its first row and allows editing only
 * when switched on and outside the listed read-only rows and columns. It also ignores writes that
 * do not change a cell.
 */
package DradeLio.util;

import javax.swing.table.DefaultTableModel;

public class DefaultTableModelEx extends DefaultTableModel
{
	protected boolean m_allowEdit = false;
	protected int m_cbReadOnlyRows;
	protected int m_ReadOnlyRows[];
	protected int m_cbReadOnlyCols;
	protected int m_ReadOnlyCols[];
	
	public DefaultTableModelEx()
	{
		super();
	}
	
	public DefaultTableModelEx(Object[][] data, Object[] columnNames)
	{
		super(data,columnNames);
	}

    /**
     * Row 0 decides the class, so a Timestamp or Number there selects ComforTable's matching
     * renderer; an empty model or a null in row 0 falls back to the inherited class.
     */
    public Class getColumnClass(int col)
    {
    	if (0 < getRowCount()){
    		Object o = getValueAt(0, col);
    		if (null != o)
    			return o.getClass();
    	}
    	return super.getColumnClass(col);
    }	
	
	
	public void setAllowEdit(boolean allow)
	{
		m_allowEdit = allow;		
	}
	
	public boolean isAllowEdit()
	{
		return m_allowEdit;		
	}

	public boolean isCellEditable(int row, int column)
	{
		if( !isAllowEdit() )
			return false;
		boolean ret = true;
		
		for(int i = 0;i < m_cbReadOnlyRows;i++)
			if( m_ReadOnlyRows[i] == row ){
                ret = false;
                break;
		    }
		
		for(int i = 0;ret && i < m_cbReadOnlyCols;i++)
			if( m_ReadOnlyCols[i] == column ){
				ret = false;
                break;
		    }
		
		return ret;
	}
	
	/**
	 * Copies the first cb entries; a cb larger than the array throws IndexOutOfBoundsException.
	 */
	public void setReadOnlyRows(int cb,int [] rows)
	{
		m_cbReadOnlyRows = cb;
		m_ReadOnlyRows = new int[cb];
		System.arraycopy(rows, 0, m_ReadOnlyRows, 0, cb);
	}
	
	public void setReadOnlyCols(int cb,int [] cols)
	{
		m_cbReadOnlyCols = cb;
		m_ReadOnlyCols = new int[cb];
		System.arraycopy(cols, 0, m_ReadOnlyCols, 0, cb);
	}
	
	public void setValueAt(Object oSet, int row, int col)
	{
		Object o0 = getValueAt(row, col);
		// Equal or both-null values return before the superclass write, so no update event is
		// fired for them.
		if( null == oSet && null == o0 )
			return;
		if( null != oSet && null != o0 && oSet.equals(o0) )
			return;
		super.setValueAt(oSet, row, col);
	}
	
}
