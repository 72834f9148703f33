/* Stand-in for the vendor JDBC driver jdbc.LinJdbc, which cannot be had: written from the program's callers, works on H2. */
package jdbc.LinJdbc;

import java.sql.SQLException;

/**
 * The connection the driver hands out: a session on a node. UserName is the user as given in
 * the properties (with its quotes); dbclnt is its native message channel; dbcon is itself.
 */
public class DBConnect implements LinterConnection {
	public String UserName;
	public DBClient dbclnt;
	public DBConnect dbcon;
	Session m_s;
	String m_url;

	DBConnect(Session s, String user, String url) {
		m_s = s;
		m_url = url;
		UserName = user;
		dbcon = this;
		dbclnt = new DBClient(this);
		s.m_con = this;
	}
	/** The open session; a closed connection answers error code 0. */
	Session session() throws SQLException {
		if(m_s.m_h2.isClosed()) throw new SQLException("The connection is closed", "08003", 0);
		return m_s;
	}
	java.sql.Connection h2() throws SQLException {
		return session().m_h2;
	}
	/** 501 = a view "owner.view": the text of its query. */
	public String GetObjDesc(int objType, String name) throws SQLException {
		return Replies.objDesc(session(), objType, name);
	}
	/** WReserv1 is always 0x06: demo version, licence expired (the stand-in has no licence). */
	public DBDesc GetDBDesc() throws SQLException {
		session();
		DBDesc d = new DBDesc();
		d.WReserv1 = 0x06;
		return d;
	}
	public void close() throws SQLException {
		m_s.close();
	}
	public boolean isClosed() throws SQLException {
		return m_s.m_h2.isClosed();
	}
	/**
	 * The timeout is ignored and a negative one is not refused, unlike
	 * java.sql.Connection.isValid, which throws SQLException for a timeout below zero.
	 */
	public boolean isValid(int timeout) throws SQLException {
		return !isClosed();
	}
	/**
	 * The executor is ignored and the close runs at once on the calling thread, whereas JDBC's
	 * abort hands the work to the executor and throws when it is null.
	 */
	public void abort(java.util.concurrent.Executor e) throws SQLException {
		close();
	}
	public java.sql.Statement createStatement() throws SQLException {
		return new LinterPreparedStatement(this, null);
	}
	/**
	 * The result set type, concurrency and holdability of these overloads are dropped, not applied
	 * or refused.
	 */
	public java.sql.Statement createStatement(int type, int concurrency) throws SQLException {
		return createStatement();
	}
	public java.sql.Statement createStatement(int type, int concurrency, int holdability) throws SQLException {
		return createStatement();
	}
	public java.sql.PreparedStatement prepareStatement(String sql) throws SQLException {
		session();
		return new LinterPreparedStatement(this, sql);
	}
	/**
	 * The generated-keys flag, key column lists, result set type, concurrency and holdability of
	 * these overloads are dropped; each gives a plain prepared statement.
	 */
	public java.sql.PreparedStatement prepareStatement(String sql, int p1) throws SQLException {
		return prepareStatement(sql);
	}
	public java.sql.PreparedStatement prepareStatement(String sql, int p1, int p2) throws SQLException {
		return prepareStatement(sql);
	}
	public java.sql.PreparedStatement prepareStatement(String sql, int p1, int p2, int p3) throws SQLException {
		return prepareStatement(sql);
	}
	public java.sql.PreparedStatement prepareStatement(String sql, int[] p1) throws SQLException {
		return prepareStatement(sql);
	}
	public java.sql.PreparedStatement prepareStatement(String sql, String[] p1) throws SQLException {
		return prepareStatement(sql);
	}
	public java.sql.CallableStatement prepareCall(String sql) throws SQLException {
		session();
		return new Call(this, sql);
	}
	public java.sql.CallableStatement prepareCall(String sql, int p1, int p2) throws SQLException {
		return prepareCall(sql);
	}
	public java.sql.CallableStatement prepareCall(String sql, int p1, int p2, int p3) throws SQLException {
		return prepareCall(sql);
	}
	/** The text as the stand-in runs it: the dialect rewritten, the leading keyword kept. */
	public String nativeSQL(String sql) throws SQLException {
		return Front.rewrite(session(), sql);
	}
	public java.sql.DatabaseMetaData getMetaData() throws SQLException {
		return new Meta(this, h2().getMetaData());
	}
	public void commit() throws SQLException {
		try {
			h2().commit();
		}
		catch(SQLException e) {
			throw Front.error(e);
		}
	}
	public void rollback() throws SQLException {
		try {
			h2().rollback();
		}
		catch(SQLException e) {
			throw Front.error(e);
		}
	}
	public boolean isWrapperFor(Class<?> c) throws SQLException {
		return c.isInstance(this);
	}
	public <T> T unwrap(Class<T> c) throws SQLException {
		if(c.isInstance(this)) return c.cast(this);
		throw new SQLException("Not a wrapper of " + c.getName(), "HY000", 1);
	}
	public void clearWarnings() throws java.sql.SQLException {
		h2().clearWarnings();
	}
	public java.sql.Array createArrayOf(String p0, Object[] p1) throws java.sql.SQLException {
		return h2().createArrayOf(p0, p1);
	}
	public java.sql.Blob createBlob() throws java.sql.SQLException {
		return h2().createBlob();
	}
	public java.sql.Clob createClob() throws java.sql.SQLException {
		return h2().createClob();
	}
	public java.sql.NClob createNClob() throws java.sql.SQLException {
		return h2().createNClob();
	}
	public java.sql.SQLXML createSQLXML() throws java.sql.SQLException {
		return h2().createSQLXML();
	}
	public java.sql.Struct createStruct(String p0, Object[] p1) throws java.sql.SQLException {
		return h2().createStruct(p0, p1);
	}
	public boolean getAutoCommit() throws java.sql.SQLException {
		return h2().getAutoCommit();
	}
	public String getCatalog() throws java.sql.SQLException {
		return h2().getCatalog();
	}
	public java.util.Properties getClientInfo() throws java.sql.SQLException {
		return h2().getClientInfo();
	}
	public String getClientInfo(String p0) throws java.sql.SQLException {
		return h2().getClientInfo(p0);
	}
	public int getHoldability() throws java.sql.SQLException {
		return h2().getHoldability();
	}
	public int getNetworkTimeout() throws java.sql.SQLException {
		return h2().getNetworkTimeout();
	}
	public String getSchema() throws java.sql.SQLException {
		return h2().getSchema();
	}
	public int getTransactionIsolation() throws java.sql.SQLException {
		return h2().getTransactionIsolation();
	}
	public java.util.Map<String, java.lang.Class<?>> getTypeMap() throws java.sql.SQLException {
		return h2().getTypeMap();
	}
	public java.sql.SQLWarning getWarnings() throws java.sql.SQLException {
		return h2().getWarnings();
	}
	public boolean isReadOnly() throws java.sql.SQLException {
		return h2().isReadOnly();
	}
	public void releaseSavepoint(java.sql.Savepoint p0) throws java.sql.SQLException {
		h2().releaseSavepoint(p0);
	}
	public void rollback(java.sql.Savepoint p0) throws java.sql.SQLException {
		h2().rollback(p0);
	}
	public void setAutoCommit(boolean p0) throws java.sql.SQLException {
		h2().setAutoCommit(p0);
	}
	public void setCatalog(String p0) throws java.sql.SQLException {
		h2().setCatalog(p0);
	}
	public void setClientInfo(java.util.Properties p0) throws java.sql.SQLClientInfoException {
		m_s.m_h2.setClientInfo(p0);
	}
	public void setClientInfo(String p0, String p1) throws java.sql.SQLClientInfoException {
		m_s.m_h2.setClientInfo(p0, p1);
	}
	public void setHoldability(int p0) throws java.sql.SQLException {
		h2().setHoldability(p0);
	}
	public void setNetworkTimeout(java.util.concurrent.Executor p0, int p1) throws java.sql.SQLException {
		h2().setNetworkTimeout(p0, p1);
	}
	public void setReadOnly(boolean p0) throws java.sql.SQLException {
		h2().setReadOnly(p0);
	}
	public java.sql.Savepoint setSavepoint() throws java.sql.SQLException {
		return h2().setSavepoint();
	}
	public java.sql.Savepoint setSavepoint(String p0) throws java.sql.SQLException {
		return h2().setSavepoint(p0);
	}
	public void setSchema(String p0) throws java.sql.SQLException {
		h2().setSchema(p0);
	}
	public void setTransactionIsolation(int p0) throws java.sql.SQLException {
		h2().setTransactionIsolation(p0);
	}
	public void setTypeMap(java.util.Map<String, java.lang.Class<?>> p0) throws java.sql.SQLException {
		h2().setTypeMap(p0);
	}
}
