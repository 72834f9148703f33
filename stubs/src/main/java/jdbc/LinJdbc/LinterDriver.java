/* Stand-in for the vendor JDBC driver jdbc.LinJdbc, which cannot be had: written from the program's callers, works on H2. */
package jdbc.LinJdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;

/** Accepts jdbc:Linter:host:port:node; SKELETON. */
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
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) return null;
		throw new SQLException("not done");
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
