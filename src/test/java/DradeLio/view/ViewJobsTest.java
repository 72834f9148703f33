/*
 * Runs the view jobs against one connection opened once for the class, on a table VT with two
 * rows. Each check opens a ViewPropWindow, selects its SQL page, and may type text and press
 * Update. The text is then read back through the connection or the window, and the view list model
 * is used for comments, renames and deletes. Each check uses its own view name because the views
 * persist across checks in the same database.
 */
package DradeLio.view;

import static org.junit.Assert.*;

import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.sql.DradeLioConnection;
import DradeLio.world.view.ViewsTableModel;

/** F01-F06: views listed, created, edited, browsed, renamed and deleted as the program does it. */
public class ViewJobsTest {
	/**
	 * Shared by every check and by the helpers; set once in setUp.
	 */
	static DradeLioConnection c;

	/**
	 * Also creates VT with two rows, both with N above zero, which is why the data page shows 2
	 * rows.
	 */
	@BeforeClass
	public static void setUp() throws Exception {
		TestDb.closeDialogs();
		c = TestDb.connect("views");
		Statement st = c.createStatement();
		// what DbNode does on the first connection
		st.executeUpdate("create table $$$COMMENTS ( TABLE_ID int primary key, COMMENTS char(240)) MAXROW 1;");
		st.executeUpdate("grant all on $$$COMMENTS to public;");
		st.executeUpdate("create public synonym $$$COMMENTS for \"SYSTEM\".\"$$$COMMENTS\" ;");
		st.executeUpdate("create table \"SYSTEM\".\"VT\" (\"N\" int, \"S\" varchar(10))");
		st.executeUpdate("insert into \"SYSTEM\".\"VT\" values(1, 'a')");
		st.executeUpdate("insert into \"SYSTEM\".\"VT\" values(2, 'b')");
	}
	/**
	 * Returns the row whose table name matches, or -1 when the view is not listed.
	 */
	static int find(ViewsTableModel m, String name) {
		for(int i = 0; i < m.getRowCount(); i++) if(m.getTableName(i).equals(name)) return i;
		return -1;
	}
	/** The SQL page of a view's window, with the text typed in and Update pressed. */
	static ViewPropWindow save(String name, boolean created, String text) throws Exception {
		ViewPropWindow w = new ViewPropWindow(c, "SYSTEM", name, created);
		// The SQL page has to be selected before its viewer can be fetched.
		assertTrue(w.m_descNode.Select());
		ViewDescViewer v = (ViewDescViewer)w.m_descNode.getViewer();
		// With null text the window is only opened, so the saved text can be read.
		if(text != null){
			v.m_edit.setText(text);
			v.OnUpdate();
		}
		return w;
	}

	@Test
	public void createEditBrowseAndList() throws Exception {
		String text = "select \"N\", \"S\" from \"SYSTEM\".\"VT\" where \"N\" > 0";
		// After a new view is saved the window no longer counts it as being created, and it gains
		// a data page.
		ViewPropWindow w = save("V1", true, text);
		assertFalse(w.getCreatedView());
		assertNotNull(w.m_dataNode);
		w.dispose();
		// F03: the text reads back as written, and an edit replaces it
		w = save("V1", false, null);
		assertEquals(text, ((ViewDescViewer)w.m_descNode.getViewer()).m_edit.getText());
		w.dispose();
		save("V1", false, "select \"S\" from \"SYSTEM\".\"VT\"").dispose();
		assertEquals("select \"S\" from \"SYSTEM\".\"VT\"", c.getViewDesc("SYSTEM.V1"));
		// F04: the data page, read-only, numbered rows
		w = save("V1", false, null);
		assertTrue(w.m_dataNode.Select());
		javax.swing.JTable grid = TestDb.table(w.m_dataNode.getViewer());
		assertEquals(2, grid.getRowCount());
		w.dispose();
		// F01: the list with its comment
		ViewsTableModel m = new ViewsTableModel(null, c);
		// The row is found again after the refresh rather than reused, since a refresh can change
		// the row order.
		int row = find(m, "V1");
		m.setValueAt("first view", row, ViewsTableModel.colTableComment);
		m.refresh();
		assertEquals("first view", m.getValueAt(find(m, "V1"), ViewsTableModel.colTableComment));
	}

	@Test
	public void aBadEditKeepsTheOldView() throws Exception {
		save("V3", true, "select \"N\" from \"SYSTEM\".\"VT\"").dispose();
		save("V3", false, "select nothing from nowhere").dispose();
		// The server's error names the unknown table, and the dialog text is matched on it.
		assertTrue(TestDb.sawDialog("NOWHERE"));
		assertEquals("select \"N\" from \"SYSTEM\".\"VT\"", c.getViewDesc("SYSTEM.V3"));
	}

	@Test
	public void renameKeepsTheCommentAndDeleteDrops() throws Exception {
		save("V2", true, "select * from \"SYSTEM\".\"VT\"").dispose();
		ViewsTableModel m = new ViewsTableModel(null, c);
		m.setValueAt("kept", find(m, "V2"), ViewsTableModel.colTableComment);
		// The comment is set before the rename so the check shows that the comment moves with the
		// new name.
		m.renameView(find(m, "V2"), "V2b");
		m.refresh();
		assertEquals(-1, find(m, "V2"));
		assertEquals("kept", m.getValueAt(find(m, "V2b"), ViewsTableModel.colTableComment));
		assertEquals("select * from \"SYSTEM\".\"VT\"", c.getViewDesc("SYSTEM.V2b"));
		m.deleteView(find(m, "V2b"));
		m.refresh();
		assertEquals(-1, find(m, "V2b"));
	}
}
