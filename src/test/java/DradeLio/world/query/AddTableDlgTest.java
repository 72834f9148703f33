package DradeLio.world.query;

import static org.junit.Assert.assertTrue;

import javax.swing.JFrame;
import javax.swing.ListModel;

import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.FNTablesComboBoxModel;
import DradeLio.world.table.TablesTableModel;

public class AddTableDlgTest {
	/**
	 * The query's Add table list names every table as owner.table; the audit and replication
	 * editors get the quoted "owner"."table".
	 */
	@Test
	public void tablesGoByTheirFullNames() throws Exception {
		DradeLioConnection c = TestDb.connect("shellfn");
		// the table list reads the comments table the program makes on its first connect
		c.createStatement().executeUpdate("create table $$$COMMENTS (TABLE_ID int primary key, COMMENTS char(240))");
		c.createStatement().executeUpdate("create table FNT (ID int)");

		AddTableDlg dlg = new AddTableDlg(c, new JFrame(), "Add table", null);
		ListModel list = dlg.m_listTables.getModel();
		boolean found = false;
		for(int i = 0; i < list.getSize(); i++)
			if("SYSTEM.FNT".equals(list.getElementAt(i))) found = true;
		assertTrue(found);

		FNTablesComboBoxModel quoted = new FNTablesComboBoxModel(new TablesTableModel(null, c));
		found = false;
		for(int i = 0; i < quoted.getSize(); i++)
			if("\"SYSTEM\".\"FNT\"".equals(quoted.getElementAt(i))) found = true;
		assertTrue(found);
		dlg.dispose();

		// a listener handed in sees the Ok already taken
		final AddTableDlg[] picked = {null};
		final boolean[] ok = {false};
		picked[0] = new AddTableDlg(c, new JFrame(), "Add table", new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) { ok[0] = picked[0].m_ok; }
		});
		picked[0].getRootPane().getDefaultButton().doClick(0);
		assertTrue(ok[0]);
		c.close();
	}
}
