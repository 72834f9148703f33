package DradeLio.world.charset;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;

import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.sql.DradeLioConnection;

/**
 * J08: the byte tables a new charset gets from its BYTES editors go into the statement as hex,
 * high bytes included.
 */
public class CreateCharsetDlgTest {
	@Test
	public void byteTablesGoAsHex() throws Exception {
		TestDb.closeDialogs();
		DradeLioConnection c = TestDb.connect("charset1");
		CreateCharsetDlg dlg = new CreateCharsetDlg(null, "Create charset", c);
		dlg.m_txtCharsetName.setText("CS1");
		dlg.m_txtCharsetWinCode.setText("1251");
		byte[] weights = new byte[256];
		for (int i = 0; i < weights.length; i++)
			weights[i] = (byte)(255 - i);
		// the value the viewer's OK leaves in the Weights editor
		dlg.m_btCharsetWeights.getTableCellEditorComponent(null, weights, true, 0, 0);
		dlg.actionPerformed(new ActionEvent(dlg, 0, "Ok"));
		assertTrue(dlg.m_resultSQL, dlg.m_resultSQL.contains("hex('FFFEFDFC"));
		assertTrue(dlg.m_resultSQL, dlg.m_resultSQL.contains("E1E0DFDE"));
	}
}
