/* Stand-in for the vendor JDBC driver jdbc.LinJdbc, which cannot be had: written from the program's callers, works on H2. */
package jdbc.LinJdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * One connection's state on the server side: its node, its own H2 connection (schema = the
 * user, search path user, PUBLIC, SYSTEM), and what the statement being carried out leaves
 * behind. The area hooks get it and use its small SQL helpers (H2 syntax, values as parameters).
 */
final class Session {
	Node m_node;
	Connection m_h2;
	/** The user's name as the server keeps it (without quotes) and its $$$USR id. */
	String m_user;
	int m_userId;
	int m_channel;
	/** The driver connection of this session. */
	DBConnect m_con;
	/** The statement being carried out (its parameters, for a hook that needs them). */
	LinterPreparedStatement m_stmt;
	/** What a hook leaves as the statement's outcome: a result set, or an update count. */
	ResultSet m_result;
	int m_count;

	Session(Node node, Connection h2, String user) {
		m_node = node;
		m_h2 = h2;
		m_user = user;
	}

	/** Sets the schema and search path to the user and lists the connection in $$$CHAN. */
	void start(String host) throws SQLException {
		java.sql.Statement st = m_h2.createStatement();
		st.execute("CREATE SCHEMA IF NOT EXISTS " + quote(m_user));
		st.execute("SET SCHEMA " + quote(m_user));
		st.execute("SET SCHEMA_SEARCH_PATH " + quote(m_user) + ", PUBLIC, SYSTEM");
		st.close();
		m_userId = Catalog.userId(this, m_user);
		m_channel = m_node.nextChannel();
		update("INSERT INTO SYSTEM.\"$$$CHAN\" VALUES(?, ?, ?, ?, LOCALTIMESTAMP)", m_channel, 1000 + m_channel, m_user, host);
	}
	void close() throws SQLException {
		if(m_h2.isClosed()) return;
		try {
			update("DELETE FROM SYSTEM.\"$$$CHAN\" WHERE CHANNEL = ?", m_channel);
		}
		finally {
			m_h2.close();
		}
	}

	static String quote(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	PreparedStatement prepare(String sql, Object[] args) throws SQLException {
		PreparedStatement p = m_h2.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		for(int i = 0; i < args.length; i++) p.setObject(i + 1, args[i]);
		return p;
	}
	/** A scrollable result of H2 SQL; closing it closes its statement. */
	ResultSet query(String sql, Object... args) throws SQLException {
		PreparedStatement p = prepare(sql, args);
		ResultSet r = p.executeQuery();
		p.closeOnCompletion();
		return r;
	}
	int update(String sql, Object... args) throws SQLException {
		PreparedStatement p = prepare(sql, args);
		try {
			return p.executeUpdate();
		}
		finally {
			p.close();
		}
	}
	/** First column of the first row, or null. */
	Object value(String sql, Object... args) throws SQLException {
		ResultSet r = query(sql, args);
		try {
			return r.next() ? r.getObject(1) : null;
		}
		finally {
			r.close();
		}
	}
	/** Runs a dialect text through the front end's rewrites on H2 (for a hook that passes a changed text on). */
	void h2(String dialectSql) throws SQLException {
		java.sql.Statement st = m_h2.createStatement();
		try {
			if(st.execute(Front.rewrite(this, dialectSql))) st.getResultSet().close();
			m_count = Math.max(st.getUpdateCount(), 0);
		}
		finally {
			st.close();
		}
	}
}
