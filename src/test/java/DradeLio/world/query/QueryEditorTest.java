/*
 * Drives one query editor tab by setting its text and sending it the "Execute" or "Clear" action,
 * then reads back its status line, result model and table. The editor is built once, on the event
 * thread, inside a shown explorer. The tests share that static connection and editor, so each test
 * creates its own tables (Q1, Q2, Q3). TestDb.press answers the parameter dialog that a statement
 * with "?" opens.
 */
package DradeLio.world.query;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;

/** G08, G09: SQL of each kind run in a query tab, and the tab cleared. */
public class QueryEditorTest {
	static DradeLioConnection c;
	static QueryEditor q;

	@BeforeClass
	public static void setUp() throws Exception {
		TestDb.closeDialogs();
		c = TestDb.connect("query");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Explorer e = new Explorer("test");
				DradeLio.world.RootNode root = new DradeLio.world.RootNode(e);
				QueryNode n = new QueryNode(e, c);
				root.add(n);
				e.Create(root, 600, 420);
				// The editor is taken from the node's viewer only after the node has been selected
				// in the tree and the window shown.
				e.getTree().setSelectionPath(new TreePath(new Object[] {root, n}));
				e.setVisible(true);
				q = ((QueryViewer)n.getViewer()).m_editor[0];
			}
		});
	}
	/** Runs the text on the event thread, as the Execute button does in the shown window. */
	static void run(final String sql) {
		// invokeAndWait throws checked exceptions, which are wrapped here so the tests need not
		// declare them.
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					q.getTextArea().setText(sql);
					q.actionPerformed(new ActionEvent(q, 0, "Execute"));
				}
			});
		}
		catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void ddlUpdateAndSelectWithAParameter() {
		run("create table \"SYSTEM\".\"Q1\" (\"N\" int, \"S\" char(8), \"B\" blob);\ninsert into \"SYSTEM\".\"Q1\" values(1, 'one', null);\ninsert into \"SYSTEM\".\"Q1\" values(2, 'two', null)");
		assertTrue(q.m_status.getText(), q.m_status.getText().startsWith("Completed."));
		run("update \"SYSTEM\".\"Q1\" set \"S\" = 'three' where \"N\" = 2");
		assertTrue(q.m_status.getText(), q.m_status.getText().startsWith("Completed."));
		// The select has one "?" parameter, and press answers its dialog with "2" and Ok, so the
		// row just updated to 'three' is the one read back.
		TestDb.press("Ok", "2", new Runnable() { public void run() { QueryEditorTest.run("select \"S\", \"B\" from \"SYSTEM\".\"Q1\" where \"N\" = ?"); } });
		// The first 30 characters are exactly "Completed. Processing rows: 1.", so any text after
		// the row count is ignored.
		assertEquals("Completed. Processing rows: 1.", q.m_status.getText().substring(0, 30));
		assertEquals("three", q.m_model.getValueAt(0, 0));
		// a NULL BLOB reads as an empty stream
		assertTrue(((DradeLio.swing.MaskItem)q.m_model.getValueAt(0, 1)).getObject() instanceof java.io.InputStream);
		// a date parameter left at its shown NULL binds SQL NULL
		run("create table \"SYSTEM\".\"Q3\" (\"D\" date)");
		TestDb.press("Ok", null, new Runnable() { public void run() { QueryEditorTest.run("insert into \"SYSTEM\".\"Q3\" values(?)"); } });
		assertTrue(q.m_status.getText(), q.m_status.getText().startsWith("Completed."));
	}

	@Test
	public void aSecondSelectWithFewerColumnsShowsItsOwnColumns() {
		run("create table \"SYSTEM\".\"Q2\" (\"N\" int, \"S\" char(8), \"M\" int);\ninsert into \"SYSTEM\".\"Q2\" values(1, 'one', 5)");
		run("select \"N\", \"S\", \"M\" from \"SYSTEM\".\"Q2\"");
		// This select returns one column where the previous one returned three, so the table must
		// drop the old columns rather than keep them.
		run("select \"S\" from \"SYSTEM\".\"Q2\"");
		assertEquals(1, q.m_table.getColumnCount());
		assertEquals("one", q.m_table.getValueAt(0, 0));
	}

	@Test
	public void aFailingStatementShowsItsError() {
		run("select * from \"SYSTEM\".\"NO_SUCH_TABLE\"");
		assertTrue(q.m_status.getText(), q.m_status.getText().indexOf("NO_SUCH_TABLE") >= 0);
	}

	@Test
	public void clearEmptiesTheTab() {
		run("select 1 from SYSTEM.$$$USR");
		// Unlike run, this sends Clear directly instead of through the event thread.
		q.actionPerformed(new ActionEvent(q, 0, "Clear"));
		assertEquals("", q.getTextArea().getText());
		assertEquals("", q.m_status.getText());
		assertEquals(0, q.m_model.getRowCount());
	}
}
