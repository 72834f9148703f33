/* Stand-in for the vendor JDBC driver jdbc.LinJdbc, which cannot be had: written from the program's callers, works on H2. */
package jdbc.LinJdbc;

import java.io.DataInputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Area: users, rights, roles, groups, levels, table privileges and access (sql.md 1.3-1.6,
 * SU26-30, ACC1, COL8): $$$USR ($$$S33 / $$$S35 through Catalog.userDesc), $$$GROUP, $$$LEVEL,
 * Node.m_passwords, native replies 1003 and 1007. Here so far: the login check, table
 * privileges that H2 has (GRANT|REVOKE ALL/SELECT/INSERT/UPDATE/DELETE ON t TO|FROM PUBLIC/...)
 * and reading them back for TableDesc (1001).
 */
final class Security {
	static final Pattern TABLE_PRIVILEGE = Pattern.compile("^(GRANT|REVOKE) (ALL|SELECT|INSERT|UPDATE|DELETE)( ?, ?(SELECT|INSERT|UPDATE|DELETE))* ON .*");
	static final String[] PRIVILEGES = {"SELECT", "INSERT", "UPDATE", "DELETE", "ALTER", "INDEX"};

	/** Checks a user (quotes stripped) and its password; a wrong pair is refused with a plain message. */
	static void login(Node n, String user, String password) throws SQLException {
		Object pw = n.m_passwords.get(user);
		if(pw == null || !pw.equals(password))
			throw new SQLException("Wrong user name or password", "28000", 1017);
	}

	/** See Ddl.execute. */
	static boolean execute(Session s, String text, String upper) throws SQLException {
		if(TABLE_PRIVILEGE.matcher(upper).matches()){
			s.h2(text);
			return true;
		}
		return false;
	}

	/**
	 * Who may do what on a table: Vector of {String subject, Boolean isRole, boolean[6] Select,
	 * Insert, Update, Delete, Alter, Index}; the subject PUBLIC is TableDesc's public block.
	 */
	static Vector permissions(Session s, String owner, String table) throws SQLException {
		Hashtable by = new Hashtable();
		Vector v = new Vector();
		ResultSet r = s.query("SELECT P.GRANTEE, P.PRIVILEGE_TYPE, R.ROLE_NAME FROM INFORMATION_SCHEMA.TABLE_PRIVILEGES P"
			+ " LEFT JOIN INFORMATION_SCHEMA.ROLES R ON R.ROLE_NAME = P.GRANTEE WHERE P.TABLE_SCHEMA = ? AND P.TABLE_NAME = ? ORDER BY 1", owner, table);
		while(r.next()){
			Object[] p = (Object[])by.get(r.getString(1));
			if(p == null){
				p = new Object[]{r.getString(1), Boolean.valueOf(r.getString(3) != null && !r.getString(1).equals("PUBLIC")), new boolean[6]};
				by.put(p[0], p);
				v.addElement(p);
			}
			for(int i = 0; i < PRIVILEGES.length; i++) if(PRIVILEGES[i].equals(r.getString(2))) ((boolean[])p[2])[i] = true;
		}
		r.close();
		return v;
	}

	/** Native messages of this area (1003 UserDesc, 1007 GroupDesc): true when answered into out. */
	static boolean reply(Session s, int type, DataInputStream in, Replies out) throws SQLException {
		return false;
	}

	/** See Ddl.sync. */
	static void sync(Session s) throws SQLException {
	}
}
