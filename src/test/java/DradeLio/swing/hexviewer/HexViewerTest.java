package DradeLio.swing.hexviewer;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

import DradeLio.swing.imageviewer.ImageViewer;

/**
 * The viewers a BYTES or BLOB cell opens (E07, J07, J08), as BinaryObjectEditor uses them: the
 * image viewer first, the hex viewer when the bytes are not an image. They are not shown.
 */
public class HexViewerTest {
	Object m_result;

	@Test
	public void imageViewerTakesOnlyImages() throws Exception {
		ImageViewer viewer = new ImageViewer(null, null);
		assertFalse(viewer.setBytes(new byte[] { 1, 2, 3 }));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
		assertTrue(viewer.setBytes(new ByteArrayInputStream(png.toByteArray())));
		viewer.setInputStreamProperty(true);
		assertArrayEquals(png.toByteArray(), ((InputStream)viewer.getBytes()).readAllBytes());
	}

	@Test
	public void hexEditsReachTheBytesAndOk() throws Exception {
		byte[] bytes = new byte[256];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte)i;
		HexViewer viewer = new HexViewer(null, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				m_result = ((HexViewer)e.getSource()).getBytes();
			}
		});
		assertTrue(viewer.setBytes(bytes));
		// byte 0xE1 shows as "E1 " from offset 3 * 0xE1; typing 7 over its first digit gives 0x71
		assertEquals("E1 ", viewer.m_hexArea.getText(3 * 0xE1, 3));
		viewer.m_hexArea.getDocument().insertString(3 * 0xE1, "7", null);
		// typing in the text pane inserts a byte there
		viewer.m_textArea.getDocument().insertString(0, "A", null);
		viewer.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Ok"));
		byte[] result = (byte[])m_result;
		assertEquals(257, result.length);
		assertEquals('A', result[0]);
		assertEquals(0x71, result[1 + 0xE1]);
		assertEquals((byte)0xFF, result[256]);
		// the array the cell holds is left as it was
		assertEquals((byte)0xE1, bytes[0xE1]);
	}

	@Test
	public void readOnlyViewerGivesNothingBack() throws Exception {
		HexViewer viewer = new HexViewer(null, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				m_result = "called";
			}
		});
		viewer.setBytes(new byte[] { 5 });
		viewer.setEditable(false);
		viewer.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Ok"));
		assertNull(m_result);
	}
}
