/*
 * Shows a modal dialog that lists the tables of a connection in a multi-select list with Ok and
 * Cancel buttons. The caller shows it, then reads m_ok to learn which button closed it and calls
 * getTableList for the chosen tables. A listener passed in is also notified when the Ok button is
 * pressed.
 */
package DradeLio.world.query;

import DradeLio.sql.FNTablesComboBoxModel;
import DradeLio.sql.DradeLioConnection;
import DradeLio.swing.ButtonPanel;
import DradeLio.swing.CenteredDialog;
import DradeLio.world.table.TablesTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.SQLException;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

public class AddTableDlg extends CenteredDialog implements ActionListener {
	/**
	 * OnCancel resets this to false, so it is true only after OnOk has run.
	 */
	public boolean m_ok = false;

	public JList m_listTables;
	DradeLioConnection m_connect;

	private final static boolean m_debug = false;

public AddTableDlg(DradeLioConnection connect,Frame frame,String title,ActionListener aListener)
{
	super(frame,title,true);

	m_container.setLayout(new BorderLayout());
	FNTablesComboBoxModel tableListModel = null;
	try {
		// If listing the tables throws SQLException, the model stays null and the list keeps the
		// empty model JList starts with.
		tableListModel = new FNTablesComboBoxModel(new TablesTableModel(null,connect),false);
	}
	catch(SQLException e) {
	}
	m_listTables = new JList();

	JScrollPane scrollPane = new JScrollPane(m_listTables);
	scrollPane.setBorder(BorderFactory.createCompoundBorder(
		BorderFactory.createEmptyBorder(5,10,10,10),
		BorderFactory.createLoweredBevelBorder()));
	if(tableListModel != null) {
		m_listTables.setModel(tableListModel);
	}

	m_container.add(scrollPane);

	ButtonPanel buttonPanel = new ButtonPanel(0,10);
	JButton okButton = new JButton("Ok");
	AbstractButton cancelButton = new JButton("Cancel");
	buttonPanel.add(okButton);
	buttonPanel.add(Box.createRigidArea(new Dimension(10,0)));
	buttonPanel.add(cancelButton);
	buttonPanel.setBorder(BorderFactory.createEmptyBorder(0,10,10,10));
	m_container.add(buttonPanel,BorderLayout.SOUTH);

	// Swing calls the last-added listener first, so aListener is added before this dialog: OnOk
	// has set m_ok and disposed the dialog before aListener runs.
	if(aListener != null) {
		okButton.addActionListener(aListener);
	}
	okButton.addActionListener(this);
	cancelButton.addActionListener(this);
	setDefaultButton(okButton);
	// Pressing Enter anywhere in the window sends the command "Ok" straight to this dialog. This
	// is why actionPerformed matches on the command string rather than on the event source.
	getRootPane().registerKeyboardAction(this,"Ok",KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0),JComponent.WHEN_IN_FOCUSED_WINDOW);
	pack();
}

/**
 * The strings match the button labels, which JButton uses as its action command when none is set.
 * Any other command does nothing.
 */
public synchronized void actionPerformed(ActionEvent event)
{
	String action = event.getActionCommand();

	if(action.equals("Ok")) {
		OnOk();
	}
	else
	if(action.equals("Cancel")) {
		OnCancel();
	}
}

void OnOk()
{
	m_ok = true;

	setVisible(false);
	dispose();
}

void OnCancel()
{
	m_ok = false;

	setVisible(false);
	dispose();
}

/**
 * Returns the selected table entries in list order, or an empty array when nothing is selected.
 */
public Object[] getTableList()
{
	return m_listTables.getSelectedValues();
}

}
