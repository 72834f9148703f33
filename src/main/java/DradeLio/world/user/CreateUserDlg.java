/*
 * Builds and runs a dialog that collects a database user's settings: name, password typed twice,
 * group, class, RAL and WAL levels, and five numeric limits. The constructor places every label in
 * column 0 and its editor in column 1 of one GridBagLayout grid. It fills the editors from an
 * optional row whose slots 0 to 9 follow the same top-to-bottom order. Group and level choices
 * come from table models built on the connection. Ok and Cancel go through actionPerformed, which
 * sets m_ok before hiding and disposing the dialog, so the caller reads m_ok and the editor fields
 * afterwards.
 */
package DradeLio.world.user;

import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.swing.ButtonPanel;
import DradeLio.swing.CenteredDialog;
import DradeLio.swing.JTableComboModel;
import DradeLio.swing.JTextFieldEx;
import DradeLio.swing.NumberField;
import DradeLio.world.group.GroupTableModel;
import DradeLio.world.security.LevelsTableModel;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

/**
 * m_ok is the only result flag; it stays false unless OnOk passes the password check.
 */
class CreateUserDlg extends CenteredDialog implements ActionListener{
//  --------------------------------------------------------------------------
//  Members
//  --------------------------------------------------------------------------
	
	public	boolean				m_ok = false;		// OK result
    protected   String          m_msg;              

    // Users parameters
    
	protected	JTextFieldEx		m_UserName;
	protected	JComboBox			m_UserClass;
	/**
	 * Created when the field is initialised so the group block can set its model on it. If that
	 * block throws, the combo keeps its default empty model and is never placed on the grid.
	 */
	protected   JComboBox           m_UserGroup = new JComboBox();
	protected	JPasswordField		m_UserPwd;
	protected	JPasswordField		m_UserPwdConfirm;
	/**
	 * The RAL and WAL combos are created early for the same reason. Both draw their items from one
	 * LevelsTableModel instance built in the constructor.
	 */
	protected	JComboBox	        m_UserRAL   = new JComboBox();
	protected	JComboBox	        m_UserWAL   = new JComboBox();	
	protected	NumberField			m_UserWksLimit;
	protected	NumberField			m_UserMinPswLen;
	protected	NumberField			m_UserBasePriority;
	protected	NumberField			m_UserMaxPriority;
	protected	NumberField			m_UserRangePriority;


//  --------------------------------------------------------------------------
//  Creator
//  --------------------------------------------------------------------------

	// Create dialog.

	public CreateUserDlg(Frame frame, String msg, DradeLioConnection conn,Object[] row)
	{
		super(frame, msg, true); 
		m_msg     = msg;
        // Create GridBagLayout

		GridBagLayout layout = new GridBagLayout();
		// The layout is set on the inherited m_container, which add_component is then used to
		// fill.
		m_container.setLayout( layout );
		GridBagConstraints c = new GridBagConstraints();

		// One GridBagConstraints object is reused for every component. setConstraints stores a
		// copy, so later changes to c don't move components already placed. The fill and the
		// 3-pixel insets set here carry over to every later component.
		c.fill =  GridBagConstraints.HORIZONTAL;
		c.insets.top = 3;
		c.insets.bottom = 3;
		c.insets.left = 3;
		c.insets.right = 3;
		
        // User name
		
		JLabel lblUserName = new JLabel("Name :");
		{
			c.gridwidth  = 1;
			c.gridx		 = 0;
			c.gridy		 = 0;
			layout.setConstraints(lblUserName, c);
			add_component( lblUserName );

			m_UserName = new JTextFieldEx(18);
			// A non-null row means an existing user is being edited, so the name is shown but
			// disabled. row[0] must then be a String or the cast throws.
			if(row!=null && row[0]!=null){
				m_UserName.setText((String)row[0]);
				m_UserName.setEnabled(false);
			}
			else {m_UserName.setText("");}
			
			c.gridx		  = 1;
			c.gridy		  = 0;
			layout.setConstraints(m_UserName, c);
			add_component( m_UserName );
		} 
		
	 	// Password
		
		JLabel lblUserPwd = new JLabel("Password :");
		{
			c.gridwidth  = 1;
			c.gridx		 = 0;
			c.gridy		 = 1;
			layout.setConstraints(lblUserPwd, c);
			add_component( lblUserPwd );

			// The password fields start empty even when a row is given, because the row carries no
			// password.
			m_UserPwd = new JPasswordField(18);
			m_UserPwd.setEchoChar('*');
			m_UserPwd.setText("");
			
			c.gridx		  = 1;
			c.gridy		  = 1;
			layout.setConstraints(m_UserPwd, c);
			add_component( m_UserPwd );
		} 
		
	 	// Password confirm
	
		JLabel lblUserPwdConfirm = new JLabel("Confirm password :");
		{
			c.gridwidth  = 1;
			c.gridx		 = 0;
			c.gridy		 = 2;
			layout.setConstraints(lblUserPwdConfirm, c);
			add_component( lblUserPwdConfirm );

			m_UserPwdConfirm = new JPasswordField(18);
			m_UserPwdConfirm.setEchoChar('*');
			m_UserPwdConfirm.setText("");

			c.gridx		  = 1;
			c.gridy		  = 2;
			layout.setConstraints(m_UserPwdConfirm, c);
			add_component( m_UserPwdConfirm );
		} 
		
		// Any exception while loading groups is caught and ignored, so the dialog still opens. The
		// rest of the block is skipped, and the group row may then be missing.
		try{
		// User Group
		
        m_UserGroup.setModel(new JTableComboModel(new GroupTableModel(conn),"",1));
		JLabel lblUserGroup = new JLabel("Group :");
		{
			c.gridwidth  = 1;
			c.gridx		 = 0;
			c.gridy		 = 3;
			layout.setConstraints(lblUserGroup, c);
			add_component( lblUserGroup );
			c.gridx		  = 1;
			c.gridy		  = 3;
			// The model is set above, before this selection, so row[1] is looked up among the
			// loaded groups rather than in the empty default model.
			if(row!=null && row[1]!=null)
				m_UserGroup.setSelectedItem(row[1]);
			else m_UserGroup.setSelectedItem(null);
			layout.setConstraints(m_UserGroup, c);
			add_component( m_UserGroup );
		} 
		
		}
		catch(Exception ex){
			
		}
        
		// User class
		
		JLabel lblUserClass = new JLabel("Class :");
		{
			c.gridwidth  = 1;
			c.gridx		 = 0;
			c.gridy		 = 4;
			layout.setConstraints(lblUserClass, c);
			add_component( lblUserClass );

			// Create class choose

			m_UserClass = new JComboBox();
			// The first three class entries are always offered; the fourth is added only when
			// editing, so a new user cannot be given it. A new user starts on index 2. For an
			// edit, row[2] is selected, and if row[2] is null the combo stays on the first item it
			// was given.
			m_UserClass.addItem(UserTableModel.RIGHTS[0]);
			m_UserClass.addItem(UserTableModel.RIGHTS[1]);
			m_UserClass.addItem(UserTableModel.RIGHTS[2]);
			if(row!=null){
				m_UserClass.addItem(UserTableModel.RIGHTS[3]);
				if(row[2]!=null){
					m_UserClass.setSelectedItem(row[2]);
				}}
			else{
				m_UserClass.setSelectedIndex(2);
			}
			m_UserClass.getAccessibleContext().setAccessibleDescription("Choose");

			c.gridx		  = 1;
			c.gridy		  = 4;
			layout.setConstraints(m_UserClass, c);
			add_component( m_UserClass );
		} 
		
		// The frame must be an Explorer for this cast. If it is not, or if the levels model
		// throws, the exception is swallowed and neither the RAL nor the WAL row is added.
		try{
		LevelsTableModel mLevels =  new LevelsTableModel((Explorer)frame,conn);
		
	  	//  User's RAL
		
        m_UserRAL.setModel(new JTableComboModel(mLevels,"",1));
		JLabel lblUserRAL = new JLabel("RAL :");
		{
			c.gridwidth  = 1;
			c.gridx		 = 0;
			c.gridy		 = 5;
			layout.setConstraints(lblUserRAL, c);
			add_component( lblUserRAL );
			// The WAL label is placed before the RAL combo itself. GridBagLayout positions each
			// component by its own gridx and gridy, so this order doesn't change the grid.
			JLabel lblUserWAL = new JLabel("WAL :");
			{
				c.gridwidth  = 1;
				c.gridx		 = 0;
				c.gridy		 = 6;
				layout.setConstraints(lblUserWAL, c);
				add_component( lblUserWAL );
				// row[3] and row[4] are cast to String, so the row must hold the level names as
				// strings in those slots.
				if(row!=null && row[3]!=null){
					m_UserRAL.setSelectedItem((String)row[3]);
				}
			else{
				m_UserRAL.setSelectedItem(null);
			}
			c.gridx		  = 1;
			c.gridy		  = 5;
			layout.setConstraints(m_UserRAL, c);
			add_component( m_UserRAL );
			// WAL gets its own JTableComboModel over the same mLevels table. It has to be set
			// here, before the block below selects row[4] in it.
			m_UserWAL.setModel(new JTableComboModel(mLevels,"",1));
			}{
				c.gridwidth  = 1;
				c.gridx		 = 1;
				c.gridy		 = 6;
				if(row!=null && row[4]!=null){
					m_UserWAL.setSelectedItem((String)row[4]);
				}
			else{
				m_UserWAL.setSelectedItem(null);
			}
				layout.setConstraints(m_UserWAL, c);
				add_component( m_UserWAL );
			}
			
		} 
		}
		catch(Exception ex){
			
			
		}
        
		
	  	
		// Workspace limit
		
		JLabel lblUserWksLimit = new JLabel("Workspace limit :");
		{
			c.gridwidth  = 1;
			c.gridx		 = 0;
			c.gridy		 = 7;
			layout.setConstraints(lblUserWksLimit, c);
			add_component( lblUserWksLimit );

			m_UserWksLimit = new NumberField(5, 0);
			// Slots 5 to 9 of the row must hold Number instances. Any other type throws
			// ClassCastException outside any try, and the dialog is not built. A null row or a
			// null slot leaves the field as NumberField creates it.
			if(row!=null){if(row[5]!=null)m_UserWksLimit.setValue((Number) row[5]);}
			
			c.gridwidth	 = 1;
			c.gridx		 = 1;
			c.gridy		 = 7;
			layout.setConstraints(m_UserWksLimit, c);
			add_component( m_UserWksLimit );
		} 
		
		// Password length min
		
		JLabel lblUserMinPswLen = new JLabel("Password length min :");
		{
			c.gridwidth  = 1;
			c.gridx		 = 0;
			c.gridy		 = 8;
			layout.setConstraints(lblUserMinPswLen, c);
			add_component( lblUserMinPswLen );

			m_UserMinPswLen = new NumberField(5, 0);
			if(row!=null){if(row[6]!=null)m_UserMinPswLen.setValue((Number) row[6]);}
			
			c.gridwidth	 = 1;
			c.gridx		 = 1;
			c.gridy		 = 8;
			layout.setConstraints(m_UserMinPswLen, c);
			add_component( m_UserMinPswLen );
		} 
		
		// Base priority
		
		JLabel lblUserBasePriority = new JLabel("Base priority :");
		{
			c.gridwidth  = 1;
			c.gridx		 = 0;
			c.gridy		 = 9;
			layout.setConstraints(lblUserBasePriority, c);
			add_component( lblUserBasePriority );

			m_UserBasePriority = new NumberField(5, 0);
			if(row!=null){if(row[7]!=null)m_UserBasePriority.setValue((Number) row[7]);}
			
			c.gridwidth	 = 1;
			c.gridx		 = 1;
			c.gridy		 = 9;
			layout.setConstraints(m_UserBasePriority, c);
			add_component( m_UserBasePriority );
		} 
		
	 	// Max priority
	
		JLabel lblUserMaxPriority = new JLabel("Max priority :");
		{
			c.gridwidth  = 1;
			c.gridx		 = 0;
			c.gridy		 = 10;
			layout.setConstraints(lblUserMaxPriority, c);
			add_component( lblUserMaxPriority );

			m_UserMaxPriority = new NumberField(5, 0);
			if(row!=null){if(row[8]!=null)m_UserMaxPriority.setValue((Number) row[8]);}
			
			c.gridwidth	 = 1;
			c.gridx		 = 1;
			c.gridy		 = 10;
			layout.setConstraints(m_UserMaxPriority, c);
			add_component( m_UserMaxPriority );
		} 
		
	 	// Range priority
	
		JLabel lblUserRangePriority = new JLabel("Range priority :");
		{
			c.gridwidth  = 1;
			c.gridx		 = 0;
			c.gridy		 = 11;
			layout.setConstraints(lblUserRangePriority, c);
			add_component( lblUserRangePriority );

			m_UserRangePriority = new NumberField(5, 0);
			if(row!=null){if(row[9]!=null)m_UserRangePriority.setValue((Number) row[9]);}
			
			c.gridwidth	 = 1;
			c.gridx		 = 1;
			c.gridy		 = 11;
			layout.setConstraints(m_UserRangePriority, c);
			add_component( m_UserRangePriority );
		} 
		
		// Add buttons
		
		ButtonPanel buttons = new ButtonPanel(0, 10);
		JButton btnOk     = new JButton("Ok");
		JButton btnCancel = new JButton("Cancel");
		{
			// The button panel spans both columns on row 12, just below the last field on row 11.
			// ipady 8 is set only here because the panel is the last component placed.
			c.gridwidth  = 2;
			c.gridx		 = 0;
			c.gridy		 = 12;
			c.ipady		 = 8;
			layout.setConstraints(buttons, c);
			
			buttons.addButton( btnOk  );
			buttons.addButton( btnCancel );
			
			add_component( buttons );
		}
		
        // Add listeners

		btnOk.addActionListener(this);
		// Both buttons share this dialog as their listener. actionPerformed tells them apart by
		// action command, which for a JButton defaults to its label text.
		btnCancel.addActionListener(this);

		// Create
		
		setDefaultButton( btnOk );	
		// pack runs after every component is added, so the dialog is sized to the finished grid.
		pack();
      }
      
     
//  --------------------------------------------------------------------------
//  actionPerformed
//  --------------------------------------------------------------------------

	public void actionPerformed(ActionEvent e)
	{
        // Commands other than "Ok" and "Cancel" are ignored. If a button label is renamed without
        // changing these strings, that button does nothing.
        String action = e.getActionCommand();
        
        // OnOk
		
		if (action.equals("Ok"))      {
            OnOk();
			return;
        }
		
		// OnCancel

        if (action.equals("Cancel"))  {
            OnCancel();
			return;
        }
    }
    
//  --------------------------------------------------------------------------
//  OnOk/OnCancel
//  --------------------------------------------------------------------------

    private void OnOk()
    {
		// Compares the two password fields as strings, so two empty fields count as equal. On a
		// mismatch, an error box is shown over m_parent and the method returns with the dialog
		// still open and m_ok unchanged.
		if(!m_UserPwd.getText().equals(m_UserPwdConfirm.getText())){
			JOptionPane.showMessageDialog(m_parent, "Passwords are't equal.","Linter Administrator",JOptionPane.ERROR_MESSAGE);
			return;
		}
        // m_ok is set before dispose so the caller sees the result once the modal wait ends.
        m_ok = true;
		setVisible(false);
		dispose();
	}
	

	private void OnCancel()
	{
		// Cancel forces m_ok to false and closes without checking any field.
		m_ok = false;
		setVisible(false);
		dispose();
	}
	
}
