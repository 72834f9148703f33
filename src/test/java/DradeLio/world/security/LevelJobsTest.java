package DradeLio.world.security;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.world.RootNode;

/** I01-I03: security levels listed (message 1002), created and renamed as the Security node does it. */
public class LevelJobsTest {
	/**
	 * Each test builds its own explorer with a Security node over its own connection, then takes
	 * the viewer the node shows when selected.
	 */
	static SecurityViewer viewer(DradeLioConnection c) {
		Explorer e = new Explorer("test");
		RootNode root = new RootNode(e);
		SecurityNode n = new SecurityNode(e, c);
		root.add(n);
		e.Create(root, 600, 420);
		assertTrue(n.Select());
		return (SecurityViewer)n.getViewer();
	}
	static void act(final SecurityViewer v, final String action, String fill) {
		TestDb.press("Ok", fill, new Runnable() { public void run() { v.actionPerformed(new ActionEvent(v, 0, action)); } });
	}

	@Test
	public void createListAndRename() throws Exception {
		TestDb.closeDialogs();
		DradeLioConnection c = TestDb.connect("levels");
		SecurityViewer v = viewer(c);
		// I02 (name and id both typed 9), I01
		act(v, "Create new", "9");
		assertEquals(1, v.m_model.getRowCount());
		// Column 0 holds the numeric id and column 1 holds the name as text.
		assertEquals(9, v.m_model.getValueAt(0, 0));
		assertEquals("9", v.m_model.getValueAt(0, 1));
		// I03
		v.m_table.setRowSelectionInterval(0, 0);
		act(v, "Rename", "HIGH");
		assertEquals("HIGH", v.m_model.getValueAt(0, 1));
		// the rules: ids fit 4 bits, names and ids are one each
		Statement st = c.createStatement();
		st.executeUpdate("CREATE LEVEL \"LOW\" = 1");
		// Refused in order: id 16 is outside 0..15, LOW is taken, id 9 belongs to HIGH, HIGH is
		// taken, and NONE does not exist.
		String[] refused = {"CREATE LEVEL \"X\" = 16", "CREATE LEVEL \"LOW\" = 2", "CREATE LEVEL \"Y\" = 9",
			"ALTER LEVEL \"LOW\" SET \"HIGH\"", "ALTER LEVEL \"NONE\" SET \"Z\""};
		for(int i = 0; i < refused.length; i++){
			try {
				st.executeUpdate(refused[i]);
				fail(refused[i]);
			}
			catch(SQLException e) {
			}
		}
		// The statements ran outside the viewer, so the model is reloaded; the two rows are HIGH
		// (9) and LOW (1).
		v.m_model.refresh();
		assertEquals(2, v.m_model.getRowCount());
	}

	/** I03: after a header sort, Rename renames the level on the selected row, not the one at that model index. */
	@Test
	public void renameAfterSortRenamesTheSelectedLevel() throws Exception {
		TestDb.closeDialogs();
		DradeLioConnection c = TestDb.connect("levelsort");
		Statement st = c.createStatement();
		st.executeUpdate("CREATE LEVEL \"A\" = 1");
		st.executeUpdate("CREATE LEVEL \"B\" = 2");
		final SecurityViewer v = viewer(c);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// A descending sort on id puts B first in the view, so view row 0 and model row 0
				// can differ.
				v.m_sorter.sortByColumn(v.m_table, 0, false);
				v.m_table.setRowSelectionInterval(0, 0);
			}
		});
		assertEquals("B", v.m_table.getValueAt(0, 1));
		act(v, "Rename", "C");
		String names = "" + v.m_model.getValueAt(0, 1) + v.m_model.getValueAt(1, 1);
		// Model order is not fixed, so either order passes; only A must stay and B must become C.
		assertTrue(names, names.equals("AC") || names.equals("CA"));
	}
}
