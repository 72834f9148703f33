/*
 * Implements java.sql.Connection by forwarding each call to a wrapped LinterConnection, adding
 * Linter-specific description and file-statement helpers. The no-argument and two-argument
 * createStatement and prepareStatement forms, and prepareFromFile, call enableTrim(true) on the
 * new statement before returning it. The other statement forms are passed straight through without
 * that call. The description helpers build their objects from the dbcon field, so the wrapped
 * connection must be a DBConnect or they throw ClassCastException. fail lets an owning
 * ActionListener receive a "Reconnect" or "Disconnect" command.
 */
package DradeLio.sql;

import DradeLio.reader.db.DBDescription;
import DradeLio.reader.db.LevelsDesc;
import DradeLio.reader.table.ColumnDesc;
import DradeLio.reader.table.TableDesc;
import DradeLio.reader.user.GroupDesc;
import DradeLio.reader.user.UserDesc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Executor;

import jdbc.LinJdbc.DBConnect;
import jdbc.LinJdbc.DBDesc;
import jdbc.LinJdbc.LinterConnection;
import jdbc.LinJdbc.LinterPreparedStatement;
import jdbc.LinJdbc.PreparedStatementEx;
import jdbc.LinJdbc.StatementEx;

public class DradeLioConnection implements Connection {
	/**
	 * Listener told about failures by fail; stays null when the one-argument constructor is used,
	 * which makes fail do nothing.
	 */
	ActionListener m_node;
	/**
	 * The driver connection every method delegates to; it is public, so callers can reach it
	 * directly and bypass the trim setting.
	 */
	public LinterConnection m_connection;

	public DradeLioConnection(LinterConnection con, ActionListener owner) {
		this.m_connection = con;
		m_node = owner;
	}
	public DradeLioConnection(LinterConnection con) {
		this.m_connection = con;
	}
	public Statement createStatement() throws SQLException {
		// The result is cast to StatementEx, so a driver statement of another type would raise
		// ClassCastException here.
		Statement res = m_connection.createStatement();
		((StatementEx)res).enableTrim(true);
		return res;
	}
	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		// resultSetType and resultSetConcurrency are not passed on; the statement is built exactly
		// as in the no-argument form.
		Statement res = m_connection.createStatement();
		((StatementEx)res).enableTrim(true);
		return res;
	}

	public PreparedStatement prepareStatement(String sql) throws SQLException {
		PreparedStatement res = m_connection.prepareStatement(sql);
		((StatementEx)res).enableTrim(true);
		return res;
	}
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		// As with createStatement, the type and concurrency arguments are not forwarded, and the
		// statement gets the same enableTrim(true) call.
		PreparedStatement res = m_connection.prepareStatement(sql);
		((StatementEx)res).enableTrim(true);
		return res;
	}

	public CallableStatement prepareCall(String sql) throws SQLException {
		return m_connection.prepareCall(sql);
	}
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		// The type and concurrency arguments are not forwarded; the call is the same as
		// prepareCall(sql).
		return m_connection.prepareCall(sql);
	}

	public String nativeSQL(String sql) throws SQLException {
		return m_connection.nativeSQL(sql);
	}

	public void setAutoCommit(boolean autoCommit) throws SQLException {
		m_connection.setAutoCommit(autoCommit);
	}
	public boolean getAutoCommit() throws SQLException {
		return m_connection.getAutoCommit();
	}

	public void commit() throws SQLException {
		m_connection.commit();
	}
	public void rollback() throws SQLException {
		m_connection.rollback();
	}

	public void close() throws SQLException {
		m_connection.close();
	}
	public boolean isClosed() throws SQLException {
		return m_connection.isClosed();
	}

	public DatabaseMetaData getMetaData() throws SQLException {
		return m_connection.getMetaData();
	}

	public void setReadOnly(boolean readOnly) throws SQLException {
		m_connection.setReadOnly(readOnly);
	}
	public boolean isReadOnly() throws SQLException {
		return m_connection.isReadOnly();
	}

	public void setCatalog(String catalog) throws SQLException {
		m_connection.setCatalog(catalog);
	}
	public String getCatalog() throws SQLException {
		return m_connection.getCatalog();
	}

	public void setTransactionIsolation(int level) throws SQLException {
		m_connection.setTransactionIsolation(level);
	}
	public int getTransactionIsolation() throws SQLException {
		return m_connection.getTransactionIsolation();
	}

	public SQLWarning getWarnings() throws SQLException {
		return m_connection.getWarnings();
	}
	public void clearWarnings() throws SQLException {
		m_connection.clearWarnings();
	}

	public LevelsDesc getLevelsDesc() throws SQLException {
		// Builds the levels description from the underlying dbcon; the cast requires the wrapped
		// connection to be a DBConnect.
		return new LevelsDesc(((DBConnect)m_connection).dbcon);
	}
	public String getViewDesc(String viewName) throws SQLException {
		// Passes the object-kind code 501 and the view name to GetObjDesc and returns its text
		// unchanged.
		return ((DBConnect)m_connection).dbcon.GetObjDesc(501, viewName);
	}
	public TableDesc getTableDesc(String ownerName, String tableName) throws SQLException {
		// The TableDesc is then completed in two passes that match list entries to columns by
		// position.
		TableDesc res = new TableDesc(((DBConnect)m_connection).dbcon, ownerName, tableName);
		// Defaults are copied by index, so defList needs at least as many entries as res.columns,
		// otherwise elementAt throws.
		Vector defList = SqlUtils.getColumnDefault2(this, res);
		for(int i = 0; i < res.columns.size(); i++)
			((ColumnDesc)res.columns.elementAt(i)).ColDefault = defList.elementAt(i);
		// On databases that SqlUtils does not report as version 60, the description is returned
		// with defaults only and Charset left as set by TableDesc.
		if(!SqlUtils.isDatabaseVersion60(this)) return res;
		Vector compList = SqlUtils.getColumnCharset(this, ownerName, tableName);
		for(int i = 0; i < res.columns.size(); i++){
			ColumnDesc cd = (ColumnDesc)res.columns.elementAt(i);
			Object obj = compList.elementAt(i);
			// A null charset entry stays null; any other entry is stored as its toString text.
			// With three columns and entries [x, null, y], columns 0 and 2 get the text of x and
			// y, column 1 gets null.
			cd.Charset = obj != null?obj.toString():null;
		}
		return res;
	}
	public GroupDesc getGroupDesc(int group_id) throws SQLException {
		return new GroupDesc(((DBConnect)m_connection).dbcon, group_id);
	}
	public UserDesc getUserDesc(String userName) throws SQLException {
		return new UserDesc(((DBConnect)m_connection).dbcon, userName);
	}
	public DBDescription getDBDescription() throws SQLException {
		return new DBDescription(((DBConnect)m_connection).dbcon);
	}
	public DBDesc GetDBDesc() throws SQLException {
		return ((DBConnect)m_connection).dbcon.GetDBDesc();
	}

	public PreparedStatement prepareFromFile(String fileName) throws SQLException{
		// Builds the statement from the named file on the wrapped connection, then calls
		// enableTrim like the other prepared forms.
		PreparedStatementEx res = new LinterPreparedStatement(m_connection, fileName, true);
		res.enableTrim(true);
		return res;
	}
	public void fail(boolean retry){
		if(m_node != null){
			// The event source is the listener itself with id 1; retry true sends "Reconnect",
			// false sends "Disconnect".
			m_node.actionPerformed(new ActionEvent(m_node, 1, retry?"Reconnect":"Disconnect"));
		}
	}

	// The methods of JDBC 2.0 to 4.1 are handed on to the wrapped connection.
	public void abort(Executor p0) throws SQLException {
		m_connection.abort(p0);
	}
	public Array createArrayOf(String p0, Object[] p1) throws SQLException {
		return m_connection.createArrayOf(p0, p1);
	}
	public Blob createBlob() throws SQLException {
		return m_connection.createBlob();
	}
	public Clob createClob() throws SQLException {
		return m_connection.createClob();
	}
	public NClob createNClob() throws SQLException {
		return m_connection.createNClob();
	}
	public SQLXML createSQLXML() throws SQLException {
		return m_connection.createSQLXML();
	}
	/**
	 * Unlike the shorter createStatement forms, this three-argument form returns the driver
	 * statement without calling enableTrim.
	 */
	public Statement createStatement(int p0, int p1, int p2) throws SQLException {
		return m_connection.createStatement(p0, p1, p2);
	}
	public Struct createStruct(String p0, Object[] p1) throws SQLException {
		return m_connection.createStruct(p0, p1);
	}
	public Properties getClientInfo() throws SQLException {
		return m_connection.getClientInfo();
	}
	public String getClientInfo(String p0) throws SQLException {
		return m_connection.getClientInfo(p0);
	}
	public int getHoldability() throws SQLException {
		return m_connection.getHoldability();
	}
	public int getNetworkTimeout() throws SQLException {
		return m_connection.getNetworkTimeout();
	}
	public String getSchema() throws SQLException {
		return m_connection.getSchema();
	}
	public Map<String, Class<?>> getTypeMap() throws SQLException {
		return m_connection.getTypeMap();
	}
	public boolean isValid(int p0) throws SQLException {
		return m_connection.isValid(p0);
	}
	public boolean isWrapperFor(Class<?> p0) throws SQLException {
		return m_connection.isWrapperFor(p0);
	}
	public CallableStatement prepareCall(String p0, int p1, int p2, int p3) throws SQLException {
		return m_connection.prepareCall(p0, p1, p2, p3);
	}
	/**
	 * These prepareStatement overloads with key or holdability arguments also skip enableTrim and
	 * return the driver statement as is.
	 */
	public PreparedStatement prepareStatement(String p0, String[] p1) throws SQLException {
		return m_connection.prepareStatement(p0, p1);
	}
	public PreparedStatement prepareStatement(String p0, int p1) throws SQLException {
		return m_connection.prepareStatement(p0, p1);
	}
	public PreparedStatement prepareStatement(String p0, int p1, int p2, int p3) throws SQLException {
		return m_connection.prepareStatement(p0, p1, p2, p3);
	}
	public PreparedStatement prepareStatement(String p0, int[] p1) throws SQLException {
		return m_connection.prepareStatement(p0, p1);
	}
	public void releaseSavepoint(Savepoint p0) throws SQLException {
		m_connection.releaseSavepoint(p0);
	}
	public void rollback(Savepoint p0) throws SQLException {
		m_connection.rollback(p0);
	}
	public void setClientInfo(Properties p0) throws java.sql.SQLClientInfoException {
		m_connection.setClientInfo(p0);
	}
	public void setClientInfo(String p0, String p1) throws java.sql.SQLClientInfoException {
		m_connection.setClientInfo(p0, p1);
	}
	public void setHoldability(int p0) throws SQLException {
		m_connection.setHoldability(p0);
	}
	public void setNetworkTimeout(Executor p0, int p1) throws SQLException {
		m_connection.setNetworkTimeout(p0, p1);
	}
	public Savepoint setSavepoint() throws SQLException {
		return m_connection.setSavepoint();
	}
	public Savepoint setSavepoint(String p0) throws SQLException {
		return m_connection.setSavepoint(p0);
	}
	public void setSchema(String p0) throws SQLException {
		m_connection.setSchema(p0);
	}
	public void setTypeMap(Map<String, Class<?>> p0) throws SQLException {
		m_connection.setTypeMap(p0);
	}
	/**
	 * Unwrapping is answered by the wrapped connection, so it reflects the driver object rather
	 * than this wrapper.
	 */
	public <T> T unwrap(Class<T> p0) throws SQLException {
		return m_connection.unwrap(p0);
	}
}
