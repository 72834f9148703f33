/* Stand-in for the vendor JDBC driver jdbc.LinJdbc, which cannot be had: written from the program's callers, works on H2. */
package jdbc.LinJdbc;

import java.sql.SQLException;

public interface PreparedStatementEx extends java.sql.PreparedStatement, StatementEx {
	int getParamCount() throws SQLException;
	int getParamSqlType(int i) throws SQLException;
	String getParamSqlTypeName(int i) throws SQLException;
	int getParamScale(int i) throws SQLException;
	int getParamLength(int i) throws SQLException;
}
