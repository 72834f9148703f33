/* Stand-in for the vendor JDBC driver jdbc.LinJdbc, which cannot be had: written from the program's callers, works on H2. */
package jdbc.LinJdbc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The system catalog of a node: the tables of schema SYSTEM (made complete, in one place, by
 * create), the packed descriptors and their helpers, the functions the program's SQL calls, and
 * the re-sync of $$$SYSRL / $$$ATTRI from H2's own tables, views and synonyms (sync).
 * Descriptors are little-endian byte strings; offsets are those the program reads.
 */
final class Catalog {
	/** Sizes of the packed descriptors. */
	static final int SYSRL_DESC = 300, ATTRI_DESC = 64, USR_S33 = 8, USR_S35 = 240, NAME = 66;
	/** Kinds of relation ($$$S14 byte 6). */
	static final int TABLE = 0, VIEW = 1, SYNONYM = 2;
	/** $$$S14 of a relation. */
	static final int REL_KIND = 6, REL_COLUMNS = 7, REL_INDEXES = 8, REL_PCTFILL = 9, REL_RAL = 12, REL_WAL = 13,
		REL_SYN_OWNER = 26, REL_SYN_NAME = 30, REL_AUDIT = 54, REL_MAXROWID = 86, REL_LASTROWID = 90, REL_ROWS = 94,
		REL_ROWLEN = 102, REL_ASCOUNT = 104, REL_DTCOUNT = 105, REL_BLCOUNT = 106, REL_BLOBPCT = 113, REL_CHARSET = 258;
	/** $$$S14 of the database row ($$$S11 = 0). */
	static final int DB_AUDIT = 88, DB_UNLISTED_DEVICES = 89, DB_UNLISTED_STATIONS = 90, DB_CHARSET = 116, DB_RECORD_SIZE = 130;
	/** $$$S14 of the $$$AUDIT relation. */
	static final int AUDIT_RECORDS = 42;
	/** $$$S24 of a column: levels and declared type code (the stand-in's own places), charset, default flags (bit 12 SYSDATE, 13 USER). */
	static final int ATTRI_RAL = 0, ATTRI_WAL = 1, ATTRI_TYPE = 2, ATTRI_CHARSET = 22, ATTRI_FLAGS = 60;
	/** $$$S33 / $$$S35 of a user. */
	static final int USR_LEVELS = 0, USR_GROUP = 1, USR_RIGHTS = 3, USR_PRIORITY = 154, USR_AUDIT = 160, USR_WSLIMIT = 216, USR_MINPSW = 220;
	/** Rights bits in $$$S33 byte 3. */
	static final int RIGHT_DBA = 5, RIGHT_RESOURCE = 6, RIGHT_CONNECT = 7;

	/** Makes schema SYSTEM with every system table, the functions and the first rows. */
	static void create(Connection c, String node) throws SQLException {
		Statement st = c.createStatement();
		String[] ddl = {
			"CREATE SCHEMA SYSTEM",
			"CREATE TABLE SYSTEM.\"$$$USR\"(\"$$$S31\" INT, \"$$$S32\" INT, \"$$$S33\" VARBINARY(8), \"$$$S34\" VARCHAR(66), \"$$$S35\" VARBINARY(240))",
			"CREATE TABLE SYSTEM.\"$$$SYSRL\"(\"$$$S11\" INT, \"$$$S12\" INT, \"$$$S13\" VARCHAR(66), \"$$$S14\" VARBINARY(300))",
			// $$$S23 (the column name) is the stand-in's own: it keeps a column's descriptor across re-syncs.
			"CREATE TABLE SYSTEM.\"$$$ATTRI\"(\"$$$S21\" INT, \"$$$S22\" INT, \"$$$S23\" VARCHAR(66), \"$$$S24\" VARBINARY(64))",
			"CREATE TABLE SYSTEM.\"$$$LEVEL\"(\"$$$ID\" INT, \"$$$NAME\" VARCHAR(66), \"$$$DESCR\" VARCHAR(240))",
			"CREATE TABLE SYSTEM.\"$$$GROUP\"(\"$$$ID\" INT, \"$$$NAME\" VARCHAR(66), \"$$$INFO\" VARBINARY(16), \"$$$STATUS\" VARBINARY(4))",
			"CREATE TABLE SYSTEM.\"$$$STATION\"(\"$$$SNAME\" VARCHAR(66), \"$$$DESCR\" VARBINARY(117))",
			"CREATE TABLE SYSTEM.\"$$$DEVICE\"(\"$$$LNAME\" VARCHAR(66), \"$$$PNAME\" VARCHAR(240), \"$$$NAME\" VARCHAR(240), \"$$$DESCR\" VARBINARY(18))",
			"CREATE TABLE SYSTEM.\"$$$CHARSET\"(NAME VARCHAR(66), WIN_CODE INT, INFO VARBINARY(1536), IDENT INT)",
			"CREATE TABLE SYSTEM.\"$$$TRANSL\"(NAM VARCHAR(66), CSET_FROM INT, CSET_TO INT, MAP VARBINARY(256))",
			"CREATE TABLE SYSTEM.\"$$$PROC\"(\"$$$ID\" INT, \"$$$OWNER\" INT, \"$$$NAME\" VARCHAR(66), \"$$$BODY\" BLOB)",
			"CREATE TABLE SYSTEM.\"$$$PRCD\"(PROCID INT, MODIF INT)",
			"CREATE TABLE SYSTEM.\"$$$TRIG\"(\"$$$NAME\" VARCHAR(66), \"$$$OWNER\" INT, \"$$$TAB\" INT, \"$$$PROC\" INT, \"$$$INFO\" VARBINARY(302))",
			"CREATE TABLE SYSTEM.\"$$$SEQ\"(\"$$$OWNER\" INT, \"$$$NAME\" VARCHAR(66), \"$$$CURVAL\" BIGINT, \"$$$START\" BIGINT, \"$$$INCR\" BIGINT, \"$$$MAXVAL\" BIGINT, \"$$$MINVAL\" BIGINT)",
			"CREATE TABLE SYSTEM.\"$$$AUDIT\"(USERTEXT VARBINARY(240))",
			"CREATE TABLE SYSTEM.\"$$$RELATION\"(OBJ_TYPE1 INT, OBJ_TYPE2 INT, OBJ_ID1 INT, OBJ_ID2 INT, SOMETHING VARBINARY(24))",
			"CREATE TABLE SYSTEM.\"$$$REPL\"(STATE VARBINARY(4), REPL_NAME VARCHAR(66), SRC_ID INT, DST_SERVER INT, DST_OWNER VARCHAR(66), DST_PWD VARCHAR(66), DST_TABLE VARCHAR(66))",
			"CREATE TABLE SYSTEM.SERVERS(SERVER_NAME VARCHAR(66), SERVER_ID INT)",
			"CREATE TABLE SYSTEM.\"$$$CHAN\"(CHANNEL INT, CLIENT_PID INT, USER_NAME VARCHAR(66), HOST VARCHAR(66), CONNECTED TIMESTAMP)",
			"CREATE TABLE SYSTEM.AUDIT_EVENTS(EVENT_TIME TIMESTAMP, USER_NAME VARCHAR(66), EVENT VARCHAR(66), OBJECT_NAME VARCHAR(140), RESULT INT)",
			// The stand-in's own: the text a view was created with, by relation id (GetObjDesc 501).
			"CREATE TABLE SYSTEM.\"$$$VTEXT\"(\"$$$S11\" INT PRIMARY KEY, \"$$$TEXT\" CLOB)",
			// The stand-in's own: table privileges by relation id and subject id ($$$S31, 0 = PUBLIC), bits Select..Index (Security).
			"CREATE TABLE SYSTEM.\"$$$PRIV\"(\"$$$REL\" INT, \"$$$SUBJ\" INT, \"$$$BITS\" INT)",
			"CREATE VIEW SYSTEM.TABLES AS SELECT TABLE_SCHEMA AS TABLE_SCHEM, TABLE_NAME,"
				+ " CASE WHEN TABLE_TYPE = 'VIEW' THEN 'VIEW' WHEN TABLE_SCHEMA = 'SYSTEM' THEN 'SYSTEM TABLE' ELSE 'TABLE' END AS TABLE_TYPE"
				+ " FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA <> 'INFORMATION_SCHEMA' AND TABLE_TYPE IN ('BASE TABLE', 'VIEW')",
		};
		for(int i = 0; i < ddl.length; i++) st.execute(ddl[i]);
		String[] fn = {"GETBYTE", "GETWORD", "GETLONG", "GETBITS", "GETRAW", "GETSTR", "NULLIFERROR", "LINTER_FILE_SIZE", "LINTER_FILE_DEVICE", "TO_DATE"};
		for(int i = 0; i < fn.length; i++)
			st.execute("CREATE ALIAS SYSTEM." + fn[i] + " FOR \"" + Fn.class.getName() + "." + fn[i].toLowerCase() + "\"");
		st.close();
		Session s = new Session(null, c, "SYSTEM");
		byte[] rights = new byte[USR_S33];
		setBits(rights, USR_RIGHTS, RIGHT_DBA, 1, 1);
		s.update("INSERT INTO SYSTEM.\"$$$USR\" VALUES(1, 0, ?, 'SYSTEM', ?)", rights, new byte[USR_S35]);
		byte[] db = new byte[SYSRL_DESC];
		put(db, DB_RECORD_SIZE, 2, 4000);
		s.update("INSERT INTO SYSTEM.\"$$$SYSRL\" VALUES(0, 0, ?, ?)", node, db);
		s.update("INSERT INTO SYSTEM.\"$$$AUDIT\" VALUES(?)", new byte[240]);
		Network.create(s);
		sync(s);
	}

	// ---- descriptor helpers ----------------------------------------------------------------

	/** The n-byte little-endian number at o (0 past the end). */
	static int get(byte[] b, int o, int n) {
		int v = 0;
		for(int i = n - 1; i >= 0; i--) v = (v << 8) | (b != null && o + i < b.length ? b[o + i] & 0xff : 0);
		return v;
	}
	/** Writes v as an n-byte little-endian number at o. */
	static byte[] put(byte[] b, int o, int n, int v) {
		for(int i = 0; i < n; i++) b[o + i] = (byte)(v >> (8 * i));
		return b;
	}
	/** Writes s at o, NUL-padded to n bytes. */
	static byte[] putStr(byte[] b, int o, int n, String s) {
		byte[] t = s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		for(int i = 0; i < n; i++) b[o + i] = i < t.length ? t[i] : 0;
		return b;
	}
	/** Writes the n-bit value v from bit number bit of byte o on (bits may run into the next bytes). */
	static byte[] setBits(byte[] b, int o, int bit, int n, int v) {
		for(int i = 0; i < n; i++){
			int k = bit + i, m = 1 << (k % 8);
			if(((v >> i) & 1) != 0) b[o + k / 8] |= m; else b[o + k / 8] &= ~m;
		}
		return b;
	}
	static int getBits(byte[] b, int o, int bit, int n) {
		int v = 0;
		for(int i = 0; i < n; i++){
			int k = bit + i;
			if(b != null && o + k / 8 < b.length && (b[o + k / 8] & (1 << (k % 8))) != 0) v |= 1 << i;
		}
		return v;
	}
	/** The string of n bytes at o, up to its first NUL, trimmed. */
	static String str(byte[] b, int o, int n) {
		int l = 0;
		while(l < n && b != null && o + l < b.length && b[o + l] != 0) l++;
		return l == 0 ? "" : new String(b, o, l, java.nio.charset.StandardCharsets.UTF_8).trim();
	}
	static byte[] fit(byte[] b, int n) {
		byte[] r = new byte[Math.max(n, b == null ? 0 : b.length)];
		if(b != null) System.arraycopy(b, 0, r, 0, b.length);
		return r;
	}

	/** Id ($$$S31) of a user or role, or -2 when there is none. */
	static int userId(Session s, String name) throws SQLException {
		Object v = s.value("SELECT \"$$$S31\" FROM SYSTEM.\"$$$USR\" WHERE \"$$$S32\" = 0 AND \"$$$S34\" = ?", name);
		return v == null ? -2 : ((Number)v).intValue();
	}
	static String userName(Session s, int id) throws SQLException {
		return (String)s.value("SELECT \"$$$S34\" FROM SYSTEM.\"$$$USR\" WHERE \"$$$S32\" = 0 AND \"$$$S31\" = ?", id);
	}
	/** Id ($$$S11) of a table, view or synonym of an owner, or -1. */
	static int relId(Session s, String owner, String name) throws SQLException {
		Object v = s.value("SELECT \"$$$S11\" FROM SYSTEM.\"$$$SYSRL\", SYSTEM.\"$$$USR\" WHERE \"$$$S12\" = \"$$$S31\" AND \"$$$S32\" = 0"
			+ " AND \"$$$S11\" <> 0 AND \"$$$S34\" = ? AND \"$$$S13\" = ?", owner, name);
		return v == null ? -1 : ((Number)v).intValue();
	}
	/** $$$S14 of a relation (0 = the database row), sized SYSRL_DESC. */
	static byte[] relDesc(Session s, int relId) throws SQLException {
		return fit((byte[])s.value("SELECT \"$$$S14\" FROM SYSTEM.\"$$$SYSRL\" WHERE \"$$$S11\" = ?", relId), SYSRL_DESC);
	}
	static void setRelDesc(Session s, int relId, byte[] d) throws SQLException {
		s.update("UPDATE SYSTEM.\"$$$SYSRL\" SET \"$$$S14\" = ? WHERE \"$$$S11\" = ?", d, relId);
	}
	/** $$$S24 of a column of a relation. */
	static byte[] attrDesc(Session s, int relId, String column) throws SQLException {
		return fit((byte[])s.value("SELECT \"$$$S24\" FROM SYSTEM.\"$$$ATTRI\" WHERE \"$$$S21\" = ? AND \"$$$S23\" = ?", relId, column), ATTRI_DESC);
	}
	static void setAttrDesc(Session s, int relId, String column, byte[] d) throws SQLException {
		s.update("UPDATE SYSTEM.\"$$$ATTRI\" SET \"$$$S24\" = ? WHERE \"$$$S21\" = ? AND \"$$$S23\" = ?", d, relId, column);
	}
	/** $$$S33 or $$$S35 (column) of a user's definition row. */
	static byte[] userDesc(Session s, int userId, String column) throws SQLException {
		return fit((byte[])s.value("SELECT \"" + column + "\" FROM SYSTEM.\"$$$USR\" WHERE \"$$$S32\" = 0 AND \"$$$S31\" = ?", userId),
			column.equals("$$$S33") ? USR_S33 : USR_S35);
	}
	static void setUserDesc(Session s, int userId, String column, byte[] d) throws SQLException {
		s.update("UPDATE SYSTEM.\"$$$USR\" SET \"" + column + "\" = ? WHERE \"$$$S32\" = 0 AND \"$$$S31\" = ?", d, userId);
	}

	// ---- re-sync ---------------------------------------------------------------------------

	/**
	 * Brings $$$SYSRL and $$$ATTRI up to date with H2's tables, views and synonyms: a relation
	 * keeps its id and the descriptor bytes others wrote, gets its computed fields anew; rows of
	 * dropped relations go, with their columns and view texts. Then each area's sync hook runs.
	 */
	static synchronized void sync(Session s) throws SQLException {
		Hashtable known = new Hashtable();
		int next = 1;
		ResultSet r = s.query("SELECT \"$$$S11\", \"$$$S12\", \"$$$S13\" FROM SYSTEM.\"$$$SYSRL\" WHERE \"$$$S11\" <> 0");
		while(r.next()){
			known.put(r.getInt(2) + "." + r.getString(3), Integer.valueOf(r.getInt(1)));
			next = Math.max(next, r.getInt(1) + 1);
		}
		r.close();
		Hashtable owners = new Hashtable();
		r = s.query("SELECT \"$$$S34\", \"$$$S31\" FROM SYSTEM.\"$$$USR\" WHERE \"$$$S32\" = 0");
		while(r.next()) owners.put(r.getString(1), Integer.valueOf(r.getInt(2)));
		r.close();
		owners.put("PUBLIC", Integer.valueOf(0));
		Vector seen = new Vector();
		r = s.query("SELECT T.TABLE_SCHEMA, T.TABLE_NAME, T.TABLE_TYPE, NULL, NULL,"
			+ " (SELECT COUNT(*) FROM INFORMATION_SCHEMA.COLUMNS C WHERE C.TABLE_SCHEMA = T.TABLE_SCHEMA AND C.TABLE_NAME = T.TABLE_NAME),"
			+ " (SELECT COUNT(*) FROM INFORMATION_SCHEMA.INDEXES I WHERE I.TABLE_SCHEMA = T.TABLE_SCHEMA AND I.TABLE_NAME = T.TABLE_NAME)"
			+ " FROM INFORMATION_SCHEMA.TABLES T WHERE T.TABLE_SCHEMA <> 'INFORMATION_SCHEMA' AND T.TABLE_TYPE IN ('BASE TABLE', 'VIEW')"
			+ " UNION ALL SELECT SYNONYM_SCHEMA, SYNONYM_NAME, 'SYNONYM', SYNONYM_FOR_SCHEMA, SYNONYM_FOR, 0, 0 FROM INFORMATION_SCHEMA.SYNONYMS ORDER BY 1, 2");
		while(r.next()){
			String schema = r.getString(1), name = r.getString(2), type = r.getString(3);
			int kind = type.equals("VIEW") ? VIEW : type.equals("SYNONYM") ? SYNONYM : TABLE;
			Integer owner = (Integer)owners.get(schema);
			if(owner == null) continue;
			int ownerId = kind == SYNONYM && schema.equals("PUBLIC") ? -1 : owner.intValue();
			String key = ownerId + "." + name;
			Integer id = (Integer)known.get(key);
			byte[] d = id == null ? new byte[SYSRL_DESC] : relDesc(s, id.intValue());
			d[REL_KIND] = (byte)kind;
			d[REL_COLUMNS] = (byte)r.getInt(6);
			d[REL_INDEXES] = (byte)r.getInt(7);
			if(kind == SYNONYM){
				Integer to = (Integer)owners.get(r.getString(4));
				put(d, REL_SYN_OWNER, 4, to == null ? 0 : to.intValue());
				putStr(d, REL_SYN_NAME, NAME, r.getString(5));
			}
			if(id == null){
				id = Integer.valueOf(next++);
				s.update("INSERT INTO SYSTEM.\"$$$SYSRL\" VALUES(?, ?, ?, ?)", id, Integer.valueOf(ownerId), name, d);
			}
			else setRelDesc(s, id.intValue(), d);
			seen.addElement(key);
			if(kind != SYNONYM) syncColumns(s, id.intValue(), schema, name);
		}
		r.close();
		for(java.util.Enumeration e = known.keys(); e.hasMoreElements(); ){
			String key = (String)e.nextElement();
			if(seen.contains(key)) continue;
			Integer id = (Integer)known.get(key);
			s.update("DELETE FROM SYSTEM.\"$$$SYSRL\" WHERE \"$$$S11\" = ?", id);
			s.update("DELETE FROM SYSTEM.\"$$$ATTRI\" WHERE \"$$$S21\" = ?", id);
			s.update("DELETE FROM SYSTEM.\"$$$VTEXT\" WHERE \"$$$S11\" = ?", id);
		}
		Ddl.sync(s);
		Security.sync(s);
		Network.sync(s);
		Procs.sync(s);
		Audit.sync(s);
	}

	/** Rewrites the $$$ATTRI rows of a relation in column order, keeping each column's descriptor. */
	static void syncColumns(Session s, int relId, String schema, String table) throws SQLException {
		Hashtable old = new Hashtable();
		ResultSet r = s.query("SELECT \"$$$S23\", \"$$$S24\", \"$$$S22\" FROM SYSTEM.\"$$$ATTRI\" WHERE \"$$$S21\" = ? ORDER BY 3", relId);
		StringBuffer was = new StringBuffer();
		while(r.next()){
			old.put(r.getString(1), r.getBytes(2));
			was.append(r.getString(1)).append('\u0001');
		}
		r.close();
		Vector cols = new Vector(), defs = new Vector();
		StringBuffer now = new StringBuffer();
		r = s.query("SELECT COLUMN_NAME, COLUMN_DEFAULT FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? ORDER BY ORDINAL_POSITION", schema, table);
		while(r.next()){
			cols.addElement(r.getString(1));
			defs.addElement(r.getString(2) == null ? "" : r.getString(2).toUpperCase());
			now.append(r.getString(1)).append('\u0001');
		}
		r.close();
		boolean same = was.toString().equals(now.toString());
		if(!same) s.update("DELETE FROM SYSTEM.\"$$$ATTRI\" WHERE \"$$$S21\" = ?", relId);
		for(int i = 0; i < cols.size(); i++){
			String name = (String)cols.elementAt(i), def = (String)defs.elementAt(i);
			byte[] d = fit((byte[])old.get(name), ATTRI_DESC);
			setBits(d, ATTRI_FLAGS, 12, 1, def.indexOf("TIMESTAMP") >= 0 || def.indexOf("CURRENT_DATE") >= 0 ? 1 : 0);
			setBits(d, ATTRI_FLAGS, 13, 1, def.indexOf("CURRENT_USER") >= 0 || def.indexOf("CURRENT_SCHEMA") >= 0 ? 1 : 0);
			if(same) setAttrDesc(s, relId, name, d);
			else s.update("INSERT INTO SYSTEM.\"$$$ATTRI\" VALUES(?, ?, ?, ?)", relId, i + 1, name, d);
		}
	}

	/** Puts each table's row counts into its descriptor (run before the SQL reads $$$SYSRL). */
	static void stats(Session s) throws SQLException {
		Vector rels = new Vector();
		ResultSet r = s.query("SELECT \"$$$S11\", \"$$$S34\", \"$$$S13\" FROM SYSTEM.\"$$$SYSRL\", SYSTEM.\"$$$USR\""
			+ " WHERE \"$$$S12\" = \"$$$S31\" AND \"$$$S32\" = 0 AND \"$$$S11\" <> 0 AND GETBYTE(\"$$$S14\", 6) = 0");
		while(r.next()) rels.addElement(new Object[]{Integer.valueOf(r.getInt(1)), r.getString(2), r.getString(3)});
		r.close();
		for(int i = 0; i < rels.size(); i++){
			Object[] o = (Object[])rels.elementAt(i);
			int[] c;
			try {
				c = Ddl.counts(s, new String[]{(String)o[1], (String)o[2]});
			}
			catch(SQLException e) {
				continue;
			}
			int rows = c[0], max = c[1];
			int id = ((Integer)o[0]).intValue();
			byte[] d = relDesc(s, id);
			if(get(d, REL_ROWS, 4) == rows && get(d, REL_LASTROWID, 4) == max) continue;
			put(d, REL_MAXROWID, 4, Math.max(max, get(d, REL_MAXROWID, 4)));
			put(d, REL_LASTROWID, 4, max);
			put(d, REL_ROWS, 4, rows);
			setRelDesc(s, id, d);
		}
	}

	/**
	 * The functions the program's SQL calls (CREATE ALIAS in schema SYSTEM, found through the
	 * search path). Public only because H2 calls them by reflection.
	 */
	public static class Fn {
		static byte[] bytes(org.h2.value.Value x) {
			if(x == null || x == org.h2.value.ValueNull.INSTANCE) return null;
			if(x instanceof org.h2.value.ValueVarbinary || x instanceof org.h2.value.ValueBinary || x instanceof org.h2.value.ValueBlob) return x.getBytes();
			return put(new byte[4], 0, 4, x.getInt());
		}
		public static int getbyte(org.h2.value.Value b, int o) {
			return get(bytes(b), o, 1);
		}
		public static int getword(org.h2.value.Value b, int o) {
			return get(bytes(b), o, 2);
		}
		public static int getlong(org.h2.value.Value b, int o) {
			return get(bytes(b), o, 4);
		}
		/** n bits from bit number bit of byte o; x is a byte string or an INT (its little-endian image). */
		public static int getbits(org.h2.value.Value x, int o, int bit, int n) {
			return getBits(bytes(x), o, bit, n);
		}
		public static byte[] getraw(org.h2.value.Value b, int o, int n) {
			byte[] r = new byte[n], v = bytes(b);
			for(int i = 0; i < n; i++) r[i] = v != null && o + i < v.length ? v[o + i] : 0;
			return r;
		}
		public static String getstr(org.h2.value.Value b, int o, int n) {
			return str(bytes(b), o, n);
		}
		/** One-argument to_date: a number yyyymmdd, or the 16 bytes of one (a station's login dates), as a DATE; 0 is none. */
		public static java.sql.Date to_date(org.h2.value.Value v) {
			return Network.toDate(bytes(v));
		}
		public static org.h2.value.Value nulliferror(org.h2.value.Value v) {
			return v;
		}
		/** Size in pages of file n (from 1) of kind type (0 index, 1 data, 2 blob) of a table, as its descriptor keeps it (Ddl). */
		public static Integer linter_file_size(Connection c, int relId, int type, int n) throws SQLException {
			return (Integer)Ddl.file(c, relId, type, n, false);
		}
		public static String linter_file_device(Connection c, int relId, int type, int n) throws SQLException {
			return (String)Ddl.file(c, relId, type, n, true);
		}
	}
}
