package DradeLio.trigger;

import static org.junit.Assert.*;

import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.reader.table.TableDesc;
import DradeLio.sql.DradeLioConnection;
import DradeLio.world.trigger.TrigNode;
import DradeLio.world.trigger.TrigViewer;
import DradeLio.world.trigger.TrigsTableModel;

/** F12-F16: triggers created, listed, edited, enabled and dropped as the program does it. */
public class TrigJobsTest {
	static DradeLioConnection c;
	static TrigViewer list;

	@BeforeClass
	public static void setUp() throws Exception {
		TestDb.closeDialogs();
		c = TestDb.connect("trigs");
		Statement st = c.createStatement();
		st.executeUpdate("create table \"SYSTEM\".\"TT\" (\"A\" int, \"B\" int, \"C\" char(4))");
		st.close();
		list = (TrigViewer)new TrigNode(null, c).CreateViewer();
	}
	static int find(TrigsTableModel m, String name) {
		for(int i = 0; i < m.getRowCount(); i++) if(m.getTrigName(i).equals(name)) return i;
		return -1;
	}
	/** The SQL page of a trigger's window, with the text typed in and Update pressed. */
	static TrigPropWindow save(String name, int rowId, boolean created, String text) throws Exception {
		TrigPropWindow w = new TrigPropWindow(list, c, "SYSTEM", name, rowId, created);
		assertTrue(w.m_descNode.Select());
		TrigDescViewer v = (TrigDescViewer)w.m_descNode.getViewer();
		if(text != null){
			v.m_edit.setText(text);
			v.OnUpdate();
		}
		return w;
	}

	@Test
	public void createListEditEnableAndDrop() throws Exception {
		String text = "create trigger t1 before insert or update of \"C\", \"B\" on \"SYSTEM\".\"TT\" for each row new as \"N\" execute\ncode\nend";
		TrigPropWindow w = save("NONAME", -1, true, text + ";");
		assertEquals("T1", w.getTriggerName());
		w.dispose();
		// F14: the Triggers list that opened the window shows it, with no Refresh by hand
		assertEquals(1, TestDb.table(list).getRowCount());
		// F12: listed, enabled
		TrigsTableModel m = new TrigsTableModel(null, c);
		int row = find(m, "T1");
		// a sort whose query fails is reported and the rows stay shown
		TrigsTableModel sorted = new TrigsTableModel(null, c);
		TestDb.sortPastTheLastColumn(sorted);
		assertEquals(row, find(sorted, "T1"));
		assertTrue(TestDb.sawDialog("100"));
		assertEquals(Boolean.TRUE, m.getValueAt(row, 2));
		// F15: the source reads back; an edit replaces the trigger
		w = save("T1", m.getRowID(row), false, null);
		TrigDescViewer v = (TrigDescViewer)w.m_descNode.getViewer();
		assertEquals(text, v.m_edit.getText());
		v.m_edit.setText(text.replace("insert or ", ""));
		v.OnUpdate();
		assertFalse(v.m_isModified);
		w.dispose();
		TableDesc d = c.getTableDesc("SYSTEM", "TT");
		assertEquals(1, d.TriggerCount);
		assertFalse(d.trigger[0].TriggerInsert);
		assertTrue(d.trigger[0].TriggerUpdateOf);
		// F13: State unticked disables it
		m.refresh();
		m.setValueAt(Boolean.FALSE, find(m, "T1"), 2);
		assertEquals(Boolean.FALSE, m.getValueAt(find(m, "T1"), 2));
		// F16
		m.deleteTrig(find(m, "T1"));
		assertEquals(-1, find(m, "T1"));
		// F14: a mixed-case "Create Trigger" with a newline after the name still gives the window name T2
		w = save("NONAME", -1, true, "Create Trigger t2\nbefore insert on \"SYSTEM\".\"TT\" for each row execute\ncode\nend");
		assertEquals("T2", w.getTriggerName());
		w.dispose();
		m.refresh();
		m.deleteTrig(find(m, "T2"));
	}
}
