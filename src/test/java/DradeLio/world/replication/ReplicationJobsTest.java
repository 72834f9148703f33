/*
 * Drives the replication viewer through its action commands on a database prepared once in setUp.
 * That database holds the comments table, its public synonym, tables RT and RT2, and an explorer
 * whose replication node's viewer is kept in a static field. act runs a command inside
 * TestDb.press, with the button to press and the text to fill. add creates a rule row, fills
 * columns 1 to 5 with name, table, server, user and target, then saves it. Both tests share the
 * connection and viewer, so rules and server nodes made in one stay for the other.
 */
package DradeLio.world.replication;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.sql.Statement;

import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;

/** J01-J05: server nodes and replication rules through the replication viewer's actions. */
public class ReplicationJobsTest {
	static DradeLioConnection c;
	static ReplicationViewer v;

	@BeforeClass
	public static void setUp() throws Exception {
		TestDb.closeDialogs();
		c = TestDb.connect("repljobs");
		exec("create table $$$COMMENTS ( TABLE_ID int primary key, COMMENTS char(240)) MAXROW 1;");
		exec("create public synonym $$$COMMENTS for \"SYSTEM\".\"$$$COMMENTS\" ;");
		exec("create table \"SYSTEM\".\"RT\" (\"N\" int)");
		exec("create table \"SYSTEM\".\"RT2\" (\"N\" int)");
		Explorer e = new Explorer("test");
		DradeLio.world.RootNode root = new DradeLio.world.RootNode(e);
		ReplicationNode n = new ReplicationNode(e, c);
		root.add(n);
		e.Create(root, 600, 420);
		assertTrue(n.Select());
		v = (ReplicationViewer)n.getViewer();
	}
	static void exec(String sql) throws Exception {
		Statement st = c.createStatement();
		st.executeUpdate(sql);
		// Each statement is closed right after its update, since exec makes a new one per call.
		st.close();
	}
	static void act(final String cmd, String press, String fill) {
		TestDb.press(press, fill, new Runnable() { public void run() { v.actionPerformed(new ActionEvent(v, 0, cmd)); } });
	}
	/** J02: a new rule row filled in and saved. */
	static void add(String name, String table, String server, String user, String to) {
		act("Create new replication", null, null);
		JTable t = v.m_table;
		// The new rule is taken to be the selected row, so the create command must leave its row
		// selected.
		int r = t.getSelectedRow();
		t.setValueAt(name, r, 1);
		t.setValueAt(table, r, 2);
		t.setValueAt(server, r, 3);
		t.setValueAt(user, r, 4);
		t.setValueAt(to, r, 5);
		act("Save changes", null, null);
	}
	static int row(String name) {
		for(int i = 0; i < v.m_table.getRowCount(); i++) if(name.equals(v.m_table.getValueAt(i, 1))) return i;
		return -1;
	}

	@Test
	public void ruleMadeListedSwitchedAndDropped() throws Exception {
		// J05
		act("Create server node", "OK", "SRV1");
		// The server node typed into the dialog must then appear in the server list read from the
		// database.
		assertTrue(SqlUtils.getListServers(c).contains("SRV1"));
		// J02, J01
		add("R1", "\"SYSTEM\".\"RT\"", "SRV1", "U/pw", "RT_COPY");
		int r = row("R1");
		assertTrue(r >= 0);
		// Column 0 holds the rule's on/off flag, which a newly saved rule has set to TRUE.
		assertEquals(Boolean.TRUE, v.m_table.getValueAt(r, 0));
		assertEquals("\"SYSTEM\".\"RT\"|SRV1|U/pw|RT_COPY", v.m_table.getValueAt(r, 2) + "|" + v.m_table.getValueAt(r, 3) + "|"
			+ v.m_table.getValueAt(r, 4) + "|" + v.m_table.getValueAt(r, 5));
		// J04
		v.m_table.setValueAt(Boolean.FALSE, r, 0);
		// The flag written to column 0 is read back through a fresh lookup by name.
		assertEquals(Boolean.FALSE, v.m_table.getValueAt(row("R1"), 0));
		// J03
		v.m_table.setRowSelectionInterval(row("R1"), row("R1"));
		// "Yes" answers the confirmation that deleting a saved rule asks.
		act("Delete replication", "Yes", null);
		assertEquals(-1, row("R1"));
	}

	@Test
	public void aRefusedRuleStaysPendingAndGoesWithoutAQuestion() throws Exception {
		// J02: a rule on a node that is not there is refused, its row stays pending
		add("R2", "\"SYSTEM\".\"RT2\"", "NOSUCH", "U/pw", "X");
		// Saving a rule on an unknown server node shows a not-found message naming it, yet the row
		// stays listed.
		assertTrue(TestDb.sawDialog("NOSUCH\" not found"));
		assertTrue(row("R2") >= 0);
		// J03: a pending row goes without the question a saved rule asks
		act("Delete replication", null, null);
		// No button is given to press, and the pending row still goes.
		assertEquals(-1, row("R2"));
		// J02: a user given without a password gets an empty one
		act("Create server node", "OK", "SRV2");
		add("R2", "\"SYSTEM\".\"RT2\"", "SRV2", "U", "X");
		// A user typed without "/" is saved with an empty password after the slash.
		assertEquals("U/", v.m_table.getValueAt(row("R2"), 4));
	}
}
