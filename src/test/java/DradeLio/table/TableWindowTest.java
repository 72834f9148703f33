/*
 * Creates a master table M and a detail table D with an index, a cascading foreign key, a public
 * grant and a synonym, then opens each table's property window. It selects every page node and
 * checks that it fills from the server: row counts come from each viewer's table, and key facts
 * come from the window's table description. The Other page also gets a comment written and read
 * back.
 */
package DradeLio.table;

import static org.junit.Assert.*;

import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.explorer.DefaultNode;
import DradeLio.sql.DradeLioConnection;

/** C08, D01: a table's properties window, every page read from the server. */
public class TableWindowTest {
	/**
	 * Set once in setUp and used by the single test.
	 */
	static DradeLioConnection c;

	@BeforeClass
	public static void setUp() throws Exception {
		TestDb.closeDialogs();
		c = TestDb.connect("tablewin");
		Statement st = c.createStatement();
		// what DbNode does on the first connection
		st.executeUpdate("create table $$$COMMENTS ( TABLE_ID int primary key, COMMENTS char(240)) MAXROW 1;");
		st.executeUpdate("grant all on $$$COMMENTS to public;");
		st.executeUpdate("create public synonym $$$COMMENTS for \"SYSTEM\".\"$$$COMMENTS\" ;");
		// Each object created here feeds one page: M's default and key, D's index and foreign key,
		// the grant and the synonym.
		st.executeUpdate("create table \"SYSTEM\".\"M\" (\"ID\" int primary key, \"NAME\" varchar(20) default 'none')");
		st.executeUpdate("insert into \"SYSTEM\".\"M\"(\"ID\") values(1)");
		st.executeUpdate("create table \"SYSTEM\".\"D\" (\"K\" int not null, \"M_ID\" int)");
		st.executeUpdate("CREATE INDEX \"D_K\" ON \"SYSTEM\".\"D\"(\"K\")");
		st.executeUpdate("ALTER TABLE \"SYSTEM\".\"D\" ADD FOREIGN KEY (\"M_ID\") REFERENCES \"SYSTEM\".\"M\"(\"ID\") ON UPDATE no action ON DELETE cascade");
		st.executeUpdate("GRANT Select\ton \"SYSTEM\".\"M\" TO\tpublic;");
		st.executeUpdate("create synonym \"MS\" for \"SYSTEM\".\"M\"");
		st.close();
	}
	/** The page node of a class in the window's tree (the second of the class for n = 1). */
	static DefaultNode node(TablePropWindow w, Class k, int n) {
		javax.swing.tree.TreeNode root = (javax.swing.tree.TreeNode)w.getTree().getModel().getRoot();
		for(int i = 0; i < root.getChildCount(); i++)
			if(k.isInstance(root.getChildAt(i)) && n-- == 0) return (DefaultNode)root.getChildAt(i);
		return null;
	}
	static int rows(DefaultNode n) {
		// Fails with the node's class name if Select returns false.
		assertTrue(n.getClass().getName(), n.Select());
		return TestDb.table(n.getViewer()).getRowCount();
	}

	@Test
	public void everyPageIsFilled() throws Exception {
		TablePropWindow w = new TablePropWindow(c, "SYSTEM", "M", null, false);
		// M has two columns, ID and NAME.
		assertEquals(2, rows(node(w, ColumnNode.class, 0)));
		assertEquals("none", ((DradeLio.reader.table.ColumnDesc)w.getTableProp().columns.elementAt(1)).ColDefault);
		assertTrue(((DradeLio.reader.table.ColumnDesc)w.getTableProp().columns.elementAt(0)).PK);
		// The count is 1 because of D's foreign key into M.
		assertEquals(1, w.getTableProp().ReferenceCount);
		assertTrue(rows(node(w, AccessNode.class, 0)) >= 1);
		assertTrue(w.getTableProp().PublicPermission.Select);
		assertEquals(1, w.getTableProp().SynonymCount);
		// the Other page: row counts, and a comment written there reads back
		DefaultNode other = node(w, OtherNode.class, 0);
		assertTrue(other.Select());
		OtherViewer v = (OtherViewer)other.getViewer();
		// M holds the single row inserted in setUp.
		assertEquals(1, ((Number)v.m_RowCount.getValue()).intValue());
		v.m_Comments.setText("master rows");
		// OnUpdate writes the comment and refresh rereads it, so the assert shows the server's
		// copy.
		v.OnUpdate();
		v.refresh();
		assertEquals("master rows", v.m_Comments.getText());
		assertTrue(node(w, TriggerNode.class, 0).Select());
		assertEquals(1, rows(node(w, DataNode.class, 0)));
		w.dispose();
		// The reference and index pages are read on D, which owns the foreign key and the index
		// D_K.
		w = new TablePropWindow(c, "SYSTEM", "D", null, false);
		assertEquals(1, rows(node(w, ReferenceNode.class, 0)));
		assertTrue(rows(node(w, IndexesNode.class, 0)) >= 1);
		w.dispose();
	}
}
