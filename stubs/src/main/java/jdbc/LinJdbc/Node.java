/* Stand-in for the vendor JDBC driver jdbc.LinJdbc, which cannot be had: written from the program's callers, works on H2. */
package jdbc.LinJdbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;

/**
 * A node: one in-memory H2 database per node name, made with its system catalog on the first
 * connect and kept while the JVM runs. It keeps the users' passwords (Security changes them).
 */
final class Node {
	static Hashtable m_nodes = new Hashtable();

	String m_name;
	/** User name -> password, checked at login. */
	Hashtable m_passwords = new Hashtable();
	Connection m_admin;
	int m_channels;

	static synchronized Node get(String name) throws SQLException {
		Node n = (Node)m_nodes.get(name);
		if(n == null){
			n = new Node(name);
			m_nodes.put(name, n);
		}
		return n;
	}

	Node(String name) throws SQLException {
		m_name = name;
		m_admin = open();
		Catalog.create(m_admin, name);
		m_passwords.put("SYSTEM", "MANAGER");
	}

	Connection open() throws SQLException {
		Properties p = new Properties();
		p.put("user", "SA");
		p.put("password", "");
		return new org.h2.Driver().connect("jdbc:h2:mem:node_" + Integer.toHexString(m_name.hashCode()) + "_" + m_name.replaceAll("\\W", "_") + ";DB_CLOSE_DELAY=-1", p);
	}

	synchronized int nextChannel() {
		return ++m_channels;
	}

	/** Checks the user (quotes already stripped) and opens its session. */
	Session login(String user, String password, String host) throws SQLException {
		Security.login(this, user, password);
		Session s = new Session(this, open(), user);
		try {
			s.start(host);
		}
		catch(SQLException e) {
			s.m_h2.close();
			throw e;
		}
		return s;
	}
}
