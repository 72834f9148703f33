/*
 * Modal dialog that builds, but does not run, the SQL to create a security level or to rename one.
 * An empty defID selects create mode, which asks for a name and a numeric ID. Any other defID is
 * shown as the disabled old name, and only the new name is asked for. OnOk validates the input,
 * stores the statement in m_resultSQL and sets m_ok. The caller executes that text after show
 * returns.
 */
package DradeLio.world.security;

import DradeLio.sql.DradeLioConnection;
import DradeLio.swing.ButtonPanel;
import DradeLio.swing.CenteredDialog;
import DradeLio.swing.JTextFieldEx;
import DradeLio.swing.NumberField;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**************************************************************************
 Class CreateLevelDlg
**************************************************************************/
public class CreateLevelDlg extends CenteredDialog implements ActionListener
{
  /**
   * Set only by OnOk after the statement text is built; the caller checks it before reading
   * m_resultSQL.
   */
  public boolean m_ok;
  protected String m_msg;
  protected JTextFieldEx m_LevelName;
  protected JTextFieldEx m_LevelID;
  protected DradeLioConnection m_connect;
  /**
   * Empty selects create mode; any other value is the current name of the level being renamed.
   */
  public String m_defID;
  public String m_resultSQL;

  //-------------------- constructor ------------------------------------------
  public CreateLevelDlg(Frame parent, String Title,
    DradeLioConnection connect, String defID)
  {
    super(parent, Title, true);
    m_ok = false;
    m_msg = Title;
    m_connect = connect;
    m_defID = defID;

    GridBagLayout bag_layout = new GridBagLayout();
    m_container.setLayout(bag_layout);
    GridBagConstraints constr = new GridBagConstraints();
    constr.fill = GridBagConstraints.HORIZONTAL;
    constr.insets.bottom = constr.insets.right =
      constr.insets.top = constr.insets.left = 3;

    //------------------
    JLabel lab_Name = new JLabel("Level name :");
    constr.gridwidth = 1;
    constr.gridx = 0;
    constr.gridy = 0;
    bag_layout.setConstraints(lab_Name, constr);
    this.add_component(lab_Name);
    //-------------------
    m_LevelName = new JTextFieldEx(18);
    m_LevelName.setText("");
    constr.gridx = 1;
    constr.gridy = 0;
    bag_layout.setConstraints(m_LevelName, constr);
    this.add_component(m_LevelName);
    //-------------------
    if (m_defID.length() == 0) {
      JLabel lab_ID = new JLabel("ID:");
      constr.gridwidth = 1;
      constr.gridx = 0;
      constr.gridy = 2;
      bag_layout.setConstraints(lab_ID, constr);
      this.add_component(lab_ID);
      //-------------------
      m_LevelID = new NumberField(18, 0);
      m_LevelID.setText("");
      constr.gridx = 1;
      constr.gridy = 2;
      bag_layout.setConstraints(m_LevelID, constr);
      this.add_component(m_LevelID);
      //-------------------
    } else {
      JLabel lab_OldName = new JLabel("Old name:");
      constr.gridwidth = 1;
      constr.gridx = 0;
      constr.gridy = 2;
      bag_layout.setConstraints(lab_OldName, constr);
      this.add_component(lab_OldName);
      //-------------------
      m_LevelID = new JTextFieldEx(18);
      m_LevelID.setText(m_defID);
      m_LevelID.setEnabled(false);
      constr.gridx = 1;
      constr.gridy = 2;
      bag_layout.setConstraints(m_LevelID, constr);
      this.add_component(m_LevelID);
    }
    //-------------------
    ButtonPanel panel = new ButtonPanel(0, 10);
    JButton okBut = new JButton("Ok");
    JButton cancelBut = new JButton("Cancel");
    //-------------------
    constr.gridwidth = 2;
    constr.gridx = 0;
    constr.gridy = 4;
    constr.ipady = 6;
    bag_layout.setConstraints(panel, constr);
    panel.addButton(okBut);
    panel.addButton(cancelBut);
    this.add_component(panel);
    //-------------------
    okBut.addActionListener(this);
    cancelBut.addActionListener(this);
    this.setDefaultButton(okBut);
    this.pack();
  }

  //----------------- actionPerformed(...) ----------------------------------
  public void actionPerformed(ActionEvent e)
  {
    String comm = e.getActionCommand();
    if (comm.equals("Ok")) {
      OnOk();
    }
    else if (comm.equals("Cancel")) {
      OnCancel();
    }
  }
  //----------------- Handles "Ok" press -------------------------------------
  private void OnOk()
  {
    if (m_defID.length() == 0) {
      // Level ID must be a valid integer
      try {
        // Only text that Integer accepts reaches the CREATE statement; otherwise an error box
        // appears and the dialog stays open.
        new Integer(m_LevelID.getText());
      } catch (Exception e) {
        JOptionPane.showMessageDialog(
          null, "Invalid Level ID, must be number", "Error:",
          JOptionPane.ERROR_MESSAGE);
        return;
      }
      // Double quotes in the name are doubled so they stay inside the quoted identifier: name A"B
      // with ID 5 gives CREATE LEVEL "A""B" = 5.
      m_resultSQL = new StringBuffer("CREATE LEVEL \"")
        .append(m_LevelName.getText().replace("\"", "\"\"")).append("\" = ")
        .append(m_LevelID.getText()).toString();
    } else {
      // Both names are quoted and escaped the same way: old name Low and new name High give ALTER
      // LEVEL "Low" SET "High".
      m_resultSQL = new StringBuffer("ALTER LEVEL \"")
        .append(m_LevelID.getText().replace("\"", "\"\"")).append("\" SET \"")
        .append(m_LevelName.getText().replace("\"", "\"\"")).append("\"").toString();
    }
    m_ok = true;
    setVisible(false);
    dispose();
  }
  //------------------- Handles "Cancel" press ---------------------------
  private void OnCancel()
  {
    // Cancel leaves m_ok false, and m_resultSQL stays null unless an earlier OnOk built it.
    m_ok = false;
    setVisible(false);
    dispose();
  }
}
