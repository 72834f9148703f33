/*
 * Modal login dialog that collects a user name and a password. Ok or Cancel set m_ok and close the
 * dialog, so the caller reads m_ok, m_user and m_password after the dialog returns. "Parameters
 * ..." opens a ParamConnectDlg prefilled with m_recordLimit and m_encoding and writes both back
 * only when that dialog is confirmed.
 */
package DradeLio.util;

import DradeLio.swing.ButtonPanel;
import DradeLio.swing.CenteredDialog;
import DradeLio.swing.JPasswordFieldEx;
import DradeLio.swing.JTextFieldEx;
import DradeLio.swing.SwingWorker;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;

public class BaseConnectDlg extends CenteredDialog
                           implements ActionListener
{
    /**
     * True only after Ok (button or Enter); Cancel resets it to false.
     */
    public boolean        m_ok = false;
    public JTextFieldEx   m_user;
    public JPasswordField m_password;

    private static final boolean m_debug = false;

    /**
     * Record limit, 4096 by default, replaced by the value confirmed in the parameters dialog.
     */
    public Number m_recordLimit = new Integer(4096);
    /**
     * Taken from the system property DradeLio.encoding, falling back to "Cp1251".
     */
    public String m_encoding    = System.getProperties().getProperty("DradeLio.encoding", "Cp1251");

    public BaseConnectDlg(Frame parent, String title, ActionListener listener) {
        super(parent, title, true);
        GridBagLayout        layout = new GridBagLayout();
        GridBagConstraints     gbc = new GridBagConstraints();
        int count;


        m_container.setLayout(layout);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        JLabel labelUser = new JLabel("User name:");
        count = 2;
        // A width of 2 makes each label span columns 0 and 1, so its field starts at column 2.
        gbc.gridwidth = count;
        gbc.gridy = 1;
        gbc.gridx = 0;
        // gridy ends at 0, so the user label sits in row 0.
        gbc.gridy = 0;
        gbc.insets.right = gbc.insets.left = gbc.insets.top = 4;
        gbc.insets.bottom = 4;
        gbc.anchor = GridBagConstraints.WEST;
        layout.setConstraints(labelUser, gbc);
        add_component(labelUser);
        m_user = new JTextFieldEx(15);
        gbc.gridx = 2;
        gbc.gridy = 0;
        layout.setConstraints(m_user, gbc);
        add_component(m_user);
        JLabel labelPassword = new JLabel("Password:");
        gbc.gridx = 0;
        gbc.gridy = 1;
        layout.setConstraints(labelPassword, gbc);
        add_component(labelPassword);
        m_password = new JPasswordFieldEx(15);
        m_password.setEchoChar('*');
        gbc.gridx = 2;
        gbc.gridy = 1;
        layout.setConstraints(m_password, gbc);
        add_component(m_password);
        ButtonPanel buttonPanel = new ButtonPanel(0,10);
        JButton buttonOk = new JButton("Ok");
        JButton buttonCancel = new JButton("Cancel");
        JButton buttonParams = new JButton("Parameters ...");
        count = 4;
        // The button panel spans 4 columns in row 4, centred under the two field rows.
        gbc.gridwidth = count;
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.anchor = GridBagConstraints.CENTER;
        layout.setConstraints(buttonPanel, gbc);
        buttonPanel.addButton(buttonOk);
        buttonPanel.addButton(buttonCancel);
        buttonPanel.addButton(buttonParams);
        add_component(buttonPanel);
        buttonOk.addActionListener(this);
        // An external listener is also told of Ok button clicks.
        if(listener != null)
            buttonOk.addActionListener(listener);
        buttonCancel.addActionListener(this);
        buttonParams.addActionListener(this);
        setDefaultButton(buttonOk);
        // Enter anywhere in the focused window (condition 2, WHEN_IN_FOCUSED_WINDOW) sends the
        // command "Ok" to this dialog only, not to the external listener.
        getRootPane().registerKeyboardAction(this, "Ok", KeyStroke.getKeyStroke('\n', 0), 2);
        pack();
    }

    /**
     * Dispatches on the button text, which JButton uses as its action command, so relabelling a
     * button also requires changing its string here.
     */
    public synchronized void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();
        if(command.equals("Ok"))
            OnOk();
        else
        if(command.equals("Cancel"))
            OnCancel();
        else
        if(command.equals("Parameters ..."))
            OnParameters();
    }

    void OnOk() {
        m_ok = true;
        // Hiding the modal dialog lets the caller blocked in show continue, where it then reads
        // m_ok.
        setVisible(false);
        dispose();
    }

    void OnCancel() {
        m_ok = false;
        setVisible(false);
        dispose();
    }
    
    void OnParameters(){
      // Copied into a final local so the anonymous worker class can use the parent frame.
      final Frame m_parent = this.m_parent;
      final SwingWorker worker = new SwingWorker() {
        public Object construct() {
          ParamConnectDlg dlg = new ParamConnectDlg(m_parent, null, "Database parameters");
          // Prefills the dialog with the current values; they are overwritten only if it closes
          // with m_ok set, so Cancel keeps the old ones.
          dlg.m_nfRecordLimit.setValue(m_recordLimit);
          dlg.m_cbEncoding.setSelectedItem(m_encoding);
          dlg.show();
          if (dlg.m_ok){
            m_recordLimit = dlg.m_nfRecordLimit.getValue();
            m_encoding = dlg.m_cbEncoding.getSelectedItem().toString();
          }
          return null;  //return value not used by this program
        }
      };
      
     // construct runs through the worker's invokeLater, and OnParameters returns without waiting
     // for the parameters dialog.
     worker.invokeLater();
      
      
    }
}
