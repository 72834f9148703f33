/*
 * Shows roles in a table and turns the Create new, Delete, Nominate, Denominate and Refresh
 * commands into dialog-driven changes. actionPerformed hands each command to a handler. On
 * confirmation, the handler either changes data through RoleTableModel or runs the SQL built by
 * the nominate dialog, then reloads. The handlers switch the node's Delete, Nominate and
 * Denominate actions off when the table empties and back on when the first row appears. Column 1
 * gets a mask-list editor filled with user names, which setEditors rebuilds at construction and on
 * every refresh.
 */
package DradeLio.world.role;

import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.JTableStatusBar;
import DradeLio.swing.editors.LabelRenderer;
import DradeLio.swing.editors.MaskListEditor;
import DradeLio.util.ConfirmationDlg;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JScrollPane;

/**************************************************************************
  Class RoleViewer
 **************************************************************************/
public class RoleViewer extends DefaultViewer implements ActionListener
{
  protected DradeLioConnection m_connect;

  protected RoleTableModel m_tableModel;
  protected RoleTable m_table;
  protected JScrollPane m_tablePane;

  private JTableStatusBar m_status;
  /**
   * Tree node whose row-dependent actions this viewer switches on and off as the row count crosses
   * zero.
   */
  protected RoleNode m_node;

  protected Explorer m_expl;

  private boolean m_debug = false;

  //------------------ Public constructor -------------------------------------
  public RoleViewer(Explorer expl, RoleNode cont, DradeLioConnection connect) throws SQLException
  {
    super(expl.getPropertyObservable());
    m_expl = expl;
    m_node = cont;
    m_connect = connect;
    setLayout(new BorderLayout());

    // The model is filled from the user list that SqlUtils.getUsers returns for this connection,
    // so construction fails with SQLException if that query fails.
    m_tableModel = new RoleTableModel(
      m_connect, SqlUtils.getUsers(m_connect, true));
    m_table = new RoleTable();
    // Handle status bar
    m_status = new JTableStatusBar(m_table);
    //
    m_tableModel.addTableModelListener(m_table);
    m_tableModel.addMouseListenerToHeaderInTable(m_table);
    m_table.setModel(m_tableModel);
    this.addViewerMouseListener(m_table, null);
    //
    m_tablePane = new JScrollPane(m_table);
    this.add("Center", m_tablePane);
    // Handle status bar
    this.add(m_status, BorderLayout.SOUTH);

    //----- Actions disable if no records .................
    if (m_tableModel.getRowCount() == 0) {
      m_node.setActionEnabled("Delete", false);
      m_node.setActionEnabled("Nominate", false);
      m_node.setActionEnabled("Denominate", false);
    }
    //-----
    setEditors();
  }

  //----- Overridden to do nothing
  public void refresh()
  {
 }

  //------------------ User MouseListeners chaining ---------------------------
  public void addMouseListener( MouseListener l )
  {
    // Listeners added to the viewer are also added to the table, so clicks that land on the table
    // rows reach the same listener.
    super.addMouseListener(l);
    m_table.addMouseListener(l);
  }

  //------------------ actionPerformed(...) ----------------------------------
  public void actionPerformed(ActionEvent event)
  {
    String comm = event.getActionCommand();

    if (comm.equals("Create new")) {
      OnCreate();
    }
    else if (comm.equals("Delete")) {
      OnDelete();
    }
    else if (comm.equals("Nominate")) {
      OnNominate(true);
    }
    else if (comm.equals("Denominate")) {
      OnNominate(false);
    }
    else if (comm.equals("Refresh")) {
      OnRefresh();
    }
  }
  //------------------ Protected methods --------------------------------------
  private void OnCreate()
  {
    String roleName;
    // The selection is read before the dialog opens, and after creation the row just below it is
    // selected; with nothing selected (-1) this picks index 0.
    int selected = m_table.getSelectedRow();

    CreateRoleDlg dlg = new CreateRoleDlg(m_expl, "Create new role");
    dlg.show();
    if (dlg.m_ok) {
      roleName = dlg.m_RoleName.getText();
      try {
        m_tableModel.createRole(roleName);
        m_table.setRowSelectionInterval(selected+1, selected+1);

    //----- Actions enable if there are records .................
        if (m_tableModel.getRowCount() != 1) return;
        m_node.setActionEnabled("Delete", true);
        m_node.setActionEnabled("Nominate", true);
        m_node.setActionEnabled("Denominate", true);
    //-----
      } catch (Exception e) {
        SqlUtils.handleException(m_expl, e);
      }
    }
  }

  private void OnDelete()
  {
    int row = m_table.getSelectedRow();
    if (row < 0) return;
    String roleName = (String) m_table.getValueAt(row, 0);
    String msg = new StringBuffer("Delete role ")
        .append(roleName).append(" ? ").toString();

    ConfirmationDlg dlg = new ConfirmationDlg(m_expl, msg);
    dlg.show();
    if (dlg.m_ok) {
      try {
        m_tableModel.deleteRole(roleName);
        // After removal the selection moves to the previous row: deleting row 3 selects row 2,
        // while deleting row 0 keeps index 0 if any row is left.
        if (row == 0) {
          if (m_table.getRowCount() > 0) {
            m_table.setRowSelectionInterval(row, row);
          }
        } else {
          m_table.setRowSelectionInterval(row-1, row-1);
        }

    //----- Actions disable if no records .................
        if (m_tableModel.getRowCount() != 0) return;
        m_node.setActionEnabled("Delete", false);
        m_node.setActionEnabled("Nominate", false);
        m_node.setActionEnabled("Denominate", false);
    //-----
      } catch (Exception e) {
        SqlUtils.handleException(m_expl, e);
      }
    }
  }

  private void OnNominate(boolean nominate)
  {
    int row = m_table.getSelectedRow();
    if (row < 0) return;
    // The role in column 0 goes to the dialog, which builds the statement in m_resultSQL; this
    // viewer only executes it and reloads the model.
    Object user = (Object)m_table.getValueAt(row, 0);
    String Title =
      (nominate ? "Nominate role " : "Denominate role ");
    NominateRoleDlg dlg = new NominateRoleDlg(
      m_expl, Title, m_connect, user.toString(), m_table, nominate);
    dlg.show();
    if (dlg.m_ok) {
      try {
        Statement stmt = m_connect.createStatement();
        stmt.executeUpdate(dlg.m_resultSQL);
        stmt.close();
        m_tableModel.refresh();

        if (!m_debug) return;

        System.out.println("RoleNode.OnNominate:");
        System.out.println(new StringBuffer("  ")
          .append(dlg.m_resultSQL).toString());

      } catch (Exception e) {
        SqlUtils.handleException(m_expl, e);
      }
    }
  }

  protected void OnRefresh()
  {
    try {
      // Editors are rebuilt before the reload so the user list offered in column 1 includes users
      // added since construction.
      setEditors();
      m_tableModel.refresh();
    } catch (Exception e) {
      SqlUtils.handleException(m_expl, e);
    }
  }
  //-------------- setEditors() -----------------------------------------------
  public void setEditors() {
  // Association list editor sets for the users column
    try {
      // If the user list cannot be read, the exception is dropped and column 1 keeps whatever
      // renderer and editor it had before.
      String[] masks = SqlUtils.getUsersString(m_connect, true);
      m_table.getColumnModel().getColumn(1).setCellRenderer(
        new LabelRenderer("..."));
      m_table.getColumnModel().getColumn(1).setCellEditor(
        new MaskListEditor(m_expl, "Select users", "...", masks));
    } catch (SQLException e) {}
  }

  //-------------- Refresh data if it was changed ------------------------------
  public void Refresh()
  {
    // Reloads only when the changed flag is set, then clears it; OnRefresh reports its own errors,
    // so the flag is cleared even when the reload failed.
    if (getChanged()) {
      try {
        OnRefresh();
        setChanged(false);
      } catch (Exception e) {
      }
    }
  }

}
