package DradeLio.sql;

import static org.junit.Assert.*;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.reader.db.DBDescription;
import DradeLio.reader.table.ColumnDesc;
import DradeLio.reader.table.TableDesc;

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

	@Test
	public void smoke() throws Exception {
		DradeLioConnection c = TestDb.connect(NODE);
		Statement st = c.createStatement();
		try { st.executeQuery("select * from $$$COMMENTS ;"); fail(); } catch(SQLException e) { assertEquals(2202, e.getErrorCode()); }
		st.executeUpdate("create table $$$COMMENTS ( TABLE_ID int primary key, COMMENTS char(240)) MAXROW 1;");
		st.executeUpdate("grant all on $$$COMMENTS to public;");
		st.executeUpdate("create public synonym $$$COMMENTS for \"SYSTEM\".\"$$$COMMENTS\" ;");
		st.executeUpdate("create table \"SYSTEM\".\"T1\" (\"A\" int primary key, \"B\" char(10) default 'x', \"C\" varchar(20))");
		st.executeUpdate("insert into \"SYSTEM\".\"T1\" values(1,'a','b')");
		ResultSet r = st.executeQuery("Select \"SYSTEM\".\"T1\".RowId, \"SYSTEM\".\"T1\".* from \"SYSTEM\".\"T1\"");
		assertEquals(1, ((jdbc.LinJdbc.ResultSetEx)r).getRowCount());
		r.next();
		assertEquals(Integer.valueOf(1), r.getObject(1));
		assertEquals("a", r.getString(3));
		TableDesc td = c.getTableDesc("SYSTEM", "T1");
		assertEquals(3, td.columns.size());
		System.out.println(((ColumnDesc)td.columns.elementAt(1)).ColDefault + " pk " + ((ColumnDesc)td.columns.elementAt(0)).PK);
		DBDescription d = c.getDBDescription();
		d.dump();
		r = st.executeQuery("Select GetLong( $$$S14, 86 ), GetLong( $$$S14, 90 ), GetLong( $$$S14, 94 ), COMMENTS From SYSTEM.$$$USR, SYSTEM.$$$SYSRL left join $$$COMMENTS on $$$S11=TABLE_ID Where $$$S12 = $$$S31 AND $$$S32 = 0 AND $$$S11 <> 0 and $$$S34='SYSTEM' and $$$S13='T1'");
		assertTrue(r.next());
		System.out.println(r.getInt(1) + " " + r.getInt(2) + " " + r.getInt(3));
		System.out.println(c.nativeSQL("select cast(1) as smallint, cast '' as char(LINTER_NAME_LENGTH), CAST(x AS INT), cast GetBits(GetLong($$$s24,60),0,12,1) as int as \"D\" from t where rowid=1"));
		c.close();
	}
}
