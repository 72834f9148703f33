package DradeLio.swing.imageviewer;

import DradeLio.swing.BlobViewer;
import DradeLio.swing.ButtonPanel;
import DradeLio.swing.CenteredDialog;
import DradeLio.swing.ImageFilter;
import DradeLio.swing.hexviewer.HexViewer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * Modal viewer of binary data that holds an image (GIF, JPEG, PNG, BMP, TIFF). Another image
 * can be loaded from a file; OK hands the bytes to the listener given to the constructor.
 */
public class ImageViewer extends CenteredDialog implements BlobViewer, ActionListener
{
	protected ActionListener m_okListener;
	protected boolean m_inputStream = false;
	protected boolean m_editable = true;
	protected byte[] m_bytes = new byte[0];

	protected JLabel m_image;
	protected JButton m_btnLoad;

	public ImageViewer(Frame parent, ActionListener okListener)
	{
		super(parent, "Image viewer", false);
		m_okListener = okListener;

		m_image = new JLabel("", SwingConstants.CENTER);
		JScrollPane pane = new JScrollPane(m_image);
		// The scroll pane asks for 500 by 400, whatever the image size.
		pane.setPreferredSize(new Dimension(500, 400));

		m_container.setLayout(new BorderLayout());
		m_container.add(pane, BorderLayout.CENTER);

		ButtonPanel bpanel = new ButtonPanel(0, 10);
		m_btnLoad = new JButton("Load...");
		JButton btnOk = new JButton("Ok");
		JButton btnCancel = new JButton("Cancel");
		bpanel.addButton(m_btnLoad);
		bpanel.addButton(btnOk);
		bpanel.addButton(btnCancel);
		bpanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		m_container.add(bpanel, BorderLayout.SOUTH);

		m_btnLoad.addActionListener(this);
		btnOk.addActionListener(this);
		btnCancel.addActionListener(this);
		setDefaultButton(btnOk);

		pack();
	}

	/**
	 * Takes a byte[] or an InputStream (read whole, then reset so its owner can read it again).
	 * Answers false, showing nothing, when the data is not an image.
	 */
	public boolean setBytes(Object bytes)
	{
		try {
			// null gives no bytes.
			byte[] data = HexViewer.readBytes(bytes);
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
			// ImageIO.read returns null when no installed reader recognizes the data. The previous
			// image and bytes then stay.
			if (image == null)
				return false;
			// The bytes and the icon change only after the data has decoded.
			m_bytes = data;
			m_image.setIcon(new ImageIcon(image));
			return true;
		}
		catch (IOException e) {
			return false;
		}
	}

	/**
	 * Returns a byte[], or an InputStream over the bytes after setInputStreamProperty(true).
	 */
	public Object getBytes()
	{
		if (m_inputStream)
			return new ByteArrayInputStream(m_bytes);
		// The held array itself is returned, not a copy.
		return m_bytes;
	}

	public void setInputStreamProperty(boolean yes)
	{
		m_inputStream = yes;
	}

	public void setEditable(boolean editable)
	{
		m_editable = editable;
		// Loading is the only way to change the data, so disabling Load makes the viewer
		// read-only.
		m_btnLoad.setEnabled(editable);
	}

	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		if (command.equals("Load..."))
			OnLoad();
		else if (command.equals("Ok")) {
			// A read-only viewer has nothing to hand back.
			if (m_editable && m_okListener != null)
				m_okListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Ok"));
			// Disposed only after the listener returns, so the listener can still read the bytes.
			dispose();
		}
		else if (command.equals("Cancel"))
			dispose();
	}

	protected void OnLoad()
	{
		JFileChooser chooser = new JFileChooser(System.getProperty("user.dir"));
		// The filter is added to the list; the chooser's accept-all filter remains.
		chooser.addChoosableFileFilter(new ImageFilter());
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		try {
			// A file that is not an image leaves the current image and bytes unchanged.
			if (!setBytes(Files.readAllBytes(chooser.getSelectedFile().toPath())))
				JOptionPane.showMessageDialog(this, "The file is not an image.", getTitle(), JOptionPane.ERROR_MESSAGE);
		}
		catch (IOException ex) {
			JOptionPane.showMessageDialog(this, ex.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}
}
