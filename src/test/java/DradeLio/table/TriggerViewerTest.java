package DradeLio.table;

import static org.junit.Assert.*;

import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.sql.DradeLioConnection;
import DradeLio.swing.MaskItem;
import jdbc.LinJdbc.DBConnect;

/**
 * The Triggers node of a table window (E11-E13): its TriggerViewer over a TriggerTable.
 */
public class TriggerViewerTest {
	static DradeLioConnection c;

	@BeforeClass
	public static void setUp() throws Exception {
		c = TestDb.connect("trig1");
		TestDb.closeDialogs();
		// DbNode keeps the user name without its quotes
		((DBConnect)c.m_connection).UserName = "SYSTEM";
		Statement st = c.createStatement();
		st.executeUpdate("create table \"SYSTEM\".\"TR1\" (I int, S varchar(20))");
		st.close();
	}

	@Test
	public void addDisableAndDropATrigger() throws Exception {
		// A one-element array lets the lambda pass the viewer out of the event thread.
		final TriggerViewer[] w = new TriggerViewer[1];
		DataViewerTest.onEdt(() -> w[0] = (TriggerViewer)DataViewerTest.select(
			new TablePropWindow(c, "SYSTEM", "TR1", null, false), TriggerNode.class).getViewer());
		final TriggerViewer v = w[0];
		// a new row with the defaults, named in the grid, then saved
		DataViewerTest.onEdt(() -> {
			v.OnAddTrigger();
			// Column 1 is the trigger's name.
			v.m_table.setValueAt("TRG1", 0, 1);
			assertTrue(v.OnUpdate());
		});
		assertEquals(1, v.m_table.getRowCount());
		assertEquals("TRG1", v.m_table.getValueAt(0, 1));
		// read back from the trigger's info bytes: the new row's State was left unticked
		assertEquals(Boolean.FALSE, v.m_table.getValueAt(0, 2));
		assertEquals("before", v.m_table.getValueAt(0, 4));
		assertEquals("row", v.m_table.getValueAt(0, 6));
		assertEquals("NEW", v.m_table.getValueAt(0, 9));
		// ticking State enables it
		DataViewerTest.onEdt(() -> v.m_table.setValueAt(Boolean.TRUE, 0, 2));
		assertEquals(Boolean.TRUE, v.m_table.getValueAt(0, 2));
		// an update trigger with no column picked is on all columns
		DataViewerTest.onEdt(() -> {
			v.OnAddTrigger();
			int r = v.m_table.getSelectedRow();
			v.m_table.setValueAt("TRG2", r, 1);
			v.m_table.setValueAt(new MaskItem(new byte[] {2}, false), r, 5);
			assertTrue(v.OnUpdate());
		});
		assertEquals(2, v.m_table.getRowCount());
		// what Delete trigger does once confirmed
		DataViewerTest.onEdt(() -> assertTrue(v.m_model.deleteAt(v.m_sorter.convertRowIndexToModel(0))));
		assertEquals(1, v.m_table.getRowCount());
	}
}
