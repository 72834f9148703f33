/* Stand-in for the vendor JDBC driver jdbc.LinJdbc, which cannot be had: written from the program's callers, works on H2. */
package jdbc.LinJdbc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Area: the table DDL dialect. CREATE TABLE with the
 * dialect's types (byte, varbyte, nchar [varying], date, extfile), AUTOINC INITIAL(n), DEFAULT
 * SYSDATE / USER, CHARACTER SET (table and column) and the storage clauses; ALTER TABLE's
 * column forms (RENAME TO, SIZE, enable/disable null, ADD/DROP CHECK, SET/DROP DEFAULT), ADD
 * ( coldef ), constraints named by their columns (DROP FOREIGN KEY / UNIQUE (cols), DROP
 * CHECK), SET [COLUMN "c"] LEVEL, ADD/DROP data, index and blob files, RENAME TO; CREATE INDEX
 * <col> ON t and DROP INDEX "ix" ON t; press / rebuild / test table; views keeping their text;
 * default("c").
 * Index names are the table's own: H2's (one name space per schema) is the name, or the name
 * and ~n when it is taken (indexInfo shows the name). The storage files of a table are in its
 * descriptor: counts at Catalog.REL_ASCOUNT.., then per kind (index, data, blob) 3 files of
 * 12 bytes (device 4, pages 4, state 4) at FILES[kind].
 */
final class Ddl {
	static final Pattern VIEW = Pattern.compile("(?is)^CREATE\\s+VIEW\\s+(.+?)\\s+AS\\s+(.*)$");
	static final Pattern DEFAULT = Pattern.compile("(?i)default\\(\\s*\"((?:[^\"]|\"\")*)\"\\s*\\)");
	static final String Q = "(\"(?:[^\"]|\"\")*\"|[\\w$]+)";
	static final Pattern OPTION = Pattern.compile("(?i)(MAXISN|MAXROW|PCTFILL|BLOBPCT)\\s+(\\d{1,9})|(INDEXFILE|DATAFILE|BLOBFILE)S\\s+\\d{1,2}\\s*\\(([^)]*)\\)");
	static final Pattern FILE = Pattern.compile("'((?:[^']|'')*)'\\s+(\\d{1,9})");
	static final Pattern LEVEL = Pattern.compile("(?is)^SET\\s+(?:COLUMN\\s+" + Q + "\\s+)?LEVEL\\s*\\(\\s*" + Q + "\\s*,\\s*" + Q + "\\s*\\)$");
	/** Where the files of each kind (index, data, blob) are described; 3 files of FILE_SIZE bytes. */
	static final int[] FILES = {114, 150, 186};
	static final int FILE_SIZE = 12, MAX_FILES = 3;
	static final String[] FILE_KINDS = {"INDEXFILE", "DATAFILE", "BLOBFILE"};
	/** The dialect's types H2 has under another name, and the program's type code kept for those it cannot tell apart. */
	static final String[][] TYPES = {{"BYTE", "BINARY"}, {"VARBYTE", "VARBINARY"}, {"NCHAR", "CHAR", "16"},
		{"NCHAR VARYING", "VARCHAR", "17"}, {"DATE", "TIMESTAMP"}, {"EXTFILE", "VARCHAR(4000)", "18"}};

	/**
	 * Called by the front end for every text without markers before H2 sees it: true when the
	 * statement was carried out here (its result in s.m_result, or its count in s.m_count).
	 * text is without its trailing `;`; upper is text in upper case with blanks made single.
	 */
	static boolean execute(Session s, String text, String upper) throws SQLException {
		if(upper.startsWith("CREATE TABLE ")) return createTable(s, text);
		Matcher m = VIEW.matcher(text);
		if(upper.startsWith("CREATE VIEW ") && m.matches()){
			s.h2(text);
			Catalog.sync(s);
			String spec = m.group(1);
			if(spec.indexOf('(') > 0) spec = spec.substring(0, spec.indexOf('('));
			String[] n = Front.names(spec, s.m_user);
			int id = Catalog.relId(s, n[0], n[1]);
			s.update("MERGE INTO SYSTEM.\"$$$VTEXT\" KEY(\"$$$S11\") VALUES(?, ?)", id, m.group(2).trim());
			return true;
		}
		if(upper.startsWith("ALTER TABLE ")) return alterTable(s, text);
		if(upper.startsWith("CREATE INDEX ")) return createIndex(s, text);
		if(upper.startsWith("DROP INDEX ") && upper.indexOf(" ON ") > 0) return dropIndex(s, text);
		if(upper.matches("^(PRESS|REBUILD|TEST) TABLE .*")) return maintain(s, text);
		if(upper.startsWith("SELECT DEFAULT(")) return defaults(s, text);
		return false;
	}

	static SQLException missing(String[] n) {
		return new SQLException("Table \"" + n[0] + "\".\"" + n[1] + "\" not found", "42S02", 2202);
	}
	static String quote(String[] n) {
		return Session.quote(n[0]) + "." + Session.quote(n[1]);
	}
	/** End of the (qualified, maybe quoted) name that starts at i. */
	static int nameEnd(String t, int i) {
		while(true){
			i = Front.blanks(t, i);
			if(i >= t.length()) return i;
			int j = t.charAt(i) == '"' ? Front.skip(t, i) : word(t, i);
			int k = Front.blanks(t, j);
			if(k < t.length() && t.charAt(k) == '.') i = k + 1;
			else return j;
		}
	}
	static int word(String t, int i) {
		while(i < t.length() && Front.isWord(t.charAt(i))) i++;
		return i;
	}
	/** The next word from i (upper case), or "". */
	static String next(String t, int i) {
		i = Front.blanks(t, i);
		return t.substring(i, word(t, i)).toUpperCase();
	}
	static int relId(Session s, String[] n) throws SQLException {
		int id = Catalog.relId(s, n[0], n[1]);
		if(id < 0) throw missing(n);
		return id;
	}
	/** A column of the table: a quoted name as it is, a bare one upper case or else the one column of that name in any case. */
	static String column(Session s, String[] n, String token) throws SQLException {
		String c = Front.names(token, "")[1];
		String q = "SELECT MIN(COLUMN_NAME) FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? AND ";
		if(token.trim().startsWith("\"") || s.value(q + "COLUMN_NAME = ?", n[0], n[1], c) != null) return c;
		Object v = s.value(q + "UPPER(COLUMN_NAME) = ? HAVING COUNT(*) = 1", n[0], n[1], c);
		return v == null ? c : (String)v;
	}
	/** A type as the dialect writes it (name and size) -> {H2's type, the program's type code kept for it or null}. */
	static String[] type(String text) {
		String t = text.trim(), size = "";
		int o = t.indexOf('(');
		if(o >= 0){
			size = t.substring(o);
			t = t.substring(0, o).trim();
		}
		t = t.toUpperCase().replaceAll("\\s+", " ");
		for(int i = 0; i < TYPES.length; i++)
			if(TYPES[i][0].equals(t)) return new String[]{TYPES[i][1] + (TYPES[i][1].endsWith(")") ? "" : size), TYPES[i].length > 2 ? TYPES[i][2] : null};
		return new String[]{t + size, null};
	}

	// ---- CREATE TABLE, ADD ( coldef ) -------------------------------------------------------

	/**
	 * CREATE TABLE name [CHARACTER SET "cs"] ( element, ... ) [storage]: the columns made H2's,
	 * then the table's charset, storage numbers and files, and each column's charset and type
	 * code put into the descriptors.
	 */
	static boolean createTable(Session s, String text) throws SQLException {
		int p = nameEnd(text, "CREATE TABLE ".length());
		String[] n = Front.names(text.substring("CREATE TABLE ".length(), p), s.m_user);
		int charset = -1;
		Matcher m = Pattern.compile("(?i)^\\s*CHARACTER\\s+SET\\s+" + Q).matcher(text.substring(p));
		if(m.find()){
			charset = charset(s, m.group(1));
			p += m.end();
		}
		p = Front.blanks(text, p);
		if(p >= text.length() || text.charAt(p) != '(') return false;
		int end = Front.close(text, p);
		Vector notes = new Vector();
		String defs = coldefs(s, text.substring(p + 1, end - 1), notes), clause = text.substring(end);
		// tried on a blank descriptor first: a clause the server refuses leaves no table
		storage(s, new byte[Catalog.SYSRL_DESC], clause);
		s.h2("CREATE TABLE " + quote(n) + " (" + defs + ")");
		Catalog.sync(s);
		int id = relId(s, n);
		byte[] d = Catalog.relDesc(s, id);
		if(charset >= 0) d[Catalog.REL_CHARSET] = (byte)charset;
		storage(s, d, clause);
		Catalog.setRelDesc(s, id, d);
		notes(s, id, notes);
		return true;
	}
	/** The storage clause into a new table's descriptor: PCTFILL, BLOBPCT, MAXISN as its max ROWID, the files of each kind. */
	static void storage(Session s, byte[] d, String t) throws SQLException {
		Matcher m = OPTION.matcher(t);
		while(m.find()){
			if(m.group(3) != null){
				int kind = java.util.Arrays.asList(FILE_KINDS).indexOf(m.group(3).toUpperCase());
				d[Catalog.REL_ASCOUNT + kind] = 0;
				addFiles(s, d, kind, m.group(4));
				continue;
			}
			String o = m.group(1).toUpperCase();
			int v = Integer.parseInt(m.group(2));
			if((o.equals("PCTFILL") || o.equals("BLOBPCT")) && v > 100) throw Security.fail(o + " is a percent, not " + v);
			if(o.equals("PCTFILL")) d[Catalog.REL_PCTFILL] = (byte)v;
			else if(o.equals("BLOBPCT")) d[Catalog.REL_BLOBPCT] = (byte)v;
			else if(o.equals("MAXISN")) Catalog.put(d, Catalog.REL_MAXROWID, 4, v);
		}
	}
	/** One data, index and blob file on SY00 (4 pages), as the program offers them. */
	static void defaultFiles(byte[] d) {
		for(int kind = 0; kind < 3; kind++){
			d[Catalog.REL_ASCOUNT + kind] = 1;
			Catalog.putStr(d, FILES[kind], 4, "SY00");
			Catalog.put(d, FILES[kind] + 4, 4, 4);
		}
	}
	/** Adds the files `'dev' pages, ...` of a kind to a descriptor. */
	static void addFiles(Session s, byte[] d, int kind, String list) throws SQLException {
		Matcher m = FILE.matcher(list);
		while(m.find()){
			String device = m.group(1).replace("''", "'");
			Network.device(s, device);
			int k = d[Catalog.REL_ASCOUNT + kind];
			if(k >= MAX_FILES) throw Security.fail("A table has at most " + MAX_FILES + " " + FILE_KINDS[kind].toLowerCase() + "s");
			int o = FILES[kind] + k * FILE_SIZE;
			Catalog.putStr(d, o, 4, device);
			Catalog.put(d, o + 4, 4, Integer.parseInt(m.group(2)));
			Catalog.put(d, o + 8, 4, 0);
			d[Catalog.REL_ASCOUNT + kind] = (byte)(k + 1);
		}
	}
	static int charset(Session s, String token) throws SQLException {
		String name = Front.names(token, "")[1];
		return name.equalsIgnoreCase("DEFAULT") ? 0 : Network.charset(s, token.trim().startsWith("\"") ? name : token.trim(), !token.trim().startsWith("\""));
	}
	/** The elements of a table's list made H2's; each column's {name, type code, charset} goes to notes. */
	static String coldefs(Session s, String list, Vector notes) throws SQLException {
		Vector v = Front.split(list, ',');
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < v.size(); i++){
			String e = (String)v.elementAt(i);
			String w = next(e, 0);
			if(sb.length() > 0) sb.append(", ");
			if(w.matches("CONSTRAINT|PRIMARY|FOREIGN|UNIQUE|CHECK")) sb.append(e);
			else sb.append(coldef(s, e, notes));
		}
		return sb.toString();
	}
	/**
	 * One column definition `"c" type[(p[,s])] [NOT NULL] [AUTOINC [INITIAL(n)]] [UNIQUE]
	 * [PRIMARY KEY] [DEFAULT v] [CHECK x] [CHARACTER SET "cs"]` in H2's order and types.
	 */
	static String coldef(Session s, String e, Vector notes) throws SQLException {
		int p = nameEnd(e, 0), t0 = Front.blanks(e, p), j = Front.typeEnd(e, t0);
		String name = Front.names(e.substring(0, p), "")[1];
		String[] type = type(e.substring(t0, j));
		String h2 = type[0];
		int code = type[1] == null ? 0 : Integer.parseInt(type[1]);
		String def = null, check = null, rest = "", ident = null, keys = "";
		boolean notNull = false;
		int charset = 0;
		String r = e.substring(j);
		while(!r.trim().isEmpty()){
			String w = next(r, 0);
			int a = word(r, Front.blanks(r, 0));
			if(w.equals("NOT") && next(r, a).equals("NULL")){
				notNull = true;
				r = r.substring(word(r, Front.blanks(r, a)));
			}
			else if(w.equals("NULL")) r = r.substring(a);
			else if(w.equals("UNIQUE")){
				keys += " UNIQUE";
				r = r.substring(a);
			}
			else if(w.equals("PRIMARY") && next(r, a).equals("KEY")){
				keys += " PRIMARY KEY";
				r = r.substring(word(r, Front.blanks(r, a)));
			}
			else if(w.equals("AUTOINC")){
				ident = "1";
				r = r.substring(a);
				Matcher n = Pattern.compile("(?i)^\\s*INITIAL\\s*\\(\\s*(-?\\d{1,18})\\s*\\)").matcher(r);
				if(n.find()){
					ident = n.group(1);
					r = r.substring(n.end());
				}
			}
			else if(w.equals("DEFAULT")){
				int b = valueEnd(r, a);
				def = value(r.substring(a, b));
				r = r.substring(b);
			}
			else if(w.equals("CHECK")){
				int b = Front.topWord(r, a, "CHARACTER");
				if(b < 0) b = r.length();
				check = r.substring(a, b).trim();
				r = r.substring(b);
			}
			else if(w.equals("CHARACTER") && next(r, a).equals("SET")){
				int b = Front.blanks(r, word(r, Front.blanks(r, a)));
				int c = r.length() > b && r.charAt(b) == '"' ? Front.skip(r, b) : word(r, b);
				charset = charset(s, r.substring(b, c));
				r = r.substring(c);
			}
			else {
				rest = " " + r.trim();
				break;
			}
		}
		if(ident != null && "NULL".equalsIgnoreCase(def)) def = null;
		notes.addElement(new Object[]{name, Integer.valueOf(code), Integer.valueOf(charset)});
		return Session.quote(name) + " " + h2 + (def != null ? " DEFAULT " + def : "")
			+ (ident != null ? " GENERATED BY DEFAULT AS IDENTITY (START WITH " + ident + ")" : "")
			+ (notNull ? " NOT NULL" : "") + keys + (check != null ? " CHECK (" + check + ")" : "") + rest;
	}
	/** End of the default value that starts after i: a literal (n'..' too), a number, a word or call, a parenthesis. */
	static int valueEnd(String r, int i) {
		i = Front.blanks(r, i);
		if(i >= r.length()) return i;
		char c = r.charAt(i);
		if((c == 'n' || c == 'N') && i + 1 < r.length() && r.charAt(i + 1) == '\'') return Front.skip(r, i + 1);
		if(c == '\'' || c == '"') return Front.skip(r, i);
		if(c == '(') return Front.close(r, i);
		int j = i;
		if(c == '-' || c == '+') j++;
		while(j < r.length() && (Front.isWord(r.charAt(j)) || r.charAt(j) == '.')) j++;
		int k = Front.blanks(r, j);
		return k < r.length() && r.charAt(k) == '(' ? Front.close(r, k) : j;
	}
	/** A default value made H2's: n'..' is '..', USER is the user of the inserting session (its schema). */
	static String value(String v) {
		v = v.trim();
		if(v.matches("(?s)^[nN]'.*")) return v.substring(1);
		if(v.equalsIgnoreCase("USER")) return "CURRENT_SCHEMA";
		return v;
	}
	/** Puts each noted column's type code and charset into its descriptor. */
	static void notes(Session s, int id, Vector notes) throws SQLException {
		for(int i = 0; i < notes.size(); i++){
			Object[] o = (Object[])notes.elementAt(i);
			byte[] a = Catalog.attrDesc(s, id, (String)o[0]);
			a[Catalog.ATTRI_TYPE] = (byte)((Integer)o[1]).intValue();
			Catalog.put(a, Catalog.ATTRI_CHARSET, 2, ((Integer)o[2]).intValue());
			Catalog.setAttrDesc(s, id, (String)o[0], a);
		}
	}

	// ---- ALTER TABLE ------------------------------------------------------------------------

	static boolean alterTable(Session s, String text) throws SQLException {
		int p = nameEnd(text, "ALTER TABLE ".length());
		String[] n = Front.names(text.substring("ALTER TABLE ".length(), p), s.m_user);
		String r = text.substring(p).trim(), u = Front.upper(r), t = quote(n);
		Matcher m;
		if(u.startsWith("RENAME TO ")){
			String[] to = Front.names(r.replaceFirst("(?is)^RENAME\\s+TO\\s+", ""), n[0]);
			int id = Catalog.relId(s, n[0], n[1]);
			s.h2("ALTER TABLE " + t + " RENAME TO " + Session.quote(to[1]));
			if(id >= 0) s.update("UPDATE SYSTEM.\"$$$SYSRL\" SET \"$$$S13\" = ? WHERE \"$$$S11\" = ?", to[1], id);
		}
		else if(u.startsWith("ALTER ") && !u.startsWith("ALTER COLUMN ")) alterColumn(s, n, r.substring(6));
		else if(u.startsWith("ADD (")){
			Vector notes = new Vector();
			String defs = coldefs(s, r.substring(r.indexOf('(') + 1, Front.close(r, r.indexOf('(')) - 1), notes);
			s.h2("ALTER TABLE " + t + " ADD (" + defs + ")");
			Catalog.sync(s);
			notes(s, relId(s, n), notes);
		}
		else if(u.matches("^(ADD|DROP) (INDEXFILE|DATAFILE|BLOBFILE)S?\\b.*")) files(s, n, u.startsWith("ADD"), r);
		else if(u.equals("DROP CHECK")) dropConstraints(s, n, "CHECK", null, "The table has no check");
		else if(u.startsWith("DROP FOREIGN KEY")) dropConstraints(s, n, "FOREIGN KEY", keyColumns(s, n, r), "No foreign key on those columns");
		else if(u.startsWith("DROP UNIQUE")){
			Vector cols = keyColumns(s, n, r);
			if(!dropConstraints(s, n, "UNIQUE", cols, null)) dropIndex(s, n, null, cols);
		}
		else if((m = LEVEL.matcher(r)).matches()){
			int ral = Security.level(s, Front.names(m.group(2), "")[1]), wal = Security.level(s, Front.names(m.group(3), "")[1]);
			int id = relId(s, n);
			if(m.group(1) == null){
				byte[] d = Catalog.relDesc(s, id);
				d[Catalog.REL_RAL] = (byte)ral;
				d[Catalog.REL_WAL] = (byte)wal;
				Catalog.setRelDesc(s, id, d);
			}
			else {
				String c = column(s, n, m.group(1));
				byte[] a = Catalog.attrDesc(s, id, c);
				a[Catalog.ATTRI_RAL] = (byte)ral;
				a[Catalog.ATTRI_WAL] = (byte)wal;
				Catalog.setAttrDesc(s, id, c, a);
			}
		}
		else return false;
		return true;
	}
	/** ALTER TABLE t ALTER "c" RENAME TO "n" | SIZE n | ENABLE/DISABLE NULL | ADD CHECK (x) | DROP CHECK | SET DEFAULT v | DROP DEFAULT. */
	static void alterColumn(Session s, String[] n, String r) throws SQLException {
		int p = nameEnd(r, 0);
		String c = column(s, n, r.substring(0, p)), u = Front.upper(r.substring(p)), t = "ALTER TABLE " + quote(n) + " ";
		String col = Session.quote(c), rest = r.substring(p).trim();
		if(u.startsWith("RENAME TO ")){
			String to = Front.names(rest.replaceFirst("(?is)^RENAME\\s+TO\\s+", ""), "")[1];
			s.h2(t + "ALTER COLUMN " + col + " RENAME TO " + Session.quote(to));
			s.update("UPDATE SYSTEM.\"$$$ATTRI\" SET \"$$$S23\" = ? WHERE \"$$$S21\" = ? AND \"$$$S23\" = ?", to, relId(s, n), c);
		}
		else if(u.matches("^SIZE \\d{1,9}$")){
			Object type = s.value("SELECT DATA_TYPE FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? AND COLUMN_NAME = ?", n[0], n[1], c);
			s.h2(t + "ALTER COLUMN " + col + " SET DATA TYPE " + type + "(" + u.substring(5) + ")");
		}
		else if(u.equals("ENABLE NULL") || u.equals("DISABLE NULL")) s.h2(t + "ALTER COLUMN " + col + (u.startsWith("ENABLE") ? " SET NULL" : " SET NOT NULL"));
		else if(u.startsWith("ADD CHECK")) s.h2(t + "ADD CHECK " + rest.substring(rest.toUpperCase().indexOf("CHECK") + 5));
		else if(u.equals("DROP CHECK")){
			Vector cols = new Vector();
			cols.addElement(c);
			dropConstraints(s, n, "CHECK", cols, "Column \"" + c + "\" has no check");
		}
		else if(u.startsWith("SET DEFAULT ")) s.h2(t + "ALTER COLUMN " + col + " SET DEFAULT " + value(rest.replaceFirst("(?is)^SET\\s+DEFAULT\\s+", "")));
		else if(u.equals("DROP DEFAULT")) s.h2(t + "ALTER COLUMN " + col + " DROP DEFAULT");
	}
	/** The columns in the first parenthesis of r. */
	static Vector keyColumns(Session s, String[] n, String r) throws SQLException {
		int o = r.indexOf('(');
		Vector v = Front.split(r.substring(o + 1, Front.close(r, o) - 1), ',');
		for(int i = 0; i < v.size(); i++) v.setElementAt(column(s, n, (String)v.elementAt(i)), i);
		return v;
	}
	/**
	 * Drops the constraints of a type on the table whose columns are cols (any order; null:
	 * every one). False when there is none and no message to fail with.
	 */
	static boolean dropConstraints(Session s, String[] n, String type, Vector cols, String none) throws SQLException {
		Vector names = new Vector();
		ResultSet r = s.query("SELECT T.CONSTRAINT_NAME, U.COLUMN_NAME FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS T"
			+ " LEFT JOIN INFORMATION_SCHEMA." + (type.equals("CHECK") ? "CONSTRAINT_COLUMN_USAGE" : "KEY_COLUMN_USAGE") + " U"
			+ " ON U.CONSTRAINT_SCHEMA = T.CONSTRAINT_SCHEMA AND U.CONSTRAINT_NAME = T.CONSTRAINT_NAME AND U.TABLE_NAME = T.TABLE_NAME"
			+ " WHERE T.TABLE_SCHEMA = ? AND T.TABLE_NAME = ? AND T.CONSTRAINT_TYPE = ? ORDER BY 1", n[0], n[1], type);
		String name = null;
		Vector have = new Vector();
		while(true){
			boolean more = r.next();
			if(name != null && (!more || !name.equals(r.getString(1)))){
				if(cols == null || have.size() == cols.size() && have.containsAll(cols)) names.addElement(name);
				have = new Vector();
			}
			if(!more) break;
			name = r.getString(1);
			if(r.getString(2) != null) have.addElement(r.getString(2));
		}
		r.close();
		if(names.size() == 0 && none != null) throw Security.fail(none);
		for(int i = 0; i < names.size(); i++)
			s.h2("ALTER TABLE " + quote(n) + " DROP CONSTRAINT " + Session.quote(n[0]) + "." + Session.quote((String)names.elementAt(i)));
		return names.size() > 0;
	}
	/** ADD INDEXFILE|DATAFILE|BLOBFILE ('dev' pages) adds a file of the kind; DROP ... takes off the last one. */
	static void files(Session s, String[] n, boolean add, String r) throws SQLException {
		int kind = java.util.Arrays.asList(FILE_KINDS).indexOf(next(r, word(r, 0)).replaceAll("S$", ""));
		int id = relId(s, n);
		byte[] d = Catalog.relDesc(s, id);
		if(add) addFiles(s, d, kind, r);
		else {
			int k = d[Catalog.REL_ASCOUNT + kind];
			if(k < 2) throw Security.fail("A table keeps at least one " + FILE_KINDS[kind].toLowerCase());
			for(int i = 0; i < FILE_SIZE; i++) d[FILES[kind] + (k - 1) * FILE_SIZE + i] = 0;
			d[Catalog.REL_ASCOUNT + kind] = (byte)(k - 1);
		}
		Catalog.setRelDesc(s, id, d);
	}
	/** LINTER_FILE_SIZE / LINTER_FILE_DEVICE: pages or device of file n (from 1) of a kind of a table, or null. */
	static Object file(Connection c, int relId, int kind, int n, boolean device) throws SQLException {
		byte[] d = Catalog.relDesc(new Session(null, c, null), relId);
		if(n > d[Catalog.REL_ASCOUNT + kind]) return null;
		int o = FILES[kind] + (n - 1) * FILE_SIZE;
		return device ? (Object)Catalog.str(d, o, 4) : Integer.valueOf(Catalog.get(d, o + 4, 4));
	}
	/** The 1001 reply's extents: 3 files of each kind (index, data, blob), device, pages, state. */
	static void extents(byte[] d, Replies out) throws SQLException {
		for(int kind = 0; kind < 3; kind++)
			for(int i = 0; i < MAX_FILES; i++){
				int o = FILES[kind] + i * FILE_SIZE;
				out.str(i < d[Catalog.REL_ASCOUNT + kind] ? Catalog.str(d, o, 4) : "")
					.i4(Catalog.get(d, o + 4, 4)).i4(Catalog.get(d, o + 8, 4));
			}
	}

	// ---- indexes ----------------------------------------------------------------------------

	/**
	 * CREATE INDEX name ON t [(cols)]: without a list, the index is of the column of that name.
	 * H2's name is the name, or name~n when the schema has it already.
	 */
	static boolean createIndex(Session s, String text) throws SQLException {
		int i = "CREATE INDEX ".length(), p = nameEnd(text, i);
		int on = Front.blanks(text, p);
		if(!next(text, on).equals("ON")) return false;
		String name = Front.names(text.substring(i, p), "")[1];
		int q = nameEnd(text, on + 2);
		String[] n = Front.names(text.substring(on + 2, q), s.m_user);
		String list = text.substring(q).trim();
		if(list.length() == 0) list = "(" + Session.quote(column(s, n, text.substring(i, p))) + ")";
		else if(!list.startsWith("(")) return false;
		if(!text.substring(i, p).trim().startsWith("\"")) name = column(s, n, text.substring(i, p));
		String h2 = name;
		for(int k = 1; s.value("SELECT 1 FROM INFORMATION_SCHEMA.INDEXES WHERE INDEX_SCHEMA = ? AND INDEX_NAME = ?", n[0], h2) != null; k++)
			h2 = name + "~" + k;
		if(s.value("SELECT 1 FROM INFORMATION_SCHEMA.INDEXES WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? AND REGEXP_LIKE(INDEX_NAME, ?)", n[0], n[1],
			"^" + Pattern.quote(name) + "(~[0-9]+)?$") != null) throw Security.fail("Index \"" + name + "\" already exists on the table");
		s.h2("CREATE INDEX " + Session.quote(n[0]) + "." + Session.quote(h2) + " ON " + quote(n) + list);
		return true;
	}
	/** DROP INDEX "ix" ON t. */
	static boolean dropIndex(Session s, String text) throws SQLException {
		int i = "DROP INDEX ".length(), p = nameEnd(text, i), on = Front.blanks(text, p);
		if(!next(text, on).equals("ON")) return false;
		String[] n = Front.names(text.substring(on + 2), s.m_user);
		dropIndex(s, n, Front.names(text.substring(i, p), "")[1], null);
		return true;
	}
	/** Drops the table's own index shown as name, or (name null) its unique index on exactly cols. */
	static void dropIndex(Session s, String[] n, String name, Vector cols) throws SQLException {
		ResultSet r = indexInfo(s, n[0], n[1], name == null);
		String h2 = null;
		Vector have = new Vector();
		String at = null;
		while(true){
			boolean more = r.next();
			if(at != null && (!more || !at.equals(r.getString(14)))){
				if(cols != null && have.size() == cols.size() && have.containsAll(cols)) h2 = at;
				have = new Vector();
			}
			if(!more) break;
			at = r.getString(14);
			have.addElement(r.getString(9));
			if(name != null && name.equals(r.getString(6))) h2 = at;
		}
		r.close();
		if(h2 == null) throw Security.fail(name != null ? "Index \"" + name + "\" not found on the table" : "No unique constraint on those columns");
		s.h2("DROP INDEX " + Session.quote(n[0]) + "." + Session.quote(h2));
	}
	/**
	 * DatabaseMetaData.getIndexInfo as the program reads it (4 NON_UNIQUE, 6 INDEX_NAME, 9
	 * COLUMN_NAME): the table's own indexes and its unique constraints, not those H2 keeps for
	 * its primary and foreign keys; names as shown. Column 14 is H2's name, 15 true for an index
	 * of its own (not a unique constraint's).
	 */
	static ResultSet indexInfo(Session s, String owner, String table, boolean unique) throws SQLException {
		// CARDINALITY and PAGES are always 0 in this stub, unlike JDBC's getIndexInfo, where
		// CARDINALITY counts the index's unique values and PAGES the pages it uses.
		return s.query("SELECT CAST(NULL AS VARCHAR) TABLE_CAT, I.TABLE_SCHEMA TABLE_SCHEM, I.TABLE_NAME, I.INDEX_TYPE_NAME = 'INDEX' NON_UNIQUE,"
			+ " CAST(NULL AS VARCHAR) INDEX_QUALIFIER, REGEXP_REPLACE(I.INDEX_NAME, '~[0-9]+$', '') INDEX_NAME, CAST(3 AS SMALLINT) TYPE,"
			+ " CAST(C.ORDINAL_POSITION AS SMALLINT) ORDINAL_POSITION, C.COLUMN_NAME, 'A' ASC_OR_DESC, CAST(0 AS BIGINT) CARDINALITY,"
			+ " CAST(0 AS BIGINT) PAGES, CAST(NULL AS VARCHAR) FILTER_CONDITION, I.INDEX_NAME H2_NAME,"
			+ " NOT EXISTS(SELECT 1 FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS K WHERE K.INDEX_SCHEMA = I.INDEX_SCHEMA AND K.INDEX_NAME = I.INDEX_NAME) OWN"
			+ " FROM INFORMATION_SCHEMA.INDEXES I JOIN INFORMATION_SCHEMA.INDEX_COLUMNS C ON C.INDEX_SCHEMA = I.INDEX_SCHEMA"
			+ " AND C.INDEX_NAME = I.INDEX_NAME AND C.TABLE_NAME = I.TABLE_NAME WHERE I.TABLE_SCHEMA = ? AND I.TABLE_NAME = ?"
			+ " AND I.INDEX_TYPE_NAME <> 'PRIMARY KEY' AND (? = FALSE OR I.INDEX_TYPE_NAME = 'UNIQUE INDEX') AND NOT EXISTS(SELECT 1"
			+ " FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS K WHERE K.INDEX_SCHEMA = I.INDEX_SCHEMA AND K.INDEX_NAME = I.INDEX_NAME"
			+ " AND K.CONSTRAINT_TYPE IN ('PRIMARY KEY', 'FOREIGN KEY')) ORDER BY 4, 6, 8", owner, table, Boolean.valueOf(unique));
	}

	// ---- press, rebuild, test ---------------------------------------------------------------

	/**
	 * press table t: the ROWIDs past the last row are given back (max ROWID = last ROWID);
	 * rebuild table t: the table's own indexes are made anew from its rows; test table t: the
	 * table is looked up (a missing one is not found), and on H2 an index cannot disagree with its
	 * rows, so there is nothing more to report (no result).
	 */
	static boolean maintain(Session s, String text) throws SQLException {
		String what = next(text, 0);
		String[] n = Front.names(text.substring(text.toUpperCase().indexOf("TABLE") + 5), s.m_user);
		if(what.equals("TEST")){
			relId(s, n);
			return true;
		}
		if(what.equals("PRESS")){
			int id = relId(s, n), c[] = counts(s, n);
			byte[] d = Catalog.relDesc(s, id);
			Catalog.put(d, Catalog.REL_MAXROWID, 4, c[1]);
			Catalog.put(d, Catalog.REL_LASTROWID, 4, c[1]);
			Catalog.put(d, Catalog.REL_ROWS, 4, c[0]);
			Catalog.setRelDesc(s, id, d);
			return true;
		}
		Vector idx = new Vector();
		ResultSet r = s.query("SELECT I.INDEX_NAME, I.INDEX_TYPE_NAME, LISTAGG('\"' || REPLACE(C.COLUMN_NAME, '\"', '\"\"') || '\"', ',')"
			+ " WITHIN GROUP (ORDER BY C.ORDINAL_POSITION) FROM INFORMATION_SCHEMA.INDEXES I JOIN INFORMATION_SCHEMA.INDEX_COLUMNS C"
			+ " ON C.INDEX_SCHEMA = I.INDEX_SCHEMA AND C.INDEX_NAME = I.INDEX_NAME WHERE I.TABLE_SCHEMA = ? AND I.TABLE_NAME = ? AND NOT EXISTS(SELECT 1"
			+ " FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS K WHERE K.INDEX_SCHEMA = I.INDEX_SCHEMA AND K.INDEX_NAME = I.INDEX_NAME)"
			+ " GROUP BY I.INDEX_SCHEMA, I.INDEX_NAME, I.INDEX_TYPE_NAME", n[0], n[1]);
		while(r.next()) idx.addElement(new String[]{r.getString(1), r.getString(2), r.getString(3)});
		r.close();
		for(int i = 0; i < idx.size(); i++){
			String[] o = (String[])idx.elementAt(i);
			String ix = Session.quote(n[0]) + "." + Session.quote(o[0]);
			s.h2("DROP INDEX " + ix);
			s.h2("CREATE " + (o[1].equals("UNIQUE INDEX") ? "UNIQUE " : "") + "INDEX " + ix + " ON " + quote(n) + "(" + o[2] + ")");
		}
		return true;
	}
	/** Rows and last ROWID of a table. */
	static int[] counts(Session s, String[] n) throws SQLException {
		ResultSet r = s.query("SELECT COUNT(*), COALESCE(MAX(_ROWID_), 0) FROM " + quote(n));
		r.next();
		int[] c = {r.getInt(1), (int)r.getLong(2)};
		r.close();
		return c;
	}

	/**
	 * `select default("c1"),'',... from "o"."t"`: each default("c") is the column's default value
	 * (or NULL); the table names the columns, so the answer is one row whatever rows it has.
	 */
	static boolean defaults(Session s, String text) throws SQLException {
		int from = text.toUpperCase().lastIndexOf(" FROM ");
		if(from < 0) return false;
		String[] n = Front.names(text.substring(from + 6), s.m_user);
		Matcher m = DEFAULT.matcher(text.substring(0, from));
		StringBuffer sb = new StringBuffer();
		while(m.find()){
			Object def = s.value("SELECT COLUMN_DEFAULT FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? AND COLUMN_NAME = ?",
				n[0], n[1], m.group(1).replace("\"\"", "\""));
			m.appendReplacement(sb, Matcher.quoteReplacement(def == null ? "NULL" : "CAST((" + def + ") AS VARCHAR)"));
		}
		m.appendTail(sb);
		s.query("SELECT 1 FROM " + quote(n) + " WHERE FALSE").close();
		s.m_result = s.query(sb.toString());
		return true;
	}

	/**
	 * Called at the end of every catalog re-sync (Catalog.sync): a new table gets the files,
	 * PCTFILL and BLOBPCT the program offers by default; every table's row length is summed
	 * from its columns; an AUTOINC counter goes past the values its rows hold (rows copied in
	 * with their values, as when a table is rebuilt through a copy).
	 */
	static void sync(Session s) throws SQLException {
		Vector ids = new Vector();
		ResultSet q = s.query("SELECT TABLE_SCHEMA, TABLE_NAME, COLUMN_NAME, IDENTITY_BASE FROM INFORMATION_SCHEMA.COLUMNS"
			+ " WHERE IS_IDENTITY = 'YES' AND IDENTITY_INCREMENT > 0 AND TABLE_SCHEMA <> 'INFORMATION_SCHEMA'");
		while(q.next()) ids.addElement(new Object[]{new String[]{q.getString(1), q.getString(2)}, q.getString(3), Long.valueOf(q.getLong(4))});
		q.close();
		for(int i = 0; i < ids.size(); i++){
			Object[] o = (Object[])ids.elementAt(i);
			String[] n = (String[])o[0];
			Number max = (Number)s.value("SELECT MAX(" + Session.quote((String)o[1]) + ") FROM " + quote(n));
			if(max != null && max.longValue() >= ((Long)o[2]).longValue())
				s.update("ALTER TABLE " + quote(n) + " ALTER COLUMN " + Session.quote((String)o[1]) + " RESTART WITH " + (max.longValue() + 1));
		}
		Vector v = new Vector();
		ResultSet r = s.query("SELECT R.\"$$$S11\", SUM(CASE C.DATA_TYPE WHEN 'CHARACTER' THEN C.CHARACTER_MAXIMUM_LENGTH"
			+ " WHEN 'BINARY' THEN C.CHARACTER_MAXIMUM_LENGTH WHEN 'CHARACTER VARYING' THEN LEAST(C.CHARACTER_MAXIMUM_LENGTH, 4000) + 2"
			+ " WHEN 'BINARY VARYING' THEN LEAST(C.CHARACTER_MAXIMUM_LENGTH, 4000) + 2 WHEN 'SMALLINT' THEN 2 WHEN 'INTEGER' THEN 4"
			+ " WHEN 'REAL' THEN 4 WHEN 'BOOLEAN' THEN 1 WHEN 'NUMERIC' THEN 16 WHEN 'TIMESTAMP' THEN 16 ELSE 8 END)"
			+ " FROM SYSTEM.\"$$$SYSRL\" R JOIN SYSTEM.\"$$$USR\" U ON R.\"$$$S12\" = U.\"$$$S31\" AND U.\"$$$S32\" = 0"
			+ " JOIN INFORMATION_SCHEMA.COLUMNS C ON C.TABLE_SCHEMA = U.\"$$$S34\" AND C.TABLE_NAME = R.\"$$$S13\""
			+ " WHERE R.\"$$$S11\" <> 0 AND SYSTEM.GETBYTE(R.\"$$$S14\", 6) = 0 GROUP BY R.\"$$$S11\"");
		while(r.next()) v.addElement(new int[]{r.getInt(1), (int)Math.min(r.getLong(2), 65535)});
		r.close();
		for(int i = 0; i < v.size(); i++){
			int[] t = (int[])v.elementAt(i);
			byte[] d = Catalog.relDesc(s, t[0]), was = (byte[])d.clone();
			if(d[FILES[0]] == 0 && d[FILES[1]] == 0 && d[FILES[2]] == 0){
				defaultFiles(d);
				d[Catalog.REL_PCTFILL] = 100;
				d[Catalog.REL_BLOBPCT] = 50;
			}
			Catalog.put(d, Catalog.REL_ROWLEN, 2, t[1]);
			if(!java.util.Arrays.equals(d, was)) Catalog.setRelDesc(s, t[0], d);
		}
	}
}
