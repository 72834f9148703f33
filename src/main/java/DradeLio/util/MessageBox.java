/*
 * A dialog that lists one label per string above an Ok button in a single-column grid; Ok only
 * hides it, and its modality comes from the caller.
 */
package DradeLio.util;

import DradeLio.swing.CenteredDialog;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;

public class MessageBox extends CenteredDialog implements ActionListener{

	private JButton m_btnOk;

	public MessageBox( Frame owner, String[] list, boolean modal ){
		super( owner, "Linter Administrator", modal );
		// One grid row per string, plus one for the button.
		m_container.setLayout( new GridLayout( list.length+1,1 ) );

		for (int i=0; i<list.length; ++i)
			add_component( new JLabel( list[i] ) );

		m_btnOk = new JButton( "Ok" );
		m_btnOk.addActionListener( this );
		add_component( m_btnOk );
		centerDialog();
	}

	public void actionPerformed(ActionEvent e){
		String action = e.getActionCommand();
		if ( action.equals( "Ok" ) )
			setVisible( false );
	}

}
