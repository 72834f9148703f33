/*
 * Modal dialog that asks for a role name and records in m_ok whether the user left with Ok or
 * Cancel. The caller shows it, then reads m_ok and the text in m_RoleName once it has closed.
 */
package DradeLio.world.role;

import DradeLio.swing.ButtonPanel;
import DradeLio.swing.CenteredDialog;
import DradeLio.swing.JTextFieldEx;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;

class CreateRoleDlg extends CenteredDialog implements ActionListener {
    public boolean m_ok = false;
    protected String m_msg;
    protected JTextFieldEx m_RoleName;
    protected JComboBox m_RoleClass;
    protected JComboBox m_RoleGroup;
    protected JPasswordField m_RolePwd;

    public CreateRoleDlg(Frame parent, String msg) {
        super(parent, "Create Role", true);
        getContentPane();
        m_msg = msg;
        GridBagLayout gbl1 = new GridBagLayout();
        m_container.setLayout(gbl1);
        GridBagConstraints gbc1 = new GridBagConstraints();
        gbc1.insets.bottom = 5;
        gbc1.insets.right = 5;
        gbc1.insets.top = 5;
        gbc1.insets.left = 5;
        // Fill 2 stretches components horizontally within their cells. The 5-pixel insets apply to
        // every component because gbc1 is reused for each one.
        gbc1.fill = 2;
        JLabel text1 = new JLabel("Role name :");
        gbc1.gridwidth = 1;
        gbc1.gridx = 0;
        gbc1.gridy = 0;
        gbl1.setConstraints(text1, gbc1);
        add_component(text1);
        m_RoleName = new JTextFieldEx(18);
        m_RoleName.setText("");
        // The field sits in grid column 2, so column 1 stays empty between the label and the
        // field.
        gbc1.gridx = 2;
        gbc1.gridy = 0;
        gbl1.setConstraints(m_RoleName, gbc1);
        add_component(m_RoleName);
        ButtonPanel btnpnl = new ButtonPanel(0, 10);
        JButton ok1 = new JButton("Ok");
        JButton cancel = new JButton("Cancel");
        // The button row spans all three grid columns on row 3.
        gbc1.gridwidth = 3;
        gbc1.gridx = 0;
        gbc1.gridy = 3;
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
     * Dispatch compares against the button labels, so these strings must match the texts given to
     * the buttons.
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
     * m_ok is set before closing so the caller can read the result once the modal show returns.
     */
    private void OnOk() {
        this.m_ok = true;
        setVisible(false);
        dispose();
    }

    private void OnCancel() {
        this.m_ok = false;
        setVisible(false);
        dispose();
    }
}
