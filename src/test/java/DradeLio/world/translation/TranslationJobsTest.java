package DradeLio.world.translation;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;

import org.junit.BeforeClass;
import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.MaskItem;

/** J09, J10: translations listed with their charsets and map, and a new one from the Create dialog. */
public class TranslationJobsTest {
	static DradeLioConnection c;
	/**
	 * The viewer is built without opening an Explorer window.
	 */
	static TranslationViewer v;

	@BeforeClass
	public static void setUp() throws Exception {
		TestDb.closeDialogs();
		c = TestDb.connect("translations");
		v = new TranslationViewer(new TranslationNode(new Explorer("test"), c), c);
	}
	static int row(String name) {
		for(int i = 0; i < v.m_table.getRowCount(); i++) if(name.equals(v.m_table.getValueAt(i, 0))) return i;
		return -1;
	}
	/**
	 * Each byte maps to 255 minus itself: 0 to 255, 1 to 254, 255 to 0. No byte maps to itself,
	 * and half of the values are above 127.
	 */
	static byte[] map() {
		byte[] map = new byte[256];
		for(int i = 0; i < 256; i++) map[i] = (byte)(255 - i);
		return map;
	}

	@Test
	public void refreshListsCharsetNamesAndMap() throws Exception {
		StringBuffer hex = new StringBuffer();
		// The same map as hex, two digits per byte, starting FF FE and ending 00, 512 characters
		// in all.
		for(int i = 0; i < 256; i++) hex.append(String.format("%02X", 255 - i));
		// Created over a connection of its own, so the viewer's refresh has to read it from the
		// server.
		SqlUtils.executeQuery(TestDb.connect("translations"), "CREATE TRANSLATION \"T9\" FOR \"CP866\" TO \"KOI8-R\" EXTERNAL(hex('" + hex + "'))");
		v.OnRefresh();
		int r = row("T9");
		assertEquals("CP866", v.m_table.getValueAt(r, 1));
		assertEquals("KOI8-R", v.m_table.getValueAt(r, 2));
		assertArrayEquals(map(), (byte[])((MaskItem)v.m_table.getValueAt(r, 3)).getObject());
	}

	@Test
	public void createFromTheDialogOnce() throws Exception {
		// with no charset picked the dialog says which is empty
		CreateTranslationDlg empty = new CreateTranslationDlg(null, "Create Translation", c);
		empty.m_txtTranslationName.setText("T10");
		empty.actionPerformed(new ActionEvent(empty, 0, "Ok"));
		assertFalse(empty.m_ok);
		assertTrue(TestDb.sawDialog("\"Charset from\" is empty."));
		// The same name twice: the first OK creates T10, the second must be refused.
		for(int i = 0; i < 2; i++){
			CreateTranslationDlg dlg = new CreateTranslationDlg(null, "Create Translation", c);
			dlg.m_txtTranslationName.setText("T10");
			dlg.m_cbCharsetFrom.setSelectedItem("CP1251");
			dlg.m_cbCharsetTo.setSelectedItem("CP866");
			// the map the viewer's OK leaves in the editor, high bytes included
			dlg.m_btTranslationMap.getTableCellEditorComponent(null, map(), true, 0, 0);
			dlg.actionPerformed(new ActionEvent(dlg, 0, "Ok"));
			// the second time the name is taken: the dialog stays with the server's message
			assertEquals(i == 0, dlg.m_ok);
		}
		assertTrue(TestDb.sawDialog("Translation \"T10\" already exists"));
		// The dialog does not touch the viewer's list, so a refresh is needed to see T10.
		v.OnRefresh();
		assertEquals("CP1251", v.m_table.getValueAt(row("T10"), 1));
		assertArrayEquals(map(), (byte[])((MaskItem)v.m_table.getValueAt(row("T10"), 3)).getObject());
	}
}
