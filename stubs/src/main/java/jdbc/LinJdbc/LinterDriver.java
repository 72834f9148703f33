/* Stand-in for the vendor JDBC driver jdbc.LinJdbc, which cannot be had: written from the program's callers, works on H2. */
package jdbc.LinJdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Accepts jdbc:Linter:host:port:node. Each node name is one in-memory database of the stand-in
 * (host and port are taken as given); user and password arrive wrapped in double quotes.
 */
public class LinterDriver implements java.sql.Driver {
	static {
		try {
			DriverManager.registerDriver(new LinterDriver());
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith("jdbc:Linter:");
	}
	static String unquote(String s) {
		if(s == null) return "";
		return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
	}
	public Connection connect(String url, Properties info) throws SQLException {
		if(!acceptsURL(url)) return null;
		String[] part = url.substring("jdbc:Linter:".length()).split(":", -1);
		String user = info.getProperty("user", "");
		Session s = Node.get(part[2]).login(unquote(user), unquote(info.getProperty("password")), part[0]);
		return new DBConnect(s, user, url);
	}
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}
	public int getMajorVersion() {
		return 6;
	}
	public int getMinorVersion() {
		return 1;
	}
	public boolean jdbcCompliant() {
		return false;
	}
	public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
		throw new java.sql.SQLFeatureNotSupportedException();
	}
}
