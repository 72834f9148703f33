/* Stand-in for the vendor JDBC driver jdbc.LinJdbc, which cannot be had: written from the program's callers, works on H2. */
package jdbc.LinJdbc;

public interface StatementEx extends java.sql.Statement {
	/** Strips the blanks that pad CHAR values from the strings of the results. */
	void enableTrim(boolean trim);
}
