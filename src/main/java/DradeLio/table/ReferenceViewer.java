/*
 * Shows and edits foreign keys for one table in two stacked grids: the upper grid is loaded with
 * refTo true and can add, delete and save keys, and the lower grid is loaded with refTo false.
 * Each grid layers a ReferencesTableModel under a TableInserter and a TableSorterEx, so JTable row
 * indices are view indices and go through the sorter before reaching the inserter. Menu commands
 * arrive through actionPerformed. A new key lives as one pending insert row until OnUpdate saves
 * it or QueryClose discards it. Edits to the owner and table-name cells come back through
 * tableChanged, which clears the column-pair cell and reloads the combobox lists, using table
 * descriptions from a cache keyed by quoted owner and name.
 */
package DradeLio.table;

import DradeLio.explorer.DefaultViewer;
import DradeLio.reader.table.TableDesc;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.sql.TableOwnerComboBoxModel;
import DradeLio.sql.TablesComboBoxModel;
import DradeLio.swing.editors.LabelRenderer;
import DradeLio.swing.editors.SelectColsRenderer;
import DradeLio.util.ComforTable;
import DradeLio.util.SelectColsEditor;
import DradeLio.util.TableInserter;
import DradeLio.util.TableSorterEx;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Provides table references management
 */
public class ReferenceViewer 
    extends DefaultViewer 
    implements ActionListener, TableModelListener 
{

  protected static final boolean m_debug = false;

  // owner table
  //
  protected TablePropWindow  m_expl;
  /**
   * Connection taken from the owner window; it feeds the owner combobox and fetches table
   * descriptions that are not yet cached.
   */
  protected DradeLioConnection m_connect;
  /**
   * Description of the viewed table itself; it becomes the local side of every column-pair cell,
   * and its column count bounds the number of pairs.
   */
  protected TableDesc        m_reader;
  // references table
  //
  protected TableInserter    m_modelRefTo;
  /**
   * Upper grid chain: the model inside m_modelRefTo is sorted by m_sorterRefTo and shown by
   * m_tableRefTo; add, delete and save only work on this grid.
   */
  protected ComforTable      m_tableRefTo;
  protected TableSorterEx    m_sorterRefTo;
  protected JScrollPane      m_tablePaneRefTo;
  // referenced tables
  //
  protected TableInserter    m_modelRefFrom;
  /**
   * Lower grid chain with the same layering; nothing here sets its insert flag, so only its
   * column-pair cell is editable.
   */
  protected ComforTable      m_tableRefFrom;
  protected TableSorterEx    m_sorterRefFrom;
  protected JScrollPane      m_tablePaneRefFrom;

  // status bar
  protected JLabel       m_status;// status bar
  // splitter
  protected JSplitPane   m_splitter;          // up & down splitter

   // Editors for FK owner and FK table name columns
   protected Vector m_listComboBox;

   // For cache
   //
   protected Hashtable m_htTableDesc = new Hashtable();

   public ReferenceViewer( TablePropWindow expl, ReferenceNode node )
      throws SQLException
   {
      super( expl.getPropertyObservable() );
      m_expl = expl;
      if (m_expl != null) {
         m_connect = m_expl.m_connect;
      }
      // No pending row exists yet, so saving starts disabled; OnAddReference enables it, and
      // saving or deleting disables it again.
      node.setActionEnabled( "Save changes", false );


      // Get table properties
      //
      m_reader = m_expl.getTableProp();
      if (m_reader != null) {
      // Seeds the description cache with the viewed table under the key getTableDesc builds (owner
      // S and table T give "S"."T"), so picking the viewed table as the referenced one needs no
      // fetch.
      m_htTableDesc.put( new StringBuffer("\"").
                                 append(m_expl.m_owner).
                                 append("\"").
                                 append(".").
                                 append("\"").
                                 append(m_expl.m_tableName).
                                 append("\"").toString(),
                               m_reader
                        );
      }

      // Create GUI
      //
      setLayout( new BorderLayout());

      // References to table
      Container top_panel = new JPanel(new BorderLayout());
      {
         // Formating table
         m_tableRefTo  = new ComforTable();

         // The model loads its rows in its own constructor; it is given the JTable so that it can
         // send a change event to the sorter on that table after each reload.
         ReferencesTableModel model =
            new ReferencesTableModel( m_expl,
		                                node,
		                                m_tableRefTo,
	                                   true
                                     );
         // Data model for references table
	      m_modelRefTo = new TableInserter( model );
	      m_modelRefTo.addListSelectionListenerToTable( m_tableRefTo );
	      // Only the upper grid is listened to; an edit to its owner or table-name cell reaches
	      // tableChanged, which resets that row's column pairs.
	      m_modelRefTo.addTableModelListener( this );

         // Sorting table
         m_sorterRefTo = new TableSorterEx( m_modelRefTo );
         m_sorterRefTo.addMouseListenerToHeaderInTable( m_tableRefTo );
         // The sorter becomes the table's model, so selection indices are in sorted order and need
         // convertRowIndexToModel or convertRowIndexToView to match inserter rows.
         m_tableRefTo.setModel( m_sorterRefTo );

	      // Init table
	      //
	      m_tableRefTo.getColumnModel().getColumn(2).
	                   setCellRenderer( new SelectColsRenderer(new LabelRenderer("...")));
	      // Column 2 holds a small vector (local description, referenced description, pair list)
	      // that is drawn as a "..." label and edited by SelectColsEditor.
	      m_tableRefTo.getColumnModel().getColumn(2).
	      	           setCellEditor( new SelectColsEditor(m_expl, "..."));

         // Index 0 is the owner editor and index 1 the table-name editor; the loop below and
         // refreshComboBoxModel rely on this order matching columns 0 and 1.
         m_listComboBox = new Vector();
         m_listComboBox.addElement( new JComboBox(
                                          new TableOwnerComboBoxModel(m_connect)
                                       )
                                  );
         // The table list starts from the owner window's table model and is reloaded whenever an
         // owner is chosen.
         TablesComboBoxModel model_tablesTo =
            new TablesComboBoxModel(m_expl.m_tableModel);
         m_listComboBox.addElement( new JComboBox(model_tablesTo) );

         for(int i = 0; i < 2 ; i++) {
            // Combobox editor for FK owner / FK table name column
            //
            m_tableRefTo.getColumnModel().getColumn(i).setCellEditor(
                     new DefaultCellEditor((JComboBox)m_listComboBox.elementAt(i))
            );
         }

         // Editor for update and delete action columns
         JComboBox comboBox_to = new JComboBox(SqlUtils.UPDATE_DELETE_ACT_ARRAY);
         // One combobox is the editor for both action columns; a JTable edits only one cell at a
         // time, so the two columns can share it.
         m_tableRefTo.getColumnModel().getColumn(3).
                               setCellEditor(new DefaultCellEditor(comboBox_to));
         m_tableRefTo.getColumnModel().getColumn(4).
                               setCellEditor(new DefaultCellEditor(comboBox_to));

	      // Listener
	      //
	      addViewerMouseListener(m_tableRefTo, null);
      

	      m_tablePaneRefTo = new JScrollPane(m_tableRefTo);
	      // A width of 0 leaves the width to the layout; 180 is the requested height of each grid.
	      m_tablePaneRefTo.setPreferredSize(new Dimension(0,180));
	      top_panel.add(m_tablePaneRefTo, "Center");
	      top_panel.add(new JLabel("References to...", SwingConstants.LEFT), "North");
      }

      // References from tables
      //
      Container bottom_panel = new JPanel(new BorderLayout());
      {
         // Data model for tables which reference table
         //
         m_tableRefFrom  = new ComforTable();
         // Local initialization
         //
         ReferencesTableModel model =
            new ReferencesTableModel( m_expl,
		                                node,
		                                m_tableRefFrom,
	                                   false
                                     );

	      m_modelRefFrom = new TableInserter( model );
	      m_modelRefFrom.addListSelectionListenerToTable( m_tableRefFrom );

         // Sorting table
         m_sorterRefFrom = new TableSorterEx( m_modelRefFrom );
         m_sorterRefFrom.addMouseListenerToHeaderInTable( m_tableRefFrom );
         m_tableRefFrom.setModel( m_sorterRefFrom );

	      m_tableRefFrom.getColumnModel().getColumn(2).setCellRenderer(
	                       new SelectColsRenderer(new LabelRenderer("..."))
	      );

	      m_tableRefFrom.getColumnModel().getColumn(2).setCellEditor(
	                       new SelectColsEditor(m_expl, "...")
	      );

	      // Listener
	      //
	      addViewerMouseListener(m_tableRefFrom, null);

	      m_tablePaneRefFrom = new JScrollPane(m_tableRefFrom);
	      m_tablePaneRefFrom.setPreferredSize(new Dimension(0,180));
	      bottom_panel.add(m_tablePaneRefFrom, "Center");
	      bottom_panel.add(new JLabel("References from...", SwingConstants.LEFT), "North");
      }

      m_splitter = new JSplitPane( JSplitPane.VERTICAL_SPLIT );
      {
         m_splitter.setDividerSize(1);
         // The top grid starts 170 pixels tall, and the one-pixel divider keeps the split thin.
         m_splitter.setDividerLocation(170);
         m_splitter.setContinuousLayout(true);
         m_splitter.setTopComponent( top_panel );
         m_splitter.setBottomComponent( bottom_panel );
      }
      add( m_splitter, "Center");

      m_status = new JLabel();
      {
         m_status.setBorder(new EtchedBorder());
      }
      add( m_status, "South");

   }

   /**
    * Listeners added to the viewer also go to both grids, because a click inside a JTable is
    * delivered to the table rather than to this panel.
    */
   public void addMouseListener( MouseListener mouseListener )
   {
      super.addMouseListener( mouseListener );
      m_tableRefFrom.addMouseListener( mouseListener );
      m_tableRefTo.addMouseListener( mouseListener );
   }

   /**
	 * Responds to actions performed in this component.
	 */
   public void actionPerformed( ActionEvent e )
   {
      String action = e.getActionCommand();
      // Commits any cell still being edited, so the model holds its value before the command runs.
      if (m_tableRefTo.isEditing() ) {
         m_tableRefTo.editingStopped( new ChangeEvent(m_tableRefTo));
      }

      // Commands are matched by exact text; any other command only has the effect of the edit
      // commit above.
      if (action.equals("Add reference")) {
         OnAddReference();
      }else if (action.equals("Delete reference")) {
         OnDeleteReference();
      }else if (action.equals("Refresh")) {
         OnRefresh();
      }else if (action.equals("Save changes")) {
         OnUpdate();
      }
   }

   /**
    * Add new reference row
    *     
    */
   public void OnAddReference() 
   {
      // Get current row
      int p = m_tableRefTo.getSelectedRow();
      // Last row position if not selection
      if (p < 0) {
         // With a selection, the new row goes just below it; with none, it goes at the end. For
         // example, 3 rows and no selection give p = 2 and then 3, which appends; an empty grid
         // gives p = 0.
         p = m_tableRefTo.getRowCount() - 1;
      }
      p++;

      // Add new reference row
      //
      if(m_modelRefTo.insertAt(p)) {
         
         // Retrieve inserted row and scroll into table view
         if (m_modelRefTo.getInsertRow() >= 0) {
            // The inserter reports the new row in model order, so it is mapped to view order
            // before selecting; if it reports none, the computed p is selected.
            p = m_sorterRefTo.convertRowIndexToView(m_modelRefTo.getInsertRow());
         }
         m_tableRefTo.setRowSelectionInterval(p,p);
         
         // Enable "Save changes"
         getNode().setActionEnabled( "Save changes", true );
         ((ReferencesTableModel)m_modelRefTo.getModel()).setInsertExist(true);
         ((ReferencesTableModel)m_modelRefTo.getModel()).setOwnerExist(false);
         // The insert flag unlocks the new row's cells but keeps the table-name column locked
         // until an owner is picked (see isCellEditable); the sorter's changed flag is cleared
         // here and set again after a delete.
         m_sorterRefTo.setSortingInTableChanged(false);
         
         // Refresh combobox CMBO_TABLE_NAME
         JComboBox cbo = (JComboBox)m_listComboBox.elementAt(1);
         ((TablesComboBoxModel)cbo.getModel()).refresh("");
         // The table-name list is reloaded for an empty owner until an owner is chosen in the new
         // row, and updateUI repaints the combobox.
         cbo.updateUI();
      }
   }

   /**
    * Delete selected reference
    */
	public void OnDeleteReference()
	{
      // Get current row
      int p = m_tableRefTo.getSelectedRow();
      // Does nothing without a selection.
      if (p >= 0) {
         // Not created reference just deleted
         if (m_sorterRefTo.convertRowIndexToModel(p) != m_modelRefTo.getInsertRow())
         {
	         // The pending new row is dropped without asking; only rows loaded from the database
	         // need confirmation.
	         String s = "Delete reference ?";
	         int option =
	            JOptionPane.showConfirmDialog( this, 
	                                           s, 
	                                           "Linter Administrator", 
	                                           JOptionPane.YES_NO_OPTION, 
	                                           JOptionPane.QUESTION_MESSAGE
	                                         );
	   
	         // Any answer but Yes, including closing the dialog, cancels the delete.
	         if (option != JOptionPane.YES_OPTION ) {
	            return;
	         }
         }

         // Delete current reference
         if(m_modelRefTo.deleteAt(m_sorterRefTo.convertRowIndexToModel(p))) {
            // Select neighbour row
            if (m_tableRefTo.getRowCount() > 0 ) {
               // The row above the removed one is selected, or row 0 if the first row was removed.
               if (p != 0) {
                  p--;
               }
               m_tableRefTo.setRowSelectionInterval(p,p);
            }

            // A delete clears any pending-row state: saving is disabled, both editing flags reset,
            // the sorter is told its data changed, and both grids reload.
            getNode().setActionEnabled( "Save changes", false );
            ((ReferencesTableModel)m_modelRefTo.getModel()).setInsertExist(false);
            ((ReferencesTableModel)m_modelRefTo.getModel()).setOwnerExist(false);
            m_sorterRefTo.setSortingInTableChanged(true);
            m_sorterRefTo.tableChanged(new TableModelEvent(m_sorterRefTo));
            OnRefresh();
         }
      }
   }

   /**
    * Refresh table
    *
    */
   public void OnRefresh()
   {
      // An SQLException from either reload is dropped without a message, and a failure in the
      // upper reload skips the lower one.
      try {
         ((ReferencesTableModel)m_modelRefTo.getModel()).refresh();
         ((ReferencesTableModel)m_modelRefFrom.getModel()).refresh();

      } catch ( SQLException e ){}
   }

   /**
    * Query close
    *
    */
   public boolean QueryClose()
   {
      // Undefine reference column(s)
	   if (m_modelRefTo != null) {
         // Only a pending unsaved row needs a question; without one the viewer may close.
         int p = m_modelRefTo.getInsertRow();
         if (p >= 0) {
		      String s = "Save changes ?";
		      int option =
		         JOptionPane.showConfirmDialog( this, 
		                                        s, 
		                                        "Linter Administrator - References", 
		                                        JOptionPane.YES_NO_CANCEL_OPTION, 
		                                        JOptionPane.QUESTION_MESSAGE
		                                      );
		      
		      // Cancel or closing the dialog keeps the viewer open.
		      if (option == JOptionPane.CANCEL_OPTION || option == JOptionPane.CLOSED_OPTION) {
			      return false;
		      }
            if (option == JOptionPane.YES_OPTION) {
               // Yes lets the viewer close only if the save succeeds; a failed save keeps it open
               // with the row selected.
               return OnUpdate();
            } // Delete inserted row
            else if(m_modelRefTo.deleteAt(p)) {
               // Select neighbour row
               if (m_tableRefTo.getRowCount() > 0 ) {
                  // No drops the pending row; p is a model index, so it is mapped to view order
                  // before the row above it is chosen.
                  int p_v = m_sorterRefTo.convertRowIndexToView(p);
                  if (p_v != 0) {
                     p_v--;
                  }
                  m_tableRefTo.setRowSelectionInterval(p_v,p_v);
               }
               
               getNode().setActionEnabled( "Save changes", false );
               m_sorterRefTo.setSortingInTableChanged(true);
               m_sorterRefTo.tableChanged(new TableModelEvent(m_sorterRefTo));
            }
         }
      }
      return true;
   }

   /**
    * Update view if changed:
    *
    */
   public void Refresh()
   {
      // Runs only when the inherited change flag is set; the flag is cleared only after both
      // reloads succeed, so a failure leaves it set for the next call.
      if (getChanged()) {
         try {
            // Re-reads the viewed table's description and later overwrites its cache entry under
            // the same quoted key, so getTableDesc then returns the new description.
            m_reader = m_expl.getTableProp();
            ((ReferencesTableModel)m_modelRefTo.getModel()).refresh();
            ((ReferencesTableModel)m_modelRefFrom.getModel()).refresh();
            String key = new StringBuffer("\"").
                               append(m_expl.m_owner).
                               append("\"").
                               append(".").
                               append("\"").
                               append(m_expl.m_tableName).
                               append("\"").
                               toString();
            m_htTableDesc.put(
                    key,
                    m_reader
            );

            setChanged( false );
         } catch ( SQLException e ){}
      }
   }

   /**
    * Save table
    *
    */
   boolean OnUpdate()
   {
	   // Commits any open edit first, so the pending row's last typed value is validated and
	   // saved.
	   if (m_tableRefTo.isEditing() ) {
	      m_tableRefTo.editingStopped( new ChangeEvent(m_tableRefTo));
	   }
      int p = m_modelRefTo.getInsertRow();
      if (p >= 0) {
         // The pending row's index is passed to insertAt again, and a true result is taken as
         // saved; saving is then disabled and both grids reload.
         if(m_modelRefTo.insertAt(p)) { 
            getNode().setActionEnabled( "Save changes", false );
            OnRefresh();
         } else {
            // On failure the unsaved row is selected in view order and false is returned, which
            // QueryClose uses to stay open.
            int p_v = m_sorterRefTo.convertRowIndexToView(p);
            // Select row that failed to save
            m_tableRefTo.setRowSelectionInterval(p_v,p_v);
            return false;
         }
      }
      return true;
   }

   /**
    * The save result is discarded here.
    */
   public void Save()
   {
      OnUpdate();
   }

   //==========================================================================
   //    Implement TableModelListener interface
   //==========================================================================
   /**
    * Resets the reference columns when FK owner or table name changes
    */
   public void tableChanged(TableModelEvent event) 
   {
      // Only cell updates matter; insert and delete events return at once.
      if (event.getType() != TableModelEvent.UPDATE) {
         return ;
      }
      // Get row & column current cell
      int col = event.getColumn();
      int row = event.getFirstRow();
      
      // A column of -1 (all columns) or a row of -1 (the header) means no single cell changed, so
      // nothing is reset.
      if (col < 0 || row < 0) {
         return ;
      }

      // Refresh combobox models
      if (col < ReferencesTableModel.COLS_COLUMN) {
         // Only the owner and table-name columns (0 and 1) get here; an empty value, such as the
         // one set below when the owner changes, ends the call.
         Object value = m_modelRefTo.getValueAt(row,col);

         if (value.equals("")) {
            return;
         }
         // A new owner invalidates the chosen table name, so the name is blanked and the
         // table-name column becomes editable.
         if (col == ReferencesTableModel.FK_OWNER_COLUMN) {
            // Fk table name is empty
	         m_modelRefTo.setValueAt("",row,ReferencesTableModel.FK_TABLE_COLUMN);
            ((ReferencesTableModel)m_modelRefTo.getModel()).setOwnerExist(true);
         }
         // The columns cell is a three-element vector; its local description, referenced
         // description and pair list are all cleared, because any earlier pairs belonged to the
         // old choice.
         Vector refCols = (Vector)m_modelRefTo.getValueAt(row,ReferencesTableModel.COLS_COLUMN);
         refCols.setElementAt(null,0);
         refCols.setElementAt(null,1);
         
         // Clear selected column pairs
         refCols.setElementAt(null,2);

         // Reloads the list that matches the edited column.
         if (col == ReferencesTableModel.FK_OWNER_COLUMN ||
             col == ReferencesTableModel.FK_TABLE_COLUMN
            ) {
            refreshComboBoxModel(value, row, col);
         }
      }
   }

   /**
    * Refresh ComboBox values
    */
   private void refreshComboBoxModel(Object value, int row, int p)
   {
      // Any exception, including a failed description fetch, is ignored and leaves the cell filled
      // only as far as it got.
      try {
         // After an owner edit, the table-name combobox is reloaded with that owner's tables.
         if ( p == ReferencesTableModel.FK_OWNER_COLUMN ) {
            // tables combobox for the new owner
            JComboBox cbo = (JComboBox)m_listComboBox.elementAt(1);
            ((TablesComboBoxModel)cbo.getModel()).
                                           refresh(value.toString());
            cbo.updateUI();

         } else if (p ==  ReferencesTableModel.FK_TABLE_COLUMN) {
            // table columns combobox
            Vector refCols = (Vector)m_modelRefTo.getValueAt(row,ReferencesTableModel.COLS_COLUMN);
            // After a table edit, slot 0 gets the viewed table's description and slot 1 the
            // referenced table's description.
            refCols.setElementAt(m_reader, 0);
            // Get table description for table referenced
            TableDesc newTableDesc = getTableDesc(m_modelRefTo.getValueAt(row,ReferencesTableModel.FK_OWNER_COLUMN).toString(),
                                                  m_modelRefTo.getValueAt(row,ReferencesTableModel.FK_TABLE_COLUMN).toString()
                                                 );
            refCols.setElementAt(newTableDesc,1);
            // One empty pair is made per column of the smaller table; for example, 5 local and 3
            // referenced columns give 3 pairs of [null, null] for the column selector to fill.
            int max_ref_columns = m_reader.getColCount() < newTableDesc.getColCount() ?
                                  m_reader.getColCount() : newTableDesc.getColCount();
            Vector new_refs = new Vector();
            for (int j=0;j<max_ref_columns;j++) {
               Vector refsRecord = new Vector();
               refsRecord.addElement(null);
               refsRecord.addElement(null);
               new_refs.addElement(refsRecord);
            }
            refCols.setElementAt(new_refs, 2);
         }
      }catch (Exception  e) {}
   }

   /**
    * Get table description
    *
    */
   private TableDesc getTableDesc(String dbOwner, String tableName)
                     throws SQLException
   {
      // The key has the form "owner"."table", the same form the constructor and Refresh store
      // under, so the viewed table is found without a query.
      String key = new StringBuffer("\"").       
                         append(dbOwner).       
                         append("\"").          
                         append(".").           
                         append("\"").          
                         append(tableName).     
                         append("\"").toString();
      TableDesc tableDesc = (TableDesc)m_htTableDesc.get( key );
      // On a miss the description is fetched once and kept; nothing in this class removes entries,
      // so later picks of the same table reuse it.
      if (tableDesc == null) {
         tableDesc = m_connect.getTableDesc( dbOwner, tableName );
         m_htTableDesc.put( key, tableDesc );
      }
      return tableDesc;
   }
   
}
