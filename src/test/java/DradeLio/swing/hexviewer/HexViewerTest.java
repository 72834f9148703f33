package DradeLio.swing.hexviewer;

import static org.junit.Assert.*;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.swing.BlobViewer;
import DradeLio.swing.editors.BinaryObjectEditor;
import DradeLio.swing.imageviewer.ImageViewer;

/** E07 (J07, J08 cells too): a BLOB cell's BinaryObjectEditor opens the image viewer, else the hex viewer; Ok gives the cell its bytes. */
public class HexViewerTest {
	/**
	 * One step of the test, run inside the viewer window. It may throw.
	 */
	interface Step { void run(Window viewer) throws Exception; }

	/** Clicks the cell's button on the event thread; the step runs in the (modal) viewer it opens, then Ok. */
	static Window click(final BinaryObjectEditor editor, final Object value, final Step step) throws Exception {
		// seen[0] holds the viewer found and seen[1] any failure of the step, both carried off the
		// event thread.
		final Object[] seen = new Object[2];
		SwingUtilities.invokeAndWait(() -> {
			// This is queued before the click. The modal viewer's event loop runs it while doClick
			// is still blocked, so the viewer is showing when it is looked for.
			SwingUtilities.invokeLater(() -> {
				Window[] ws = Window.getWindows();
				for (int i = 0; i < ws.length; i++)
					if (ws[i].isShowing() && ws[i] instanceof BlobViewer) seen[0] = ws[i];
				try { step.run((Window)seen[0]); } catch (Throwable e) { seen[1] = e; }
				// Ok is sent even after a failed step, so the modal viewer closes and
				// invokeAndWait can return.
				if (seen[0] != null) ((ActionListener)seen[0]).actionPerformed(new ActionEvent(seen[0], 0, "Ok"));
			});
			((JButton)editor.getTableCellEditorComponent(null, value, true, 0, 0)).doClick();
		});
		// A failure inside the viewer is rethrown on the test thread.
		if (seen[1] != null) throw new AssertionError(seen[1]);
		return (Window)seen[0];
	}

	@Test
	public void aBlobCellOpensTheImageOrHexViewerAndTakesItsBytes() throws Exception {
		TestDb.closeDialogs();
		BinaryObjectEditor editor = new BinaryObjectEditor(null, BinaryObjectEditor.BLOB_STRING, true);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 4 x 3 PNG makes the editor open the image viewer.
		ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
		assertTrue(click(editor, new ByteArrayInputStream(png.toByteArray()), v -> {}) instanceof ImageViewer);
		assertArrayEquals(png.toByteArray(), ((InputStream)editor.getCellEditorValue()).readAllBytes());
		byte[] bytes = new byte[256];
		// The bytes run 0..255 in order and are not an image, so the hex viewer opens.
		for (int i = 0; i < bytes.length; i++) bytes[i] = (byte)i;
		click(editor, new ByteArrayInputStream(bytes.clone()), v -> {
			HexViewer hex = (HexViewer)v;
			// byte 0xE1 shows as "E1 " from offset 3 * 0xE1; typing 7 over its first digit gives 0x71
			assertEquals("E1 ", hex.m_hexArea.getText(3 * 0xE1, 3));
			hex.m_hexArea.getDocument().insertString(3 * 0xE1, "7", null);
		});
		// This is the expected content after the hex edit. Later clicks start from this changed
		// array.
		bytes[0xE1] = 0x71;
		assertArrayEquals(bytes, ((InputStream)editor.getCellEditorValue()).readAllBytes());
		// characters typed in the text pane 3 bytes before the end all go in, in order
		click(editor, new ByteArrayInputStream(bytes.clone()), v -> ((HexViewer)v).m_textArea.getDocument().insertString(253, "0123456789", null));
		ByteArrayOutputStream want = new ByteArrayOutputStream();
		want.write(bytes, 0, 253);
		want.write("0123456789".getBytes("ISO-8859-1"));
		// The ten characters land at 253 and the last three bytes follow them: 253 + 10 + 3 = 266
		// bytes.
		want.write(bytes, 253, 3);
		assertArrayEquals(want.toByteArray(), ((InputStream)editor.getCellEditorValue()).readAllBytes());
	}
}
