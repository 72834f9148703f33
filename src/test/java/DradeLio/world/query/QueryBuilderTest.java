/*
 * Creates a table with int, extfile and nchar columns, opens a frame for it in the first query
 * editor, and runs the builder's insert, update, select and delete statements in turn, each
 * leaving the row in the state the next expects. run sets the wizard operation, then executes it
 * with TestDb.press answering the value dialog. It fails with the SQL text and status unless the
 * status starts with "Completed.".
 */
package DradeLio.world.query;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.sql.ResultSet;

import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;

/** G12: the statements the query builder writes for a table frame run, extfile values through EF(?). */
public class QueryBuilderTest {
	static QueryEditor q;

	static void run(int operation, String value) {
		q.setQueryWizardOperation(operation);
		TestDb.press("Ok", value, new Runnable() { public void run() { q.actionPerformed(new ActionEvent(q, 0, "Execute")); } });
		assertTrue(q.getTextArea().getText() + ": " + q.m_status.getText(), q.m_status.getText().startsWith("Completed."));
	}

	@Test
	public void insertUpdateSelectAndDelete() throws Exception {
		TestDb.closeDialogs();
		DradeLioConnection c = TestDb.connect("qbuilder");
		c.createStatement().executeUpdate("create table \"SYSTEM\".\"QB\" (\"N\" int, \"F\" extfile, \"W\" nchar(4))");
		Explorer e = new Explorer("test");
		DradeLio.world.RootNode root = new DradeLio.world.RootNode(e);
		QueryNode n = new QueryNode(e, c);
		root.add(n);
		e.Create(root, 600, 420);
		assertTrue(n.Select());
		q = ((QueryViewer)n.getViewer()).m_editor[0];
		q.createFrame("SYSTEM.QB", 0);
		run(QueryEditor.INSERT_QUERY, "7");
		// The generated insert must bind the extfile column through EF(?), found past position 0
		// of the text.
		assertTrue(q.getTextArea().getText(), q.getTextArea().getText().indexOf("EF(?)") > 0);
		run(QueryEditor.UPDATE_QUERY, "8");
		run(QueryEditor.SELECT_QUERY, null);
		assertEquals(1, q.m_model.getRowCount());
		ResultSet r = c.createStatement().executeQuery("select \"N\", \"F\", \"W\" from \"SYSTEM\".\"QB\"");
		assertTrue(r.next());
		// The update's one typed value 8 landed in all three columns; the nchar(4) value comes
		// back padded, hence the trim.
		assertEquals(8, r.getInt(1));
		assertEquals("8", r.getString(2));
		assertEquals("8", r.getString(3).trim());
		r.close();
		run(QueryEditor.DELETE_QUERY, null);
		// The table description's row count confirms the delete left the table empty.
		assertEquals(0, c.getTableDesc("SYSTEM", "QB").RowCount);
	}
}
