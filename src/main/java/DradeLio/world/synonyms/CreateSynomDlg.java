/*
 * Modal dialog that collects a synonym name, a public flag, a table owner and a table, and on Ok
 * builds a CREATE SYNONYM statement into m_resultSQL without running it. Picking an owner in the
 * user combo refills the table combo for that owner through its TablesComboBoxModel. The caller
 * shows the dialog, then reads m_ok and, only if it is true, m_resultSQL. OnOk and OnCancel both
 * set m_ok before hiding and disposing the dialog.
 */
package DradeLio.world.synonyms;

import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.TableOwnerComboBoxModel;
import DradeLio.sql.TablesComboBoxModel;
import DradeLio.swing.ButtonPanel;
import DradeLio.swing.CenteredDialog;
import DradeLio.swing.JTextFieldEx;
import DradeLio.world.table.TablesTableModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public  class CreateSynomDlg  extends CenteredDialog implements ActionListener
{
   /**
    * Set true only by OnOk after every check passes, so a caller must test it before using
    * m_resultSQL.
    */
   public  boolean    m_ok        = false;

   protected String               m_msg; 


   protected JTextFieldEx         m_SynomName; 

   protected JComboBox      m_UserClass; 
   protected JTextFieldEx         m_UserGroup; 

   protected JComboBox      m_users;        

   protected JComboBox      m_tables;  

   protected JCheckBox      m_public; 

   protected DradeLioConnection m_connect;

   /**
    * Default table and owner from the caller; they are preselected in the combos, and a null or
    * empty owner leaves the table combo disabled.
    */
   protected String         m_def_table; 
   protected String         m_def_user; 
   /**
    * Flipped on each click of the public check box rather than read from it; it starts false to
    * match the box's initial unchecked state.
    */
   protected boolean        m_ispub = false;

   /**
    * Stays null until OnOk succeeds.
    */
   public    String         m_resultSQL;

  
  /**
   * The default constructor
   * @param expl - parent explorer
   * @param title - dialog title
   * @param connect - current connection
   * @param def_table - default table name
   * @param def_user - default table owner
   */
   public  CreateSynomDlg ( Explorer expl, String title, DradeLioConnection connect, String def_table, String def_user )
   {
    /* Modal dialog */
     super    ( expl, title, true); 
     m_msg     = title;
     m_connect = connect;
     m_def_table = def_table;
     m_def_user = def_user;

   /* Describe dialog layout */
     GridBagLayout        gb = new GridBagLayout();
     m_container.setLayout(gb);

     GridBagConstraints          c = new GridBagConstraints();
      
     // One constraints object is reused for every cell, so gridx, gridy and gridwidth are set
     // again before each component; all cells fill horizontally with 3-pixel insets.
     c.fill   = c.HORIZONTAL;
     c.insets.top = 3;
     c.insets.left = 3;
     c.insets.right = 3;
     c.insets.bottom = 3;


    /* Prompt synonym name  */
     JLabel label = new JLabel("Synonym name :");
     c.gridwidth =  1;
     c.gridx   = 0;
     c.gridy   = 0;
     gb.setConstraints(label,c);
     add_component(label);

    /* Enter synonym name  */
     m_SynomName = new JTextFieldEx(18);
     m_SynomName.setText("");
     c.gridx   = 1;
     c.gridy   = 0;
     gb.setConstraints(m_SynomName,c);
     add_component(m_SynomName);

     JLabel lblIsPublic = new JLabel("Public :");
     c.gridwidth =  1;
     c.gridx   = 0;
     c.gridy   = 1;
     gb.setConstraints(lblIsPublic,c);
     add_component(lblIsPublic);

     m_public = new JCheckBox("public",false);      
     c.gridx   = 1;
     c.gridy   = 1;
     gb.setConstraints(m_public,c);
     // The check box's action command is its text "public", which actionPerformed matches to call
     // OnPublic.
     m_public.addActionListener(this);
     add_component(m_public);



    /* Prompt table owner  */
     JLabel lblUserName = new JLabel("User:");
     c.gridwidth =  1;
     c.gridx   = 0;
     c.gridy   = 2;
     gb.setConstraints(lblUserName,c);
     add_component(lblUserName);


    /* Create table owners list */
     try 
     {       
       // The owner list is loaded over the connection and may throw, which the catch blocks below
       // report.
       m_users  = new JComboBox(new TableOwnerComboBoxModel(m_connect));
       m_users.getModel().setSelectedItem(m_def_user);
       // Choosing an owner takes the JComboBox branch of actionPerformed, which refills the table
       // list.
       m_users.addActionListener(this);
       
       c.gridx   = 1;
       c.gridy   = 2;
       gb.setConstraints(m_users,c);
       add_component(m_users);


      /* Prompt table name  */
       JLabel lblTableName = new JLabel("Table:");
       c.gridwidth =  1;
       c.gridx   = 0;
       c.gridy   = 3;
       gb.setConstraints(lblTableName,c);
       add_component(lblTableName);

      /* Create table names list */
       TablesComboBoxModel tmodel = new TablesComboBoxModel(new TablesTableModel(null,m_connect));

       // tmodel is kept so the table list can be refreshed for the default owner right away.
       m_tables = new  JComboBox(tmodel); 
       m_tables.getModel().setSelectedItem(m_def_table);
           
       // With a non-empty default owner the tables load now; otherwise the combo stays disabled
       // until an owner is picked, as happens when both defaults are "".
       if (m_def_user != null && !m_def_user.equals("") )
           tmodel.refresh(m_def_user);

      else
           m_tables.setEnabled(false);

       c.gridx   = 1;
       c.gridy   = 3;
       gb.setConstraints(m_tables,c);
       add_component(m_tables); 

     } 
     catch (SQLException sqle){
           sqle.printStackTrace();
           // A load error is shown but construction goes on, so the components after the failing
           // call are not added.
           JOptionPane.showMessageDialog(this, sqle.getMessage(), "Linter Administrator", JOptionPane.ERROR_MESSAGE);

     } 
     catch (Exception exc) {
           exc.printStackTrace();
           JOptionPane.showMessageDialog(this, exc.getMessage(), "Linter Administrator", JOptionPane.ERROR_MESSAGE);

     }

    /* Creat button panel */
     ButtonPanel panel = new ButtonPanel(0,10);
     JButton     btnOk = new JButton ("Ok");
     JButton     btnCancel = new JButton ("Cancel");


     // The button row spans both columns in row 4; ipady 6 adds height to it.
     c.gridwidth = 2;
     c.gridx   = 0;
     c.gridy   = 4;
     c.ipady = 6;
     gb.setConstraints(panel,c);
     
     panel.addButton(btnOk);
     panel.addButton(btnCancel);
     add_component (panel);

    /* Add dialog buttons listeners */
     btnOk.addActionListener(this);
     btnCancel.addActionListener(this);
     // Ok is the default button; pack then sizes the dialog to its contents.
     setDefaultButton(btnOk);
     pack();
   }

/**
 * The callback method  - Action lister. 
 */ 
   public void actionPerformed(ActionEvent evt)   //comboBox listener
   {
     // Only m_users has this listener among the combos, so combo events mean a new owner was
     // chosen; all other events are dispatched by action command.
     Object obj = evt.getSource();

     if (obj instanceof JComboBox){
      JComboBox cb = (JComboBox) obj;

       ((TablesComboBoxModel)m_tables.getModel()).refresh((String)cb.getSelectedItem());
       // The preferred size is saved before updateUI and set back after it, so refilling the list
       // keeps the combo's width.
       Dimension d;
       d=m_tables.getPreferredSize();
       m_tables.updateUI();
       m_tables.setPreferredSize(d); 
      // The first owner choice enables the table combo that the constructor left disabled.
      if (! m_tables.isEnabled())
       m_tables.setEnabled(true);
      return;
     }

      String buttonLabel = evt.getActionCommand(); 
     if (buttonLabel.equals("Ok"))
       OnOk();
    else 
     if (buttonLabel.equals("Cancel"))
       OnCancel();
    else 
     if (buttonLabel.equals("public"))
      OnPublic();

   }

// Toggle public clause
   private void OnPublic(){
    m_ispub  = !m_ispub;
   }

/**
 * Called by action handler - response on click "Ok" button 
 * If validation falied keep dialog.
 */ 
   private void OnOk()
   {
     // Checks run in the order synonym, owner, table; the first failure skips the rest and its
     // name goes into the message, e.g. an empty name gives "Synonym name is empty." and the
     // dialog stays open.
     boolean   isErr     = false; // Is there errors in input. */
     String    errName   = "";    // Current not valid entity name
     String    userName  = ""; 
     String    tableName  = ""; 
     int       tableID   = -1;


    /* Validate synonym name */
     String    psz       = m_SynomName.getText();  // Get synonym name
       
     if (psz.equals(""))
     { isErr   =  true;
        errName =  "Synonym";
     }
     else{
     
      /* Get table owner name  */
      int  user  = m_users.getSelectedIndex();

      // An index of -1 means no owner is selected.
      if (user < 0)
      { 
	       isErr   =  true;
        errName =  "User";
      }
      else {
         userName  = (String)m_users.getSelectedItem();
   
            /* Get table name */
          user  = m_tables.getSelectedIndex();

          if (user < 0)
          { 
            isErr   =  true;
            errName =  "Table";
          }
          else {
          tableName  = (String)m_tables.getSelectedItem();
        }
      }
     }

    /* Check error code */
     if (isErr)
     {  JOptionPane.showMessageDialog(this, errName + " name is empty.", "Linter Administrator", JOptionPane.ERROR_MESSAGE);
        return;
     }

     // With the box unchecked the clause is empty, leaving two spaces after CREATE.
     String    public_CLAUSE = (m_ispub)? "PUBLIC" : "";

/*
CREATE [PUBLIC] SYNONYM "v1" FOR "t4"
CREATE [PUBLIC] SYNONYM "v1" FOR "owner"."t4"
*/

      if(userName.trim().length()>0)
      {  m_resultSQL = 
        "CREATE " + public_CLAUSE + 
        " SYNONYM "  + 
	"\"" + psz + "\"" + 
        " FOR " +
	"\"" + userName + "\"" +
        "." + 
        "\"" + tableName + "\"";
      }
      else
      { m_resultSQL  = 
        "CREATE " + public_CLAUSE + 
        " SYNONYM "  + 
        "\"" + psz + "\""  +
        " FOR " +
        "\"" + tableName+ "\"" ;
      }

    /* Dialog is valid. Close it. */
      m_ok = true;
      setVisible(false);
      dispose();
   }


/**
 * Called by Action handler - response on click "Cancel" button 
 */ 
   private void OnCancel()
   {
      // m_resultSQL is left as it was, so callers must rely on m_ok.
      m_ok = false;
      setVisible(false);
      dispose();
   }

}
