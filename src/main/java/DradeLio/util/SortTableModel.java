/*
 * Contract for table models that accept sort requests and report their ordering as text.
 */
package DradeLio.util;

import java.util.Vector;

public interface SortTableModel
{
  public void sortByColumn(int col, boolean ascending);
  public void clearSorting();
  public String getSortString();
  public void setSortData(Vector sortingColumns,Vector ascendingColumns);
}
