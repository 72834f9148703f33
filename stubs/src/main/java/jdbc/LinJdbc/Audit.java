/* Stand-in for the vendor JDBC driver jdbc.LinJdbc, which cannot be had: written from the program's callers, works on H2. */
package jdbc.LinJdbc;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Area: audit, replication, sequences and synonyms: AUDIT commands and the
 * flags they set ($$$AUDIT.USERTEXT, $$$S14 at Catalog.REL_AUDIT, $$$S35 at Catalog.USR_AUDIT,
 * $$$RELATION), audit_events, $$$REPL, SERVERS, $$$SEQ, public sequences and synonyms (they
 * live in H2's schema PUBLIC; Catalog.sync lists synonyms in $$$SYSRL).
 * An event byte holds the flags below; the events are numbered by their byte in USERTEXT and in
 * a user's audit block, byte 11 holding one bit per event of BITS. The table events (Insert to
 * Revoke table) are also bytes 0-20 of a table's block and of a $$$RELATION row (user x table).
 * While audit is started, each statement whose event is enabled (the flags of the most specific
 * nonzero byte: user x table, table, user, database) adds a row to audit_events.
 */
final class Audit {
	static final String[] EVENTS = {"Create table", "Create view", "Create synonym", "Create procedure", "Create trigger",
		"Drop table", "Drop view", "Drop synonym", "Drop procedure", "Drop trigger", "Alter procedure", null,
		"Create user", "Drop user", "Alter user", "Alter password", "Create role", "Drop role", "Create group", "Alter group",
		"Create level", "Alter level", "Grant role", "Revoke role", "Grant access", "Revoke access",
		"Insert", "Update", "Select", "Delete", "Insert in procedure", "Update in procedure", "Select in procedure",
		"Delete in procedure", "Delete in references", "Update in references", "Create index", "Drop index", "Alter file",
		"Alter column", "Rename table", "Rebuild table", "Press table", "Lock table", "Unlock table", "Grant table",
		"Revoke table", "Access denied", "Connect", "Disconnect", "Open cursor", "Close cursor", "Commit", "Rollback",
		"EXECUTE PROCEDURE", "EXECUTE TRIGGER", "CREATE CHARACTER SET", "DROP CHARACTER SET", "CREATE TRANSLATION",
		"DROP TRANSLATION", "CREATE SEQUENCE", "DROP SEQUENCE", "SET NAMES", "CREATE ALIAS", "DROP ALIAS", "TRUNCATE TABLE"};
	static final String[] BITS = {"Startup", "Shutdown", "Restart", "Linter error", "Audit start", "Audit stop", "SET NAMES", "SET RECORD SIZE"};
	static final int BIT_BYTE = 11, TABLE_EVENTS = 26, TABLE_EVENT_COUNT = 21, RELATION_BYTES = 24;
	static final int WHENSUCCESS = 0x01, WHENFAILED = 0x02, FORSTATEMENT = 0x04, FORSESSION = 0x08, FORACCESS = 0x10,
		INCLUDE = 0x20, EXCLUDE = 0x40, FORALL = 0x80;

	/** A name, quoted or bare; an object name of one or two parts. */
	static final String Q = "(?:\"(?:[^\"]|\"\")*\"|[\\w$]+)", OBJ = "(" + Q + "(?:\\s*\\.\\s*" + Q + ")?)";
	static final Pattern AUDIT_EVENT = Pattern.compile("(?is)^AUDIT\\s+(ENABLE|DISABLE|CLEAR)\\s+(.+?)(?:\\s+ON\\s+" + OBJ + ")?"
		+ "(?:\\s+FOR\\s+(" + Q + "))?(?:\\s+BY\\s+(SESSION|STATEMENT|ACCESS))?(?:\\s+(WHEN\\s+(NOT\\s+)?SUCCESS))?$");
	static final Pattern AUDIT_LIMIT = Pattern.compile("^AUDIT (SET|CANCEL) (RECORDS|DAYS) LIMIT(?: (\\d+))?$");
	static final Pattern RULE = Pattern.compile("(?is)^CREATE\\s+REPLICATION\\s+RULE\\s+(" + Q + ")\\s+FOR\\s+" + OBJ + "\\s+TO\\s+" + OBJ
		+ "\\s+ON\\s+NODE\\s+(" + Q + ")\\s+USER\\s+(" + Q + ")\\s+PASSWORD\\s+'((?:[^']|'')*)'(?:\\s+(ENABLE|DISABLE))?$");
	static final Pattern ALTER_RULE = Pattern.compile("(?is)^ALTER\\s+REPLICATION\\s+RULE\\s+(" + Q + ")\\s+(ENABLE|DISABLE)$");
	static final Pattern DROP_RULE = Pattern.compile("(?is)^DROP\\s+REPLICATION\\s+RULE\\s+(" + Q + ")$");
	static final Pattern NODE = Pattern.compile("(?is)^CREATE\\s+NODE\\s+(" + Q + ")$");
	static final Pattern PUBLIC_OBJECT = Pattern.compile("(?is)^(CREATE|DROP)\\s+PUBLIC\\s+(SYNONYM|SEQUENCE)\\s+(.+)$");
	static final Pattern SYNONYM_FOR = Pattern.compile("(?is)^(.+?)\\s+FOR\\s+(.+)$");

	/** Statement forms and the event each one is (a blank stands for blanks; the last group starts at the object). */
	static final String[][] ACTS = {{"CREATE TABLE ", "Create table"}, {"CREATE VIEW ", "Create view"},
		{"CREATE (PUBLIC )?SYNONYM ", "Create synonym"}, {"CREATE PROCEDURE ", "Create procedure"},
		{"CREATE TRIGGER ", "Create trigger"}, {"DROP TABLE ", "Drop table"}, {"DROP VIEW ", "Drop view"},
		{"DROP (PUBLIC )?SYNONYM ", "Drop synonym"}, {"DROP PROCEDURE ", "Drop procedure"}, {"DROP TRIGGER ", "Drop trigger"},
		{"ALTER PROCEDURE ", "Alter procedure"}, {"AUDIT START", "Audit start"}, {"AUDIT STOP", "Audit stop"},
		{"SET (DATABASE )?NAMES ", "SET NAMES"}, {"ALTER DATABASE SET RECORD SIZE", "SET RECORD SIZE"},
		{"CREATE USER ", "Create user"}, {"DROP USER ", "Drop user"}, {"ALTER USER (?=.*\\bIDENTIFIED\\b)", "Alter password"},
		{"ALTER USER ", "Alter user"}, {"CREATE ROLE ", "Create role"}, {"DROP ROLE ", "Drop role"}, {"CREATE GROUP ", "Create group"},
		{"ALTER GROUP ", "Alter group"}, {"CREATE LEVEL ", "Create level"}, {"ALTER LEVEL ", "Alter level"},
		{"GRANT ROLE ", "Grant role"}, {"REVOKE ROLE ", "Revoke role"}, {"GRANT ACCESS ", "Grant access"}, {"REVOKE ACCESS ", "Revoke access"},
		{"INSERT INTO ", "Insert"}, {"UPDATE ", "Update"}, {"DELETE FROM ", "Delete"}, {"SELECT .+? FROM ", "Select"},
		{"CREATE INDEX .+? ON ", "Create index"}, {"DROP INDEX .+? ON ", "Drop index"},
		{"ALTER TABLE (?=.*\\b(ADD|DROP) DATAFILE\\b)", "Alter file"}, {"ALTER TABLE (?=.*\\bRENAME TO\\b)", "Rename table"},
		{"ALTER TABLE ", "Alter column"}, {"REBUILD TABLE ", "Rebuild table"}, {"PRESS TABLE ", "Press table"},
		{"LOCK TABLE ", "Lock table"}, {"UNLOCK TABLE ", "Unlock table"}, {"GRANT .+? ON ", "Grant table"}, {"REVOKE .+? ON ", "Revoke table"},
		{"COMMIT", "Commit"}, {"ROLLBACK", "Rollback"}, {"EXECUTE ", "EXECUTE PROCEDURE"}, {"\\{\\s*(\\?\\s*=\\s*)?CALL ", "EXECUTE PROCEDURE"},
		{"CREATE CHARACTER SET ", "CREATE CHARACTER SET"}, {"DROP CHARACTER SET ", "DROP CHARACTER SET"},
		{"CREATE TRANSLATION ", "CREATE TRANSLATION"}, {"DROP TRANSLATION ", "DROP TRANSLATION"},
		{"CREATE (PUBLIC )?SEQUENCE ", "CREATE SEQUENCE"}, {"DROP (PUBLIC )?SEQUENCE ", "DROP SEQUENCE"},
		{"CREATE ALIAS ", "CREATE ALIAS"}, {"DROP ALIAS ", "DROP ALIAS"}, {"TRUNCATE TABLE ", "TRUNCATE TABLE"}};
	static Pattern[] m_acts;

	/** Nodes whose audit is started; per session, the events already logged once (BY SESSION). */
	static Map m_started = Collections.synchronizedMap(new WeakHashMap()), m_seen = new WeakHashMap();

	/** See Ddl.execute. */
	static boolean execute(Session s, String text, String upper) throws SQLException {
		if(upper.startsWith("AUDIT ")) return audit(s, text, upper);
		Matcher m = PUBLIC_OBJECT.matcher(text);
		if(m.matches()){
			boolean create = m.group(1).equalsIgnoreCase("CREATE"), synonym = m.group(2).equalsIgnoreCase("SYNONYM");
			Matcher f = SYNONYM_FOR.matcher(m.group(3));
			if(create && synonym && f.matches()){
				String[] to = Front.names(f.group(2), s.m_user);
				s.h2("CREATE SYNONYM PUBLIC." + f.group(1).trim() + " FOR " + Session.quote(to[0]) + "." + Session.quote(to[1]));
			}
			else s.h2((create ? "CREATE " : "DROP ") + m.group(2) + " PUBLIC." + m.group(3).trim());
			return true;
		}
		if((m = NODE.matcher(text)).matches()){
			String name = Front.names(m.group(1), "")[1];
			if(s.value("SELECT 1 FROM SYSTEM.SERVERS WHERE SERVER_NAME = ?", name) != null) throw Security.fail("Node \"" + name + "\" already exists");
			s.update("INSERT INTO SYSTEM.SERVERS SELECT ?, COALESCE(MAX(SERVER_ID), 0) + 1 FROM SYSTEM.SERVERS", name);
			return true;
		}
		if((m = RULE.matcher(text)).matches()) return createRule(s, m);
		if((m = ALTER_RULE.matcher(text)).matches()){
			s.m_count = s.update("UPDATE SYSTEM.\"$$$REPL\" SET STATE = ? WHERE REPL_NAME = ?",
				new byte[]{(byte)(m.group(2).equalsIgnoreCase("ENABLE") ? 1 : 0), 0, 0, 0}, Front.names(m.group(1), "")[1]);
			return true;
		}
		if((m = DROP_RULE.matcher(text)).matches()){
			s.m_count = s.update("DELETE FROM SYSTEM.\"$$$REPL\" WHERE REPL_NAME = ?", Front.names(m.group(1), "")[1]);
			return true;
		}
		if(upper.startsWith("SELECT ") && upper.indexOf("$$$SEQ") >= 0) sequences(s);
		return false;
	}

	/** CREATE REPLICATION RULE "r" FOR "o"."t" TO "t2" ON NODE "n" USER "u" PASSWORD 'p' [ENABLE|DISABLE]: a $$$REPL row. */
	static boolean createRule(Session s, Matcher m) throws SQLException {
		String name = Front.names(m.group(1), "")[1], node = Front.names(m.group(4), "")[1];
		String[] src = Front.names(m.group(2), s.m_user);
		int id = Catalog.relId(s, src[0], src[1]);
		if(id < 0 || Catalog.relDesc(s, id)[Catalog.REL_KIND] != Catalog.TABLE)
			throw Ddl.missing(src);
		Object server = s.value("SELECT SERVER_ID FROM SYSTEM.SERVERS WHERE SERVER_NAME = ?", node);
		if(server == null) throw Security.fail("Node \"" + node + "\" not found");
		if(s.value("SELECT 1 FROM SYSTEM.\"$$$REPL\" WHERE REPL_NAME = ?", name) != null) throw Security.fail("Replication rule \"" + name + "\" already exists");
		boolean on = m.group(7) == null || m.group(7).equalsIgnoreCase("ENABLE");
		s.m_count = s.update("INSERT INTO SYSTEM.\"$$$REPL\" VALUES(?, ?, ?, ?, ?, ?, ?)", new byte[]{(byte)(on ? 1 : 0), 0, 0, 0}, name, id, server,
			Front.names(m.group(5), "")[1], m.group(6).replace("''", "'"), Front.names(m.group(3), "")[1]);
		return true;
	}

	/**
	 * AUDIT START | STOP, AUDIT SET | CANCEL RECORDS | DAYS LIMIT [n] (the days limit is taken and
	 * not kept: the program never reads it), AUDIT ENABLE | DISABLE | CLEAR <event> ...
	 */
	static boolean audit(Session s, String text, String upper) throws SQLException {
		if(upper.equals("AUDIT START") || upper.equals("AUDIT STOP")){
			boolean start = upper.equals("AUDIT START");
			byte[] db = Catalog.relDesc(s, 0);
			db[Catalog.DB_AUDIT] = (byte)(start ? 1 : 0);
			Catalog.setRelDesc(s, 0, db);
			m_started.put(s.m_node, Boolean.valueOf(start));
			return true;
		}
		Matcher m = AUDIT_LIMIT.matcher(upper);
		if(m.matches()){
			if(m.group(2).equals("DAYS")) return true;
			int rel = Catalog.relId(s, "SYSTEM", "$$$AUDIT");
			byte[] d = Catalog.relDesc(s, rel);
			Catalog.put(d, Catalog.AUDIT_RECORDS, 4, m.group(3) == null ? 0 : Integer.parseInt(m.group(3)));
			Catalog.setRelDesc(s, rel, d);
			return true;
		}
		m = AUDIT_EVENT.matcher(text);
		if(!m.matches()) throw Security.fail("Unknown AUDIT command");
		String op = m.group(1).toUpperCase(), label = m.group(2).trim().replaceAll("\\s+", " ");
		int[] e = event(label);
		if(e == null) throw Security.fail("Unknown audit event \"" + label + "\"");
		int v = op.equals("ENABLE") ? FORALL | INCLUDE : op.equals("DISABLE") ? EXCLUDE : 0;
		if(v != 0 && m.group(5) != null){
			String by = m.group(5).toUpperCase();
			v |= by.equals("SESSION") ? FORSESSION : by.equals("STATEMENT") ? FORSTATEMENT : FORACCESS;
		}
		if(v != 0 && m.group(6) != null) v |= m.group(7) == null ? WHENSUCCESS : WHENFAILED;
		if(e[1] >= 0){
			byte[] g = global(s);
			Catalog.setBits(g, BIT_BYTE, e[1], 1, op.equals("ENABLE") ? 1 : 0);
			s.update("UPDATE SYSTEM.\"$$$AUDIT\" SET USERTEXT = ?", g);
			return true;
		}
		int user = 0;
		if(m.group(4) != null){
			String u = Front.names(m.group(4), "")[1];
			user = Catalog.userId(s, u);
			if(user == -2) throw Security.fail("User \"" + u + "\" not found");
		}
		if(m.group(3) != null){
			int k = e[0] - TABLE_EVENTS;
			if(k < 0 || k >= TABLE_EVENT_COUNT) throw Security.fail("Event \"" + label + "\" is not audited on a table");
			String[] t = Front.names(m.group(3), s.m_user);
			int rel = Catalog.relId(s, t[0], t[1]);
			if(rel < 0 || Catalog.relDesc(s, rel)[Catalog.REL_KIND] != Catalog.TABLE)
				throw Ddl.missing(t);
			if(m.group(4) == null){
				byte[] d = Catalog.relDesc(s, rel);
				d[Catalog.REL_AUDIT + k] = (byte)v;
				Catalog.setRelDesc(s, rel, d);
				return true;
			}
			byte[] r = Catalog.fit(relation(s, user, rel), RELATION_BYTES);
			r[k] = (byte)v;
			s.update("DELETE FROM SYSTEM.\"$$$RELATION\" WHERE OBJ_TYPE1 = 1 AND OBJ_TYPE2 = 8 AND OBJ_ID1 = ? AND OBJ_ID2 = ?", user, rel);
			if(!new String(r, java.nio.charset.StandardCharsets.ISO_8859_1).matches("\u0000*"))
				s.update("INSERT INTO SYSTEM.\"$$$RELATION\" VALUES(1, 8, ?, ?, ?)", user, rel, r);
		}
		else if(m.group(4) != null){
			byte[] d = Catalog.userDesc(s, user, "$$$S35");
			d[Catalog.USR_AUDIT + e[0]] = (byte)v;
			Catalog.setUserDesc(s, user, "$$$S35", d);
		}
		else {
			byte[] g = global(s);
			g[e[0]] = (byte)v;
			s.update("UPDATE SYSTEM.\"$$$AUDIT\" SET USERTEXT = ?", g);
		}
		return true;
	}
	/** {byte, bit} of an event label (bit -1: the whole byte), or null; SET NAMES is the bit, as the program reads it. */
	static int[] event(String label) {
		for(int i = 0; i < BITS.length; i++) if(BITS[i].equalsIgnoreCase(label)) return new int[]{BIT_BYTE, i};
		for(int i = 0; i < EVENTS.length; i++) if(label.equalsIgnoreCase(EVENTS[i])) return new int[]{i, -1};
		return null;
	}
	static byte[] global(Session s) throws SQLException {
		return Catalog.fit((byte[])s.value("SELECT USERTEXT FROM SYSTEM.\"$$$AUDIT\""), 240);
	}
	static byte[] relation(Session s, int user, int rel) throws SQLException {
		return (byte[])s.value("SELECT SOMETHING FROM SYSTEM.\"$$$RELATION\" WHERE OBJ_TYPE1 = 1 AND OBJ_TYPE2 = 8 AND OBJ_ID1 = ? AND OBJ_ID2 = ?", user, rel);
	}
	/** Hears of every statement after it ran (error null on success): logs it when audit is started and its event enabled. */
	static void executed(Session s, String text, String upper, SQLException error) {
		if(!Boolean.TRUE.equals(m_started.get(s.m_node)) && !(upper.equals("AUDIT STOP") && error == null)) return;
		try {
			log(s, text, error);
		}
		catch(SQLException e) {
		}
	}
	static synchronized void log(Session s, String text, SQLException error) throws SQLException {
		if(m_acts == null){
			m_acts = new Pattern[ACTS.length];
			for(int i = 0; i < ACTS.length; i++) m_acts[i] = Pattern.compile("(?is)^" + ACTS[i][0].replace(" ", "\\s+") + "(.*)$");
		}
		int i = 0;
		Matcher m = null;
		while(i < ACTS.length && !(m = m_acts[i].matcher(text)).matches()) i++;
		if(i == ACTS.length) return;
		String label = ACTS[i][1];
		int[] e = event(label);
		String[] n = Front.names(m.group(m.groupCount()), s.m_user);
		String object = n[1].length() == 0 ? null : e[0] >= 12 && e[0] < TABLE_EVENTS ? n[1] : n[0] + "." + n[1];
		int v;
		if(e[1] >= 0) v = Catalog.getBits(global(s), BIT_BYTE, e[1], 1) != 0 ? FORALL : 0;
		else {
			int k = e[0] - TABLE_EVENTS, rel = k >= 0 && k < TABLE_EVENT_COUNT && object != null ? Catalog.relId(s, n[0], n[1]) : -1;
			v = rel < 0 ? 0 : Catalog.get(relation(s, s.m_userId, rel), k, 1);
			if(v == 0 && rel >= 0) v = Catalog.relDesc(s, rel)[Catalog.REL_AUDIT + k] & 0xff;
			if(v == 0) v = Catalog.userDesc(s, s.m_userId, "$$$S35")[Catalog.USR_AUDIT + e[0]] & 0xff;
			if(v == 0) v = global(s)[e[0]] & 0xff;
		}
		if((v & FORALL) == 0) return;
		int when = v & (WHENSUCCESS | WHENFAILED);
		if(when == (error == null ? WHENFAILED : WHENSUCCESS)) return;
		if((v & FORSESSION) != 0){
			Hashtable seen = (Hashtable)m_seen.get(s);
			if(seen == null) m_seen.put(s, seen = new Hashtable());
			if(seen.put(label + "\u0001" + object, "") != null) return;
		}
		s.update("INSERT INTO SYSTEM.AUDIT_EVENTS VALUES(LOCALTIMESTAMP, ?, ?, ?, ?)", s.m_user, label, object, error == null ? 0 : error.getErrorCode());
	}

	/** $$$SEQ made anew from H2's sequences: those of schema PUBLIC are public ($$$OWNER -1); $$$CURVAL is the last value given, or the start. */
	static synchronized void sequences(Session s) throws SQLException {
		s.update("DELETE FROM SYSTEM.\"$$$SEQ\"");
		s.update("INSERT INTO SYSTEM.\"$$$SEQ\" SELECT CASE WHEN Q.SEQUENCE_SCHEMA = 'PUBLIC' THEN -1 ELSE U.\"$$$S31\" END, Q.SEQUENCE_NAME,"
			+ " CASE WHEN Q.INCREMENT > 0 THEN GREATEST(Q.START_VALUE, Q.BASE_VALUE - Q.INCREMENT) ELSE LEAST(Q.START_VALUE, Q.BASE_VALUE - Q.INCREMENT) END, Q.START_VALUE, Q.INCREMENT, Q.MAXIMUM_VALUE, Q.MINIMUM_VALUE FROM INFORMATION_SCHEMA.SEQUENCES Q"
			+ " LEFT JOIN SYSTEM.\"$$$USR\" U ON U.\"$$$S34\" = Q.SEQUENCE_SCHEMA AND U.\"$$$S32\" = 0"
			+ " WHERE Q.SEQUENCE_SCHEMA = 'PUBLIC' OR U.\"$$$S31\" IS NOT NULL");
	}

	/** See Ddl.sync: audit flags and replication rules of dropped tables and users go; $$$SEQ is made anew. */
	static void sync(Session s) throws SQLException {
		s.update("DELETE FROM SYSTEM.\"$$$RELATION\" WHERE OBJ_ID2 NOT IN (SELECT \"$$$S11\" FROM SYSTEM.\"$$$SYSRL\")"
			+ " OR OBJ_ID1 NOT IN (SELECT \"$$$S31\" FROM SYSTEM.\"$$$USR\" WHERE \"$$$S32\" = 0)");
		s.update("DELETE FROM SYSTEM.\"$$$REPL\" WHERE SRC_ID NOT IN (SELECT \"$$$S11\" FROM SYSTEM.\"$$$SYSRL\")");
		sequences(s);
	}
}
