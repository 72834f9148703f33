/*
 * Asks the user to confirm a message and to set one yes/no option. The constructor lays out the
 * message label, a checkbox captioned with the param text and an Ok/Cancel panel. Both buttons go
 * through actionPerformed to OnOk or OnCancel, which record the answer in m_ok and close the
 * dialog. The caller then reads m_ok and getParamValue.
 */
package DradeLio.util;

import DradeLio.swing.ButtonPanel;
import DradeLio.swing.CenteredDialog;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

//***************************************************************************
public class ParamConfirmDlg extends CenteredDialog implements ActionListener
{
	/**
	 * True only after Ok was pressed; any other way of closing leaves it false.
	 */
	public boolean m_ok=false;
	protected String   m_msg;
	protected JCheckBox m_cbox;
//-------------------------------------------------------------------------
public ParamConfirmDlg( Frame parent, String msg, String param )
{
	super( parent, "Confirmation", true );
	
	m_msg = new String( msg );

	GridBagLayout      gbl = new GridBagLayout( );
	m_container.setLayout( gbl );

	GridBagConstraints gbc = new GridBagConstraints( );
	gbc.insets.left = gbc.insets.top = gbc.insets.right = gbc.insets.bottom = 4;
	gbc.fill = GridBagConstraints.HORIZONTAL;

	JLabel lb = new JLabel( msg );
	gbc.gridwidth = 4; gbc.gridx = 0; gbc.gridy = 0;
	gbl.setConstraints( lb, gbc );
	add_component( lb );
	
	m_cbox = new JCheckBox( param );
	gbc.gridwidth = 4; gbc.gridx = 0; gbc.gridy = 1;
	gbl.setConstraints( m_cbox, gbc );
	add_component( m_cbox );

	ButtonPanel bp = new ButtonPanel( );
	JButton btnOk = new JButton( "Ok" );
	JButton btnCancel = new JButton( "Cancel" );
	btnOk.addActionListener( this );
	btnCancel.addActionListener( this );
	// Rows 2 and 3 stay empty, and GridBagLayout gives empty rows no height, so the buttons sit
	// directly under the checkbox.
	gbc.gridwidth = 4; gbc.gridx = 0; gbc.gridy = 4;
	gbl.setConstraints( bp, gbc );
	bp.addButton( btnOk );
	bp.addButton( btnCancel );
	this.add_component( bp );
	// Cancel rather than Ok is made the default button.
	setDefaultButton( btnCancel );

	pack( );
}
//-------------------------------------------------------------------------
synchronized public void actionPerformed( ActionEvent event )
{
	String cmd = event.getActionCommand( );
	// A JButton's action command defaults to its text, so the "Ok" and "Cancel" labels are the
	// commands that arrive here.
	if (cmd.equals("Ok"))
		OnOk( );
	else if (cmd.equals("Cancel"))
		OnCancel( );
}
//-------------------------------------------------------------------------
private void OnOk( )
{
	m_ok = true;
	this.setVisible( false );
	this.dispose( );
}
//-------------------------------------------------------------------------
private void OnCancel( )
{
	m_ok = false;
	this.setVisible( false );
	this.dispose( );
}
//-------------------------------------------------------------------------
public boolean getParamValue( )
{
	// Reads the checkbox state, which is still held by the component after the dialog is disposed.
	return m_cbox.isSelected( );
}
//-------------------------------------------------------------------------
//***************************************************************************
}
