/*
 * Drives the Columns page of TablePropWindow against the "ddlcols" database, where setUp builds
 * one fixture table per case. columns() selects the window's column node to reach its
 * ColumnsViewer, and act and add press the viewer's commands as its buttons would. Edits go into
 * the viewer's model, "Save changes" applies them, and each test then rereads the table through
 * getTableDesc or a query. Prompts are answered with TestDb.press, and failures are checked
 * against the dialog texts the closer recorded.
 */
package DradeLio.table;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.explorer.DefaultNode;
import DradeLio.reader.table.ColumnDesc;
import DradeLio.reader.table.TableDesc;
import DradeLio.sql.DradeLioConnection;
import DradeLio.swing.editors.DefinedString;

/** D02-D06: a table's columns defined, altered in place, rebuilt through a copy and given levels in the Columns page. */
public class ColumnsJobsTest {
	static DradeLioConnection c;

	@BeforeClass
	public static void setUp() throws Exception {
		// Started first, so the error and confirm boxes that saves raise are closed instead of
		// blocking.
		TestDb.closeDialogs();
		c = TestDb.connect("ddlcols");
		// ALT1 holds one row, and its columns are renamed, constrained and extended in place.
		exec("create table \"SYSTEM\".\"ALT1\" (\"A\" int, \"B\" char(10))");
		exec("insert into \"SYSTEM\".\"ALT1\" values(1, 'one')");
		// REB1's autoinc key, default and index must all survive the rebuild that follows its type
		// change.
		exec("create table \"SYSTEM\".\"REB1\" (\"K\" int not null autoinc primary key, \"S\" char(5) default 'z', \"N\" int)");
		// Gives column N an index; the rebuild and the failed alter must both keep it.
		exec("CREATE INDEX \"N\" ON \"SYSTEM\".\"REB1\"");
		exec("insert into \"SYSTEM\".\"REB1\" values(1, 'a', 10)");
		exec("insert into \"SYSTEM\".\"REB1\" values(2, 'bb', 20)");
		// 'x' cannot become an int, so the copy of BAD1 must fail.
		exec("create table \"SYSTEM\".\"BAD1\" (\"S\" char(5))");
		exec("insert into \"SYSTEM\".\"BAD1\" values('x')");
		exec("create table \"SYSTEM\".\"ALT2\" (\"S\" char(5), \"N\" int)");
		exec("CREATE INDEX \"N\" ON \"SYSTEM\".\"ALT2\"");
		// The NULL in S makes a NOT NULL alter on S fail.
		exec("insert into \"SYSTEM\".\"ALT2\" values(null, 1)");
		exec("create table \"SYSTEM\".\"BAD2\" (\"S\" char(5), \"N\" int)");
		exec("CREATE INDEX \"N\" ON \"SYSTEM\".\"BAD2\"");
		// The view reads BAD2, so BAD2 cannot be dropped during a rebuild.
		exec("create view \"SYSTEM\".\"BAD2V\" as select \"N\" from \"SYSTEM\".\"BAD2\"");
		exec("CREATE LEVEL \"LOW\" = 1");
		exec("CREATE LEVEL \"HIGH\" = 2");
		exec("create table \"SYSTEM\".\"LEV1\" (\"A\" int, \"B\" int)");
		// Column A starts with read level LOW and write level HIGH, which the rename test checks
		// on A2.
		exec("ALTER TABLE \"SYSTEM\".\"LEV1\" SET COLUMN \"A\" LEVEL(\"LOW\",\"HIGH\")");
	}
	/**
	 * Each statement is closed right after its update.
	 */
	static void exec(String sql) throws Exception {
		Statement st = c.createStatement();
		st.executeUpdate(sql);
		st.close();
	}
	/**
	 * Only the root's direct children are searched; with no ColumnNode the result is null.
	 */
	static ColumnsViewer columns(TablePropWindow w) {
		javax.swing.tree.TreeNode root = (javax.swing.tree.TreeNode)w.getTree().getModel().getRoot();
		for(int i = 0; i < root.getChildCount(); i++)
			if(root.getChildAt(i) instanceof ColumnNode){
				DefaultNode n = (DefaultNode)root.getChildAt(i);
				// Select builds the node's viewer, and getViewer depends on it.
				assertTrue(n.Select());
				return (ColumnsViewer)n.getViewer();
			}
		return null;
	}
	static void act(ColumnsViewer v, String command) {
		v.actionPerformed(new ActionEvent(v, 0, command));
	}
	/** A new column at the end of the grid with a name and a type. */
	static int add(ColumnsViewer v, String name, String type) {
		// The selection is cleared before Add column, and the new row is then taken to be the
		// model's last.
		v.m_table.clearSelection();
		act(v, "Add column");
		int row = v.m_model.getRowCount() - 1;
		v.m_model.setValueAt(name, row, ColumnsTableModel.NAME_COLUMN);
		v.m_model.setValueAt(type, row, ColumnsTableModel.TYPE_COLUMN);
		return row;
	}
	static ColumnDesc column(TableDesc t, String name) {
		for(int i = 0; i < t.getColCount(); i++) if(t.getColumn(i).ColName.equals(name)) return t.getColumn(i);
		return null;
	}

	@Test
	public void newTableWithDialectTypesAndAdvancedParameters() throws Exception {
		// true opens NEW1 as a new table; after a successful save the title no longer holds
		// "(created)".
		TablePropWindow w = new TablePropWindow(c, "SYSTEM", "NEW1", null, true);
		final ColumnsViewer v = columns(w);
		ColumnsTableModel m = v.m_model;
		int id = add(v, "ID", "int");
		m.setValueAt(Boolean.TRUE, id, ColumnsTableModel.AUTOINC_COLUMN);
		m.setValueAt(Integer.valueOf(100), id, ColumnsTableModel.INITAUTOINC_COLUMN);
		m.setValueAt(Boolean.FALSE, id, ColumnsTableModel.NULLABLE_COLUMN);
		m.setValueAt(Boolean.TRUE, id, ColumnsTableModel.PK_COLUMN);
		int nm = add(v, "Nm", "nchar");
		m.setValueAt(Integer.valueOf(20), nm, ColumnsTableModel.PRECISION_COLUMN);
		m.setValueAt("abc", nm, ColumnsTableModel.DEFAULT_COLUMN);
		m.setValueAt(Boolean.TRUE, nm, ColumnsTableModel.INDEX_COLUMN);
		int d = add(v, "D", "date");
		// A DefinedString default such as SYSDATE reads back as a DefinedString, while the plain
		// "abc" reads back as a string.
		m.setValueAt(new DefinedString("SYSDATE"), d, ColumnsTableModel.DEFAULT_COLUMN);
		int b = add(v, "B", "byte");
		m.setValueAt(Integer.valueOf(4), b, ColumnsTableModel.PRECISION_COLUMN);
		int s = add(v, "S", "varchar");
		m.setValueAt("KOI8-R", s, ColumnsTableModel.CHARSET_COLUMN);
		m.setValueAt(new DefinedString("USER"), s, ColumnsTableModel.DEFAULT_COLUMN);
		// The Advanced dialog's Ok is pressed with nothing filled, so its own storage values are
		// what gets saved.
		TestDb.press("Ok", null, new Runnable() { public void run() { act(v, "Advanced"); } });
		act(v, "Save changes");
		assertTrue(w.getTitle(), w.getTitle().indexOf("(created)") < 0);
		// read while the table is empty: the defaults are the columns', not its rows'
		TableDesc t = c.getTableDesc("SYSTEM", "NEW1");
		ColumnDesc col = column(t, "ID");
		assertTrue(col.AutoInc && col.PK && !col.Nullable);
		assertEquals(100, col.InitAutoinc);
		col = column(t, "Nm");
		assertEquals(16, col.DataType);
		assertEquals(20, col.Precision);
		assertEquals("abc", col.ColDefault);
		assertTrue(col.Index);
		assertEquals(new DefinedString("SYSDATE"), column(t, "D").ColDefault);
		assertEquals(6, column(t, "B").DataType);
		assertEquals(new DefinedString("USER"), column(t, "S").ColDefault);
		assertEquals("KOI8-R", column(t, "S").Charset);
		// the storage clause of the Advanced dialog: MAXISN 1024, one 4-page file of each kind on SY00
		assertEquals(1024, t.MaxROWID);
		assertEquals(1, t.DTCount);
		assertEquals("SY00", t.DTExtent[0].Device);
		assertEquals(4, t.DTExtent[0].PageCount);
		// Only B is given, so ID takes its autoinc start, 100, and S takes the USER default, the
		// connected user SYSTEM.
		exec("insert into \"SYSTEM\".\"NEW1\"(\"B\") values(null)");
		ResultSet r = c.createStatement().executeQuery("select \"ID\", \"S\" from \"SYSTEM\".\"NEW1\"");
		assertTrue(r.next());
		assertEquals(100, r.getInt(1));
		assertEquals("SYSTEM", r.getString(2).trim());
		r.close();
		w.dispose();
	}

	@Test
	public void columnsAlteredInPlace() throws Exception {
		TablePropWindow w = new TablePropWindow(c, "SYSTEM", "ALT1", null, false);
		ColumnsViewer v = columns(w);
		ColumnsTableModel m = v.m_model;
		// Row 0 is A before the rename, so these two edits both apply to the column saved as AA.
		m.setValueAt("AA", 0, ColumnsTableModel.NAME_COLUMN);
		m.setValueAt(Boolean.FALSE, 0, ColumnsTableModel.NULLABLE_COLUMN);
		// a default typed into the Default cell's combo and confirmed, as against one picked from its list
		v.m_table.setRowSelectionInterval(1, 1);
		assertTrue(v.m_table.editCellAt(1, ColumnsTableModel.DEFAULT_COLUMN));
		// The text is set in the combo's editor and then selected, as when it is typed and
		// confirmed.
		v.m_cbDefault.getEditor().setItem("x");
		v.m_cbDefault.setSelectedItem("x");
		m.setValueAt(Boolean.TRUE, 1, ColumnsTableModel.INDEX_COLUMN);
		m.setValueAt(Boolean.TRUE, 1, ColumnsTableModel.UNIQUE_COLUMN);
		// No precision is set for C; the save gives it 100, which the check below expects.
		add(v, "C", "varbyte");
		act(v, "Save changes");
		TableDesc t = c.getTableDesc("SYSTEM", "ALT1");
		// Three columns after the save: AA, B and the new C.
		assertEquals(3, t.getColCount());
		assertFalse(column(t, "AA").Nullable);
		assertEquals("x", column(t, "B").ColDefault);
		assertTrue(column(t, "B").Index && column(t, "B").Unique);
		assertEquals(12, column(t, "C").DataType);
		assertEquals(100, column(t, "C").Precision);
		w.dispose();
		// an alter that fails (NOT NULL over a NULL) keeps the table's index
		w = new TablePropWindow(c, "SYSTEM", "ALT2", null, false);
		v = columns(w);
		// NOT NULL on S fails over the row (null, 1).
		v.m_model.setValueAt(Boolean.FALSE, 0, ColumnsTableModel.NULLABLE_COLUMN);
		act(v, "Save changes");
		// After the failed alter S is still nullable and N still has its index.
		assertTrue(column(c.getTableDesc("SYSTEM", "ALT2"), "S").Nullable);
		assertTrue(column(c.getTableDesc("SYSTEM", "ALT2"), "N").Index);
		w.dispose();
	}

	@Test
	public void typeChangeRebuildsTheTableThroughACopy() throws Exception {
		TablePropWindow w = new TablePropWindow(c, "SYSTEM", "REB1", null, false);
		final ColumnsViewer v = columns(w);
		// The type change raises a prompt while the cell is being set, and Yes accepts a rebuild
		// through a copy.
		TestDb.press("Yes", null, new Runnable() { public void run() { v.m_model.setValueAt("varchar", 1, ColumnsTableModel.TYPE_COLUMN); } });
		act(v, "Save changes");
		TableDesc t = c.getTableDesc("SYSTEM", "REB1");
		assertEquals(11, column(t, "S").DataType);
		assertEquals("z", column(t, "S").ColDefault);
		assertTrue(column(t, "K").PK);
		assertTrue(column(t, "N").Index);
		ResultSet r = c.createStatement().executeQuery("select \"S\", \"N\" from \"SYSTEM\".\"REB1\" order by \"K\"");
		assertTrue(r.next());
		assertEquals("a", r.getString(1).trim());
		assertTrue(r.next());
		assertEquals(20, r.getInt(2));
		r.close();
		// The Tmp_ copy used for the rebuild must be gone once the rebuild is done.
		assertFalse(DradeLio.sql.SqlUtils.isExistTable(c, "SYSTEM", "Tmp_REB1"));
		// the copied rows keep their keys, the next one follows them
		exec("insert into \"SYSTEM\".\"REB1\"(\"N\") values(30)");
		w.dispose();
	}

	@Test
	public void aCopyThatFailsLeavesTheTableAsItWas() throws Exception {
		TablePropWindow w = new TablePropWindow(c, "SYSTEM", "BAD1", null, false);
		final ColumnsViewer v = columns(w);
		// Changing S from char to int cannot convert 'x'; the table keeps its type, its row and no
		// Tmp_ copy.
		TestDb.press("Yes", null, new Runnable() { public void run() { v.m_model.setValueAt("int", 0, ColumnsTableModel.TYPE_COLUMN); } });
		act(v, "Save changes");
		assertTrue(TestDb.sawDialog("Data conversion error"));
		assertEquals(1, c.getTableDesc("SYSTEM", "BAD1").getColumn(0).DataType);
		assertFalse(DradeLio.sql.SqlUtils.isExistTable(c, "SYSTEM", "Tmp_BAD1"));
		ResultSet r = c.createStatement().executeQuery("select \"S\" from \"SYSTEM\".\"BAD1\"");
		assertTrue(r.next());
		r.close();
		w.dispose();
		// the old table can't be dropped, as a view reads it: its index stays
		w = new TablePropWindow(c, "SYSTEM", "BAD2", null, false);
		final ColumnsViewer v2 = columns(w);
		TestDb.press("Yes", null, new Runnable() { public void run() { v2.m_model.setValueAt("varchar", 0, ColumnsTableModel.TYPE_COLUMN); } });
		act(v2, "Save changes");
		// The copy cannot take BAD2's name while the old table stays, yet N's index and the
		// cleanup hold.
		assertTrue(TestDb.sawDialog("\"BAD2\" already exists"));
		assertTrue(column(c.getTableDesc("SYSTEM", "BAD2"), "N").Index);
		assertFalse(DradeLio.sql.SqlUtils.isExistTable(c, "SYSTEM", "Tmp_BAD2"));
		w.dispose();
	}

	@Test
	public void columnLevelsFollowARename() throws Exception {
		TablePropWindow w = new TablePropWindow(c, "SYSTEM", "LEV1", null, false);
		final ColumnsViewer v = columns(w);
		// Row 0 (A) is selected, and Mandate access is confirmed unchanged, before A is renamed to
		// A2.
		v.m_table.setRowSelectionInterval(0, 0);
		TestDb.press("Ok", null, new Runnable() { public void run() { act(v, "Mandate access"); } });
		v.m_model.setValueAt("A2", 0, ColumnsTableModel.NAME_COLUMN);
		act(v, "Save changes");
		ColumnDesc a = column(c.getTableDesc("SYSTEM", "LEV1"), "A2");
		// The levels set on A in setUp read back on A2: read LOW, write HIGH.
		assertEquals("LOW", DradeLio.sql.SqlUtils.getStringAL(c, a.ColRAL));
		assertEquals("HIGH", DradeLio.sql.SqlUtils.getStringAL(c, a.ColWAL));
		w.dispose();
		// with the grid sorted by name downwards, a change of row 0 (B) is B's and A2's levels stay off B
		w = new TablePropWindow(c, "SYSTEM", "LEV1", null, false);
		ColumnsViewer s = columns(w);
		ColumnsTableModel m = s.m_model;
		// A descending sort by name puts B before A2, so view row 0 is B and not model row 0.
		m.sortByColumn(ColumnsTableModel.NAME_COLUMN, false);
		assertEquals("B", m.getValueAt(0, ColumnsTableModel.NAME_COLUMN));
		m.setValueAt(Boolean.FALSE, 0, ColumnsTableModel.NULLABLE_COLUMN);
		act(s, "Save changes");
		ColumnDesc b = column(c.getTableDesc("SYSTEM", "LEV1"), "B");
		assertFalse(b.Nullable);
		// A read level of 0 on B shows that A2's levels were not copied onto B.
		assertEquals(0, b.ColRAL);
		w.dispose();
	}

	/** D02: a new table's key column renamed in the grid after it was marked is the key under its new name. */
	@Test
	public void keyColumnRenamedInANewTable() throws Exception {
		TablePropWindow w = new TablePropWindow(c, "SYSTEM", "NEW2", null, true);
		ColumnsViewer v = columns(w);
		int id = add(v, "ID", "int");
		v.m_model.setValueAt(Boolean.FALSE, id, ColumnsTableModel.NULLABLE_COLUMN);
		v.m_model.setValueAt(Boolean.TRUE, id, ColumnsTableModel.PK_COLUMN);
		// The rename comes after the key is marked, and the key must still be saved under KID.
		v.m_model.setValueAt("KID", id, ColumnsTableModel.NAME_COLUMN);
		act(v, "Save changes");
		assertTrue(column(c.getTableDesc("SYSTEM", "NEW2"), "KID").PK);
		w.dispose();
	}

	/** D03: a column deleted from the grid (answering Yes) leaves Save changes enabled, and saving drops it. */
	@Test
	public void deletedColumnCanBeSaved() throws Exception {
		exec("create table \"SYSTEM\".\"DEL1\" (\"A\" int, \"B\" int)");
		TablePropWindow w = new TablePropWindow(c, "SYSTEM", "DEL1", null, false);
		final ColumnsViewer v = columns(w);
		// Row 1 is B; Yes answers the confirmation, leaving only A.
		v.m_table.setRowSelectionInterval(1, 1);
		TestDb.press("Yes", null, new Runnable() { public void run() { act(v, "Delete column"); } });
		assertEquals(1, v.m_model.getRowCount());
		assertTrue(v.getNode().getActionByName("Save changes").isEnabled());
		act(v, "Save changes");
		assertEquals(1, c.getTableDesc("SYSTEM", "DEL1").getColCount());
		w.dispose();
	}
}
