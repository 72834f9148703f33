/* Stand-in for the vendor JDBC driver jdbc.LinJdbc, which cannot be had: written from the program's callers, works on H2. */
package jdbc.LinJdbc;

import java.sql.SQLException;

public interface ResultSetEx extends java.sql.ResultSet {
	int getRowCount() throws SQLException;
	void enableTrim(boolean trim);
}
