/*
 * Shows a dialog for picking one user's class, with the user's name, passed as msg, displayed next
 * to a "User :" label. Four radio buttons, one for each entry of m_class_name, share a single
 * ButtonGroup. They all report to actionPerformed, which records the clicked entry's position in
 * m_class_index. Ok and Cancel also go through actionPerformed and set m_ok before closing, so the
 * caller reads m_ok and m_class_index afterwards.
 */
package DradeLio.world.user;

import DradeLio.swing.CenteredDialog;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * User Properties dialog.
 */

class UserPropertiesDlg extends CenteredDialog implements ActionListener
{
//  --------------------------------------------------------------------------
//  Members
//  --------------------------------------------------------------------------
	
	public	boolean				m_ok = true;		// OK result
    protected   String          m_msg;              
    protected   JButton         m_btnOk;        
    protected   JButton         m_btnCancel;

	/**
	 * Starts at 3, the position of "Admin", and changes only when a radio button is clicked. For
	 * example, clicking "Connect" sets it to 1.
	 */
	public      int             m_class_index=3;  // Current user class index
    protected   ButtonGroup     m_radioGroup;   
    protected   JRadioButton[]  m_jbutton;        

    // User classes

    protected static final String[] m_class_name = { new String("None"),
                                                     new String("Connect"),
                                                     new String("Resouce"),
                                                     new String("Admin")
                                                    };

    // Misc consts
    
    protected static final boolean m_debug = false;

//  --------------------------------------------------------------------------
//  Creator
//  --------------------------------------------------------------------------

	// Create dialog.

    public UserPropertiesDlg(Frame frame, String msg)
	{
		// The title is fixed; msg is shown in the user name label instead.
		super(frame, "User Properties ", true); 

        m_msg     = msg;
    
        // Create GridBagLayout
        
		GridBagLayout layout = new GridBagLayout();
		m_container.setLayout( layout );
		GridBagConstraints c = new GridBagConstraints();
		
		JLabel lblUserTitle = new JLabel("User :");
		{
			c.gridwidth  = 1;
			c.gridx		 = 0;
			c.gridy		 = 0;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.anchor     = GridBagConstraints.CENTER;
			layout.setConstraints(lblUserTitle, c);
			add_component( lblUserTitle );
		} 

		// User name
		
		JLabel lblUserName = new JLabel(msg);
		{
			c.gridwidth  = 1;
			c.gridx		 = 1;
			c.gridy		 = 0;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.anchor     = GridBagConstraints.CENTER;
			layout.setConstraints(lblUserName, c);
			add_component( lblUserName );
		} 

		// Create class button

        m_radioGroup = new ButtonGroup();
        // The class names are also the radio labels, and so their action commands, which
        // actionPerformed matches against.
        m_jbutton    = new JRadioButton[m_class_name.length];

        for (int i = 0; i < m_class_name.length; i++)
        {
             // Every button is created selected. ButtonGroup.add deselects a selected button that
             // joins a group already holding a selection, so only the first, "None", ends up shown
             // as selected.
             m_jbutton[i] = new JRadioButton(m_class_name[i], true);
             m_jbutton[i].setMnemonic('1');
             m_jbutton[i].addActionListener(this);
            {
			    c.gridwidth  = 1;
			    c.gridx		 = 1;
			    // Buttons go on rows 2 to 5 of column 1, leaving row 1 empty. The Ok and Cancel
			    // row, 6, assumes exactly four names; a fifth name would land on row 6 as well.
			    c.gridy		 = 2 + i;
               // c.fill is still HORIZONTAL from the labels, so components fill their cell's width
               // and the anchor has no horizontal effect.
               c.anchor     = GridBagConstraints.EAST;
			    layout.setConstraints(m_jbutton[i], c);
                m_radioGroup.add(m_jbutton[i]);
			    add_component(m_jbutton[i]);
		    }
        }
		
		// Add buttons

		m_btnOk = new JButton("Ok");
		m_btnOk.addActionListener(this);
		{
			c.gridwidth  = 1;
			c.gridx		 = 1;
			c.gridy		 = 6;
            c.anchor     = GridBagConstraints.EAST;
			layout.setConstraints(m_btnOk, c);
			add_component( m_btnOk );
		}

		m_btnCancel = new JButton("Cancel");
		m_btnCancel.addActionListener(this);
		{
			c.gridwidth  = 1;
			c.gridx		 = 2;
			c.gridy		 = 6;
            c.anchor     = GridBagConstraints.WEST;
			layout.setConstraints(m_btnCancel, c);
			add_component( m_btnCancel );
		}

		// Create
        
        pack();
     }
       
//  --------------------------------------------------------------------------
//  actionPerformed
//  --------------------------------------------------------------------------

	public void actionPerformed(ActionEvent e)
	{
        String action = e.getActionCommand();

        // Ok and Cancel are tested first, so the class loop runs only for other commands. A class
        // named "Ok" or "Cancel" could therefore never be recorded.
        if (action.equals("Ok"))      { OnOk();     return;}
		if (action.equals("Cancel"))  { OnCancel(); return;}
        
        // Create user class index

        for(int i= 0; i<m_class_name.length; i++)  {
            if (action.equals(m_class_name[i]))  {
                m_class_index = i;
            }
        }
    }

//  --------------------------------------------------------------------------
//  OnOk/OnCancel
//  --------------------------------------------------------------------------

    private void OnOk()
    {
        // m_ok already starts true, and in this class only OnCancel sets it to false.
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
}
