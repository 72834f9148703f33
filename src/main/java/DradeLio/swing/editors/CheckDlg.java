/*
 * Shows words as unchecked items in a mask check list inside a modal dialog and reports the
 * checked state as a byte mask. Callers may preload a mask with setMaskList and hide single items
 * before showing it. After the dialog closes, m_ok tells whether Ok was pressed, and getMaskList
 * gives the result; the caller's okHandler also runs on Ok.
 */
package DradeLio.swing.editors;

import DradeLio.swing.CenteredDialog;
import DradeLio.swing.Checkable;
import DradeLio.swing.DefaultCheckableItem;
import DradeLio.swing.JMaskCheckList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Modal dialog with a checkable list.
 */
public class CheckDlg extends CenteredDialog implements ActionListener {
	private JMaskCheckList m_list;
	
	/**
	 * True only after Ok; Cancel and the dialog's own handlers reset it to false.
	 */
	public boolean m_ok = false;
	
	public CheckDlg(Frame frame,
			String strTitle,
			ActionListener okHandler,
			String[] words
	)
	{
		// Without ids, every item gets id -1, and the list is not masked by id.
		this(frame, strTitle, okHandler, words, null, false);
	}
	public CheckDlg(Frame frame,
			String strTitle,
			ActionListener okHandler,
			String[] words, int[] ids,
			boolean bFindFromTheEndSupport
	){
		super(frame, strTitle, true);
		setResizable(false);
		getContentPane().setLayout(new BorderLayout());
		
		// Each word becomes an unchecked item whose id is ids[i] when ids is given, so a non-null
		// ids array needs at least words.length entries.
		DefaultCheckableItem[] items = new DefaultCheckableItem[words.length];
		for (int i = 0; i < words.length; i++) {
			items[i] = new DefaultCheckableItem(words[i], false, (ids != null) ? ids[i] : -1, true);
		}
		m_list = new JMaskCheckList(items);
		// The list matches its mask by id only when ids were supplied.
		m_list.setMaskById(ids != null);
		m_list.setExtended(bFindFromTheEndSupport);
		getContentPane().add(new JScrollPane(m_list), BorderLayout.CENTER);

		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new BoxLayout(btnPanel, BoxLayout.X_AXIS));
		btnPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JButton btnOk = new JButton("Ok");
		JButton btnCancel = new JButton("Cancel");
		btnPanel.add(Box.createHorizontalGlue());
		btnPanel.add(btnOk);
		btnPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		btnPanel.add(btnCancel);
		getContentPane().add(btnPanel, BorderLayout.SOUTH);

		// The caller's okHandler is registered next to the dialog's own listener, so both react to
		// Ok.
		btnOk.addActionListener(okHandler);
		btnOk.addActionListener(this);
		btnCancel.addActionListener(this);
		// Enter presses Ok.
		getRootPane().setDefaultButton(btnOk);
		
		pack();
	}
	void OnOk() {
		m_ok = true;
		setVisible(false);
	}
	void OnCancel() {
		m_ok = false;
		setVisible(false);
	}
	/**
	 * Dispatches on the action command, which for these buttons is their label text; any other
	 * command is ignored.
	 */
	public synchronized void actionPerformed(ActionEvent e) {
		String sCmd = e.getActionCommand();
		if (sCmd.equals("Ok")) {
			OnOk();
			return;
		}
		if (sCmd.equals("Cancel")) {
			OnCancel();
			return;
		}
	}

	
	/**
	 * The mask is built by the check list from its items' checked state.
	 */
	public byte[] getMaskList() {
		return m_list.getMask();
	}
	
	/**
	 * bIsId tells the list whether mask refers to item ids rather than positions.
	 */
	public void setMaskList(Object mask, boolean bIsId) {
		m_list.setMask(mask, bIsId);
	}
	
	/**
	 * index is a position in the list model; revalidate lets the list lay itself out again after
	 * the visibility change.
	 */
	public void setMaskListVisible(int index, boolean visible) {
		Checkable item = (Checkable) m_list.getModel().getElementAt(index);
		item.setVisible(visible);
		m_list.revalidate();
	}

}
