package DradeLio.util;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Sorted view of a table model: view row i shows model row indexes[i].
 */
public class ClientTableSorter extends TableSorter {
  int             indexes[];
  Vector          sortingColumns = new Vector();
  boolean         ascending = true;
  int             compares;

  protected static final boolean m_debug = false;

  public ClientTableSorter() {
    // Without a model there are no rows, so the mapping starts empty.
    indexes = new int[0]; // for consistency
  }
  
  public ClientTableSorter(TableModel model) {
    setModel(model);
  }
  
  public void setModel(TableModel model) {
    super.setModel(model);
    reallocateIndexes();
  }
  
  /**
   * Returns only -1, 0 or 1; a null sorts before any non-null value.
   */
  public int compareRowsByColumn(int row1, int row2, int column)
  {
    Class type = super.getColumnClass(column);
    TableModel data = super.getModel();
    
    Object elem1 = data.getValueAt(row1, column);
    Object elem2 = data.getValueAt(row2, column);
    
    // Check for nulls.
    if (elem1==null && elem2 == null) return 0;
    else if ( elem1 == null) return -1;
    else if ( elem2 == null ) return 1;
    
    // If type is a number, convert to double.  This will permit
    // a mix of Integers, Doubles, etc. to be properly sorted.
    
    if (type.getSuperclass() == numberClass ) {
      
      double d1 = ( (Number) data.getValueAt(row1, column)).doubleValue();
      double d2 = ( (Number) data.getValueAt(row2, column)).doubleValue();
      
      if (d1 < d2)
        return -1;
      else if (d1 > d2)
        return 1;
      else
        return 0;
    }
    
    else
      if (type == dateClass) {
      
      long n1 = ( (Date) data.getValueAt(row1, column)).getTime();
      long n2 = ( (Date) data.getValueAt(row2, column)).getTime();
      
      if (n1 < n2)
        return -1;
      else if (n1 > n2)
        return 1;
      else
        return 0;
    }
    
    else
      if (type == stringClass) {
      
      int result = ( (String) data.getValueAt(row1, column)).compareTo( (String) data.getValueAt(row2, column));
      
      if (result < 0)
        return -1;
      else if (result > 0)
        return 1;
      else
        return 0;
    }
    
    else
      if (type == booleanClass) {
      
      boolean b1 = ( (Boolean) data.getValueAt(row1, column)).booleanValue();
      boolean b2 = ( (Boolean) data.getValueAt(row2, column)).booleanValue();
      
      if (b1 == b2)
        return 0;
      else if (b1) // Define false < true
        return 1;
      else
        return -1;
      
    }
    
    else { // All other objects are compared by their string form
      
      // String order differs from numeric order: "10" sorts before "9".
      int result = data.getValueAt(row1, column).toString().compareTo(data.getValueAt(row2, column).toString()
                                                                    );
      
      if (result < 0)
        return -1;
      else if (result > 0)
        return 1;
      else
        return 0;
      
    }
  }

  /**
   * Columns are compared in priority order; descending negates the first non-zero result.
   */
  public int compare(int row1, int row2)
  {
    compares++;
    for(int level = 0; level < sortingColumns.size(); level++) {
      Integer column = (Integer)sortingColumns.elementAt(level);
      int result = compareRowsByColumn(row1, row2, column.intValue());
      if (result != 0)
	return ascending ? result : -result;
    }
    return 0;
  }

  /**
   * Resets to the identity mapping, dropping any previous sort; this must follow every change in
   * row count.
   */
  public void reallocateIndexes()
  {
    int rowCount = super.getRowCount();
    
    indexes = new int[rowCount];
    
    // Initialise with unsorted indices.
    for(int row = 0; row < rowCount; row++) {
      indexes[row] = row;
    }
  }
  
  public void tableChanged(TableModelEvent e)
  {
    // updateRows runs first because it needs the old mapping still in place.
    if (e.getType() == TableModelEvent.UPDATE)
      updateRows(e);
    
    // After any model change the view shows model order until sort is called again.
    reallocateIndexes();
    super.tableChanged(e);
  }
  
  public void checkModel()
  {
    super.getRowCount();
  }
  
  public void sort (Object sender)
  {
    try
    {
      checkModel();
      
      compares = 0;
      // The clone is the scratch source; the sorted result lands in indexes.
      shuttlesort((int[])indexes.clone(), indexes, 0, indexes.length);
    } catch (Throwable t) {
      throw t;
    }
  }
  
  public void n2sort()
  {
    for(int row = 0; row < getRowCount(); row++) {
      for(int row2 = row+1; row2 < getRowCount(); row2++) {
	// Swaps when the earlier row compares lower, so this orders rows from highest to lowest.
	if (compare(indexes[row], indexes[row2]) == -1) {
	  swap(row, row2);
	}
      }
    }
  }
  
  // Stable merge sort that shuttles the indices between the two
  // arrays; it requires twice the space of an in-place algorithm.
  public void shuttlesort(int from[], int to[], int low, int high)
  {
    if (high - low < 2) {
      return;
    }
    // Example: low 0, high 5 gives middle 2, halves [0,2) and [2,5).
    int middle = (low + high)/2;
    // The arrays swap roles at each level, so each merge reads what the level below wrote.
    shuttlesort(to, from, low, middle);
    shuttlesort(to, from, middle, high);
    
    int p = low;
    int q = middle;
    
    /* Optional short-cut: if the two halves are already in order,
       no further comparisons are needed and the sub-array is just
       copied. The short-cut is skipped for three elements or less. */
    
    if (high - low >= 4 && compare(from[middle-1], from[middle]) <= 0) {
      for(int i = low; i < high; i++) {
	to[i] = from[i];
      }
      return;
    }
    
    // A normal merge. 
    
    for(int i = low; i < high; i++) {
      // On ties the left half wins, which keeps the sort stable.
      if (q >= high || (p < middle && compare(from[p], from[q]) <= 0)) {
	to[i] = from[p++];
      }
      else {
	to[i] = from[q++];
      }
    }
  }
  
  public void swap(int i, int j) {
    int tmp = indexes[i];
    indexes[i] = indexes[j];
    indexes[j] = tmp;
  }
  
  // The mapping only affects the contents of the data rows.
  // Pass all requests to these rows through the mapping array: "indexes".
  
  public Object getValueAt(int aRow, int aColumn)
  {
    checkModel();
    return super.getValueAt(indexes[aRow], aColumn);
  }
  
  public void setValueAt(Object aValue, int aRow, int aColumn)
  {
    checkModel();
    super.setValueAt(aValue, indexes[aRow], aColumn);
  }
  
  public void sortByColumn(int column) {
    sortByColumn(column, true);
  }
  
  public void sortByColumn(int column, boolean ascending) {
    this.ascending = ascending;
    sortingColumns.removeAllElements();
    sortingColumns.addElement(new Integer(column));
    sort(this);
    super.tableChanged(new TableModelEvent(this));
  }

  // Add a mouse listener to the Table to trigger a table sort
  // when a column heading is clicked.
  public void addMouseListenerToHeaderInTable(JTable table) {
    final ClientTableSorter sorter = this;
    final JTable tableView = table;
    tableView.setColumnSelectionAllowed(false);
    MouseAdapter listMouseListener = new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        TableColumnModel columnModel = tableView.getColumnModel();
        int viewColumn = columnModel.getColumnIndexAtX(e.getX());
        int column = tableView.convertColumnIndexToModel(viewColumn);
        // The selection is saved as a model row, then found in the new mapping, so the same record
        // stays selected after sorting.
        int selected = tableView.getSelectedRow();
        if ( selected >= 0 )
          selected = indexes[selected];
        if(e.getClickCount() == 1 && column != -1) {
          // Shift-click sorts descending.
          int shiftPressed = e.getModifiers()&InputEvent.SHIFT_MASK;
          boolean ascending = (shiftPressed == 0);
          sorter.sortByColumn(column, ascending);
        }
        if ( selected >= 0 ) {
          for ( int i=0; i<indexes.length; i++)
            if ( selected == indexes[i] ) {
              selected = i;
              break;
            }
          tableView.setRowSelectionInterval(selected, selected);
        }
      }
    };
    JTableHeader th = tableView.getTableHeader();
    th.addMouseListener(listMouseListener);
  }

  // Return real row index (not visible) in the model
  public int getRowIndex(int row) {
    checkModel();
    return indexes[ row ];
  }

  // Send change events for rows whose sorted position differs
  // from their position in the model
  private void updateRows(TableModelEvent e) {
    int first_row = e.getFirstRow();
    int last_row = e.getLastRow();
    // Negative bounds produce no events at all.
    if ( first_row<0 || last_row<0 ) return;
    int count_row = super.getRowCount();
    int first_change_row = -1;
    int last_change_row = -1;
    // Outside the changed range, runs of view rows that differ from model order are sent as one
    // update event per run; a run ends at an in-order row or at the changed range.
    for ( int i=0; i<count_row; i++ ) {
      if ( i >= first_row && i <= last_row ) {   // row was changed
        if ( first_change_row >= 0 ) {           // send sequence of changed rows to the viewer
          if ( last_change_row < 0 )
              last_change_row = first_row - 1;
          super.tableChanged(new TableModelEvent(this, first_change_row, last_change_row));
          last_change_row = first_change_row = -1;
        }
      } else if ( indexes[ i ] != i ) {          // wrong order of rows
        if ( first_change_row < 0 )
          first_change_row = i;
        last_change_row = i;
      } else if ( last_change_row >= 0 ) {       // send sequence of changed rows to the viewer
        super.tableChanged(new TableModelEvent(this, first_change_row, last_change_row));
        last_change_row = first_change_row = -1;
      }
    }
    if ( first_change_row>=0 ) {
      super.tableChanged(new TableModelEvent(this, first_change_row, last_change_row));
    }
  }

  /*
   ** This is like Class.forName(String), except that it converts
   ** a ClassNotFoundException to a NoClassDefFoundError.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    }
    catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * These are compared with == in compareRowsByColumn, so the column class must match exactly.
   */
  static Class numberClass = loadClass("java.lang.Number");
  static Class dateClass = loadClass("java.util.Date");
  static Class stringClass = loadClass("java.lang.String");
  static Class booleanClass = loadClass("java.lang.Boolean");


}
