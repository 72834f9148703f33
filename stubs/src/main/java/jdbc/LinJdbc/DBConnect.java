/* Stand-in for the vendor JDBC driver jdbc.LinJdbc, which cannot be had: written from the program's callers, works on H2. */
package jdbc.LinJdbc;

import java.sql.SQLException;

/** The connection the driver hands out; SKELETON: the stand-in's work goes here. */
public class DBConnect implements LinterConnection {
	public String UserName;
	public DBClient dbclnt;
	public DBConnect dbcon;
	java.sql.Connection m_h2;

	DBConnect(java.sql.Connection h2, String user) {
		m_h2 = h2;
		UserName = user;
		dbcon = this;
		dbclnt = new DBClient(this);
	}
	public String GetObjDesc(int objType, String name) throws SQLException {
		throw new SQLException("not done");
	}
	public DBDesc GetDBDesc() throws SQLException {
		DBDesc d = new DBDesc();
		d.WReserv1 = 0x06;
		return d;
	}
	public void abort(java.util.concurrent.Executor p0) throws java.sql.SQLException {
		m_h2.abort(p0);
	}
	public void clearWarnings() throws java.sql.SQLException {
		m_h2.clearWarnings();
	}
	public void close() throws java.sql.SQLException {
		m_h2.close();
	}
	public void commit() throws java.sql.SQLException {
		m_h2.commit();
	}
	public java.sql.Array createArrayOf(String p0, Object[] p1) throws java.sql.SQLException {
		return m_h2.createArrayOf(p0, p1);
	}
	public java.sql.Blob createBlob() throws java.sql.SQLException {
		return m_h2.createBlob();
	}
	public java.sql.Clob createClob() throws java.sql.SQLException {
		return m_h2.createClob();
	}
	public java.sql.NClob createNClob() throws java.sql.SQLException {
		return m_h2.createNClob();
	}
	public java.sql.SQLXML createSQLXML() throws java.sql.SQLException {
		return m_h2.createSQLXML();
	}
	public java.sql.Statement createStatement() throws java.sql.SQLException {
		return m_h2.createStatement();
	}
	public java.sql.Statement createStatement(int p0, int p1) throws java.sql.SQLException {
		return m_h2.createStatement(p0, p1);
	}
	public java.sql.Statement createStatement(int p0, int p1, int p2) throws java.sql.SQLException {
		return m_h2.createStatement(p0, p1, p2);
	}
	public java.sql.Struct createStruct(String p0, Object[] p1) throws java.sql.SQLException {
		return m_h2.createStruct(p0, p1);
	}
	public boolean getAutoCommit() throws java.sql.SQLException {
		return m_h2.getAutoCommit();
	}
	public String getCatalog() throws java.sql.SQLException {
		return m_h2.getCatalog();
	}
	public java.util.Properties getClientInfo() throws java.sql.SQLException {
		return m_h2.getClientInfo();
	}
	public String getClientInfo(String p0) throws java.sql.SQLException {
		return m_h2.getClientInfo(p0);
	}
	public int getHoldability() throws java.sql.SQLException {
		return m_h2.getHoldability();
	}
	public java.sql.DatabaseMetaData getMetaData() throws java.sql.SQLException {
		return m_h2.getMetaData();
	}
	public int getNetworkTimeout() throws java.sql.SQLException {
		return m_h2.getNetworkTimeout();
	}
	public String getSchema() throws java.sql.SQLException {
		return m_h2.getSchema();
	}
	public int getTransactionIsolation() throws java.sql.SQLException {
		return m_h2.getTransactionIsolation();
	}
	public java.util.Map<String, Class<?>> getTypeMap() throws java.sql.SQLException {
		return m_h2.getTypeMap();
	}
	public java.sql.SQLWarning getWarnings() throws java.sql.SQLException {
		return m_h2.getWarnings();
	}
	public boolean isClosed() throws java.sql.SQLException {
		return m_h2.isClosed();
	}
	public boolean isReadOnly() throws java.sql.SQLException {
		return m_h2.isReadOnly();
	}
	public boolean isValid(int p0) throws java.sql.SQLException {
		return m_h2.isValid(p0);
	}
	public boolean isWrapperFor(Class<?> p0) throws java.sql.SQLException {
		return m_h2.isWrapperFor(p0);
	}
	public String nativeSQL(String p0) throws java.sql.SQLException {
		return m_h2.nativeSQL(p0);
	}
	public java.sql.CallableStatement prepareCall(String p0) throws java.sql.SQLException {
		return m_h2.prepareCall(p0);
	}
	public java.sql.CallableStatement prepareCall(String p0, int p1, int p2) throws java.sql.SQLException {
		return m_h2.prepareCall(p0, p1, p2);
	}
	public java.sql.CallableStatement prepareCall(String p0, int p1, int p2, int p3) throws java.sql.SQLException {
		return m_h2.prepareCall(p0, p1, p2, p3);
	}
	public java.sql.PreparedStatement prepareStatement(String p0) throws java.sql.SQLException {
		return m_h2.prepareStatement(p0);
	}
	public java.sql.PreparedStatement prepareStatement(String p0, String[] p1) throws java.sql.SQLException {
		return m_h2.prepareStatement(p0, p1);
	}
	public java.sql.PreparedStatement prepareStatement(String p0, int p1) throws java.sql.SQLException {
		return m_h2.prepareStatement(p0, p1);
	}
	public java.sql.PreparedStatement prepareStatement(String p0, int p1, int p2) throws java.sql.SQLException {
		return m_h2.prepareStatement(p0, p1, p2);
	}
	public java.sql.PreparedStatement prepareStatement(String p0, int p1, int p2, int p3) throws java.sql.SQLException {
		return m_h2.prepareStatement(p0, p1, p2, p3);
	}
	public java.sql.PreparedStatement prepareStatement(String p0, int[] p1) throws java.sql.SQLException {
		return m_h2.prepareStatement(p0, p1);
	}
	public void releaseSavepoint(java.sql.Savepoint p0) throws java.sql.SQLException {
		m_h2.releaseSavepoint(p0);
	}
	public void rollback() throws java.sql.SQLException {
		m_h2.rollback();
	}
	public void rollback(java.sql.Savepoint p0) throws java.sql.SQLException {
		m_h2.rollback(p0);
	}
	public void setAutoCommit(boolean p0) throws java.sql.SQLException {
		m_h2.setAutoCommit(p0);
	}
	public void setCatalog(String p0) throws java.sql.SQLException {
		m_h2.setCatalog(p0);
	}
	public void setClientInfo(java.util.Properties p0) throws java.sql.SQLClientInfoException {
		m_h2.setClientInfo(p0);
	}
	public void setClientInfo(String p0, String p1) throws java.sql.SQLClientInfoException {
		m_h2.setClientInfo(p0, p1);
	}
	public void setHoldability(int p0) throws java.sql.SQLException {
		m_h2.setHoldability(p0);
	}
	public void setNetworkTimeout(java.util.concurrent.Executor p0, int p1) throws java.sql.SQLException {
		m_h2.setNetworkTimeout(p0, p1);
	}
	public void setReadOnly(boolean p0) throws java.sql.SQLException {
		m_h2.setReadOnly(p0);
	}
	public java.sql.Savepoint setSavepoint() throws java.sql.SQLException {
		return m_h2.setSavepoint();
	}
	public java.sql.Savepoint setSavepoint(String p0) throws java.sql.SQLException {
		return m_h2.setSavepoint(p0);
	}
	public void setSchema(String p0) throws java.sql.SQLException {
		m_h2.setSchema(p0);
	}
	public void setTransactionIsolation(int p0) throws java.sql.SQLException {
		m_h2.setTransactionIsolation(p0);
	}
	public void setTypeMap(java.util.Map<String, Class<?>> p0) throws java.sql.SQLException {
		m_h2.setTypeMap(p0);
	}
	public <T> T unwrap(Class<T> p0) throws java.sql.SQLException {
		return m_h2.unwrap(p0);
	}
}
