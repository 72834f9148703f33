/*
 * Holds the foreign-key rows of one table in one direction, as five cells per row: referenced
 * owner, referenced table, a column-pair cell, update action and delete action. refresh clears
 * m_data and refills it through SqlUtils.getTableReferences, then sends a change event to the
 * model of the displaying JTable. Because m_data is the row store given to setDataVector,
 * refilling it changes the rows directly. Two flags set by the viewer decide which cells are
 * editable while a new row is pending. insertAt(Vector) checks a pending row and creates the key,
 * deleteAt drops the key named by a row's local columns, and both reload afterwards.
 */
package DradeLio.table;

import DradeLio.awt.WaitCursor;
import DradeLio.reader.table.TableDesc;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.util.MutableTableModel;
import DradeLio.util.TableMap;
import DradeLio.util.TableSorterEx;

import java.awt.Component;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

public class ReferencesTableModel 
    extends DefaultTableModel 
    implements MutableTableModel  
{

   private static final boolean m_debug = false;

   // Columns index
   //
   protected static final int FK_OWNER_COLUMN     = 0;
   protected static final int FK_TABLE_COLUMN     = 1;
   protected static final int COLS_COLUMN         = 2;
   protected static final int UPDATE_ACTION_COLUMN= 3;
   protected static final int DELETE_ACTION_COLUMN= 4;

   /**
    * Header order matches the index constants above; the constructor makes one header and one null
    * cell per entry.
    */
   protected static final String[] COLUMN_NAMES = {
         "FK table owner",
         "FK table name",
         "Columns",
         "Update action",
         "Delete action"
   };
   
   protected TablePropWindow  m_expl;
   protected DradeLioConnection m_connect;
   protected TableDesc        m_reader;       // owner table
   /**
    * The JTable that shows this model; after reloads its model is sent a change event, because
    * clearing and refilling m_data fires none on its own.
    */
   protected Component        m_parent;
   /**
    * Set by the viewer: true while a new row is pending, which unlocks every cell but the table
    * name.
    */
   protected boolean          m_isInsertExist = false;
   /**
    * True once an owner is picked for the pending row, which also unlocks the table-name cell.
    */
   protected boolean          m_isOwnerExist = false;
   protected ReferenceNode    m_node;
   /**
    * Passed to getTableReferences to choose which keys are loaded.
    */
   protected boolean          m_refTo = false; 
                            //  true  - reference to
                            //  false - reference from

   protected Vector           m_data = new Vector();
   
   public ReferencesTableModel(TablePropWindow expl,
                               ReferenceNode node,
                               Component   parent,
                               boolean   refTo)
      throws SQLException
   {
      m_expl    = expl;
      if (m_expl != null) {
         m_connect = m_expl.m_connect;
      }
      m_node    = node;
      m_parent  = parent;
      m_refTo   = refTo;

      Vector headers = new Vector();
      // Create headers and emty data for insert row creation
      //
      Vector emptyData = new Vector();
      // The placeholder row of nulls gives the model its five columns before refresh replaces the
      // rows.
      for (int i=0; i < COLUMN_NAMES.length; i++) {
            headers.addElement(COLUMN_NAMES[i]);
            emptyData.addElement(null);
      }
      m_data.addElement(emptyData);
      // setDataVector keeps m_data as the row store, which is what lets refresh work by clearing
      // and refilling m_data.
      setDataVector(m_data, headers);

      refresh();
   }

   /**
    *  Refresh tables references model
    *
    */
   protected void refresh()
      throws SQLException
   {
      // Shows a wait cursor while references load; it is restored even if
      // getTableReferences throws.
      WaitCursor waitCursor = new WaitCursor(m_expl);
      try {

      // Set data
      //
      m_data.removeAllElements();
      // Get table references
	   SqlUtils.getTableReferences(m_expl.m_connect, 
                                  m_expl.m_owner,
		                            m_expl.m_tableName,
		                            m_data,
		                            m_refTo
                                 );
      // Refresh initial table
      if (m_parent != null && m_parent instanceof JTable) {
      	JTable table = (JTable)m_parent;
         // Only a TableMap model gets the event; any other model on the JTable is not notified.
         if (table.getModel() instanceof TableMap) {
            TableMap model = (TableMap)table.getModel();
            model.tableChanged( new TableModelEvent(model) );
         }
      }
      } finally {
      waitCursor.restore();
      }
   }

   //============================================================================
   //  METHODS  FROM  TABLEMODEL INTERFACE
   //============================================================================

   /**
    * @return the value of the cell
    */
   public Object getValueAt(int row, int column) 
   {
      return super.getValueAt(row,column);
   } 

   /**
    * Sets the value of the cell
    */
   public void setValueAt(Object value, int row, int column) 
   {
      super.setValueAt(value,row,column);
   }

   /**
    *
    */
   public boolean isCellEditable(int row, int column) 
   {
      // The column-pair cell is always editable, in both grids. With no pending row every other
      // cell is locked; while a row is pending, the table-name cell waits for an owner.
      if (column == COLS_COLUMN) {
          return true;
      } else { 
         if (m_isInsertExist && column == FK_TABLE_COLUMN) {
            return m_isOwnerExist;
         } else {
            return m_isInsertExist;
         }
      }
   }

   /**
    * @param row the position of the new row
    * @return true if a new row is successfully added
    */
   public boolean insertAt(int row) 
   {
      // Always refuses; keys are created only through the Vector overload.
      return false;
   }

   /**
    * @param refs Fk references
    * @return true if a new row is successfully added
    */
   public boolean insertAt(Vector refs) 
   {
      // refs holds one row's cells in column order; each required cell is checked in turn, and the
      // first missing one shows a message and returns false before any database call.
      String fkTableOwner = (String)refs.elementAt(FK_OWNER_COLUMN);
      String fkTableName = (String)refs.elementAt(FK_TABLE_COLUMN);
      if (fkTableOwner == null ||
          fkTableOwner.equals("")) { 
         JOptionPane.showMessageDialog( m_expl,
                                        "You must select a reference table.",
                                        "Linter Administrator", 
                                        JOptionPane.INFORMATION_MESSAGE);
         return false;
      }
      if (fkTableName == null ||
          fkTableName.equals("")) { 
         JOptionPane.showMessageDialog( m_expl,
                                        "You must select a reference table.",
                                        "Linter Administrator", 
                                        JOptionPane.INFORMATION_MESSAGE);
         return false;
      }
       
      String updateAction = (String)refs.elementAt(UPDATE_ACTION_COLUMN);
      if (updateAction == null || updateAction.equals("")) {
         JOptionPane.showMessageDialog( m_expl, 
                        "You must select a update action.",
                                        "Linter Administrator", 
                                        JOptionPane.INFORMATION_MESSAGE
                                      );
         return false;
      }

      String deleteAction = (String)refs.elementAt(DELETE_ACTION_COLUMN);
      if (deleteAction == null || deleteAction.equals("")) { 
         JOptionPane.showMessageDialog( m_expl, 
                        "You must select a delete action.",
                                        "Linter Administrator", 
                                        JOptionPane.INFORMATION_MESSAGE
                                      );
         return false;
      }

      try {
         String fkLocals = getFKColumns( 
                              (Vector)refs.elementAt(COLS_COLUMN), 
                              true
                           );
         String fkReferenced = getFKColumns( 
                              (Vector)refs.elementAt(COLS_COLUMN), 
                              false 
                           );
         // Both column lists must be non-empty; getFKColumns skips half-filled pairs, so a row
         // whose pairs all lack one side fails here.
         if (fkLocals == null || fkLocals.equals("") ||
             fkReferenced == null || fkReferenced.equals("")
            ) {
            JOptionPane.showMessageDialog( m_expl,
                                        "You must select a reference column(s).",
                                        "Linter Administrator", 
                                        JOptionPane.INFORMATION_MESSAGE);
            return false;
         }
         
         // The local side is this table and its columns; the referenced side also carries the
         // chosen update and delete actions.
         String[] localKey = { m_expl.m_owner,
                               m_expl.m_tableName,
                               fkLocals
                             };  
         String[] referencedKey = { fkTableOwner,
                                    fkTableName,                               
                                    fkReferenced,
                                    updateAction,
                                    deleteAction
                                  };  
         // Add foreign key references
         //
         SqlUtils.addForeignKey(m_connect, localKey, referencedKey);

         // Refresh initial table
        if (m_parent != null && m_parent instanceof JTable) {
	         JTable table = (JTable)m_parent;
            // The sorter is flagged as changed before the reload, the same step deleteAt takes.
            if (table.getModel() instanceof TableSorterEx) {
	            ((TableSorterEx)table.getModel()).setSortingInTableChanged(true);
	         }
        }
         refresh();

         // After a successful add, saving is disabled and the insert flag is cleared.
         m_node.setActionEnabled( "Save changes", false );
         setInsertExist(false);
         
         return true;
      } catch(SQLException e){
          // SQL errors go to SqlUtils.handleException; false is returned and the flags are left as
          // they were.
          SqlUtils.handleException(m_expl, e);
      }
      return false;
   }

   /**
    * @param tableRow the row of the reference
    * @return FK colomns separed by comma
    */
   private String getFKColumns(int tableRow, boolean fkLocal) 
   {
      return getFKColumns((Vector)getValueAt(tableRow,COLS_COLUMN), fkLocal);
   }

   /**
    * @param refCols value of the columns cell
    * @return FK colomns
    */
   private String getFKColumns(Vector refCols, boolean fkLocal) 
   {
      String result = "";
      // COLS_COLUMN (2) doubles as the index of the pair list inside the cell's three-element
      // vector; a null list yields an empty string.
      Vector refColsTable = (Vector)refCols.elementAt(COLS_COLUMN);
      if (refColsTable == null) {
         return result;
      }
      
      int cols = refColsTable.size();
      Object tmpValue;
      Vector tmpVector = null;
      for (int col=0; col < cols; col++) {
         tmpVector = (Vector)refColsTable.elementAt(col);
         // Side 0 is the local column and side 1 the referenced one. A pair counts only if both
         // sides are set, so the two lists built from one cell keep the same length and order. For
         // example, pairs [ID, PID] and [CODE, null] give "ID" locally and "PID" for the
         // referenced side, each wrapped in double quotes.
         tmpValue = tmpVector.elementAt(fkLocal?0:1);
         Object otherValue = tmpVector.elementAt(fkLocal?1:0);
         if (tmpValue != null && !tmpValue.equals("") &&
             otherValue != null && !otherValue.equals("")) {
            if (!result.equals("")) {
               result = new StringBuffer(result).append(",").toString();
            }
            result = new StringBuffer(result).
                          append("\"").
                          append(tmpValue.toString()).
                          append("\"").
                          toString();
         }
      }
      return result;
   }


   /**
    * @param tableRow the row of the reference to drop
    * @return true if the reference is successfully dropped
    */
   public boolean deleteAt(int tableRow)
   {
      // The key to drop is named by this table and the row's quoted, comma-separated local
      // columns.
      String[] fkKey = { m_expl.m_owner, 
                         m_expl.m_tableName,
                         getFKColumns(tableRow, true)  
                       };
      try {

         SqlUtils.dropForeignKey(m_connect, fkKey);

         // Refresh initial table
         if (m_parent != null && m_parent instanceof JTable) {
            JTable table = (JTable)m_parent;
            if (table.getModel() instanceof TableSorterEx) {
               ((TableSorterEx)table.getModel()).setSortingInTableChanged(true);
            }
         }
         refresh();
         return true;
      } catch(SQLException e){
          SqlUtils.handleException(m_expl, e);
      }
      return false;
   }

   /**
    * @return the initial value of the given column for a new row
    */
   public Object getInsertEmptyValueAt(int col) 
   {
      switch (col) {
         case ReferencesTableModel.COLS_COLUMN :
            // A fresh vector is made on each call, so rows never share one; the slots for local
            // description, referenced description and pair list stay null until a table is chosen.
            Vector cols = new Vector();
            cols.addElement(null);
            cols.addElement(null);
            cols.addElement(null);
            return cols;

         case ReferencesTableModel.UPDATE_ACTION_COLUMN :
            // Both action columns start at the first entry of the shared action list; the owner
            // and table cells start null, which insertAt rejects.
            return SqlUtils.UPDATE_DELETE_ACT_ARRAY[0];

         case ReferencesTableModel.DELETE_ACTION_COLUMN :
            return  SqlUtils.UPDATE_DELETE_ACT_ARRAY[0];
         default:
            return null;       
      }
   }

   public void setInsertExist(boolean value)
   {
      m_isInsertExist = value;
   }

   public void setOwnerExist(boolean value)
   {
      m_isOwnerExist = value;
   }
   
}
