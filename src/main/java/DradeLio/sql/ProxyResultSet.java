package DradeLio.sql;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Time;
import java.sql.Timestamp;

import jdbc.LinJdbc.ResultSetEx;

/**
 * A ResultSet that passes every call to the wrapped ResultSetEx and trims String values it
 * returns.
 */
public class ProxyResultSet implements ResultSet
{
	ResultSetEx rs;
	
	public ProxyResultSet(ResultSetEx rs_) {
		rs = rs_;
	}

	public boolean next() throws SQLException {
		// ResultSetEx is cast to ResultSet for the standard methods, so the wrapped object must
		// implement both.
		return ((ResultSet)rs).next();
	}

	/**
	 * @see java.sql.ResultSet#close()
	 */
	public void close() throws SQLException {
		((ResultSet)rs).close();
	}

	/**
	 * @see java.sql.ResultSet#wasNull()
	 */
	public boolean wasNull() throws SQLException {
		return ((ResultSet)rs).wasNull();
	}

	/**
	 * @see java.sql.ResultSet#getString(int)
	 */
	public String getString(int columnIndex) throws SQLException {
		String str = ((ResultSet)rs).getString(columnIndex);
		// Only String results are trimmed, and null stays null; "ab  " becomes "ab".
		return str != null ? str.trim() : null;
	}

	/**
	 * @see java.sql.ResultSet#getBoolean(int)
	 */
	public boolean getBoolean(int columnIndex) throws SQLException {
		return ((ResultSet)rs).getBoolean(columnIndex);
	}

	/**
	 * @see java.sql.ResultSet#getByte(int)
	 */
	public byte getByte(int columnIndex) throws SQLException {
		return ((ResultSet)rs).getByte(columnIndex);
	}

	/**
	 * @see java.sql.ResultSet#getShort(int)
	 */
	public short getShort(int columnIndex) throws SQLException {
		return ((ResultSet)rs).getShort(columnIndex);
	}

	/**
	 * @see java.sql.ResultSet#getInt(int)
	 */
	public int getInt(int columnIndex) throws SQLException {
		return ((ResultSet)rs).getInt(columnIndex);
	}

	/**
	 * @see java.sql.ResultSet#getLong(int)
	 */
	public long getLong(int columnIndex) throws SQLException {
		return ((ResultSet)rs).getLong(columnIndex);
	}

	/**
	 * @see java.sql.ResultSet#getFloat(int)
	 */
	public float getFloat(int columnIndex) throws SQLException {
		return ((ResultSet)rs).getFloat(columnIndex);
	}

	/**
	 * @see java.sql.ResultSet#getDouble(int)
	 */
	public double getDouble(int columnIndex) throws SQLException {
		return ((ResultSet)rs).getDouble(columnIndex);
	}

	/**
	 * @param scale
	 *            The precision of the returned result
	 * @see java.sql.ResultSet#getBigDecimal(int, int)
	 */
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
		// This passes the scale on to the deprecated form of getBigDecimal unchanged.
		return ((ResultSet)rs).getBigDecimal(columnIndex, scale);
	}

	/**
	 * @see java.sql.ResultSet#getBytes(int)
	 */
	public byte[] getBytes(int columnIndex) throws SQLException {
		return ((ResultSet)rs).getBytes(columnIndex);
	}

	/**
	 * @see java.sql.ResultSet#getDate(int)
	 */
	public Date getDate(int columnIndex) throws SQLException {
		return ((ResultSet)rs).getDate(columnIndex);
	}

	/**
	 * @see java.sql.ResultSet#getTime(int)
	 */
	public Time getTime(int columnIndex) throws SQLException {
		return ((ResultSet)rs).getTime(columnIndex);
	}

	/**
	 * @see java.sql.ResultSet#getTimestamp(int)
	 */
	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		return ((ResultSet)rs).getTimestamp(columnIndex);
	}

	/**
	 * @see java.sql.ResultSet#getAsciiStream(int)
	 */
	public InputStream getAsciiStream(int columnIndex) throws SQLException {
		return ((ResultSet)rs).getAsciiStream(columnIndex);
	}


	/**
	 * @see java.sql.ResultSet#getUnicodeStream(int)
	 */
	public InputStream getUnicodeStream(int columnIndex) throws SQLException {
		return ((ResultSet)rs).getUnicodeStream(columnIndex);
	}

	/**
	 * @see java.sql.ResultSet#getBinaryStream(int)
	 */
	public InputStream getBinaryStream(int columnIndex) throws SQLException {
		return ((ResultSet)rs).getBinaryStream(columnIndex);
	}

	/**
	 * Returns the value of a column in the current row as a String.
	 *
	 * @param columnLabel
	 *            The column name
	 */
	public String getString(String columnLabel) throws SQLException {
		// Lookup by label is trimmed the same way as lookup by index.
		String str = ((ResultSet)rs).getString(columnLabel);
		return str != null ? str.trim() : null;
	}

	/**
	 * Returns the value of a column in the current row as a boolean.
	 *
	 * @param columnLabel
	 *            The column name
	 */
	public boolean getBoolean(String columnLabel) throws SQLException {
		return ((ResultSet)rs).getBoolean(columnLabel);
	}

	/**
	 * Returns the value of a column in the current row as a byte.
	 *
	 * @param columnLabel
	 *            The column name
	 */
	public byte getByte(String columnLabel) throws SQLException {
		return ((ResultSet)rs).getByte(columnLabel);
	}

	/**
	 * Returns the value of a column in the current row as a short.
	 *
	 * @param columnLabel
	 *            The column name
	 */
	public short getShort(String columnLabel) throws SQLException {
		return ((ResultSet)rs).getShort(columnLabel);
	}

	/**
	 * Returns the value of a column in the current row as an int.
	 *
	 * @param columnLabel
	 *            The column name
	 */
	public int getInt(String columnLabel) throws SQLException {
		return ((ResultSet)rs).getInt(columnLabel);
	}

	/**
	 * Returns the value of a column in the current row as a long.
	 *
	 * @param columnLabel
	 *            The column name
	 */
	public long getLong(String columnLabel) throws SQLException {
		return ((ResultSet)rs).getLong(columnLabel);
	}

	/**
	 * Returns the value of a column in the current row as a float.
	 *
	 * @param columnLabel
	 *            The column name
	 */
	public float getFloat(String columnLabel) throws SQLException {
		return ((ResultSet)rs).getFloat(columnLabel);
	}

	/**
	 * Returns the value of a column in the current row as a double.
	 *
	 * @param columnLabel
	 *            The column name
	 */
	public double getDouble(String columnLabel) throws SQLException {
		return ((ResultSet)rs).getDouble(columnLabel);
	}

	/**
	 * Returns the value of a column in the current row as a BigDecimal.
	 *
	 * @param columnLabel
	 *            The column name
	 * @param scale
	 *            The precision of the returned result
	 */
	public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
		return ((ResultSet)rs).getBigDecimal(columnLabel, scale);
	}

	/**
	 * Returns the value of a column in the current row as a byte array.
	 *
	 * @param columnLabel
	 *            The column name
	 */
	public byte[] getBytes(String columnLabel) throws SQLException {
		return ((ResultSet)rs).getBytes(columnLabel);
	}

	/**
	 * Returns the value of a column in the current row as a java.sql.Date.
	 *
	 * @param columnLabel
	 *            The column name
	 */
	public Date getDate(String columnLabel) throws SQLException {
		return ((ResultSet)rs).getDate(columnLabel);
	}

	/**
	 * Returns the value of a column in the current row as a java.sql.Time.
	 *
	 * @param columnLabel
	 *            the column name
	 */
	public Time getTime(String columnLabel) throws SQLException {
		return ((ResultSet)rs).getTime(columnLabel);
	}

	/**
	 * Returns the value of a column in the current row as a java.sql.Timestamp.
	 *
	 * @param columnLabel
	 *            the column name
	 */
	public Timestamp getTimestamp(String columnLabel) throws SQLException {
		return ((ResultSet)rs).getTimestamp(columnLabel);
	}

	/**
	 * Returns the value of a column in the current row as a stream of ASCII characters. The value can then be read in chunks from the stream. This method is
	 * particularly suitable for retrieving large LONGVARCHAR values.
	 *
	 * @param columnLabel
	 *            the column name
	 */
	public InputStream getAsciiStream(String columnLabel) throws SQLException {
		return ((ResultSet)rs).getAsciiStream(columnLabel);
	}

	/**
	 * Returns the value of a column in the current row as a stream of two-byte Unicode characters. The first byte is the high byte; the second byte is the low byte.
	 * 
	 * The value can then be read in chunks from the stream. This method is particularly suitable for retrieving large LONGVARCHAR values.
	 *
	 * @param columnLabel
	 *            the column name
	 */
	public InputStream getUnicodeStream(String columnLabel) throws SQLException {
		return ((ResultSet)rs).getUnicodeStream(columnLabel);
	}

	/**
	 * Returns the value of a column in the current row as a stream of uninterpreted bytes. The value can then be read in chunks from the stream. This method is
	 * particularly suitable for retrieving large LONGVARBINARY values.
	 *
	 * @param columnLabel
	 *            the column name
	 */
	public InputStream getBinaryStream(String columnLabel) throws SQLException {
		return ((ResultSet)rs).getBinaryStream(columnLabel);
	}

	/**
	 * @see java.sql.ResultSet#getWarnings()
	 */
	public SQLWarning getWarnings() throws SQLException {
		return ((ResultSet)rs).getWarnings();
	}

	/**
	 * @see java.sql.ResultSet#clearWarnings()
	 */
	public void clearWarnings() throws SQLException {
		((ResultSet)rs).clearWarnings();
	}

	/**
	 * @see java.sql.ResultSet#getCursorName()
	 */
	public String getCursorName() throws SQLException {
		return ((ResultSet)rs).getCursorName();

	}

	/**
	  * @see java.sql.ResultSet#getMetaData()
	  */
	public ResultSetMetaData getMetaData() throws SQLException {
		return ((ResultSet)rs).getMetaData();
	}

	/**
	 * Returns the value of a column in the current row as a Java object. This method uses the given column index to reference the column.
	 * 
	 * <p>
	 * This method returns the value of the given column as a Java object. The type of the Java object will be the default Java object type corresponding to the
	 * column's SQL type.
	 * 
	 * @param columnIndex
	 *            The column index
	 */
	public Object getObject(int columnIndex) throws SQLException {
		// A String returned by getObject is trimmed; any other object is returned as it is.
		Object obj = ((ResultSet)rs).getObject(columnIndex);
		if(obj instanceof String)
			return ((String)obj).trim();
		return obj;
	}

		/**
		 * Returns the value of a column in the current row as a Java object. This method uses the given column label to reference the column.
		 * 
		 * <p>
		 * This method returns the value of the given column as a Java object. The type of the Java object will be the default Java object type corresponding to the
		 * column's SQL type.
		 * 
		 * @param columnLabel
		 *            The column name
		 */
	public Object getObject(String columnLabel) throws SQLException {
		Object obj = ((ResultSet)rs).getObject(columnLabel);
		if(obj instanceof String)
			return ((String)obj).trim();
		return obj;
	}

	/**
	 * Maps a column name to a column index
	 * 
	 * @param columnLabel
	 *            The name of the column
	 */
	public int findColumn(String columnLabel) throws SQLException {
		return ((ResultSet)rs).findColumn(columnLabel);
	}

	/**
	 * Returns the number of rows
	 */
	public int getRowCount() throws SQLException {
		// getRowCount and the cursor moves below call the ResultSetEx methods directly, without
		// casting to ResultSet.
		return rs.getRowCount();
	}

	/**
	 * Moves the cursor to the previous row in this ResultSet
	 * 
	 * @return true if the new current is valid; false if there are no more rows
	 */
	public boolean previous() throws SQLException {
		// ParametersDlg uses previous to step its metadata cursor back one row, so the wrapped set
		// must support moving backwards.
		return rs.previous();
	}
	
	
	/**
	 * Moves the cursor to the first row in this ResultSet
	 * 
	 * @return true if the cursor is on a valid row; false if there are no rows in the result set
	 */
	public boolean first() throws SQLException {
		return rs.first();
	}
	
	/**
	 * Moves the cursor to the last row in this ResultSet
	 * 
	 * @return true if the cursor is on a valid row; false if there are no rows in the result set
	 */
	public boolean last() throws SQLException {
		return rs.last();
	}
	
	/**
	 * Moves the cursor of this ResultSet by the given number of rows, either positive or negative.
	 * @param row
	 *            the offset from the current row
	 * @return true if the cursor is on a valid row; false otherwise
	 */
	public boolean relative(int row) throws SQLException {
		return rs.relative(row);
	}

	/**
	 * Moves the cursor to the given row number in this ResultSet.
	 * @param row
	 *            the row number to go to
	 */
	public boolean absolute(int row) throws SQLException {
		// Row numbers are passed to absolute unchanged.
		return rs.absolute(row);
	}

	/**
	 * Returns the current row number
	 */
	public int getRow() throws SQLException {
		return rs.getRow();
	}
	
	/**
	 * Moves the cursor to the front of this ResultSet, just before the first row.
	 */
	public void beforeFirst() throws SQLException {
		rs.beforeFirst();
	}

	/**
	 *  Moves the cursor to the end of this ResultSet, just after the last row.
	 */
	public void afterLast() throws SQLException {
		rs.afterLast();
	}

	/**
	 * Returns whether the cursor is on the first row of this ResultSet.
	 * 
	 * @return true if the cursor is on the first row; false otherwise or if there are no rows.
	 */
	public boolean isFirst() throws SQLException {
		return rs.isFirst();
	}

	/**
	 * Returns whether the cursor is on the last row of this ResultSet.
	 * 
	 * @return true if the cursor is on the last row; false otherwise or if there are no rows.
	 */
	public boolean isLast() throws SQLException {
		return rs.isLast();
	}

	/**
	 * Returns whether the cursor is before the first row in this ResultSet.
	 * 
	 * @return true if is before the first row; false otherwise or if there are no rows.
	 */
	public boolean isBeforeFirst() throws SQLException {
		return rs.isBeforeFirst();
	}

	/**
	 * Returns whether the cursor is after the last row in this ResultSet.
	 * 
	 * @return true if is after the last row; false otherwise or if there are no rows.
	 */
	public boolean isAfterLast() throws SQLException {
		return rs.isAfterLast();
	}

	/**
	 * Enables or disables trim of String
	 */
	public void enableTrim(boolean trim) {
		// This sets trimming on the wrapped set itself; the String results returned here are
		// trimmed whatever this is set to.
		rs.enableTrim(trim);
	}

	// The methods of JDBC 2.0 to 4.1 are handed on to the wrapped result set.
	public void cancelRowUpdates() throws java.sql.SQLException {
		rs.cancelRowUpdates();
	}
	public void deleteRow() throws java.sql.SQLException {
		rs.deleteRow();
	}
	public java.sql.Array getArray(String p0) throws java.sql.SQLException {
		return rs.getArray(p0);
	}
	public java.sql.Array getArray(int p0) throws java.sql.SQLException {
		return rs.getArray(p0);
	}
	public java.math.BigDecimal getBigDecimal(String p0) throws java.sql.SQLException {
		return rs.getBigDecimal(p0);
	}
	public java.math.BigDecimal getBigDecimal(int p0) throws java.sql.SQLException {
		return rs.getBigDecimal(p0);
	}
	public java.sql.Blob getBlob(String p0) throws java.sql.SQLException {
		return rs.getBlob(p0);
	}
	public java.sql.Blob getBlob(int p0) throws java.sql.SQLException {
		return rs.getBlob(p0);
	}
	public java.io.Reader getCharacterStream(String p0) throws java.sql.SQLException {
		return rs.getCharacterStream(p0);
	}
	public java.io.Reader getCharacterStream(int p0) throws java.sql.SQLException {
		return rs.getCharacterStream(p0);
	}
	public java.sql.Clob getClob(String p0) throws java.sql.SQLException {
		return rs.getClob(p0);
	}
	public java.sql.Clob getClob(int p0) throws java.sql.SQLException {
		return rs.getClob(p0);
	}
	public int getConcurrency() throws java.sql.SQLException {
		return rs.getConcurrency();
	}
	public java.sql.Date getDate(String p0, java.util.Calendar p1) throws java.sql.SQLException {
		return rs.getDate(p0, p1);
	}
	public java.sql.Date getDate(int p0, java.util.Calendar p1) throws java.sql.SQLException {
		return rs.getDate(p0, p1);
	}
	public int getFetchDirection() throws java.sql.SQLException {
		return rs.getFetchDirection();
	}
	public int getFetchSize() throws java.sql.SQLException {
		return rs.getFetchSize();
	}
	public int getHoldability() throws java.sql.SQLException {
		return rs.getHoldability();
	}
	public java.io.Reader getNCharacterStream(String p0) throws java.sql.SQLException {
		return rs.getNCharacterStream(p0);
	}
	public java.io.Reader getNCharacterStream(int p0) throws java.sql.SQLException {
		return rs.getNCharacterStream(p0);
	}
	public java.sql.NClob getNClob(String p0) throws java.sql.SQLException {
		return rs.getNClob(p0);
	}
	public java.sql.NClob getNClob(int p0) throws java.sql.SQLException {
		return rs.getNClob(p0);
	}
	public String getNString(String p0) throws java.sql.SQLException {
		return rs.getNString(p0);
	}
	public String getNString(int p0) throws java.sql.SQLException {
		return rs.getNString(p0);
	}
	public <T> T getObject(String p0, Class<T> p1) throws java.sql.SQLException {
		return rs.getObject(p0, p1);
	}
	public Object getObject(String p0, java.util.Map<String, Class<?>> p1) throws java.sql.SQLException {
		return rs.getObject(p0, p1);
	}
	public <T> T getObject(int p0, Class<T> p1) throws java.sql.SQLException {
		return rs.getObject(p0, p1);
	}
	public Object getObject(int p0, java.util.Map<String, Class<?>> p1) throws java.sql.SQLException {
		return rs.getObject(p0, p1);
	}
	public java.sql.Ref getRef(String p0) throws java.sql.SQLException {
		return rs.getRef(p0);
	}
	public java.sql.Ref getRef(int p0) throws java.sql.SQLException {
		return rs.getRef(p0);
	}
	public java.sql.RowId getRowId(String p0) throws java.sql.SQLException {
		return rs.getRowId(p0);
	}
	public java.sql.RowId getRowId(int p0) throws java.sql.SQLException {
		return rs.getRowId(p0);
	}
	public java.sql.SQLXML getSQLXML(String p0) throws java.sql.SQLException {
		return rs.getSQLXML(p0);
	}
	public java.sql.SQLXML getSQLXML(int p0) throws java.sql.SQLException {
		return rs.getSQLXML(p0);
	}
	public java.sql.Statement getStatement() throws java.sql.SQLException {
		return rs.getStatement();
	}
	public java.sql.Time getTime(String p0, java.util.Calendar p1) throws java.sql.SQLException {
		return rs.getTime(p0, p1);
	}
	public java.sql.Time getTime(int p0, java.util.Calendar p1) throws java.sql.SQLException {
		return rs.getTime(p0, p1);
	}
	public java.sql.Timestamp getTimestamp(String p0, java.util.Calendar p1) throws java.sql.SQLException {
		return rs.getTimestamp(p0, p1);
	}
	public java.sql.Timestamp getTimestamp(int p0, java.util.Calendar p1) throws java.sql.SQLException {
		return rs.getTimestamp(p0, p1);
	}
	public int getType() throws java.sql.SQLException {
		return rs.getType();
	}
	public java.net.URL getURL(String p0) throws java.sql.SQLException {
		return rs.getURL(p0);
	}
	public java.net.URL getURL(int p0) throws java.sql.SQLException {
		return rs.getURL(p0);
	}
	public void insertRow() throws java.sql.SQLException {
		rs.insertRow();
	}
	public boolean isClosed() throws java.sql.SQLException {
		return rs.isClosed();
	}
	public boolean isWrapperFor(Class<?> p0) throws java.sql.SQLException {
		return rs.isWrapperFor(p0);
	}
	public void moveToCurrentRow() throws java.sql.SQLException {
		rs.moveToCurrentRow();
	}
	public void moveToInsertRow() throws java.sql.SQLException {
		rs.moveToInsertRow();
	}
	public void refreshRow() throws java.sql.SQLException {
		rs.refreshRow();
	}
	public boolean rowDeleted() throws java.sql.SQLException {
		return rs.rowDeleted();
	}
	public boolean rowInserted() throws java.sql.SQLException {
		return rs.rowInserted();
	}
	public boolean rowUpdated() throws java.sql.SQLException {
		return rs.rowUpdated();
	}
	public void setFetchDirection(int p0) throws java.sql.SQLException {
		rs.setFetchDirection(p0);
	}
	public void setFetchSize(int p0) throws java.sql.SQLException {
		rs.setFetchSize(p0);
	}
	public <T> T unwrap(Class<T> p0) throws java.sql.SQLException {
		return rs.unwrap(p0);
	}
	public void updateArray(String p0, java.sql.Array p1) throws java.sql.SQLException {
		rs.updateArray(p0, p1);
	}
	public void updateArray(int p0, java.sql.Array p1) throws java.sql.SQLException {
		rs.updateArray(p0, p1);
	}
	public void updateAsciiStream(String p0, java.io.InputStream p1) throws java.sql.SQLException {
		rs.updateAsciiStream(p0, p1);
	}
	public void updateAsciiStream(String p0, java.io.InputStream p1, int p2) throws java.sql.SQLException {
		rs.updateAsciiStream(p0, p1, p2);
	}
	public void updateAsciiStream(String p0, java.io.InputStream p1, long p2) throws java.sql.SQLException {
		rs.updateAsciiStream(p0, p1, p2);
	}
	public void updateAsciiStream(int p0, java.io.InputStream p1) throws java.sql.SQLException {
		rs.updateAsciiStream(p0, p1);
	}
	public void updateAsciiStream(int p0, java.io.InputStream p1, int p2) throws java.sql.SQLException {
		rs.updateAsciiStream(p0, p1, p2);
	}
	public void updateAsciiStream(int p0, java.io.InputStream p1, long p2) throws java.sql.SQLException {
		rs.updateAsciiStream(p0, p1, p2);
	}
	public void updateBigDecimal(String p0, java.math.BigDecimal p1) throws java.sql.SQLException {
		rs.updateBigDecimal(p0, p1);
	}
	public void updateBigDecimal(int p0, java.math.BigDecimal p1) throws java.sql.SQLException {
		rs.updateBigDecimal(p0, p1);
	}
	public void updateBinaryStream(String p0, java.io.InputStream p1) throws java.sql.SQLException {
		rs.updateBinaryStream(p0, p1);
	}
	public void updateBinaryStream(String p0, java.io.InputStream p1, int p2) throws java.sql.SQLException {
		rs.updateBinaryStream(p0, p1, p2);
	}
	public void updateBinaryStream(String p0, java.io.InputStream p1, long p2) throws java.sql.SQLException {
		rs.updateBinaryStream(p0, p1, p2);
	}
	public void updateBinaryStream(int p0, java.io.InputStream p1) throws java.sql.SQLException {
		rs.updateBinaryStream(p0, p1);
	}
	public void updateBinaryStream(int p0, java.io.InputStream p1, int p2) throws java.sql.SQLException {
		rs.updateBinaryStream(p0, p1, p2);
	}
	public void updateBinaryStream(int p0, java.io.InputStream p1, long p2) throws java.sql.SQLException {
		rs.updateBinaryStream(p0, p1, p2);
	}
	public void updateBlob(String p0, java.sql.Blob p1) throws java.sql.SQLException {
		rs.updateBlob(p0, p1);
	}
	public void updateBlob(String p0, java.io.InputStream p1) throws java.sql.SQLException {
		rs.updateBlob(p0, p1);
	}
	public void updateBlob(String p0, java.io.InputStream p1, long p2) throws java.sql.SQLException {
		rs.updateBlob(p0, p1, p2);
	}
	public void updateBlob(int p0, java.sql.Blob p1) throws java.sql.SQLException {
		rs.updateBlob(p0, p1);
	}
	public void updateBlob(int p0, java.io.InputStream p1) throws java.sql.SQLException {
		rs.updateBlob(p0, p1);
	}
	public void updateBlob(int p0, java.io.InputStream p1, long p2) throws java.sql.SQLException {
		rs.updateBlob(p0, p1, p2);
	}
	public void updateBoolean(String p0, boolean p1) throws java.sql.SQLException {
		rs.updateBoolean(p0, p1);
	}
	public void updateBoolean(int p0, boolean p1) throws java.sql.SQLException {
		rs.updateBoolean(p0, p1);
	}
	public void updateByte(String p0, byte p1) throws java.sql.SQLException {
		rs.updateByte(p0, p1);
	}
	public void updateByte(int p0, byte p1) throws java.sql.SQLException {
		rs.updateByte(p0, p1);
	}
	public void updateBytes(String p0, byte[] p1) throws java.sql.SQLException {
		rs.updateBytes(p0, p1);
	}
	public void updateBytes(int p0, byte[] p1) throws java.sql.SQLException {
		rs.updateBytes(p0, p1);
	}
	public void updateCharacterStream(String p0, java.io.Reader p1) throws java.sql.SQLException {
		rs.updateCharacterStream(p0, p1);
	}
	public void updateCharacterStream(String p0, java.io.Reader p1, int p2) throws java.sql.SQLException {
		rs.updateCharacterStream(p0, p1, p2);
	}
	public void updateCharacterStream(String p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
		rs.updateCharacterStream(p0, p1, p2);
	}
	public void updateCharacterStream(int p0, java.io.Reader p1) throws java.sql.SQLException {
		rs.updateCharacterStream(p0, p1);
	}
	public void updateCharacterStream(int p0, java.io.Reader p1, int p2) throws java.sql.SQLException {
		rs.updateCharacterStream(p0, p1, p2);
	}
	public void updateCharacterStream(int p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
		rs.updateCharacterStream(p0, p1, p2);
	}
	public void updateClob(String p0, java.sql.Clob p1) throws java.sql.SQLException {
		rs.updateClob(p0, p1);
	}
	public void updateClob(String p0, java.io.Reader p1) throws java.sql.SQLException {
		rs.updateClob(p0, p1);
	}
	public void updateClob(String p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
		rs.updateClob(p0, p1, p2);
	}
	public void updateClob(int p0, java.sql.Clob p1) throws java.sql.SQLException {
		rs.updateClob(p0, p1);
	}
	public void updateClob(int p0, java.io.Reader p1) throws java.sql.SQLException {
		rs.updateClob(p0, p1);
	}
	public void updateClob(int p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
		rs.updateClob(p0, p1, p2);
	}
	public void updateDate(String p0, java.sql.Date p1) throws java.sql.SQLException {
		rs.updateDate(p0, p1);
	}
	public void updateDate(int p0, java.sql.Date p1) throws java.sql.SQLException {
		rs.updateDate(p0, p1);
	}
	public void updateDouble(String p0, double p1) throws java.sql.SQLException {
		rs.updateDouble(p0, p1);
	}
	public void updateDouble(int p0, double p1) throws java.sql.SQLException {
		rs.updateDouble(p0, p1);
	}
	public void updateFloat(String p0, float p1) throws java.sql.SQLException {
		rs.updateFloat(p0, p1);
	}
	public void updateFloat(int p0, float p1) throws java.sql.SQLException {
		rs.updateFloat(p0, p1);
	}
	public void updateInt(String p0, int p1) throws java.sql.SQLException {
		rs.updateInt(p0, p1);
	}
	public void updateInt(int p0, int p1) throws java.sql.SQLException {
		rs.updateInt(p0, p1);
	}
	public void updateLong(String p0, long p1) throws java.sql.SQLException {
		rs.updateLong(p0, p1);
	}
	public void updateLong(int p0, long p1) throws java.sql.SQLException {
		rs.updateLong(p0, p1);
	}
	public void updateNCharacterStream(String p0, java.io.Reader p1) throws java.sql.SQLException {
		rs.updateNCharacterStream(p0, p1);
	}
	public void updateNCharacterStream(String p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
		rs.updateNCharacterStream(p0, p1, p2);
	}
	public void updateNCharacterStream(int p0, java.io.Reader p1) throws java.sql.SQLException {
		rs.updateNCharacterStream(p0, p1);
	}
	public void updateNCharacterStream(int p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
		rs.updateNCharacterStream(p0, p1, p2);
	}
	public void updateNClob(String p0, java.sql.NClob p1) throws java.sql.SQLException {
		rs.updateNClob(p0, p1);
	}
	public void updateNClob(String p0, java.io.Reader p1) throws java.sql.SQLException {
		rs.updateNClob(p0, p1);
	}
	public void updateNClob(String p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
		rs.updateNClob(p0, p1, p2);
	}
	public void updateNClob(int p0, java.sql.NClob p1) throws java.sql.SQLException {
		rs.updateNClob(p0, p1);
	}
	public void updateNClob(int p0, java.io.Reader p1) throws java.sql.SQLException {
		rs.updateNClob(p0, p1);
	}
	public void updateNClob(int p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
		rs.updateNClob(p0, p1, p2);
	}
	public void updateNString(String p0, String p1) throws java.sql.SQLException {
		rs.updateNString(p0, p1);
	}
	public void updateNString(int p0, String p1) throws java.sql.SQLException {
		rs.updateNString(p0, p1);
	}
	public void updateNull(String p0) throws java.sql.SQLException {
		rs.updateNull(p0);
	}
	public void updateNull(int p0) throws java.sql.SQLException {
		rs.updateNull(p0);
	}
	public void updateObject(String p0, Object p1) throws java.sql.SQLException {
		rs.updateObject(p0, p1);
	}
	public void updateObject(String p0, Object p1, int p2) throws java.sql.SQLException {
		rs.updateObject(p0, p1, p2);
	}
	public void updateObject(int p0, Object p1) throws java.sql.SQLException {
		rs.updateObject(p0, p1);
	}
	public void updateObject(int p0, Object p1, int p2) throws java.sql.SQLException {
		rs.updateObject(p0, p1, p2);
	}
	public void updateRef(String p0, java.sql.Ref p1) throws java.sql.SQLException {
		rs.updateRef(p0, p1);
	}
	public void updateRef(int p0, java.sql.Ref p1) throws java.sql.SQLException {
		rs.updateRef(p0, p1);
	}
	public void updateRow() throws java.sql.SQLException {
		rs.updateRow();
	}
	public void updateRowId(String p0, java.sql.RowId p1) throws java.sql.SQLException {
		rs.updateRowId(p0, p1);
	}
	public void updateRowId(int p0, java.sql.RowId p1) throws java.sql.SQLException {
		rs.updateRowId(p0, p1);
	}
	public void updateSQLXML(String p0, java.sql.SQLXML p1) throws java.sql.SQLException {
		rs.updateSQLXML(p0, p1);
	}
	public void updateSQLXML(int p0, java.sql.SQLXML p1) throws java.sql.SQLException {
		rs.updateSQLXML(p0, p1);
	}
	public void updateShort(String p0, short p1) throws java.sql.SQLException {
		rs.updateShort(p0, p1);
	}
	public void updateShort(int p0, short p1) throws java.sql.SQLException {
		rs.updateShort(p0, p1);
	}
	public void updateString(String p0, String p1) throws java.sql.SQLException {
		rs.updateString(p0, p1);
	}
	public void updateString(int p0, String p1) throws java.sql.SQLException {
		rs.updateString(p0, p1);
	}
	public void updateTime(String p0, java.sql.Time p1) throws java.sql.SQLException {
		rs.updateTime(p0, p1);
	}
	public void updateTime(int p0, java.sql.Time p1) throws java.sql.SQLException {
		rs.updateTime(p0, p1);
	}
	public void updateTimestamp(String p0, java.sql.Timestamp p1) throws java.sql.SQLException {
		rs.updateTimestamp(p0, p1);
	}
	public void updateTimestamp(int p0, java.sql.Timestamp p1) throws java.sql.SQLException {
		rs.updateTimestamp(p0, p1);
	}
}
