package DradeLio.swing.hexviewer;

import DradeLio.swing.BlobViewer;
import DradeLio.swing.ButtonPanel;
import DradeLio.swing.CenteredDialog;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 * Modal viewer and editor of binary data: the hex dump on the left (with the offsets ruler),
 * the same bytes as text on the right. Typing hex digits on the left or characters on the right
 * changes the bytes; the right mouse button expands a pane to the whole window or collapses it
 * back. OK hands the bytes to the listener given to the constructor.
 */
public class HexViewer extends CenteredDialog implements BlobViewer, ActionListener
{
	/** bytes per line of the collapsed view */
	static final int HEXBYTES = 16;

	protected ActionListener m_okListener;
	protected boolean m_inputStream = false;
	protected boolean m_editable = true;
	/** the bytes given to setBytes or loaded from a file */
	protected byte[] m_bytes = new byte[0];

	protected CleanDocument m_textDoc;
	protected HexDocument m_hexDoc;
	protected JTextArea m_textArea;
	protected JTextArea m_hexArea;
	protected JButton m_btnLoad;
	protected JButton m_btnOk;

	public HexViewer(Frame parent, ActionListener okListener)
	{
		super(parent, "Hex viewer", false);
		m_okListener = okListener;

		Font font = new Font("Monospaced", Font.PLAIN, 12);
		m_hexArea = new JTextArea();
		// The hex pane's line is three times as wide as the text pane's: 48 against 16.
		m_hexArea.setUI(new HexTextUI(HEXBYTES * 3, true));
		m_hexArea.setFont(font);
		m_textArea = new JTextArea();
		m_textArea.setUI(new HexTextUI(HEXBYTES, true));
		m_textArea.setFont(font);
		setDocuments();

		// The hex pane has no scroll bars of its own: it follows the text pane's vertical bar.
		JScrollPane hexPane = new JScrollPane(m_hexArea,
			ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		hexPane.setRowHeaderView(new HexRuler(font, m_hexArea));
		JScrollPane textPane = new JScrollPane(m_textArea,
			ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// With a shared model, the text pane's scroll bar moves both panes together, so rows stay
		// aligned.
		hexPane.getVerticalScrollBar().setModel(textPane.getVerticalScrollBar().getModel());

		// Each pane's listener is given the other pane, which it removes when expanding.
		m_hexArea.addMouseListener(new TextAreaMouseListener(m_textArea));
		m_textArea.addMouseListener(new TextAreaMouseListener(m_hexArea));

		JPanel panes = new JPanel(new BorderLayout());
		panes.add(hexPane, BorderLayout.WEST);
		panes.add(textPane, BorderLayout.CENTER);

		m_container.setLayout(new BorderLayout());
		m_container.add(panes, BorderLayout.CENTER);

		ButtonPanel bpanel = new ButtonPanel(0, 10);
		m_btnLoad = new JButton("Load...");
		m_btnOk = new JButton("Ok");
		JButton btnCancel = new JButton("Cancel");
		bpanel.addButton(m_btnLoad);
		bpanel.addButton(m_btnOk);
		bpanel.addButton(btnCancel);
		bpanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		m_container.add(bpanel, BorderLayout.SOUTH);

		m_btnLoad.addActionListener(this);
		m_btnOk.addActionListener(this);
		btnCancel.addActionListener(this);
		setDefaultButton(m_btnOk);

		pack();
		// The width comes from pack, and the height is fixed at 400.
		setSize(getWidth(), 400);
	}

	/**
	 * Rebuilds both documents over m_bytes: the text document holds the bytes (one character a
	 * byte), the hex document shows them and sends its edits to the text document.
	 */
	void setDocuments()
	{
		try {
			// The text document is built first, because the hex document is given it and sends its
			// edits there. Each document reads its own stream over m_bytes.
			InputStreamDataSource textSource = new InputStreamDataSource(new ByteArrayInputStream(m_bytes));
			m_textDoc = new CleanDocument(textSource, new ManagerContent(textSource));
			m_textDoc.setDocument();
			m_textDoc.getInputStream();

			HexDataSource hexSource = new HexDataSource(new ByteArrayInputStream(m_bytes));
			m_hexDoc = new HexDocument(hexSource, m_textDoc, new ManagerContent(hexSource));
			m_hexDoc.setDocument();
			m_hexDoc.getInputStream();
		}
		catch (IOException e) {
			// a byte array stream does not fail
		}
		// The old documents are replaced, so any unsaved edits in them are lost.
		m_textArea.setDocument(m_textDoc);
		m_hexArea.setDocument(m_hexDoc);
	}

	/**
	 * Takes a byte[], an InputStream (read whole, then reset so its owner can read it again) or
	 * null (no bytes).
	 */
	public boolean setBytes(Object bytes)
	{
		try {
			m_bytes = readBytes(bytes);
		}
		catch (IOException e) {
			return false;
		}
		setDocuments();
		return true;
	}

	public static byte[] readBytes(Object bytes) throws IOException
	{
		if (bytes == null)
			return new byte[0];
		if (bytes instanceof byte[])
			return (byte[])((byte[])bytes).clone();
		if (!(bytes instanceof InputStream))
			throw new IOException("Not binary data");
		InputStream is = (InputStream)bytes;
		// Reset first, so the stream is read from its mark. Without a mark, reading starts where
		// the stream stands.
		try { is.reset(); } catch (IOException e) {}
		byte[] result = is.readAllBytes();
		// Reset again so the stream's owner can read the data once more.
		try { is.reset(); } catch (IOException e) {}
		return result;
	}

	/**
	 * Returns the bytes as they are now: a byte[], or an InputStream over them after
	 * setInputStreamProperty(true).
	 */
	public Object getBytes()
	{
		byte[] bytes = m_bytes;
		// While nothing has been edited, m_bytes itself is returned, the same array on every call.
		if (m_textDoc.getChanged()) {
			try {
				// ISO-8859-1 turns each char back into one byte, the reverse of the
				// one-char-a-byte text document.
				bytes = m_textDoc.getSourceText(0, m_textDoc.getLength()).getBytes("ISO-8859-1");
			}
			catch (Exception e) {
				// an empty document has no source text
				bytes = new byte[0];
			}
		}
		if (m_inputStream)
			return new ByteArrayInputStream(bytes);
		return bytes;
	}

	public void setInputStreamProperty(boolean yes)
	{
		m_inputStream = yes;
	}

	public void setEditable(boolean editable)
	{
		m_editable = editable;
		m_hexArea.setEditable(editable);
		m_textArea.setEditable(editable);
		m_btnLoad.setEnabled(editable);
	}

	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		// Commands are the button texts, so renaming a button means changing these comparisons.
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
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		try {
			// The whole file replaces the bytes, and edits are discarded. If reading fails, the
			// bytes stay as they were.
			m_bytes = Files.readAllBytes(chooser.getSelectedFile().toPath());
			setDocuments();
		}
		catch (IOException ex) {
			JOptionPane.showMessageDialog(this, ex.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}
}
