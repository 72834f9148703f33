/*
 * Lets the user pick two security levels, labelled RAL and WAL, from combo boxes listing the level
 * names read from the connection. The constructor loads levels through LevelsTableModel and
 * preselects the values passed in info[0] and info[1]. OnOk writes the chosen items back into that
 * same array. The caller therefore reads the result from the array it supplied once show returns
 * with m_ok true.
 */
package DradeLio.world.security;

import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.swing.ButtonPanel;
import DradeLio.swing.CenteredDialog;
import DradeLio.swing.JTableComboModel;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**************************************************************************
 Class EditAccessDlg
**************************************************************************/
public class EditAccessDlg extends CenteredDialog implements ActionListener
{
  public boolean m_ok;
  protected JComboBox m_RAL;
  protected JComboBox m_WAL;
  /**
   * Caller-owned array; its first two slots carry the current RAL and WAL in and the chosen ones
   * out.
   */
  protected Object[] m_info;

  //-------------------- constructor ------------------------------------------
  public EditAccessDlg(Frame parent, String Title,
    DradeLioConnection connect, Object[] info)
  {
    super(parent, Title, true);
    m_ok = false;
    m_info = info;

    GridBagLayout bag_layout = new GridBagLayout();
    m_container.setLayout(bag_layout);
    GridBagConstraints constr = new GridBagConstraints();
    constr.fill = GridBagConstraints.HORIZONTAL;
    constr.insets.bottom = constr.insets.right =
      constr.insets.top = constr.insets.left = 3;

    // Labels take rows 1 and 2, the combo boxes are placed at fixed rows 1 and 2 beside them, and
    // the button panel takes row 3.
    int row = 0;
    //------------------
    JLabel lab_RAL = new JLabel("RAL :");
    constr.gridwidth = 1;
    constr.gridx = 0;
    constr.gridy = ++row;
    bag_layout.setConstraints(lab_RAL, constr);
    this.add_component(lab_RAL);
    //-------------------
    JLabel lab_WAL = new JLabel("WAL :");
    constr.gridwidth = 1;
    constr.gridx = 0;
    constr.gridy = ++row;
    bag_layout.setConstraints(lab_WAL, constr);
    this.add_component(lab_WAL);
    //-------------------
    try {
      LevelsTableModel levtm = new LevelsTableModel(
        (Explorer)parent, connect);
      // Here m_ok records whether any level exists; an empty list only shows a notice, and the
      // combo boxes are still built.
      m_ok = (levtm.getRowCount() > 0 ? true : false);
      if (!m_ok) {
        JOptionPane.showMessageDialog(parent,
          "Security levels is absent.",
          "Linter Administrator", JOptionPane.INFORMATION_MESSAGE);
      }
      // Both combos read column 1 of the levels model, the level name, so preselection and results
      // are names rather than IDs.
      m_RAL = new JComboBox(new JTableComboModel(levtm, "", 1));
      if ((info != null) && (info[0] != null))
        m_RAL.setSelectedItem((String)info[0]);
      constr.gridx = 1;
      constr.gridy = 1;
      bag_layout.setConstraints(m_RAL, constr);
      this.add_component(m_RAL);
      //-------------------
      m_WAL = new JComboBox(new JTableComboModel(levtm, "", 1));
      if ((info != null) && (info[1] != null))
        m_WAL.setSelectedItem((String)info[1]);
      constr.gridx = 1;
      constr.gridy = 2;
      bag_layout.setConstraints(m_WAL, constr);
      this.add_component(m_WAL);
    } catch (Exception e) {
      // If loading fails, the combo boxes may stay null; OnOk then behaves like Cancel.
      m_ok = false;
      JOptionPane.showMessageDialog(parent, String.valueOf(e.getMessage()),
        "Linter Administrator", JOptionPane.ERROR_MESSAGE);
    }

    //-------------------
    ButtonPanel panel = new ButtonPanel(0, 10);
    JButton okBut = new JButton("Ok");
    JButton cancelBut = new JButton("Cancel");
    //-------------------
    constr.gridwidth = 2;
    constr.gridx = 0;
    constr.gridy = ++row;
    constr.ipady = 4;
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
    // Covers the case where loading failed before the combo boxes were created.
    if (m_RAL == null || m_WAL == null) {
      OnCancel();
      return;
    }
    m_info[0] = m_RAL.getSelectedItem();
    m_info[1] = m_WAL.getSelectedItem();
    m_ok = true;
    setVisible(false);
    dispose();
  }
  //------------------- Handles "Cancel" press ---------------------------
  private void OnCancel()
  {
    m_ok = false;
    setVisible(false);
    dispose();
  }
}
