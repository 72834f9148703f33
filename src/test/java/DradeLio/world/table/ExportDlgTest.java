package DradeLio.world.table;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;

import org.junit.BeforeClass;
import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.sql.DradeLioConnection;
import DradeLio.swing.LongTask;
import jdbc.LinJdbc.ResultSetEx;

/**
 * Export and import of table data (C12, C13) and of a query result (G13) through ExportDlg and
 * the porters, as TableViewer and QueryEditor open them; the dialog's work is run without
 * showing it.
 */
public class ExportDlgTest {
	static DradeLioConnection c;
	static File dir;

	@BeforeClass
	public static void setUp() throws Exception {
		c = TestDb.connect("export1");
		// One temporary directory serves every test; each test writes files under its own names.
		dir = Files.createTempDirectory("export").toFile();
		exec("create table \"SYSTEM\".\"T1\" (I int, S varchar(60), D timestamp, B blob)");
		PreparedStatement ps = c.prepareStatement("insert into \"SYSTEM\".\"T1\" values(?,?,?,?)");
		// The text holds quotes, a comma and CRLF, which the text export must quote and double.
		ps.setInt(1, 1); ps.setString(2, "he said \"hi\", then\r\nleft");
		ps.setTimestamp(3, Timestamp.valueOf("2024-02-29 13:45:07"));
		// The length passed, 3, matches the stream's three bytes.
		ps.setBinaryStream(4, new ByteArrayInputStream(new byte[] { 0, 1, (byte)0xFF }), 3);
		ps.executeUpdate();
		// Row 2 holds the string "NULL", and row 3 holds a real NULL, so the two must stay
		// distinct.
		ps.setInt(1, 2); ps.setString(2, "NULL"); ps.setNull(3, java.sql.Types.TIMESTAMP);
		ps.setNull(4, java.sql.Types.LONGVARBINARY);
		ps.executeUpdate();
		ps.setInt(1, 3); ps.setNull(2, java.sql.Types.VARCHAR);
		ps.setTimestamp(3, Timestamp.valueOf("1999-12-31 00:00:00"));
		ps.setBinaryStream(4, new ByteArrayInputStream(new byte[] { 7 }), 1);
		ps.executeUpdate();
		ps.close();
	}

	static void exec(String sql) throws Exception {
		Statement st = c.createStatement();
		st.executeUpdate(sql);
		st.close();
	}

	/** Rows of a table as text, BLOBs as their byte values. */
	static String rows(String table) throws Exception {
		Statement st = c.createStatement();
		// "order by 1" makes the source and the copy compare in the same id order.
		ResultSet rs = st.executeQuery("select * from \"SYSTEM\".\"" + table + "\" order by 1");
		StringBuffer sb = new StringBuffer();
		while (rs.next()) {
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
				Object o = rs.getObject(i);
				if (o instanceof java.sql.Blob)
					o = java.util.Arrays.toString(rs.getBytes(i));
				sb.append(o).append("|");
			}
			sb.append("\n");
		}
		st.close();
		return sb.toString();
	}

	static int run(ExportDlg dlg, File file) throws Exception {
		dlg.m_file.setText(file.getPath());
		// transfer is run directly with a new LongTask, without showing the dialog, and returns
		// the number of rows moved.
		return dlg.transfer(new LongTask());
	}

	@Test
	public void exportTableToText() throws Exception {
		File file = new File(dir, "t1.txt");
		ExportDlg dlg = new ExportDlg(null, c, "SYSTEM", "T1", false, new TextPorter());
		assertEquals(3, run(dlg, file));
		String text = new String(Files.readAllBytes(file.toPath()), "Cp1251");
		// Quotes are doubled, CRLF stays inside quotes, and the date reads dd.MM.yyyy:HH:mm:ss.
		// The BLOB goes to its own file named in the cell. The text "NULL" is quoted and a real
		// NULL is not.
		assertTrue(text, text.startsWith("1,\"he said \"\"hi\"\", then\r\nleft\",\"29.02.2024:13:45:07\",\"t1_1_4.blb\"\r\n"
			+ "2,\"NULL\",NULL,NULL\r\n"));
		// The BLOB file holds exactly the bytes inserted.
		assertArrayEquals(new byte[] { 0, 1, (byte)0xFF }, Files.readAllBytes(new File(dir, "t1_1_4.blb").toPath()));
	}

	@Test
	public void cancelReportsTheRowsWritten() throws Exception {
		// Cancel pressed while the export runs, here before its first row
		ExportDlg dlg = new ExportDlg(null, c, "SYSTEM", "T1", false, new TextPorter());
		dlg.m_file.setText(new File(dir, "cancel.txt").getPath());
		// Task and timer are set as the dialog sets them, and Cancel is pressed before transfer,
		// so no row is written.
		dlg.m_task = new LongTask();
		dlg.m_timer = new javax.swing.Timer(200, dlg);
		dlg.actionPerformed(new java.awt.event.ActionEvent(dlg, 0, "Cancel"));
		assertEquals(0, dlg.transfer(dlg.m_task));
	}

	/** Exports a table with the dialog's text options and imports the file into a copy. */
	static void roundTrip(String from, String to, boolean blobsToOneFile) throws Exception {
		File file = new File(dir, from + ".txt");
		ExportDlg out = new ExportDlg(null, c, "SYSTEM", from, false, new TextPorter());
		// The import repeats the export's delimiter, limiter and encoding settings;
		// m_blobsToOneFile is set on the export side only.
		out.m_delimiter.setSelectedItem(ExportDlg.TAB);
		out.m_firstDelimiter.setSelected(true);
		out.m_lastDelimiter.setSelected(true);
		out.m_blobsToOneFile.setSelected(blobsToOneFile);
		out.m_encoding.setSelectedItem("UTF8");
		run(out, file);
		// The fifth constructor argument is true for an import and false for an export.
		ExportDlg in = new ExportDlg(null, c, "SYSTEM", to, true, new TextPorter());
		in.m_delimiter.setSelectedItem(ExportDlg.TAB);
		in.m_firstDelimiter.setSelected(true);
		in.m_lastDelimiter.setSelected(true);
		in.m_encoding.setSelectedItem("UTF8");
		assertEquals(3, run(in, file));
		assertEquals(rows(from), rows(to));
	}

	@Test
	public void blobsInOneFileRoundTrip() throws Exception {
		// limiters, a NULL string as text, a line break, dates, NULLs and BLOBs come back as they were
		exec("create table \"SYSTEM\".\"T2\" (I int, S varchar(60), D timestamp, B blob)");
		roundTrip("T1", "T2", true);
	}

	/** HTML export then import into a copy gives back the rows: markup characters, an empty string, dates and NULLs. */
	@Test
	public void htmlRoundTrip() throws Exception {
		exec("create table \"SYSTEM\".\"H1\" (I int, S varchar(60), D timestamp)");
		exec("create table \"SYSTEM\".\"H2\" (I int, S varchar(60), D timestamp)");
		exec("insert into \"SYSTEM\".\"H1\" values(1, 'a<b', '2020-01-02 03:04:05')");
		// an empty string keeps its cell, so the later values stay in their columns
		PreparedStatement ps = c.prepareStatement("insert into \"SYSTEM\".\"H1\" values(?, ?, ?)");
		ps.setInt(1, 2); ps.setString(2, ""); ps.setTimestamp(3, Timestamp.valueOf("2021-05-06 07:08:09"));
		ps.executeUpdate();
		ps.close();
		exec("insert into \"SYSTEM\".\"H1\" values(3, null, null)");
		File file = new File(dir, "h1.html");
		// The same HTML file is written from H1 and then read into H2.
		assertEquals(3, run(new ExportDlg(null, c, "SYSTEM", "H1", false, new HTMLPorter()), file));
		assertEquals(3, run(new ExportDlg(null, c, "SYSTEM", "H2", true, new HTMLPorter()), file));
		assertEquals(rows("H1"), rows("H2"));
	}

	/** Writes a DBF file: the header for the fields given, then the records as they stand, with their end mark. */
	private File dbf(String fileName, String[] names, char[] types, int[] lengths, int records, byte[] body) throws Exception {
		// The header is 32 bytes, plus 32 per field, plus a 1-byte terminator; three fields give
		// 129 bytes.
		byte[] header = new byte[32 + names.length * 32 + 1];
		header[0] = 3;
		// Only the low byte of the record count is written, which is enough for these small files.
		header[4] = (byte)records;
		// Only the low byte of the header length is stored, which fits up to 6 fields (225 bytes);
		// 7 fields need 257.
		header[8] = (byte)header.length;
		// Record length starts at 1 for the deletion flag byte; for ID, NAME and BORN it is 1 + 5
		// + 10 + 8 = 24.
		header[10] = 1;
		for (int f = 0; f < names.length; f++) {
			header[10] += lengths[f];
			System.arraycopy(names[f].getBytes("ISO-8859-1"), 0, header, 32 + 32 * f, names[f].length());
			// In each 32-byte field descriptor, the type sits at offset 11 and the length at
			// offset 16.
			header[32 + 32 * f + 11] = (byte)types[f];
			header[32 + 32 * f + 16] = (byte)lengths[f];
		}
		// 0x0D ends the field descriptors.
		header[header.length - 1] = 0x0D;
		File file = new File(dir, fileName);
		FileOutputStream os = new FileOutputStream(file);
		os.write(header);
		os.write(body);
		os.close();
		return file;
	}

	@Test
	public void importDbf() throws Exception {
		exec("create table \"SYSTEM\".\"D1\" (ID int, NAME varchar(10), BORN timestamp)");
		// fields ID N(5), NAME C(10), BORN D(8); the second record is deleted
		File file = dbf("d1.dbf", new String[] { "ID", "NAME", "BORN" }, new char[] { 'N', 'C', 'D' }, new int[] { 5, 10, 8 }, 3,
			(" " + "    1" + "\u041f\u0451\u0442\u0440      " + "19700105"
			+ "*" + "    2" + "Gone      " + "19700106"
			+ " " + "     " + "Ann       " + "        " + "\u001A").getBytes("Cp866"));
		// The deleted record is skipped, and the blank ID and blank date import as NULL.
		assertEquals(2, run(new ExportDlg(null, c, "SYSTEM", "D1", true, new DBFPorter()), file));
		// A NULL ID sorts first here, and the name encoded in Cp866 comes back as the same
		// characters.
		assertEquals("null|Ann|null|\n1|\u041f\u0451\u0442\u0440|1970-01-05 00:00:00.0|\n", rows("D1"));
	}

	/** DBF import puts a character field's raw bytes into a BLOB column, undecoded. */
	@Test
	public void importDbfCharFieldToBlob() throws Exception {
		exec("create table \"SYSTEM\".\"D2\" (ID int, B blob)");
		File file = dbf("d2.dbf", new String[] { "ID", "B" }, new char[] { 'N', 'C' }, new int[] { 5, 4 }, 1,
			new byte[] { ' ', ' ', ' ', ' ', ' ', '1', (byte)0x80, (byte)0xC0, 0x41, (byte)0xFF, 0x1A });
		assertEquals(1, run(new ExportDlg(null, c, "SYSTEM", "D2", true, new DBFPorter()), file));
		// The bytes come back unchanged as signed values: 0x80 is -128, 0xC0 is -64, 0x41 is 65
		// and 0xFF is -1.
		assertEquals("1|[-128, -64, 65, -1]|\n", rows("D2"));
	}

	@Test
	public void exportQueryResult() throws Exception {
		Statement st = c.createStatement();
		ResultSetEx rs = (ResultSetEx)st.executeQuery("select I from \"SYSTEM\".\"T1\" where I > 1 order by 1");
		while (rs.next());
		File file = new File(dir, "query1.txt");
		// In this form the query text and a name take the place of owner and table.
		ExportDlg dlg = new ExportDlg(null, c, "select I from T1", "query1", false, new TextPorter(), rs);
		assertEquals(2, run(dlg, file));
		assertEquals("2\r\n3\r\n", new String(Files.readAllBytes(file.toPath()), "Cp1251"));
		st.close();
	}
}
