/*
 * Drives the group viewer of an explorer tree against a test database. setUp builds one explorer
 * with a selected group node and keeps its connection, statement and viewer in static fields that
 * both tests share, so groups made in one test stay in the database for the other, whatever order
 * JUnit runs them in. Viewer actions go through actionPerformed, with any dialog answered by
 * TestDb.press. Groups, users, grants and revokes also go straight through SQL on the shared
 * statement. The grid is then read by finding a row by its name in column 1 and testing bits of
 * its delegate mask.
 */
package DradeLio.world.group;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JList;

import org.junit.BeforeClass;
import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.explorer.Explorer;
import DradeLio.group.GroupPropWindow;
import DradeLio.reader.user.GroupDesc;
import DradeLio.sql.DradeLioConnection;
import DradeLio.swing.MaskItem;
import DradeLio.swing.editors.ListGroupEditor;
import DradeLio.world.RootNode;

/** H08-H13: groups listed, created, renamed, delegating access, and their properties window. */
public class GroupJobsTest {
	static DradeLioConnection c;
	static GroupNode n;
	static GroupViewer v;
	static Statement st;

	@BeforeClass
	public static void setUp() throws Exception {
		TestDb.closeDialogs();
		c = TestDb.connect("groups");
		st = c.createStatement();
		Explorer e = new Explorer("test");
		RootNode root = new RootNode(e);
		n = new GroupNode(e, c);
		root.add(n);
		e.Create(root, 600, 420);
		// Select must succeed before getViewer is read, and the viewer found is cast to
		// GroupViewer.
		assertTrue(n.Select());
		v = (GroupViewer)n.getViewer();
	}
	/**
	 * Wraps the command in an ActionEvent on the viewer and runs it inside TestDb.press, which
	 * answers the dialog it opens with fill and Ok.
	 */
	static void act(final String action, String fill) {
		TestDb.press("Ok", fill, new Runnable() { public void run() { v.actionPerformed(new ActionEvent(v, 0, action)); } });
	}
	static int row(String name) {
		// Linear scan over column 1 of the model, returning the first match or -1 when no row has
		// that name.
		for(int i = 0; i < v.m_tableModel.getRowCount(); i++) if(name.equals(v.m_tableModel.getValueAt(i, 1))) return i;
		return -1;
	}
	static byte[] mask(String name) {
		// Returns the byte array inside the delegate column's MaskItem; the test clones it before
		// editing so it does not work on what the grid itself holds.
		return (byte[])((MaskItem)v.m_tableModel.getValueAt(row(name), GroupTableModel.DELEGATE_COLUMN)).getObject();
	}
	static boolean bit(byte[] m, int id) {
		// Group id maps to bit id % 8 of byte id / 8; for id 101 that is byte 12, bit 5, so the
		// test is m[12] & 32.
		return (m[id / 8] & (1 << (id % 8))) != 0;
	}
	/**
	 * Depth-first search that checks c itself first, then each child subtree in order, returning
	 * the first instance of k or null.
	 */
	static Component find(Component c, Class k) {
		if(k.isInstance(c)) return c;
		if(c instanceof Container)
			for(Component x : ((Container)c).getComponents()){
				Component f = find(x, k);
				if(f != null) return f;
			}
		return null;
	}
	static Window window(String title) {
		for(Window w : Window.getWindows())
			if(w instanceof java.awt.Frame && title.equals(((java.awt.Frame)w).getTitle()) || w instanceof java.awt.Dialog && title.equals(((java.awt.Dialog)w).getTitle())) return w;
		return null;
	}

	@Test
	public void createRenameDelegateAndOpen() throws Exception {
		// H09 (name and id both typed 12), H08
		act("Create new", "12");
		// Column 0 holds the group id; the one typed value 12 filled both the name and the id
		// fields.
		assertEquals(12, v.m_tableModel.getValueAt(row("12"), 0));
		// CLERKS gets a member user and a table owned by that user, so the properties window
		// checked later has users and tables to list.
		st.executeUpdate("create group \"CLERKS\"");
		st.executeUpdate("CREATE USER \"ann\" GROUP \"CLERKS\";");
		st.executeUpdate("create table \"ann\".\"T\" (\"N\" int)");
		// H10
		v.m_table.setRowSelectionInterval(row("12"), row("12"));
		act("Rename", "SALES");
		assertEquals(12, v.m_tableModel.getValueAt(row("SALES"), 0));
		// H11: SALES delegates to CLERKS (id 1)
		byte[] m = mask("SALES").clone();
		// Setting bit 1 of byte 0 marks group id 1, CLERKS, as delegated to by SALES, and writing
		// the new MaskItem back stores it.
		m[0] |= 2;
		v.m_tableModel.setValueAt(new MaskItem(m, false), row("SALES"), GroupTableModel.DELEGATE_COLUMN);
		assertTrue(bit(mask("SALES"), 1));
		// H12: CLERKS obtained access from SALES
		v.setEditors();
		// setEditors runs first so the obtained column carries the ListGroupEditor that is cast
		// here.
		ListGroupEditor le = (ListGroupEditor)v.m_table.getColumnModel().getColumn(GroupTableModel.OBTAINED_COLUMN).getCellEditor();
		((JButton)le.getTableCellEditorComponent(v.m_table, Integer.valueOf(1), true, row("CLERKS"), 3)).doClick();
		// Clicking the editor's button for the CLERKS row opens a List groups window, and its
		// first JList should list only SALES.
		JList list = (JList)find(window("List groups"), JList.class);
		assertEquals("SALES", list.getModel().getElementAt(0));
		assertEquals(1, list.getModel().getSize());
		// H13: double click on CLERKS opens its properties window, filled by message 1007
		v.m_table.setRowSelectionInterval(row("CLERKS"), row("CLERKS"));
		// Event id 1111 from the table with the properties command mimics the double click that
		// opens the selected group's window.
		n.actionPerformed(new ActionEvent(v.m_table, 1111, GroupNode.actProperties));
		GroupPropWindow w = (GroupPropWindow)window("Group1 properties");
		assertTrue(w.isShowing());
		GroupDesc d = w.getGroupProp();
		assertEquals("CLERKS", d.GroupName);
		assertEquals("SALES", d.GroupGrantorsList[0].GroupName);
		// CLERKS delegates to no group, so its grantee count is zero, while its single grantor is
		// SALES.
		assertEquals(0, d.GroupGrantiesCount);
		assertEquals("ann", d.GroupUsersList[0].UserName);
		assertEquals("T", d.GroupTablesList[0].TableName);
		// Disposed so window() in later steps cannot find this window again.
		w.dispose();
	}

	@Test
	public void allIsShownOnlyWhenEveryGroupIsGranted() throws Exception {
		// Ids 100 and 101 both fall in byte 12 of the mask, at bits 4 and 5.
		st.executeUpdate("create group \"A\"=100");
		st.executeUpdate("create group \"B\"=101");
		// ALL: every group (itself too), so the grid shows ALL; revoking one clears ALL
		v.OnRefresh();
		st.executeUpdate("GRANT ACCESS ON  \"A\" TO ALL");
		v.OnRefresh();
		// Granting to ALL sets the bit of every group, including A's own bit 100, plus the
		// GROUP_ID_ALL bit.
		assertTrue(bit(mask("A"), 101) && bit(mask("A"), 100) && bit(mask("A"), GroupViewer.GROUP_ID_ALL));
		st.executeUpdate("REVOKE ACCESS ON  \"A\" FROM \"B\"");
		v.OnRefresh();
		// Revoking B alone clears bit 101 and with it the ALL bit, since ALL is shown only while
		// every group holds access.
		assertFalse(bit(mask("A"), 101) || bit(mask("A"), GroupViewer.GROUP_ID_ALL));
	}
}
