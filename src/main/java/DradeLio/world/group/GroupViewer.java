/*
 * Panel showing the groups table for an explorer node and acting on its commands. Create and
 * rename open a modal CreateGroupDlg, run the SQL it returns on the shared connection, refresh the
 * model, and notify the explorer's property observers. setEditors rebuilds the editors for the two
 * access columns from the current rows, so it runs after every refresh.
 */
package DradeLio.world.group;

import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.group.GroupPropWindow;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.JTableStatusBar;
import DradeLio.swing.editors.LabelRenderer;
import DradeLio.swing.editors.ListGroupEditor;
import DradeLio.swing.editors.MaskListEditor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * GroupViewer provides table with database groups
 */
public class GroupViewer extends DefaultViewer implements ActionListener {

    protected Explorer m_expl;
    protected DradeLioConnection m_connect;
    protected GroupTableModel m_tableModel;
    protected GroupTable m_table;
    protected JScrollPane m_tablePane;
    protected boolean m_debug = false;
    protected GroupNode m_node;
    private JTableStatusBar m_status;

    /**
     * Package-visible so GroupTableModel addresses the same ALL bit, byte 15 bit 7 of the access
     * mask.
     */
    static final int GROUP_ID_ALL = 127;

    private static final String Query = "select  " +
        "g1.$$$ID\tas \"Group_ID\"," +
        "   g1.$$$NAME     as \"Group_Name\" " +
        "from" +
        "    SYSTEM.$$$GROUP g1";

    public GroupViewer(Explorer expl, GroupNode node, DradeLioConnection conn) throws SQLException {
        m_expl = expl;
        m_node = node;

        setLayout(new BorderLayout());
        m_connect = conn;

        try {
            m_tableModel = new GroupTableModel(m_connect);
        } catch (SQLException e) {
            // The model's query failing is treated as the security tables being absent; the
            // exception is still rethrown, so no viewer is built.
            JOptionPane.showMessageDialog(m_expl,
                                          "Feature is not installed for that database, please, \n" +
                                          "run security.sql to turn security features on.",
                                          "Linter Administrator",
                                          JOptionPane.ERROR_MESSAGE);
            throw e;
        }

        m_table = new GroupTable();
        m_status = new JTableStatusBar(m_table);

        // The header listener lets the sorter re-sort on header clicks.
        m_tableModel.addMouseListenerToHeaderInTable(m_table);
        m_table.setModel(m_tableModel);
        addViewerMouseListener(m_table, GroupNode.actProperties);
        m_tablePane = new JScrollPane(m_table);
        add("Center", m_tablePane);
        add(m_status, BorderLayout.SOUTH);
        // Needs the model already set, because it looks up columns 2 and 3 of the table's column
        // model.
        setEditors();
    }

    public void addMouseListener(MouseListener l) {
        super.addMouseListener(l);
        // Also registering on the table makes clicks on rows reach the same listeners as clicks on
        // the panel.
        m_table.addMouseListener(l);
    }

    public void actionPerformed(ActionEvent evt) {
        String cmd = evt.getActionCommand();

        if (m_debug)
            System.out.println("GroupViewer.actionPerformed : ActionCommand = " + cmd);

        if (cmd.equals(GroupNode.actCreate)) {
            onCreate();
            return;
        }

        if (cmd.equals(GroupNode.actRename)) {
            onRename();
            return;
        }

        if (cmd.equals(GroupNode.actRefresh)) {
            OnRefresh();
            return;
        }

        // Properties needs a selected row; column 0 of that row gives the group ID.
        if (cmd.equals(GroupNode.actProperties) && m_table.getSelectedRow() >= 0) {
            new GroupPropWindow(m_connect, ((Integer)m_tableModel.getValueAt(m_table.getSelectedRow(), 0)).intValue());
            return;
        }

        // Commands not matched above fall through to DefaultViewer.
        super.actionPerformed(evt);
    }

    /**
     * Callback for Create action
     */
    public void onCreate() {
        CreateGroupDlg dlg = new CreateGroupDlg(m_expl, "Create group", m_connect, "");

        // The dialog is modal, so show blocks until Ok or Cancel and m_ok is valid afterwards.
        dlg.show();
        int nSel = m_table.getSelectedRow();
        if (dlg.m_ok) {
            try {
                Statement stmt = m_connect.createStatement();
                stmt.executeUpdate(dlg.getResultSQL());
                stmt.close();
                m_tableModel.refresh();
                // The selection is restored by row index, not by group, so after the refresh it
                // may land on a different group.
                if (nSel >= 0)
                    m_table.setRowSelectionInterval(nSel, nSel);
                updateGroups();
                return;
            } catch (Exception e) {
                SqlUtils.handleException(m_expl, e);
                return;
            }
        }
    }

    public void onRename() {
        String grpID = "";
        int nSel = m_table.getSelectedRow();
        if (nSel >= 0) {
            // The group name from column 1 is passed as defGroupID, which puts the dialog in
            // rename mode with that name read-only.
            grpID = String.valueOf(m_tableModel.getValueAt(nSel, 1));
            CreateGroupDlg dlg = new CreateGroupDlg(m_expl, "Rename group", m_connect, grpID);
            dlg.show();

            if (dlg.m_ok) {
                try {
                    Statement stmt = m_connect.createStatement();
                    stmt.executeUpdate(dlg.getResultSQL());
                    stmt.close();
                    m_tableModel.refresh();
                    m_table.setRowSelectionInterval(nSel, nSel);
                    updateGroups();
                    return;
                } catch (Exception e) {
                    SqlUtils.handleException(m_expl, e);
                }
            }
        }
    }

    private void updateGroups() {
        // setChanged must come before notifyObservers, or java.util.Observable skips the
        // notification.
        m_expl.getPropertyObservable().setChanged();
        m_expl.getPropertyObservable().notifyObservers(this);
        setEditors();
    }

    protected void OnRefresh() {
        try {
            m_tableModel.refresh();
            setEditors();
        } catch (Exception e) {
            SqlUtils.handleException(m_expl, e);
            return;
        }
    }

    public void setEditors() {
        GroupTableModel model = (GroupTableModel)m_tableModel;
        int nGroupQty = model.getRowCount();
        // Index 0 holds ALL (id 127) and each row follows. Example: three groups give arrays of
        // length 4.
        String[] grp = new String[nGroupQty + 1];
        int[] id = new int[nGroupQty + 1];
        // 127 id for all groups
        grp[0] = "ALL";
        id[0] = 127;
        for (int i = 0; i < nGroupQty; i++) {
            grp[i + 1] = (String)model.getValueAt(i, 1);
            id[i + 1] = ((Integer)model.getValueAt(i, 0)).intValue();
        }

        // Column 2 gets a mask editor over these names and ids; column 3 gets a group-list editor
        // that uses the connection directly.
        m_table.getColumnModel().getColumn(2).setCellRenderer(new LabelRenderer("..."));
        m_table.getColumnModel().getColumn(2).setCellEditor(new MaskListEditor(m_expl,
            "Select groups", "...", grp, id, true));

        m_table.getColumnModel().getColumn(3).setCellRenderer(new LabelRenderer("..."));
        m_table.getColumnModel().getColumn(3).setCellEditor(new ListGroupEditor(m_expl,
            "List groups", "...", m_connect));
    }
}
