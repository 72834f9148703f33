/*
 * Shows the security levels in a sortable table and carries out the node's Create new, Rename and
 * Refresh commands. Create and rename each open CreateLevelDlg and run the statement it built on
 * the shared connection. They then reload LevelsTableModel and reselect the earlier row index.
 * Commands it does not handle go to DefaultViewer.
 */
package DradeLio.world.security;

import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.JTableStatusBar;
import DradeLio.util.TableSorterEx;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**************************************************************************
    Class SecurityViewer
**************************************************************************/

public class SecurityViewer extends DefaultViewer implements ActionListener
{
  protected Explorer m_expl;
  protected DradeLioConnection m_connect;
  protected LevelsTableModel m_model;
  protected JTable m_table;
  private JScrollPane m_scrollPane;
  protected JPanel m_levPanel;
  protected SecurityNode m_node;
  private JTableStatusBar m_status;
  protected TableSorterEx m_sorter;

  protected static final boolean m_debug = false;

  //---------------------------------------------------------------------------
  public SecurityViewer(Explorer expl, DradeLioConnection connect, SecurityNode node)
    throws SQLException
  {
    super();
    m_expl = expl;
    m_connect = connect;
    m_node = node;

    setLayout(new BorderLayout());
    m_model = new LevelsTableModel(expl, m_connect);
    m_table = new LevelsTable();
    // Handle status bar
    m_status  = new JTableStatusBar(m_table);
    //
    m_sorter = new TableSorterEx(m_model);
    m_sorter.addMouseListenerToHeaderInTable(m_table);
    // The table shows the sorter rather than the model, so selected row indexes refer to the
    // sorted view order.
    m_table.setModel(m_sorter);
    this.addViewerMouseListener(m_table, null);
    //
    m_scrollPane = new JScrollPane(m_table);
    // Added without a constraint, the scroll pane takes the BorderLayout center.
    add(m_scrollPane);
    // Handle status bar
    this.add(m_status, BorderLayout.SOUTH);
  }

  //----------------- actionPerformed(...) ----------------------------------
  public void actionPerformed(ActionEvent event)
  {
    String comm = event.getActionCommand();

    if (comm.equals(SecurityNode.actCreate)) {
      onCreate();
    }
    else if (comm.equals(SecurityNode.actRename)) {
      onRename();
    }
    else if (comm.equals(SecurityNode.actRefresh)) {
      OnRefresh();
    }
    else super.actionPerformed(event);
  }

  public void onCreate()
  {
    CreateLevelDlg dlg =
      new CreateLevelDlg(m_expl, "Create level", m_connect, "");

    dlg.show();

    // The selection is read after the dialog closes and reapplied by index after the reload, so
    // the same position, not necessarily the same level, stays selected.
    int row = m_table.getSelectedRow();
    if (dlg.m_ok) {
      try {
        Statement stmt = m_connect.createStatement();
        stmt.executeUpdate(dlg.m_resultSQL);
        stmt.close();
        m_model.refresh();
        if (row >= 0) {
          m_table.setRowSelectionInterval(row, row);
        }
      } catch (Exception e) {
        SqlUtils.handleException(m_expl, e);
      }
    }
  }

  public void onRename()
  {
    String defId = "";
    int row = m_table.getSelectedRow();
    if (row < 0) return;
    // The name is read through the sorter at column 1 so it matches the row as displayed; its text
    // becomes the dialog's old name.
    defId = String.valueOf(m_sorter.getValueAt(row, 1));
    CreateLevelDlg dlg =
      new CreateLevelDlg(m_expl, "Rename level", m_connect, defId);

    dlg.show();

    if (dlg.m_ok) {
      try {
        Statement stmt = m_connect.createStatement();
        stmt.executeUpdate(dlg.m_resultSQL);
        stmt.close();
        m_model.refresh();
        // The renamed level may sort to another position after the reload; only the index is
        // restored.
        m_table.setRowSelectionInterval(row, row);
      } catch (Exception e) {
        SqlUtils.handleException(m_expl, e);
      }
    }
  }

  protected void OnRefresh()
  {
    try {
      m_model.refresh();
    } catch (Exception e) {
      SqlUtils.handleException(m_expl, e);
    }
  }
}
