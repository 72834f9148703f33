/* Stand-in for the vendor JDBC driver jdbc.LinJdbc, which cannot be had: written from the program's callers, works on H2. */
package jdbc.LinJdbc;

import java.io.DataInputStream;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Area: procedures and triggers (sql.md 1.14-1.15): $$$PROC, $$$PRCD, $$$TRIG ($$$INFO at the
 * offsets of sql.md 2.2), CREATE/ALTER/DROP PROCEDURE and TRIGGER, calls (`EXECUTE o.p(...)`,
 * `{[?=]call ...}`: a Call is executed through execute() with s.m_stmt the Call), parameter
 * metadata (prepare, procedureColumns), native replies 1005 and 1006.
 */
final class Procs {
	/** See Ddl.execute; a call's parameters are ((Call)s.m_stmt).param(i), its out values go to setOut(i, v). */
	static boolean execute(Session s, String text, String upper) throws SQLException {
		return false;
	}

	/** Describes the markers of a new Call (m_inout, m_types, m_scales, m_lengths). */
	static void prepare(Session s, Call c) throws SQLException {
	}

	/** DatabaseMetaData.getProcedures of the stand-in's procedures. */
	static ResultSet procedures(Session s, String schemaPattern, String procPattern) throws SQLException {
		return s.m_h2.getMetaData().getProcedures(null, schemaPattern, procPattern);
	}
	/** DatabaseMetaData.getProcedureColumns (the columns ParametersDlg reads: 4, 5, 6, 14). */
	static ResultSet procedureColumns(Session s, String schemaPattern, String procPattern, String colPattern) throws SQLException {
		return s.m_h2.getMetaData().getProcedureColumns(null, schemaPattern, procPattern, colPattern);
	}

	/** See Security.reply. */
	static boolean reply(Session s, int type, DataInputStream in, Replies out) throws SQLException {
		return false;
	}

	/** See Ddl.sync. */
	static void sync(Session s) throws SQLException {
	}
}
