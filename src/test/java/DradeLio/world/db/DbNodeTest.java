package DradeLio.world.db;

import static org.junit.Assert.*;

import java.sql.SQLException;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.world.RootNode;

/** B04, B05, B06, B09, B10: the database node's connect, bootstrap, description, disconnect and reconnect. */
public class DbNodeTest {
	static final String NODE = "dbnode";

	@BeforeClass
	public static void closer() throws Exception {
		// as MainWindow does on start
		Class.forName("jdbc.LinJdbc.LinterDriver").newInstance();
		TestDb.closeDialogs();
	}

	/** A database node in an explorer, connected as DbNode.OnConnect does with the dialog's answers. */
	static DbNode connect(String password) {
		Explorer e = new Explorer("test");
		RootNode root = new RootNode(e);
		DbNode n = new DbNode(e, "localhost:1070:" + NODE, "Database");
		root.add(n);
		e.Create(root, 600, 420);
		n.inf.put("user", "\"SYSTEM\"");
		n.inf.put("password", "\"" + password + "\"");
		n.inf.put("mode", "0");
		n.inf.put("encoding", "Cp1251");
		n.OnConnect(true);
		return n;
	}

	@Test
	public void connectShowsTheDemoMessageAndTheNodes() throws Exception {
		DbNode n = connect("MANAGER");
		assertTrue(n.isConnected());
		assertTrue(TestDb.sawDialog("demo version is used. The license has expired."));
		assertEquals("SYSTEM", ((jdbc.LinJdbc.DBConnect)n.m_connect.m_connection).UserName);
		// 6.1: Charset and Translation are among the children
		assertEquals(19, n.getChildCount());
		// B05: the bootstrap made $$$COMMENTS, shared and public
		Statement st = TestDb.connect(NODE).createStatement();
		st.executeQuery("select * from $$$COMMENTS ;").close();
		// B06: the description grid
		DbTableViewer v = (DbTableViewer)n.getViewer();
		assertEquals(NODE, v.m_model.getValueAt(0, 1));
		assertEquals("6.1", v.m_model.getValueAt(1, 1));
		assertEquals("1", v.m_model.getValueAt(17, 1));
		// the label form of the description reads the server again on refresh
		DbViewer labels = new DbViewer(n.m_connect);
		String tables = labels.m_tableCount.getText();
		st.executeUpdate("create table DBVT (N int)");
		labels.refresh();
		assertEquals(Integer.parseInt(tables) + 1, Integer.parseInt(labels.m_tableCount.getText()));
		n.OnDisconnect();
	}

	@Test
	public void wrongPasswordIsRefused() {
		DbNode n = connect("NOT THE ONE");
		assertFalse(n.isConnected());
		assertTrue(TestDb.sawDialog("Wrong user name or password"));
	}

	@Test
	public void disconnectClosesAndRemovesTheNodes() throws Exception {
		DbNode n = connect("MANAGER");
		DradeLioConnection c = n.m_connect;
		n.OnDisconnect();
		assertFalse(n.isConnected());
		assertTrue(c.isClosed());
		assertEquals(0, n.getChildCount());
	}

	@Test
	public void lostConnectionIsReconnected() throws Exception {
		DbNode n = connect("MANAGER");
		final DradeLioConnection c = n.m_connect;
		c.m_connection.close();
		try {
			c.createStatement().executeQuery("select * from SYSTEM.$$$USR");
			fail("a closed connection ran a query");
		}
		catch(final SQLException e) {
			assertEquals(0, e.getErrorCode());
			TestDb.press("Yes", null, new Runnable() { public void run() { SqlUtils.handleException(c, null, e); } });
		}
		assertTrue(n.isConnected());
		assertNotSame(c, n.m_connect);
		n.OnDisconnect();
	}
}
