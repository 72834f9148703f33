package DradeLio.sql;

import static org.junit.Assert.*;

import java.sql.SQLException;

import org.junit.Test;

import DradeLio.TestDb;

/** Issue 2's done criteria: the driver connects as DbNode.OnConnect does and refuses a wrong password. */
public class DriverTest {
	static final String NODE = "driver";

	@Test
	public void connectsAndReadsTheDemoLicence() throws Exception {
		DradeLioConnection c = TestDb.connect(NODE);
		assertEquals(0x06, c.GetDBDesc().WReserv1);
		assertEquals("\"SYSTEM\"", ((jdbc.LinJdbc.DBConnect)c.m_connection).UserName);
		c.close();
	}

	@Test
	public void refusesAWrongPassword() throws Exception {
		try {
			TestDb.connect(NODE, "SYSTEM", "WRONG");
			fail("a wrong password was taken");
		}
		catch(SQLException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("password") >= 0);
		}
	}
}
