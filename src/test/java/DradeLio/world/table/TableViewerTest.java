/*
 * Selects SC1 in the Tables grid and fires the Scheme... action, with the TestDb hooks answering
 * the save chooser with a path and the Save button. It then checks that the written file starts
 * with SC1's CREATE TABLE and holds its primary key.
 */
package DradeLio.world.table;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;

/** C11: a table's scheme written to a .sql file from the Tables node, through the file chooser. */
public class TableViewerTest {
	@Test
	public void schemeGoesToASqlFile() throws Exception {
		TestDb.closeDialogs();
		DradeLioConnection c = TestDb.connect("tableviewer");
		TablesTableModelTest.comments(c);
		Statement st = c.createStatement();
		st.executeUpdate("create table \"SYSTEM\".\"SC1\" (\"N\" int not null, \"S\" char(10), primary key(\"N\"))");
		st.close();
		Explorer e = new Explorer("test");
		DradeLio.world.RootNode root = new DradeLio.world.RootNode(e);
		TableNode n = new TableNode(e, c);
		root.add(n);
		e.Create(root, 600, 420);
		assertTrue(n.Select());
		TableViewer viewer = (TableViewer)n.getViewer();
		int row = -1;
		// The grid may be sorted, so each view row is mapped to its model row before its name is
		// read.
		for (int i = 0; i < viewer.m_table.getRowCount(); i++)
			if ("SC1".equals(viewer.m_tableModel.getTableName(viewer.m_tableModel.convertRowIndexToModel(i))))
				row = i;
		viewer.m_table.setRowSelectionInterval(row, row);
		File dir = Files.createTempDirectory("scheme").toFile();
		File file = new File(dir, "sc1.sql");
		try {
			// The chooser gets "sc1" with no extension while the test reads sc1.sql, so the job
			// must add the suffix itself.
			TestDb.m_fill = new File(dir, "sc1").getPath();
			TestDb.m_press = "Save";
			viewer.actionPerformed(new ActionEvent(viewer, 0, "Scheme..."));
			// the export runs later on the event thread; the file is empty until the stream closes
			for (int i = 0; i < 150 && file.length() == 0; i++) {
				SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
				Thread.sleep(100);
			}
		}
		finally {
			TestDb.m_fill = null;
			TestDb.m_press = null;
		}
		String text = new String(Files.readAllBytes(file.toPath()));
		assertTrue(text, text.startsWith("CREATE TABLE \"SYSTEM\".\"SC1\""));
		assertTrue(text, text.contains("PRIMARY KEY"));
	}
}
