/*
 * Sets up a server with a comments table, a user u1 with Connect, a role R1 and a table T. It then
 * ticks and unticks privilege cells on a table window's Access page and reads the grants back from
 * the table description. A second test checks that a Connect user may grant only on its own tables
 * and that grants end when a table is dropped.
 */
package DradeLio.table;

import static org.junit.Assert.*;

import java.sql.SQLException;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.reader.table.TableDesc;
import DradeLio.sql.DradeLioConnection;

/** E01: table privileges ticked on the Access page of a table's window and read back from message 1001. */
public class AccessJobsTest {
	/**
	 * Shared by both tests and set once in setUp.
	 */
	static DradeLioConnection c;
	static Statement st;

	@BeforeClass
	public static void setUp() throws Exception {
		TestDb.closeDialogs();
		c = TestDb.connect("access");
		st = c.createStatement();
		// what DbNode does on the first connection
		st.executeUpdate("create table $$$COMMENTS ( TABLE_ID int primary key, COMMENTS char(240)) MAXROW 1;");
		st.executeUpdate("grant all on $$$COMMENTS to public;");
		st.executeUpdate("create public synonym $$$COMMENTS for \"SYSTEM\".\"$$$COMMENTS\" ;");
		// u1 and R1 become subjects on the Access page alongside PUBLIC.
		st.executeUpdate("CREATE USER \"u1\" IDENTIFIED BY 'p' ;");
		st.executeUpdate("GRANT Connect TO \"u1\" ");
		st.executeUpdate("CREATE ROLE \"R1\" ");
		st.executeUpdate("create table \"SYSTEM\".\"T\" (\"N\" int)");
	}
	/**
	 * Linear search of column 0 for the subject name; -1 when it is not listed.
	 */
	static int row(AccessTableModel m, String subject) {
		for(int i = 0; i < m.getRowCount(); i++) if(subject.equals(m.getValueAt(i, 0))) return i;
		return -1;
	}
	/**
	 * Flags come back in the order Select, Insert, Update, Delete, Alter, Index; null when the
	 * subject has no entry.
	 */
	static boolean[] perm(TableDesc d, String subject) {
		for(int i = 0; i < d.SubjectCount; i++)
			if(d.perm[i].UserName.equals(subject))
				return new boolean[]{d.perm[i].Select, d.perm[i].Insert, d.perm[i].Update, d.perm[i].Delete, d.perm[i].Alter, d.perm[i].Index};
		return null;
	}

	@Test
	public void tickAndUntick() throws Exception {
		TablePropWindow w = new TablePropWindow(c, "SYSTEM", "T", null, false);
		AccessNode node = (AccessNode)TableWindowTest.node(w, AccessNode.class, 0);
		assertTrue(node.Select());
		AccessTableModel m = (AccessTableModel)TestDb.table(node.getViewer()).getModel();
		assertEquals("ROLE", m.getValueAt(row(m, "R1"), 1));
		// Grid column = flag index + 2: column 2 is Select, so column 6 (index 4) is Alter and
		// column 7 (index 5) is Index, as the asserts below expect.
		m.setValueAt(Boolean.TRUE, row(m, "u1"), 2);
		m.setValueAt(Boolean.TRUE, row(m, "R1"), 6);
		m.setValueAt(Boolean.TRUE, row(m, "PUBLIC"), 7);
		TableDesc d = c.getTableDesc("SYSTEM", "T");
		assertArrayEquals(new boolean[]{true, false, false, false, false, false}, perm(d, "u1"));
		assertArrayEquals(new boolean[]{false, false, false, false, true, false}, perm(d, "R1"));
		assertTrue(d.PublicPermission.Index && !d.PublicPermission.Select);
		m.setValueAt(Boolean.FALSE, row(m, "u1"), 2);
		assertFalse(perm(c.getTableDesc("SYSTEM", "T"), "u1")[0]);
		w.dispose();
	}

	@Test
	public void ownersGrantAndPrivilegesGoWithTheTable() throws Exception {
		st.executeUpdate("create table \"SYSTEM\".\"T2\" (\"N\" int)");
		st.executeUpdate("GRANT Update\ton \"SYSTEM\".\"T2\" TO\t\"u1\"");
		DradeLioConnection u1 = TestDb.connect("access", "u1", "p");
		Statement us = u1.createStatement();
		// u1 does not own T2, so this grant must raise SQLException.
		try {
			us.executeUpdate("GRANT Select\ton \"SYSTEM\".\"T2\" TO\tpublic;");
			fail("a Connect user granted on another's table");
		}
		catch(SQLException e) {
		}
		// On a table u1 owns, its grant to public goes through.
		us.executeUpdate("create table \"U\" (\"N\" int)");
		us.executeUpdate("GRANT Delete\ton \"u1\".\"U\" TO\tpublic;");
		assertTrue(c.getTableDesc("u1", "U").PublicPermission.Delete);
		u1.close();
		// T2 is recreated under the same name; the Update flag (index 2) u1 had must not carry
		// over.
		st.executeUpdate("drop table \"SYSTEM\".\"T2\"");
		st.executeUpdate("create table \"SYSTEM\".\"T2\" (\"N\" int)");
		assertFalse(perm(c.getTableDesc("SYSTEM", "T2"), "u1")[2]);
	}
}
