/*
 * Shows the audit event definitions in an editable, sortable table and carries out the audit
 * node's actions on them. The AuditTableModel is wrapped by a TableInserter, which tracks a
 * pending new row through getInsertRow, and that by the TableSorterEx the JTable displays, so view
 * and model rows are converted through the sorter. OnCreate adds the pending row, OnUpdate saves
 * it, and OnDelete or QueryClose remove it. The Save changes action is enabled on create and
 * disabled on save or delete.
 */
package DradeLio.world.audit;

import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.FNTablesComboBoxModel;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.JTableStatusBar;
import DradeLio.util.ComforTable;
import DradeLio.util.TableInserter;
import DradeLio.util.TableSorterEx;
import DradeLio.world.table.TablesTableModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;

import jdbc.LinJdbc.ResultSetEx;

public class AuditViewer extends DefaultViewer implements ActionListener
{
  protected Explorer m_expl;
  protected DradeLioConnection m_connect;
  protected final static boolean m_debug = false;

  ComforTable m_table;
  TableInserter m_model;
  TableSorterEx m_sorter;
  ResultSetEx m_rs;
  Statement m_stmt;

  public AuditViewer(AuditNode node, Explorer expl, DradeLioConnection connect) throws SQLException
  {
    super(expl.getPropertyObservable());

    m_expl = expl;
    m_connect = connect;

    setLayout(new BorderLayout());

    m_table = new ComforTable();

    m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    m_model = new TableInserter(new AuditTableModel(m_expl, m_connect, node, m_table));

      m_model.addListSelectionListenerToTable(m_table);

      m_sorter = new TableSorterEx(m_model);
      m_sorter.addMouseListenerToHeaderInTable(m_table);

    m_table.setModel(m_sorter);

    addViewerMouseListener(m_table, null);

      add(new JTableStatusBar(m_table), "South");

      m_sorter.addMouseListenerToHeaderInTable(m_table);

      addViewerMouseListener(m_table, AuditNode.actProperties);


    add(new JScrollPane(m_table));

    node.setActionEnabled(AuditNode.actUpdate, false);

    setEditors(); //create editors
  }

  public void actionPerformed(ActionEvent evt)
  {
    String actionCommand = evt.getActionCommand();

    // A cell still being edited is stopped first, so its value reaches the model before the action
    // reads it.
    if(m_table.isEditing())
    {
      m_table.editingStopped(new ChangeEvent(m_table));
    }

    if(actionCommand.equals(AuditNode.actCreate))
    {
      OnCreate();
    }
    else if(actionCommand.equals(AuditNode.actDelete))
    {
      OnDelete();
    }
    else if(actionCommand.equals(AuditNode.actRefresh))
    {
      OnRefresh();
    }
    else if(actionCommand.equals(AuditNode.actUpdate))
    {
      OnUpdate();
    }
    else if(actionCommand.equals(AuditNode.actProperties))
    {
      OnProperties();
    }
  }

  public void OnCreate()
  {
    // A row already pending must be saved first; if that save fails, no second row is added.
    if(!OnUpdate()) return;

    // Inserts below the selection, or at the end when nothing is selected. With 5 rows and row 2
    // selected the insert goes to 3. With no selection, getSelectedRow gives -1, which becomes 4
    // and then 5, and an empty table gives 0.
    int nRow = (m_table.getRowCount() > 0) ? m_table.getSelectedRow() : -1;

    if(nRow < 0) nRow = m_table.getRowCount() - 1;
    ++nRow;

    if(m_model.insertAt(nRow))
    {
      // The sorter may show the new model row elsewhere, so its view index is looked up before
      // selecting it.
      if(m_model.getInsertRow() >= 0)
        nRow = m_sorter.convertRowIndexToView(m_model.getInsertRow());

      m_table.setRowSelectionInterval(nRow, nRow);
      getNode().setActionEnabled(AuditNode.actUpdate, true);

      //set insert in model
      ((AuditTableModel)m_model.getModel()).setInsertExist(true);
      // The sorter's table-changed flag is turned off while the row is pending; OnDelete and
      // QueryClose turn it back on.
      m_sorter.setSortingInTableChanged(false);
    }

  }

  public void OnDelete()
  {
    int nRow = m_table.getSelectedRow();

    if(nRow >= 0)
    {
      boolean bWrite = false;
      // Only rows other than the pending one ask for confirmation; the pending row is removed
      // without asking.
      bWrite = (m_sorter.convertRowIndexToModel(nRow) != m_model.getInsertRow());
      if(bWrite)
      {
        String strEvent = m_sorter.getValueAt(nRow, 0).toString();

        String strFmt = new String("Delete event \"" + strEvent + "\" ?");

        int nButton = JOptionPane.showConfirmDialog(
          this, strFmt, "Linter Administrator", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

        if(nButton != JOptionPane.YES_OPTION) return;
      }

      if(m_model.getInsertRow() >= 0)
        m_sorter.setSortingInTableChanged(true);

      if(m_model.deleteAt(m_sorter.convertRowIndexToModel(nRow)))
      {
        if(m_table.getRowCount() > 0)
        {
          // After a delete the row above is selected, or the new first row when row 0 was removed;
          // deleting view row 3 selects row 2.
          if(nRow != 0) m_table.setRowSelectionInterval(nRow - 1, nRow - 1);
          else m_table.setRowSelectionInterval(nRow, nRow);
        }

      	// The insert flag and the save action are reset after any successful delete, not only that
      	// of the pending row.
      	getNode().setActionEnabled(AuditNode.actUpdate, false);

        //reset insert in model
        ((AuditTableModel)m_model.getModel()).setInsertExist(false);
        m_sorter.setSortingInTableChanged(true);
	    	m_sorter.tableChanged(new TableModelEvent(m_sorter));
      }
    }
  }

  public void OnRefresh()
  {
    try
    {
      // The selected view row is kept across the reload and clamped to the new size. With row 7
      // selected and 5 rows afterwards, row 4 is selected; with no selection nothing is selected.
      // SQL errors from the reload are ignored.
      int nRow = m_table.getSelectedRow();

      ((AuditTableModel)m_model.getModel()).refresh();

      if(nRow < 0) return;
      if(nRow >= m_table.getRowCount()) nRow = m_table.getRowCount() - 1;

      if(nRow >= 0) m_table.setRowSelectionInterval(nRow, nRow);
    }
    catch (SQLException ex)
    {
    }
  }

  /**
   * Returns false to keep the viewer open. With no pending row it returns true. Otherwise Yes
   * returns whether the save succeeded, Cancel or closing the prompt returns false, and No
   * discards the row as OnDelete does.
   */
  public boolean QueryClose()
  {
    if(m_model != null)
    {
      int nInsertTable = m_model.getInsertRow();

      if(nInsertTable >= 0)
      {
        int nButton = JOptionPane.showConfirmDialog(
          this, "Save changes ?", "Linter Administrator - Audit", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

        if      (nButton == JOptionPane.CANCEL_OPTION || nButton == JOptionPane.CLOSED_OPTION) return (false);
        else if (nButton == JOptionPane.YES_OPTION)    return (OnUpdate());
        else
        {
          if(m_model.deleteAt(nInsertTable))
          {
            if(m_table.getRowCount() > 0)
            {
              int nRow = m_sorter.convertRowIndexToView(nInsertTable);

              if(nRow != 0) m_table.setRowSelectionInterval(nRow - 1, nRow - 1);
              else m_table.setRowSelectionInterval(nRow, nRow);
            }

	          getNode().setActionEnabled(AuditNode.actUpdate, false);

            //reset insert in model
            ((AuditTableModel)m_model.getModel()).setInsertExist(false);
            m_sorter.setSortingInTableChanged(true);
            m_sorter.tableChanged(new TableModelEvent(m_sorter));
          }
        }
      }
    }
    return (true);
  }

boolean OnUpdate()
  {
    if(m_table.isEditing())
    {
      m_table.editingStopped(new ChangeEvent(m_table));
    }

    int nInsertTable = m_model.getInsertRow();

    if(nInsertTable >= 0)
    {
      // insertAt on the pending row's own index is treated as saving it; on failure the row is
      // reselected and false is returned so callers stop.
      if(!m_model.insertAt(nInsertTable))
      {
        int nRow = m_sorter.convertRowIndexToView(nInsertTable);
        m_table.setRowSelectionInterval(nRow, nRow);
        return (false);
      }
      else
        getNode().setActionEnabled(AuditNode.actUpdate, false);
    }
    return (true);
  }

  public void Save()
  {
    OnUpdate();
  }

  public void setEditors() //create editors
  {
    // Editors are set on columns 3, 4, 0 and 2 in that order, from users, audit frequencies, the
    // model's event info and tables. Because one try covers them all, an SQLException leaves that
    // column and every later one in the list with its default editor.
    try
    {
      Vector cmb;

      cmb = SqlUtils.getUsers( m_connect ,false);
      m_table.getColumnModel().getColumn(3)
      .setCellEditor(new DefaultCellEditor(new JComboBox(cmb)));

      m_table.getColumnModel().getColumn(4)
      .setCellEditor(new DefaultCellEditor(new JComboBox(AuditTableModel.auditFrequencees)));

      m_table.getColumnModel().getColumn(0)
      .setCellEditor(new DefaultCellEditor(new JComboBox(((AuditTableModel) m_model.getModel()).getAuditEventInfo())));

      m_table.getColumnModel().getColumn(2)
      .setCellEditor(new DefaultCellEditor(new JComboBox(new FNTablesComboBoxModel(new TablesTableModel(null, m_connect)))));

    }
    catch (SQLException ex)
    {;}
 }

  public void Refresh()
  {
    // Reloads only when the changed flag is set, then clears it so further calls do nothing until
    // the next change.
    if(getChanged())
    {
      try
      {
        OnRefresh();

        setChanged(false);                    //set update flag...
      }
      catch (Exception ex)
      {
      }
    }
  }

  public void OnProperties()
  {
    // The explorer serves as the dialog's parent frame; the table is reloaded only when the dialog
    // reports Ok.
    AuditPropertiesDlg dlg = new AuditPropertiesDlg(m_expl, m_connect);
    dlg.show();
    if(dlg.m_ok) OnRefresh();
  }


}
