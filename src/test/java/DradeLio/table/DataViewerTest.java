package DradeLio.table;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.sql.Statement;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.explorer.DefaultNode;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.swing.editors.BinaryObjectEditor;

/**
 * The Data node of a table window (E02, E07): its DataViewer over an EditableTable, opened as
 * the window opens it.
 */
public class DataViewerTest {
	/** Selects the node of the class in the window's tree, as a click does. */
	static DefaultNode select(Explorer w, Class nodeClass) {
		// Only the root's direct children are searched. Returns null when none is of the class.
		DefaultNode root = w.getRoot();
		for (int i = 0; i < root.getChildCount(); i++)
			if (nodeClass.isInstance(root.getChildAt(i))) {
				DefaultNode node = (DefaultNode)root.getChildAt(i);
				w.getTree().setSelectionPath(new TreePath(node.getPath()));
				return node;
			}
		return null;
	}

	/** Runs a step on the event thread, as the program's handlers run. */
	static void onEdt(final Step step) throws Exception {
		final Throwable[] failure = new Throwable[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Anything thrown on the event thread is caught and rethrown on the test thread,
				// so assertions fail the test.
				try { step.run(); } catch (Throwable e) { failure[0] = e; }
			}
		});
		// An Error, such as a failed assertion, is rethrown as it is. Anything else thrown by a
		// Step is an Exception.
		if (failure[0] instanceof Error) throw (Error)failure[0];
		if (failure[0] != null) throw (Exception)failure[0];
	}
	interface Step { void run() throws Exception; }

	static String text(EditableTable table, int row, int col) {
		// Returns the text the renderer draws, which is where NULL, BYTES and BLOB sizes appear.
		return ((JLabel)table.getCellRenderer(row, col)
			.getTableCellRendererComponent(table, table.getValueAt(row, col), false, false, row, col)).getText();
	}

	@Test
	public void gridShowsRowsNullsAndBinaryCells() throws Exception {
		final DradeLioConnection c = TestDb.connect("data1");
		TestDb.closeDialogs();
		Statement st = c.createStatement();
		st.executeUpdate("create table \"SYSTEM\".\"E1\" (I int, S varchar(20), B varbinary(8), P blob)");
		st.executeUpdate("insert into \"SYSTEM\".\"E1\" values(1, 'one', X'01', null)");
		st.executeUpdate("insert into \"SYSTEM\".\"E1\" values(2, null, null, null)");
		st.close();
		final DataViewer[] v = new DataViewer[1];
		// The window and its viewer are built on the event thread.
		onEdt(() -> v[0] = (DataViewer)select(new TablePropWindow(c, "SYSTEM", "E1", null, false), DataNode.class).getViewer());
		EditableTable table = v[0].m_table;
		// column 0 numbers the rows
		assertEquals(2, table.getRowCount());
		// Row 0 holds 'one' in S. Row 1's null S is drawn as NULL.
		assertEquals("one", String.valueOf(table.getValueAt(0, 2)));
		assertEquals("NULL", text(table, 1, 2));
		// a NULL BYTES cell leaves no trace on the next one
		assertEquals("NULL", text(table, 1, 3));
		assertEquals("BYTES", text(table, 0, 3));
		// a NULL BLOB cell is an empty BLOB, as the server's driver reads it
		assertEquals("BLOB( Size:0 )", text(table, 1, 4));
		// BLOB streams and byte arrays both edit through BinaryObjectEditor.
		assertTrue(table.getDefaultEditor(InputStream.class) instanceof BinaryObjectEditor);
		assertTrue(table.getDefaultEditor(byte[].class) instanceof BinaryObjectEditor);
	}
}
