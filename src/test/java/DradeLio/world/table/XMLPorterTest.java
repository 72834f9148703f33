/*
 * Round-trips table XA through an XMLPorter export to a temporary file and an XMLPorter import
 * into XB, a table of the same columns, then compares the rows read back. Both porters get the
 * same date and time format before use.
 */
package DradeLio.world.table;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.sql.DradeLioConnection;
import DradeLio.swing.LongTask;
import jdbc.LinJdbc.PreparedStatementEx;

public class XMLPorterTest {
	/** XML import reads back the rows the export wrote inside its root select element, markup characters in values and query included. */
	@Test
	public void exportedRowsComeBack() throws Exception {
		DradeLioConnection c = TestDb.connect("shellxml");
		Statement st = c.createStatement();
		st.executeUpdate("create table XA (ID int, NAME char(10))");
		st.executeUpdate("create table XB (ID int, NAME char(10))");
		st.executeUpdate("insert into XA values (1, 'one')");
		// Row 2 has a NULL NAME, which must come back as null and not as an empty string.
		st.executeUpdate("insert into XA values (2, NULL)");
		st.executeUpdate("insert into XA values (3, 'three')");
		PreparedStatement ins = c.prepareStatement("insert into XA values (?, ?)");
		// Bound as a parameter so that the <, & and > reach the table literally.
		ins.setInt(1, 4); ins.setString(2, "a<b & c>d");
		ins.executeUpdate();

		File file = new File(Files.createTempDirectory("xml").toFile(), "xa.xml");
		XMLPorter out = new XMLPorter();
		out.setDataTimeFormat("dd mm yyyy", ".", "hh:mi:ss");
		ResultSet rs = c.createStatement().executeQuery("select * from XA");
		out.saveToOutputStream(file.getPath(), file.getPath(), rs, "select * from XA where ID < 9", 0, 0, c, new LongTask());
		// Parsing throws if the export left a markup character unescaped, which fails the test
		// before the import runs.
		DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);

		XMLPorter in = new XMLPorter();
		in.setDataTimeFormat("dd mm yyyy", ".", "hh:mi:ss");
		PreparedStatementEx ps = (PreparedStatementEx)c.prepareStatement("insert into XB values (?, ?)");
		// The import's result must be 4, one for each XA row.
		assertEquals(4, in.loadFromInputStream(file.getPath(), ps, new LongTask()));

		rs = c.createStatement().executeQuery("select ID, NAME from XB order by ID");
		StringBuffer sb = new StringBuffer();
		while(rs.next()) sb.append(rs.getInt(1)).append('=').append(rs.getString(2) == null ? null : rs.getString(2).trim()).append(' ');
		// NAME is char(10) and may come back padded, which is why the loop trims each value before
		// this comparison.
		assertEquals("1=one 2=null 3=three 4=a<b & c>d ", sb.toString());
		c.close();
	}
}
