/* Stand-in for the vendor JDBC driver jdbc.LinJdbc, which cannot be had: written from the program's callers, works on H2. */
package jdbc.LinJdbc;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The native replies, computed from the node database and written field by field in the order
 * the program's reader reads them (DBClient reads them back): 1000 DBDescription, 1001 TableDesc,
 * 1002 LevelsDesc here; other types go to the Security reply hook. Also the object
 * descriptions of DBConnect.GetObjDesc.
 * Layout: short 2 bytes, int 4, byte 1, boolean 1, (long) var char = int length + UTF-8 bytes,
 * row = the bytes, timestamp = long millis (Long.MIN_VALUE for null).
 */
final class Replies {
	ByteArrayOutputStream m_bytes = new ByteArrayOutputStream();
	DataOutputStream m_out = new DataOutputStream(m_bytes);

	Replies i2(int v) throws SQLException {
		try { m_out.writeShort(v); } catch(IOException e) { throw DBClient.io(e); }
		return this;
	}
	Replies i4(int v) throws SQLException {
		try { m_out.writeInt(v); } catch(IOException e) { throw DBClient.io(e); }
		return this;
	}
	Replies i1(int v) throws SQLException {
		try { m_out.writeByte(v); } catch(IOException e) { throw DBClient.io(e); }
		return this;
	}
	Replies bool(boolean v) throws SQLException {
		return i1(v ? 1 : 0);
	}
	Replies str(String v) throws SQLException {
		byte[] b = (v == null ? "" : v).getBytes(java.nio.charset.StandardCharsets.UTF_8);
		i4(b.length);
		return row(b, b.length);
	}
	Replies row(byte[] v, int n) throws SQLException {
		for(int i = 0; i < n; i++) i1(v != null && i < v.length ? v[i] : 0);
		return this;
	}
	Replies ts(java.sql.Timestamp t) throws SQLException {
		try { m_out.writeLong(t == null ? Long.MIN_VALUE : t.getTime()); } catch(IOException e) { throw DBClient.io(e); }
		return this;
	}
	/** A name of the request: short length, then the characters. */
	static String name(DataInputStream in) throws SQLException {
		try {
			char[] c = new char[in.readShort()];
			for(int i = 0; i < c.length; i++) c[i] = in.readChar();
			return new String(c);
		}
		catch(IOException e) {
			throw DBClient.io(e);
		}
	}

	static void reply(Session s, int type, DataInputStream in, Replies out) throws SQLException {
		switch(type) {
		case 1000: dbDescription(s, out); return;
		case 1001: tableDesc(s, name(in), name(in), out); return;
		case 1002: levels(s, out); return;
		}
		if(Security.reply(s, type, in, out)) return;
		throw new SQLException("The stand-in does not answer native message " + type, "HY000", 1);
	}

	static int count(Session s, String sql) throws SQLException {
		return ((Number)s.value(sql)).intValue();
	}
	/** 1000: reader/db/DBDescription. */
	static void dbDescription(Session s, Replies out) throws SQLException {
		byte[] db = Catalog.relDesc(s, 0);
		out.str(s.m_node.m_name).i4(6).i4(1);
		out.i4(1000).i4(10000).i4(1000).i4(250).i4(250);
		out.str("SY00").str("SY00").str("SY00").str("SY00");
		out.i4(Catalog.get(db, Catalog.DB_AUDIT, 1));
		out.i4(250).i4(65535).i4(65535);
		out.i4(count(s, "SELECT COUNT(*) FROM SYSTEM.\"$$$ATTRI\""));
		out.i4(count(s, "SELECT COUNT(*) FROM SYSTEM.\"$$$SYSRL\" WHERE \"$$$S11\" <> 0 AND GETBYTE(\"$$$S14\", 6) = 0"));
		out.i4(count(s, "SELECT COUNT(*) FROM SYSTEM.\"$$$USR\" WHERE \"$$$S32\" = 0 AND \"$$$S31\" > 0"));
		out.i4(count(s, "SELECT COUNT(*) FROM SYSTEM.\"$$$USR\" WHERE \"$$$S32\" = 0 AND \"$$$S31\" < 0"));
		out.i4(count(s, "SELECT COUNT(*) FROM SYSTEM.\"$$$GROUP\""));
	}
	/** 1002: reader/db/LevelsDesc. */
	static void levels(Session s, Replies out) throws SQLException {
		ResultSet r = s.query("SELECT \"$$$ID\", \"$$$NAME\", \"$$$DESCR\" FROM SYSTEM.\"$$$LEVEL\" ORDER BY 1");
		Vector v = new Vector();
		while(r.next()) v.addElement(new Object[]{Integer.valueOf(r.getInt(1)), r.getString(2), r.getString(3)});
		r.close();
		out.i2(v.size());
		for(int i = 0; i < v.size(); i++){
			Object[] o = (Object[])v.elementAt(i);
			out.i4(((Integer)o[0]).intValue()).str((String)o[1]).str((String)o[2]);
		}
	}
	/** JDBC key rule -> the program's index (no action, set null, set default, cascade). */
	static int act(int rule) {
		return rule == DatabaseMetaData.importedKeySetNull ? 1 : rule == DatabaseMetaData.importedKeySetDefault ? 2
			: rule == DatabaseMetaData.importedKeyCascade ? 3 : 0;
	}
	/** H2's data type -> the program's type code (util/DataTypeEnum). */
	static int typeCode(String t) {
		String[] h2 = {"CHARACTER", "INTEGER", "REAL", "TIMESTAMP", "NUMERIC", "BINARY", "BINARY LARGE OBJECT", "SMALLINT",
			"DOUBLE PRECISION", "BIGINT", "CHARACTER VARYING", "BINARY VARYING", "BOOLEAN"};
		for(int i = 0; i < h2.length; i++) if(h2[i].equals(t)) return i + 1;
		if(t.equals("DATE") || t.startsWith("TIME")) return 4;
		if(t.equals("DECFLOAT")) return 5;
		if(t.equals("TINYINT")) return 8;
		if(t.equals("FLOAT")) return 9;
		if(t.equals("CHARACTER LARGE OBJECT")) return 7;
		return 11;
	}
	/** 1001: reader/table/TableDesc, every section in the order it reads them. */
	static void tableDesc(Session s, String owner, String table, Replies out) throws SQLException {
		Catalog.stats(s);
		int id = Catalog.relId(s, owner, table);
		if(id < 0) throw Ddl.missing(new String[]{owner, table});
		byte[] d = Catalog.relDesc(s, id);
		java.sql.DatabaseMetaData md = s.m_h2.getMetaData();
		out.i4(Catalog.get(d, Catalog.REL_MAXROWID, 4)).i4(Catalog.get(d, Catalog.REL_LASTROWID, 4)).i4(Catalog.get(d, Catalog.REL_ROWS, 4));
		out.i2(Catalog.get(d, Catalog.REL_PCTFILL, 1)).i2(Catalog.get(d, Catalog.REL_ROWLEN, 2)).i2(Catalog.get(d, Catalog.REL_INDEXES, 1));
		out.i2(Catalog.get(d, Catalog.REL_ASCOUNT, 1)).i2(Catalog.get(d, Catalog.REL_DTCOUNT, 1)).i2(Catalog.get(d, Catalog.REL_BLCOUNT, 1));
		Ddl.extents(d, out);
		out.i1(d[Catalog.REL_RAL]).i1(d[Catalog.REL_WAL]);
		// Permissions: subject -> {Select, Insert, Update, Delete, Alter, Index}; PUBLIC (the first) is the public block.
		Vector perms = Security.permissions(s, owner, table);
		boolean[] pub = (boolean[])((Object[])perms.elementAt(0))[2];
		for(int i = 0; i < 6; i++) out.bool(pub[i]);
		String comment = null;
		try {
			comment = (String)s.value("SELECT COMMENTS FROM \"$$$COMMENTS\" WHERE TABLE_ID = ?", id);
		}
		catch(SQLException e) {
		}
		out.str(comment == null || comment.trim().length() == 0 ? "\u0001" : comment.trim());
		// Synonyms of the table.
		ResultSet r = s.query("SELECT \"$$$S12\", \"$$$S13\" FROM SYSTEM.\"$$$SYSRL\" WHERE GETBYTE(\"$$$S14\", 6) = 2"
			+ " AND GETLONG(\"$$$S14\", 26) = ? AND GETSTR(\"$$$S14\", 30, 66) = ?", Catalog.userId(s, owner), table);
		Vector syn = new Vector();
		while(r.next()) syn.addElement(new Object[]{Integer.valueOf(r.getInt(1)), r.getString(2)});
		r.close();
		out.i2(syn.size());
		for(int i = 0; i < syn.size(); i++){
			Object[] o = (Object[])syn.elementAt(i);
			int o12 = ((Integer)o[0]).intValue();
			out.bool(o12 == -1).str(o12 == -1 ? "PUBLIC" : Catalog.userName(s, o12)).str((String)o[1]);
		}
		out.i2(perms.size() - 1);
		for(int i = 1; i < perms.size(); i++){
			Object[] p = (Object[])perms.elementAt(i);
			out.str((String)p[0]).bool(((Boolean)p[1]).booleanValue());
			for(int k = 0; k < 6; k++) out.bool(((boolean[])p[2])[k]);
		}
		columns(s, md, id, owner, table, out);
		// References: the columns of other tables that refer to this one.
		r = md.getExportedKeys(null, owner, table);
		Vector refs = new Vector();
		while(r.next()) refs.addElement(new Object[]{r.getString(4), r.getString(6), r.getString(7), r.getString(8),
			Integer.valueOf(act(r.getShort(10))), Integer.valueOf(act(r.getShort(11)))});
		r.close();
		out.i2(refs.size());
		for(int i = 0; i < refs.size(); i++){
			Object[] o = (Object[])refs.elementAt(i);
			out.str((String)o[0]).str((String)o[1]).str((String)o[2]).str((String)o[3]).i2(((Integer)o[4]).intValue()).i2(((Integer)o[5]).intValue());
		}
		// Triggers: $$$TRIG rows of the table, operations from $$$INFO byte 4L+1.
		r = s.query("SELECT \"$$$S34\", \"$$$NAME\", GETBYTE(\"$$$INFO\", 265) FROM SYSTEM.\"$$$TRIG\", SYSTEM.\"$$$USR\""
			+ " WHERE \"$$$OWNER\" = \"$$$S31\" AND \"$$$S32\" = 0 AND \"$$$TAB\" = ?", id);
		Vector trg = new Vector();
		while(r.next()) trg.addElement(new Object[]{r.getString(1), r.getString(2), Integer.valueOf(r.getInt(3))});
		r.close();
		out.i2(trg.size());
		for(int i = 0; i < trg.size(); i++){
			Object[] o = (Object[])trg.elementAt(i);
			int ops = ((Integer)o[2]).intValue();
			out.str((String)o[0]).str((String)o[1]).bool((ops & 1) != 0).bool((ops & 2) != 0).bool((ops & 4) != 0).bool((ops & 8) != 0);
		}
	}
	static void columns(Session s, DatabaseMetaData md, int id, String owner, String table, Replies out) throws SQLException {
		Hashtable pk = new Hashtable(), unique = new Hashtable(), index = new Hashtable(), fk = new Hashtable();
		ResultSet r = md.getPrimaryKeys(null, owner, table);
		while(r.next()) pk.put(r.getString(4), "");
		r.close();
		// An index of one column that is unique makes the column unique; an index of its own (not a constraint's) marks it indexed.
		Hashtable cols = new Hashtable(), uniq = new Hashtable();
		r = Ddl.indexInfo(s, owner, table, false);
		while(r.next()){
			String ix = r.getString(6), col = r.getString(9);
			if(col == null) continue;
			if(r.getBoolean(15)) index.put(col, "");
			cols.put(ix, cols.containsKey(ix) ? "" : col);
			if(!r.getBoolean(4)) uniq.put(ix, "");
		}
		r.close();
		for(java.util.Enumeration e = uniq.keys(); e.hasMoreElements(); ){
			String col = (String)cols.get(e.nextElement());
			if(col != null && col.length() > 0 && !pk.containsKey(col)) unique.put(col, "");
		}
		r = md.getImportedKeys(null, owner, table);
		while(r.next()) fk.put(r.getString(8), new Object[]{r.getString(2), r.getString(3), r.getString(4),
			Integer.valueOf(act(r.getShort(10))), Integer.valueOf(act(r.getShort(11)))});
		r.close();
		r = s.query("SELECT C.COLUMN_NAME, C.DATA_TYPE, COALESCE(C.CHARACTER_MAXIMUM_LENGTH, C.NUMERIC_PRECISION, 0), COALESCE(C.NUMERIC_SCALE, 0),"
			+ " C.IS_NULLABLE, C.IS_IDENTITY, COALESCE(C.IDENTITY_START, 0), A.\"$$$S24\" FROM INFORMATION_SCHEMA.COLUMNS C"
			+ " LEFT JOIN SYSTEM.\"$$$ATTRI\" A ON A.\"$$$S21\" = ? AND A.\"$$$S23\" = C.COLUMN_NAME"
			+ " WHERE C.TABLE_SCHEMA = ? AND C.TABLE_NAME = ? ORDER BY C.ORDINAL_POSITION", id, owner, table);
		Vector v = new Vector();
		while(r.next()){
			Object[] o = new Object[8];
			for(int i = 0; i < 8; i++) o[i] = r.getObject(i + 1);
			v.addElement(o);
		}
		r.close();
		out.i2(v.size());
		for(int i = 0; i < v.size(); i++){
			Object[] o = (Object[])v.elementAt(i);
			String name = (String)o[0];
			byte[] a = Catalog.fit((byte[])o[7], Catalog.ATTRI_DESC);
			int code = a[Catalog.ATTRI_TYPE] != 0 ? a[Catalog.ATTRI_TYPE] : typeCode((String)o[1]);
			long prec = ((Number)o[2]).longValue();
			boolean sized = code == 1 || code == 11 || code == 6 || code == 12 || code == 5 || code == 16 || code == 17;
			out.str(name).i1(code).i2(sized ? (int)Math.min(prec, Short.MAX_VALUE) : 0).i2(code == 5 ? ((Number)o[3]).intValue() : 0);
			out.bool("YES".equals(o[4])).bool(unique.containsKey(name)).bool(index.containsKey(name)).bool("YES".equals(o[5]));
			out.i4((int)((Number)o[6]).longValue()).i1(a[Catalog.ATTRI_RAL]).i1(a[Catalog.ATTRI_WAL]).i2(0).i2(0);
			out.bool(pk.containsKey(name));
			Object[] f = (Object[])fk.get(name);
			out.str(f == null ? "" : (String)f[0]).str(f == null ? "" : (String)f[1]).str(f == null ? "" : (String)f[2]);
			out.i1(f == null ? 0 : ((Integer)f[3]).intValue()).i1(f == null ? 0 : ((Integer)f[4]).intValue());
		}
	}

	/** GetObjDesc(501, "owner.view"), the only type the program asks for: the view's query text (as it was created). */
	static String objDesc(Session s, int type, String name) throws SQLException {
		int dot = name.indexOf('.');
		String owner = dot < 0 ? s.m_user : name.substring(0, dot), view = name.substring(dot + 1);
		int id = Catalog.relId(s, owner, view);
		Object text = s.value("SELECT \"$$$TEXT\" FROM SYSTEM.\"$$$VTEXT\" WHERE \"$$$S11\" = ?", id);
		if(text == null) text = s.value("SELECT VIEW_DEFINITION FROM INFORMATION_SCHEMA.VIEWS WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?", owner, view);
		if(text == null) throw Ddl.missing(new String[]{owner, view});
		return text instanceof java.sql.Clob ? ((java.sql.Clob)text).getSubString(1, (int)((java.sql.Clob)text).length()) : text.toString();
	}
}
