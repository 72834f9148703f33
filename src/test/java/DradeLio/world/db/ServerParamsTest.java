package DradeLio.world.db;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.explorer.Explorer;
import DradeLio.sql.SqlUtils;
import DradeLio.world.RootNode;
import DradeLio.world.server.ServerNode;

/** B07: the database parameters edited from the connected server node. */
public class ServerParamsTest {
	/** Edit on the server node, the dialog's number field given the text and Ok pressed; waits for the reread value. */
	static Vector edit(ServerNode s, String limit, Object expected) throws Exception {
		TestDb.m_fill = limit;
		TestDb.m_press = "Ok";
		try {
			s.OnEdit();
			Vector p = null;
			for(int i = 0; i < 50; i++){
				Thread.sleep(100);
				p = SqlUtils.getDatabaseParameters(s.m_dbNode.m_connect);
				if(p.elementAt(0).equals(expected)) break;
			}
			return p;
		}
		finally {
			TestDb.m_fill = null;
			TestDb.m_press = null;
		}
	}

	@Test
	public void recordLimitChangesAndTheCharsetIsKept() throws Exception {
		Class.forName("jdbc.LinJdbc.LinterDriver").newInstance();
		TestDb.closeDialogs();
		Explorer e = new Explorer("test");
		// as MainWindow does on start
		DradeLio.Common.m_mainWindow = e;
		DradeLio.awt.ImageContainer.initialize(null);
		RootNode root = new RootNode(e);
		ServerNode s = new ServerNode(e, "localhost", "1070", "params");
		s.setExplorer(e);
		s.m_dbNode = new DbNode(e, s.m_url, "Database", s);
		root.add(s);
		e.Create(root, 600, 420);
		// what the connect dialog leaves
		s.m_dbNode.m_userName = "SYSTEM";
		s.m_dbNode.inf.put("user", "\"SYSTEM\"");
		s.m_dbNode.inf.put("password", "\"MANAGER\"");
		s.m_dbNode.inf.put("mode", "0");
		s.m_dbNode.inf.put("encoding", "Cp1251");
		s.m_dbNode.OnConnect(true);
		assertEquals("CP1251", SqlUtils.getDatabaseParameters(s.m_dbNode.m_connect).elementAt(1));
		assertTrue(SqlUtils.getCharsetList(s.m_dbNode.m_connect).contains("KOI8-R"));
		// what the dialog sends for another encoding
		SqlUtils.executeQuery(s.m_dbNode.m_connect, "SET DATABASE NAMES KOI8-R");
		Vector p = edit(s, "8000", Integer.valueOf(8000));
		assertEquals(Integer.valueOf(8000), p.elementAt(0));
		assertEquals("KOI8-R", p.elementAt(1));
		assertTrue(TestDb.sawDialog("Database parameters: Record size limit:"));
		// a limit the server refuses is dropped silently, the old one stays
		p = edit(s, "70000", Integer.valueOf(70000));
		assertEquals(Integer.valueOf(8000), p.elementAt(0));
	}
}
