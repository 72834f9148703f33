/*
 * Presents a ResultSetEx as a Swing table model, reading rows on demand by absolute position and
 * keeping them in a Queue of CashRow objects whose maximum size is the cache size, 30 by default.
 * Create, called directly or by a constructor, records the metadata, column and row counts and
 * builds that cache. getValueAt turns a 0-based table row into a 1-based result-set row, looks it
 * up in the cache and on a miss fills a new CashRow with FillCashRow. An optional leading
 * row-number column shifts every other column index by one. When a connection and positive row-id
 * column are given, LONGVARBINARY cells become ProxyBlobStream objects instead of copied bytes.
 */
package DradeLio.sql;

import DradeLio.util.RefreshTableModelEvent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

import javax.swing.table.AbstractTableModel;

import jdbc.LinJdbc.ResultSetEx;

public class LinterTableModel extends AbstractTableModel
{
        public static final int MAX_BLOB_VISIBLE_SIZE = 5000;
        /**
         * Default maximum number of cached rows, used by the constructors and Create overloads
         * without a size argument.
         */
        public static final int MAX_CASH_SIZE = 30;
        protected int m_rowCount;
	protected int m_currentRow;
	protected int m_colCount;
	protected ResultSetEx m_rs;
	protected ResultSetMetaData m_md;
	protected Queue m_cash;
	protected boolean   	m_allowRowNumeration = false;
        protected Connection m_conn;
        protected String m_tableOwner;
        protected String m_fullTableName;
        /**
         * 1-based result-set column read with getLong to identify a row for ProxyBlobStream; a
         * value of 0 or less turns the proxy off.
         */
        protected int m_rowIdPos;

	/**
	 * Leaves every field unset, so Create must be called before the model is read, or getValueAt
	 * and getColumnClass find null fields.
	 */
	public LinterTableModel()
	{
        }

	public LinterTableModel(ResultSetEx rs)
	{
		Create(rs, MAX_CASH_SIZE);
	}

	public LinterTableModel(ResultSetEx rs, int cashSize)
	{
		Create(rs, cashSize);
	}

        public LinterTableModel(Connection conn, String fullTableName, int rowIdPos, ResultSetEx rs)
        {
            this(conn, fullTableName, rowIdPos, rs, MAX_CASH_SIZE);
        }

        public LinterTableModel(Connection conn, String fullTableName, int rowIdPos, ResultSetEx rs, int cashSize)
        {
            m_conn = conn;
            m_fullTableName = fullTableName;
            m_rowIdPos = rowIdPos;
            Create(rs, cashSize);
        }

        public void Create(ResultSetEx rs)
	{
		Create(rs, MAX_CASH_SIZE);
	}

	public void Create(ResultSetEx rs, int cashSize)
	{
            // Synchronized on the model so the synchronized getters and FillCashRow never see the
            // fields half set.
            synchronized(this)
            {
                try
                {
                        m_rs = rs;
                        m_md = ((ResultSet)m_rs).getMetaData();
                        m_colCount = m_md.getColumnCount();
                        // Any exception in these steps is swallowed, leaving the fields assigned
                        // so far and possibly no cache.
                        m_rowCount = m_rs.getRowCount();
                        ((ResultSet)m_rs).next();
                        CreateCash(cashSize);
                }
                catch(Exception e)
                {
                }
            }
	}

	public synchronized int getRowCount()
	{
		return m_rowCount;
	}

	public synchronized int getColumnCount()
	{
        	// The extra first column holds the row number when numbering is on.
        	if(m_allowRowNumeration)
        		return m_colCount + 1;
            	return m_colCount;
	}

	public String getColumnName(int column)
	{
            if(m_allowRowNumeration)
            {
            	if(column == 0)
            		return "N";
            	column--;
            }
            if(column>=0 && column<=m_colCount)
            {
                try
                {
                    // Metadata columns are 1-based; with numbering on, table column 2 becomes data
                    // index 1 and metadata column 2. A SQLException is printed and null returned.
                    return m_md.getColumnName(column + 1);
                }
                catch(SQLException e)
                {
                        e.printStackTrace();
                }
            }
            return null;
	}

	public Class getColumnClass(int column)
	{
        	if(m_allowRowNumeration)
        	{
         		if(column == 0)
         			return String.class;
		        column--;
        	}
		try
		{
			int colType = m_md.getColumnType(column + 1);
			// The SQL type code is mapped to a Java class by SqlUtils; a metadata error yields
			// null.
			return SqlUtils.getColumnClass(colType);
		}
		catch(SQLException e)
		{
		}
		return null;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		// AbstractTableModel answers false for every cell, so the table itself never starts an
		// edit through setValueAt.
		return super.isCellEditable(rowIndex, columnIndex);
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		try
		{
                	if (m_allowRowNumeration)
                	{
                        	if (columnIndex == 0)
                                	return new Integer(rowIndex + 1).toString();
                        	columnIndex--;
                	}
			// Example with numbering on: rowIndex 4, columnIndex 1 reads data column 0 of
			// result-set row 5, while columnIndex 0 returns "5".
			if(rowIndex<0 || rowIndex>=m_rowCount || columnIndex<0 || columnIndex>=m_colCount)
				return null;
			CashRow cashRow = (CashRow)m_cash.find(rowIndex + 1);
			if (cashRow == null)
                            cashRow = FillCash(rowIndex + 1);
			Object value = cashRow.getValue(columnIndex);
			return value;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	public void invalidateRow(int rowIndex)
	{
		CashRow cashRow = (CashRow)m_cash.find(rowIndex+1);
		// Only a row already in the cache is re-read; an uncached row is read fresh on its next
		// access anyway.
		if (cashRow != null)
                    FillCashRow(rowIndex + 1, cashRow);
	}

	public void setAllowRowNumeration(boolean allow)
	{
		m_allowRowNumeration = allow;
	}

	public boolean getAllowRowNumeration()
	{
		return m_allowRowNumeration;
	}

	protected void CreateCash(int cashSize)
	{
		m_cash = new Queue();
		m_cash.setMaxSize(cashSize);
	}

        protected CashRow FillCash(int row)
        {
                CashRow res = new CashRow(row, m_colCount);
                FillCashRow(row, res);
                m_cash.add(res);
                return res;
        }

	protected synchronized boolean FillCashRow(int row, CashRow cashRow)
	{
                try
                {
                        Object kanal = null;
                        // Moves the cursor to the 1-based row before reading every column.
                        m_rs.absolute(row);
                        for (int i=0; i<m_colCount; i++)
                        {
                                Object obj;
                                int type = m_md.getColumnType(i + 1);
                                if(type == 
                                    Types.LONGVARBINARY) 
                                {
                                    if(m_conn != null && m_rowIdPos > 0)
                                    {
                                        // The blob is not read here; the proxy gets the
                                        // connection, table name, column name and the row id from
                                        // column m_rowIdPos.
                                        obj = new ProxyBlobStream(m_conn, m_fullTableName, 
                                            m_md.getColumnName(i + 1), ((ResultSet)m_rs).getLong(m_rowIdPos));
                                    }
                                    else if(((ResultSet)m_rs).getBinaryStream(i + 1) == null)
                                    {
                                        obj = null;
                                    }
                                    else
                                    {
                                        InputStream bis = ((ResultSet)m_rs).getBinaryStream(i + 1);
                                        int available = bis.available();
                                        // The buffer is sized once from available() on the first
                                        // stream, so bytes beyond that count are not kept.
                                        byte[] buffer = new byte[available];
                                        try
                                        {
                                            int nread = 0;
                                            // the stream is reopened for each 4K chunk and positioned by skipping
                                            do{
                                                bis.close();
                                                bis = ((ResultSet)m_rs).getBinaryStream(i + 1);
                                                bis.mark(4096);
                                                bis.skip(nread * 4096);
                                                int min = Math.min(4096, bis.available());
                                                // Each pass reads at offset nread times 4096; if
                                                // available() reports the bytes left, 10000 bytes
                                                // are read as 4096, 4096 and 1808 before the loop
                                                // stops.
                                                bis.read(buffer, nread++ * 4096, min);
                                            }while(bis.available() > 0);
                                        }
                                        catch(IOException e)
                                        {
                                        }
                                        // An IOException ends reading early, and the partly filled
                                        // buffer is still wrapped as the cell value.
                                        obj = new ByteArrayInputStream(buffer);
                                    }
                                }
                                else
                                {
                                        obj = ((ResultSet)m_rs).getObject(i + 1);
                                }
                                cashRow.setValue(i, obj);
                        }
                }
                catch(Exception e)
                {
                        if (m_allowRowNumeration)
                                cashRow.setValue(0, new Integer(row));
                        for (int i=1; i<m_colCount; i++ )
                        {
                                cashRow.setValue(i, null);
                        }
                        // After the values from index 1 on are set to null, listeners get a
                        // RefreshTableModelEvent and the caller gets false.
                        fireTableChanged(new RefreshTableModelEvent(this));
                        return false;
                }
		return true;
	}


        public void setValueAt(Object aValue, int nRow, int nCol)
        {
      		// Changes only a row that is in the cache and only its cached copy; nothing is written
      		// to the result set, no change event is fired, and invalidateRow or eviction loses the
      		// value.
      		CashRow cashRow = (CashRow)m_cash.find(nRow+1);
                if (cashRow != null)
                {
                    if(m_allowRowNumeration)
                        nCol--;
                    if(nCol<0 || nCol>=m_colCount)
                        return;
                    cashRow.setValue(nCol, aValue);
                    return;
                }
                return;
        }
}
