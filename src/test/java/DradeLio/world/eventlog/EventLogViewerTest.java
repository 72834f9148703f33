/*
 * Checks that the event log viewer keeps a row it has already loaded from SYSTEM.AUDIT_EVENTS when
 * a later column sort fails, and that the server's error is shown in a dialog.
 */
package DradeLio.world.eventlog;

import static org.junit.Assert.*;

import javax.swing.SwingUtilities;

import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.sql.DradeLioConnection;
import DradeLio.util.TableSorterEx;

public class EventLogViewerTest {
	/** J15: a header sort whose query fails shows the error and keeps the rows already shown. */
	@Test
	public void aFailedSortShowsItsErrorAndKeepsTheRows() throws Exception {
		TestDb.closeDialogs();
		DradeLioConnection c = TestDb.connect("evsort");
		c.createStatement().executeUpdate("insert into SYSTEM.AUDIT_EVENTS values(LOCALTIMESTAMP, 'A', 'B', 'C', 0)");
		final EventLogViewer v = new EventLogViewer(null, c);
		// The table is renamed only after the viewer has loaded its rows, so just the sort's query
		// meets the missing table.
		c.createStatement().executeUpdate("alter table SYSTEM.AUDIT_EVENTS rename to AEX");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() { ((TableSorterEx)v.m_table.getModel()).sortByColumn(v.m_table, 2, false); }
		});
		assertEquals("A", v.m_table.getValueAt(0, 1));
		assertTrue(TestDb.sawDialog("\"AUDIT_EVENTS\" not found"));
		c.close();
	}
}
