/*
 * Collects a device's name, path, comment and two security levels, chosen from combo boxes, in a
 * dialog laid out on a two-column grid bag. When values is given, the fields are pre-filled from
 * values[0] to values[4] in that order, and a supplied name or comment is locked against editing.
 * Cancel always closes and disposes the dialog, and Ok does so only once the name is non-empty.
 * m_ok records which one closed it, and the caller then reads the fields. The level lists come
 * from a LevelsTableModel built from the parent frame and the connection.
 */
package DradeLio.world.device;

import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.swing.ButtonPanel;
import DradeLio.swing.CenteredDialog;
import DradeLio.swing.JTableComboModel;
import DradeLio.swing.JTextFieldEx;
import DradeLio.swing.LimitField;
import DradeLio.world.security.LevelsTableModel;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 *        The create new device window.
 *
 */
class CreateDeviceDlg extends CenteredDialog implements ActionListener {
        /**
         * Set true only by OnOk after the name check passes, and false by OnCancel. The caller
         * reads it after the dialog closes to tell the two outcomes apart.
         */
        public boolean m_ok = false;
        protected String m_msg;
        protected JTextFieldEx m_DeviceName;
        protected JComboBox m_DeviceRAL;
        protected JComboBox m_DeviceWAL;
        protected JTextFieldEx m_DevicePath;
        protected JTextFieldEx m_DeviceComment;

        /**
         *        Create a new CreateDeviceDlg with specified parent and title.
         *
         * @param        frame                the frame on which the dialog will be displayed.
         * @param        title                string for message at the top of the window.
         * @param        connect                connection to the database.
         * @param        values                formatted strings with the various values.
         */

        public CreateDeviceDlg(Frame frame, String title, DradeLioConnection connect, Object[] values) {
                super(frame, title, true);

                m_msg = title;

                GridBagLayout gbag = new GridBagLayout();

                m_container.setLayout(gbag);

                // One constraints object is reused for every component.
                // GridBagLayout.setConstraints stores a copy, so later changes to gridx, gridy or
                // gridwidth do not move components already placed.
                GridBagConstraints gbc = new GridBagConstraints();
                gbc.fill = GridBagConstraints.HORIZONTAL;
                gbc.insets.left = 3;
                gbc.insets.top = 3;
                gbc.insets.right = 3;
                gbc.insets.bottom = 3;

                JLabel label = new JLabel("Name :");

                gbc.gridwidth = 1;
                gbc.gridx = 0;
                gbc.gridy = 0;
                gbag.setConstraints(label, gbc);
                add_component(label);

                m_DeviceName = new LimitField(4, 4);

                // A supplied name fills the field and disables it. Indexes 0 to 2 are read outside
                // the try block below, so a non-null array shorter than three throws from the
                // constructor.
                if (values != null && values[0] != null) {
                        m_DeviceName.setText((String) values[0]);
                        m_DeviceName.setEnabled(false);
                } else
                        m_DeviceName.setText("");

                gbc.gridx = 1;
                gbc.gridy = 0;
                gbag.setConstraints(m_DeviceName, gbc);
                add_component(m_DeviceName);

                label = new JLabel("Path :");
                gbc.gridwidth = 1;
                gbc.gridx = 0;
                gbc.gridy = 1;
                gbag.setConstraints(label, gbc);
                add_component(label);

                m_DevicePath = new LimitField(18, 256);

                // The path stays editable even when a value is supplied.
                if (values != null && values[1] != null)
                        m_DevicePath.setText((String) values[1]);
                else
                        m_DevicePath.setText("");

                gbc.gridx = 1;
                gbc.gridy = 1;
                gbag.setConstraints(m_DevicePath, gbc);
                add_component(m_DevicePath);

                label = new JLabel("Comment :");
                gbc.gridwidth = 1;
                gbc.gridx = 0;
                gbc.gridy = 2;
                gbag.setConstraints(label, gbc);
                add_component(label);

                m_DeviceComment = new LimitField(18, 128);
                // A supplied comment is locked like the name; without one, the field is empty and
                // editable.
                if (values != null && values[2] != null) {
                        m_DeviceComment.setText((String) values[2]);
                        m_DeviceComment.setEnabled(false);
                } else
                        m_DeviceComment.setText("");

                gbc.gridx = 1;
                gbc.gridy = 2;
                gbag.setConstraints(m_DeviceComment, gbc);
                add_component(m_DeviceComment);

                label = new JLabel("RAL :");
                gbc.gridwidth = 1;
                gbc.gridx = 0;
                gbc.gridy = 3;
                gbag.setConstraints(label, gbc);
                add_component(label);

                label = new JLabel("WAL :");
                gbc.gridwidth = 1;
                gbc.gridx = 0;
                gbc.gridy = 4;
                gbag.setConstraints(label, gbc);
                add_component(label);

                try {
                        // The cast requires the frame to be an Explorer. Any other frame, or any
                        // failure loading the levels, lands in the catch below.
                        LevelsTableModel levelsmodel = new LevelsTableModel((Explorer) frame, connect);
                        m_DeviceRAL = new JComboBox<>(new JTableComboModel(levelsmodel, "", 1));

                        // values[3] becomes the selected item. On a non-editable JComboBox it
                        // takes effect only if it matches an entry the model offers.
                        if (values != null && values[3] != null)
                                m_DeviceRAL.setSelectedItem((String) values[3]);

                        gbc.gridx = 1;
                        gbc.gridy = 3;
                        gbag.setConstraints(m_DeviceRAL, gbc);
                        add_component(m_DeviceRAL);

                        m_DeviceWAL = new JComboBox<>(new JTableComboModel(levelsmodel, "", 1));

                        // The WAL selection is applied only when values[4] is non-null.
                        if (values != null && values[4] != null)
                                m_DeviceWAL.setSelectedItem((String) values[4]);

                        gbc.gridx = 1;
                        gbc.gridy = 4;
                        gbag.setConstraints(m_DeviceWAL, gbc);
                        add_component(m_DeviceWAL);
                } catch (Exception e) {
                        JOptionPane.showMessageDialog(frame, "Security levels not loaded: " + e.getMessage(), "Linter Administrator", JOptionPane.ERROR_MESSAGE);
                        // When loading fails, empty combo boxes are created so that RAL and WAL
                        // are never null for code that reads them later.
                        m_DeviceRAL = new JComboBox<>();
                        m_DeviceWAL = new JComboBox<>();
                }

                ButtonPanel buttons = new ButtonPanel(0, 10);
                JButton ok = new JButton("Ok");
                JButton cancel = new JButton("Cancel");

                // The button row spans both columns on row 5. ipady is raised only now, so it
                // affects the buttons and no earlier component.
                gbc.gridwidth = 2;
                gbc.gridx = 0;
                gbc.gridy = 5;
                gbc.ipady = 6;

                gbag.setConstraints(buttons, gbc);
                buttons.addButton(ok);
                buttons.addButton(cancel);
                add_component(buttons);

                ok.addActionListener(this);
                cancel.addActionListener(this);
                setDefaultButton(ok);

                pack();
        }

        public void actionPerformed(ActionEvent e) {
                // A JButton's action command defaults to its label, so these strings must match
                // the "Ok" and "Cancel" labels created in the constructor.
                String cmd = e.getActionCommand();

                if (cmd.equals("Ok"))
                        OnOk();
                else if (cmd.equals("Cancel"))
                        OnCancel();
        }

        /**
         *        When user clicks on Ok to accept the create new dialog.
         */

        private void OnOk() {
                // Only the name is checked. An empty name keeps the dialog open with m_ok still
                // false, while path, comment and levels are accepted as they are.
                if (m_DeviceName.getText().equals("")) {
                        JOptionPane.showMessageDialog(m_parent, "Device name is empty.",
                                "Linter Administrator", JOptionPane.ERROR_MESSAGE);
                        return;
                }
                m_ok = true;
                setVisible(false);
                dispose();
        }

        /**
         *        When user clicks on Cancel to cancel the create new dialog.
         */

        private void OnCancel() {
                m_ok = false;
                setVisible(false);
                dispose();
        }
}
