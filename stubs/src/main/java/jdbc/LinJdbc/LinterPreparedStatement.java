/* Stand-in for the vendor JDBC driver jdbc.LinJdbc, which cannot be had: written from the program's callers, works on H2. */
package jdbc.LinJdbc;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Every statement the driver hands out: plain (no text), prepared (a text) or, as the program
 * builds it, prepared from the SQL text of a file. A text without `?` markers goes through the
 * front end when it is executed (area hooks, then H2); a text with markers is prepared on H2
 * after the front end's rewrites and takes its parameters there.
 */
public class LinterPreparedStatement implements PreparedStatementEx {
	DBConnect m_con;
	Session m_s;
	String m_sql;
	int m_markers;
	boolean m_trim;
	java.sql.PreparedStatement m_ps;
	java.sql.Statement m_h2;
	Rs m_rs;
	int m_count = -1;
	boolean m_closed;

	/** Reads the SQL text from the file and prepares it. */
	public LinterPreparedStatement(LinterConnection con, String fileName, boolean fromFile) throws SQLException {
		this((DBConnect)con, fromFile ? read(fileName) : fileName);
	}
	LinterPreparedStatement(DBConnect con, String sql) throws SQLException {
		m_con = con;
		m_s = con.session();
		m_sql = sql;
		m_markers = sql == null ? 0 : Front.markers(sql);
	}
	static String read(String fileName) throws SQLException {
		try {
			return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(fileName)));
		}
		catch(java.io.IOException e) {
			throw new SQLException("Can not read " + fileName + ": " + e.getMessage(), "58030", 1);
		}
	}

	/** The H2 statement of a text with markers, prepared once. */
	java.sql.PreparedStatement h2ps() throws SQLException {
		check();
		if(m_ps == null){
			try {
				m_ps = m_s.m_h2.prepareStatement(Front.rewrite(m_s, m_sql), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			}
			catch(SQLException e) {
				throw Front.error(e);
			}
		}
		return m_ps;
	}
	/** A fresh H2 statement for a text run by the front end (the last one stays open for its result). */
	java.sql.Statement h2Statement() throws SQLException {
		return m_h2 = m_s.m_h2.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	}
	void check() throws SQLException {
		if(m_closed || m_con.isClosed()) throw new SQLException("The statement or its connection is closed", "08003", 0);
	}
	void reset() throws SQLException {
		check();
		if(m_rs != null) m_rs.close();
		m_rs = null;
		m_count = -1;
		if(m_h2 != null) m_h2.close();
		m_h2 = null;
	}
	/** Takes what the front end left in the session as this statement's outcome. */
	void outcome(ResultSet rs, int count) {
		m_rs = rs == null ? null : new Rs(rs, this, m_trim);
		m_count = rs == null ? count : -1;
	}
	boolean run(String sql) throws SQLException {
		reset();
		Front.run(m_s, this, sql);
		return m_rs != null;
	}

	public void enableTrim(boolean trim) {
		m_trim = trim;
	}
	public int getParamCount() throws SQLException {
		return m_markers == 0 ? 0 : h2ps().getParameterMetaData().getParameterCount();
	}
	/** A blob column's marker is LONGVARBINARY, as DataTypeEnum and RsMeta have it. */
	public int getParamSqlType(int i) throws SQLException {
		int t = h2ps().getParameterMetaData().getParameterType(i);
		return t == java.sql.Types.BLOB ? java.sql.Types.LONGVARBINARY : t;
	}
	public String getParamSqlTypeName(int i) throws SQLException {
		String t = h2ps().getParameterMetaData().getParameterTypeName(i).toLowerCase();
		return t.equals("character") ? "char" : t.equals("character varying") ? "varchar" : t;
	}
	public int getParamScale(int i) throws SQLException {
		return h2ps().getParameterMetaData().getScale(i);
	}
	public int getParamLength(int i) throws SQLException {
		return h2ps().getParameterMetaData().getPrecision(i);
	}

	public boolean execute(String sql) throws SQLException {
		return run(sql);
	}
	public ResultSet executeQuery(String sql) throws SQLException {
		if(!run(sql)) throw new SQLException("The statement gives no result set", "07000", 1);
		return m_rs;
	}
	public int executeUpdate(String sql) throws SQLException {
		// A text that yields rows returns 0 here instead of failing; under the java.sql.Statement
		// contract, executeUpdate throws SQLException when the statement produces a ResultSet.
		return run(sql) ? 0 : m_count;
	}
	public boolean execute() throws SQLException {
		if(m_markers == 0) return run(m_sql);
		reset();
		Front.runPrepared(m_s, this, m_sql, h2ps());
		return m_rs != null;
	}
	public ResultSet executeQuery() throws SQLException {
		if(!execute()) throw new SQLException("The statement gives no result set", "07000", 1);
		return m_rs;
	}
	public int executeUpdate() throws SQLException {
		return execute() ? 0 : m_count;
	}
	public boolean execute(String sql, int p1) throws SQLException {
		return run(sql);
	}
	public boolean execute(String sql, int[] p1) throws SQLException {
		return run(sql);
	}
	public boolean execute(String sql, String[] p1) throws SQLException {
		return run(sql);
	}
	public int executeUpdate(String sql, int p1) throws SQLException {
		return executeUpdate(sql);
	}
	public int executeUpdate(String sql, int[] p1) throws SQLException {
		return executeUpdate(sql);
	}
	public int executeUpdate(String sql, String[] p1) throws SQLException {
		return executeUpdate(sql);
	}
	/** The program batches only its import INSERT, a text with markers. */
	public void addBatch(String sql) throws SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do addBatch(String)");
	}
	public void addBatch() throws SQLException {
		h2ps().addBatch();
	}
	public void clearBatch() throws SQLException {
		h2ps().clearBatch();
	}
	public int[] executeBatch() throws SQLException {
		try {
			return h2ps().executeBatch();
		}
		catch(SQLException e) {
			throw Front.error(e);
		}
	}
	public void clearParameters() throws SQLException {
		if(m_markers > 0) h2ps().clearParameters();
	}
	public ResultSet getResultSet() throws SQLException {
		return m_rs;
	}
	public int getUpdateCount() throws SQLException {
		return m_count;
	}
	public boolean getMoreResults() throws SQLException {
		if(m_rs != null) m_rs.close();
		m_rs = null;
		m_count = -1;
		return false;
	}
	public boolean getMoreResults(int current) throws SQLException {
		// The argument is ignored, so the current result set is closed even for
		// Statement.KEEP_CURRENT_RESULT; the JDBC contract has that flag leave the current result
		// open.
		return getMoreResults();
	}
	public java.sql.ResultSetMetaData getMetaData() throws SQLException {
		if(m_rs != null) return m_rs.getMetaData();
		return m_markers == 0 && m_sql == null ? null : new RsMeta(h2ps().getMetaData());
	}
	public java.sql.ParameterMetaData getParameterMetaData() throws SQLException {
		return h2ps().getParameterMetaData();
	}
	public java.sql.Connection getConnection() throws SQLException {
		return m_con;
	}
	public void setMaxRows(int n) throws SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setMaxRows");
	}
	public int getMaxRows() throws SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getMaxRows");
	}
	public int getResultSetType() throws SQLException {
		return ResultSet.TYPE_SCROLL_INSENSITIVE;
	}
	public int getResultSetConcurrency() throws SQLException {
		return ResultSet.CONCUR_READ_ONLY;
	}
	public void cancel() throws SQLException {
		if(m_h2 != null) m_h2.cancel();
		if(m_ps != null) m_ps.cancel();
	}
	public java.sql.SQLWarning getWarnings() throws SQLException {
		return null;
	}
	public void clearWarnings() throws SQLException {
	}
	public void close() throws SQLException {
		if(m_closed) return;
		if(!m_con.isClosed()) reset();
		m_closed = true;
		if(m_ps != null) m_ps.close();
	}
	public boolean isClosed() throws SQLException {
		return m_closed;
	}
	public boolean isWrapperFor(Class<?> c) throws SQLException {
		return c.isInstance(this);
	}
	public <T> T unwrap(Class<T> c) throws SQLException {
		if(c.isInstance(this)) return c.cast(this);
		throw new SQLException("Not a wrapper of " + c.getName(), "HY000", 1);
	}
	public void closeOnCompletion() throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do closeOnCompletion");
	}
	public int getFetchDirection() throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getFetchDirection");
	}
	public int getFetchSize() throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getFetchSize");
	}
	public java.sql.ResultSet getGeneratedKeys() throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getGeneratedKeys");
	}
	public int getMaxFieldSize() throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getMaxFieldSize");
	}
	public int getQueryTimeout() throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getQueryTimeout");
	}
	public int getResultSetHoldability() throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getResultSetHoldability");
	}
	public boolean isCloseOnCompletion() throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do isCloseOnCompletion");
	}
	public boolean isPoolable() throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do isPoolable");
	}
	public void setCursorName(String p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setCursorName");
	}
	public void setEscapeProcessing(boolean p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setEscapeProcessing");
	}
	public void setFetchDirection(int p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setFetchDirection");
	}
	public void setFetchSize(int p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setFetchSize");
	}
	public void setMaxFieldSize(int p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setMaxFieldSize");
	}
	public void setPoolable(boolean p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setPoolable");
	}
	public void setQueryTimeout(int p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setQueryTimeout");
	}
	public void setArray(int p0, java.sql.Array p1) throws java.sql.SQLException {
		h2ps().setArray(p0, p1);
	}
	public void setAsciiStream(int p0, java.io.InputStream p1) throws java.sql.SQLException {
		h2ps().setAsciiStream(p0, p1);
	}
	public void setAsciiStream(int p0, java.io.InputStream p1, int p2) throws java.sql.SQLException {
		h2ps().setAsciiStream(p0, p1, p2);
	}
	public void setAsciiStream(int p0, java.io.InputStream p1, long p2) throws java.sql.SQLException {
		h2ps().setAsciiStream(p0, p1, p2);
	}
	public void setBigDecimal(int p0, java.math.BigDecimal p1) throws java.sql.SQLException {
		h2ps().setBigDecimal(p0, p1);
	}
	public void setBinaryStream(int p0, java.io.InputStream p1) throws java.sql.SQLException {
		h2ps().setBinaryStream(p0, p1);
	}
	public void setBinaryStream(int p0, java.io.InputStream p1, int p2) throws java.sql.SQLException {
		h2ps().setBinaryStream(p0, p1, p2);
	}
	public void setBinaryStream(int p0, java.io.InputStream p1, long p2) throws java.sql.SQLException {
		h2ps().setBinaryStream(p0, p1, p2);
	}
	public void setBlob(int p0, java.sql.Blob p1) throws java.sql.SQLException {
		h2ps().setBlob(p0, p1);
	}
	public void setBlob(int p0, java.io.InputStream p1) throws java.sql.SQLException {
		h2ps().setBlob(p0, p1);
	}
	public void setBlob(int p0, java.io.InputStream p1, long p2) throws java.sql.SQLException {
		h2ps().setBlob(p0, p1, p2);
	}
	public void setBoolean(int p0, boolean p1) throws java.sql.SQLException {
		h2ps().setBoolean(p0, p1);
	}
	public void setByte(int p0, byte p1) throws java.sql.SQLException {
		h2ps().setByte(p0, p1);
	}
	public void setBytes(int p0, byte[] p1) throws java.sql.SQLException {
		h2ps().setBytes(p0, p1);
	}
	public void setCharacterStream(int p0, java.io.Reader p1) throws java.sql.SQLException {
		h2ps().setCharacterStream(p0, p1);
	}
	public void setCharacterStream(int p0, java.io.Reader p1, int p2) throws java.sql.SQLException {
		h2ps().setCharacterStream(p0, p1, p2);
	}
	public void setCharacterStream(int p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
		h2ps().setCharacterStream(p0, p1, p2);
	}
	public void setClob(int p0, java.sql.Clob p1) throws java.sql.SQLException {
		h2ps().setClob(p0, p1);
	}
	public void setClob(int p0, java.io.Reader p1) throws java.sql.SQLException {
		h2ps().setClob(p0, p1);
	}
	public void setClob(int p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
		h2ps().setClob(p0, p1, p2);
	}
	public void setDate(int p0, java.sql.Date p1) throws java.sql.SQLException {
		h2ps().setDate(p0, p1);
	}
	public void setDate(int p0, java.sql.Date p1, java.util.Calendar p2) throws java.sql.SQLException {
		h2ps().setDate(p0, p1, p2);
	}
	public void setDouble(int p0, double p1) throws java.sql.SQLException {
		h2ps().setDouble(p0, p1);
	}
	public void setFloat(int p0, float p1) throws java.sql.SQLException {
		h2ps().setFloat(p0, p1);
	}
	public void setInt(int p0, int p1) throws java.sql.SQLException {
		h2ps().setInt(p0, p1);
	}
	public void setLong(int p0, long p1) throws java.sql.SQLException {
		h2ps().setLong(p0, p1);
	}
	public void setNCharacterStream(int p0, java.io.Reader p1) throws java.sql.SQLException {
		h2ps().setNCharacterStream(p0, p1);
	}
	public void setNCharacterStream(int p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
		h2ps().setNCharacterStream(p0, p1, p2);
	}
	public void setNClob(int p0, java.sql.NClob p1) throws java.sql.SQLException {
		h2ps().setNClob(p0, p1);
	}
	public void setNClob(int p0, java.io.Reader p1) throws java.sql.SQLException {
		h2ps().setNClob(p0, p1);
	}
	public void setNClob(int p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
		h2ps().setNClob(p0, p1, p2);
	}
	public void setNString(int p0, String p1) throws java.sql.SQLException {
		h2ps().setNString(p0, p1);
	}
	public void setNull(int p0, int p1) throws java.sql.SQLException {
		h2ps().setNull(p0, p1);
	}
	public void setNull(int p0, int p1, String p2) throws java.sql.SQLException {
		h2ps().setNull(p0, p1, p2);
	}
	public void setObject(int p0, Object p1) throws java.sql.SQLException {
		h2ps().setObject(p0, p1);
	}
	public void setObject(int p0, Object p1, int p2) throws java.sql.SQLException {
		h2ps().setObject(p0, p1, p2);
	}
	public void setObject(int p0, Object p1, int p2, int p3) throws java.sql.SQLException {
		h2ps().setObject(p0, p1, p2, p3);
	}
	public void setRef(int p0, java.sql.Ref p1) throws java.sql.SQLException {
		h2ps().setRef(p0, p1);
	}
	public void setRowId(int p0, java.sql.RowId p1) throws java.sql.SQLException {
		h2ps().setRowId(p0, p1);
	}
	public void setSQLXML(int p0, java.sql.SQLXML p1) throws java.sql.SQLException {
		h2ps().setSQLXML(p0, p1);
	}
	public void setShort(int p0, short p1) throws java.sql.SQLException {
		h2ps().setShort(p0, p1);
	}
	public void setString(int p0, String p1) throws java.sql.SQLException {
		h2ps().setString(p0, p1);
	}
	public void setTime(int p0, java.sql.Time p1) throws java.sql.SQLException {
		h2ps().setTime(p0, p1);
	}
	public void setTime(int p0, java.sql.Time p1, java.util.Calendar p2) throws java.sql.SQLException {
		h2ps().setTime(p0, p1, p2);
	}
	public void setTimestamp(int p0, java.sql.Timestamp p1) throws java.sql.SQLException {
		h2ps().setTimestamp(p0, p1);
	}
	public void setTimestamp(int p0, java.sql.Timestamp p1, java.util.Calendar p2) throws java.sql.SQLException {
		h2ps().setTimestamp(p0, p1, p2);
	}
	public void setURL(int p0, java.net.URL p1) throws java.sql.SQLException {
		h2ps().setURL(p0, p1);
	}
	public void setUnicodeStream(int p0, java.io.InputStream p1, int p2) throws java.sql.SQLException {
		h2ps().setUnicodeStream(p0, p1, p2);
	}
}
