/*
 * Drives TableSorterEx through a shown ComforTable by dispatching synthetic header clicks and
 * reading the visible column back as one string. Rows b/1, c/3 and a/2 make each order easy to
 * read: "abc" is Name ascending, "cab" is Num descending. A second check fills the sort dialog's
 * column grid and presses Ok, and a third writes through a sorted view. Modal dialogs that a click
 * opens are closed by TestDb, whose record of seen dialogs confirms that they opened.
 */
package DradeLio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.Test;

import DradeLio.TestDb;

public class TableSorterExTest {
	/** A07: clicks on a header sort up, down, then not; Shift+click sorts down; a double click opens the sort dialog. */
	@Test
	public void headerClicksSortAndDoubleClickAsksForColumns() throws Exception {
		// Starts the dialog closer so a modal dialog opened later cannot block the run.
		TestDb.closeDialogs();
		DefaultTableModel data = new DefaultTableModel(
			new Object[][] {{"b", new Integer(1)}, {"c", new Integer(3)}, {"a", new Integer(2)}},
			new Object[] {"Name", "Num"}) {
			public Class getColumnClass(int c) { return c == 0 ? String.class : Integer.class; }
		};
		final TableSorterEx sorter = new TableSorterEx(data);
		final ComforTable table = new ComforTable(sorter);
		// Without this wiring, header clicks would reach the table but not the sorter.
		sorter.addMouseListenerToHeaderInTable(table);
		final JFrame f = new JFrame();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				f.getContentPane().add(new JScrollPane(table));
				f.pack();
				f.setVisible(true);
			}
		});
		try {
			click(table, 0, 0, 1);
			assertEquals("abc", column(table, 0));
			final int[] events = {0};
			// The listener is added after the first sort, so it only counts the events from the
			// flip to descending.
			sorter.addTableModelListener(new TableModelListener() {
				public void tableChanged(TableModelEvent e) { events[0]++; }
			});
			click(table, 0, 0, 1);
			assertEquals("cba", column(table, 0));
			// the flip to descending tells the grid, so it repaints in the new order
			assertTrue(events[0] > 0);
			// A third plain click on the same column drops it from the sort, so no sorting columns
			// remain.
			click(table, 0, 0, 1);
			assertEquals(0, sorter.getSortingColumnCount());
			// Shift+click on Num sorts it descending: 3, 2, 1 gives the names c, a, b.
			click(table, 1, InputEvent.SHIFT_DOWN_MASK, 1);
			assertEquals("cab", column(table, 0));

			// A click count of 2 is a double click, which opens the modal "Select columns" dialog.
			click(table, 0, 0, 2);
			assertTrue(TestDb.sawDialog("Select columns"));
		} finally {
			f.dispose();
		}
	}

	/** The sort dialog's Ok puts the chosen column and direction into the sorter. */
	@Test
	public void sortDialogOkSortsByTheChosenColumn() throws Exception {
		DefaultTableModel data = new DefaultTableModel(
			new Object[][] {{"b", new Integer(1)}, {"c", new Integer(3)}, {"a", new Integer(2)}},
			new Object[] {"Name", "Num"}) {
			public Class getColumnClass(int c) { return c == 0 ? String.class : Integer.class; }
		};
		final TableSorterEx sorter = new TableSorterEx(data);
		final ComforTable table = new ComforTable(sorter);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The dialog's column grid gets FALSE in its first cell and "Num" in its second;
				// the expected "cab" shows this means Num descending.
				SelectSortDlg dlg = new SelectSortDlg(new JFrame(), sorter);
				JTable cols = TableSorterExTest.table(dlg.getContentPane());
				cols.setValueAt(Boolean.FALSE, 0, 0);
				cols.setValueAt("Num", 0, 1);
				button(dlg.getContentPane(), "Ok").doClick();
				// The sorter is only re-sorted when Ok left m_ok set.
				if(dlg.m_ok)
					sorter.updateSorting(-1, false);
			}
		});
		assertEquals("cab", column(table, 0));
	}

	/** An edit through a sorted grid lands in the model row shown there, even when the value mapped twice would equal it. */
	@Test
	public void editInSortedGridWritesTheShownRow() throws Exception {
		DefaultTableModel data = new DefaultTableModel(
			new Object[][] {{"b", Boolean.FALSE}, {"c", Boolean.TRUE}, {"a", Boolean.FALSE}},
			new Object[] {"Name", "Flag"});
		TableSorterEx sorter = new TableSorterEx(data);
		// Ascending by Name maps view rows to model rows 2, 0, 1, so view row 0 is model row 2
		// ("a").
		sorter.sortByColumn(0, true);
		sorter.setValueAt(Boolean.TRUE, 0, 1);
		// Mapping view row 0 twice would give model row 1, whose Flag is already TRUE, so only
		// model row 2 proves the edit went to the right row.
		assertEquals(Boolean.TRUE, data.getValueAt(2, 1));
	}

	static void click(final JTable table, final int col, final int modifiers, final int count) throws Exception {
		// The click is queued with invokeLater so the test thread is not held while a modal dialog
		// opened by the click is up.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JTableHeader h = table.getTableHeader();
				Rectangle r = h.getHeaderRect(col);
				// The point sits 3 pixels inside the column's header rectangle, so it hits that
				// column rather than a border.
				h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
					modifiers | InputEvent.BUTTON1_DOWN_MASK, r.x + 3, r.y + 3, count, false, MouseEvent.BUTTON1));
			}
		});
		// a modal dialog opened by the click is closed by TestDb's closer
		for(int i = 0; i < 50 && count == 2 && !TestDb.sawDialog("Select columns"); i++) Thread.sleep(100);
		// An empty task run with invokeAndWait waits until the queued click and the events it
		// caused have been handled.
		SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
	}

	/**
	 * Concatenates the column's shown values top to bottom, so the result reflects the sorted view
	 * rather than the model.
	 */
	static String column(JTable table, int col) {
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < table.getRowCount(); i++) sb.append(table.getValueAt(i, col));
		return sb.toString();
	}

	/**
	 * Depth-first search of the component tree that returns the first JTable found, or null.
	 */
	static JTable table(Container c) {
		Component[] cs = c.getComponents();
		for(int i = 0; i < cs.length; i++){
			if(cs[i] instanceof JTable) return (JTable)cs[i];
			if(cs[i] instanceof Container){
				JTable t = table((Container)cs[i]);
				if(t != null) return t;
			}
		}
		return null;
	}

	/**
	 * Depth-first search that returns the first button whose text matches exactly, or null.
	 */
	static AbstractButton button(Container c, String text) {
		Component[] cs = c.getComponents();
		for(int i = 0; i < cs.length; i++){
			if(cs[i] instanceof AbstractButton && text.equals(((AbstractButton)cs[i]).getText()))
				return (AbstractButton)cs[i];
			if(cs[i] instanceof Container){
				AbstractButton b = button((Container)cs[i], text);
				if(b != null) return b;
			}
		}
		return null;
	}
}
