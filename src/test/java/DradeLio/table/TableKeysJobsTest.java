/*
 * Builds tables M, D and F plus a comments table, then opens each table's property window and
 * works its Indexes, unique, References and Other pages through their models and viewers. Each
 * change is checked against the table description the connection reads back, or against what the
 * server then accepts. Pages are found by node class and position in the window's tree, and Select
 * must succeed before a page's viewer is used.
 */
package DradeLio.table;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.sql.Statement;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.explorer.DefaultNode;
import DradeLio.sql.DradeLioConnection;

/** D07-D14: indexes, unique constraints, references, the table check and storage files of a table's window. */
public class TableKeysJobsTest {
	/**
	 * Shared by every test and set once in setUp.
	 */
	static DradeLioConnection c;

	@BeforeClass
	public static void setUp() throws Exception {
		TestDb.closeDialogs();
		c = TestDb.connect("ddlkeys");
		exec("create table $$$COMMENTS ( TABLE_ID int primary key, COMMENTS char(240)) MAXROW 1;");
		// M has a primary key and one row; D gets indexes and a reference to M; F gets a check and
		// storage files.
		exec("create table \"SYSTEM\".\"M\" (\"ID\" int primary key, \"A\" int, \"B\" char(4))");
		exec("create table \"SYSTEM\".\"D\" (\"K\" int, \"M_ID\" int, \"ID\" int)");
		exec("create table \"SYSTEM\".\"F\" (\"N\" int)");
		exec("insert into \"SYSTEM\".\"M\" values(1, 2, 'x')");
	}
	/**
	 * Each statement is closed right after its single update.
	 */
	static void exec(String sql) throws Exception {
		Statement st = c.createStatement();
		st.executeUpdate(sql);
		st.close();
	}
	/** The viewer of the n-th page of a class in the window. */
	static Object page(TablePropWindow w, Class k, int n) {
		// n counts down only on matching children, so n = 1 returns the second page of the class;
		// null if there are fewer.
		javax.swing.tree.TreeNode root = (javax.swing.tree.TreeNode)w.getTree().getModel().getRoot();
		for(int i = 0; i < root.getChildCount(); i++)
			if(k.isInstance(root.getChildAt(i)) && n-- == 0){
				DefaultNode node = (DefaultNode)root.getChildAt(i);
				assertTrue(node.Select());
				return node.getViewer();
			}
		return null;
	}
	/** An index or unique row as the Indexes page builds it: name, columns. */
	static Vector index(String name, String[] cols) {
		// Shape built: [name, ["", list]], where list holds one single-element Vector per column
		// name.
		Vector v = new Vector(), list = new Vector(), row = new Vector();
		for(int i = 0; i < cols.length; i++){
			Vector col = new Vector();
			col.addElement(cols[i]);
			list.addElement(col);
		}
		row.addElement("");
		row.addElement(list);
		v.addElement(name);
		v.addElement(row);
		return v;
	}
	static int find(IndexesTableModel m, String name) {
		for(int i = 0; i < m.getRowCount(); i++) if(name.equals(m.getValueAt(i, 0))) return i;
		return -1;
	}

	@Test
	public void indexesAddedAndDropped() throws Exception {
		TablePropWindow w = new TablePropWindow(c, "SYSTEM", "M", null, false);
		IndexesTableModel m = (IndexesTableModel)((IndexesViewer)page(w, IndexesNode.class, 0)).m_model.getModel();
		assertEquals(0, m.getRowCount());
		// An empty name is given; the find below expects it back as A, the name of its one column.
		assertTrue(m.insertAt(index("", new String[]{"A"})));
		assertTrue(m.insertAt(index("AB", new String[]{"A", "B"})));
		assertTrue(find(m, "A") >= 0 && find(m, "AB") >= 0);
		// Column 1 holds the row Vector whose element 1 is the column list; AB has two columns.
		assertEquals(2, ((Vector)((Vector)m.getValueAt(find(m, "AB"), 1)).elementAt(1)).size());
		assertTrue(m.deleteAt(find(m, "A")));
		assertEquals(-1, find(m, "A"));
		w.dispose();
		// index names are the table's own: another table may have an index A too
		w = new TablePropWindow(c, "SYSTEM", "D", null, false);
		m = (IndexesTableModel)((IndexesViewer)page(w, IndexesNode.class, 0)).m_model.getModel();
		assertTrue(m.insertAt(index("", new String[]{"K"})));
		assertTrue(m.insertAt(index("AB", new String[]{"K", "ID"})));
		assertEquals(2, m.getRowCount());
		w.dispose();
	}

	@Test
	public void uniqueAddedAndDropped() throws Exception {
		TablePropWindow w = new TablePropWindow(c, "SYSTEM", "M", null, false);
		// Position 1 picks the second Indexes page, where rows are unique constraints.
		IndexesTableModel m = (IndexesTableModel)((IndexesViewer)page(w, IndexesNode.class, 1)).m_model.getModel();
		assertEquals(0, m.getRowCount());
		assertTrue(m.insertAt(index("", new String[]{"B"})));
		assertEquals(1, m.getRowCount());
		// Column 2 of M is B (ID, A, B).
		assertTrue(c.getTableDesc("SYSTEM", "M").getColumn(2).Unique);
		assertTrue(m.deleteAt(0));
		assertEquals(0, m.getRowCount());
		assertFalse(c.getTableDesc("SYSTEM", "M").getColumn(2).Unique);
		w.dispose();
	}

	@Test
	public void referenceAddedAndDropped() throws Exception {
		TablePropWindow w = new TablePropWindow(c, "SYSTEM", "D", null, false);
		ReferenceViewer v = (ReferenceViewer)page(w, ReferenceNode.class, 0);
		ReferencesTableModel m = (ReferencesTableModel)v.m_modelRefTo.getModel();
		// refs is [owner, table, cols, on update, on delete]; element 2 of cols holds the (M_ID,
		// ID) column pair.
		Vector pair = new Vector(), pairs = new Vector(), cols = new Vector(), refs = new Vector();
		pair.addElement("M_ID");
		pair.addElement("ID");
		pairs.addElement(pair);
		cols.addElement(null);
		cols.addElement(null);
		cols.addElement(pairs);
		refs.addElement("SYSTEM");
		refs.addElement("M");
		refs.addElement(cols);
		refs.addElement("no action");
		refs.addElement("cascade");
		assertTrue(m.insertAt(refs));
		// Column 1 of D is M_ID.
		assertEquals("M", c.getTableDesc("SYSTEM", "D").getColumn(1).FK_TableName);
		// M's description counts the reference that points into it.
		assertEquals(1, c.getTableDesc("SYSTEM", "M").ReferenceCount);
		assertTrue(m.deleteAt(0));
		assertEquals("", c.getTableDesc("SYSTEM", "D").getColumn(1).FK_TableName);
		// the foreign key went, its column stays free
		exec("insert into \"SYSTEM\".\"D\" values(1, 99, 1)");
		w.dispose();
	}

	@Test
	public void tableCheckAndStorageFiles() throws Exception {
		TablePropWindow w = new TablePropWindow(c, "SYSTEM", "F", null, false);
		final OtherViewer v = (OtherViewer)page(w, OtherNode.class, 0);
		v.m_Check.setText("\"N\" > 0");
		v.OnUpdate();
		// the added check leaves the field, so a later Update does not add it again
		assertEquals("", v.m_Check.getText());
		try {
			// -1 fails the check "N" > 0, so the server must refuse it.
			exec("insert into \"SYSTEM\".\"F\" values(-1)");
			fail("the check lets -1 in");
		}
		catch(java.sql.SQLException e) {
		}
		// Three storage file rows before any are added.
		assertEquals(3, v.m_files.getRowCount());
		// Answers Ok in the dialog OnAddFile opens.
		TestDb.press("Ok", null, new Runnable() { public void run() { v.OnAddFile(); } });
		assertEquals(4, v.m_files.getRowCount());
		// The new file row lands at index 1 of the list.
		assertEquals("AS2", v.m_files.getValueAt(1, 0));
		assertEquals("SY00", v.m_files.getValueAt(1, 1));
		assertEquals(Integer.valueOf(4), v.m_files.getValueAt(1, 2));
		assertEquals(2, c.getTableDesc("SYSTEM", "F").ASCount);
		v.m_files.setRowSelectionInterval(1, 1);
		// Makes confirmation dialogs answer Yes; reset in finally so later tests get no
		// auto-answer.
		TestDb.m_press = "Yes";
		try {
			v.OnDeleteFile();
			assertEquals(3, v.m_files.getRowCount());
			// the last file of a kind stays
			v.m_files.setRowSelectionInterval(0, 0);
			// Row 0 is the last file of its kind, so the delete is refused with a dialog and the
			// count stays 3.
			v.OnDeleteFile();
		}
		finally {
			TestDb.m_press = null;
		}
		assertTrue(TestDb.sawDialog("at least one indexfile"));
		assertEquals(3, v.m_files.getRowCount());
		w.dispose();
	}
}
