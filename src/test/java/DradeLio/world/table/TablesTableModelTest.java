/*
 * Tests TablesTableModel on the "tables1" database: ordering by name keeps each owner's tables in
 * one run, a rename shows at once in the model, and mandate access levels are set. setUp connects
 * once and makes the comments table through comments, which TableDdlJobsTest and TableViewerTest
 * also call on their own connections. find scans the rows for an owner and name pair and returns
 * the first index or -1.
 */
package DradeLio.world.table;

import static org.junit.Assert.*;

import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.TablesComboBoxModel;

/**
 * The Tables list (C01, C04, C10) through TablesTableModel, as TableViewer drives it; C03 and
 * C05-C07 are in TableDdlJobsTest.
 */
public class TablesTableModelTest {
	static DradeLioConnection c;

	@BeforeClass
	public static void setUp() throws Exception {
		c = TestDb.connect("tables1");
		comments(c);
	}

	/** What DbNode does on the first connection: the table of comments the lists join. */
	static void comments(DradeLioConnection c) throws Exception {
		Statement st = c.createStatement();
		st.executeUpdate("create table $$$COMMENTS ( TABLE_ID int primary key, COMMENTS char(240)) MAXROW 1;");
		// The grant and the public synonym let other users' sessions read and write the table by
		// its bare name.
		st.executeUpdate("grant all on $$$COMMENTS to public;");
		st.executeUpdate("create public synonym $$$COMMENTS for \"SYSTEM\".\"$$$COMMENTS\" ;");
		st.close();
	}

	static void exec(String sql) throws Exception {
		Statement st = c.createStatement();
		st.executeUpdate(sql);
		st.close();
	}

	static int find(TablesTableModel m, String owner, String name) {
		for (int i = 0; i < m.getRowCount(); i++)
			if (m.getOwnerName(i).equals(owner) && m.getTableName(i).equals(name))
				return i;
		return -1;
	}

	@Test
	public void listKeepsOwnersTogetherWhenSortedByName() throws Exception {
		exec("CREATE USER \"U1\" IDENTIFIED BY 'p1'");
		exec("GRANT RESOURCE TO \"U1\"");
		exec("create table \"SYSTEM\".\"ZZ\" (i int)");
		exec("create table \"U1\".\"MM\" (i int)");
		exec("create table \"SYSTEM\".\"AA\" (i int)");
		TablesTableModel m = new TablesTableModel(null, c);
		m.sortByColumn(TablesTableModel.colTableName, true);
		assertTrue(find(m, "U1", "MM") >= 0);
		// once an owner's run of rows ends it does not come back
		java.util.Vector seen = new java.util.Vector();
		for (int i = 0; i < m.getRowCount(); i++) {
			String o = m.getOwnerName(i);
			if (i > 0 && !o.equals(m.getOwnerName(i - 1)))
				assertFalse("owner " + o + " split", seen.contains(o));
			if (!seen.contains(o)) seen.addElement(o);
		}
		assertEquals("SYSTEM.AA", m.getFullTableName(find(m, "SYSTEM", "AA")));
		// the synonym dialog's table combo reads one owner's run of rows
		TablesComboBoxModel tables = new TablesComboBoxModel(new TablesTableModel(null, c));
		tables.refresh("U1");
		assertEquals(1, tables.getSize());
		assertEquals("MM", tables.getElementAt(0));
	}

	@Test
	public void rename() throws Exception {
		exec("create table \"SYSTEM\".\"REN1\" (i int)");
		TablesTableModel m = new TablesTableModel(null, c);
		// The same model is searched after the rename with no reload, so renameTable updates its
		// row; the new name has a space and a lower-case letter.
		m.renameTable(find(m, "SYSTEM", "REN1"), "Ren 2");
		assertEquals(-1, find(m, "SYSTEM", "REN1"));
		assertTrue(find(m, "SYSTEM", "Ren 2") >= 0);
	}

	@Test
	public void mandateAccess() throws Exception {
		exec("CREATE LEVEL \"L5\" = 5");
		exec("create table \"SYSTEM\".\"ACC1\" (i int)");
		TablesTableModel m = new TablesTableModel(null, c);
		// The access string sets the read and write levels to L5; both come back through
		// getStringAL from the table description's RAL and WAL.
		m.setAccessTable(find(m, "SYSTEM", "ACC1"), "LEVEL(\"L5\",\"L5\")");
		DradeLio.reader.table.TableDesc t = c.getTableDesc("SYSTEM", "ACC1");
		assertEquals("L5", DradeLio.sql.SqlUtils.getStringAL(c, t.RAL));
		assertEquals("L5", DradeLio.sql.SqlUtils.getStringAL(c, t.WAL));
	}
}
