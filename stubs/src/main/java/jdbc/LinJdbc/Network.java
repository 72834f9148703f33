/* Stand-in for the vendor JDBC driver jdbc.LinJdbc, which cannot be had: written from the program's callers, works on H2. */
package jdbc.LinJdbc;

import java.nio.charset.Charset;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Area: stations, devices, charsets, translations and the database parameters: $$$STATION,
 * $$$DEVICE, $$$CHARSET, $$$TRANSL, the database row of
 * $$$SYSRL (Catalog.relDesc(s, 0), offsets Catalog.DB_*), SET DATABASE NAMES, ALTER DATABASE
 * SET RECORD SIZE LIMIT, unlisted access, the schedule's dates (one-argument to_date).
 * A new node has the charsets CP1251 (its default), CP866 and KOI8-R, made from Java's own, and
 * the device SY00 that holds every table's files.
 */
final class Network {
	/** $$$STATION.$$$DESCR: protocol, address (20), schedule bits (7 x 48 half hours, set = login
	 * disabled), since and until (16-byte numbers yyyymmdd, 0 = none), disabled days (bit 0 = Mon),
	 * RAL, WAL, group mask (16, set = access denied). */
	static final int ST_PROTOCOL = 0, ST_ADDRESS = 4, ST_SCHEDULE = 24, ST_SINCE = 66, ST_UNTIL = 82, ST_DAYS = 98,
		ST_RAL = 99, ST_WAL = 100, ST_GROUPS = 101, ST_DESC = 117;
	/** $$$DEVICE.$$$DESCR: RAL, WAL, group mask. */
	static final int DEV_RAL = 0, DEV_WAL = 1, DEV_GROUPS = 2, DEV_DESC = 18;
	/** $$$GROUP.$$$STATUS byte 0: unlisted stations / devices allowed. */
	static final int STATUS_STATIONS = 0, STATUS_DEVICES = 1;
	static final String[] PROTOCOLS = {"IPX", "SPX", "TCPIP", "NETBIOS"};
	static final String[] DAYS = {"MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN"};

	static final String NAME = "(\"(?:[^\"]|\"\")*\"|[\\w$]+)", LIT = "'((?:[^']|'')*)'", LEVEL = "(?:\\s+LEVEL\\s*\\(\\s*" + NAME + "\\s*,\\s*" + NAME + "\\s*\\))?";
	static final Pattern CREATE_STATION = Pattern.compile("(?is)^CREATE\\s+STATION\\s+" + NAME + "\\s+PROTOCOL\\s+" + LIT + "\\s+ADDRESS\\s+" + LIT + LEVEL + "$");
	static final Pattern ALTER_STATION = Pattern.compile("(?is)^ALTER\\s+STATION\\s+" + NAME + "\\s+SET\\s+" + NAME + LEVEL + "$");
	static final Pattern LOGIN_DATES = Pattern.compile("(?is)^ALTER\\s+STATION\\s+" + NAME + "\\s+ENABLE\\s+LOGIN\\s+SINCE\\s+" + LIT + "\\s+UNTIL\\s+" + LIT + "$");
	static final Pattern LOGIN_DAY = Pattern.compile("(?is)^ALTER\\s+STATION\\s+" + NAME + "\\s+(ENABLE|DISABLE)\\s+LOGIN\\s+(?:FROM\\s+" + LIT + "(?:\\s+TO\\s+" + LIT + ")?\\s+)?FOR\\s+" + LIT + "$");
	static final Pattern DROP = Pattern.compile("(?is)^DROP\\s+(STATION|DEVICE)\\s+" + NAME + "$");
	static final Pattern CREATE_DEVICE = Pattern.compile("(?is)^CREATE\\s+DEVICE\\s+" + NAME + "\\s+DIRECTORY\\s+" + LIT + "\\s+COMMENT\\s+" + LIT + LEVEL + "$");
	static final Pattern ALTER_DEVICE = Pattern.compile("(?is)^ALTER\\s+DEVICE\\s+" + NAME + "\\s+DIRECTORY\\s+" + LIT + LEVEL + "$");
	static final Pattern ACCESS = Pattern.compile("(?is)^(GRANT|REVOKE)\\s+ACCESS\\s+ON\\s+(UNLISTED\\s+)?(STATION|DEVICE)(?:\\s+" + NAME + ")?\\s+(?:TO|FROM)\\s+" + NAME + "$");
	static final Pattern CREATE_CHARSET = Pattern.compile("(?is)^CREATE\\s+CHARACTER\\s+SET\\s+" + NAME + "\\s+WINDOWS_CODE\\s+(\\d{1,9})(?:\\s+(NONEUC|EUC|UTF8))?(?:\\s+PLAN\\s+\\d+)?(?:\\s+PAGE\\s+\\d+)?\\s+EXTERNAL\\s*\\((.*)\\)$");
	static final Pattern CREATE_TRANSLATION = Pattern.compile("(?is)^CREATE\\s+TRANSLATION\\s+" + NAME + "\\s+FOR\\s+" + NAME + "\\s+TO\\s+" + NAME + "\\s+EXTERNAL\\s*\\((.*)\\)$");
	static final Pattern HEX = Pattern.compile("(?i)hex\\s*\\(\\s*'([0-9A-F]*)'");
	static final Pattern NAMES = Pattern.compile("(?is)^SET\\s+DATABASE\\s+NAMES\\s+(\"(?:[^\"]|\"\")*\"|\\S+)$");
	static final Pattern RECORD_SIZE = Pattern.compile("(?is)^ALTER\\s+DATABASE\\s+SET\\s+RECORD\\s+SIZE\\s+LIMIT\\s+(\\d+)$");

	/** See Ddl.execute. */
	static boolean execute(Session s, String text, String upper) throws SQLException {
		if(!upper.matches("^(CREATE|ALTER|DROP) (STATION|DEVICE|CHARACTER SET|TRANSLATION|DATABASE) .*|^(GRANT|REVOKE) ACCESS ON (UNLISTED )?(STATION|DEVICE)\\b.*|^SET DATABASE NAMES .*"))
			return false;
		Matcher m;
		if((m = CREATE_STATION.matcher(text)).matches()) createStation(s, m);
		else if((m = LOGIN_DATES.matcher(text)).matches()) loginDates(s, m);
		else if((m = LOGIN_DAY.matcher(text)).matches()) loginDay(s, m);
		else if((m = ALTER_STATION.matcher(text)).matches()) alterStation(s, m);
		else if((m = CREATE_DEVICE.matcher(text)).matches()) createDevice(s, m);
		else if((m = ALTER_DEVICE.matcher(text)).matches()) alterDevice(s, m);
		else if((m = DROP.matcher(text)).matches()) drop(s, m.group(1).toUpperCase(), name(m.group(2)));
		else if((m = ACCESS.matcher(text)).matches()) access(s, m);
		else if((m = CREATE_CHARSET.matcher(text)).matches()) createCharset(s, m);
		else if((m = CREATE_TRANSLATION.matcher(text)).matches()) createTranslation(s, m);
		else if((m = NAMES.matcher(text)).matches()){
			byte[] d = Catalog.relDesc(s, 0);
			Catalog.setRelDesc(s, 0, Catalog.put(d, Catalog.DB_CHARSET, 2, charset(s, Security.unquote(m.group(1)), true)));
		}
		else if((m = RECORD_SIZE.matcher(text)).matches()){
			if(m.group(1).length() > 5 || Integer.parseInt(m.group(1)) > 0xffff) throw Security.fail("Record size limit " + m.group(1) + " is out of range 0..65535");
			Catalog.setRelDesc(s, 0, Catalog.put(Catalog.relDesc(s, 0), Catalog.DB_RECORD_SIZE, 2, Integer.parseInt(m.group(1))));
		}
		else throw Security.fail("Syntax error in: " + text);
		s.m_count = 1;
		return true;
	}

	/** A name as written: "quoted" (kept as is), or bare (upper case). */
	static String name(String spec) {
		return Front.names(spec, "")[1];
	}
	static String literal(String v) {
		return v.replace("''", "'");
	}

	// ---- stations -------------------------------------------------------------------------

	static byte[] station(Session s, String name) throws SQLException {
		byte[] d = (byte[])s.value("SELECT \"$$$DESCR\" FROM SYSTEM.\"$$$STATION\" WHERE \"$$$SNAME\" = ?", name);
		if(d == null) throw Security.fail("Station \"" + name + "\" does not exist");
		return Catalog.fit(d, ST_DESC);
	}
	static void setStation(Session s, String name, byte[] d) throws SQLException {
		s.update("UPDATE SYSTEM.\"$$$STATION\" SET \"$$$DESCR\" = ? WHERE \"$$$SNAME\" = ?", d, name);
	}
	/** The protocol and address the station dialog checked; an IPX or SPX address is 10 bytes in hex. */
	static void createStation(Session s, Matcher m) throws SQLException {
		String name = name(m.group(1)), protocol = literal(m.group(2)).trim().toUpperCase(), address = literal(m.group(3)).trim();
		if(s.value("SELECT 1 FROM SYSTEM.\"$$$STATION\" WHERE \"$$$SNAME\" = ?", name) != null) throw Security.fail("Station \"" + name + "\" already exists");
		int p = java.util.Arrays.asList(PROTOCOLS).indexOf(protocol) + 1;
		byte[] d = new byte[ST_DESC];
		d[ST_PROTOCOL] = (byte)p;
		if(p == 3){
			String[] n = address.split("\\.");
			for(int i = 0; i < 4; i++) d[ST_ADDRESS + i] = (byte)Integer.parseInt(n[i].trim());
		}
		else if(p == 4) Catalog.putStr(d, ST_ADDRESS, 20, (address + "                    ").substring(0, 20));
		else {
			String hex = address.replaceAll("[:.\\-]", "");
			if(!hex.matches("[0-9A-Fa-f]{0,20}")) throw Security.fail("Station address '" + address + "' is not 10 bytes in hex");
			hex = "00000000000000000000".substring(hex.length()) + hex;
			for(int i = 0; i < 10; i++) d[ST_ADDRESS + i] = (byte)Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		levels(s, d, ST_RAL, m.group(4), m.group(5));
		s.update("INSERT INTO SYSTEM.\"$$$STATION\" VALUES(?, ?)", name, d);
	}
	static void alterStation(Session s, Matcher m) throws SQLException {
		String name = name(m.group(1)), to = name(m.group(2));
		byte[] d = station(s, name);
		levels(s, d, ST_RAL, m.group(3), m.group(4));
		if(!to.equals(name) && s.value("SELECT 1 FROM SYSTEM.\"$$$STATION\" WHERE \"$$$SNAME\" = ?", to) != null)
			throw Security.fail("Station \"" + to + "\" already exists");
		s.update("UPDATE SYSTEM.\"$$$STATION\" SET \"$$$SNAME\" = ?, \"$$$DESCR\" = ? WHERE \"$$$SNAME\" = ?", to, d, name);
	}
	/** ENABLE LOGIN SINCE 'dd.mm.yyyy' UNTIL 'dd.mm.yyyy' ('' = no limit), as numbers yyyymmdd (see Catalog.Fn.to_date). */
	static void loginDates(Session s, Matcher m) throws SQLException {
		String name = name(m.group(1));
		byte[] d = station(s, name);
		Catalog.put(d, ST_SINCE, 4, date(literal(m.group(2))));
		Catalog.put(d, ST_UNTIL, 4, date(literal(m.group(3))));
		setStation(s, name, d);
	}
	/** ENABLE|DISABLE LOGIN [FROM 'hh:mm' [TO 'hh:mm']] FOR 'day': the day's bit, or its half hours (to the day's end without TO). */
	static void loginDay(Session s, Matcher m) throws SQLException {
		String name = name(m.group(1));
		byte[] d = station(s, name);
		int k = java.util.Arrays.asList(DAYS).indexOf(literal(m.group(5)).trim().toUpperCase().substring(0, 3));
		int v = m.group(2).equalsIgnoreCase("DISABLE") ? 1 : 0;
		if(m.group(3) == null) Catalog.setBits(d, ST_DAYS, k, 1, v);
		else {
			int from = minutes(literal(m.group(3))), to = m.group(4) == null ? 24 * 60 : minutes(literal(m.group(4)));
			for(int h = from / 30; h < (to + 29) / 30; h++) Catalog.setBits(d, ST_SCHEDULE, k * 48 + h, 1, v);
		}
		setStation(s, name, d);
	}
	static int minutes(String t) {
		String[] p = t.trim().split(":");
		return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
	}
	/** 'dd.mm.yyyy' as the number yyyymmdd; '' is 0. */
	static int date(String t) throws SQLException {
		if(t.trim().length() == 0) return 0;
		try {
			java.time.LocalDate v = java.time.LocalDate.parse(t.trim(), java.time.format.DateTimeFormatter.ofPattern("dd.MM.uuuu")
				.withResolverStyle(java.time.format.ResolverStyle.STRICT));
			return v.getYear() * 10000 + v.getMonthValue() * 100 + v.getDayOfMonth();
		}
		catch(java.time.DateTimeException e) {
			throw Security.fail("Date '" + t + "' is not dd.mm.yyyy");
		}
	}
	/** The date that to_date makes of such a number (its bytes); 0 is no date. */
	static java.sql.Date toDate(byte[] b) {
		int d = Catalog.get(b, 0, 4);
		return d == 0 ? null : java.sql.Date.valueOf(java.time.LocalDate.of(d / 10000, d / 100 % 100, d % 100));
	}

	/** LEVEL ("r","w") into two bytes of a descriptor (left as they are without the clause). */
	static void levels(Session s, byte[] d, int at, String ral, String wal) throws SQLException {
		if(ral == null) return;
		d[at] = (byte)Security.level(s, name(ral));
		d[at + 1] = (byte)Security.level(s, name(wal));
	}

	// ---- devices --------------------------------------------------------------------------

	static byte[] device(Session s, String name) throws SQLException {
		if(s.value("SELECT 1 FROM SYSTEM.\"$$$DEVICE\" WHERE \"$$$LNAME\" = ?", name) == null) throw Security.fail("Device \"" + name + "\" does not exist");
		return Catalog.fit((byte[])s.value("SELECT \"$$$DESCR\" FROM SYSTEM.\"$$$DEVICE\" WHERE \"$$$LNAME\" = ?", name), DEV_DESC);
	}
	static void createDevice(Session s, Matcher m) throws SQLException {
		String name = name(m.group(1));
		if(s.value("SELECT 1 FROM SYSTEM.\"$$$DEVICE\" WHERE \"$$$LNAME\" = ?", name) != null) throw Security.fail("Device \"" + name + "\" already exists");
		byte[] d = new byte[DEV_DESC];
		levels(s, d, DEV_RAL, m.group(4), m.group(5));
		s.update("INSERT INTO SYSTEM.\"$$$DEVICE\" VALUES(?, ?, ?, ?)", name, literal(m.group(2)), literal(m.group(3)), d);
	}
	static void alterDevice(Session s, Matcher m) throws SQLException {
		String name = name(m.group(1));
		byte[] d = device(s, name);
		levels(s, d, DEV_RAL, m.group(3), m.group(4));
		s.update("UPDATE SYSTEM.\"$$$DEVICE\" SET \"$$$PNAME\" = ?, \"$$$DESCR\" = ? WHERE \"$$$LNAME\" = ?", literal(m.group(2)), d, name);
	}

	/** DROP STATION | DEVICE. */
	static void drop(Session s, String kind, String name) throws SQLException {
		String table = kind.equals("STATION") ? "\"$$$STATION\" WHERE \"$$$SNAME\"" : "\"$$$DEVICE\" WHERE \"$$$LNAME\"";
		if(s.value("SELECT 1 FROM SYSTEM." + table + " = ?", name) == null) throw Security.fail(kind.charAt(0) + kind.substring(1).toLowerCase() + " \"" + name + "\" does not exist");
		s.update("DELETE FROM SYSTEM." + table + " = ?", name);
	}

	// ---- access ---------------------------------------------------------------------------

	/**
	 * GRANT|REVOKE ACCESS ON STATION|DEVICE "x" TO|FROM "g"|ALL: the groups' bits of the object's
	 * mask (set = denied; bit (id % 8) - 1 of byte id / 8, bit 0 when id % 8 is 0, as the program
	 * reads it). ... ON UNLISTED STATION|DEVICE: the group's $$$STATUS bit, or for ALL the
	 * database row's byte.
	 */
	static void access(Session s, Matcher m) throws SQLException {
		boolean grant = m.group(1).equalsIgnoreCase("GRANT"), station = m.group(3).equalsIgnoreCase("STATION");
		boolean all = !m.group(5).startsWith("\"") && m.group(5).equalsIgnoreCase("ALL");
		String group = name(m.group(5));
		java.util.Vector ids = new java.util.Vector();
		ResultSet r = all ? s.query("SELECT \"$$$ID\" FROM SYSTEM.\"$$$GROUP\"") : s.query("SELECT \"$$$ID\" FROM SYSTEM.\"$$$GROUP\" WHERE \"$$$NAME\" = ?", group);
		while(r.next()) ids.addElement(Integer.valueOf(r.getInt(1)));
		r.close();
		if(!all && ids.size() == 0) throw Security.fail("Group \"" + group + "\" does not exist");
		if(m.group(2) != null){
			if(all){
				byte[] d = Catalog.relDesc(s, 0);
				d[station ? Catalog.DB_UNLISTED_STATIONS : Catalog.DB_UNLISTED_DEVICES] = (byte)(grant ? 1 : 0);
				Catalog.setRelDesc(s, 0, d);
				return;
			}
			int id = ((Integer)ids.elementAt(0)).intValue();
			byte[] st = Catalog.fit((byte[])s.value("SELECT \"$$$STATUS\" FROM SYSTEM.\"$$$GROUP\" WHERE \"$$$ID\" = ?", id), 4);
			Catalog.setBits(st, 0, station ? STATUS_STATIONS : STATUS_DEVICES, 1, grant ? 1 : 0);
			s.update("UPDATE SYSTEM.\"$$$GROUP\" SET \"$$$STATUS\" = ? WHERE \"$$$ID\" = ?", st, id);
			return;
		}
		String name = name(m.group(4));
		byte[] d;
		int at;
		if(station){
			d = station(s, name);
			at = ST_GROUPS;
		}
		else {
			d = device(s, name);
			at = DEV_GROUPS;
		}
		for(int i = 0; i < ids.size(); i++){
			int id = ((Integer)ids.elementAt(i)).intValue();
			Catalog.setBits(d, at + id / 8, id % 8 == 0 ? 0 : id % 8 - 1, 1, grant ? 0 : 1);
		}
		if(station) setStation(s, name, d);
		else s.update("UPDATE SYSTEM.\"$$$DEVICE\" SET \"$$$DESCR\" = ? WHERE \"$$$LNAME\" = ?", d, name);
	}

	// ---- charsets and translations ---------------------------------------------------------

	/** IDENT of a charset: the name as written, else the only one of that name in any case. */
	static int charset(Session s, String name, boolean anyCase) throws SQLException {
		Object id = s.value("SELECT IDENT FROM SYSTEM.\"$$$CHARSET\" WHERE NAME = ?", name);
		if(id == null && anyCase) id = s.value("SELECT MIN(IDENT) FROM SYSTEM.\"$$$CHARSET\" WHERE UPPER(NAME) = UPPER(?) HAVING COUNT(*) = 1", name);
		if(id == null) throw Security.fail("Character set \"" + name + "\" does not exist");
		return ((Number)id).intValue();
	}
	/** The bytes of EXTERNAL(hex('..'), ...), one table after the other. */
	static byte[] external(String list) {
		StringBuffer h = new StringBuffer();
		for(Matcher m = HEX.matcher(list); m.find(); ) h.append(m.group(1));
		return java.util.HexFormat.of().parseHex(h);
	}
	/** EXTERNAL holds $$$CHARSET.INFO's tables in order: char types, weights, upper case, to Unicode. */
	static void createCharset(Session s, Matcher m) throws SQLException {
		String name = name(m.group(1));
		if(s.value("SELECT 1 FROM SYSTEM.\"$$$CHARSET\" WHERE NAME = ?", name) != null) throw Security.fail("Character set \"" + name + "\" already exists");
		addCharset(s, name, Integer.parseInt(m.group(2)), external(m.group(4)));
	}
	static void addCharset(Session s, String name, int winCode, byte[] info) throws SQLException {
		int id = ((Number)s.value("SELECT COALESCE(MAX(IDENT), 0) + 1 FROM SYSTEM.\"$$$CHARSET\"")).intValue();
		s.update("INSERT INTO SYSTEM.\"$$$CHARSET\" VALUES(?, ?, ?, ?)", name, winCode, info, id);
	}
	static void createTranslation(Session s, Matcher m) throws SQLException {
		String name = name(m.group(1));
		int from = charset(s, name(m.group(2)), false), to = charset(s, name(m.group(3)), false);
		if(s.value("SELECT 1 FROM SYSTEM.\"$$$TRANSL\" WHERE NAM = ?", name) != null) throw Security.fail("Translation \"" + name + "\" already exists");
		s.update("INSERT INTO SYSTEM.\"$$$TRANSL\" VALUES(?, ?, ?, ?)", name, from, to, external(m.group(4)));
	}

	/**
	 * A Java charset's $$$CHARSET.INFO: char types (2 bytes a char, left 0), weights (the byte
	 * order), upper case bytes, Unicode values (2 bytes a char).
	 */
	static byte[] info(Charset cs) {
		byte[] info = new byte[1536];
		for(int b = 0; b < 256; b++){
			char ch = new String(new byte[]{(byte)b}, cs).charAt(0);
			String u = String.valueOf(Character.toUpperCase(ch));
			byte[] up = u.getBytes(cs);
			info[512 + b] = (byte)b;
			info[768 + b] = up.length == 1 && new String(up, cs).equals(u) ? up[0] : (byte)b;
			Catalog.put(info, 1024 + 2 * b, 2, ch == '\ufffd' ? 0 : ch);
		}
		return info;
	}

	/** A new node's own rows: its charsets (CP1251 the database's) and the device of its files. */
	static void create(Session s) throws SQLException {
		String[][] sets = {{"CP1251", "windows-1251", "1251"}, {"CP866", "IBM866", "866"}, {"KOI8-R", "KOI8-R", "20866"}};
		for(int i = 0; i < sets.length; i++) addCharset(s, sets[i][0], Integer.parseInt(sets[i][2]), info(Charset.forName(sets[i][1])));
		Catalog.setRelDesc(s, 0, Catalog.put(Catalog.relDesc(s, 0), Catalog.DB_CHARSET, 2, 1));
		s.update("INSERT INTO SYSTEM.\"$$$DEVICE\" VALUES('SY00', 'mem:', 'The node''s files', ?)", new byte[DEV_DESC]);
	}

	/** See Ddl.sync. */
	static void sync(Session s) throws SQLException {
	}
}
