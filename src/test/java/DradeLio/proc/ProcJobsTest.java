/*
 * Drives procedure windows and the procedure list against the "procs" database, through one
 * connection that setUp opens and every test shares. save() opens a ProcPropWindow, selects its
 * description node and, given text, types it and calls OnUpdate; save(name, false, null) reopens a
 * stored procedure so its source can be read back. Modal dialogs are closed by TestDb's closer
 * thread, which records their texts for sawDialog; press picks the button it clicks and the text
 * it fills in.
 */
package DradeLio.proc;

import static org.junit.Assert.*;

import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.ParametersDlg;
import DradeLio.sql.SqlUtils;
import DradeLio.world.proc.ProcsTableModel;
import jdbc.LinJdbc.CallableStatementEx;
import jdbc.LinJdbc.ResultSetEx;

/** F07-F11: procedures created, listed, edited, run and deleted as the program does it. */
public class ProcJobsTest {
	static DradeLioConnection c;

	@BeforeClass
	public static void setUp() throws Exception {
		// The closer must run before any call that can show a modal dialog, or that dialog would
		// block the test thread.
		TestDb.closeDialogs();
		c = TestDb.connect("procs");
		Statement st = c.createStatement();
		// PT is where TWICE inserts its row and where ROWS selects its cursor rows from.
		st.executeUpdate("create table \"SYSTEM\".\"PT\" (\"N\" int, \"S\" char(8))");
		st.close();
	}
	/**
	 * A linear scan by name; -1 when absent, so tests check presence with >= 0 and deletion with
	 * == -1.
	 */
	static int find(ProcsTableModel m, String name) {
		for(int i = 0; i < m.getRowCount(); i++) if(m.getTableName(i).equals(name)) return i;
		return -1;
	}
	/** The SQL page of a procedure's window, with the text typed in and Update pressed. */
	static ProcPropWindow save(String name, boolean created, String text) throws Exception {
		// created true opens an unsaved procedure; false loads the stored one under name.
		ProcPropWindow w = new ProcPropWindow(c, "SYSTEM", name, created);
		// Select must succeed before getViewer returns the description viewer.
		assertTrue(w.m_descNode.Select());
		ProcDescViewer v = (ProcDescViewer)w.m_descNode.getViewer();
		// With null text the window is only opened, so the caller can read the loaded source.
		if(text != null){
			v.m_edit.setText(text);
			v.OnUpdate();
		}
		return w;
	}

	@Test
	public void createListEditAndDelete() throws Exception {
		ProcPropWindow w = save("NONAME", true, "create procedure p1(x int) result int\ncode\n  return x + 1;\nend;");
		// The window takes its name from the created text, upper-cased (p1 becomes P1), and the
		// editor now shows that source as an alter.
		assertEquals("P1", w.m_procName);
		assertTrue(((ProcDescViewer)w.m_descNode.getViewer()).m_edit.getText().startsWith("alter procedure p1"));
		w.dispose();
		ProcsTableModel m = new ProcsTableModel(null, c);
		assertTrue(find(m, "P1") >= 0);
		// a sort whose query fails is reported and the rows stay shown
		ProcsTableModel sorted = new ProcsTableModel(null, c);
		TestDb.sortPastTheLastColumn(sorted);
		assertTrue(find(sorted, "P1") >= 0);
		assertTrue(TestDb.sawDialog("100"));
		// F09: the source reads back with create shown as alter; an edit replaces it
		w = save("P1", false, null);
		ProcDescViewer v = (ProcDescViewer)w.m_descNode.getViewer();
		// The final semicolon after end is not part of what reads back.
		assertEquals("alter procedure p1(x int) result int\ncode\n  return x + 1;\nend", v.m_edit.getText());
		v.m_edit.setText("alter procedure p1(x int) result int\ncode\n  return x + 2;\nend");
		v.OnUpdate();
		w.dispose();
		w = save("P1", false, null);
		final ProcDescViewer e = (ProcDescViewer)w.m_descNode.getViewer();
		assertTrue(e.m_edit.getText().indexOf("return x + 2;") > 0);
		// closing the "Save changes ?" prompt by its window keeps the viewer and its edits, as Cancel
		final boolean[] closed = new boolean[1];
		// Run on the event thread because QueryClose shows a modal prompt; with no press set the
		// closer disposes it, which must count as Cancel.
		javax.swing.SwingUtilities.invokeAndWait(() -> { e.m_edit.setText("alter procedure p1(x int) result int\ncode\n  return x + 3;\nend"); closed[0] = e.QueryClose(); });
		assertFalse(closed[0]);
		assertTrue(e.m_isModified);
		assertTrue(TestDb.sawDialog("Save changes ?"));
		w.dispose();
		// F11
		m.refresh();
		m.deleteProc(find(m, "P1"));
		assertEquals(-1, find(m, "P1"));
	}

	@Test
	public void executeReturnsAValueComputedFromItsInput() throws Exception {
		final ProcPropWindow w = save("NONAME", true, "create procedure \"TWICE\"(in n int default 4) result int\nfor debug\ncode\n"
			+ "  insert into \"SYSTEM\".\"PT\" values(n, 'by proc'); // a plain statement\n  return n * 2;\nend");
		try {
			// The closer records the Parameters text before the fill runs, so it shows the default
			// 4; Ok then runs with 21, giving 21 * 2 = 42.
			TestDb.press("Ok", "21", new Runnable() { public void run() { ((ProcDescViewer)w.m_descNode.getViewer()).OnExecute(); } });
		}
		finally {
			w.dispose();
		}
		assertTrue(TestDb.sawDialog("Parameters: N ( integer )  4"));
		assertTrue(TestDb.sawDialog("Results: Return ( integer )  42"));
		Statement st = c.createStatement();
		// One row with N = 21 proves that the filled value reached the insert, not the default.
		ResultSetEx r = (ResultSetEx)st.executeQuery("select \"S\" from \"SYSTEM\".\"PT\" where \"N\" = 21");
		assertEquals(1, r.getRowCount());
		st.close();
	}

	@Test
	public void aReturnedCursorFillsTheResultSetTab() throws Exception {
		Statement st = c.createStatement();
		st.executeUpdate("insert into \"SYSTEM\".\"PT\" values(7, 'seven')");
		st.executeUpdate("create procedure \"ROWS\"(k int) result cursor(\"N\" int, \"S\" char(8)) code return select * from \"SYSTEM\".\"PT\" where \"N\" = k; end");
		st.close();
		// as ProcViewer.OnExecute joins them
		String q = SqlUtils.getExecuteProcedureQuery(c, "SYSTEM", "ROWS");
		// One ?= for the cursor result, then one ? for the single parameter k.
		assertEquals("{?=call \"SYSTEM\".\"ROWS\"(?)}", q);
		CallableStatementEx call = (CallableStatementEx)c.prepareCall(q);
		ResultSetEx meta = (ResultSetEx)c.m_connection.getMetaData().getProcedureColumns("", "SYSTEM", "ROWS", "%");
		ParametersDlg in = new ParametersDlg(null, call, meta, false, null);
		((javax.swing.JTextField)in.getParameters().elementAt(0)).setText("7");
		in.actionPerformed(new java.awt.event.ActionEvent(in, 0, "Ok"));
		assertTrue(call.execute());
		ResultSetEx rs = (ResultSetEx)call.getResultSet();
		// The first dialog has read through the metadata rows, so they are rewound before the
		// second dialog reads them.
		meta.beforeFirst();
		ParametersDlg out = new ParametersDlg(null, call, meta, true, rs);
		// The cursor is the only result: no output fields, and its one row (7, 'seven') goes to
		// the table, where column 1 is S.
		assertEquals(0, out.getParameters().size());
		assertEquals(1, TestDb.table(out).getRowCount());
		assertEquals("seven", String.valueOf(TestDb.table(out).getValueAt(0, 1)).trim());
		out.dispose();
		in.dispose();
	}
}
