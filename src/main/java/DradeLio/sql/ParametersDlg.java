package DradeLio.sql;

import DradeLio.swing.ButtonPanel;
import DradeLio.swing.CenteredDialog;
import DradeLio.swing.JTextFieldEx;
import DradeLio.swing.LimitField;
import DradeLio.swing.MaskItem;
import DradeLio.swing.NumberField;
import DradeLio.swing.editors.BinaryObjectEditor;
import DradeLio.swing.editors.LabelRenderer;
import DradeLio.util.ComforTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.InputStream;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import jdbc.LinJdbc.CallableStatementEx;
import jdbc.LinJdbc.PreparedStatementEx;
import jdbc.LinJdbc.ResultSetEx;

/**
 * The <code>ParametersDlg</code> - it's a <code>Dialog</code> with fields to enter parameter's values for execution of a PreparedStatement.
 */
public class ParametersDlg extends CenteredDialog implements ActionListener {

    /** The User name */
    protected JTextFieldEx m_user;
    /** The Password */
    protected JPasswordField m_password;
    
    /** The PreparedStatement instance */
    protected PreparedStatementEx m_prepStatEx;
    /** The editable fields for entry parameter's value */
    protected Vector m_tfParams;

	private final static boolean m_debug = false;
	private Frame m_parent;

	/**
	 * The <b>true</b> - if Ok.. <br><b>false</b> - if Cancel was selected.
	 */
	public boolean m_ok = false;
	private CallableStatementEx callStm;
	
	private boolean out = false;
	
	private int COLUMN_NAME_COLUMN = 4;
	private int COLUMN_DEF_COLUMN = 14;
	private int DATA_TYPE_COLUMN = 6;
	private int COLUMN_TYPE_COLUMN = 5;

	static Class byteArrayClass;
	static Class inputStreamClass;

	/**
	 * Constructor create a Dialog.
	 *
	 * @param parent - the parent Frame for this dialog.
	 * @param prepStatEx - the prepared statement
	 * @param paramMeta the Parameter metadata
	 * @param resultSet the optional result set
	 * @throws SQLException if a data access error occurs.
	 */
	public ParametersDlg(Frame parent, String title, PreparedStatementEx prepStatEx, ResultSetEx paramMeta, boolean out, ResultSetEx resultSet) throws SQLException 
	{
		// The title falls back to "Results" for an output dialog and to "Parameters" otherwise;
		// the dialog is always modal.
		super(parent, title != null ? title: out ? "Results" : "Parameters", true);
		this.out = out;
		m_parent = parent;
		m_tfParams = new Vector();

		m_prepStatEx = prepStatEx;

		GridBagLayout gbag = new GridBagLayout();
			
		int nume = 0;

		JTabbedPane tabbedPane = null;
		final Container panel = new JPanel();
		final JScrollPane scrollPane = new JScrollPane(panel);
		scrollPane.setPreferredSize(new Dimension(300, 200));
		scrollPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5), scrollPane.getBorder()));

		// With a result set the parameter panel goes into the first tab and the rows into a second
		// tab; otherwise the scroll pane is added directly.
		if(resultSet != null) {
			m_container.setLayout(new BorderLayout());	
			tabbedPane = new JTabbedPane();
			
			final Container panel1 = new JPanel();
			ComforTable table = new ComforTable(new LinterTableModel(resultSet));
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// The byte-array and InputStream classes are resolved once and cached in static
			// fields, so every later dialog reuses them.
			table.setDefaultRenderer(byteArrayClass != null ? byteArrayClass : (byteArrayClass = loadClass("[B")), new LabelRenderer("BYTES"));
			table.setDefaultEditor(byteArrayClass != null ? byteArrayClass :  (byteArrayClass = loadClass("[B")), new BinaryObjectEditor(parent, "BYTES", false));
			table.setDefaultRenderer(inputStreamClass != null ? inputStreamClass : (inputStreamClass = loadClass("java.io.InputStream")), new LabelRenderer("BLOB"));
			table.setDefaultEditor(inputStreamClass != null ? inputStreamClass :  (inputStreamClass =loadClass("java.io.InputStream")), new BinaryObjectEditor(parent, "BLOB", true));

			table.setNullableRenderer();
			panel1.add(new JScrollPane(table), BorderLayout.CENTER);
			tabbedPane.addTab("Parameters", scrollPane);
			tabbedPane.addTab("ResultSet", panel1);
			tabbedPane.setSelectedIndex(0);
			add_component(tabbedPane);
		}
		else
			add_component(scrollPane);
		
		panel.setLayout(gbag);

		GridBagConstraints gbc = new GridBagConstraints();

		gbc.insets.bottom = gbc.insets.right = gbc.insets.top = gbc.insets.left = 4;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;

		gbc.gridwidth = 1;
		JLabel lbl;

		try {
			// Parameters are numbered from 1, as in JDBC, and each one shown adds one label row
			// and one entry to m_tfParams, in parameter order.
			int paramCount = prepStatEx.getParamCount();
			int paramInOutType; 

			if (m_prepStatEx instanceof CallableStatementEx)
				callStm = (CallableStatementEx) m_prepStatEx;
			params:
			for (int i = 1; i <= paramCount; i++) {
				// The in/out type is 0 for a plain prepared statement, so every parameter gets a
				// field; only a callable statement can skip some.
				paramInOutType = (callStm != null? callStm.getParamInOutType(i) : 0); 
				Object rs = null;
				if(callStm != null) {
					// The metadata cursor moves one row per parameter, so its rows must follow the
					// same order as the parameters.
					if(paramMeta != null)
						((ResultSet)paramMeta).next();
					// The output view skips types 1 and 3 and shows the rest, reading each value
					// back from the executed call.
					if(out) {
						if(paramInOutType == 1 || paramInOutType == 3)
							continue;
						// A type-5 row with a NULL data type is followed by result-column metadata
						// rows; those rows are skipped so the cursor lines up with the next
						// parameter.
						if(paramInOutType == 5 && ((ResultSet)paramMeta).getShort(DATA_TYPE_COLUMN) == Types.NULL) {
							if(resultSet != null) {
								// skip the following result-column rows of the metadata
								for(;;) {
									// Running off the end of the metadata ends the current
									// parameter and moves on to the next one.
									if(!((ResultSet)paramMeta).next())
										continue params;
									if(((ResultSet)paramMeta).getShort(COLUMN_TYPE_COLUMN) == 3)
										continue;
									break;
								}
								// The loop stops on the first row that is not a result column, so
								// the cursor steps back one row; the next() at the top of the next
								// pass then lands on it again.
								paramMeta.previous();
								continue;
							}
						}
						rs =  ((CallableStatement)callStm).getObject(i);
					} else {
						// In the input view, the column default from the metadata seeds the field.
						if(paramMeta != null)
							rs = ((ResultSet)paramMeta).getString(COLUMN_DEF_COLUMN);
						// Parameters other than types 1 and 3 are registered as out parameters
						// before execution, and decimal and numeric types also pass their scale.
						if(paramInOutType == 1 || paramInOutType == 3);
						else {
							int typ = callStm.getParamSqlType(i);
							if(SqlUtils.isDecimalNumericTypes(typ))
								((CallableStatement)callStm).registerOutParameter(i, typ, callStm.getParamScale(i));
							else
								((CallableStatement)callStm).registerOutParameter(i, typ);
						}
						// Only types 1 and 2 get an editable field in the input view; OnOk applies
						// the same test so its counter stays aligned with m_tfParams.
						if(paramInOutType != 1 && paramInOutType != 2)
							continue;
					}
				}

				String type = "Parameter " + i;

				if(paramMeta != null) {
					// A type-5 row is labelled "Return"; otherwise the trimmed name from the
					// metadata is used instead of "Parameter i".
					if(((ResultSet)paramMeta).getShort(COLUMN_TYPE_COLUMN) == 5)
						type = "Return";
					else
						type = ((ResultSet)paramMeta).getString(COLUMN_NAME_COLUMN).trim();
				}
				String typ = "";
				// If the type name cannot be read, the label shows just the name, and typ stays
				// empty, so the "char" test below fails.
				try {
					typ = " ( "+m_prepStatEx.getParamSqlTypeName(i) + " ) ";
				}
				catch(SQLException ex) {
				}
				lbl = new JLabel(new StringBuffer(type).append(typ).toString());

				gbc.gridx = 0;
				gbc.gridy = nume++;
				gbag.setConstraints(lbl, gbc);
				panel.add(lbl);

				Component com = null;
				int typ_ = m_prepStatEx.getParamSqlType(i);
				if(SqlUtils.isByteTypes(typ_) || SqlUtils.isBlobType(typ_)) {
					BinaryObjectEditor but = SqlUtils.isByteTypes(typ_) ?
						new BinaryObjectEditor(this.m_parent, "BYTES", false) :
						new BinaryObjectEditor(this.m_parent, "BLOB", true) ;
					if(rs != null)
						but.getTableCellEditorComponent(null, out ? new MaskItem(rs, true) : null, true, 0, 0);
					com = but.getComponent();
					m_tfParams.addElement(but);
				}
				else {
					if(SqlUtils.is_NumberTypes(typ_)) {
						JTextFieldEx tf = new NumberField(15, m_prepStatEx.getParamScale(i));
						com = tf;
						// DOUBLE and REAL fields get a precision of 10 on top of the scale
						// reported by the statement.
						if(typ_ == Types.DOUBLE || typ_ == Types.REAL)
							((NumberField)tf).setPrecision(10);
						if(rs != null) {
							if(rs instanceof Number)
								rs = rs.toString();
							tf.setText(rs.toString().trim());
						}
					}
					else if(typ.indexOf("char") >= 0) {
						JTextFieldEx tf = new LimitField(15, m_prepStatEx.getParamLength(i));
						com = tf;
						if(rs != null) {
							String val = (String)rs;
							// A char value is cut at its first NUL character, so "ab\0\0" shows as
							// "ab".
							int p = val.indexOf(0);
							if(p >= 0)
								val = val.substring(0, p);
							tf.setText(val);
						}
					}
					else if(typ_ == Types.BIT) {
						// The check box is given the value's text and then cleared, so the box
						// shows no label; its selected state follows the value.
						JCheckBox cb = new JCheckBox(rs != null ? rs.toString() : Boolean.FALSE.toString());
						cb.setSelected(rs != null && (rs instanceof Number ? ((Number)rs).intValue() != 0 : Boolean.valueOf(rs.toString().trim()).booleanValue()));
						cb.setText("");
						com = cb;
					}
					else {
						JTextFieldEx tf = new JTextFieldEx(15);
						com = tf;
						// Other types with no value show the text "NULL", which OnOk binds as SQL
						// NULL.
						tf.setText(rs != null ? rs.toString() : "NULL");
					}
					m_tfParams.addElement(com);

					// Output fields are disabled and only show the values.
					if(out)
						com.setEnabled(false);
				}
				gbc.gridx = 1;
				gbag.setConstraints(com, gbc);
				panel.add(com);
			}
		}
		catch (SQLException ex) {
			SqlUtils.handleException(m_parent, ex);
		}

		ButtonPanel buttons = new ButtonPanel(0, 10);
		buttons.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		JButton btnOk = new JButton("Ok");
		JButton btnCancel = new JButton("Cancel");

		// The grid width differs between the two modes, but the button panel is placed in the
		// container's SOUTH area.
		gbc.gridwidth = out ? 3 : 4;
		gbc.gridx = 0;
		gbc.gridy = nume+1;
		gbc.anchor = GridBagConstraints.CENTER;
		gbag.setConstraints(buttons, gbc);
		buttons.addButton(btnOk);

		if(!out)
			buttons.addButton(btnCancel);
			
		m_container.add(buttons, BorderLayout.SOUTH);

		btnOk.addActionListener(this);
		btnCancel.addActionListener(this);

		setDefaultButton(btnOk);

		// Enter sends the "Ok" command wherever the focus is in the window.
		getRootPane().registerKeyboardAction(this, "Ok", KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		// When no field was added, a dialog without a result set throws; otherwise the empty
		// Parameters tab is removed and only the rows remain.
		if(nume == 0) {
			if(resultSet == null)
				throw new SQLException();
			tabbedPane.removeTabAt(0);
		}
		pack();
	}
	
	/**
	 * @param parent the parent frame
	 * @param prepStatEx the prepared statement
	 * @throws SQLException If a database access error occurs
	 */ 
	public ParametersDlg(Frame parent, PreparedStatementEx prepStatEx) throws SQLException {
		this(parent, null, prepStatEx, null, false, null);
	}
	
	/**
	 * @param parent the parent frame
	 * @param prepStatEx the prepared statement
	 * @param paramMeta the parameter metadata
	 * @param out shows is output dialog
	 * @param resultSet the optional result set
	 * @throws SQLException If a database access error occurs
	 */ 
	public ParametersDlg(Frame parent, PreparedStatementEx prepStatEx, ResultSetEx paramMeta, boolean out, ResultSetEx resultSet) throws SQLException {
		this(parent, null, prepStatEx, paramMeta, out, resultSet);
	}

	/**
	 * This function handles an event
	 *
	 * @param event - description of an action
	 */
	public synchronized void actionPerformed(ActionEvent event) {
		// In output mode both buttons and Enter just close the dialog.
		if(out) {
			OnCancel();
			return;
		}
		String command = event.getActionCommand();

		if (command.equals("Ok")) {
			OnOk();
		}
		else if (command.equals("Cancel")) {
			OnCancel();
		}
	}
   
	/**
     * FUNCTION: apply a value, set the parameter to a statement, close window
     *
     * EXTINF: stores the values in the parameter list, closes the window
	 */
	void OnOk() {
		// counter indexes m_tfParams and advances only for parameters that got a field, so the
		// skip rules here must match the constructor.
		int counter = 0;
		try {
			for (int i=1; i <= m_prepStatEx.getParamCount(); i++) {
				
				if(callStm != null) {
					int paramInOutType = callStm.getParamInOutType(i); 
					if(out) {
						// This skips only type 1 in output mode, while the constructor also skips
						// type 3, so the two rules differ in that case.
						if(paramInOutType == 1)
							continue;
					}
					else {
						if(paramInOutType != 1 && paramInOutType != 2)
							continue;
					}
				}
				
				// After this pass each m_tfParams entry holds the entered value instead of its
				// component, and getParameters returns those values.
				Object field = m_tfParams.elementAt(counter);
				int typ = m_prepStatEx.getParamSqlType(i);
				if(field instanceof JTextFieldEx) {
					JTextFieldEx tf = (JTextFieldEx)field;

					if(SqlUtils.is_NumberTypes(typ)) {
						Number val = ((NumberField)tf).getValue();
						m_tfParams.setElementAt(val, counter);
						// An empty number field gives a null value and binds SQL NULL of the
						// parameter's type.
						if(val == null)
							((PreparedStatement)m_prepStatEx).setNull(i, typ);
						else
							((PreparedStatement)m_prepStatEx).setObject(i, val, typ);
					}
					else  {
						String val = tf.getText();
						// A field of another type that still shows "NULL" binds SQL NULL; char
						// fields and other text are bound as plain strings.
						if(!(tf instanceof LimitField) && val.equals("NULL")) {
							val = null;
							((PreparedStatement)m_prepStatEx).setNull(i, typ);
						}
						else
							((PreparedStatement)m_prepStatEx).setString(i, val);

						m_tfParams.setElementAt(val, counter);
					}
				}
				else if(field instanceof BinaryObjectEditor) {
					BinaryObjectEditor but = (BinaryObjectEditor)field;
					Object val = but.getCellEditorValue();
					m_tfParams.setElementAt(val, counter);
					if(val == null)
						((PreparedStatement)m_prepStatEx).setNull(i, typ);
					else {
						if(val instanceof InputStream) {
							try {
								((PreparedStatement)m_prepStatEx).setBinaryStream(i,(InputStream)val, ((InputStream)val).available());
							}
							catch (IOException ex) {
							}
						}
						else
							((PreparedStatement)m_prepStatEx).setObject(i, val);
					}
				}
				else if(field instanceof JCheckBox) {
					JCheckBox cb = (JCheckBox)field;
					Boolean b = new Boolean(cb.isSelected());
					m_tfParams.setElementAt(b, counter);
					((PreparedStatement)m_prepStatEx).setObject(i, b);
				}
				++counter;
			}
		}
		catch (SQLException ex) {
			// A bind error is shown and the dialog stays open, so m_ok stays false.
			JOptionPane.showMessageDialog(null, ex.getMessage(), "Linter Administrator", JOptionPane.ERROR_MESSAGE);
			return;
		}
		m_ok = true;
		setVisible(false);
		dispose();
	}

	/**
	 * FUNCTION: close a window
	 *
	 */
	void OnCancel() {
		m_ok = false;
		setVisible(false);
		dispose();
	}
   
    /**
     * FUNCTION: returns  all parameters
     *
     * @return the collection of table parameter's values.
	 */
	public Vector getParameters() {
		return m_tfParams;
	}

   	static Class loadClass(String cname) {
   		try {
   			return Class.forName(cname);
   		}
   		catch (ClassNotFoundException ex) {
   			// A missing class is rethrown as an Error because the constructor declares only
   			// SQLException.
   			throw new NoClassDefFoundError(ex.getMessage());
   		}
	}

}
