package DradeLio.world.role;

import static org.junit.Assert.*;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.sql.Statement;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.MaskItem;
import DradeLio.world.RootNode;

/** H14-H18: roles listed, created, nominated, given to several users and dropped as the Roles node does it. */
public class RoleJobsTest {
	static DradeLioConnection c;
	static RoleViewer v;
	static Statement st;

	@BeforeClass
	public static void setUp() throws Exception {
		TestDb.closeDialogs();
		c = TestDb.connect("roles");
		st = c.createStatement();
		// u1 has a password and Connect, while u2 is a bare user; both appear in the users list
		// the masks index.
		st.executeUpdate("CREATE USER \"u1\" IDENTIFIED BY 'p' ;");
		st.executeUpdate("GRANT Connect TO \"u1\" IDENTIFIED BY 'p' ");
		st.executeUpdate("CREATE USER \"u2\" ;");
		Explorer e = new Explorer("test");
		RootNode root = new RootNode(e);
		RoleNode n = new RoleNode(e, c);
		root.add(n);
		e.Create(root, 600, 420);
		assertTrue(n.Select());
		v = (RoleViewer)n.getViewer();
	}
	static void act(final String action, String fill) {
		TestDb.press("Ok", fill, new Runnable() { public void run() { v.actionPerformed(new ActionEvent(v, 0, action)); } });
	}
	static int row(String role) {
		for(int i = 0; i < v.m_table.getRowCount(); i++) if(role.equals(v.m_table.getValueAt(i, 0))) return i;
		return -1;
	}
	/** Runs the action with the user picked in the dialog as it opens (the closer presses Ok too; either order ends it). */
	static void nominate(int row, String action, final String user) {
		// The listener is registered before the action runs, so it sees the dialog's
		// WINDOW_OPENED, picks the user and presses Ok from inside that event.
		AWTEventListener l = new AWTEventListener() {
			public void eventDispatched(AWTEvent ev) {
				if(ev.getID() == WindowEvent.WINDOW_OPENED && ev.getSource() instanceof NominateRoleDlg){
					NominateRoleDlg d = (NominateRoleDlg)ev.getSource();
					d.m_users.setSelectedItem(user);
					d.actionPerformed(new ActionEvent(d, 0, "Ok"));
				}
			}
		};
		Toolkit.getDefaultToolkit().addAWTEventListener(l, AWTEvent.WINDOW_EVENT_MASK);
		try {
			v.m_table.setRowSelectionInterval(row, row);
			act(action, null);
		}
		finally {
			// The listener is removed in finally, so a failing action cannot leave it answering
			// dialogs in later tests.
			Toolkit.getDefaultToolkit().removeAWTEventListener(l);
		}
	}
	/** The users column of a role: the names whose bits are set. */
	static Vector members(String role) throws Exception {
		Vector users = SqlUtils.getUsers(c, true), r = new Vector();
		byte[] mask = SqlUtils.getRoleUsers(c, role, users);
		// User i maps to bit i % 8 of byte i / 8, low bit first; for example index 10 is bit 2
		// (value 4) of mask[1].
		for(int i = 0; i < users.size(); i++) if((mask[i / 8] & (1 << (i % 8))) != 0) r.addElement(users.elementAt(i));
		return r;
	}

	@Test
	public void createNominateAssignAndDrop() throws Exception {
		// H15, H14
		act("Create new", "CLERK");
		int r = row("CLERK");
		assertTrue(r >= 0);
		// H17: the user picked in the Nominate / Denominate dialog when it opens
		nominate(r, "Nominate", "u1");
		assertEquals("[u1]", members("CLERK").toString());
		// H18: the grid's mask of the users column with PUBLIC and u2 ticked, u1 unticked
		Vector users = SqlUtils.getUsers(c, true);
		// The mask is cloned so the grid's own array is not changed in place; the change reaches
		// the model only through setValueAt.
		byte[] mask = ((byte[])((MaskItem)v.m_tableModel.getValueAt(r, 1)).getObject()).clone();
		int u1 = users.indexOf("u1"), u2 = users.indexOf("u2");
		// Bit 0 of byte 0 is user index 0, which the expected [PUBLIC, u2] shows to be PUBLIC.
		mask[0] |= 1;
		mask[u2 / 8] |= 1 << (u2 % 8);
		mask[u1 / 8] &= ~(1 << (u1 % 8));
		v.m_tableModel.setValueAt(new MaskItem(mask, false), r, 1);
		assertEquals("[PUBLIC, u2]", members("CLERK").toString());
		// Denominating u2 leaves only the PUBLIC bit set.
		nominate(r, "Denominate", "u2");
		assertEquals("[PUBLIC]", members("CLERK").toString());
		// H16
		v.m_table.setRowSelectionInterval(row("CLERK"), row("CLERK"));
		act("Delete", null);
		assertEquals(-1, row("CLERK"));
	}
}
