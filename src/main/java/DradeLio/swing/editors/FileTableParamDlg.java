/*
 * Edits a list of table files as rows of device name and size in 4k pages, with a read-only count
 * that setData keeps equal to the number of rows. Add and Remove take the data vector from the
 * model, change it and pass it back through setData, which also installs a fresh device combo
 * editor on column 0. Ok closes the dialog only for 1 to 64 files. The caller's okHandler is
 * registered on Ok too, so it runs on every Ok press, whether or not OnOk accepts the count.
 */
package DradeLio.swing.editors;

import DradeLio.sql.DradeLioConnection;
import DradeLio.swing.CenteredDialog;
import DradeLio.swing.JTableComboModel;
import DradeLio.swing.NumberField;
import DradeLio.util.ComforTable;
import DradeLio.util.DefaultTableModelEx;
import DradeLio.world.device.DeviceTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Dialog used for specifying table files 
 */
public class FileTableParamDlg extends CenteredDialog implements ActionListener {
	JButton btnOk;
	JButton btnCancel;
	
	public boolean m_ok = false;
	
	Frame m_parent;
	/**
	 * Shows the row count; it is not editable, and only setData and setFilesNumber change it.
	 */
	NumberField m_txtFiles;
	ComforTable m_table;
	/**
	 * Headers for the two row elements, the device and the size; setData passes them with every
	 * new data vector.
	 */
	Vector m_columnNames = new Vector();
	DradeLioConnection m_connect;
	
	public FileTableParamDlg(Frame parent, DradeLioConnection connect, ActionListener okHandler)
	{
		super(parent, "Files properties", true);
		m_parent = parent;
		m_connect = connect;
		setResizable(false);
		getContentPane().setLayout(new BorderLayout());

		m_columnNames.addElement("Device");
		m_columnNames.addElement("Size (4k pages)");
		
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
		
		lbl = new JLabel("Files number:");
		c.gridx = 0; 
		c.gridy = 0;
		gridbag.setConstraints(lbl, c);
		upPanel.add(lbl);
		
		m_txtFiles = new NumberField(5, new Integer(1), 0);
		m_txtFiles.setEditable(false);
		c.gridx = 1; 
		c.gridy = 0;
		gridbag.setConstraints(m_txtFiles, c);
		upPanel.add(m_txtFiles);
		panel.add(upPanel, BorderLayout.NORTH);

		JPanel tablePanel = new JPanel(new BorderLayout());
		
        //create the nested table
        m_table = new ComforTable();
        DefaultTableModelEx data = new DefaultTableModelEx();
        m_table.setModel(data);
        data.setAllowEdit(true);
        // Auto-resize is off so the columns keep their own widths inside the scroll pane. Integer
        // cells get an IntegerEditor, with the Integer class looked up once and cached in
        // integerClass.
        m_table.setAutoResizeMode(
            JTable.AUTO_RESIZE_OFF);
        //set special editor
        m_table.setDefaultEditor(
        		integerClass == null ? 
        		(integerClass = classForName("java.lang.Integer")) : integerClass
        		, new IntegerEditor());

        //Create a scrollpane for the nested table and add it.
        JComponent jsp = new JScrollPane(m_table); 
        // A fixed preferred size keeps the table area 250 by 120 pixels in the non-resizable
        // dialog.
        jsp.setPreferredSize(new Dimension(250,120));
        tablePanel.add(jsp, BorderLayout.CENTER);

        //buttons panel
		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new BoxLayout(btnPanel, BoxLayout.Y_AXIS));
		btnPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		JButton btnAdd = new JButton("Add");
		btnAdd.addActionListener(this);
	    btnAdd.setSize(50,14);
		btnPanel.add(btnAdd);
		btnPanel.add(Box.createRigidArea(new Dimension(0,5)));
		JButton btnRemove = new JButton("Remove");
	    btnRemove.addActionListener(this);
	    btnRemove.setSize(50,14);
		btnPanel.add(btnRemove);
		btnPanel.add(Box.createVerticalGlue());
		tablePanel.add(btnPanel, BorderLayout.EAST);
		//end buttons panel
		
		panel.add(tablePanel);
		//end table panel
		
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

		btnOk.addActionListener(okHandler);
		btnOk.addActionListener(this);
		btnCancel.addActionListener(this);
		getRootPane().setDefaultButton(btnOk);
		pack();
	}
	void OnOk() {
		// The count must lie in 1..64 inclusive: with 0 or 65 rows, a message is shown and the
		// dialog stays open with m_ok unchanged.
		int n = m_txtFiles.getValue().intValue();
		if (n >= 1 && n <= 64)
		{
			m_ok = true;
			setVisible(false);
		}
		else JOptionPane.showMessageDialog(m_parent,
				"Files number don't be less 1 and greater 64.", 
				"Linter Administrator",
				JOptionPane.INFORMATION_MESSAGE);
	}
	void OnCancel() {
		m_ok = false;
		setVisible(false);
	}
	void OnAdd()
	{
		// Appends a default row, device SY00 with 4 pages, and reloads it through setData, so two
		// rows become three and the count shows 3.
		Vector v = getData();
		Vector row = new Vector();
		row.addElement("SY00");
		row.addElement(new Integer(4));
		v.addElement(row);
		setData(v);
	}
	void OnRemove()
	{
		// getSelectedRow gives -1 when nothing is selected, and the bounds check then leaves the
		// data alone.
		int row = m_table.getSelectedRow();
		Vector v = getData();
		if (row >= 0 && row < v.size())
		{
			v.removeElementAt(row);
			setData(v);
		}
	}
	/**
	 * Commands are the button labels; any other command is ignored.
	 */
	public synchronized void actionPerformed(ActionEvent e) {
		String sCmd = e.getActionCommand();
		if      (sCmd.equals("Ok")) 	OnOk();
		else if (sCmd.equals("Cancel")) OnCancel();
		else if (sCmd.equals("Add")) 	OnAdd();
		else if (sCmd.equals("Remove")) OnRemove();
	}

	public Integer getFilesNumber() {
		return new Integer(m_txtFiles.getValue().intValue());
	}
	public void setFilesNumber(Integer n) {
		m_txtFiles.setValue(n);
	}
	/**
	 * Replaces the table data, sets the count to the number of rows, and builds a new editable
	 * device combo from DeviceTableModel over the connection. If that query throws SQLException,
	 * no combo editor is installed in this call.
	 */
	public void setData(Vector data)
	{
		((DefaultTableModelEx)m_table.getModel()).setDataVector(data, m_columnNames);
		m_txtFiles.setValue(new Integer(data.size()));
		try {
			JTableComboModel acm = 
				new JTableComboModel(
					new DeviceTableModel(m_connect),
					"",
					0
				);
			JComboBox cb = new JComboBox(acm);
			cb.setEditable(true);
			//install editor
			TableColumn devCol = m_table.getColumnModel().getColumn(0);
			devCol.setCellEditor(new EditableComboBoxEditor(cb));
		} catch (SQLException e) {
		}
	}
	/**
	 * Returns the model's data vector; OnAdd and OnRemove change it and hand it back to setData.
	 */
	public Vector getData()
	{
		DefaultTableModelEx data = (DefaultTableModelEx) m_table.getModel();
		return data.getDataVector();
	}
	/**
	 * Filled on the first construction of the dialog and reused after that.
	 */
	static Class integerClass;
	
	/** Loads the class with the given name; a missing class is reported as NoClassDefFoundError. */
	static Class classForName(String className)
	{
	    try {
			return Class.forName(className);
	    }
	    catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError (e.getMessage());
	    }
	}
	
}
