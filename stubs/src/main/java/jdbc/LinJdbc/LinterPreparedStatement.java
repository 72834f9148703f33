/* Stand-in for the vendor JDBC driver jdbc.LinJdbc, which cannot be had: written from the program's callers, works on H2. */
package jdbc.LinJdbc;

import java.sql.SQLException;

/** Statement built from the SQL text of a file; SKELETON. */
public class LinterPreparedStatement implements PreparedStatementEx {
	java.sql.PreparedStatement m_stmt;

	public LinterPreparedStatement(LinterConnection con, String fileName, boolean fromFile) throws SQLException {
		throw new SQLException("not done");
	}
	public void enableTrim(boolean trim) {
	}
	public int getParamCount() throws SQLException {
		return m_stmt.getParameterMetaData().getParameterCount();
	}
	public int getParamSqlType(int i) throws SQLException {
		return m_stmt.getParameterMetaData().getParameterType(i);
	}
	public String getParamSqlTypeName(int i) throws SQLException {
		return m_stmt.getParameterMetaData().getParameterTypeName(i).toLowerCase();
	}
	public int getParamScale(int i) throws SQLException {
		return m_stmt.getParameterMetaData().getScale(i);
	}
	public int getParamLength(int i) throws SQLException {
		return m_stmt.getParameterMetaData().getPrecision(i);
	}
	public void addBatch() throws java.sql.SQLException {
		m_stmt.addBatch();
	}
	public void addBatch(String p0) throws java.sql.SQLException {
		m_stmt.addBatch(p0);
	}
	public void cancel() throws java.sql.SQLException {
		m_stmt.cancel();
	}
	public void clearBatch() throws java.sql.SQLException {
		m_stmt.clearBatch();
	}
	public void clearParameters() throws java.sql.SQLException {
		m_stmt.clearParameters();
	}
	public void clearWarnings() throws java.sql.SQLException {
		m_stmt.clearWarnings();
	}
	public void close() throws java.sql.SQLException {
		m_stmt.close();
	}
	public void closeOnCompletion() throws java.sql.SQLException {
		m_stmt.closeOnCompletion();
	}
	public boolean execute() throws java.sql.SQLException {
		return m_stmt.execute();
	}
	public boolean execute(String p0) throws java.sql.SQLException {
		return m_stmt.execute(p0);
	}
	public boolean execute(String p0, String[] p1) throws java.sql.SQLException {
		return m_stmt.execute(p0, p1);
	}
	public boolean execute(String p0, int p1) throws java.sql.SQLException {
		return m_stmt.execute(p0, p1);
	}
	public boolean execute(String p0, int[] p1) throws java.sql.SQLException {
		return m_stmt.execute(p0, p1);
	}
	public int[] executeBatch() throws java.sql.SQLException {
		return m_stmt.executeBatch();
	}
	public java.sql.ResultSet executeQuery() throws java.sql.SQLException {
		return m_stmt.executeQuery();
	}
	public java.sql.ResultSet executeQuery(String p0) throws java.sql.SQLException {
		return m_stmt.executeQuery(p0);
	}
	public int executeUpdate() throws java.sql.SQLException {
		return m_stmt.executeUpdate();
	}
	public int executeUpdate(String p0) throws java.sql.SQLException {
		return m_stmt.executeUpdate(p0);
	}
	public int executeUpdate(String p0, String[] p1) throws java.sql.SQLException {
		return m_stmt.executeUpdate(p0, p1);
	}
	public int executeUpdate(String p0, int p1) throws java.sql.SQLException {
		return m_stmt.executeUpdate(p0, p1);
	}
	public int executeUpdate(String p0, int[] p1) throws java.sql.SQLException {
		return m_stmt.executeUpdate(p0, p1);
	}
	public java.sql.Connection getConnection() throws java.sql.SQLException {
		return m_stmt.getConnection();
	}
	public int getFetchDirection() throws java.sql.SQLException {
		return m_stmt.getFetchDirection();
	}
	public int getFetchSize() throws java.sql.SQLException {
		return m_stmt.getFetchSize();
	}
	public java.sql.ResultSet getGeneratedKeys() throws java.sql.SQLException {
		return m_stmt.getGeneratedKeys();
	}
	public int getMaxFieldSize() throws java.sql.SQLException {
		return m_stmt.getMaxFieldSize();
	}
	public int getMaxRows() throws java.sql.SQLException {
		return m_stmt.getMaxRows();
	}
	public java.sql.ResultSetMetaData getMetaData() throws java.sql.SQLException {
		return m_stmt.getMetaData();
	}
	public boolean getMoreResults() throws java.sql.SQLException {
		return m_stmt.getMoreResults();
	}
	public boolean getMoreResults(int p0) throws java.sql.SQLException {
		return m_stmt.getMoreResults(p0);
	}
	public java.sql.ParameterMetaData getParameterMetaData() throws java.sql.SQLException {
		return m_stmt.getParameterMetaData();
	}
	public int getQueryTimeout() throws java.sql.SQLException {
		return m_stmt.getQueryTimeout();
	}
	public java.sql.ResultSet getResultSet() throws java.sql.SQLException {
		return m_stmt.getResultSet();
	}
	public int getResultSetConcurrency() throws java.sql.SQLException {
		return m_stmt.getResultSetConcurrency();
	}
	public int getResultSetHoldability() throws java.sql.SQLException {
		return m_stmt.getResultSetHoldability();
	}
	public int getResultSetType() throws java.sql.SQLException {
		return m_stmt.getResultSetType();
	}
	public int getUpdateCount() throws java.sql.SQLException {
		return m_stmt.getUpdateCount();
	}
	public java.sql.SQLWarning getWarnings() throws java.sql.SQLException {
		return m_stmt.getWarnings();
	}
	public boolean isCloseOnCompletion() throws java.sql.SQLException {
		return m_stmt.isCloseOnCompletion();
	}
	public boolean isClosed() throws java.sql.SQLException {
		return m_stmt.isClosed();
	}
	public boolean isPoolable() throws java.sql.SQLException {
		return m_stmt.isPoolable();
	}
	public boolean isWrapperFor(Class<?> p0) throws java.sql.SQLException {
		return m_stmt.isWrapperFor(p0);
	}
	public void setArray(int p0, java.sql.Array p1) throws java.sql.SQLException {
		m_stmt.setArray(p0, p1);
	}
	public void setAsciiStream(int p0, java.io.InputStream p1) throws java.sql.SQLException {
		m_stmt.setAsciiStream(p0, p1);
	}
	public void setAsciiStream(int p0, java.io.InputStream p1, int p2) throws java.sql.SQLException {
		m_stmt.setAsciiStream(p0, p1, p2);
	}
	public void setAsciiStream(int p0, java.io.InputStream p1, long p2) throws java.sql.SQLException {
		m_stmt.setAsciiStream(p0, p1, p2);
	}
	public void setBigDecimal(int p0, java.math.BigDecimal p1) throws java.sql.SQLException {
		m_stmt.setBigDecimal(p0, p1);
	}
	public void setBinaryStream(int p0, java.io.InputStream p1) throws java.sql.SQLException {
		m_stmt.setBinaryStream(p0, p1);
	}
	public void setBinaryStream(int p0, java.io.InputStream p1, int p2) throws java.sql.SQLException {
		m_stmt.setBinaryStream(p0, p1, p2);
	}
	public void setBinaryStream(int p0, java.io.InputStream p1, long p2) throws java.sql.SQLException {
		m_stmt.setBinaryStream(p0, p1, p2);
	}
	public void setBlob(int p0, java.sql.Blob p1) throws java.sql.SQLException {
		m_stmt.setBlob(p0, p1);
	}
	public void setBlob(int p0, java.io.InputStream p1) throws java.sql.SQLException {
		m_stmt.setBlob(p0, p1);
	}
	public void setBlob(int p0, java.io.InputStream p1, long p2) throws java.sql.SQLException {
		m_stmt.setBlob(p0, p1, p2);
	}
	public void setBoolean(int p0, boolean p1) throws java.sql.SQLException {
		m_stmt.setBoolean(p0, p1);
	}
	public void setByte(int p0, byte p1) throws java.sql.SQLException {
		m_stmt.setByte(p0, p1);
	}
	public void setBytes(int p0, byte[] p1) throws java.sql.SQLException {
		m_stmt.setBytes(p0, p1);
	}
	public void setCharacterStream(int p0, java.io.Reader p1) throws java.sql.SQLException {
		m_stmt.setCharacterStream(p0, p1);
	}
	public void setCharacterStream(int p0, java.io.Reader p1, int p2) throws java.sql.SQLException {
		m_stmt.setCharacterStream(p0, p1, p2);
	}
	public void setCharacterStream(int p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
		m_stmt.setCharacterStream(p0, p1, p2);
	}
	public void setClob(int p0, java.sql.Clob p1) throws java.sql.SQLException {
		m_stmt.setClob(p0, p1);
	}
	public void setClob(int p0, java.io.Reader p1) throws java.sql.SQLException {
		m_stmt.setClob(p0, p1);
	}
	public void setClob(int p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
		m_stmt.setClob(p0, p1, p2);
	}
	public void setCursorName(String p0) throws java.sql.SQLException {
		m_stmt.setCursorName(p0);
	}
	public void setDate(int p0, java.sql.Date p1) throws java.sql.SQLException {
		m_stmt.setDate(p0, p1);
	}
	public void setDate(int p0, java.sql.Date p1, java.util.Calendar p2) throws java.sql.SQLException {
		m_stmt.setDate(p0, p1, p2);
	}
	public void setDouble(int p0, double p1) throws java.sql.SQLException {
		m_stmt.setDouble(p0, p1);
	}
	public void setEscapeProcessing(boolean p0) throws java.sql.SQLException {
		m_stmt.setEscapeProcessing(p0);
	}
	public void setFetchDirection(int p0) throws java.sql.SQLException {
		m_stmt.setFetchDirection(p0);
	}
	public void setFetchSize(int p0) throws java.sql.SQLException {
		m_stmt.setFetchSize(p0);
	}
	public void setFloat(int p0, float p1) throws java.sql.SQLException {
		m_stmt.setFloat(p0, p1);
	}
	public void setInt(int p0, int p1) throws java.sql.SQLException {
		m_stmt.setInt(p0, p1);
	}
	public void setLong(int p0, long p1) throws java.sql.SQLException {
		m_stmt.setLong(p0, p1);
	}
	public void setMaxFieldSize(int p0) throws java.sql.SQLException {
		m_stmt.setMaxFieldSize(p0);
	}
	public void setMaxRows(int p0) throws java.sql.SQLException {
		m_stmt.setMaxRows(p0);
	}
	public void setNCharacterStream(int p0, java.io.Reader p1) throws java.sql.SQLException {
		m_stmt.setNCharacterStream(p0, p1);
	}
	public void setNCharacterStream(int p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
		m_stmt.setNCharacterStream(p0, p1, p2);
	}
	public void setNClob(int p0, java.sql.NClob p1) throws java.sql.SQLException {
		m_stmt.setNClob(p0, p1);
	}
	public void setNClob(int p0, java.io.Reader p1) throws java.sql.SQLException {
		m_stmt.setNClob(p0, p1);
	}
	public void setNClob(int p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
		m_stmt.setNClob(p0, p1, p2);
	}
	public void setNString(int p0, String p1) throws java.sql.SQLException {
		m_stmt.setNString(p0, p1);
	}
	public void setNull(int p0, int p1) throws java.sql.SQLException {
		m_stmt.setNull(p0, p1);
	}
	public void setNull(int p0, int p1, String p2) throws java.sql.SQLException {
		m_stmt.setNull(p0, p1, p2);
	}
	public void setObject(int p0, Object p1) throws java.sql.SQLException {
		m_stmt.setObject(p0, p1);
	}
	public void setObject(int p0, Object p1, int p2) throws java.sql.SQLException {
		m_stmt.setObject(p0, p1, p2);
	}
	public void setObject(int p0, Object p1, int p2, int p3) throws java.sql.SQLException {
		m_stmt.setObject(p0, p1, p2, p3);
	}
	public void setPoolable(boolean p0) throws java.sql.SQLException {
		m_stmt.setPoolable(p0);
	}
	public void setQueryTimeout(int p0) throws java.sql.SQLException {
		m_stmt.setQueryTimeout(p0);
	}
	public void setRef(int p0, java.sql.Ref p1) throws java.sql.SQLException {
		m_stmt.setRef(p0, p1);
	}
	public void setRowId(int p0, java.sql.RowId p1) throws java.sql.SQLException {
		m_stmt.setRowId(p0, p1);
	}
	public void setSQLXML(int p0, java.sql.SQLXML p1) throws java.sql.SQLException {
		m_stmt.setSQLXML(p0, p1);
	}
	public void setShort(int p0, short p1) throws java.sql.SQLException {
		m_stmt.setShort(p0, p1);
	}
	public void setString(int p0, String p1) throws java.sql.SQLException {
		m_stmt.setString(p0, p1);
	}
	public void setTime(int p0, java.sql.Time p1) throws java.sql.SQLException {
		m_stmt.setTime(p0, p1);
	}
	public void setTime(int p0, java.sql.Time p1, java.util.Calendar p2) throws java.sql.SQLException {
		m_stmt.setTime(p0, p1, p2);
	}
	public void setTimestamp(int p0, java.sql.Timestamp p1) throws java.sql.SQLException {
		m_stmt.setTimestamp(p0, p1);
	}
	public void setTimestamp(int p0, java.sql.Timestamp p1, java.util.Calendar p2) throws java.sql.SQLException {
		m_stmt.setTimestamp(p0, p1, p2);
	}
	public void setURL(int p0, java.net.URL p1) throws java.sql.SQLException {
		m_stmt.setURL(p0, p1);
	}
	public void setUnicodeStream(int p0, java.io.InputStream p1, int p2) throws java.sql.SQLException {
		m_stmt.setUnicodeStream(p0, p1, p2);
	}
	public <T> T unwrap(Class<T> p0) throws java.sql.SQLException {
		return m_stmt.unwrap(p0);
	}
}
