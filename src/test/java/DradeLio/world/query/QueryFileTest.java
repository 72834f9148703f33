package DradeLio.world.query;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;

/** G10, G11: a query tab's text saved to a .sql file and opened again, through the file chooser. */
public class QueryFileTest {
	@Test
	public void saveAddsTheExtensionAndOpenReadsItBack() throws Exception {
		TestDb.closeDialogs();
		DradeLioConnection c = TestDb.connect("queryfile");
		Explorer e = new Explorer("test");
		DradeLio.world.RootNode root = new DradeLio.world.RootNode(e);
		QueryNode n = new QueryNode(e, c);
		root.add(n);
		e.Create(root, 600, 420);
		assertTrue(n.Select());
		QueryViewer viewer = (QueryViewer)n.getViewer();
		QueryEditor q = viewer.m_editor[0];
		File dir = Files.createTempDirectory("query").toFile();
		try {
			// the chooser gets the name typed in and its approve button pressed
			TestDb.m_fill = new File(dir, "q").getPath();
			TestDb.m_press = "Save";
			q.getTextArea().setText("select 1 from \"SYSTEM\".\"$$$USR\"");
			assertTrue(q.OnSave());
			assertEquals("select 1 from \"SYSTEM\".\"$$$USR\"",
				new String(Files.readAllBytes(new File(dir, "q.sql").toPath())));
			q.getTextArea().setText("");
			TestDb.m_fill = new File(dir, "q.sql").getPath();
			TestDb.m_press = "Open";
			q.OnOpen();
			assertEquals("select 1 from \"SYSTEM\".\"$$$USR\"", q.getTextArea().getText());
		}
		finally {
			TestDb.m_fill = null;
			TestDb.m_press = null;
		}
	}
}
