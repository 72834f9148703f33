/* Stand-in for the vendor JDBC driver jdbc.LinJdbc, which cannot be had: written from the program's callers, works on H2. */
package jdbc.LinJdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Area: the table DDL dialect (sql.md 1.17, 4.2 rule D, 4.3): CREATE/ALTER TABLE forms, column
 * types and options, indexes and constraints named by columns, storage clauses, press / rebuild
 * / test table, views, column defaults (default("c")). Here so far: CREATE TABLE without its
 * storage clause, CREATE VIEW keeping its text, ALTER TABLE ... RENAME TO keeping the relation
 * id, and default("c").
 */
final class Ddl {
	static final Pattern STORAGE = Pattern.compile("(?i)\\b(MAXROW|MAXISN|PCTFILL|BLOBPCT)\\s+\\d+|\\b(DATAFILES|INDEXFILES|BLOBFILES)\\s+\\d+\\s*\\([^)]*\\)");
	static final Pattern VIEW = Pattern.compile("(?is)^CREATE\\s+VIEW\\s+(.+?)\\s+AS\\s+(.*)$");
	static final Pattern RENAME = Pattern.compile("(?is)^ALTER\\s+TABLE\\s+(.+?)\\s+RENAME\\s+TO\\s+(.+)$");
	static final Pattern DEFAULT = Pattern.compile("(?i)default\\(\\s*\"((?:[^\"]|\"\")*)\"\\s*\\)");

	/**
	 * Called by the front end for every text without markers before H2 sees it: true when the
	 * statement was carried out here (its result in s.m_result, or its count in s.m_count).
	 * text is without its trailing `;`; upper is text in upper case with blanks made single.
	 */
	static boolean execute(Session s, String text, String upper) throws SQLException {
		if(upper.startsWith("CREATE TABLE ")){
			int open = text.indexOf('(');
			if(open < 0) return false;
			int end = Front.close(text, open);
			s.h2(text.substring(0, end) + STORAGE.matcher(text.substring(end)).replaceAll(""));
			return true;
		}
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
		m = RENAME.matcher(text);
		if(upper.startsWith("ALTER TABLE ") && m.matches()){
			String[] old = Front.names(m.group(1), s.m_user), to = Front.names(m.group(2), old[0]);
			int id = Catalog.relId(s, old[0], old[1]);
			s.h2(text);
			if(id >= 0) s.update("UPDATE SYSTEM.\"$$$SYSRL\" SET \"$$$S13\" = ? WHERE \"$$$S11\" = ?", to[1], id);
			return true;
		}
		if(upper.startsWith("SELECT DEFAULT(")) return defaults(s, text);
		return false;
	}

	/** `select default("c1"),'',... from "o"."t"`: each default("c") is the column's default value (or NULL). */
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
		s.m_result = s.query(sb + " FROM " + Session.quote(n[0]) + "." + Session.quote(n[1]));
		return true;
	}

	/** Called at the end of every catalog re-sync (Catalog.sync), for this area's own catalog rows. */
	static void sync(Session s) throws SQLException {
	}
}
