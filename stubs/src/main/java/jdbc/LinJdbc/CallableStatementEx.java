/* Stand-in for the vendor JDBC driver jdbc.LinJdbc, which cannot be had: written from the program's callers, works on H2. */
package jdbc.LinJdbc;

import java.sql.SQLException;

public interface CallableStatementEx extends java.sql.CallableStatement, PreparedStatementEx {
	/** DatabaseMetaData.procedureColumnIn, InOut, Result, Out or Return. */
	int getParamInOutType(int i) throws SQLException;
}
