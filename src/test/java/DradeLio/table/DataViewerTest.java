package DradeLio.table;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JLabel;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.explorer.DefaultNode;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.swing.editors.BinaryObjectEditor;

/**
 * The Data node of a table window (E02-E07): its DataViewer over an EditableTable, opened as
 * the window opens it.
 */
public class DataViewerTest {
	static DradeLioConnection c;

	@BeforeClass
	public static void setUp() throws Exception {
		c = TestDb.connect("data1");
		TestDb.closeDialogs();
		exec("create table \"SYSTEM\".\"E1\" (I int, S varchar(20))");
		exec("insert into \"SYSTEM\".\"E1\" values(1, 'one')");
		exec("insert into \"SYSTEM\".\"E1\" values(2, 'two')");
	}

	static void exec(String sql) throws Exception {
		Statement st = c.createStatement();
		st.executeUpdate(sql);
		st.close();
	}

	static String column(String sql) throws Exception {
		Statement st = c.createStatement();
		ResultSet rs = st.executeQuery(sql);
		StringBuffer sb = new StringBuffer();
		while (rs.next())
			sb.append(rs.getString(1)).append(";");
		st.close();
		return sb.toString();
	}

	/** Opens the table's window and selects its Data node in the tree. */
	static DataViewer open(String table) throws Exception {
		TablePropWindow w = new TablePropWindow(c, "SYSTEM", table, null, false);
		return (DataViewer)select(w, DataNode.class).getViewer();
	}

	static DefaultNode select(Explorer w, Class nodeClass) {
		DefaultNode root = w.getRoot();
		for (int i = 0; i < root.getChildCount(); i++)
			if (nodeClass.isInstance(root.getChildAt(i))) {
				DefaultNode node = (DefaultNode)root.getChildAt(i);
				w.getTree().setSelectionPath(new TreePath(node.getPath()));
				return node;
			}
		return null;
	}

	@Test
	public void browse() throws Exception {
		DataViewer v = open("E1");
		assertEquals(2, v.m_table.getRowCount());
		assertEquals("one", String.valueOf(v.m_table.getValueAt(0, 1)));
		// BLOB and BYTES cells open the binary viewers, NULLs show as NULL
		assertTrue(v.m_table.getDefaultEditor(InputStream.class) instanceof BinaryObjectEditor);
		assertTrue(v.m_table.getDefaultEditor(byte[].class) instanceof BinaryObjectEditor);
		assertEquals("NULL", ((JLabel)v.m_table.getDefaultRenderer(String.class)
			.getTableCellRendererComponent(v.m_table, null, false, false, 0, 1)).getText());
	}

	@Test
	public void editInsertSetNullDelete() throws Exception {
		exec("create table \"SYSTEM\".\"E2\" (I int, S varchar(20))");
		exec("insert into \"SYSTEM\".\"E2\" values(1, 'one')");
		DataViewer v = open("E2");
		v.m_table.setValueAt("uno", 0, 1);
		assertEquals("uno;", column("select S from \"SYSTEM\".\"E2\""));
		v.OnInsertRow();
		assertEquals("2", column("select count(*) from \"SYSTEM\".\"E2\"").replace(";", ""));
		v.m_table.setRowSelectionInterval(0, 0);
		v.m_table.setColumnSelectionInterval(1, 1);
		v.OnSetNull();
		assertEquals("null;null;", column("select S from \"SYSTEM\".\"E2\""));
		v.m_table.setRowSelectionInterval(0, 0);
		v.OnDeleteRow();
		assertEquals("1", column("select count(*) from \"SYSTEM\".\"E2\"").replace(";", ""));
	}
}
