package DradeLio.world.audit;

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
import DradeLio.world.eventlog.EventLogTableModel;

/** J11-J15: audit settings and events through the audit viewer and its properties dialog, and the event log. */
public class AuditJobsTest {
	static DradeLioConnection c;
	static Explorer e;
	static AuditViewer v;

	@BeforeClass
	public static void setUp() throws Exception {
		TestDb.closeDialogs();
		c = TestDb.connect("auditjobs");
		exec("create table $$$COMMENTS ( TABLE_ID int primary key, COMMENTS char(240)) MAXROW 1;");
		// The comments table is made and given a public synonym here, with no grant.
		exec("create public synonym $$$COMMENTS for \"SYSTEM\".\"$$$COMMENTS\" ;");
		exec("create table \"SYSTEM\".\"AT\" (\"N\" int)");
		e = new Explorer("test");
		DradeLio.world.RootNode root = new DradeLio.world.RootNode(e);
		AuditNode n = new AuditNode(e, c);
		root.add(n);
		// The explorer is built before Select, so the audit viewer has a window to live in.
		e.Create(root, 600, 420);
		assertTrue(n.Select());
		v = (AuditViewer)n.getViewer();
		// J14: audit started from the properties dialog, with a records limit
		AuditPropertiesDlg d = new AuditPropertiesDlg(e, c);
		d.cbAudit.setSelected(true);
		d.tfLogSizeEdit.setText("500");
		// Ok is given to the dialog directly; it starts the audit.
		d.actionPerformed(new ActionEvent(d, 0, "Ok"));
		assertTrue(SqlUtils.isAuditStart(c));
		// Element 2 of the audit settings is the records limit, as text.
		assertEquals("500", SqlUtils.getAuditProps(c).elementAt(2));
	}
	static void exec(String sql) throws Exception {
		Statement st = c.createStatement();
		st.executeUpdate(sql);
		st.close();
	}
	static void act(String cmd) {
		v.actionPerformed(new ActionEvent(v, 0, cmd));
	}
	/** J12: a new event row filled in (event, object, user, frequency, when success) and saved. */
	static void add(String event, String object, String user, String freq, boolean success) {
		act(AuditNode.actCreate);
		JTable t = v.m_table;
		int r = t.getSelectedRow();
		t.setValueAt(event, r, 0);
		t.setValueAt(object, r, 2);
		t.setValueAt(user, r, 3);
		t.setValueAt(freq, r, 4);
		t.setValueAt(Boolean.valueOf(success), r, 5);
		act(AuditNode.actUpdate);
	}
	/** The grid row of an event on an object for a user, or -1. */
	static int row(String event, String object, String user) {
		JTable t = v.m_table;
		for(int i = 0; i < t.getRowCount(); i++)
			if(event.equals(t.getValueAt(i, 0)) && object.equals(t.getValueAt(i, 2)) && user.equals(t.getValueAt(i, 3))) return i;
		return -1;
	}
	/** Event log rows (J15) of an event on an object, with their results. */
	static String log(String event, String object) throws Exception {
		EventLogTableModel m = new EventLogTableModel(null, c);
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < m.getRowCount(); i++)
			if(event.equals(m.getValueAt(i, 2)) && String.valueOf(object).equals(String.valueOf(m.getValueAt(i, 3))))
				sb.append(m.getValueAt(i, 1)).append(':').append(m.getValueAt(i, 4)).append(' ');
		return sb.toString().trim();
	}

	@Test
	public void anAuditedTableEventIsListedLoggedAndDeleted() throws Exception {
		// J12, J11: Insert on one table, always
		add("Insert", "\"SYSTEM\".\"AT\"", null, "always", true);
		// The null user is listed as "".
		int r = row("Insert", "\"SYSTEM\".\"AT\"", "");
		assertTrue(r >= 0);
		assertEquals("always", v.m_table.getValueAt(r, 4));
		// Column 1 is the enabled flag; a new event is enabled.
		assertEquals(Boolean.TRUE, v.m_table.getValueAt(r, 1));
		// J15: the statements the event covers add rows to the log
		exec("insert into \"SYSTEM\".\"AT\" values(1)");
		exec("insert into \"SYSTEM\".\"AT\" values(2)");
		assertEquals("SYSTEM:0 SYSTEM:0", log("Insert", "SYSTEM.AT"));
		// J13: the event deleted after the confirmation
		v.m_table.setRowSelectionInterval(r, r);
		// The delete asks for confirmation; press answers it with Yes.
		TestDb.press("Yes", null, new Runnable() { public void run() { act(AuditNode.actDelete); } });
		assertEquals(-1, row("Insert", "\"SYSTEM\".\"AT\"", ""));
		exec("insert into \"SYSTEM\".\"AT\" values(3)");
		// After the delete, the third insert adds no row: the log still shows two.
		assertEquals("SYSTEM:0 SYSTEM:0", log("Insert", "SYSTEM.AT"));
	}

	@Test
	public void eachKindOfEventIsListedAsSaved() throws Exception {
		// J12, J11: database-wide (a byte of its own, a bit of a shared one), a user's, a user's on a table, a table's disabled
		exec("create table \"SYSTEM\".\"AT2\" (\"N\" int)");
		add("Create table", null, null, "one by SQL operation", false);
		add("Audit stop", null, null, null, true);
		add("Delete", null, "SYSTEM", "one by session", true);
		add("Update", "\"SYSTEM\".\"AT2\"", "SYSTEM", "always", true);
		// Built by hand, so that column 1, enabled, can be unticked.
		act(AuditNode.actCreate);
		v.m_table.setValueAt("Delete", v.m_table.getSelectedRow(), 0);
		v.m_table.setValueAt(Boolean.FALSE, v.m_table.getSelectedRow(), 1);
		v.m_table.setValueAt("\"SYSTEM\".\"AT2\"", v.m_table.getSelectedRow(), 2);
		act(AuditNode.actUpdate);
		int r = row("Create table", "", "");
		assertEquals("one by SQL operation", v.m_table.getValueAt(r, 4));
		assertEquals(Boolean.FALSE, v.m_table.getValueAt(r, 5));
		assertTrue(row("Audit stop", "", "") >= 0);
		assertTrue(row("Delete", "", "SYSTEM") >= 0);
		assertTrue(row("Update", "\"SYSTEM\".\"AT2\"", "SYSTEM") >= 0);
		assertEquals(Boolean.FALSE, v.m_table.getValueAt(row("Delete", "\"SYSTEM\".\"AT2\"", ""), 1));
	}
}
