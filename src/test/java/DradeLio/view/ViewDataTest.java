package DradeLio.view;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.sql.Statement;

import javax.swing.tree.TreePath;

import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.sql.DradeLioConnection;
import DradeLio.table.EditableTable;

/**
 * The Data node of a view window (F04): a read-only grid of the view's rows.
 */
public class ViewDataTest {
	static EditableTable find(Component c) {
		if (c instanceof EditableTable)
			return (EditableTable)c;
		if (c instanceof Container)
			for (int i = 0; i < ((Container)c).getComponentCount(); i++) {
				EditableTable t = find(((Container)c).getComponent(i));
				if (t != null)
					return t;
			}
		return null;
	}

	@Test
	public void viewDataIsReadOnly() throws Exception {
		DradeLioConnection c = TestDb.connect("viewdata1");
		TestDb.closeDialogs();
		Statement st = c.createStatement();
		st.executeUpdate("create table \"SYSTEM\".\"E1\" (I int, S varchar(20))");
		st.executeUpdate("insert into \"SYSTEM\".\"E1\" values(1, 'one')");
		st.executeUpdate("create view \"SYSTEM\".\"V1\" as select * from \"SYSTEM\".\"E1\"");
		st.close();
		ViewPropWindow w = new ViewPropWindow(c, "SYSTEM", "V1", false);
		w.getTree().setSelectionPath(new TreePath(w.m_dataNode.getPath()));
		EditableTable table = find(w.m_dataNode.getViewer());
		assertEquals(1, table.getRowCount());
		assertEquals("one", String.valueOf(table.getValueAt(0, 1)));
		assertFalse(table.isCellEditable(0, 1));
	}
}
