/* Stand-in for the vendor JDBC driver jdbc.LinJdbc, which cannot be had: written from the program's callers, works on H2. */
package jdbc.LinJdbc;

import java.io.DataInputStream;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Area: users, rights, roles, groups, levels, table privileges and group access: $$$USR
 * ($$$S33 / $$$S35 through Catalog.userDesc; membership rows "$$$S31
 * holds role $$$S32"), $$$GROUP, $$$LEVEL, the stand-in's own $$$PRIV, Node.m_passwords, and the
 * native reply 1007 (GroupDesc). A user owns the H2 schema of its name. Rights are a ladder
 * (Connect < Resource < DBA, none = Disconnected) kept as the one bit of the highest in $$$S33
 * byte 3; a user without Connect cannot log in. A table's privileges are granted by its owner
 * or a DBA.
 */
final class Security {
	static final String[] PRIVILEGES = {"SELECT", "INSERT", "UPDATE", "DELETE", "ALTER", "INDEX"};
	/** The rights from the lowest; index = place on the ladder. */
	static final String[] RIGHTS = {"DISCONNECTED", "CONNECT", "RESOURCE", "DBA"};
	static final int[] RIGHT_BITS = {-1, Catalog.RIGHT_CONNECT, Catalog.RIGHT_RESOURCE, Catalog.RIGHT_DBA};
	/** Group ids run 1..126 (127 is ALL in the delegation masks); level ids fit the 4 bits of $$$S33 byte 0. */
	static final int GROUP_ALL = 127, LEVEL_MAX = 15, WORD_MAX = 65535;

	/** Checks a user (quotes stripped) and its password; a wrong pair, or a user without Connect, is refused. */
	static void login(Node n, String user, String password) throws SQLException {
		Object pw = n.m_passwords.get(user);
		if(pw == null || !pw.equals(password))
			throw new SQLException("Wrong user name or password", "28000", 1017);
		byte[] d = null;
		synchronized(n) {
			PreparedStatement p = n.m_admin.prepareStatement("SELECT \"$$$S33\" FROM SYSTEM.\"$$$USR\" WHERE \"$$$S32\" = 0 AND \"$$$S31\" > 0 AND \"$$$S34\" = ?");
			p.setString(1, user);
			ResultSet r = p.executeQuery();
			if(r.next()) d = r.getBytes(1);
			p.close();
		}
		if(right(d) == 0) throw new SQLException("User " + user + " has no CONNECT right", "28000", 1017);
	}

	// ---- statements -------------------------------------------------------------------------

	/** See Ddl.execute. */
	static boolean execute(Session s, String text, String upper) throws SQLException {
		if(!upper.matches("^(CREATE|ALTER|DROP) (USER|ROLE|GROUP|LEVEL) .*|^(GRANT|REVOKE) .*|^SET (WORKSPACE|PRIORITY) .*")) return false;
		Vector t = tokens(text);
		String w0 = tok(t, 0), w1 = tok(t, 1), w2 = tok(t, 2);
		boolean grant = w0.equals("GRANT");
		if(w0.equals("GRANT") || w0.equals("REVOKE")){
			if(w1.equals("ACCESS")){
				if(!tok(t, 3).startsWith("\"")) return false; // ON STATION / DEVICE / UNLISTED: Network
				access(s, grant, t);
			}
			else if(t.contains("ON")) privileges(s, grant, t);
			else if(w1.equals("ROLE")) roleGrant(s, grant, t, 2);
			else if(index(RIGHTS, w1) > 0 && (w2.equals("TO") || w2.equals("FROM"))) rights(s, grant, t);
			else if(w2.equals("TO") || w2.equals("FROM")) roleGrant(s, grant, t, 1);
			else return false;
			return true;
		}
		String what = w0 + " " + w1;
		if(what.equals("CREATE USER")) createUser(s, t);
		else if(what.equals("ALTER USER")) alterUser(s, t);
		else if(what.equals("DROP USER")) dropUser(s, t);
		else if(what.equals("CREATE ROLE")) createRole(s, t);
		else if(what.equals("DROP ROLE")) forget(s, role(s, tok(t, 2)));
		else if(what.equals("CREATE GROUP")) createGroup(s, t);
		else if(what.equals("ALTER GROUP")) s.update("UPDATE SYSTEM.\"$$$GROUP\" SET \"$$$NAME\" = ? WHERE \"$$$ID\" = ?", name(t, 4), group(s, unquote(tok(t, 2))));
		else if(what.equals("CREATE LEVEL")) createLevel(s, t);
		else if(what.equals("ALTER LEVEL")) renameLevel(s, t);
		else if(what.equals("SET WORKSPACE")) workspace(s, t);
		else if(what.equals("SET PRIORITY")) priority(s, t);
		else return false;
		return true;
	}

	/** CREATE USER "u" [IDENTIFIED BY 'p'] [GROUP "g"]: a $$$USR row without rights, its password, its schema. */
	static void createUser(Session s, Vector t) throws SQLException {
		String u = name(t, 2);
		if(u.equals("PUBLIC") || Catalog.userId(s, u) != -2) throw fail("User or role " + u + " already exists");
		Hashtable c = clauses(s, t, 3);
		byte[] d = new byte[Catalog.USR_S33];
		if(c.containsKey("GROUP")) d[Catalog.USR_GROUP] = (byte)((Integer)c.get("GROUP")).intValue();
		int id = ((Number)s.value("SELECT COALESCE(MAX(\"$$$S31\"), 0) + 1 FROM SYSTEM.\"$$$USR\"")).intValue();
		s.update("CREATE SCHEMA IF NOT EXISTS " + Session.quote(u));
		s.update("INSERT INTO SYSTEM.\"$$$USR\" VALUES(?, 0, ?, ?, ?)", id, d, u, new byte[Catalog.USR_S35]);
		s.m_node.m_passwords.put(u, c.containsKey("PASSWORD") ? c.get("PASSWORD") : "");
	}

	/** ALTER USER "u" [IDENTIFIED BY 'p'] [GROUP "g"] [LEVEL ("r","w")] | PASSWORD LENGTH MIN n | UNLIMITED. */
	static void alterUser(Session s, Vector t) throws SQLException {
		int id = user(s, tok(t, 2));
		Hashtable c = clauses(s, t, 3);
		byte[] d = Catalog.userDesc(s, id, "$$$S33"), e = Catalog.userDesc(s, id, "$$$S35");
		if(c.containsKey("MIN")){
			Catalog.put(e, Catalog.USR_MINPSW, 4, ((Integer)c.get("MIN")).intValue());
			Catalog.setUserDesc(s, id, "$$$S35", e);
		}
		if(c.containsKey("GROUP")) d[Catalog.USR_GROUP] = (byte)((Integer)c.get("GROUP")).intValue();
		if(c.containsKey("RAL")){
			Catalog.setBits(d, Catalog.USR_LEVELS, 4, 4, ((Integer)c.get("RAL")).intValue());
			Catalog.setBits(d, Catalog.USR_LEVELS, 0, 4, ((Integer)c.get("WAL")).intValue());
		}
		Catalog.setUserDesc(s, id, "$$$S33", d);
		if(c.containsKey("PASSWORD")) s.m_node.m_passwords.put(Catalog.userName(s, id), c.get("PASSWORD"));
	}

	/**
	 * The clauses after a user's name, from i on: PASSWORD -> String, GROUP -> Integer id (0 for
	 * ""), RAL/WAL -> Integer level ids, MIN -> Integer (0 = UNLIMITED). Other words are skipped.
	 */
	static Hashtable clauses(Session s, Vector t, int i) throws SQLException {
		Hashtable c = new Hashtable();
		for(; i < t.size(); i++){
			String w = tok(t, i);
			if(w.equals("BY")) c.put("PASSWORD", unquote(tok(t, ++i)));
			else if(w.equals("GROUP")){
				String g = unquote(tok(t, ++i));
				c.put("GROUP", Integer.valueOf(g.length() == 0 ? 0 : group(s, g)));
			}
			else if(w.equals("LEVEL")){
				c.put("RAL", Integer.valueOf(level(s, unquote(tok(t, i + 2)))));
				c.put("WAL", Integer.valueOf(level(s, unquote(tok(t, i + 4)))));
				i += 5;
			}
			else if(w.equals("MIN")) c.put("MIN", Integer.valueOf(number(tok(t, ++i), 255)));
			else if(w.equals("UNLIMITED")) c.put("MIN", Integer.valueOf(0));
		}
		return c;
	}

	/** drop user "u" [CASCADE]: the user with its schema and everything it owns; a user who owns objects only with CASCADE. */
	static void dropUser(Session s, Vector t) throws SQLException {
		int id = user(s, tok(t, 2));
		String u = unquote(tok(t, 2));
		String[] owned = {"$$$PROC", "$$$TRIG", "$$$SEQ"};
		boolean owns = s.value("SELECT 1 FROM SYSTEM.\"$$$SYSRL\" WHERE \"$$$S12\" = ?", id) != null;
		for(int i = 0; i < owned.length; i++) owns |= s.value("SELECT 1 FROM SYSTEM.\"" + owned[i] + "\" WHERE \"$$$OWNER\" = ?", id) != null;
		if(owns && !tok(t, 3).equals("CASCADE")) throw fail("User " + u + " owns objects: drop it with CASCADE");
		s.update("DROP SCHEMA IF EXISTS " + Session.quote(u) + " CASCADE");
		for(int i = 0; i < owned.length; i++) s.update("DELETE FROM SYSTEM.\"" + owned[i] + "\" WHERE \"$$$OWNER\" = ?", id);
		s.update("DELETE FROM SYSTEM.\"$$$RELATION\" WHERE OBJ_TYPE1 = 1 AND OBJ_ID1 = ?", id);
		forget(s, id);
		s.m_node.m_passwords.remove(u);
	}
	/** Takes a user or role out of $$$USR (its row and memberships) and $$$PRIV. */
	static void forget(Session s, int id) throws SQLException {
		s.update("DELETE FROM SYSTEM.\"$$$USR\" WHERE \"$$$S31\" = ? OR \"$$$S32\" = ?", id, id);
		s.update("DELETE FROM SYSTEM.\"$$$PRIV\" WHERE \"$$$SUBJ\" = ?", id);
	}

	/** GRANT DBA|Resource|Connect TO "u" [IDENTIFIED BY 'p'] raises the right; REVOKE r FROM "u" leaves the one below r. */
	static void rights(Session s, boolean grant, Vector t) throws SQLException {
		int r = index(RIGHTS, tok(t, 1)), id = user(s, tok(t, 3));
		Hashtable c = clauses(s, t, 4);
		byte[] d = Catalog.userDesc(s, id, "$$$S33");
		int now = grant ? Math.max(right(d), r) : Math.min(right(d), r - 1);
		for(int i = 1; i < RIGHTS.length; i++) Catalog.setBits(d, Catalog.USR_RIGHTS, RIGHT_BITS[i], 1, i == now ? 1 : 0);
		Catalog.setUserDesc(s, id, "$$$S33", d);
		if(c.containsKey("PASSWORD")) s.m_node.m_passwords.put(Catalog.userName(s, id), c.get("PASSWORD"));
	}
	/** Place on the rights ladder of a $$$S33 (its highest bit). */
	static int right(byte[] d) {
		for(int i = RIGHTS.length - 1; i > 0; i--) if(Catalog.getBits(d, Catalog.USR_RIGHTS, RIGHT_BITS[i], 1) == 1) return i;
		return 0;
	}

	/** SET WORKSPACE LIMIT n | UNLIMITED FOR "u": $$$S35 at USR_WSLIMIT (0 = unlimited). */
	static void workspace(Session s, Vector t) throws SQLException {
		int id = user(s, tok(t, t.size() - 1));
		byte[] e = Catalog.userDesc(s, id, "$$$S35");
		Catalog.put(e, Catalog.USR_WSLIMIT, 4, tok(t, 2).equals("LIMIT") ? number(tok(t, 3), Integer.MAX_VALUE) : 0);
		Catalog.setUserDesc(s, id, "$$$S35", e);
	}
	/** SET PRIORITY FOR "u" BASE=n | MAX=n | RANGE=n: the words of $$$S35 at USR_PRIORITY. */
	static void priority(Session s, Vector t) throws SQLException {
		int k = index(new String[]{"BASE", "MAX", "RANGE"}, tok(t, 4)), id = user(s, tok(t, 3));
		byte[] e = Catalog.userDesc(s, id, "$$$S35");
		Catalog.put(e, Catalog.USR_PRIORITY + 2 * k, 2, number(tok(t, 6), WORD_MAX));
		Catalog.setUserDesc(s, id, "$$$S35", e);
	}

	/**
	 * CREATE ROLE "r": a $$$USR row with the next negative id from -3 on (-1 owns the public
	 * synonyms in $$$SYSRL, -2 is Catalog.userId's "none").
	 */
	static void createRole(Session s, Vector t) throws SQLException {
		String r = name(t, 2);
		if(r.equals("PUBLIC") || Catalog.userId(s, r) != -2) throw fail("User or role " + r + " already exists");
		int id = ((Number)s.value("SELECT LEAST(COALESCE(MIN(\"$$$S31\"), 0), -2) - 1 FROM SYSTEM.\"$$$USR\"")).intValue();
		s.update("INSERT INTO SYSTEM.\"$$$USR\" VALUES(?, 0, ?, ?, ?)", id, new byte[Catalog.USR_S33], r, new byte[Catalog.USR_S35]);
	}
	/** GRANT|REVOKE [ROLE] "r" TO|FROM a, b, PUBLIC (the name at i): one membership row each. */
	static void roleGrant(Session s, boolean grant, Vector t, int i) throws SQLException {
		int role = role(s, tok(t, i));
		Vector to = subjects(s, t, i + 2);
		for(int k = 0; k < to.size(); k++){
			s.update("DELETE FROM SYSTEM.\"$$$USR\" WHERE \"$$$S31\" = ? AND \"$$$S32\" = ?", to.elementAt(k), role);
			if(grant) s.update("INSERT INTO SYSTEM.\"$$$USR\"(\"$$$S31\", \"$$$S32\") VALUES(?, ?)", to.elementAt(k), role);
		}
	}
	/** The comma-separated users, roles or PUBLIC (id 0) from i to the end, as Integer ids. */
	static Vector subjects(Session s, Vector t, int i) throws SQLException {
		Vector v = new Vector();
		for(; i < t.size(); i += 2){
			String n = unquote(tok(t, i));
			int id = n.equals("PUBLIC") ? 0 : Catalog.userId(s, n);
			if(id == -2) throw fail("User or role " + n + " does not exist");
			v.addElement(Integer.valueOf(id));
		}
		return v;
	}

	/** create group "g"[=id]: ids 1..126, the lowest free one when none is given. */
	static void createGroup(Session s, Vector t) throws SQLException {
		int id = t.size() > 3 ? number(tok(t, 4), GROUP_ALL - 1) : ((Number)s.value("SELECT COALESCE(MIN(X), 0) FROM SYSTEM_RANGE(1, ?)"
			+ " WHERE X NOT IN (SELECT \"$$$ID\" FROM SYSTEM.\"$$$GROUP\")", GROUP_ALL - 1)).intValue();
		s.update("INSERT INTO SYSTEM.\"$$$GROUP\" VALUES(?, ?, ?, ?)", id, name(t, 2), new byte[16], new byte[4]);
	}
	/**
	 * GRANT|REVOKE ACCESS ON "g" TO|FROM "g2" | ALL: bit id%8 of byte id/8 of g's $$$INFO; ALL is
	 * every group's bit and bit 127, which any revoke clears.
	 */
	static void access(Session s, boolean grant, Vector t) throws SQLException {
		int id = group(s, unquote(tok(t, 3)));
		String to = tok(t, 5);
		byte[] info = Catalog.fit((byte[])s.value("SELECT \"$$$INFO\" FROM SYSTEM.\"$$$GROUP\" WHERE \"$$$ID\" = ?", id), 16);
		Vector ids = new Vector();
		if(to.equals("ALL")){
			ResultSet r = s.query("SELECT \"$$$ID\" FROM SYSTEM.\"$$$GROUP\"");
			while(r.next()) ids.addElement(Integer.valueOf(r.getInt(1)));
			r.close();
			ids.addElement(Integer.valueOf(GROUP_ALL));
		}
		else ids.addElement(Integer.valueOf(group(s, unquote(to))));
		for(int i = 0; i < ids.size(); i++){
			int g = ((Integer)ids.elementAt(i)).intValue();
			Catalog.setBits(info, g / 8, g % 8, 1, grant ? 1 : 0);
		}
		if(!grant) Catalog.setBits(info, GROUP_ALL / 8, GROUP_ALL % 8, 1, 0);
		s.update("UPDATE SYSTEM.\"$$$GROUP\" SET \"$$$INFO\" = ? WHERE \"$$$ID\" = ?", info, id);
	}

	/** CREATE LEVEL "l" = n: ids 0..15, a name and an id each once. */
	static void createLevel(Session s, Vector t) throws SQLException {
		String l = name(t, 2);
		int id = number(tok(t, 4), LEVEL_MAX);
		if(s.value("SELECT 1 FROM SYSTEM.\"$$$LEVEL\" WHERE \"$$$NAME\" = ?", l) != null) throw fail("Level " + l + " already exists");
		if(s.value("SELECT 1 FROM SYSTEM.\"$$$LEVEL\" WHERE \"$$$ID\" = ?", id) != null) throw fail("Level id " + id + " is taken");
		s.update("INSERT INTO SYSTEM.\"$$$LEVEL\" VALUES(?, ?, '')", id, l);
	}
	/** ALTER LEVEL "l" SET "m". */
	static void renameLevel(Session s, Vector t) throws SQLException {
		int id = level(s, unquote(tok(t, 2)));
		String m = name(t, 4);
		if(s.value("SELECT 1 FROM SYSTEM.\"$$$LEVEL\" WHERE \"$$$NAME\" = ? AND \"$$$ID\" <> ?", m, id) != null) throw fail("Level " + m + " already exists");
		s.update("UPDATE SYSTEM.\"$$$LEVEL\" SET \"$$$NAME\" = ? WHERE \"$$$ID\" = ?", m, id);
	}

	/**
	 * GRANT|REVOKE ALL | p[, p...] ON "o"."t" TO|FROM a, b, public: the bits of $$$PRIV (Select,
	 * Insert, Update, Delete, Alter, Index) of the relation and each subject. Only the owner or a
	 * DBA grants on a table.
	 */
	static void privileges(Session s, boolean grant, Vector t) throws SQLException {
		int on = t.indexOf("ON"), to = t.indexOf(grant ? "TO" : "FROM"), mask = 0;
		for(int i = 1; i < on; i += 2) mask |= tok(t, i).equals("ALL") ? (1 << PRIVILEGES.length) - 1 : 1 << index(PRIVILEGES, tok(t, i));
		StringBuffer spec = new StringBuffer();
		for(int i = on + 1; i < to; i++) spec.append(tok(t, i));
		String[] n = Front.names(spec.toString(), s.m_user);
		int rel = Catalog.relId(s, n[0], n[1]);
		if(rel < 0) throw new SQLException("Table " + n[0] + "." + n[1] + " does not exist", "42S02", 2202);
		if(!n[0].equals(s.m_user) && right(Catalog.userDesc(s, s.m_userId, "$$$S33")) < 3) throw fail("User " + s.m_user + " has no DBA right");
		Vector who = subjects(s, t, to + 1);
		for(int k = 0; k < who.size(); k++){
			Object v = s.value("SELECT \"$$$BITS\" FROM SYSTEM.\"$$$PRIV\" WHERE \"$$$REL\" = ? AND \"$$$SUBJ\" = ?", rel, who.elementAt(k));
			int bits = v == null ? 0 : ((Number)v).intValue();
			bits = grant ? bits | mask : bits & ~mask;
			s.update("DELETE FROM SYSTEM.\"$$$PRIV\" WHERE \"$$$REL\" = ? AND \"$$$SUBJ\" = ?", rel, who.elementAt(k));
			if(bits != 0) s.update("INSERT INTO SYSTEM.\"$$$PRIV\" VALUES(?, ?, ?)", rel, who.elementAt(k), bits);
		}
	}

	/**
	 * Who may do what on a table: Vector of {String subject, Boolean isRole, boolean[6] Select,
	 * Insert, Update, Delete, Alter, Index}: PUBLIC (TableDesc's public block) first, then every
	 * user and role but the owner, by name.
	 */
	static Vector permissions(Session s, String owner, String table) throws SQLException {
		int rel = Catalog.relId(s, owner, table);
		Vector v = new Vector();
		ResultSet r = s.query("SELECT 0, 'PUBLIC', 0, (SELECT \"$$$BITS\" FROM SYSTEM.\"$$$PRIV\" WHERE \"$$$REL\" = ? AND \"$$$SUBJ\" = 0) UNION ALL"
			+ " SELECT 1, U.\"$$$S34\", U.\"$$$S31\", P.\"$$$BITS\" FROM SYSTEM.\"$$$USR\" U LEFT JOIN SYSTEM.\"$$$PRIV\" P"
			+ " ON P.\"$$$REL\" = ? AND P.\"$$$SUBJ\" = U.\"$$$S31\" WHERE U.\"$$$S32\" = 0 AND U.\"$$$S34\" <> ? ORDER BY 1, 2", rel, rel, owner);
		while(r.next()){
			boolean[] b = new boolean[PRIVILEGES.length];
			for(int i = 0; i < b.length; i++) b[i] = (r.getInt(4) & (1 << i)) != 0;
			v.addElement(new Object[]{r.getString(2), Boolean.valueOf(r.getInt(3) < 0), b});
		}
		r.close();
		return v;
	}

	// ---- native reply -----------------------------------------------------------------------

	/**
	 * 1007 (reader/user/GroupDesc, request: the group id): status (byte 0 of $$$STATUS), name,
	 * description (none is kept), the groups it delegated access to, the groups that delegated to
	 * it, its users, and their tables.
	 */
	static boolean reply(Session s, int type, DataInputStream in, Replies out) throws SQLException {
		if(type != 1007) return false;
		int id;
		try {
			id = in.readInt();
		}
		catch(IOException e) {
			throw DBClient.io(e);
		}
		ResultSet r = s.query("SELECT \"$$$NAME\", \"$$$INFO\", \"$$$STATUS\" FROM SYSTEM.\"$$$GROUP\" WHERE \"$$$ID\" = ?", id);
		if(!r.next()){
			r.close();
			throw fail("Group " + id + " does not exist");
		}
		String name = r.getString(1);
		byte[] info = r.getBytes(2), status = r.getBytes(3);
		r.close();
		Vector granties = new Vector(), grantors = new Vector(), users = new Vector(), tables = new Vector();
		r = s.query("SELECT \"$$$ID\", \"$$$NAME\", \"$$$INFO\" FROM SYSTEM.\"$$$GROUP\" WHERE \"$$$ID\" <> ? ORDER BY 1", id);
		while(r.next()){
			int g = r.getInt(1);
			String[] o = {String.valueOf(g), r.getString(2)};
			if(Catalog.getBits(info, g / 8, g % 8, 1) == 1) granties.addElement(o);
			if(Catalog.getBits(r.getBytes(3), id / 8, id % 8, 1) == 1) grantors.addElement(o);
		}
		r.close();
		r = s.query("SELECT \"$$$S34\" FROM SYSTEM.\"$$$USR\" WHERE \"$$$S32\" = 0 AND \"$$$S31\" > 0 AND GETBYTE(\"$$$S33\", 1) = ? ORDER BY 1", id);
		while(r.next()) users.addElement(r.getString(1));
		r.close();
		r = s.query("SELECT U.\"$$$S34\", R.\"$$$S13\" FROM SYSTEM.\"$$$SYSRL\" R, SYSTEM.\"$$$USR\" U WHERE R.\"$$$S12\" = U.\"$$$S31\" AND U.\"$$$S32\" = 0"
			+ " AND U.\"$$$S31\" > 0 AND GETBYTE(U.\"$$$S33\", 1) = ? AND R.\"$$$S11\" <> 0 AND GETBYTE(R.\"$$$S14\", 6) = 0 ORDER BY 1, 2", id);
		while(r.next()) tables.addElement(new String[]{r.getString(1), r.getString(2)});
		r.close();
		out.i2(Catalog.get(status, 0, 1)).str(name).str("").i2(granties.size()).i2(grantors.size()).i4(users.size()).i4(tables.size());
		for(int i = 0; i < granties.size(); i++) out.i2(Integer.parseInt(((String[])granties.elementAt(i))[0])).str(((String[])granties.elementAt(i))[1]);
		for(int i = 0; i < grantors.size(); i++) out.i2(Integer.parseInt(((String[])grantors.elementAt(i))[0])).str(((String[])grantors.elementAt(i))[1]);
		for(int i = 0; i < users.size(); i++) out.i2(id).str(name).str((String)users.elementAt(i));
		for(int i = 0; i < tables.size(); i++) out.i2(id).str(name).str(((String[])tables.elementAt(i))[0]).str(((String[])tables.elementAt(i))[1]);
		return true;
	}

	/** See Ddl.sync: privileges of relations that are gone go with them. */
	static void sync(Session s) throws SQLException {
		s.update("DELETE FROM SYSTEM.\"$$$PRIV\" WHERE \"$$$REL\" NOT IN (SELECT \"$$$S11\" FROM SYSTEM.\"$$$SYSRL\")");
	}

	// ---- helpers ----------------------------------------------------------------------------

	/** The text's tokens: "names" and 'strings' with their quotes, words in upper case, any other character alone. */
	static Vector tokens(String t) {
		Vector v = new Vector();
		for(int i = Front.blanks(t, 0); i < t.length(); i = Front.blanks(t, i)){
			int j = Front.skip(t, i);
			if(j > i && (t.startsWith("--", i) || t.startsWith("/*", i))){
				i = j;
				continue;
			}
			if(j == i && Front.isWord(t.charAt(i))) while(j < t.length() && Front.isWord(t.charAt(j))) j++;
			if(j == i) j = i + 1;
			String w = t.substring(i, j);
			v.addElement(w.startsWith("\"") || w.startsWith("'") ? w : w.toUpperCase());
			i = j;
		}
		return v;
	}
	static String tok(Vector t, int i) {
		return i < t.size() ? (String)t.elementAt(i) : "";
	}
	/** A "name" or 'string' without its quotes (doubled quotes made one); a bare word as it is. */
	static String unquote(String tok) {
		if(tok.length() < 2 || tok.charAt(0) != '"' && tok.charAt(0) != '\'') return tok;
		String q = tok.substring(0, 1);
		return tok.substring(1, tok.length() - 1).replace(q + q, q);
	}
	/** The new name at i, which the Create and Rename dialogs send empty when their field is. */
	static String name(Vector t, int i) throws SQLException {
		String n = unquote(tok(t, i));
		if(n.length() == 0) throw fail("The name is empty");
		return n;
	}
	static int index(String[] a, String w) {
		for(int i = 0; i < a.length; i++) if(a[i].equals(w)) return i;
		return -1;
	}
	static int number(String tok, int max) throws SQLException {
		try {
			int n = Integer.parseInt(tok);
			if(n >= 0 && n <= max) return n;
		}
		catch(NumberFormatException e) {
		}
		throw fail("A number from 0 to " + max + " is expected instead of " + (tok.length() == 0 ? "the end" : tok));
	}
	static SQLException fail(String msg) {
		return new SQLException(msg, "42000", 1);
	}
	static int user(Session s, String tok) throws SQLException {
		int id = Catalog.userId(s, unquote(tok));
		if(id <= 0) throw fail("User " + unquote(tok) + " does not exist");
		return id;
	}
	static int role(Session s, String tok) throws SQLException {
		int id = Catalog.userId(s, unquote(tok));
		if(id >= 0 || id == -2) throw fail("Role " + unquote(tok) + " does not exist");
		return id;
	}
	static int group(Session s, String name) throws SQLException {
		Object v = s.value("SELECT \"$$$ID\" FROM SYSTEM.\"$$$GROUP\" WHERE \"$$$NAME\" = ?", name);
		if(v == null) throw fail("Group " + name + " does not exist");
		return ((Number)v).intValue();
	}
	static int level(Session s, String name) throws SQLException {
		Object v = s.value("SELECT \"$$$ID\" FROM SYSTEM.\"$$$LEVEL\" WHERE \"$$$NAME\" = ?", name);
		if(v == null) throw fail("Level " + name + " does not exist");
		return ((Number)v).intValue();
	}
}
