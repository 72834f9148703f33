/*
 * Modal dialog that asks for a group name and turns the answer into SQL text without running it.
 * An empty defGroupID means create: a second, optional numeric ID field is shown. Any other value
 * means rename: that value is shown read-only as the old name. The caller shows the dialog, which
 * blocks until Ok or Cancel closes it, then reads m_ok and, if it is true, getResultSQL().
 */
package DradeLio.world.group;

import DradeLio.sql.DradeLioConnection;
import DradeLio.swing.ButtonPanel;
import DradeLio.swing.CenteredDialog;
import DradeLio.swing.JTextFieldEx;
import DradeLio.swing.NumberField;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;

public class CreateGroupDlg extends CenteredDialog implements ActionListener
{
	/**
	 * Set only by OnOk and OnCancel, so it stays false if the dialog is closed without either
	 * button.
	 */
	public boolean m_ok  = false;
	protected String m_msg;
	protected JTextFieldEx m_GroupName;
	protected JTextFieldEx m_GroupID;
	protected DradeLioConnection m_connect;
	/**
	 * Must not be null, because its length chooses between create and rename both here and in
	 * OnOk.
	 */
	public	String m_defID;
	public	String m_resultSQL;	
	
	protected Frame m_parent;
	
	public CreateGroupDlg(Frame parent, String msg, DradeLioConnection conn, String defGroupID)
	{
		super(parent, msg, true);
		m_parent = parent;
		m_msg = msg;
		m_connect = conn;
		m_defID = defGroupID;
		
		GridBagLayout g = new GridBagLayout();
		m_container.setLayout(g);
		
		GridBagConstraints lc = new GridBagConstraints();
		
		// general constraints

		lc.fill = GridBagConstraints.HORIZONTAL;
		// lc is reused for every component, so gridwidth and ipady set for one cell carry over to
		// the cells placed after it.
		lc.insets.top = lc.insets.left = lc.insets.right = lc.insets.bottom = 3;

		// Group Name Label
		JLabel l3 = new JLabel("Group name :");
		lc.gridwidth = 1;
		lc.gridx = 0; lc.gridy = 0;
		g.setConstraints(l3, lc);
		add_component(l3);
			
		m_GroupName = new JTextFieldEx(18);
		m_GroupName.setText("");
		lc.gridx = 1; lc.gridy = 0;
		g.setConstraints(m_GroupName, lc);
		add_component(m_GroupName);
		
		// new group: optional numeric ID; rename: show the old name read-only
		if (m_defID.length() == 0)
		{
			JLabel l2 = new JLabel("ID:");
			lc.gridwidth = 1;
			lc.gridx = 0; lc.gridy = 2;
			g.setConstraints(l2, lc);
			add_component(l2);
			
			// In create mode m_GroupID holds a number; in rename mode it holds the old group name.
			m_GroupID = new NumberField(18, 0);	
			m_GroupID.setText("");
			lc.gridx = 1; lc.gridy = 2;
			g.setConstraints(m_GroupID, lc);
			add_component(m_GroupID);
		} 
		else
		{		
			JLabel l2 = new JLabel("Old name:");
			lc.gridwidth = 1;
			lc.gridx = 0; lc.gridy = 2;
			g.setConstraints(l2, lc);
			add_component(l2);
			
			m_GroupID = new JTextFieldEx(18);	
			m_GroupID.setText(m_defID);
			m_GroupID.setEnabled(false);
			lc.gridx = 1; lc.gridy = 2;
			g.setConstraints(m_GroupID, lc);
			add_component(m_GroupID);
		}
				
		ButtonPanel buttonPanelButtons = new ButtonPanel(0, 10);
		JButton buttonOK = new JButton("Ok");
		JButton buttonCancel = new JButton("Cancel");
		
		// Button panel
		lc.gridwidth = 2;
		// Rows 0, 2 and 4 are used; GridBagLayout gives the unused rows 1 and 3 no height. The
		// panel spans both columns and gets 6 extra pixels of internal height.
		lc.gridx = 0; lc.gridy = 4;
		lc.ipady = 6;
		g.setConstraints(buttonPanelButtons, lc);

		buttonPanelButtons.addButton(buttonOK);
		buttonPanelButtons.addButton(buttonCancel);
		add_component(buttonPanelButtons);
		
		// callbacks	
		buttonOK.addActionListener(this);
		buttonCancel.addActionListener(this);
		
	    setDefaultButton(buttonOK);
		pack();
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// Dispatch relies on the buttons' label text being their action command, so changing "Ok"
		// or "Cancel" here also requires changing the button labels.
		String cmd = e.getActionCommand();
			
		if (cmd.equals("Ok"))
		{
			OnOk();
			return;
		}
			
		if (cmd.equals("Cancel"))
		{
			OnCancel();
			return;
		}
	}
	
	private void OnOk()
	{
		if (m_defID.length() == 0)
		{
			// Example: name Sales with ID 12 gives create group "Sales"=12; with the ID left blank
			// it gives create group "Sales".
			m_resultSQL = "create group \"";
			m_resultSQL += m_GroupName.getText() + "\"";
			
			if (!m_GroupID.getText().equals(""))
				m_resultSQL += "=" + m_GroupID.getText();
		}
		else
		{
			// Example: old name Old and new name New give alter group "Old" SET "New".
			m_resultSQL = "alter group \"";
			m_resultSQL += m_GroupID.getText() + "\" SET \"";
			m_resultSQL += m_GroupName.getText() + "\"";
		}
			
		
		m_ok = true;
		setVisible(false);
		dispose();
	}
	
	private void OnCancel()
	{
		m_ok = false;
		setVisible(false);
		dispose();
	}
		

	public String getResultSQL()
	{
		return (m_resultSQL);
	}
}
