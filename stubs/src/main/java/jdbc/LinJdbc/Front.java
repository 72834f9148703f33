/* Stand-in for the vendor JDBC driver jdbc.LinJdbc, which cannot be had: written from the program's callers, works on H2. */
package jdbc.LinJdbc;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * The statement front end: every text (plain, prepared, callable, batch) comes here. A text
 * without `?` markers is offered to the area hooks in turn (Ddl, Security, Network, Procs,
 * Audit); the first that carries it out ends it, else it runs on H2 after the rewrites of
 * rewrite(). After a DDL text the catalog is re-synced; after every text Audit hears of it.
 */
final class Front {
	/** The text without blanks around it and without its trailing `;`. */
	static String strip(String sql) {
		String t = sql.trim();
		while(t.endsWith(";")) t = t.substring(0, t.length() - 1).trim();
		return t;
	}
	/** Upper case, runs of blanks (tabs, newlines) made one blank: for matching keywords. */
	static String upper(String text) {
		return strip(text).toUpperCase().replaceAll("\\s+", " ");
	}
	static boolean isDdl(String upper) {
		return upper.matches("^(CREATE|ALTER|DROP|GRANT|REVOKE|RENAME)\\b.*");
	}

	/** Carries out a text without markers for the statement st. */
	static void run(Session s, LinterPreparedStatement st, String sql) throws SQLException {
		String text = strip(sql), upper = upper(text);
		s.m_stmt = st;
		s.m_result = null;
		s.m_count = 0;
		SQLException err = null;
		try {
			if(Ddl.execute(s, text, upper) || Security.execute(s, text, upper) || Network.execute(s, text, upper)
				|| Procs.execute(s, text, upper) || Audit.execute(s, text, upper)){
				st.outcome(s.m_result, s.m_count);
			}
			else {
				if(upper.indexOf("$$$SYSRL") >= 0) Catalog.stats(s);
				Statement h = st.h2Statement();
				if(h.execute(rewrite(s, text))) st.outcome(h.getResultSet(), 0);
				else st.outcome(null, h.getUpdateCount());
			}
			if(isDdl(upper)) Catalog.sync(s);
		}
		catch(SQLException e) {
			err = error(e);
		}
		Audit.executed(s, text, upper, err);
		if(err != null) throw err;
	}
	/** Carries out a text with markers, prepared on H2 as ps. */
	static void runPrepared(Session s, LinterPreparedStatement st, String sql, PreparedStatement ps) throws SQLException {
		String text = strip(sql), upper = upper(text);
		SQLException err = null;
		try {
			if(upper.indexOf("$$$SYSRL") >= 0) Catalog.stats(s);
			if(ps.execute()) st.outcome(ps.getResultSet(), 0);
			else st.outcome(null, ps.getUpdateCount());
			if(isDdl(upper)) Catalog.sync(s);
		}
		catch(SQLException e) {
			err = error(e);
		}
		Audit.executed(s, text, upper, err);
		if(err != null) throw err;
	}

	/**
	 * The server's error codes: a missing table is 2202, a closed or lost connection 0; every
	 * other error keeps H2's (non-zero) code. The message is kept without the statement text.
	 */
	static SQLException error(SQLException e) {
		int code = e.getErrorCode();
		String msg = String.valueOf(e.getMessage());
		int k = msg.indexOf("; SQL statement:");
		if(k > 0) msg = msg.substring(0, k);
		msg = msg.replaceAll(" \\[\\d+-\\d+\\]$", "");
		if(code == 42102 || code == 42103 || code == 42104) code = 2202;
		else if(code == 90007 || code == 90067 || code == 90098 || code == 90121 || code == 90108) code = 0;
		else if(code == 0) code = 1;
		if(code == e.getErrorCode() && msg.equals(e.getMessage())) return e;
		SQLException r = new SQLException(msg, e.getSQLState(), code, e);
		return r;
	}

	/** Number of `?` markers outside literals, quoted names and comments. */
	static int markers(String sql) {
		int n = 0;
		for(int i = 0; i < sql.length(); ){
			int j = skip(sql, i);
			if(j > i){
				i = j;
				continue;
			}
			if(sql.charAt(i) == '?') n++;
			i++;
		}
		return n;
	}
	/** End of the literal, quoted name or comment at i, or i when there is none. */
	static int skip(String t, int i) {
		int n = t.length();
		char c = t.charAt(i);
		if(c == '\'' || c == '"'){
			int j = i + 1;
			while(j < n){
				if(t.charAt(j) == c){
					if(j + 1 < n && t.charAt(j + 1) == c) j += 2;
					else return j + 1;
				}
				else j++;
			}
			return n;
		}
		if(c == '-' && t.startsWith("--", i)){
			int j = t.indexOf('\n', i);
			return j < 0 ? n : j;
		}
		if(c == '/' && t.startsWith("/*", i)){
			int j = t.indexOf("*/", i + 2);
			return j < 0 ? n : j + 2;
		}
		return i;
	}
	static boolean isWord(char c) {
		return Character.isLetterOrDigit(c) || c == '_' || c == '$';
	}
	static int blanks(String t, int i) {
		while(i < t.length() && Character.isWhitespace(t.charAt(i))) i++;
		return i;
	}
	/** Index of the word w (upper case) at depth 0 from i on, or -1 (also when a `)` closes the depth first). */
	static int topWord(String t, int i, String w) {
		int depth = 0;
		while(i < t.length()){
			int j = skip(t, i);
			if(j > i){
				i = j;
				continue;
			}
			char c = t.charAt(i);
			if(c == '(') depth++;
			else if(c == ')' && --depth < 0) return -1;
			else if(isWord(c)){
				j = i;
				while(j < t.length() && isWord(t.charAt(j))) j++;
				if(depth == 0 && t.substring(i, j).equalsIgnoreCase(w)) return i;
				i = j;
				continue;
			}
			i++;
		}
		return -1;
	}
	/** Index after the `)` that closes the `(` at i. */
	static int close(String t, int i) {
		int depth = 0;
		while(i < t.length()){
			int j = skip(t, i);
			if(j > i){
				i = j;
				continue;
			}
			char c = t.charAt(i++);
			if(c == '(') depth++;
			else if(c == ')' && --depth == 0) return i;
		}
		return t.length();
	}

	/** The parts of t between separators sep at depth 0, trimmed; comments (also // ones) dropped. */
	static Vector split(String t, char sep) {
		Vector v = new Vector();
		StringBuffer b = new StringBuffer();
		int depth = 0;
		for(int i = 0; i < t.length(); ){
			int j = skip(t, i);
			if(t.startsWith("//", i)) j = t.indexOf('\n', i) < 0 ? t.length() : t.indexOf('\n', i);
			if(j > i){
				char c = t.charAt(i);
				b.append(c == '\'' || c == '"' ? t.substring(i, j) : " ");
				i = j;
				continue;
			}
			char c = t.charAt(i++);
			if(c == '(') depth++;
			else if(c == ')') depth--;
			if(c == sep && depth == 0){
				v.addElement(b.toString().trim());
				b.setLength(0);
			}
			else b.append(c);
		}
		if(b.toString().trim().length() > 0 || v.size() > 0) v.addElement(b.toString().trim());
		return v;
	}
	/** End of the type written from i: a word, VARYING or PRECISION, and a (...) part. */
	static int typeEnd(String t, int i) {
		int q = blanks(t, i);
		while(q < t.length() && isWord(t.charAt(q))) q++;
		int v = blanks(t, q), e = v;
		while(e < t.length() && isWord(t.charAt(e))) e++;
		String next = t.substring(v, e).toUpperCase();
		if(next.equals("VARYING") || next.equals("PRECISION")) q = e;
		v = blanks(t, q);
		if(v < t.length() && t.charAt(v) == '(') q = close(t, v);
		return q;
	}

	/**
	 * The dialect made H2 SQL: Q `$$$name` quoted and upper case; F the server's
	 * functions are aliases (Catalog.Fn) and LINTER_NAME_LENGTH is 66; C `cast X as T` and
	 * `cast(X) as T` become CAST(X AS T); W ROWID becomes an INT _ROWID_ (ROWNUM() on a view);
	 * J the unqualified descriptor columns of the synonym list's public branch get R2; O SYSDATE
	 * is LOCALTIMESTAMP; the trailing `;` goes.
	 */
	static String rewrite(Session s, String sql) throws SQLException {
		String r = rw(s, strip(sql));
		return r.replaceAll("(?i)GetByte\\(\\s*\"\\$\\$\\$S14\"\\s*,\\s*6\\s*\\)\\s*=\\s*2\\s+and\\s+\"\\$\\$\\$S12\"\\s*=\\s*-1",
			"GetByte(R2.\"\\$\\$\\$S14\",6) = 2 and R2.\"\\$\\$\\$S12\" = -1")
			// rule O: a descriptor slice cast to decimal keeps its bytes (to_date reads them)
			.replaceAll("(?i)CAST\\((GETRAW\\([^()]*\\)) AS decimal\\)", "$1")
			// rule F: EF(?) is the value itself, so H2 gives the marker its column's type
			.replaceAll("(?i)\\bEF\\(\\s*\\?\\s*\\)", "?");
	}
	static String rw(Session s, String t) throws SQLException {
		StringBuffer o = new StringBuffer();
		int i = 0, n = t.length();
		while(i < n){
			int j = skip(t, i);
			if(j > i){
				o.append(t, i, j);
				i = j;
				continue;
			}
			char c = t.charAt(i);
			if(!isWord(c)){
				o.append(c);
				i++;
				continue;
			}
			j = i;
			while(j < n && isWord(t.charAt(j))) j++;
			String w = t.substring(i, j), u = w.toUpperCase();
			if(u.startsWith("$$$")) o.append('"').append(u).append('"');
			else if(u.equals("LINTER_NAME_LENGTH")) o.append(Catalog.NAME);
			else if(u.equals("SYSDATE")) o.append("LOCALTIMESTAMP");
			else if(u.equals("ROWID")) rowid(s, o);
			else if(u.equals("CAST")){
				int k = blanks(t, j);
				boolean standard = k < n && t.charAt(k) == '(' && topWord(t.substring(k + 1, close(t, k) - 1), 0, "AS") >= 0;
				int a = standard ? -1 : topWord(t, k, "AS");
				if(a < 0) o.append(w);
				else {
					int p = blanks(t, a + 2), q = typeEnd(t, p);
					// a cast to char gives VARCHAR: H2 pads CHAR, and a padded value that meets a VARCHAR in a
					// UNION is no longer trimmed as the driver trims CHAR values
					String type = t.substring(p, q);
					if(type.matches("(?is)char(\\s*\\(.*)?")) type = "VARCHAR" + type.substring(4);
					o.append("CAST(").append(rw(s, t.substring(k, a).trim())).append(" AS ").append(rw(s, type)).append(')');
					j = q;
				}
			}
			else o.append(w);
			i = j;
		}
		return o.toString();
	}
	/** Rule W: the qualifier before ROWID (if any) is taken off o and put inside the cast. */
	static void rowid(Session s, StringBuffer o) throws SQLException {
		int e = o.length();
		while(e > 0 && Character.isWhitespace(o.charAt(e - 1))) e--;
		Vector parts = new Vector();
		int b = e;
		while(b > 0 && o.charAt(b - 1) == '.'){
			int p = b - 1;
			while(p > 0 && Character.isWhitespace(o.charAt(p - 1))) p--;
			int q = p;
			if(q > 0 && o.charAt(q - 1) == '"'){
				q--;
				while(q > 0 && o.charAt(q - 1) != '"') q--;
				if(q > 0) q--;
				parts.insertElementAt(o.substring(q + 1, p - 1), 0);
			}
			else {
				while(q > 0 && isWord(o.charAt(q - 1))) q--;
				if(q == p) break;
				parts.insertElementAt(o.substring(q, p).toUpperCase(), 0);
			}
			b = q;
		}
		if(parts.size() == 0){
			o.append("CAST(_ROWID_ AS INT)");
			return;
		}
		String qual = o.substring(b, e);
		qual = qual.substring(0, qual.length() - 1);
		o.setLength(b);
		String name = (String)parts.lastElement(), schema = parts.size() > 1 ? (String)parts.elementAt(parts.size() - 2) : s.m_user;
		boolean view = s.value("SELECT 1 FROM INFORMATION_SCHEMA.VIEWS WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?", schema, name) != null;
		o.append(view ? "CAST(ROWNUM() AS INT)" : "CAST(" + qual + "._ROWID_ AS INT)");
	}

	/**
	 * An object name as the dialect writes it ("o"."t", o.t, "t", t; bare names upper case) ->
	 * {owner, name}; the owner defaults to the given one.
	 */
	static String[] names(String spec, String owner) {
		Vector v = new Vector();
		String t = spec.trim();
		int i = 0;
		while(i < t.length()){
			i = blanks(t, i);
			if(i >= t.length()) break;
			if(t.charAt(i) == '"'){
				int j = skip(t, i);
				v.addElement(t.substring(i + 1, j - 1).replace("\"\"", "\""));
				i = j;
			}
			else {
				int j = i;
				while(j < t.length() && isWord(t.charAt(j))) j++;
				if(j == i) break;
				v.addElement(t.substring(i, j).toUpperCase());
				i = j;
			}
			i = blanks(t, i);
			if(i < t.length() && t.charAt(i) == '.') i++;
			else break;
		}
		if(v.size() == 0) return new String[]{owner, ""};
		return new String[]{v.size() > 1 ? (String)v.elementAt(v.size() - 2) : owner, (String)v.lastElement()};
	}
}
