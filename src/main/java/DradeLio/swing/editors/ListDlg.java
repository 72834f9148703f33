/*
 * Modal list dialog that shows a Vector of entries in a scrolling JList above a right-aligned Ok
 * button. Pressing Ok sets the public m_ok flag and hides the dialog. The dialog offers no other
 * way to set the flag, so a caller can read m_ok to tell an Ok close from other closes.
 */
package DradeLio.swing.editors;

import DradeLio.swing.CenteredDialog;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ListDlg extends CenteredDialog implements ActionListener
{
	private JList m_list;
	/**
	 * Starts false and is set only by OnOk. Nothing here resets it, so a reused dialog keeps
	 * reporting true.
	 */
	public boolean m_ok = false;
	
	public ListDlg(Frame parent, String title, Vector data)
	{
		super(parent, title, true);
		getContentPane().setLayout(new BorderLayout());
		m_list = new JList(data);
		getContentPane().add(new JScrollPane(m_list));
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JButton b = new JButton("Ok");
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(b);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		b.addActionListener(this);
		// As the default button, Ok also fires on Enter and reaches actionPerformed through the
		// same listener.
		getRootPane().setDefaultButton(b);

		pack();
	}
	void OnOk()
	{
		m_ok = true;
		setVisible(false);
	}

	public synchronized void actionPerformed(ActionEvent e)
	{
		// A JButton's action command defaults to its text, so this matches the "Ok" button built
		// in the constructor.
		if (e.getActionCommand().equals("Ok"))	OnOk();
	}
}
