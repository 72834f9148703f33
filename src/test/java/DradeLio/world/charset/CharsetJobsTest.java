/*
 * Works the charset viewer over a shared connection. It creates charsets on a second connection or
 * through the Create dialog, refreshes the grid, and reads the byte tables held in MaskItem cells.
 * For the CP1251 row it also opens the hex viewer from a cell editor and walks the window tree to
 * confirm that no text field is editable. A name that is already taken is sent through the dialog
 * to show that the dialog stays open.
 */
package DradeLio.world.charset;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.MaskItem;
import DradeLio.swing.hexviewer.HexViewer;

/** J07, J08: the charsets listed with their byte tables, a table opened read-only, a new charset from the Create dialog. */
public class CharsetJobsTest {
	static DradeLioConnection c;
	static CharsetViewer v;

	@BeforeClass
	public static void setUp() throws Exception {
		TestDb.closeDialogs();
		c = TestDb.connect("charsets");
		// The viewer is built over the shared connection, so charsets made elsewhere only appear
		// after a refresh.
		v = new CharsetViewer(new CharsetNode(new Explorer("test"), c), c);
	}
	static int row(String name) {
		for(int i = 0; i < v.m_table.getRowCount(); i++) if(name.equals(v.m_table.getValueAt(i, 0))) return i;
		return -1;
	}
	/**
	 * Cells in the table columns hold a MaskItem that wraps the raw byte array.
	 */
	static byte[] bytes(int row, int col) {
		return (byte[])((MaskItem)v.m_table.getValueAt(row, col)).getObject();
	}
	/**
	 * True if this component or any descendant is an editable text component; a component that is
	 * not a container ends the descent with no children.
	 */
	static boolean editable(Component c) {
		if(c instanceof JTextComponent && ((JTextComponent)c).isEditable()) return true;
		Component[] cs = c instanceof Container ? ((Container)c).getComponents() : new Component[0];
		for(int i = 0; i < cs.length; i++) if(editable(cs[i])) return true;
		return false;
	}

	@Test
	public void listedWithTheirTablesAndViewedReadOnly() throws Exception {
		// The four tables are 512 bytes of 0x01, 256 of 0x02, 256 of 0x03 and 512 of 0x04; the
		// third one is what column 4 returns below.
		SqlUtils.executeQuery(TestDb.connect("charsets"), "CREATE CHARACTER SET \"MINE\" WINDOWS_CODE 7 EXTERNAL(hex('" + "01".repeat(512)
			+ "'),hex('" + "02".repeat(256) + "'),hex('" + "03".repeat(256) + "'),hex('" + "04".repeat(512) + "'))");
		v.OnRefresh();
		assertEquals(7, ((Number)v.m_table.getValueAt(row("MINE"), 1)).intValue());
		assertEquals(3, bytes(row("MINE"), 4)[255]);
		int r = row("CP1251");
		assertEquals(1251, ((Number)v.m_table.getValueAt(r, 1)).intValue());
		// 0xC0 is U+0410 and the upper case of 0xE0
		byte[] toUnicode = bytes(r, 5);
		assertEquals(512, toUnicode.length);
		// Column 5 holds two bytes per code, low byte first, so code 0xC0 is read from indexes 384
		// and 385.
		assertEquals(0x0410, (toUnicode[2 * 0xC0] & 0xff) | (toUnicode[2 * 0xC0 + 1] & 0xff) << 8);
		assertEquals((byte)0xC0, bytes(r, 4)[0xE0]);
		// the cell opens the hex viewer (modal, closed by TestDb) on its bytes, read-only
		v.m_table.editCellAt(r, 5);
		((JButton)v.m_table.getEditorComponent()).doClick();
		boolean seen = false;
		Window[] ws = Window.getWindows();
		for(int i = 0; i < ws.length; i++)
			if(ws[i] instanceof HexViewer && Arrays.equals(toUnicode, (byte[])((HexViewer)ws[i]).getBytes())){
				seen = true;
				assertFalse(editable(ws[i]));
			}
		assertTrue(seen);
	}

	@Test
	public void createFromTheDialog() throws Exception {
		// every field (name, Windows code, plan, page) gets 1252; the tables stay zero
		TestDb.press("Ok", "1252", new Runnable() { public void run() { v.actionPerformed(new ActionEvent(v, 0, CharsetNode.actCreate)); } });
		// The Create dialog used "1252" for the name too, which is why the row is looked up by
		// that text.
		assertEquals(1252, ((Number)v.m_table.getValueAt(row("1252"), 1)).intValue());
		assertArrayEquals(new byte[512], bytes(row("1252"), 2));
	}

	@Test
	public void aTakenNameKeepsTheDialogOpen() throws Exception {
		CreateCharsetDlg dlg = new CreateCharsetDlg(null, "Create Charset", c);
		dlg.m_txtCharsetName.setText("CP866");
		dlg.m_txtCharsetWinCode.setText("866");
		dlg.actionPerformed(new ActionEvent(dlg, 0, "Ok"));
		// m_ok staying false means Ok was refused and the dialog would stay open.
		assertFalse(dlg.m_ok);
		assertTrue(TestDb.sawDialog("Character set \"CP866\" already exists"));
	}
}
