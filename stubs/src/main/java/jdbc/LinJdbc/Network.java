/* Stand-in for the vendor JDBC driver jdbc.LinJdbc, which cannot be had: written from the program's callers, works on H2. */
package jdbc.LinJdbc;

import java.sql.SQLException;

/**
 * Area: stations, devices, charsets, translations and the database parameters (sql.md 1.7-1.9,
 * SU10-20, SU31-32, SU37-41): $$$STATION, $$$DEVICE, $$$CHARSET, $$$TRANSL, the database row of
 * $$$SYSRL (Catalog.relDesc(s, 0), offsets Catalog.DB_*), SET DATABASE NAMES, ALTER DATABASE
 * SET RECORD SIZE LIMIT, unlisted access, the schedule's dates (one-argument to_date).
 */
final class Network {
	/** See Ddl.execute. */
	static boolean execute(Session s, String text, String upper) throws SQLException {
		return false;
	}

	/** See Ddl.sync. */
	static void sync(Session s) throws SQLException {
	}
}
