/*
 * Collects two connection settings, a record size limit and a character encoding, which the caller
 * reads from the public fields m_ok, m_nfRecordLimit and m_cbEncoding. The constructor fills the
 * encoding combo box from the connection's charset list when it can, and otherwise from the
 * built-in m_encodings. It then places the labels, field, combo box and an Ok/Cancel panel on a
 * grid. Ok and Cancel, from the buttons or the Enter key, go through actionPerformed, which
 * records the choice in m_ok and closes the dialog.
 */
package DradeLio.util;

import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.ButtonPanel;
import DradeLio.swing.CenteredDialog;
import DradeLio.swing.NumberField;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;

//***************************************************************************
public class ParamConnectDlg extends CenteredDialog implements ActionListener
{
	public boolean    m_ok = false;
	public NumberField m_nfRecordLimit;
	public JComboBox   m_cbEncoding;
	//----------------------
	String[] m_encodings = {"Unicode","Cp866","Cp1251", "KOI8-R"};
	private static final boolean m_debug = false;

	//-------------------------------------------------
	public ParamConnectDlg( Frame owner, DradeLioConnection con, String title )
	{
		super( owner, title, true );
		GridBagLayout      gbl = new GridBagLayout( );
		m_container.setLayout( gbl );
		GridBagConstraints gbc = new GridBagConstraints( );
		gbc.insets.left = gbc.insets.top = gbc.insets.right = gbc.insets.bottom = 4;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		
		JLabel m_label1 = new JLabel( "Record size limit:" );
		gbc.gridwidth = 2; gbc.gridy = 1; gbc.gridx = 0; gbc.gridy = 0;
		gbc.insets = new Insets( 4, 4, 4, 4 );
		gbc.anchor = GridBagConstraints.WEST;
		gbl.setConstraints( m_label1, gbc );
		add_component( m_label1 );

		m_nfRecordLimit = new NumberField( 21, 0 );
		gbc.gridx = 2; gbc.gridy = 0;
		gbl.setConstraints( m_nfRecordLimit, gbc );
		add_component( m_nfRecordLimit );

		JLabel m_label2 = new JLabel( "Encoding:" );
		gbc.gridx = 0; gbc.gridy = 1;
		gbl.setConstraints( m_label2, gbc );
		add_component( m_label2 );
		// Stays true unless the charset query returns, and so picks between the two list sources
		// below.
		boolean internal_encoding = true;
		try{
		  if (con!=null){
		    Vector charsetList = SqlUtils.getCharsetList( con );
	    	    m_cbEncoding = new JComboBox(charsetList);
		    internal_encoding = false;
		  }
		} catch (SQLException ex) {
			// the built-in encoding list is used instead
		}
		if (internal_encoding)
	    	m_cbEncoding = new JComboBox( m_encodings );
		// Whichever list was used must hold at least one entry, because selecting index 0 of an
		// empty JComboBox throws IllegalArgumentException.
		m_cbEncoding.setSelectedIndex( 0 );
		gbc.gridx = 2; gbc.gridy = 1;
		gbl.setConstraints( m_cbEncoding, gbc );
		add_component( m_cbEncoding );

		ButtonPanel bp = new ButtonPanel( 0, 10 );
		JButton btnOk = new JButton( "Ok" );
		JButton btnCancel = new JButton( "Cancel" );
		// The button panel spans all four grid columns at row 4, below the two input rows.
		gbc.gridwidth = 4; gbc.gridx = 0; gbc.gridy = 4;
		gbc.anchor = GridBagConstraints.CENTER;
		gbl.setConstraints( bp, gbc );
		bp.addButton( btnOk );
		bp.addButton( btnCancel );
		this.add_component( bp );

    	btnOk.addActionListener( this );
    	btnCancel.addActionListener( this );

		setDefaultButton( btnOk );
		// Enter anywhere in the window is delivered to actionPerformed with the command "Ok". This
		// accepts the dialog even while focus is in the number field or the combo box.
		getRootPane().registerKeyboardAction( this, "Ok", KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ), JComponent.WHEN_IN_FOCUSED_WINDOW );
		this.pack( );
	}
	//-------------------------------------------------
	synchronized public void actionPerformed( ActionEvent event )
	{
		String cmd = event.getActionCommand( );
		if (cmd.equals("Ok"))
			OnOk( );
		else if (cmd.equals("Cancel"))
			OnCancel( );
	}
	void OnOk( )
	{
		m_ok = true;
		this.setVisible( false );
		this.dispose();
	}
	void OnCancel( )
	{
		m_ok = false;
		this.setVisible( false );
		this.dispose();
	}
	//-------------------------------------------------
}
//***************************************************************************
