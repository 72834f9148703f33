/*
 * Modal dialog that collects a sequence name, a public flag and optional start, increment, max and
 * min values, builds a CREATE Sequence statement from them and runs it on the given connection.
 * The constructor lays out label and field rows in a grid and wires both buttons and the checkbox
 * to actionPerformed, which routes by action command to the Ok or Cancel handler. On Ok the input
 * is checked, the statement text is assembled in m_resultSQL and executed. Only a successful run
 * sets m_ok to true and closes the dialog, so callers read m_ok after show() returns to learn
 * whether a sequence was created.
 */
package DradeLio.world.sequence;

import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.ButtonPanel;
import DradeLio.swing.CenteredDialog;
import DradeLio.swing.LimitField;
import DradeLio.swing.NumberField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class CreateSeqDlg extends CenteredDialog implements ActionListener
{
	/**
	 * Read by the caller after the modal dialog returns; it becomes true only after the statement
	 * ran without an SQLException.
	 */
	public boolean m_ok;
	protected Explorer m_expl;
	protected String m_msg;
	
	protected LimitField m_txtSeqName;
	protected NumberField m_txtSeqStart;
	protected NumberField m_txtSeqInc;
	protected NumberField m_txtSeqMax;
	protected NumberField m_txtSeqMin;
	
	protected JCheckBox m_public;
	protected DradeLioConnection m_connect;
	protected String m_def_table, m_def_Seq;
	protected boolean m_isPublic = false;
	/**
	 * Holds the last statement text built by OnOk, and it keeps that text even when execution
	 * fails.
	 */
	protected String m_resultSQL;
	
	// Constructor
	public CreateSeqDlg(Explorer expl, String msg, DradeLioConnection connect, 
					   String def_table, String def_Seq)
	{
		// The third argument true makes the dialog modal, so show() blocks the caller until OnOk
		// or OnCancel hides it.
		super(expl, msg, true);
		m_ok = false;
		m_expl = expl;
		m_msg = msg;
		m_connect = connect;
		m_def_table = def_table;
		m_def_Seq = def_Seq;
		
		GridBagLayout gridbag = new GridBagLayout();
		m_container.setLayout(gridbag);
		
		// One constraints object is reused for every component, so each row resets gridx, gridy
		// and gridwidth; otherwise values from the previous component would carry over.
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets.left = 3;
		c.insets.top = 3;
		c.insets.right = 3;
		c.insets.bottom = 3;
				
		JLabel lblSequenceName = new JLabel("Name :");
		c.gridwidth = 3;
		c.gridx = 0;
		c.gridy = 0;
		gridbag.setConstraints(lblSequenceName, c);
		add_component(lblSequenceName);

		// The name field is limited to the driver's maximum catalog name length; if reading
		// metadata throws, the field is not limited.
		int maxNameLen = Integer.MAX_VALUE;
		try
		{
			maxNameLen = m_connect.getMetaData().getMaxCatalogNameLength();
		}
		catch(SQLException ex)
		{				
		}
		m_txtSeqName = new LimitField(18, maxNameLen);
		m_txtSeqName.setText("");
		// gridwidth is still 3 from the name label here, while the rows below reset it to 1.
		c.gridx = 1;
		c.gridy = 0;
		gridbag.setConstraints(m_txtSeqName,c);
		add_component(m_txtSeqName);
		
		JLabel lblPublic = new JLabel("Public :");
		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 1;
		gridbag.setConstraints(lblPublic, c);
		add_component(lblPublic);	
		
		m_public = new JCheckBox("", false);
		c.gridx = 1;
		c.gridy = 1;
		gridbag.setConstraints(m_public, c);
		m_public.addActionListener(this);
		add_component(m_public);
				
		JLabel lblStartWith = new JLabel("Start with:");
		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 2;
		gridbag.setConstraints(lblStartWith, c);
		add_component(lblStartWith);

		// OnOk checks each numeric field's getValue() for null, and a null leaves that clause out
		// of the statement.
		m_txtSeqStart = new NumberField(5, null, 0);		
		c.gridx = 1;
		c.gridy = 2;
		gridbag.setConstraints(m_txtSeqStart,c);
		add_component(m_txtSeqStart);		
		
		JLabel LblIncrementBy = new JLabel("Increment by:");
		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 3;
		gridbag.setConstraints(LblIncrementBy, c);
		add_component(LblIncrementBy);
		
		m_txtSeqInc = new NumberField(5, null, 0);
		c.gridx = 1;
		c.gridy = 3;
		gridbag.setConstraints(m_txtSeqInc,c);
		add_component(m_txtSeqInc);
		
		JLabel LblMaxValue = new JLabel("Max value:");
		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 4;
		gridbag.setConstraints(LblMaxValue, c);
		add_component(LblMaxValue);
		
		m_txtSeqMax = new NumberField(5, null, 0);
		c.gridx = 1;
		c.gridy = 4;
		gridbag.setConstraints(m_txtSeqMax,c);
		add_component(m_txtSeqMax);

		JLabel LblMinValue = new JLabel("Min value:");
		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 5;
		gridbag.setConstraints(LblMinValue, c);
		add_component(LblMinValue);
						
		m_txtSeqMin = new NumberField(5, null, 0);
		c.gridx = 1;
		c.gridy = 5;
		gridbag.setConstraints(m_txtSeqMin,c);
		add_component(m_txtSeqMin);
						
		ButtonPanel pan = new ButtonPanel(0, 10);
		JButton btnOk = new JButton("Ok");
		JButton btnCancel = new JButton("Cancel");

		// The button panel sits on row 7 spanning two columns, and ipady adds 6 pixels of internal
		// height to it.
		c.gridwidth = 2;
		c.gridx = 1;
		c.gridy = 7;
		c.ipady = 6;
		gridbag.setConstraints(pan,c);
		
		pan.addButton(btnOk);
		pan.addButton(btnCancel);
		
		add_component(pan);

		btnOk.addActionListener(this);
		btnCancel.addActionListener(this);

		setDefaultButton(btnOk);
		
		 // pack sizes the dialog to the preferred sizes of its components, so it must come after
		 // all of them are added.
		 pack();		
	}

	// listener
	public void actionPerformed(ActionEvent e)
	{
		e.getSource();
		// Button action commands default to the button labels, so "Ok" and "Cancel" here match the
		// button texts; renaming a button would stop its dispatch.
		String nm = e.getActionCommand();
		
		if(nm.equals("Ok"))
			OnOk();
		else if(nm.equals("Cancel"))
			OnCancel();
		else	if(nm.equals("public"))
			OnPublic();
	}
	
	private void OnPublic()
	{
		m_isPublic = !m_isPublic;
		
	}
	
	// private
	private void OnOk()
	{
		// Only one error is reported: an empty name is checked first, and the min/max comparison
		// runs only when a name is present.
		boolean err = false;
		String serr = "";
		
		String seqName = m_txtSeqName.getText();
		
		if (seqName.equals(""))
		{
			err = true;
			serr = "Sequence name is empty.";
		}
		else if ((m_txtSeqMin.getValue() != null) && (m_txtSeqMax.getValue() != null))
		{
			if (m_txtSeqMin.getValue().intValue() > m_txtSeqMax.getValue().intValue())
			{
				err = true;
				serr = "Max value must be greater than min value.";
			}			
		}
		
		// On an error the dialog stays open with m_ok still false, so the user can correct the
		// input.
		if (err)
		{
			JOptionPane.showMessageDialog(this, serr, "Linter Administrator", 
										  JOptionPane.ERROR_MESSAGE); 
			return;
		}
				
		// embedded double quotes are doubled inside the quoted identifier
		m_resultSQL=new StringBuffer("CREATE ").
								  append(m_public.isSelected() ? "PUBLIC" : "").
								  append(" Sequence ").
								  append("\"").append(seqName.replace("\"", "\"\"")).append("\"").
								  toString();
		
		// Optional clauses are appended in the fixed order start, increment, max, min; with only
		// start 1 and increment 2 filled, the text ends in START WITH 1 INCREMENT BY  2.
		if (m_txtSeqStart.getValue() != null)
		{
			m_resultSQL = new StringBuffer(m_resultSQL).append(" START WITH ").
															append(m_txtSeqStart.getValue().toString()).
															toString();
		}
		
		if (m_txtSeqInc.getValue() != null)
		{
			m_resultSQL = new StringBuffer(m_resultSQL).append(" INCREMENT BY  ").
															append(m_txtSeqInc.getValue().toString()).
															toString();
		}
		
		if (m_txtSeqMax.getValue() != null)
		{
			m_resultSQL = new StringBuffer(m_resultSQL).append(" MAXVALUE ").
															append(m_txtSeqMax.getValue().toString()).
															toString();
		}
		
		if (m_txtSeqMin.getValue() != null)
		{
			m_resultSQL = new StringBuffer(m_resultSQL).append(" MINVALUE ").
															append(m_txtSeqMin.getValue().toString()).
															toString();
		}
		
		try
		{
			 // m_ok is set before the dialog is hidden and disposed, so the caller sees true when
			 // show() returns.
			 SqlUtils.executeQuery(m_connect, m_resultSQL);
			 m_ok = true;			
		   setVisible(false);
		   dispose();
		   return;
		}
		catch(SQLException ex)
		{
			// On failure the error goes to SqlUtils.handleException with the explorer as parent,
			// and the dialog remains open for another attempt.
			SqlUtils.handleException(m_expl, ex);
			return;
		} 
	} // End of Ok
	
	/**
	 * Cancel sets m_ok to false explicitly and closes the dialog without running any statement.
	 */
	private void OnCancel()
	{		
		m_ok = false;
		setVisible(false);
		dispose();
	}

} // End of Class
