package DradeLio.world.sequence;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;

/** G05-G07: sequences made through the create dialog, listed and dropped through the sequence list. */
public class SequenceJobsTest {
	static DradeLioConnection c;

	/** G06: the dialog filled in and Ok pressed; true when it closed. */
	static boolean create(String name, boolean pub, String start, String inc, String max, String min) {
		// The dialog is never shown; Ok is fired directly, and m_ok says whether it accepted and
		// closed.
		CreateSeqDlg d = new CreateSeqDlg(new Explorer("test"), "Create Sequence", c, "", "");
		d.m_txtSeqName.setText(name);
		d.m_public.setSelected(pub);
		d.m_txtSeqStart.setText(start);
		d.m_txtSeqInc.setText(inc);
		d.m_txtSeqMax.setText(max);
		d.m_txtSeqMin.setText(min);
		d.actionPerformed(new ActionEvent(d, 0, "Ok"));
		return d.m_ok;
	}
	static int find(SequenceTableModel m, String name) {
		for(int i = 0; i < m.getRowCount(); i++) if(name.equals(m.getSequenceName(i))) return i;
		return -1;
	}
	static String values(SequenceTableModel m, int r) {
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < m.getColumnCount(); i++) sb.append(String.valueOf(m.getValueAt(r, i)).trim()).append('|');
		return sb.toString();
	}

	@Test
	public void sequencesMadeListedUsedAndDropped() throws Exception {
		TestDb.closeDialogs();
		c = TestDb.connect("seqjobs");
		assertTrue(create("PS", true, "10", "5", "", ""));
		// Start and increment are left empty; the listing below shows both as 1.
		assertTrue(create("S1", false, "", "", "100", "1"));
		// G05: public without owner, private with its owner; Current is the start, then the last value given
		SequenceTableModel m = new SequenceTableModel(null, c);
		// Only the first 17 characters are compared, covering the first six cells.
		assertEquals("true||PS|10|10|5|", values(m, find(m, "PS")).substring(0, 17));
		assertEquals("false|SYSTEM|S1|1|1|1|100|1|", values(m, find(m, "S1")));
		Statement st = c.createStatement();
		// Two draws from PS give 10 and then 10 + 5 = 15, and Current then shows 15.
		st.executeQuery("select next value for \"PS\"").close();
		ResultSet rs = st.executeQuery("select next value for \"PS\"");
		rs.next();
		assertEquals(15, rs.getInt(1));
		st.close();
		// A new model reads the sequences again; the old one still holds 10.
		m = new SequenceTableModel(null, c);
		assertEquals("15", String.valueOf(m.getValueAt(find(m, "PS"), 3)));
		// a start outside the bounds is refused and the dialog stays open
		assertFalse(create("S2", false, "500", "", "100", "1"));
		assertTrue(TestDb.sawDialog("S2"));
		// G07: public and private dropped
		m.delete(find(m, "PS"));
		m.delete(find(m, "S1"));
		assertEquals(-1, find(m, "PS"));
		assertEquals(-1, find(m, "S1"));
	}
}
