/*
 * Modal dialog that picks one user and builds SQL that grants the role to that user or revokes it,
 * depending on the nominate flag. The user combo is filled from a UserTableModel built over the
 * given connection and table. On Ok the statement is left in m_resultSQL and m_ok is set. The
 * caller reads both after the dialog closes.
 */
package DradeLio.world.role;

import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.swing.ButtonPanel;
import DradeLio.swing.CenteredDialog;
import DradeLio.swing.JTableComboEditor;
import DradeLio.swing.JTableComboModel;
import DradeLio.world.user.UserTableModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class NominateRoleDlg extends CenteredDialog implements ActionListener {
    public boolean m_ok = false;
    protected String m_msg;
    protected JComboBox m_users;
    protected JComboBox m_groups;
    protected Explorer m_expl;
    protected DradeLioConnection m_connect;
    private JTableComboEditor m_gedit;
    private JTableComboEditor m_uedit;
    private boolean m_nominate = false;
    protected AbstractTableModel m_userTableModel;
    protected AbstractTableModel m_groupsTableModel;
    protected JTableComboModel m_users_model;
    protected JTableComboModel m_groups_model;
    public String m_role;
    public String m_resultSQL;

    /**
     * The window title and m_msg are both pre_msg followed directly by the role name. If building
     * the user model throws, the error is printed and the buttons are still added.
     */
    public NominateRoleDlg(Explorer expl, String pre_msg, DradeLioConnection connect, String Role, JTable table, boolean nominate) {
        super(expl, new StringBuffer().append(pre_msg).append(Role).toString(), true);
        this.m_expl = expl;
        this.m_role = Role;
        this.m_nominate = nominate;
        this.m_msg = new StringBuffer().append(pre_msg).append(this.m_role).toString();
        this.m_connect = connect;
        GridBagLayout gbl1 = new GridBagLayout();
        m_container.setLayout(gbl1);
        GridBagConstraints gbc1 = new GridBagConstraints();
        gbc1.fill = 2;
        gbc1.insets.bottom = 3;
        gbc1.insets.right = 3;
        gbc1.insets.top = 3;
        gbc1.insets.left = 3;
        try {
            JLabel text2 = new JLabel("User :");
            gbc1.gridwidth = 1;
            gbc1.gridx = 0;
            gbc1.gridy = 2;
            gbl1.setConstraints(text2, gbc1);
            add_component(text2);
            this.m_userTableModel = new UserTableModel(this.m_expl, table, this.m_connect);
            this.m_users_model = new JTableComboModel(this.m_userTableModel, "", 0);
            this.m_users = new JComboBox(this.m_users_model);
            gbc1.gridx = 1;
            gbc1.gridy = 2;
            gbl1.setConstraints(this.m_users, gbc1);
            add_component(this.m_users);
        } catch (Exception e2) {
            e2.printStackTrace();
            System.out.println(e2.getMessage());
        }
        ButtonPanel btnpnl = new ButtonPanel(0, 10);
        JButton ok1 = new JButton("Ok");
        JButton cancel = new JButton("Cancel");
        gbc1.gridwidth = 2;
        gbc1.gridx = 0;
        gbc1.gridy = 4;
        // ipady adds 6 pixels to the button panel's height.
        gbc1.ipady = 6;
        gbl1.setConstraints(btnpnl, gbc1);
        btnpnl.addButton(ok1);
        btnpnl.addButton(cancel);
        add_component(btnpnl);
        ok1.addActionListener(this);
        cancel.addActionListener(this);
        setDefaultButton(ok1);
        pack();
    }

    /**
     * Dispatch compares against the button labels "Ok" and "Cancel".
     */
    public void actionPerformed(ActionEvent ev) {
        String act = ev.getActionCommand();
        if (act.equals("Ok")) {
            OnOk();
        } else if (act.equals("Cancel")) {
            OnCancel();
        }
    }

    /**
     * Rejects a missing or empty selection with an error and keeps the dialog open. Otherwise it
     * builds a statement with both names in double quotes. For role R and user U this gives grant
     * "R" to "U" when nominating, and revoke "R" from "U" otherwise.
     */
    private void OnOk() {
        Object selected = this.m_users.getSelectedItem();
        String _user = selected == null ? null : String.valueOf(selected);
        if (_user == null || _user.length() == 0) {
            JOptionPane.showMessageDialog(this.m_expl, "Choose user", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        this.m_resultSQL = new StringBuffer().append(this.m_nominate ? "grant " : "revoke ").append("\"").append(this.m_role).append("\"").append(this.m_nominate ? " to " : " from ").append("\"").append(_user).append("\"").toString();
        this.m_ok = true;
        setVisible(false);
        dispose();
    }

    /**
     * Closes without building a statement, so m_resultSQL keeps whatever it held before.
     */
    private void OnCancel() {
        this.m_ok = false;
        setVisible(false);
        dispose();
    }
}
