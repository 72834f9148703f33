/*
 * Builds an explorer holding a Tables node over a fresh database with the comments table and L1,
 * counts the grid's rows, then creates L2 and checks that one refresh of the viewer adds exactly
 * one row.
 */
package DradeLio.world.table;

import static org.junit.Assert.*;

import java.sql.Statement;

import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.world.RootNode;

/** C01: the Tables node lists the tables, new ones after a refresh. */
public class TableListTest {
	@Test
	public void listFollowsNewTables() throws Exception {
		TestDb.closeDialogs();
		DradeLioConnection c = TestDb.connect("tablelist");
		Statement st = c.createStatement();
		st.executeUpdate("create table $$$COMMENTS ( TABLE_ID int primary key, COMMENTS char(240)) MAXROW 1;");
		st.executeUpdate("create table \"SYSTEM\".\"L1\" (\"N\" int)");
		Explorer e = new Explorer("test");
		RootNode root = new RootNode(e);
		TableNode n = new TableNode(e, c);
		root.add(n);
		e.Create(root, 600, 420);
		assertTrue(n.Select());
		javax.swing.JTable grid = TestDb.table(n.getViewer());
		int rows = grid.getRowCount();
		// At least two rows: the comments table and L1.
		assertTrue(rows >= 2);
		st.executeUpdate("create table \"SYSTEM\".\"L2\" (\"N\" int)");
		((TableViewer)n.getViewer()).OnRefresh();
		assertEquals(rows + 1, grid.getRowCount());
	}
}
