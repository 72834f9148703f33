/*
 * A modal Ok/Cancel dialog that shows one message line centred above the two buttons. Both buttons
 * report to actionPerformed, which records the choice in m_ok and disposes the dialog. Because the
 * dialog is modal, a caller reads m_ok after setVisible(true) returns.
 */
package DradeLio.util;

import DradeLio.swing.ButtonPanel;
import DradeLio.swing.CenteredDialog;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ConfirmationDlg extends CenteredDialog implements ActionListener {

	/**
	 * True only after Ok; closing the window any other way leaves it false.
	 */
	public boolean m_ok = false;

	protected String m_msg;

	public ConfirmationDlg(Frame owner, String msg) {
		super(owner, "Confirmation", true);

		m_msg = new String(msg);

		// add components
		GridBagLayout gbl = new GridBagLayout();
		m_container.setLayout(gbl);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets.left = gbc.insets.right = gbc.insets.top = gbc.insets.bottom = 4;
		gbc.fill = GridBagConstraints.HORIZONTAL;

		JLabel lbl = new JLabel(msg, SwingConstants.CENTER);
		// The label spans four grid columns, and the button panel sits in row 2 below it.
		gbc.gridwidth = 4;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbl.setConstraints(lbl, gbc);
		add_component(lbl);

		// buttons
		ButtonPanel bp = new ButtonPanel();
		JButton bOk = new JButton("Ok");
		JButton bCncl = new JButton("Cancel");

		bOk.addActionListener(this);
		bCncl.addActionListener(this);

		gbc.gridwidth = 1;
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.SOUTH;
		gbl.setConstraints(bp, gbc);
		bp.addButton(bOk);
		bp.addButton(bCncl);
		add_component(bp);

		setDefaultButton(bCncl);

		pack();
	}

	public synchronized void actionPerformed(ActionEvent e) {
		String action = e.getActionCommand();
		// A JButton's action command defaults to its text, so these strings must match the button
		// labels.
		if (action.equals("Ok")) {
			OnOk();
			return;
		}
		if (action.equals("Cancel")) {
			OnCancel();
			return;
		}
	}

	private void OnOk() {
		m_ok = true;
		setVisible(false);
		dispose();
	}

	private void OnCancel() {
		m_ok = false;
		setVisible(false);
		dispose();
	}

}
