/*
 * Seeds a table D1 with rows (1, 'one') and (2, 'two'), then drives a DataViewer's editable grid
 * model through edit, set-null, insert and delete, refreshing before each read. A second test
 * feeds a non-numeric value into the int column and expects an error dialog with the rows left as
 * they were.
 */
package DradeLio.table;

import static org.junit.Assert.*;

import java.sql.Statement;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.sql.DradeLioConnection;

/** E02-E06: a table's rows browsed, edited, inserted, deleted and set to NULL through the data grid's model. */
public class DataJobsTest {
	/**
	 * One connection shared by both tests, opened in setUp.
	 */
	static DradeLioConnection c;

	@BeforeClass
	public static void setUp() throws Exception {
		TestDb.closeDialogs();
		c = TestDb.connect("data");
		Statement st = c.createStatement();
		st.executeUpdate("create table \"SYSTEM\".\"D1\" (\"N\" int, \"S\" char(10))");
		st.executeUpdate("insert into \"SYSTEM\".\"D1\" values(1, 'one')");
		st.executeUpdate("insert into \"SYSTEM\".\"D1\" values(2, 'two')");
		st.close();
	}
	/**
	 * Builds a new DataViewer on each call, so every test starts from what the server holds now.
	 */
	static EditableTableModel grid() throws Exception {
		return (EditableTableModel)new DataViewer(new DradeLio.explorer.Explorer("test"), c, "SYSTEM", "D1", false).m_model.getModel();
	}
	/** Row of the grid whose N is n, or -1 (column 0 is the row number). */
	static int row(EditableTableModel m, int n) {
		for(int i = 0; i < m.getRowCount(); i++) if(Integer.valueOf(n).equals(m.getValueAt(i, 1))) return i;
		return -1;
	}

	@Test
	public void browseEditSetNullInsertAndDelete() throws Exception {
		EditableTableModel m = grid();
		assertEquals(2, m.getRowCount());
		assertEquals("N", m.getColumnName(1));
		assertEquals("two", m.getValueAt(row(m, 2), 2));
		m.setValueAt("deux", row(m, 2), 2);
		// refresh reloads from the server, so the read below shows the stored value.
		m.refresh();
		assertEquals("deux", m.getValueAt(row(m, 2), 2));
		m.setNull(row(m, 1), 2);
		m.refresh();
		assertNull(m.getValueAt(row(m, 1), 2));
		// A row is given in column order: null for the row-number column 0, then N and S.
		Vector v = new Vector();
		v.addElement(null);
		v.addElement(Integer.valueOf(3));
		v.addElement("three");
		assertTrue(m.insertAt(v));
		m.refresh();
		assertEquals("three", m.getValueAt(row(m, 3), 2));
		assertTrue(m.deleteAt(row(m, 1)));
		assertEquals(-1, row(m, 1));
		// Two seeded rows, plus 3, minus 1, leaves 2.
		assertEquals(2, m.getRowCount());
	}

	@Test
	public void aWrongValueIsRefusedAndTheRowKept() throws Exception {
		EditableTableModel m = grid();
		int rows = m.getRowCount();
		// Column 1 is the int column N.
		m.setValueAt("not a number", 0, 1);
		assertTrue(TestDb.sawDialog("not a number"));
		m.refresh();
		assertEquals(rows, m.getRowCount());
	}
}
