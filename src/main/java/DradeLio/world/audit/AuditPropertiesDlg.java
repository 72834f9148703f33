/*
 * Shows and changes the server's audit settings. The constructor loads the current state into v
 * and lays out a checkbox for enabling audit plus number fields for the record and day limits.
 * OnOk compares each control with the loaded value and sends an AUDIT statement only for what
 * differs. The caller reads m_ok after the dialog closes to learn whether Ok was chosen.
 */
package DradeLio.world.audit;

import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.ButtonPanel;
import DradeLio.swing.CenteredDialog;
import DradeLio.swing.NumberField;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

class AuditPropertiesDlg extends CenteredDialog implements ActionListener, ItemListener
{
  /**
   * Starts true and is set false only by OnCancel, so it reads false only after Cancel.
   */
  public boolean m_ok = true;
  protected JButton m_btnOk;
  protected JButton m_btnCancel;

  JCheckBox cbAudit ;
  NumberField tfLogSizeEdit, tfOverwriteEdit ;
  DradeLioConnection m_connect;
  Vector v;
  protected final static boolean m_debug = false;

  public AuditPropertiesDlg(Frame parent, DradeLioConnection obs)
  {
    super(parent, "Audit Properties ", true);

    m_connect = obs;

    try
    {
      // v holds, by index, 0: audit enabled as Boolean, 1: days limit as String, 2: records limit
      // as String. If the query fails the error is shown and v holds audit off with empty limits.
      v = SqlUtils.getAuditProps(m_connect);
    }
    catch (SQLException ex)
    {
      SqlUtils.handleException(this, ex);
      v = new Vector();
      v.addElement(Boolean.FALSE);
      v.addElement("");
      v.addElement("");
    }

    setResizable(false);

    JPanel panel;

    m_container.setLayout(new BorderLayout());
    panel = new JPanel();

    panel.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));

    GridBagLayout gbl = new GridBagLayout();

    panel.setLayout(gbl);
    GridBagConstraints gbc = new GridBagConstraints();
    JLabel lAudit;
    JLabel lLogSize;
    JLabel lOverwrite;
    boolean value = ((Boolean) v.elementAt(0)).booleanValue();

    lAudit = new JLabel("Enable audit");
    gbc.gridwidth = 1;
    gbc.gridx = 0;
    gbc.gridy = 0;

    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.CENTER;
    gbl.setConstraints(lAudit, gbc);
    panel.add(lAudit);


    cbAudit = new JCheckBox();
    cbAudit.setSelected(value);
    cbAudit.addItemListener(this);
    gbc.gridwidth = 1;
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbl.setConstraints(cbAudit, gbc);
    panel.add(cbAudit);


    lLogSize = new JLabel("Maximum event log size (row count) : ");
    gbc.gridwidth = 1;
    gbc.gridx = 0;
    // Grid row 1 holds no component, and GridBagLayout gives an empty row no height, so the limit
    // rows sit right under the checkbox.
    gbc.gridy = 2;
    gbl.setConstraints(lLogSize, gbc);
    panel.add(lLogSize);

    tfLogSizeEdit = new NumberField(10, 0);
    tfLogSizeEdit.setText((String) v.elementAt(2));
    gbc.gridwidth = 1;
    gbc.gridx = 1;
    gbc.gridy = 2;
    gbl.setConstraints(tfLogSizeEdit, gbc);
    // The records field is editable only while audit is on; itemStateChanged keeps it in step with
    // the checkbox.
    tfLogSizeEdit.setEnabled(value);
    panel.add(tfLogSizeEdit);

    lOverwrite = new JLabel("Overwrite events older than : ");
    gbc.gridwidth = 1;
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbl.setConstraints(lOverwrite, gbc);
    panel.add(lOverwrite);

    tfOverwriteEdit = new NumberField(10, 0);
    tfOverwriteEdit.setText((String) v.elementAt(1));
    gbc.gridwidth = 1;
    gbc.gridx = 1;
    gbc.gridy = 3;
    gbl.setConstraints(tfOverwriteEdit, gbc);
    // The days field is created disabled and itemStateChanged never enables it, so it only
    // displays the loaded days limit.
    tfOverwriteEdit.setEnabled(false);
    panel.add(tfOverwriteEdit);


    m_container.add(panel);
    ButtonPanel bpanel = new ButtonPanel(0, 10);
    JButton btnOk = new JButton("Ok");
    JButton btnCancel = new JButton("Cancel");

    bpanel.addButton(btnOk);
    bpanel.addButton(btnCancel);

    bpanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
    m_container.add(bpanel, "South");


    btnOk.addActionListener(this);
    btnCancel.addActionListener(this);
    setDefaultButton(btnOk);

    pack();
  }

  public void actionPerformed(ActionEvent e)
  {
    String actionCommand = e.getActionCommand();

    // A JButton's default action command is its label, so these strings must match the captions
    // "Ok" and "Cancel".
    if(actionCommand.equals("Ok"))
    {
      OnOk();
    }
    else if(actionCommand.equals("Cancel"))
    {
      OnCancel();
    }
  }

  public void itemStateChanged(ItemEvent event)
  {
    tfLogSizeEdit.setEnabled(event.getStateChange() == ItemEvent.SELECTED);
  }

  private void OnOk()
  {
    boolean bAudit = cbAudit.isSelected();
    String strQuery;

    try
    {
      // START or STOP is sent only when the checkbox differs from the loaded state; if loading
      // failed that state is false, so a checked box sends AUDIT START.
      if(bAudit != ((Boolean) v.elementAt(0)).booleanValue())
      {
        strQuery = "AUDIT " + (bAudit ? "START" : "STOP");
        SqlUtils.executeQuery(m_connect, strQuery);
      }

      if(bAudit)
      {
        // Limits are compared as text with the loaded strings. A value of 0 clears the limit, and
        // any other value is appended as typed. Changing "500" to "1000" sends AUDIT SET RECORDS
        // LIMIT 1000, and entering 0 sends AUDIT CANCEL RECORDS LIMIT.
        if (! tfLogSizeEdit.getText().equals((String) v.elementAt(2)))
        {
          if(tfLogSizeEdit.getValue().intValue() == 0)
            strQuery="AUDIT CANCEL RECORDS LIMIT";
          else
            strQuery="AUDIT SET RECORDS LIMIT "+tfLogSizeEdit.getText();

          SqlUtils.executeQuery(m_connect, strQuery);
        }
        if (! tfOverwriteEdit.getText().equals((String) v.elementAt(1)))
        {
          if(tfOverwriteEdit.getValue().intValue() == 0)
            strQuery="AUDIT CANCEL DAYS LIMIT";
          else
            strQuery="AUDIT SET DAYS LIMIT "+tfOverwriteEdit.getText();

          SqlUtils.executeQuery(m_connect, strQuery);
        }
      }
    }
    catch(SQLException ex)
    {
      // All statements share one try, so after a failure the error is shown, later statements are
      // skipped, and the dialog still closes with m_ok true.
      SqlUtils.handleException(this, ex);
    }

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
