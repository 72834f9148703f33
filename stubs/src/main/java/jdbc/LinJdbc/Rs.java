/* Stand-in for the vendor JDBC driver jdbc.LinJdbc, which cannot be had: written from the program's callers, works on H2. */
package jdbc.LinJdbc;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Every result set the driver hands out: a scrollable H2 result that knows its row count and,
 * after enableTrim(true), strips the blank padding of CHAR values. A NULL BLOB reads as an empty
 * stream, as the server's driver gives it.
 */
class Rs implements ResultSetEx {
	/**
	 * The H2 result every call goes to. It must be scrollable, because getRowCount uses last() and
	 * absolute(), and a forward-only java.sql.ResultSet refuses these with an SQLException.
	 */
	ResultSet m_rs;
	java.sql.Statement m_stmt;
	boolean m_trim;
	boolean[] m_char;
	/**
	 * The row count, cached by the first getRowCount and -1 until then. It is never reset, so rows
	 * that change afterwards are not counted again.
	 */
	int m_rows = -1;

	Rs(ResultSet rs, java.sql.Statement stmt, boolean trim) {
		m_rs = rs;
		m_stmt = stmt;
		m_trim = trim;
	}

	public int getRowCount() throws SQLException {
		if(m_rows < 0){
			// Row 0 means the cursor is either before the first row or after the last, so
			// isAfterLast tells the two apart and the cursor goes back to the same side. Example:
			// on row 3 of 10, last() gives 10, then absolute(3) returns to row 3. On an empty
			// result last() is false, the count is 0 and the cursor goes back before the first
			// row.
			int row = m_rs.getRow();
			boolean after = row == 0 && m_rs.isAfterLast();
			m_rows = m_rs.last() ? m_rs.getRow() : 0;
			if(row > 0) m_rs.absolute(row);
			else if(after) m_rs.afterLast();
			else m_rs.beforeFirst();
		}
		return m_rows;
	}
	public void enableTrim(boolean trim) {
		m_trim = trim;
	}
	/**
	 * Only CHAR and NCHAR columns are trimmed, and only trailing blanks are stripped. These
	 * columns are found from H2's own metadata, not the mapped RsMeta types. Other types and nulls
	 * pass through unchanged. Example: 'AB  ' becomes 'AB', and '   ' becomes the empty string.
	 */
	Object trim(int i, Object v) throws SQLException {
		if(!m_trim || !(v instanceof String)) return v;
		if(m_char == null){
			java.sql.ResultSetMetaData md = m_rs.getMetaData();
			// Indexed by the 1-based column number, so slot 0 stays unused. The array is filled
			// once, on the first String read while trimming is on.
			m_char = new boolean[md.getColumnCount() + 1];
			for(int k = 1; k < m_char.length; k++) m_char[k] = md.getColumnType(k) == java.sql.Types.CHAR || md.getColumnType(k) == java.sql.Types.NCHAR;
		}
		if(!m_char[i]) return v;
		String s = (String)v;
		int l = s.length();
		while(l > 0 && s.charAt(l - 1) == ' ') l--;
		return s.substring(0, l);
	}
	/**
	 * Only getString and getObject, by number or by name, go through trim. getNString, the
	 * character streams and the typed getObject overloads give the value with its padding.
	 */
	public String getString(int i) throws SQLException {
		return (String)trim(i, m_rs.getString(i));
	}
	public String getString(String name) throws SQLException {
		return getString(m_rs.findColumn(name));
	}
	public Object getObject(int i) throws SQLException {
		return trim(i, m_rs.getObject(i));
	}
	public Object getObject(String name) throws SQLException {
		return getObject(m_rs.findColumn(name));
	}
	public java.sql.Statement getStatement() throws SQLException {
		return m_stmt;
	}
	public boolean isWrapperFor(Class<?> c) throws SQLException {
		return c.isInstance(this);
	}
	public <T> T unwrap(Class<T> c) throws SQLException {
		if(c.isInstance(this)) return c.cast(this);
		throw new SQLException("Not a wrapper of " + c.getName(), "HY000", 1);
	}
	public boolean absolute(int p0) throws java.sql.SQLException {
		return m_rs.absolute(p0);
	}
	public void afterLast() throws java.sql.SQLException {
		m_rs.afterLast();
	}
	public void beforeFirst() throws java.sql.SQLException {
		m_rs.beforeFirst();
	}
	public void cancelRowUpdates() throws java.sql.SQLException {
		m_rs.cancelRowUpdates();
	}
	public void clearWarnings() throws java.sql.SQLException {
		m_rs.clearWarnings();
	}
	public void close() throws java.sql.SQLException {
		m_rs.close();
	}
	public void deleteRow() throws java.sql.SQLException {
		m_rs.deleteRow();
	}
	public int findColumn(String p0) throws java.sql.SQLException {
		return m_rs.findColumn(p0);
	}
	public boolean first() throws java.sql.SQLException {
		return m_rs.first();
	}
	public java.sql.Array getArray(String p0) throws java.sql.SQLException {
		return m_rs.getArray(p0);
	}
	public java.sql.Array getArray(int p0) throws java.sql.SQLException {
		return m_rs.getArray(p0);
	}
	public java.io.InputStream getAsciiStream(String p0) throws java.sql.SQLException {
		return m_rs.getAsciiStream(p0);
	}
	public java.io.InputStream getAsciiStream(int p0) throws java.sql.SQLException {
		return m_rs.getAsciiStream(p0);
	}
	public java.math.BigDecimal getBigDecimal(String p0) throws java.sql.SQLException {
		return m_rs.getBigDecimal(p0);
	}
	public java.math.BigDecimal getBigDecimal(String p0, int p1) throws java.sql.SQLException {
		return m_rs.getBigDecimal(p0, p1);
	}
	public java.math.BigDecimal getBigDecimal(int p0) throws java.sql.SQLException {
		return m_rs.getBigDecimal(p0);
	}
	public java.math.BigDecimal getBigDecimal(int p0, int p1) throws java.sql.SQLException {
		return m_rs.getBigDecimal(p0, p1);
	}
	public java.io.InputStream getBinaryStream(String p0) throws java.sql.SQLException {
		return getBinaryStream(m_rs.findColumn(p0));
	}
	/**
	 * Gives an empty stream for SQL NULL, where the java.sql.ResultSet contract returns null.
	 * wasNull still reports the NULL, and getBlob and getBytes still return null.
	 */
	public java.io.InputStream getBinaryStream(int p0) throws java.sql.SQLException {
		java.io.InputStream is = m_rs.getBinaryStream(p0);
		return is != null ? is : new java.io.ByteArrayInputStream(new byte[0]);
	}
	public java.sql.Blob getBlob(String p0) throws java.sql.SQLException {
		return m_rs.getBlob(p0);
	}
	public java.sql.Blob getBlob(int p0) throws java.sql.SQLException {
		return m_rs.getBlob(p0);
	}
	public boolean getBoolean(String p0) throws java.sql.SQLException {
		return m_rs.getBoolean(p0);
	}
	public boolean getBoolean(int p0) throws java.sql.SQLException {
		return m_rs.getBoolean(p0);
	}
	public byte getByte(String p0) throws java.sql.SQLException {
		return m_rs.getByte(p0);
	}
	public byte getByte(int p0) throws java.sql.SQLException {
		return m_rs.getByte(p0);
	}
	public byte[] getBytes(String p0) throws java.sql.SQLException {
		return m_rs.getBytes(p0);
	}
	public byte[] getBytes(int p0) throws java.sql.SQLException {
		return m_rs.getBytes(p0);
	}
	public java.io.Reader getCharacterStream(String p0) throws java.sql.SQLException {
		return m_rs.getCharacterStream(p0);
	}
	public java.io.Reader getCharacterStream(int p0) throws java.sql.SQLException {
		return m_rs.getCharacterStream(p0);
	}
	public java.sql.Clob getClob(String p0) throws java.sql.SQLException {
		return m_rs.getClob(p0);
	}
	public java.sql.Clob getClob(int p0) throws java.sql.SQLException {
		return m_rs.getClob(p0);
	}
	public int getConcurrency() throws java.sql.SQLException {
		return m_rs.getConcurrency();
	}
	public String getCursorName() throws java.sql.SQLException {
		return m_rs.getCursorName();
	}
	public java.sql.Date getDate(String p0) throws java.sql.SQLException {
		return m_rs.getDate(p0);
	}
	public java.sql.Date getDate(String p0, java.util.Calendar p1) throws java.sql.SQLException {
		return m_rs.getDate(p0, p1);
	}
	public java.sql.Date getDate(int p0) throws java.sql.SQLException {
		return m_rs.getDate(p0);
	}
	public java.sql.Date getDate(int p0, java.util.Calendar p1) throws java.sql.SQLException {
		return m_rs.getDate(p0, p1);
	}
	public double getDouble(String p0) throws java.sql.SQLException {
		return m_rs.getDouble(p0);
	}
	public double getDouble(int p0) throws java.sql.SQLException {
		return m_rs.getDouble(p0);
	}
	public int getFetchDirection() throws java.sql.SQLException {
		return m_rs.getFetchDirection();
	}
	public int getFetchSize() throws java.sql.SQLException {
		return m_rs.getFetchSize();
	}
	public float getFloat(String p0) throws java.sql.SQLException {
		return m_rs.getFloat(p0);
	}
	public float getFloat(int p0) throws java.sql.SQLException {
		return m_rs.getFloat(p0);
	}
	public int getHoldability() throws java.sql.SQLException {
		return m_rs.getHoldability();
	}
	public int getInt(String p0) throws java.sql.SQLException {
		return m_rs.getInt(p0);
	}
	public int getInt(int p0) throws java.sql.SQLException {
		return m_rs.getInt(p0);
	}
	public long getLong(String p0) throws java.sql.SQLException {
		return m_rs.getLong(p0);
	}
	public long getLong(int p0) throws java.sql.SQLException {
		return m_rs.getLong(p0);
	}
	public java.sql.ResultSetMetaData getMetaData() throws java.sql.SQLException {
		// Each call wraps the H2 metadata in a fresh RsMeta, so callers see the mapped type names
		// and types.
		return new RsMeta(m_rs.getMetaData());
	}
	public java.io.Reader getNCharacterStream(String p0) throws java.sql.SQLException {
		return m_rs.getNCharacterStream(p0);
	}
	public java.io.Reader getNCharacterStream(int p0) throws java.sql.SQLException {
		return m_rs.getNCharacterStream(p0);
	}
	public java.sql.NClob getNClob(String p0) throws java.sql.SQLException {
		return m_rs.getNClob(p0);
	}
	public java.sql.NClob getNClob(int p0) throws java.sql.SQLException {
		return m_rs.getNClob(p0);
	}
	public String getNString(String p0) throws java.sql.SQLException {
		return m_rs.getNString(p0);
	}
	public String getNString(int p0) throws java.sql.SQLException {
		return m_rs.getNString(p0);
	}
	public <T> T getObject(String p0, java.lang.Class<T> p1) throws java.sql.SQLException {
		return m_rs.getObject(p0, p1);
	}
	public Object getObject(String p0, java.util.Map<String, java.lang.Class<?>> p1) throws java.sql.SQLException {
		return m_rs.getObject(p0, p1);
	}
	public <T> T getObject(int p0, java.lang.Class<T> p1) throws java.sql.SQLException {
		return m_rs.getObject(p0, p1);
	}
	public Object getObject(int p0, java.util.Map<String, java.lang.Class<?>> p1) throws java.sql.SQLException {
		return m_rs.getObject(p0, p1);
	}
	public java.sql.Ref getRef(String p0) throws java.sql.SQLException {
		return m_rs.getRef(p0);
	}
	public java.sql.Ref getRef(int p0) throws java.sql.SQLException {
		return m_rs.getRef(p0);
	}
	public int getRow() throws java.sql.SQLException {
		return m_rs.getRow();
	}
	public java.sql.RowId getRowId(String p0) throws java.sql.SQLException {
		return m_rs.getRowId(p0);
	}
	public java.sql.RowId getRowId(int p0) throws java.sql.SQLException {
		return m_rs.getRowId(p0);
	}
	public java.sql.SQLXML getSQLXML(String p0) throws java.sql.SQLException {
		return m_rs.getSQLXML(p0);
	}
	public java.sql.SQLXML getSQLXML(int p0) throws java.sql.SQLException {
		return m_rs.getSQLXML(p0);
	}
	public short getShort(String p0) throws java.sql.SQLException {
		return m_rs.getShort(p0);
	}
	public short getShort(int p0) throws java.sql.SQLException {
		return m_rs.getShort(p0);
	}
	public java.sql.Time getTime(String p0) throws java.sql.SQLException {
		return m_rs.getTime(p0);
	}
	public java.sql.Time getTime(String p0, java.util.Calendar p1) throws java.sql.SQLException {
		return m_rs.getTime(p0, p1);
	}
	public java.sql.Time getTime(int p0) throws java.sql.SQLException {
		return m_rs.getTime(p0);
	}
	public java.sql.Time getTime(int p0, java.util.Calendar p1) throws java.sql.SQLException {
		return m_rs.getTime(p0, p1);
	}
	public java.sql.Timestamp getTimestamp(String p0) throws java.sql.SQLException {
		return m_rs.getTimestamp(p0);
	}
	public java.sql.Timestamp getTimestamp(String p0, java.util.Calendar p1) throws java.sql.SQLException {
		return m_rs.getTimestamp(p0, p1);
	}
	public java.sql.Timestamp getTimestamp(int p0) throws java.sql.SQLException {
		return m_rs.getTimestamp(p0);
	}
	public java.sql.Timestamp getTimestamp(int p0, java.util.Calendar p1) throws java.sql.SQLException {
		return m_rs.getTimestamp(p0, p1);
	}
	public int getType() throws java.sql.SQLException {
		return m_rs.getType();
	}
	public java.net.URL getURL(String p0) throws java.sql.SQLException {
		return m_rs.getURL(p0);
	}
	public java.net.URL getURL(int p0) throws java.sql.SQLException {
		return m_rs.getURL(p0);
	}
	public java.io.InputStream getUnicodeStream(String p0) throws java.sql.SQLException {
		return m_rs.getUnicodeStream(p0);
	}
	public java.io.InputStream getUnicodeStream(int p0) throws java.sql.SQLException {
		return m_rs.getUnicodeStream(p0);
	}
	public java.sql.SQLWarning getWarnings() throws java.sql.SQLException {
		return m_rs.getWarnings();
	}
	public void insertRow() throws java.sql.SQLException {
		m_rs.insertRow();
	}
	public boolean isAfterLast() throws java.sql.SQLException {
		return m_rs.isAfterLast();
	}
	public boolean isBeforeFirst() throws java.sql.SQLException {
		return m_rs.isBeforeFirst();
	}
	public boolean isClosed() throws java.sql.SQLException {
		return m_rs.isClosed();
	}
	public boolean isFirst() throws java.sql.SQLException {
		return m_rs.isFirst();
	}
	public boolean isLast() throws java.sql.SQLException {
		return m_rs.isLast();
	}
	public boolean last() throws java.sql.SQLException {
		return m_rs.last();
	}
	public void moveToCurrentRow() throws java.sql.SQLException {
		m_rs.moveToCurrentRow();
	}
	public void moveToInsertRow() throws java.sql.SQLException {
		m_rs.moveToInsertRow();
	}
	public boolean next() throws java.sql.SQLException {
		return m_rs.next();
	}
	public boolean previous() throws java.sql.SQLException {
		return m_rs.previous();
	}
	public void refreshRow() throws java.sql.SQLException {
		m_rs.refreshRow();
	}
	public boolean relative(int p0) throws java.sql.SQLException {
		return m_rs.relative(p0);
	}
	public boolean rowDeleted() throws java.sql.SQLException {
		return m_rs.rowDeleted();
	}
	public boolean rowInserted() throws java.sql.SQLException {
		return m_rs.rowInserted();
	}
	public boolean rowUpdated() throws java.sql.SQLException {
		return m_rs.rowUpdated();
	}
	public void setFetchDirection(int p0) throws java.sql.SQLException {
		m_rs.setFetchDirection(p0);
	}
	public void setFetchSize(int p0) throws java.sql.SQLException {
		m_rs.setFetchSize(p0);
	}
	public void updateArray(String p0, java.sql.Array p1) throws java.sql.SQLException {
		m_rs.updateArray(p0, p1);
	}
	public void updateArray(int p0, java.sql.Array p1) throws java.sql.SQLException {
		m_rs.updateArray(p0, p1);
	}
	public void updateAsciiStream(String p0, java.io.InputStream p1) throws java.sql.SQLException {
		m_rs.updateAsciiStream(p0, p1);
	}
	public void updateAsciiStream(String p0, java.io.InputStream p1, int p2) throws java.sql.SQLException {
		m_rs.updateAsciiStream(p0, p1, p2);
	}
	public void updateAsciiStream(String p0, java.io.InputStream p1, long p2) throws java.sql.SQLException {
		m_rs.updateAsciiStream(p0, p1, p2);
	}
	public void updateAsciiStream(int p0, java.io.InputStream p1) throws java.sql.SQLException {
		m_rs.updateAsciiStream(p0, p1);
	}
	public void updateAsciiStream(int p0, java.io.InputStream p1, int p2) throws java.sql.SQLException {
		m_rs.updateAsciiStream(p0, p1, p2);
	}
	public void updateAsciiStream(int p0, java.io.InputStream p1, long p2) throws java.sql.SQLException {
		m_rs.updateAsciiStream(p0, p1, p2);
	}
	public void updateBigDecimal(String p0, java.math.BigDecimal p1) throws java.sql.SQLException {
		m_rs.updateBigDecimal(p0, p1);
	}
	public void updateBigDecimal(int p0, java.math.BigDecimal p1) throws java.sql.SQLException {
		m_rs.updateBigDecimal(p0, p1);
	}
	public void updateBinaryStream(String p0, java.io.InputStream p1) throws java.sql.SQLException {
		m_rs.updateBinaryStream(p0, p1);
	}
	public void updateBinaryStream(String p0, java.io.InputStream p1, int p2) throws java.sql.SQLException {
		m_rs.updateBinaryStream(p0, p1, p2);
	}
	public void updateBinaryStream(String p0, java.io.InputStream p1, long p2) throws java.sql.SQLException {
		m_rs.updateBinaryStream(p0, p1, p2);
	}
	public void updateBinaryStream(int p0, java.io.InputStream p1) throws java.sql.SQLException {
		m_rs.updateBinaryStream(p0, p1);
	}
	public void updateBinaryStream(int p0, java.io.InputStream p1, int p2) throws java.sql.SQLException {
		m_rs.updateBinaryStream(p0, p1, p2);
	}
	public void updateBinaryStream(int p0, java.io.InputStream p1, long p2) throws java.sql.SQLException {
		m_rs.updateBinaryStream(p0, p1, p2);
	}
	public void updateBlob(String p0, java.sql.Blob p1) throws java.sql.SQLException {
		m_rs.updateBlob(p0, p1);
	}
	public void updateBlob(String p0, java.io.InputStream p1) throws java.sql.SQLException {
		m_rs.updateBlob(p0, p1);
	}
	public void updateBlob(String p0, java.io.InputStream p1, long p2) throws java.sql.SQLException {
		m_rs.updateBlob(p0, p1, p2);
	}
	public void updateBlob(int p0, java.sql.Blob p1) throws java.sql.SQLException {
		m_rs.updateBlob(p0, p1);
	}
	public void updateBlob(int p0, java.io.InputStream p1) throws java.sql.SQLException {
		m_rs.updateBlob(p0, p1);
	}
	public void updateBlob(int p0, java.io.InputStream p1, long p2) throws java.sql.SQLException {
		m_rs.updateBlob(p0, p1, p2);
	}
	public void updateBoolean(String p0, boolean p1) throws java.sql.SQLException {
		m_rs.updateBoolean(p0, p1);
	}
	public void updateBoolean(int p0, boolean p1) throws java.sql.SQLException {
		m_rs.updateBoolean(p0, p1);
	}
	public void updateByte(String p0, byte p1) throws java.sql.SQLException {
		m_rs.updateByte(p0, p1);
	}
	public void updateByte(int p0, byte p1) throws java.sql.SQLException {
		m_rs.updateByte(p0, p1);
	}
	public void updateBytes(String p0, byte[] p1) throws java.sql.SQLException {
		m_rs.updateBytes(p0, p1);
	}
	public void updateBytes(int p0, byte[] p1) throws java.sql.SQLException {
		m_rs.updateBytes(p0, p1);
	}
	public void updateCharacterStream(String p0, java.io.Reader p1) throws java.sql.SQLException {
		m_rs.updateCharacterStream(p0, p1);
	}
	public void updateCharacterStream(String p0, java.io.Reader p1, int p2) throws java.sql.SQLException {
		m_rs.updateCharacterStream(p0, p1, p2);
	}
	public void updateCharacterStream(String p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
		m_rs.updateCharacterStream(p0, p1, p2);
	}
	public void updateCharacterStream(int p0, java.io.Reader p1) throws java.sql.SQLException {
		m_rs.updateCharacterStream(p0, p1);
	}
	public void updateCharacterStream(int p0, java.io.Reader p1, int p2) throws java.sql.SQLException {
		m_rs.updateCharacterStream(p0, p1, p2);
	}
	public void updateCharacterStream(int p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
		m_rs.updateCharacterStream(p0, p1, p2);
	}
	public void updateClob(String p0, java.sql.Clob p1) throws java.sql.SQLException {
		m_rs.updateClob(p0, p1);
	}
	public void updateClob(String p0, java.io.Reader p1) throws java.sql.SQLException {
		m_rs.updateClob(p0, p1);
	}
	public void updateClob(String p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
		m_rs.updateClob(p0, p1, p2);
	}
	public void updateClob(int p0, java.sql.Clob p1) throws java.sql.SQLException {
		m_rs.updateClob(p0, p1);
	}
	public void updateClob(int p0, java.io.Reader p1) throws java.sql.SQLException {
		m_rs.updateClob(p0, p1);
	}
	public void updateClob(int p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
		m_rs.updateClob(p0, p1, p2);
	}
	public void updateDate(String p0, java.sql.Date p1) throws java.sql.SQLException {
		m_rs.updateDate(p0, p1);
	}
	public void updateDate(int p0, java.sql.Date p1) throws java.sql.SQLException {
		m_rs.updateDate(p0, p1);
	}
	public void updateDouble(String p0, double p1) throws java.sql.SQLException {
		m_rs.updateDouble(p0, p1);
	}
	public void updateDouble(int p0, double p1) throws java.sql.SQLException {
		m_rs.updateDouble(p0, p1);
	}
	public void updateFloat(String p0, float p1) throws java.sql.SQLException {
		m_rs.updateFloat(p0, p1);
	}
	public void updateFloat(int p0, float p1) throws java.sql.SQLException {
		m_rs.updateFloat(p0, p1);
	}
	public void updateInt(String p0, int p1) throws java.sql.SQLException {
		m_rs.updateInt(p0, p1);
	}
	public void updateInt(int p0, int p1) throws java.sql.SQLException {
		m_rs.updateInt(p0, p1);
	}
	public void updateLong(String p0, long p1) throws java.sql.SQLException {
		m_rs.updateLong(p0, p1);
	}
	public void updateLong(int p0, long p1) throws java.sql.SQLException {
		m_rs.updateLong(p0, p1);
	}
	public void updateNCharacterStream(String p0, java.io.Reader p1) throws java.sql.SQLException {
		m_rs.updateNCharacterStream(p0, p1);
	}
	public void updateNCharacterStream(String p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
		m_rs.updateNCharacterStream(p0, p1, p2);
	}
	public void updateNCharacterStream(int p0, java.io.Reader p1) throws java.sql.SQLException {
		m_rs.updateNCharacterStream(p0, p1);
	}
	public void updateNCharacterStream(int p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
		m_rs.updateNCharacterStream(p0, p1, p2);
	}
	public void updateNClob(String p0, java.sql.NClob p1) throws java.sql.SQLException {
		m_rs.updateNClob(p0, p1);
	}
	public void updateNClob(String p0, java.io.Reader p1) throws java.sql.SQLException {
		m_rs.updateNClob(p0, p1);
	}
	public void updateNClob(String p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
		m_rs.updateNClob(p0, p1, p2);
	}
	public void updateNClob(int p0, java.sql.NClob p1) throws java.sql.SQLException {
		m_rs.updateNClob(p0, p1);
	}
	public void updateNClob(int p0, java.io.Reader p1) throws java.sql.SQLException {
		m_rs.updateNClob(p0, p1);
	}
	public void updateNClob(int p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
		m_rs.updateNClob(p0, p1, p2);
	}
	public void updateNString(String p0, String p1) throws java.sql.SQLException {
		m_rs.updateNString(p0, p1);
	}
	public void updateNString(int p0, String p1) throws java.sql.SQLException {
		m_rs.updateNString(p0, p1);
	}
	public void updateNull(String p0) throws java.sql.SQLException {
		m_rs.updateNull(p0);
	}
	public void updateNull(int p0) throws java.sql.SQLException {
		m_rs.updateNull(p0);
	}
	public void updateObject(String p0, Object p1) throws java.sql.SQLException {
		m_rs.updateObject(p0, p1);
	}
	public void updateObject(String p0, Object p1, int p2) throws java.sql.SQLException {
		m_rs.updateObject(p0, p1, p2);
	}
	public void updateObject(int p0, Object p1) throws java.sql.SQLException {
		m_rs.updateObject(p0, p1);
	}
	public void updateObject(int p0, Object p1, int p2) throws java.sql.SQLException {
		m_rs.updateObject(p0, p1, p2);
	}
	public void updateRef(String p0, java.sql.Ref p1) throws java.sql.SQLException {
		m_rs.updateRef(p0, p1);
	}
	public void updateRef(int p0, java.sql.Ref p1) throws java.sql.SQLException {
		m_rs.updateRef(p0, p1);
	}
	public void updateRow() throws java.sql.SQLException {
		m_rs.updateRow();
	}
	public void updateRowId(String p0, java.sql.RowId p1) throws java.sql.SQLException {
		m_rs.updateRowId(p0, p1);
	}
	public void updateRowId(int p0, java.sql.RowId p1) throws java.sql.SQLException {
		m_rs.updateRowId(p0, p1);
	}
	public void updateSQLXML(String p0, java.sql.SQLXML p1) throws java.sql.SQLException {
		m_rs.updateSQLXML(p0, p1);
	}
	public void updateSQLXML(int p0, java.sql.SQLXML p1) throws java.sql.SQLException {
		m_rs.updateSQLXML(p0, p1);
	}
	public void updateShort(String p0, short p1) throws java.sql.SQLException {
		m_rs.updateShort(p0, p1);
	}
	public void updateShort(int p0, short p1) throws java.sql.SQLException {
		m_rs.updateShort(p0, p1);
	}
	public void updateString(String p0, String p1) throws java.sql.SQLException {
		m_rs.updateString(p0, p1);
	}
	public void updateString(int p0, String p1) throws java.sql.SQLException {
		m_rs.updateString(p0, p1);
	}
	public void updateTime(String p0, java.sql.Time p1) throws java.sql.SQLException {
		m_rs.updateTime(p0, p1);
	}
	public void updateTime(int p0, java.sql.Time p1) throws java.sql.SQLException {
		m_rs.updateTime(p0, p1);
	}
	public void updateTimestamp(String p0, java.sql.Timestamp p1) throws java.sql.SQLException {
		m_rs.updateTimestamp(p0, p1);
	}
	public void updateTimestamp(int p0, java.sql.Timestamp p1) throws java.sql.SQLException {
		m_rs.updateTimestamp(p0, p1);
	}
	public boolean wasNull() throws java.sql.SQLException {
		return m_rs.wasNull();
	}
}
