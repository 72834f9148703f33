/*
 * Shows a table's triggers in an editable grid and runs the add, delete, save and refresh
 * commands. The TriggerTableModel is wrapped by a TableInserter, which tracks one pending new row,
 * and a TableSorterEx sits on top of that. The JTable therefore works in sorted view rows, and
 * those must be converted to model rows before they reach the inserter. Any cell edit in progress
 * is stopped before a command runs, so the model holds the last typed value. The node's "Save
 * changes" action is switched on when a row is added and off once that row is stored or removed.
 */
package DradeLio.table;

import DradeLio.explorer.DefaultViewer;
import DradeLio.reader.table.ColumnDesc;
import DradeLio.reader.table.TableDesc;
import DradeLio.sql.DradeLioConnection;
import DradeLio.swing.editors.LabelRenderer;
import DradeLio.swing.editors.MaskListEditor;
import DradeLio.util.TableInserter;
import DradeLio.util.TableSorterEx;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.sql.SQLException;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class TriggerViewer extends DefaultViewer implements ActionListener, ListSelectionListener {
  private static final boolean m_debug = false;
  protected TablePropWindow m_expl;
  protected DradeLioConnection m_connect;
  TableDesc m_reader;
  // Components
  protected JTable m_table;
  protected JLabel m_status;
  protected TableSorterEx m_sorter;
  /**
   * Inserter over the trigger model. getInsertRow gives the model index of the pending new row, or
   * a negative value when there is none.
   */
  protected TableInserter m_model;
  
  // Fields
  static final String[] OPERATIONS =
  {
    "insert",
      "update",
      "delete"
  };
  protected boolean m_isModified = false;
  
  public TriggerViewer(TriggerNode node, TablePropWindow expl) throws SQLException {
    super(expl.getPropertyObservable());
    m_expl = expl;
    m_connect = expl.m_connect;
    // Nothing is pending yet, so there is nothing to save.
    node.setActionEnabled("Save changes", false);

    m_reader = expl.getTableProp();
    
    setLayout(new BorderLayout());
    
    m_table = new TriggerTable(expl);
    
    m_status = new JLabel(" ");
    m_status.setBorder(new EtchedBorder());
    
    //    Listeners
    m_table.getSelectionModel().addListSelectionListener(this);
    
    TriggerTableModel model = new TriggerTableModel(this, m_table, m_connect, expl.m_owner, expl.m_tableName);
    m_model = new TableInserter(model);
    m_model.addListSelectionListenerToTable(m_table);
    // The sorter wraps the inserter, which wraps the trigger model. The table is given the sorter,
    // so the column indexes used below are the sorter's columns.
    m_sorter = new TableSorterEx(m_model, model);
    
    m_sorter.addMouseListenerToHeaderInTable(m_table);
    m_table.setModel(m_sorter);
    
    addViewerMouseListener(m_table, null);
    
    // Reuses the table's own Boolean renderer and editor so column 2 gets the same handling as a
    // Boolean-typed column.
    TableCellRenderer booleanRenderer = m_table.getDefaultRenderer(Boolean.class);
    TableCellEditor booleanEditor = m_table.getDefaultEditor(Boolean.class);
    m_table.getColumnModel().getColumn(2). // Before
    setCellRenderer(booleanRenderer);
    m_table.getColumnModel().getColumn(2). // Before
    setCellEditor(booleanEditor);
    
    TableCellRenderer stringRenderer = m_table.getDefaultRenderer(String.class);
    m_table.getColumnModel().getColumn(4). // Action
    setCellRenderer(stringRenderer);
    m_table.getColumnModel().getColumn(4). // Action
    setCellEditor(new DefaultCellEditor(new JComboBox(TriggerTableModel.ACTIONS_STRING)));
    
    m_table.getColumnModel().getColumn(6). // For Each
    setCellRenderer(stringRenderer);
    m_table.getColumnModel().getColumn(6). // For Each
    setCellEditor(new DefaultCellEditor(new JComboBox(TriggerTableModel.FOR_EACH_STRING)));
    
    // The editors for columns 5 and 7 need the table description for its column list, so they are
    // set only when one is available.
    if(expl.getTableProp() != null)
      setEditors();

    add("Center", new JScrollPane(m_table));
    add("South", m_status);
  } // constructor(node, expl)
  
  /**
   * Sets the mask list editors; also run when table columns changed.
   */
  private void setEditors() {
    // mask list editors
    LabelRenderer renderer = new LabelRenderer("...");
    m_table.getColumnModel().getColumn(5). // operations list
      setCellRenderer(renderer);
    m_table.getColumnModel().getColumn(5). // operations list
      setCellEditor(new MaskListEditor(m_expl, "Select actions", "...", OPERATIONS));
    
    // Column names are taken in the order of the table description; they become the choices of the
    // column 7 mask editor.
    int ncols = m_reader.columns.size();
    String[] columns = new String[ncols];
    Object value = null;
    for(int i = 0; i < ncols; i++)
      columns[i] = ((ColumnDesc)m_reader.columns.elementAt(i)).ColName;
    m_table.getColumnModel().getColumn(7). // columns list
      setCellRenderer(renderer);
    m_table.getColumnModel().getColumn(7). // columns list
    setCellEditor(new MaskListEditor(m_expl, "Select columns", "...", columns));
  } // setEditors()
  
  /**
   * Also registers the listener on the table, so clicks on the rows reach it and not only clicks
   * on the panel around them.
   */
  public void addMouseListener(java.awt.event.MouseListener l) {
    super.addMouseListener(l);
    m_table.addMouseListener(l);
  }
  
  public void actionPerformed(ActionEvent event) {
    String command = event.getActionCommand();
    
    // Stops the edit first so the typed value is committed before add, delete or save reads the
    // model.
    if(m_table.isEditing())
      m_table.editingStopped(new ChangeEvent(m_table));
    
    if(command.equals("Add trigger"))
      OnAddTrigger();
    else if(command.equals("Delete trigger"))
      OnDeleteTrigger();
    else if(command.equals("Save changes"))
      OnUpdate();
    else if(command.equals("Refresh"))
      OnRefresh();
  } // actionPerformed(event)
  
  /**
   * Implementation of ListSelectionListener.
   */
  public void valueChanged(ListSelectionEvent e) {
    // Shown one-based: the third of five rows gives " 3 from 5". With no selection, getSelectedRow
    // is -1, so the text is " 0 from 5".
    int row = m_table.getSelectedRow() + 1;
    int nRows = m_table.getModel().getRowCount();
    m_status.setText(new StringBuffer(" ").append(row).append(" from ").append(nRows).toString());
  } // valueChanged(ListSelectionEvent)

  public boolean QueryClose() {
    if(m_model != null) {
      // Only a pending new row counts as unsaved here. Yes returns the save result, so a failed
      // save keeps the window open. No deletes the pending row and moves the selection to the view
      // row above where it sat, or to row 0.
      int insRow = m_model.getInsertRow();
      if(insRow >= 0) {
        int option = JOptionPane.showConfirmDialog(this, "Save changes ?", "Linter Administrator - Trigger", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        if(option == JOptionPane.CANCEL_OPTION || option == JOptionPane.CLOSED_OPTION) // Cancel
          return false;
        else if(option == JOptionPane.YES_OPTION) { // Yes
          return OnUpdate();
        }
        if(m_model.deleteAt(insRow)) {
          if(m_table.getRowCount() > 0) {
            int view = m_sorter.convertRowIndexToView(insRow);
            if(view != 0)
              m_table.setRowSelectionInterval(view - 1, view - 1);
            else
              m_table.setRowSelectionInterval(view, view);
          }
          getNode().setActionEnabled("Save changes", false);
        }
      }
    }
    return true;
  } // QueryClose()

  /**
   * The new row goes just below the selection, or after the last row when nothing is selected.
   * With 4 rows and no selection, selRow becomes 3, then 4, which appends. When the inserter
   * reports a pending row, the selection follows that row's position in the sorted view.
   */
  void OnAddTrigger() {
    int selRow = m_table.getSelectedRow();
    if(selRow < 0)
      selRow = m_table.getRowCount() - 1;
      
    selRow++;
    // insertAt is also how OnUpdate stores the pending row: it is called again with that row's own
    // index.
    if(m_model.insertAt(selRow)) {
      if(m_model.getInsertRow() >= 0)
        selRow = m_sorter.convertRowIndexToView(m_model.getInsertRow());
      m_table.setRowSelectionInterval(selRow, selRow);
      getNode().setActionEnabled("Save changes", true);
      ((TriggerTableModel)m_model.getModel()).setInsertExist(true);
    }
  } // OnAddTrigger()

  /**
   * A pending new row is removed without a prompt. A stored trigger is confirmed first by its
   * owner.name, taken from columns 0 and 1. Afterwards the row above is selected, or row 0 if the
   * first row was removed. "Save changes" is disabled even when the removed row was a stored one.
   */
  void OnDeleteTrigger() {
    int selRow = m_table.getSelectedRow();
    if(selRow < 0)
      return;
      
    String trigName = "";
    if(m_sorter.convertRowIndexToModel(selRow) != m_model.getInsertRow()) {
      trigName = String.valueOf(m_sorter.getValueAt(selRow, 0)) + "." + String.valueOf(m_sorter.getValueAt(selRow, 1));
      int option = JOptionPane.showConfirmDialog(this, new StringBuffer("Delete trigger ").append(trigName).append(" ?").toString(), "Linter Administrator", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
      if(option != JOptionPane.YES_OPTION) // Yes
        return;
    }
    if(m_model.deleteAt(m_sorter.convertRowIndexToModel(selRow))) {
      if(m_table.getRowCount() > 0) {
        if(selRow != 0)
          m_table.setRowSelectionInterval(selRow - 1, selRow - 1);
        else
          m_table.setRowSelectionInterval(selRow, selRow);
      }
      getNode().setActionEnabled("Save changes", false);
    }
  } // OnDeleteTrigger()

  /**
   * Returns true when there is no pending row. If storing it fails, the row is selected and false
   * is returned, which QueryClose passes on to keep the window open.
   */
  boolean OnUpdate() {
    if(m_table.isEditing())
      m_table.editingStopped(new ChangeEvent(m_table));
      
    int insRow = m_model.getInsertRow();
    if(insRow >= 0) {
      if(!m_model.insertAt(insRow)) {
        int selRow = m_sorter.convertRowIndexToView(insRow);
        m_table.setRowSelectionInterval(selRow, selRow);
        return false;
      }
      getNode().setActionEnabled("Save changes", false);
    }
    return true;
  } // OnUpdate()

  public void Save() {
    // The save result is not used here.
    OnUpdate();
  }
  
  void OnRefresh() {
    try {
      ((TriggerTableModel)m_model.getModel()).refresh();
      // Cleared only after a successful reload; a failed refresh is ignored and leaves the flag as
      // it was.
      m_isModified = false;
    } catch(SQLException e) {
    }
  } // OnRefresh()
  
  public void Refresh() {
    // Rebuilds the mask editors only when the viewer has been flagged as changed. If reading the
    // description throws, the flag stays set, so the next call tries again.
    if(getChanged()) {
      try {
        m_reader = m_expl.getTableProp();
        setEditors();
        setChanged(false);
      } catch(SQLException e) {
      }
    }
  } // Refresh()
} // TriggerViewer
