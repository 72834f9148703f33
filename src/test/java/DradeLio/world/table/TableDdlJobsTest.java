/*
 * Runs table jobs against the "ddltables" test database: opening a properties window for a new
 * table from the Tables node, re-running DDL made from a table's description, and pressing,
 * testing, rebuilding and dropping tables through TablesTableModel. setUp connects once, so all
 * tests share the static connection and schema. It also sets the connection's user name and makes
 * the comments table that the table lists join. exec runs one update and closes its statement;
 * find looks a name up among SYSTEM's rows.
 */
package DradeLio.world.table;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.explorer.Explorer;
import DradeLio.reader.table.ColumnDesc;
import DradeLio.reader.table.TableDesc;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import jdbc.LinJdbc.DBConnect;

/** C02, C03, C05-C07, C11: tables started, their DDL written out and run again, dropped, pressed, rebuilt, tested. */
public class TableDdlJobsTest {
	static DradeLioConnection c;

	@BeforeClass
	public static void setUp() throws Exception {
		TestDb.closeDialogs();
		c = TestDb.connect("ddltables");
		// what DbNode does on connecting
		((DBConnect)c.m_connection).UserName = "SYSTEM";
		// Makes the $$$COMMENTS table, its grant and its public synonym, as
		// TablesTableModelTest.comments does for its own database.
		TablesTableModelTest.comments(c);
	}
	static void exec(String sql) throws Exception {
		Statement st = c.createStatement();
		st.executeUpdate(sql);
		st.close();
	}
	/**
	 * Delegates to TablesTableModelTest.find, a scan of the model's rows for owner SYSTEM and this
	 * name giving the first index or -1. The tests call it again before each job, because a job
	 * may change the rows.
	 */
	static int find(TablesTableModel m, String name) {
		return TablesTableModelTest.find(m, "SYSTEM", name);
	}

	@Test
	public void createNewOpensAWindowForANewNameOnly() throws Exception {
		exec("create table \"SYSTEM\".\"OLD1\" (i int)");
		Explorer e = new Explorer("test");
		DradeLio.world.RootNode root = new DradeLio.world.RootNode(e);
		TableNode n = new TableNode(e, c);
		root.add(n);
		e.Create(root, 600, 420);
		assertTrue(n.Select());
		TableViewer v = (TableViewer)n.getViewer();
		// m_fill is the text typed into the name prompt and m_press the button pressed; the
		// finally block clears both so no answer is left queued for later tests.
		TestDb.m_press = "OK";
		try {
			TestDb.m_fill = "OLD1";
			v.actionPerformed(new ActionEvent(v, 0, "Create new"));
			// The first name is taken, so the job shows the exists message and leaves the node
			// with no properties window.
			assertTrue(TestDb.sawDialog("Table 'SYSTEM.OLD1' already exists."));
			assertNull(n.m_propWnd);
			TestDb.m_fill = "New 1";
			v.actionPerformed(new ActionEvent(v, 0, "Create new"));
		}
		finally {
			TestDb.m_press = null;
			TestDb.m_fill = null;
		}
		// A free name opens a window titled as created, for which getTableProp is null.
		assertEquals("Table SYSTEM.New 1 (created)  properties", n.m_propWnd.getTitle());
		assertNull(n.m_propWnd.getTableProp());
		n.m_propWnd.dispose();
	}

	@Test
	public void exportedDdlMakesTheSameTable() throws Exception {
		// The source mixes autoinc with an initial value, unique, defaults of sysdate, user and a
		// literal with a doubled quote, and a primary key on the last column, so the copy checks
		// each kind of column clause.
		exec("create table \"SYSTEM\".\"EXP1\" (\"ID\" int not null autoinc initial(5) unique, \"N\" nchar(8), \"B\" byte(3),"
			+ " \"D\" date default sysdate, \"U\" char(20) default user, \"S\" varchar(9) default 'a''b', \"P\" decimal(10,2) not null, primary key(\"P\"))");
		exec("insert into \"SYSTEM\".\"EXP1\"(\"P\") values(1.5)");
		TableDesc t = c.getTableDesc("SYSTEM", "EXP1");
		// Renaming the read description makes getCreateTableString write DDL for EXP2; the key
		// comes from a second statement built from the same description.
		t.TableName = "EXP2";
		exec(SqlUtils.getCreateTableString(t));
		exec(SqlUtils.getAddPrimaryKeyString(t));
		exec("insert into \"SYSTEM\".\"EXP2\"(\"P\") values(1.5)");
		TableDesc t2 = c.getTableDesc("SYSTEM", "EXP2");
		assertEquals(t.getColCount(), t2.getColCount());
		// For each column, type, precision, scale, nullability, autoinc settings, uniqueness, key
		// flag and default must match between source and copy.
		for(int i = 0; i < t.getColCount(); i++){
			ColumnDesc a = t.getColumn(i), b = t2.getColumn(i);
			String what = a.ColName;
			assertEquals(what, a.DataType, b.DataType);
			assertEquals(what, a.Precision, b.Precision);
			assertEquals(what, a.Scale, b.Scale);
			assertEquals(what, a.Nullable, b.Nullable);
			assertEquals(what, a.AutoInc, b.AutoInc);
			assertEquals(what, a.InitAutoinc, b.InitAutoinc);
			assertEquals(what, a.Unique, b.Unique);
			assertEquals(what, a.PK, b.PK);
			assertEquals(what, a.ColDefault, b.ColDefault);
		}
		assertEquals(16, t2.getColumn(1).DataType);
		java.sql.ResultSet r = c.createStatement().executeQuery("select \"U\" from \"SYSTEM\".\"EXP2\"");
		assertTrue(r.next());
		// The row takes the default user value, padded by the char(20) column, hence the trim.
		assertEquals("SYSTEM", r.getString(1).trim());
		r.close();
	}

	@Test
	public void dropPressAndTestFollowTheRows() throws Exception {
		exec("create table \"SYSTEM\".\"PM\" (\"K\" int primary key)");
		// MAXISN 100 gives PD a max row id of 100; after rows 3 to 5 of 5 are deleted, pressing
		// brings it to 2, equal to the row count.
		exec("create table \"SYSTEM\".\"PD\" (\"K\" int, \"M\" int references \"SYSTEM\".\"PM\"(\"K\")) MAXISN 100");
		exec("CREATE INDEX \"K\" ON \"SYSTEM\".\"PD\"");
		java.sql.PreparedStatement ins = c.prepareStatement("insert into \"SYSTEM\".\"PD\" values(?, null)");
		for(int i = 1; i <= 5; i++){
			ins.setInt(1, i);
			ins.executeUpdate();
		}
		ins.close();
		exec("delete from \"SYSTEM\".\"PD\" where \"K\" > 2");
		TablesTableModel m = new TablesTableModel(null, c);
		assertEquals(100, c.getTableDesc("SYSTEM", "PD").MaxROWID);
		m.pressTable(find(m, "PD"));
		TableDesc t = c.getTableDesc("SYSTEM", "PD");
		assertEquals(2, t.MaxROWID);
		assertEquals(2, t.RowCount);
		assertNull(m.testTable(find(m, "PD")).getResultSet());
		// a table dropped since the list was read is not found
		exec("create table \"SYSTEM\".\"GONE\" (i int)");
		// This model is read before the drop, so find still gives a row and testTable fails with
		// the server's error code 2202.
		TablesTableModel stale = new TablesTableModel(null, c);
		exec("drop table \"SYSTEM\".\"GONE\"");
		try {
			stale.testTable(find(stale, "GONE"));
			fail("GONE tested");
		}
		catch(java.sql.SQLException e) {
			assertEquals(2202, e.getErrorCode());
		}
		m.rebuildTable(find(m, "PD"));
		// After the rebuild the first column still reports the index made by CREATE INDEX.
		assertTrue(c.getTableDesc("SYSTEM", "PD").getColumn(0).Index);
		// a table others refer to goes only with CASCADE, which takes their keys too
		try {
			// Without cascade the drop throws while PD's column M refers to PM and the row stays;
			// with cascade PM leaves the list and M's foreign table name reads empty.
			m.deleteTable(find(m, "PM"), false);
			fail("PM dropped while PD refers to it");
		}
		catch(java.sql.SQLException e) {
		}
		assertTrue(find(m, "PM") >= 0);
		m.deleteTable(find(m, "PM"), true);
		assertEquals(-1, find(m, "PM"));
		assertEquals("", c.getTableDesc("SYSTEM", "PD").getColumn(1).FK_TableName);
	}
}
