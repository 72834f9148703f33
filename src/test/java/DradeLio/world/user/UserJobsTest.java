package DradeLio.world.user;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.world.RootNode;

/** H01-H06: users listed, created, edited, given rights and groups, and dropped as the Users node does it. */
public class UserJobsTest {
	/**
	 * Every connection uses this node, so the logins in canLogin reach the same database as c.
	 */
	static final String NODE = "users";
	static DradeLioConnection c;
	static UserViewer v;

	@BeforeClass
	public static void setUp() throws Exception {
		TestDb.closeDialogs();
		c = TestDb.connect(NODE);
		Statement st = c.createStatement();
		st.executeUpdate("create group \"G1\"");
		st.executeUpdate("CREATE LEVEL \"L3\" = 3");
		st.executeUpdate("CREATE LEVEL \"L5\" = 5");
		// The level named "7" lets a dialog with every field typed 7 pick an existing level as RAL
		// and WAL.
		st.executeUpdate("CREATE LEVEL \"7\" = 7");
		st.close();
		Explorer e = new Explorer("test");
		RootNode root = new RootNode(e);
		UserNode n = new UserNode(e, c);
		root.add(n);
		e.Create(root, 600, 420);
		assertTrue(n.Select());
		v = (UserViewer)n.getViewer();
	}
	/**
	 * Runs a viewer action while TestDb answers its dialogs with press and types fill into their
	 * fields.
	 */
	static void act(final String action, String press, String fill) {
		TestDb.press(press, fill, new Runnable() { public void run() { v.actionPerformed(new ActionEvent(v, 0, action)); } });
	}
	static int row(String name) {
		for(int i = 0; i < v.m_table.getRowCount(); i++) if(name.equals(v.m_table.getValueAt(i, UserTableModel.NAME_COLUMN))) return i;
		return -1;
	}
	/**
	 * Any SQLException while connecting counts as a refused login; a connection that opens is
	 * closed at once.
	 */
	static boolean canLogin(String user, String password) throws Exception {
		try {
			TestDb.connect(NODE, user, password).close();
			return true;
		}
		catch(SQLException e) {
			return false;
		}
	}
	/**
	 * Reads the user's row from $$$USR, with the columns in select order; fails the test when
	 * there is no such row.
	 */
	static Object[] read(String sql, String user) throws Exception {
		java.sql.PreparedStatement ps = c.prepareStatement(sql + " from SYSTEM.$$$USR where $$$S32=0 and $$$S34 = ?");
		ps.setString(1, user);
		ResultSet r = ps.executeQuery();
		assertTrue(r.next());
		Object[] o = new Object[r.getMetaData().getColumnCount()];
		for(int i = 0; i < o.length; i++) o[i] = r.getObject(i + 1);
		r.close();
		return o;
	}

	@Test
	public void createEditAndDrop() throws Exception {
		// H02, H01: the dialog's fields all typed "ann": a Connect user listed, who can log in
		act("Create new", "Ok", "ann");
		int r = row("ann");
		assertEquals("Connect", v.m_table.getValueAt(r, UserTableModel.RIGHTS_COLUMN));
		assertTrue(canLogin("ann", "ann"));
		// H02: the levels and priorities given in the dialog are set; every field "7", and level "7" picked as RAL and WAL
		act("Create new", "Ok", "7");
		assertEquals("7", SqlUtils.getUserAL(c, "7", 0, true));
		assertEquals("7", SqlUtils.getUserAL(c, "7", 0, false));
		assertArrayEquals(new Object[]{7, 7, 7}, read("select getword($$$S35,154),getword($$$S35,156),getword($$$S35,158)", "7"));
		// H03: the properties dialog with every enabled field typed 7, then group and levels as its OK sends them
		v.m_table.setRowSelectionInterval(row("ann"), row("ann"));
		act("Properties", "Ok", "7");
		assertTrue(canLogin("ann", "7"));
		assertArrayEquals(new Object[]{7, 7}, read("select GetLong($$$S35,216), GetLong($$$S35,220)", "ann"));
		assertArrayEquals(new Object[]{7, 7, 7}, read("select getword($$$S35,154),getword($$$S35,156),getword($$$S35,158)", "ann"));
		// Group and levels are set through the model directly, as the properties dialog's OK sends
		// them.
		v.m_tableModel.alterUser("ann", "Connect", "", "G1", "L5", "L3");
		assertEquals("L5", SqlUtils.getUserAL(c, "ann", 0, true));
		assertEquals("L3", SqlUtils.getUserAL(c, "ann", 0, false));
		// The change went through the model, so the grid is read again before its group is
		// checked.
		v.m_tableModel.refresh();
		assertEquals("G1", v.m_table.getValueAt(row("ann"), UserTableModel.GROUP_COLUMN));
		// H06: a dropped user cannot log in
		v.m_table.setRowSelectionInterval(row("ann"), row("ann"));
		act("Delete", "Ok", null);
		assertEquals(-1, row("ann"));
		assertFalse(canLogin("ann", "7"));
	}

	@Test
	public void aUserWhoOwnsObjectsIsDroppedOnlyWithCascade() throws Exception {
		// H06: without the cascade box the server refuses, naming the reason; with it the user goes with her table
		v.m_tableModel.createUser("dora", "Resource", "pw", null);
		Statement st = c.createStatement();
		st.executeUpdate("create table \"dora\".\"T1\" (A int)");
		st.close();
		v.m_table.setRowSelectionInterval(row("dora"), row("dora"));
		act("Delete", "Ok", null);
		assertTrue(TestDb.sawDialog("User dora owns objects"));
		// Refused by the server, the user stays in the list.
		assertTrue(row("dora") >= 0);
		v.m_tableModel.deleteUser("dora", true);
		assertEquals(-1, row("dora"));
	}

	@Test
	public void rightsAndGroupInTheGrid() throws Exception {
		// H04, H05
		v.m_tableModel.createUser("bob", "Connect", "pw", null);
		v.m_tableModel.setValueAt("DBA", row("bob"), UserTableModel.RIGHTS_COLUMN);
		assertEquals("DBA", v.m_tableModel.getValueAt(row("bob"), UserTableModel.RIGHTS_COLUMN));
		v.m_tableModel.setValueAt("Connect", row("bob"), UserTableModel.RIGHTS_COLUMN);
		assertEquals("Connect", v.m_tableModel.getValueAt(row("bob"), UserTableModel.RIGHTS_COLUMN));
		v.m_tableModel.setValueAt("G1", row("bob"), UserTableModel.GROUP_COLUMN);
		assertEquals("G1", v.m_tableModel.getValueAt(row("bob"), UserTableModel.GROUP_COLUMN));
		// a Disconnected user cannot log in, and OK in its unchanged properties is no error
		v.m_tableModel.setValueAt("Disconnected", row("bob"), UserTableModel.RIGHTS_COLUMN);
		assertFalse(canLogin("bob", "pw"));
		// The number of dialogs seen so far, to count those the properties OK brings.
		int seen = TestDb.m_dialogs.size();
		v.m_table.setRowSelectionInterval(row("bob"), row("bob"));
		act("Properties", "Ok", null);
		assertEquals("Disconnected", v.m_tableModel.getValueAt(row("bob"), UserTableModel.RIGHTS_COLUMN));
		// Exactly one more dialog; on failure the message lists the new ones.
		assertEquals(TestDb.m_dialogs.subList(seen, TestDb.m_dialogs.size()).toString(), seen + 1, TestDb.m_dialogs.size());
	}

	@Test
	public void wrongConfirmationIsRefusedByTheDialog() throws Exception {
		CreateUserDlg d = new CreateUserDlg(null, "Create new user", c, null);
		d.m_UserName.setText("carl");
		d.m_UserPwd.setText("one");
		d.m_UserPwdConfirm.setText("two");
		d.actionPerformed(new ActionEvent(d, 0, "Ok"));
		assertFalse(d.m_ok);
		// The expected text is the dialog's message exactly as the dialog spells it.
		assertTrue(TestDb.sawDialog("Passwords are't equal."));
		d.dispose();
	}
}
