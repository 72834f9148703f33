/*
 * Shows replication rules in an editable, sortable table and turns menu or toolbar commands into
 * edits of that table. The ReplicationTableModel is wrapped by a TableInserter, which reports a
 * pending new row through getInsertRow (negative when there is none). That inserter is wrapped in
 * turn by the TableSorterEx the JTable displays, so view rows must be converted through m_sorter
 * before the inserter is used. Creating a row enables the owning node's "Save changes" action, and
 * saving, deleting or discarding disables it again. Combo and password editors for columns 2 to 4
 * are rebuilt on construction, on refresh and after a server node is created.
 */
package DradeLio.world.replication;

import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.FNTablesComboBoxModel;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.JTableStatusBar;
import DradeLio.swing.editors.LabelRenderer;
import DradeLio.swing.editors.UserPasswordEditor;
import DradeLio.util.ComforTable;
import DradeLio.util.TableInserter;
import DradeLio.util.TableSorterEx;
import DradeLio.world.table.TablesTableModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import jdbc.LinJdbc.ResultSetEx;

public class ReplicationViewer extends DefaultViewer implements ActionListener {
    protected static final boolean m_debug = false;
    protected Explorer m_expl;
    protected DradeLioConnection m_connect;
    ComforTable m_table;
    TableInserter m_model;
    TableSorterEx m_sorter;
    ResultSetEx m_rs;
    Statement m_stmt;

    /**
     * Builds the model chain inserter, then sorter, then table, before adding the table to the
     * panel. "Save changes" starts disabled because nothing is pending yet. setEditors runs last
     * because it addresses columns by index in the column model, which is filled from the model
     * set just above.
     */
    public ReplicationViewer(ReplicationNode owner, Explorer expl, DradeLioConnection connect) throws SQLException {
        super(expl.getPropertyObservable());
        m_expl = expl;
        m_connect = connect;
        setLayout(new BorderLayout());
        m_table = new ComforTable();
        // Mode 0 turns off automatic column resizing, so wide columns scroll horizontally inside
        // the scroll pane.
        m_table.setAutoResizeMode(0);
        m_model = new TableInserter(new ReplicationTableModel(m_expl, m_connect, owner, m_table));
        m_model.addListSelectionListenerToTable(m_table);
        m_sorter = new TableSorterEx(m_model);
        m_sorter.addMouseListenerToHeaderInTable(m_table);
        m_table.setModel(m_sorter);
        addViewerMouseListener(m_table, (String) null);
        add(new JTableStatusBar(m_table), "South");
        m_sorter.addMouseListenerToHeaderInTable(m_table);
        addViewerMouseListener(m_table, "Properties");
        add(new JScrollPane(m_table));
        owner.setActionEnabled("Save changes", false);
        setEditors();
    }

    /**
     * Any open cell edit is committed first so the command works on the value the user typed.
     * Unknown commands are ignored.
     */
    public void actionPerformed(ActionEvent ev) {
        String act = ev.getActionCommand();
        if (m_table.isEditing()) {
            m_table.editingStopped(new ChangeEvent(m_table));
        }
        if (act.equals("Create new replication")) {
            OnCreate();
        } else if (act.equals("Delete replication")) {
            OnDelete();
        } else if (act.equals("Refresh")) {
            OnRefresh();
        } else if (act.equals("Save changes")) {
            OnUpdate();
        } else if (act.equals("Properties")) {
            OnProperties();
        } else if (act.equals("Create server node")) {
            OnCreateServerNode();
        }
    }

    /**
     * Saves any pending row first and gives up if that fails, then inserts just below the
     * selection, or after the last row when nothing is selected. For example, with 5 rows and none
     * selected, row becomes 4 and the insert goes to 5. When the inserter reports its insert row,
     * that model index is mapped to a view index so the selection lands on the new row even while
     * sorted.
     */
    public void OnCreate() {
        int row;
        if (!OnUpdate()) {
            return;
        }
        if (m_table.getRowCount() > 0) {
            row = m_table.getSelectedRow();
        } else {
            row = -1;
        }
        if (row < 0) {
            row = m_table.getRowCount() - 1;
        }
        int row2 = row + 1;
        if (m_model.insertAt(row2)) {
            if (m_model.getInsertRow() >= 0) {
                row2 = m_sorter.convertRowIndexToView(m_model.getInsertRow());
            }
            m_table.setRowSelectionInterval(row2, row2);
            getNode().setActionEnabled("Save changes", true);
            ((ReplicationTableModel) m_model.getModel()).setInsertExist(true);
            // Sorting is marked unchanged while the pending row exists; the delete and discard
            // paths set it back to true.
            m_sorter.setSortingInTableChanged(false);
        }
    }

    /**
     * Asks for confirmation only for stored rules; the pending new row is recognised by comparing
     * its model index with the inserter's insert row and is removed without a prompt. The rule
     * name in the prompt comes from view column 1.
     */
    public void OnDelete() {
        int row = m_table.getSelectedRow();
        if (row >= 0) {
            if (m_sorter.convertRowIndexToModel(row) != m_model.getInsertRow()) {
                String rulename = m_sorter.getValueAt(row, 1).toString();
                if (JOptionPane.showConfirmDialog(this, new StringBuffer().append("Delete replication rule \"").append(rulename).append("\" ?").toString(), "Linter Administrator", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
                    return;
                }
            }
            if (m_model.getInsertRow() >= 0) {
                m_sorter.setSortingInTableChanged(true);
            }
            // After a successful delete the selection moves to the row above, or stays at index 0
            // when the first row was removed. The sorter is then told the whole table changed so
            // it re-sorts.
            if (m_model.deleteAt(m_sorter.convertRowIndexToModel(row))) {
                if (m_table.getRowCount() > 0) {
                    if (row != 0) {
                        m_table.setRowSelectionInterval(row - 1, row - 1);
                    } else {
                        m_table.setRowSelectionInterval(row, row);
                    }
                }
                getNode().setActionEnabled("Save changes", false);
                ((ReplicationTableModel) m_model.getModel()).setInsertExist(false);
                m_sorter.setSortingInTableChanged(true);
                m_sorter.tableChanged(new TableModelEvent(m_sorter));
            }
        }
    }

    /**
     * Reloads the rules and keeps the selection at the same view index, clamped to the last row
     * when the table shrank; for example, row 7 selected and 5 rows after reload selects row 4.
     * Editors are rebuilt so their server and table lists match the reload. A SQLException ends
     * the method without any message.
     */
    public void OnRefresh() {
        try {
            int row = m_table.getSelectedRow();
            ((ReplicationTableModel) m_model.getModel()).refresh();
            if (row >= 0) {
                if (row >= m_table.getRowCount()) {
                    row = m_table.getRowCount() - 1;
                }
                if (row >= 0) {
                    m_table.setRowSelectionInterval(row, row);
                }
            }
            setEditors();
        } catch (SQLException e) {
        }
    }

    /**
     * Returns whether the viewer may close. With a pending new row the user chooses: Cancel or
     * closing the dialog keeps the viewer open, Yes closes only if the save succeeds, and No drops
     * the pending row and restores selection and sorting as OnDelete does. With no pending row it
     * returns true.
     */
    public boolean QueryClose() {
        if (m_model != null) {
            int insRow = m_model.getInsertRow();
            if (insRow >= 0) {
                int ans = JOptionPane.showConfirmDialog(this, "Save changes ?", "Linter Administrator - Replication", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
                if (ans == JOptionPane.CANCEL_OPTION || ans == JOptionPane.CLOSED_OPTION) {
                    return false;
                }
                if (ans == JOptionPane.YES_OPTION) {
                    return OnUpdate();
                }
                if (m_model.deleteAt(insRow)) {
                    if (m_table.getRowCount() > 0) {
                        int row = m_sorter.convertRowIndexToView(insRow);
                        if (row != 0) {
                            m_table.setRowSelectionInterval(row - 1, row - 1);
                        } else {
                            m_table.setRowSelectionInterval(row, row);
                        }
                    }
                    getNode().setActionEnabled("Save changes", false);
                    m_sorter.setSortingInTableChanged(true);
                    ((ReplicationTableModel) m_model.getModel()).setInsertExist(false);
                    m_sorter.tableChanged(new TableModelEvent(m_sorter));
                }
            }
        }
        return true;
    }

    /**
     * Commits the pending row by calling insertAt on its own index. On failure that row is
     * reselected so the user can correct it, and false is returned. Returns true at once when no
     * row is pending.
     */
    boolean OnUpdate() {
        if (m_table.isEditing()) {
            m_table.editingStopped(new ChangeEvent(m_table));
        }
        int irow = m_model.getInsertRow();
        if (irow < 0) {
            return true;
        }
        if (!m_model.insertAt(irow)) {
            int row = m_sorter.convertRowIndexToView(irow);
            m_table.setRowSelectionInterval(row, row);
            return false;
        }
        getNode().setActionEnabled("Save changes", false);
        return true;
    }

    /**
     * Save entry point for callers outside the viewer; the result of OnUpdate is dropped.
     */
    public void Save() {
        OnUpdate();
    }

    /**
     * Column 3 edits with a combo of server names and column 2 with a combo of table names, both
     * read from the connection each time. Column 4 shows "..." and opens a user and password
     * editor. If reading the server list throws, none of the editors after it are replaced.
     */
    public void setEditors() {
        try {
            m_table.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(new JComboBox(SqlUtils.getListServers(m_connect))));
            TableColumn col = m_table.getColumnModel().getColumn(2);
            col.setCellEditor(new DefaultCellEditor(new JComboBox(new FNTablesComboBoxModel(new TablesTableModel(null, m_connect)))));
            TableColumnModel cm = m_table.getColumnModel();
            cm.getColumn(4).setCellRenderer(new LabelRenderer("..."));
            cm.getColumn(4).setCellEditor(new UserPasswordEditor(m_expl, "Edit", "..."));
        } catch (SQLException e) {
        }
    }

    /**
     * Reloads only when the viewer is marked changed, then clears the flag. If OnRefresh throws,
     * the flag stays set, so a later call tries again.
     */
    public void Refresh() {
        if (getChanged()) {
            try {
                OnRefresh();
                setChanged(false);
            } catch (Exception e) {
            }
        }
    }

    public void OnProperties() {
    }

    /**
     * Asks for a server name; unless the dialog is cancelled or left empty, it issues CREATE NODE
     * with the name in double quotes. It then rebuilds the editors so the new server appears in
     * column 3's combo. Message type -1 is a plain dialog without an icon, and SQL errors go to
     * SqlUtils.handleException.
     */
    public void OnCreateServerNode() {
        String node = JOptionPane.showInputDialog(m_expl, (Object) "Server name", "Create server node", -1);
        if (node != null && !node.equals("")) {
            try {
                SqlUtils.executeQuery(m_connect, new StringBuffer().append("CREATE NODE \"").append(node).append("\"").toString());
                setEditors();
            } catch (SQLException e) {
                SqlUtils.handleException(m_expl, e);
            }
        }
    }
}
