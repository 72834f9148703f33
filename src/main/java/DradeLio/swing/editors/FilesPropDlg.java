/*
 * Collects one file clause for a modal dialog: the file type, its size in 4k pages and a device.
 * The device combo is editable and filled from DeviceTableModel; picking an item copies it into
 * the combo's editor text. After the dialog closes, callers check m_ok and read getFileString,
 * which joins the three inputs into a single clause.
 */
package DradeLio.swing.editors;

import DradeLio.sql.DradeLioConnection;
import DradeLio.swing.CenteredDialog;
import DradeLio.swing.JTableComboModel;
import DradeLio.swing.NumberField;
import DradeLio.world.device.DeviceTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FilesPropDlg extends CenteredDialog implements ActionListener {
	JButton btnOk;
	JButton btnCancel;
	
	/**
	 * True only after Ok; Cancel sets it back to false.
	 */
	public boolean m_ok = false;
	
	Frame m_parent;
	NumberField m_txtSize;
	DradeLioConnection m_connect;
	JComboBox m_cbFilesType;
	JComboBox m_cbDevice;
	
	public FilesPropDlg(Frame parent, DradeLioConnection connect)
	{
		super(parent, "Files properties", true);
		m_parent = parent;
		m_connect = connect;
		setResizable(false);
		getContentPane().setLayout(new BorderLayout());

		JLabel lbl = new JLabel();
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets.left=c.insets.top=c.insets.right=c.insets.bottom = 3; 
		c.gridwidth = 1;
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		
		JPanel upPanel = new JPanel();
		upPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
		upPanel.setLayout(gridbag);
		
		lbl = new JLabel("Files type:");
		c.gridx = 0; 
		c.gridy = 0;
		gridbag.setConstraints(lbl, c);
		upPanel.add(lbl);
		
		// The order must match the types array in getFileString, whose keyword is picked by the
		// selected index.
		String[] items = {"Index files", "Data files", "BLOB files"};
		m_cbFilesType = new JComboBox(items);
		m_cbFilesType.setSelectedIndex(0);
		c.gridx = 1; 
		c.gridy = 0;
		gridbag.setConstraints(m_cbFilesType, c);
		upPanel.add(m_cbFilesType);
		
		lbl = new JLabel("Size (4k pages):");
		c.gridx = 0; 
		c.gridy = 1;
		gridbag.setConstraints(lbl, c);
		upPanel.add(lbl);

		// The size field starts at 4 pages.
		m_txtSize = new NumberField(5, new Integer(4), 0);
		c.gridx = 1; 
		c.gridy = 1;
		gridbag.setConstraints(m_txtSize, c);
		upPanel.add(m_txtSize);
		
		lbl = new JLabel("Device:");
		c.gridx = 0; 
		c.gridy = 2;
		gridbag.setConstraints(lbl, c);
		upPanel.add(lbl);

		m_cbDevice = new JComboBox();
		// If the device query throws SQLException, the combo keeps its empty model, and a device
		// can still be typed.
		try {
			JTableComboModel acm = 
				new JTableComboModel(
					new DeviceTableModel(m_connect),
					"",
					0
				);
			m_cbDevice.setModel(acm);
		} catch (SQLException e) {
		}
		m_cbDevice.setEditable(true);
		// SY00 is the starting device text.
		m_cbDevice.getEditor().setItem("SY00");
		// Combo selections reach actionPerformed, which copies them into the editor text.
		m_cbDevice.addActionListener (this);
		c.gridx = 1; 
		c.gridy = 2;
		gridbag.setConstraints(m_cbDevice, c);
		upPanel.add(m_cbDevice);

		panel.add(upPanel);
		getContentPane().add(panel);
		
		//main ok & cancel buttons
		JPanel btnPanel1 = new JPanel();
		btnPanel1.setLayout(new BoxLayout(btnPanel1, BoxLayout.X_AXIS));
		btnPanel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		btnOk = new JButton("Ok");
		btnCancel = new JButton("Cancel");
		btnPanel1.add(Box.createHorizontalGlue());
		btnPanel1.add(btnOk);
		btnPanel1.add(Box.createRigidArea(new Dimension(10, 0)));
		btnPanel1.add(btnCancel);
		getContentPane().add(btnPanel1, BorderLayout.SOUTH);
		//end main buttons

		btnOk.addActionListener(this);
		btnCancel.addActionListener(this);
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
	public synchronized void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
    	// A combo event copies the picked device into the editor text, which getFileString reads;
    	// all other events are the Ok and Cancel buttons.
    	if ( obj instanceof JComboBox) {
			m_cbDevice.getEditor().setItem(m_cbDevice.getSelectedItem());
    	} else {
    		String sCmd = e.getActionCommand();
    		if      (sCmd.equals("Ok")) 	OnOk();
    		else if (sCmd.equals("Cancel")) OnCancel();
    	}
	}
	
	/**
	 * For example, Data files with device SY01 and size 8 gives DATAFILE ('SY01' 8). The size text
	 * is used exactly as it stands in the field.
	 */
	public String getFileString()
	{
		String[] types = {"INDEXFILE", "DATAFILE", "BLOBFILE"};
		return new StringBuffer(types[m_cbFilesType.getSelectedIndex()])
		.append(" ('")
		.append(m_cbDevice.getEditor().getItem().toString())
		.append("' ")
		.append(m_txtSize.getText())
		.append(")")
		.toString();
	}
	
}
