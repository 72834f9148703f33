/*
 * Shows a wrapped table model's rows in a sorted order through an index array that maps each view
 * row to a model row. Rows are sorted on several columns in priority order, and each column has
 * its own direction. When a SortTableModel mediator is given, it receives the same column and
 * direction vectors and does the sorting; otherwise a stable merge sort reorders the index array
 * locally. Reads, writes and editability checks first map the view row through that array. A
 * header mouse listener adds, flips or drops sort columns, and the JTable overloads keep the
 * selection on the same model row across a re-sort.
 */
package DradeLio.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Vector;

import DradeLio.swing.StatusBarManager;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class TableSorterEx extends TableSorter
{
	/**
	 * indexes[viewRow] holds the model row; its length must match the model's row count, and
	 * checkModel reports when it does not.
	 */
	int[]            indexes;
	/**
	 * Model column numbers as Integer, highest priority first; kept parallel with
	 * ascendingColumns, so the same position describes one sort key.
	 */
	Vector           sortingColumns=new Vector();
	/**
	 * Direction of the latest sortByColumn call only; header flips change ascendingColumns but not
	 * this.
	 */
	boolean          ascending = true;
	Vector		     ascendingColumns=new Vector();	
	/**
	 * Counts compare calls since the last sort() reset.
	 */
	int              compares;
	SortTableModel	mediator;
    /**
     * When false, tableChanged keeps the current row order instead of resetting it to model order.
     */
    boolean         sortInTableChange=true;

	public TableSorterEx(TableModel model, SortTableModel st)
	{
		// Keeps indexes non-null when no model is passed.
		indexes = new int[0]; // for consistency
		if (null!=model)
			setModel(model);
		mediator = st;
		// The mediator gets the same Vector instances, so later adds and removes here are visible
		// to it without another call.
		if (null!=mediator)
			mediator.setSortData(sortingColumns,ascendingColumns);
	}
	public TableSorterEx()
	{
		this(null,null);
	}
	public TableSorterEx(TableModel model)
	{
		this(model,null);
	}
	public TableSorterEx(SortTableModel st)
	{
		this(null,st);
	}
	public void setModel(TableModel model)
	{
	    super.setModel(model);
		// Resets to model order; existing sort keys are kept but not re-applied here.
		reallocateIndexes();
	}
	public void clearSortIndexes()
	{
		sortingColumns.removeAllElements();
		ascendingColumns.removeAllElements();
		reallocateIndexes();
	}
	public int compareRowsByColumn(int row1, int row2, int column)
	{
		// Values are read from the wrapped model by model row, not through indexes; the result is
		// always -1, 0 or 1.
		Class type = super.getColumnClass(column);
		TableModel data = super.getModel();
		Object value1 = data.getValueAt(row1,column);
		Object value2 = data.getValueAt(row2,column);
		// A null sorts before any value, and two nulls are equal.
		if ( value1==null && value2==null)
			return 0;
		if ( value1==null)
			return -1;
		if ( value2==null)
			return 1;

		// Check for Numeric Value

		if (type.getSuperclass()==(numberClass!=null ? numberClass : 
			(numberClass=classForName("java.lang.Number")))) 
		{
			// type is Number.
			double o1 = ((Number)data.getValueAt(row1,column)).doubleValue();
			// This branch is taken only when the column class's direct superclass is Number, e.g.
			// Integer or Double; both values are compared as doubles.
			double o2 = ((Number)data.getValueAt(row2,column)).doubleValue();
			if (o1<o2)
				return -1;
			if (o1>o2)
				return 1;
			return 0;
		}
		if (type== (dateClass!=null ? dateClass : (dateClass=classForName("java.util.Date")))) 
		{
			long o1 = ((Date)data.getValueAt(row1,column)).getTime();
			long o2 = ((Date)data.getValueAt(row2,column)).getTime();
			if (o1<o2)
				return -1;
			if (o1>o2)
				return 1;
			return 0;
		}
		if (type== (stringClass!=null ? stringClass : (stringClass=classForName("java.lang.String")))) 
		{
			String s1 = (String) data.getValueAt(row1,column);
		 	String s2 = (String) data.getValueAt(row2,column);
			int result = s1.compareTo(s2);
			if (result<0)
				return -1;
			if (result>0)
				return 1;
			return 0;
		}
		if (type== (booleanClass!=null ? booleanClass : (booleanClass=classForName("java.lang.Boolean")))) 
		{
			boolean bool1 = ((Boolean)data.getValueAt(row1, column)).booleanValue();
			boolean bool2 = ((Boolean)data.getValueAt(row2, column)).booleanValue();
			// false sorts before true.
			if (bool1==bool2)
				return 0;
			if (bool1)
				return 1;
			else
				return -1;
		}
		// Unknown variable
		String s1 = data.getValueAt(row1,column).toString();
		// Any other column class is compared by toString text, so "10" sorts before "9".
		String s2 = data.getValueAt(row2,column).toString();
		int result = s1.compareTo(s2);
		if (result<0)
			return -1;
		if (result>0)
			return 1;
		return 0;
	}
	public int compare(int row1, int row2)
	{
		compares++;
		// Keys are tried in priority order and the first column that differs decides. Example:
		// keys [2 ascending, 0 descending], rows equal in column 2, and row1 smaller in column 0:
		// the result -1 is negated to 1.
		for (int level=0 ; level<sortingColumns.size() ; level++)
		{
			int result = compareRowsByColumn(row1,row2,
								((Integer)sortingColumns.elementAt(level)).intValue());
			if ( result != 0 )
				return ( ((Boolean)ascendingColumns.elementAt(level)).booleanValue() ? result : -result );
		}
		return 0;
	}
	public void  reallocateIndexes()
	{
		// Identity mapping: view row i shows model row i.
		int rowCount = super.getRowCount();
		indexes = new int[rowCount];
		for (int row = 0; row < rowCount ; row++)
			indexes[row] = row;
	}
	public void tableChanged(TableModelEvent e)
    {
		// The row count may have changed, so the mapping is rebuilt before any re-sort.
		if (sortInTableChange)
			reallocateIndexes();
		// Sort if receive event refresh
		if (e!=null && (e instanceof RefreshTableModelEvent) && mediator!=null && sortingColumns.size()>0)
			mediator.sortByColumn(getSortingColumn(),isAscendingSorting());
		// Without a mediator every model event re-sorts with the current keys; with one, only a
		// RefreshTableModelEvent triggers a sort, on the first key and the last-set direction.
		if (mediator==null)
	        sort(this);
        // Forwarded after the indexes are updated, so listeners read the new order.
        super.tableChanged(e);
    }
	public void checkModel()
	{
		// Only reports the mismatch; it does not rebuild the indexes.
		if (indexes.length != super.getRowCount())
			System.err.println("Sorter not informed of a change in model.");
	}
	public void sort(Object sender)
	{
		checkModel();
		compares = 0;
		// shuttlesort swaps the roles of its two arrays at each level, so it reads from a copy and
		// leaves the result in indexes.
		shuttlesort((int[])indexes.clone(), indexes, 0, indexes.length);
	}
	public void n2sort()
	{
		// Swaps entries whenever compare returns exactly -1, so after each pass of i, no later
		// entry compares greater than position i.
		for (int i=0; i<getRowCount(); i++)
		{
			for (int j=i+1; j<getRowCount(); j++)
			{
				if (compare(indexes[i], indexes[j]) == -1)
					swap(i, j);
			}
		}
	}
	public void shuttlesort(int from[], int to[], int low, int high)
	{
		// Ranges of fewer than two entries are already sorted.
		if (high - low < 2)
			return;
		// Example: low 0 and high 5 give middle 2, halves [0,2) and [2,5).
		int middle = (low + high)/2;
	    // Each half is sorted from to into from, so the merge below can read from and write to.
	    shuttlesort(to, from, low, middle);
    	shuttlesort(to, from, middle, high);
		int p = low;
		int q = middle;

		// This is an optional short-cut; at each recursive call,
		// check to see if the elements in this subset are already
		// ordered. If so, no further comparisons are needed; the
		// sub-array can just be copied. The array must be copied rather
		// than assigned otherwise sister calls in the recursion might
		// get out of sinc.  When the number of elements is three they
		// are partitioned so that the first set, [low, mid), has one
		// element and and the second, [mid, high), has two. We skip the
		// optimization when the number of elements is three or less as
		// the first compare in the normal merge will produce the same
		// sequence of steps.

		if (high - low >= 4 && compare(from[middle-1], from[middle]) <= 0)
		{
			for (int i=low; i<high; i++)
				to[i] = from[i];
			return;
		}

		// A normal merge.

		for (int i=low; i<high; i++)
		{
			// q>=high means the right half is used up; taking the left entry on ties keeps equal
			// rows in their earlier order.
			if (q>=high || (p<middle && compare(from[p], from[q])<=0))
				to[i] = from[p++];
			else
				to[i] = from[q++];
		}
	}
	public void swap(int i, int j)
	{
		int t = indexes[i];
		indexes[i] = indexes[j];
		indexes[j] = t;
	}
	public Object getValueAt(int aRow, int aColumn)
	{
		checkModel();
		// aRow is a view row and is mapped to its model row before the read.
		return super.getValueAt(indexes[aRow], aColumn);
	}
    public void setValueAt(Object aValue, int aRow, int aColumn)
	{
		checkModel();
		super.setValueAt(aValue, indexes[aRow], aColumn);
	}
	public boolean isCellEditable(int rowIndex, int columnIndex) 
	{
		checkModel();
		return super.isCellEditable(indexes[rowIndex], columnIndex);
    }
	public void  sortByColumn(int column)
	{
		sortByColumn(column, true);
	}
	public void  sortByColumn(int column, boolean ascending)
	{
		this.ascending = ascending;
		// The column is appended as the lowest-priority key even if it is already present; the
		// header listener checks getIndexOfSortingColumn first.
		sortingColumns.addElement(new Integer(column));
		ascendingColumns.addElement(new Boolean(ascending));
		if (mediator==null)
			sort(this);
		else
			mediator.sortByColumn(column,ascending);
		// Tells table listeners that the row order changed.
		super.tableChanged(new SortTableModelEvent(this));
	}
	public void  sortByColumn(JTable tb,int column, boolean ascending)
	{
		int			row = -1;
		if (tb!=null)
		{
			row = tb.getSelectedRow();
			// The selection is saved as a model row so it can be found again after the indexes are
			// reordered.
			if (row>=0 && row<tb.getRowCount())
				row = indexes[row];
		}

		sortByColumn(column,ascending);

		if (row >= 0)
		{
			// The saved model row is looked up at its new view position and reselected.
			row = convertRowIndexToView(row);
			tb.setRowSelectionInterval(row,row);
		}
	}
	public void clearSorting(JTable tb)
	{
		int			row = -1;
		if (tb!=null)
		{
			row = tb.getSelectedRow();
			if (row>=0)
				row = indexes[row];
		}

		clearSorting();

		if (row >= 0)
		{
			row = convertRowIndexToView(row);
			tb.setRowSelectionInterval(row,row);
		}
	}
	public void clearSorting()
	{
		// Drops all keys and returns to model order.
		clearSortIndexes();
		if (mediator!=null)
			mediator.clearSorting();
		super.tableChanged(new SortTableModelEvent(this));
	}
	public void  addMouseListenerToHeaderInTable(JTable table)
	{
		final TableSorterEx sorter = this;
		final JTable tableView = table;
		tableView.setColumnSelectionAllowed(false);
		MouseAdapter listMouseListener = new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (SwingUtilities.isLeftMouseButton(e))
				{
				TableColumnModel columnModel = tableView.getColumnModel();
				int viewColumn = columnModel.getColumnIndexAtX(e.getX());
				int column = tableView.convertColumnIndexToModel(viewColumn);
				if (e.getClickCount() == 1 && column != -1)
				{
					if (tableView.isEditing())
						tableView.editingCanceled(new ChangeEvent(tableView));
					// A plain click sorts ascending and a shift-click sorts descending.
					int shiftPressed = e.getModifiers()&MouseEvent.SHIFT_MASK;
					int index = getIndexOfSortingColumn(column);
					if (index >= 0)
					{
						boolean isAscending = ((Boolean)ascendingColumns.elementAt(index)).booleanValue();
						// Example: on an ascending column, a plain click flips it to descending
						// and a second plain click removes it; a shift-click on an ascending
						// column removes it at once.
						if (isAscending && shiftPressed!=0 || !isAscending && shiftPressed==0)
							sorter.clearSorting(tableView,column);
						else
						{
							// The direction is changed in place, so the column keeps its priority.
							ascendingColumns.setElementAt(new Boolean(!isAscending),index);
							sorter.updateSorting(column, !isAscending);
						}
					}
					else
					{
					  sorter.sortByColumn(tableView,column,shiftPressed == 0);
					}
				}
				else
				{
					// Any other left click, or a click outside a column, opens the sort dialog; on
					// OK the current keys are re-applied.
					SelectSortDlg dlg = new SelectSortDlg(StatusBarManager.frameForComponent(tableView),sorter);
					dlg.show();
					if (dlg.m_ok)
						sorter.updateSorting(-1,false);
				}
				}
			}
		};
		JTableHeader th = tableView.getTableHeader();
		th.addMouseListener(listMouseListener);
	}
	public int convertRowIndexToModel(int viewIndex)
	{
		checkModel();
		// Negative indexes such as -1 for "no selection" pass through unchanged.
		if (viewIndex>=0)
			return indexes[viewIndex];
		else
			return viewIndex;
	}
	public int convertRowIndexToView(int modelIndex)
	{
		checkModel();
		// Linear scan over the view rows; if no entry matches, the model index is returned as is.
		for (int i=0 ; i<super.getRowCount() ; i++)
		{
			if (indexes[i] == modelIndex)
				return i;
		}
		return modelIndex;
	}
	public int getSortingColumn()
	{
		// Returns the highest-priority key, or -1 when nothing is sorted.
		if (sortingColumns.size()>0)
			return ((Integer)sortingColumns.elementAt(0)).intValue();
		return -1;
	}
	public boolean isAscendingSorting()
	{
		return ascending;
	}
	public Vector getSortingColumnVector()
	{
		// Returns the live vector, so edits change the sort keys directly.
		return sortingColumns;
	}
	public Vector getAscendingColumnVector()
	{
		return ascendingColumns;
	}
	public int getSortingColumnCount()
	{
		return sortingColumns.size();
	}
	public int getIndexOfSortingColumn(int column)
	{
		return sortingColumns.indexOf(new Integer(column));
	}
	public int getSortingColumn(int index)
	{
		int size = sortingColumns.size();
		// Returns -1 when index is past the end.
		if (size>0 && index<size)
			return ((Integer)sortingColumns.elementAt(index)).intValue();
		return -1;
	}
	public boolean isAscendingSorting(int index)
	{
		int size = ascendingColumns.size();
		if (size>0 && index<size)
			return ((Boolean)ascendingColumns.elementAt(index)).booleanValue();
		return false;
	}
	public void clearSorting(int column)
	{
		int index = getIndexOfSortingColumn(column);
		if (index >= 0)
		{
			// Removes one key from both vectors at the same position, keeping them aligned.
			sortingColumns.removeElementAt(index);
			ascendingColumns.removeElementAt(index);
			if (mediator!=null)
				mediator.clearSorting();
		    else
				sort(this);
			super.tableChanged(new SortTableModelEvent(this));
		}
	}
	public void clearSorting(JTable tb, int column)
	{
		int			row = -1;
		if (tb!=null)
		{
			row = tb.getSelectedRow();
			if (row>=0)
				row = indexes[row];
		}

		clearSorting(column);

		if (row >= 0)
		{
			row = convertRowIndexToView(row);
			tb.setRowSelectionInterval(row,row);
		}
	}
	public void updateSorting(int column, boolean ascending)
	{
		// Re-applies the existing keys; column and ascending reach only the mediator, and the
		// local path ignores them.
		if (mediator!=null)
			mediator.sortByColumn(column,ascending);
		else
		{
			sort(this);
			super.tableChanged(new SortTableModelEvent(this));
		}
	}
	public void setSortingInTableChanged(boolean s)
	{
		sortInTableChange = s;
	}
	
	protected static final boolean m_debug = false;
	
	//
	//  Class Source
	//
	
	static Class numberClass;
	static Class dateClass;
	public static Class stringClass;
	static Class booleanClass;
	/**
	 * Resolves the class caches above, which compareRowsByColumn fills on first use; a missing
	 * class becomes a NoClassDefFoundError.
	 */
	static Class classForName(String r)
	{
		try
		{
			return Class.forName(r);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
