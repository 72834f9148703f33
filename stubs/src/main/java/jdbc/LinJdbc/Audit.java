/* Stand-in for the vendor JDBC driver jdbc.LinJdbc, which cannot be had: written from the program's callers, works on H2. */
package jdbc.LinJdbc;

import java.io.DataInputStream;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Area: audit, replication, sequences and synonyms (sql.md 1.10-1.13): AUDIT commands and the
 * flags they set ($$$AUDIT.USERTEXT, $$$S14 at Catalog.REL_AUDIT, $$$S35 at Catalog.USR_AUDIT,
 * $$$RELATION), audit_events, $$$REPL, SERVERS, $$$SEQ, public sequences and synonyms (they
 * live in H2's schema PUBLIC; Catalog.sync lists synonyms in $$$SYSRL), native replies
 * 1008-1011. Here so far: CREATE and DROP PUBLIC SYNONYM.
 */
final class Audit {
	static final Pattern PUBLIC_SYNONYM = Pattern.compile("(?is)^CREATE\\s+PUBLIC\\s+SYNONYM\\s+(.+?)\\s+FOR\\s+(.+)$");
	static final Pattern DROP_PUBLIC_SYNONYM = Pattern.compile("(?is)^DROP\\s+PUBLIC\\s+SYNONYM\\s+(.+)$");

	/** See Ddl.execute. */
	static boolean execute(Session s, String text, String upper) throws SQLException {
		Matcher m = PUBLIC_SYNONYM.matcher(text);
		if(m.matches()){
			String[] to = Front.names(m.group(2), s.m_user);
			s.h2("CREATE SYNONYM PUBLIC." + m.group(1).trim() + " FOR " + Session.quote(to[0]) + "." + Session.quote(to[1]));
			return true;
		}
		m = DROP_PUBLIC_SYNONYM.matcher(text);
		if(m.matches()){
			s.h2("DROP SYNONYM PUBLIC." + m.group(1).trim());
			return true;
		}
		return false;
	}

	/** Hears of every statement after it ran (error null on success): the place to feed audit_events. */
	static void executed(Session s, String text, String upper, SQLException error) {
	}

	/** See Security.reply. */
	static boolean reply(Session s, int type, DataInputStream in, Replies out) throws SQLException {
		return false;
	}

	/** See Ddl.sync. */
	static void sync(Session s) throws SQLException {
	}
}
