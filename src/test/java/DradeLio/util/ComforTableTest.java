/*
 * Checks two behaviours of ComforTable in a real window and in a bare table. The first check shows
 * the grid, counts the TablePopupMenu listeners on its header and right-clicks the header. It then
 * presses the popup's "Fit to header" item and reads the resize mode back. The second check
 * installs the nullable renderer and compares what each prepared cell shows. The two static
 * helpers find the open popup and one of its items.
 */
package DradeLio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.Test;

public class ComforTableTest {
	/** A14: right-click on a grid header offers the column sizing modes, once per header. */
	@Test
	public void headerPopupSetsTheResizeMode() throws Exception {
		final ComforTable table = new ComforTable(new DefaultTableModel(new Object[][] {{"a", "b"}}, new Object[] {"One", "Two"}));
		final JFrame f = new JFrame();
		// The frame is packed and shown on the event thread so the header has a size and is on
		// screen, which the popup needs to open at the pressed point.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				f.getContentPane().add(new JScrollPane(table));
				f.pack();
				f.setVisible(true);
			}
		});
		try {
			final JTableHeader header = table.getTableHeader();
			// Each TablePopupMenu found among the header's listeners adds one, so a second install
			// of the menu would make the count 2.
			int popups = 0;
			MouseListener[] ls = header.getMouseListeners();
			for(int i = 0; i < ls.length; i++)
				if(ls[i] instanceof TablePopupMenu) popups++;
			assertEquals(1, popups);

			final JPopupMenu[] menu = new JPopupMenu[1];
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					// A synthetic right-button press at (5, 5) with the popup-trigger flag set
					// stands in for a user's right click.
					header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
						MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
					// The popup is looked up in the same event-thread task as the press, so
					// nothing else can close the menu in between.
					menu[0] = shownPopup(header);
				}
			});
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() { item(menu[0], "Fit to header").doClick(); }
			});
			assertEquals(ComforTable.BY_HEADER, table.getResizeColMode());
		} finally {
			// The frame is disposed even when an assertion fails, so no window outlives the check.
			f.dispose();
		}
	}

	/** Null cells show "NULL"; a Boolean column's check box never gets that text. */
	@Test
	public void nullableRendererKeepsBooleanCells() {
		DefaultTableModel m = new DefaultTableModel(new Object[][] {{Boolean.TRUE, "x"}, {null, null}}, new Object[] {"Flag", "Text"}) {
			// Column 0 reports Boolean so the table picks its check box renderer there, while
			// column 1 gets the text renderer.
			public Class getColumnClass(int c) { return c == 0 ? Boolean.class : String.class; }
		};
		ComforTable table = new ComforTable(m);
		table.setNullableRenderer();

		Component flag = table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0);
		assertTrue(flag instanceof JCheckBox && ((JCheckBox)flag).isSelected());
		Component nullFlag = table.prepareRenderer(table.getCellRenderer(1, 0), 1, 0);
		assertEquals("NULL", ((JLabel)nullFlag).getText());
		Component nullText = table.prepareRenderer(table.getCellRenderer(1, 1), 1, 1);
		assertEquals("NULL", ((JLabel)nullText).getText());
		Component text = table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1);
		assertEquals("x", ((JLabel)text).getText());
	}

	/**
	 * Walks the menu manager's current selection path and returns the first popup opened by the
	 * given component, or null when none is open.
	 */
	static JPopupMenu shownPopup(Component invoker) {
		MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
		for(int i = 0; i < path.length; i++)
			if(path[i] instanceof JPopupMenu && ((JPopupMenu)path[i]).getInvoker() == invoker)
				return (JPopupMenu)path[i];
		return null;
	}

	/**
	 * Looks only at the popup's direct children and returns the first menu item whose text matches
	 * exactly, or null.
	 */
	static JMenuItem item(JPopupMenu menu, String text) {
		Component[] cs = menu.getComponents();
		for(int i = 0; i < cs.length; i++)
			if(cs[i] instanceof JMenuItem && text.equals(((JMenuItem)cs[i]).getText())) return (JMenuItem)cs[i];
		return null;
	}
}
