/* Stand-in for the vendor JDBC driver jdbc.LinJdbc, which cannot be had: written from the program's callers, works on H2. */
package jdbc.LinJdbc;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Area: procedures and triggers: $$$PROC, $$$TRIG ($$$INFO at the offsets the program reads),
 * CREATE/ALTER/DROP PROCEDURE and TRIGGER, calls (`EXECUTE o.p(...)`,
 * `{[?=]call ...}`: a Call is executed through execute() with s.m_stmt the Call), parameter
 * metadata (prepare, procedureColumns).
 * A procedure is kept as its source text in $$$PROC.$$$BODY (Cp866), as the program reads it back:
 *   create procedure "o"."p"([in|out|inout] name type [default value], ...) [result type | result cursor(col type, ...)]
 *   ... code <statements> end
 * Its body runs when it is made of `return <expr>;` (for a cursor, `return <query>;`) and plain SQL
 * statements, with the parameters bound by name; any other construct is refused. A trigger is a
 * $$$TRIG row and a $$$PROC row named Trigger<id> that keeps its create text; triggers are not fired.
 */
final class Procs {
	static final int L = Catalog.NAME;
	/** $$$TRIG.$$$INFO: four alias names of L bytes, then time, operations, for each, state, order (2), column mask (32). */
	static final int TIME = 4 * L, OPS = TIME + 1, EACH = TIME + 2, STATE = TIME + 3, ORDER = TIME + 4, COLS = TIME + 6, INFO = TIME + 38;
	static final String CP = "Cp866";
	static final Pattern HEAD = Pattern.compile("(?is)^(CREATE|ALTER)\\s+PROCEDURE\\s+");
	static final Pattern DROP_PROC = Pattern.compile("(?is)^DROP\\s+PROCEDURE\\s+(.+)$");
	static final Pattern ALTER_TRIG = Pattern.compile("(?is)^ALTER\\s+TRIGGER\\s+(.+?)\\s+(ENABLE|DISABLE)$");
	static final Pattern DROP_TRIG = Pattern.compile("(?is)^DROP\\s+TRIGGER\\s+(.+)$");
	static final Pattern KIND = Pattern.compile("(?is)^(IN\\s+OUT|INOUT|IN|OUT)\\s+(\\S.*\\s\\S.*)$");
	static final Pattern CALL = Pattern.compile("(?is)^(CALL|EXECUTE)\\s+(.+)$");
	/** First words of the statements a body may hold besides return. */
	static final String PLAIN = " SELECT INSERT UPDATE DELETE MERGE WITH CREATE ALTER DROP GRANT REVOKE COMMIT ROLLBACK ";

	/** A procedure as its text declares it. */
	static final class Proc {
		String owner, name, text, body;
		/** Result type (H2 text), or null; cursor: its column names and types. */
		String result;
		boolean cursor;
		Vector names = new Vector(), types = new Vector(), kinds = new Vector(), defs = new Vector();
		Vector cols = new Vector(), colTypes = new Vector();
	}

	/** See Ddl.execute; a call's parameters are ((Call)s.m_stmt).param(i), its out values go to setOut(i, v). */
	static boolean execute(Session s, String text, String upper) throws SQLException {
		if(HEAD.matcher(text).find()){
			define(s, text);
			return true;
		}
		Matcher m = DROP_PROC.matcher(text);
		if(m.matches()){
			String[] n = Front.names(m.group(1), s.m_user);
			int id = procId(s, n[0], n[1]);
			s.update("DELETE FROM SYSTEM.\"$$$PROC\" WHERE \"$$$ID\" = ?", id);
			return true;
		}
		if(upper.startsWith("CREATE TRIGGER ")){
			createTrigger(s, text);
			return true;
		}
		m = ALTER_TRIG.matcher(text);
		if(m.matches()){
			String[] n = Front.names(m.group(1), s.m_user);
			int owner = trigOwner(s, n);
			byte[] info = Catalog.fit((byte[])s.value("SELECT \"$$$INFO\" FROM SYSTEM.\"$$$TRIG\" WHERE \"$$$OWNER\" = ? AND \"$$$NAME\" = ?", owner, n[1]), INFO);
			info[STATE] = (byte)(m.group(2).equalsIgnoreCase("ENABLE") ? 1 : 0);
			s.m_count = s.update("UPDATE SYSTEM.\"$$$TRIG\" SET \"$$$INFO\" = ? WHERE \"$$$OWNER\" = ? AND \"$$$NAME\" = ?", info, owner, n[1]);
			return true;
		}
		m = DROP_TRIG.matcher(text);
		if(m.matches()){
			String[] n = Front.names(m.group(1), s.m_user);
			int owner = trigOwner(s, n);
			s.update("DELETE FROM SYSTEM.\"$$$PROC\" WHERE \"$$$ID\" = (SELECT \"$$$PROC\" FROM SYSTEM.\"$$$TRIG\" WHERE \"$$$OWNER\" = ? AND \"$$$NAME\" = ?)", owner, n[1]);
			s.update("DELETE FROM SYSTEM.\"$$$TRIG\" WHERE \"$$$OWNER\" = ? AND \"$$$NAME\" = ?", owner, n[1]);
			return true;
		}
		if(upper.startsWith("{") || upper.startsWith("EXECUTE ")){
			call(s, text);
			return true;
		}
		return false;
	}

	static String full(String owner, String name) {
		return "\"" + owner + "\".\"" + name + "\"";
	}
	/** $$$ID of a procedure, or an error when there is none. */
	static int procId(Session s, String owner, String name) throws SQLException {
		Object id = s.value("SELECT \"$$$ID\" FROM SYSTEM.\"$$$PROC\" WHERE \"$$$OWNER\" = ? AND \"$$$NAME\" = ?", Security.user(s, owner), name);
		if(id == null) throw Security.fail("Procedure " + full(owner, name) + " not found");
		return ((Number)id).intValue();
	}
	/** Owner id of an existing trigger {owner, name}. */
	static int trigOwner(Session s, String[] n) throws SQLException {
		int owner = Security.user(s, n[0]);
		if(s.value("SELECT 1 FROM SYSTEM.\"$$$TRIG\" WHERE \"$$$OWNER\" = ? AND \"$$$NAME\" = ?", owner, n[1]) == null)
			throw Security.fail("Trigger " + full(n[0], n[1]) + " not found");
		return owner;
	}
	static int nextId(Session s) throws SQLException {
		return ((Number)s.value("SELECT COALESCE(MAX(\"$$$ID\"), 0) + 1 FROM SYSTEM.\"$$$PROC\"")).intValue();
	}
	/** A $$$BODY as text. */
	static String text(byte[] body) {
		return new String(body, java.nio.charset.Charset.forName(CP));
	}

	// ---- parsing ---------------------------------------------------------------------------

	/** Index of c at i or after, outside literals, quoted names and comments, or -1. */
	static int find(String t, int i, char c) {
		while(i < t.length()){
			int j = Front.skip(t, i);
			if(j > i) i = j;
			else if(t.charAt(i) == c) return i;
			else i++;
		}
		return -1;
	}
	/** {SQL type, precision, scale} of a type, asking H2; an unknown type is an error. */
	static int[] typeInfo(Session s, String type) throws SQLException {
		ResultSet r;
		try {
			r = s.query("SELECT CAST(NULL AS " + type + ")");
		}
		catch(SQLException e) {
			throw Security.fail("Unknown data type " + type);
		}
		java.sql.ResultSetMetaData md = r.getMetaData();
		int[] i = {md.getColumnType(1), md.getPrecision(1), md.getScale(1)};
		r.close();
		return i;
	}
	/** A declaration "[kind] name type [default value]" -> {kind, name, H2 type, default}. */
	static Object[] declaration(Session s, String item, boolean kinds) throws SQLException {
		String t = item.trim();
		int kind = DatabaseMetaData.procedureColumnIn;
		Matcher m = KIND.matcher(t);
		if(kinds && m.matches()){
			String k = m.group(1).toUpperCase();
			kind = k.equals("IN") ? kind : k.equals("OUT") ? DatabaseMetaData.procedureColumnOut : DatabaseMetaData.procedureColumnInOut;
			t = m.group(2);
		}
		int j = t.startsWith("\"") ? Front.skip(t, 0) : 0;
		while(j < t.length() && Front.isWord(t.charAt(j))) j++;
		String name = Front.names(t.substring(0, j), "")[1], rest = t.substring(j).trim(), def = null;
		int d = Front.topWord(rest, 0, "DEFAULT");
		if(d >= 0){
			def = rest.substring(d + 7).trim();
			rest = rest.substring(0, d).trim();
			// The quotes come off here, so COLUMN_DEF in procedureColumns gives a string default
			// bare, while the JDBC contract for getProcedureColumns marks a string default by
			// enclosing it in single quotes.
			if(def.length() > 1 && def.startsWith("'") && def.endsWith("'")) def = def.substring(1, def.length() - 1).replace("''", "'");
		}
		if(name.length() == 0 || rest.length() == 0) throw Security.fail("Wrong declaration: " + item);
		String type = Ddl.type(rest)[0];
		typeInfo(s, type);
		return new Object[]{Integer.valueOf(kind), name, type, def};
	}
	/** Reads a procedure's text (create or alter procedure ...). */
	static Proc parse(Session s, String text) throws SQLException {
		Matcher m = HEAD.matcher(text);
		if(!m.find()) throw Security.fail("Not a procedure text");
		Proc p = new Proc();
		int open = find(text, m.end(), '(');
		if(open < 0) throw Security.fail("A procedure needs its parameter list: name(...)");
		String[] n = Front.names(text.substring(m.end(), open), s.m_user);
		p.owner = n[0];
		p.name = n[1];
		int close = Front.close(text, open);
		Vector items = Front.split(text.substring(open + 1, close - 1), ',');
		for(int i = 0; i < items.size(); i++){
			Object[] d = declaration(s, (String)items.elementAt(i), true);
			p.kinds.addElement(d[0]);
			p.names.addElement(d[1]);
			p.types.addElement(d[2]);
			p.defs.addElement(d[3]);
		}
		int code = Front.topWord(text, close, "CODE");
		String rest = code < 0 ? "" : text.substring(code + 4).trim();
		if(code < 0 || !rest.toUpperCase().matches("(?s)(.*\\W)?END"))
			throw Security.fail("The text of procedure " + full(p.owner, p.name) + " needs code ... end");
		p.body = rest.substring(0, rest.length() - 3);
		String head = text.substring(close, code);
		int r = Front.topWord(head, 0, "RESULT");
		if(r >= 0){
			int e = Front.typeEnd(head, r + 6);
			String type = head.substring(r + 6, e).trim();
			if(type.toUpperCase().startsWith("CURSOR")){
				p.cursor = true;
				p.result = "CURSOR";
				int o = type.indexOf('(');
				Vector cols = o < 0 ? new Vector() : Front.split(type.substring(o + 1, type.length() - 1), ',');
				for(int i = 0; i < cols.size(); i++){
					Object[] d = declaration(s, (String)cols.elementAt(i), false);
					p.cols.addElement(d[1]);
					p.colTypes.addElement(d[2]);
				}
			}
			else {
				p.result = Ddl.type(type)[0];
				typeInfo(s, p.result);
			}
		}
		p.text = text;
		return p;
	}
	/** The stored procedure owner.name, or null. */
	static Proc load(Session s, String owner, String name) throws SQLException {
		ResultSet r = s.query("SELECT P.\"$$$BODY\" FROM SYSTEM.\"$$$PROC\" P, SYSTEM.\"$$$USR\" U WHERE U.\"$$$S32\" = 0"
			+ " AND U.\"$$$S31\" = P.\"$$$OWNER\" AND U.\"$$$S34\" = ? AND P.\"$$$NAME\" = ?", owner, name);
		String text = r.next() ? text(r.getBytes(1)) : null;
		r.close();
		return text == null ? null : parse(s, text);
	}

	/** CREATE or ALTER PROCEDURE: the text is checked, then kept. */
	static void define(Session s, String text) throws SQLException {
		Proc p = parse(s, text);
		boolean alter = text.trim().toUpperCase().startsWith("ALTER");
		int owner = Security.user(s, p.owner);
		Object old = s.value("SELECT \"$$$ID\" FROM SYSTEM.\"$$$PROC\" WHERE \"$$$OWNER\" = ? AND \"$$$NAME\" = ?", owner, p.name);
		if(alter && old == null) throw Security.fail("Procedure " + full(p.owner, p.name) + " not found");
		if(!alter && old != null) throw Security.fail("Procedure " + full(p.owner, p.name) + " already exists");
		byte[] body = (alter ? "create" + text.trim().substring(5) : text).getBytes(java.nio.charset.Charset.forName(CP));
		int id = alter ? ((Number)old).intValue() : nextId(s);
		if(alter) s.update("UPDATE SYSTEM.\"$$$PROC\" SET \"$$$BODY\" = ? WHERE \"$$$ID\" = ?", body, id);
		else s.update("INSERT INTO SYSTEM.\"$$$PROC\" VALUES(?, ?, ?, ?)", id, owner, p.name, body);
	}

	// ---- triggers --------------------------------------------------------------------------

	/** The name at token k (quotes off, a bare one upper case). */
	static String token(Vector tk, int k) throws SQLException {
		if(k >= tk.size()) throw Security.fail("The trigger text ends too early");
		return Front.names(Security.tok(tk, k), "")[1];
	}
	/** An object name at token k[0] ("o"."n" or n), moving k[0] past it -> {owner, name}. */
	static String[] name(Vector tk, int[] k, String owner) throws SQLException {
		String a = token(tk, k[0]++);
		if(!Security.tok(tk, k[0]).equals(".")) return new String[]{owner, a};
		k[0]++;
		return new String[]{a, token(tk, k[0]++)};
	}
	static void expect(Vector tk, int[] k, String w) throws SQLException {
		if(k[0] >= tk.size()) throw Security.fail("The trigger text ends too early: " + w + " expected");
		if(!Security.tok(tk, k[0]++).equals(w)) throw Security.fail("Trigger text: " + w + " expected near " + Security.tok(tk, k[0] - 1));
	}

	/**
	 * create trigger "o"."n" before|after|instead of insert|update [of cols]|delete [or ...] on "o"."t"
	 * for each row|statement [old as x] [new as x] [old_table as x] [new_table as x] execute body
	 */
	static void createTrigger(Session s, String text) throws SQLException {
		Vector tk = Security.tokens(text);
		int[] k = {2};
		String[] n = name(tk, k, s.m_user);
		int owner = Security.user(s, n[0]);
		byte[] info = new byte[INFO];
		String w = Security.tok(tk, k[0]++);
		if(w.equals("INSTEAD")) expect(tk, k, "OF");
		info[TIME] = (byte)(w.equals("BEFORE") ? 1 : w.equals("AFTER") ? 2 : w.equals("INSTEAD") ? 3 : 0);
		if(info[TIME] == 0) throw Security.fail("Trigger text: BEFORE, AFTER or INSTEAD OF expected near " + w);
		Vector of = new Vector();
		do {
			w = Security.tok(tk, k[0]++);
			int op = w.equals("INSERT") ? 1 : w.equals("UPDATE") ? 2 : w.equals("DELETE") ? 8 : 0;
			if(op == 0) throw Security.fail("Trigger text: INSERT, UPDATE or DELETE expected near " + w);
			if(op == 2 && Security.tok(tk, k[0]).equals("OF")){
				op = 4;
				do {
					k[0]++;
					of.addElement(token(tk, k[0]++));
				} while(Security.tok(tk, k[0]).equals(","));
			}
			info[OPS] |= op;
		} while(Security.tok(tk, k[0]).equals("OR") && ++k[0] > 0);
		expect(tk, k, "ON");
		String[] table = name(tk, k, s.m_user);
		int rel = Catalog.relId(s, table[0], table[1]);
		if(rel < 0) throw Ddl.missing(table);
		for(int i = 0; i < of.size(); i++){
			Object col = s.value("SELECT \"$$$S22\" FROM SYSTEM.\"$$$ATTRI\" WHERE \"$$$S21\" = ? AND \"$$$S23\" = ?", rel, of.elementAt(i));
			if(col == null) throw Security.fail("Column \"" + of.elementAt(i) + "\" not found in " + full(table[0], table[1]));
			Catalog.setBits(info, COLS, ((Number)col).intValue() - 1, 1, 1);
		}
		expect(tk, k, "FOR");
		expect(tk, k, "EACH");
		w = Security.tok(tk, k[0]++);
		info[EACH] = (byte)(w.equals("ROW") ? 1 : w.equals("STATEMENT") ? 2 : 0);
		if(info[EACH] == 0) throw Security.fail("Trigger text: ROW or STATEMENT expected near " + w);
		java.util.List alias = java.util.Arrays.asList(new String[]{"OLD", "NEW", "OLD_TABLE", "NEW_TABLE"});
		for(int a; (a = alias.indexOf(Security.tok(tk, k[0]))) >= 0; ){
			k[0]++;
			expect(tk, k, "AS");
			Catalog.putStr(info, a * L, L, token(tk, k[0]++));
		}
		expect(tk, k, "EXECUTE");
		if(k[0] >= tk.size()) throw Security.fail("Trigger text: the body after EXECUTE is missing");
		info[STATE] = 1;
		if(s.value("SELECT 1 FROM SYSTEM.\"$$$TRIG\" WHERE \"$$$OWNER\" = ? AND \"$$$NAME\" = ?", owner, n[1]) != null)
			throw Security.fail("Trigger " + full(n[0], n[1]) + " already exists");
		int id = nextId(s);
		s.update("INSERT INTO SYSTEM.\"$$$PROC\" VALUES(?, ?, ?, ?)", id, owner, "Trigger" + id, text.getBytes(java.nio.charset.Charset.forName(CP)));
		s.update("INSERT INTO SYSTEM.\"$$$TRIG\" VALUES(?, ?, ?, ?, ?)", n[1], owner, rel, id, info);
	}

	// ---- calls -----------------------------------------------------------------------------

	/** A call's text -> {owner, name, Boolean has ?=, Vector of argument texts}. */
	static Object[] callParts(Session s, String text) throws SQLException {
		String t = text.trim();
		if(t.startsWith("{") && t.endsWith("}")) t = t.substring(1, t.length() - 1).trim();
		boolean ret = t.startsWith("?");
		if(ret){
			t = t.substring(1).trim();
			if(!t.startsWith("=")) throw Security.fail("Wrong call: " + text);
			t = t.substring(1).trim();
		}
		Matcher m = CALL.matcher(t);
		if(!m.matches()) throw Security.fail("Wrong call: " + text);
		t = m.group(2);
		int open = find(t, 0, '(');
		String[] n = Front.names(open < 0 ? t : t.substring(0, open), s.m_user);
		Vector args = open < 0 ? new Vector() : Front.split(t.substring(open + 1, Front.close(t, open) - 1), ',');
		return new Object[]{n[0], n[1], Boolean.valueOf(ret), args};
	}

	/** Describes the markers of a new Call (m_inout, m_types, m_scales, m_lengths). */
	static void prepare(Session s, Call c) throws SQLException {
		Object[] cp;
		Proc p;
		try {
			cp = callParts(s, c.m_sql);
			p = load(s, (String)cp[0], (String)cp[1]);
		}
		catch(SQLException e) {
			return;
		}
		if(p == null) return;
		int marker = 0;
		if(((Boolean)cp[2]).booleanValue() && marker < c.m_markers){
			c.m_inout[marker] = DatabaseMetaData.procedureColumnReturn;
			describe(s, c, marker++, p.cursor ? null : p.result);
		}
		Vector args = (Vector)cp[3];
		for(int i = 0; i < args.size() && i < p.names.size() && marker < c.m_markers; i++){
			if(!args.elementAt(i).equals("?")) continue;
			c.m_inout[marker] = ((Integer)p.kinds.elementAt(i)).intValue();
			describe(s, c, marker++, (String)p.types.elementAt(i));
		}
	}
	static void describe(Session s, Call c, int i, String type) throws SQLException {
		int[] t = type == null ? new int[]{java.sql.Types.REF_CURSOR, 0, 0} : typeInfo(s, type);
		c.m_types[i] = t[0];
		c.m_lengths[i] = t[1];
		c.m_scales[i] = t[2];
	}

	/** `sql` with each bare word naming a parameter made CAST(? AS type); its value goes to args. */
	static String bind(Session s, Proc p, Object[] vals, String sql, Vector args) throws SQLException {
		StringBuffer o = new StringBuffer();
		for(int i = 0; i < sql.length(); ){
			int j = Front.skip(sql, i);
			if(j == i && Front.isWord(sql.charAt(i))){
				while(j < sql.length() && Front.isWord(sql.charAt(j))) j++;
				int k = -1;
				boolean qualified = (i > 0 && sql.charAt(i - 1) == '.') || (j < sql.length() && sql.charAt(j) == '.');
				for(int n = 0; n < p.names.size() && !qualified && k < 0; n++)
					if(((String)p.names.elementAt(n)).equalsIgnoreCase(sql.substring(i, j))) k = n;
				if(k >= 0){
					o.append("CAST(? AS ").append(p.types.elementAt(k)).append(')');
					args.addElement(vals[k]);
				}
				else o.append(sql, i, j);
			}
			else {
				if(j == i) j++;
				o.append(sql, i, j);
			}
			i = j;
		}
		return Front.rewrite(s, o.toString());
	}

	/** Runs a procedure call: binds the arguments, runs the body, puts the out values and the result back. */
	static void call(Session s, String text) throws SQLException {
		Call c = s.m_stmt instanceof Call ? (Call)s.m_stmt : null;
		Object[] cp = callParts(s, text);
		String owner = (String)cp[0], name = (String)cp[1];
		boolean ret = ((Boolean)cp[2]).booleanValue();
		Vector args = (Vector)cp[3];
		Proc p = load(s, owner, name);
		if(p == null) throw Security.fail("Procedure " + full(owner, name) + " not found");
		if(args.size() != p.names.size()) throw Security.fail("Procedure " + full(owner, name) + " takes " + p.names.size() + " parameters, not " + args.size());
		if(ret && p.result == null) throw Security.fail("Procedure " + full(owner, name) + " returns no value");
		if(c != null) c.m_out.removeAllElements();
		Object[] vals = new Object[args.size()];
		int[] markers = new int[args.size()];
		int marker = ret ? 2 : 1;
		for(int i = 0; i < vals.length; i++){
			String a = (String)args.elementAt(i);
			boolean out = ((Integer)p.kinds.elementAt(i)).intValue() == DatabaseMetaData.procedureColumnOut;
			if(a.equals("?")){
				markers[i] = marker;
				vals[i] = c == null || out ? null : c.param(marker);
				marker++;
			}
			else if(Front.markers(a) > 0) throw Security.fail("The stand-in passes a call's parameter as ? or as a value, not as " + a);
			else if(!out) vals[i] = s.value("SELECT CAST((" + Front.rewrite(s, a) + ") AS " + p.types.elementAt(i) + ")");
		}
		Object result = run(s, p, vals);
		for(int i = 0; c != null && i < vals.length; i++)
			if(markers[i] > 0 && ((Integer)p.kinds.elementAt(i)).intValue() != DatabaseMetaData.procedureColumnIn) c.setOut(markers[i], vals[i]);
		if(result instanceof ResultSet) s.m_result = (ResultSet)result;
		else if(ret && c != null) c.setOut(1, result);
		else if(p.result != null) s.m_result = s.query("SELECT CAST(? AS " + p.result + ") AS RETURN_VALUE", result);
	}

	/** Runs the body: plain SQL statements, up to a return; gives the returned value or cursor. */
	static Object run(Session s, Proc p, Object[] vals) throws SQLException {
		Vector st = Front.split(p.body, ';');
		for(int i = 0; i < st.size(); i++){
			String t = (String)st.elementAt(i);
			if(t.length() == 0) continue;
			int w = 0;
			while(w < t.length() && Front.isWord(t.charAt(w))) w++;
			String first = t.substring(0, w).toUpperCase();
			Vector args = new Vector();
			if(first.equals("RETURN")){
				String e = t.substring(w).trim();
				if(e.length() == 0 || p.result == null) return null;
				try {
					if(!p.cursor) return s.value("SELECT CAST((" + bind(s, p, vals, e, args) + ") AS " + p.result + ")", args.toArray());
					// the cursor's columns take the names it declares
					StringBuffer q = new StringBuffer(bind(s, p, vals, e, args));
					for(int c = 0; c < p.cols.size(); c++)
						q.insert(0, c == 0 ? "SELECT * FROM (" : "").append(c == 0 ? ") AS R(" : ", ").append(Session.quote((String)p.cols.elementAt(c)));
					return s.query(p.cols.size() == 0 ? q.toString() : q.append(')').toString(), args.toArray());
				}
				catch(SQLException x) {
					throw Front.error(x);
				}
			}
			if(w == 0 || PLAIN.indexOf(" " + first + " ") < 0){
				String shown = t.length() > 40 ? t.substring(0, 40) + "..." : t;
				throw new SQLException("The stand-in does not run \"" + shown + "\" in procedure " + full(p.owner, p.name)
					+ ": it runs only return <expr>; and plain SQL statements", "0A000", 1);
			}
			java.sql.PreparedStatement ps = null;
			try {
				ps = s.prepare(bind(s, p, vals, t, args), args.toArray());
				ps.execute();
			}
			catch(SQLException x) {
				throw Front.error(x);
			}
			finally {
				if(ps != null) ps.close();
			}
			if(Front.isDdl(first)) Catalog.sync(s);
		}
		return null;
	}

	// ---- metadata --------------------------------------------------------------------------

	static final String[] COLUMNS = {"PROCEDURE_CAT VARCHAR", "PROCEDURE_SCHEM VARCHAR", "PROCEDURE_NAME VARCHAR", "COLUMN_NAME VARCHAR",
		"COLUMN_TYPE SMALLINT", "DATA_TYPE INT", "TYPE_NAME VARCHAR", "PRECISION INT", "LENGTH INT", "SCALE SMALLINT", "RADIX SMALLINT",
		"NULLABLE SMALLINT", "REMARKS VARCHAR", "COLUMN_DEF VARCHAR", "SQL_DATA_TYPE INT", "SQL_DATETIME_SUB INT", "CHAR_OCTET_LENGTH INT",
		"ORDINAL_POSITION INT", "IS_NULLABLE VARCHAR", "SPECIFIC_NAME VARCHAR"};

	static String pattern(String p) {
		return p == null ? "%" : p;
	}
	/**
	 * DatabaseMetaData.getProcedureColumns (the columns ParametersDlg reads: 4, 5, 6, 14): per
	 * procedure its result (COLUMN_TYPE 5; DATA_TYPE NULL for a cursor), its parameters in order,
	 * then the cursor's columns (COLUMN_TYPE 3). colPattern is not applied (the program passes "%").
	 */
	static ResultSet procedureColumns(Session s, String schemaPattern, String procPattern, String colPattern) throws SQLException {
		Vector rows = new Vector();
		ResultSet r = s.query("SELECT P.\"$$$BODY\" FROM SYSTEM.\"$$$PROC\" P, SYSTEM.\"$$$USR\" U WHERE U.\"$$$S32\" = 0"
			+ " AND U.\"$$$S31\" = P.\"$$$OWNER\" AND P.\"$$$OWNER\" <> 0 AND NOT(P.\"$$$NAME\" LIKE 'Trigger%')"
			+ " AND U.\"$$$S34\" LIKE ? AND P.\"$$$NAME\" LIKE ? ORDER BY U.\"$$$S34\", P.\"$$$NAME\"", pattern(schemaPattern), pattern(procPattern));
		Vector bodies = new Vector();
		while(r.next()) bodies.addElement(text(r.getBytes(1)));
		r.close();
		for(int b = 0; b < bodies.size(); b++){
			Proc p = parse(s, (String)bodies.elementAt(b));
			if(p.result != null) rows.addElement(row(s, p, "RETURN_VALUE", DatabaseMetaData.procedureColumnReturn, p.cursor ? null : p.result, null, 0));
			for(int i = 0; i < p.names.size(); i++)
				rows.addElement(row(s, p, (String)p.names.elementAt(i), ((Integer)p.kinds.elementAt(i)).intValue(), (String)p.types.elementAt(i), (String)p.defs.elementAt(i), i + 1));
			for(int i = 0; i < p.cols.size(); i++)
				rows.addElement(row(s, p, (String)p.cols.elementAt(i), DatabaseMetaData.procedureColumnResult, (String)p.colTypes.elementAt(i), null, i + 1));
		}
		StringBuffer sql = new StringBuffer();
		Vector args = new Vector();
		for(int i = 0; i < Math.max(rows.size(), 1); i++){
			if(i > 0) sql.append(" UNION ALL ");
			sql.append("SELECT ");
			for(int k = 0; k < COLUMNS.length; k++){
				int sp = COLUMNS[k].indexOf(' ');
				sql.append(k > 0 ? ", " : "").append("CAST(? AS ").append(COLUMNS[k].substring(sp + 1)).append(") ").append(COLUMNS[k].substring(0, sp));
				args.addElement(rows.size() == 0 ? null : ((Object[])rows.elementAt(i))[k]);
			}
		}
		if(rows.size() == 0) sql.append(" WHERE FALSE");
		return s.query(sql.toString(), args.toArray());
	}
	static Object[] row(Session s, Proc p, String name, int kind, String type, String def, int pos) throws SQLException {
		int[] t = type == null ? new int[]{java.sql.Types.NULL, 0, 0} : typeInfo(s, type);
		String typeName = type == null ? "cursor" : java.sql.JDBCType.valueOf(t[0]).getName().toLowerCase();
		// SCALE always holds a number here, 0 for a cursor. The JDBC contract for
		// getProcedureColumns gives null for SCALE where scale does not apply to the type.
		return new Object[]{null, p.owner, p.name, name, Integer.valueOf(kind), Integer.valueOf(t[0]), typeName, Integer.valueOf(t[1]),
			Integer.valueOf(t[1]), Integer.valueOf(t[2]), Integer.valueOf(10), Integer.valueOf(DatabaseMetaData.procedureNullable), null, def,
			null, null, null, Integer.valueOf(pos), "YES", p.name};
	}

	/** Triggers of dropped tables go, with their bodies; so do the procedures and triggers of dropped owners. */
	static void sync(Session s) throws SQLException {
		String gone = " WHERE \"$$$TAB\" NOT IN (SELECT \"$$$S11\" FROM SYSTEM.\"$$$SYSRL\")"
			+ " OR \"$$$OWNER\" NOT IN (SELECT \"$$$S31\" FROM SYSTEM.\"$$$USR\" WHERE \"$$$S32\" = 0)";
		s.update("DELETE FROM SYSTEM.\"$$$PROC\" WHERE \"$$$ID\" IN (SELECT \"$$$PROC\" FROM SYSTEM.\"$$$TRIG\"" + gone + ")");
		s.update("DELETE FROM SYSTEM.\"$$$TRIG\"" + gone);
		s.update("DELETE FROM SYSTEM.\"$$$PROC\" WHERE \"$$$OWNER\" NOT IN (SELECT \"$$$S31\" FROM SYSTEM.\"$$$USR\" WHERE \"$$$S32\" = 0)");
	}
}
