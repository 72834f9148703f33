/*
 * Table model wrapper that forwards all cell access to its wrapped model and turns a stored list
 * of sort columns and directions into an SQL order-by clause. setSortData supplies the lists that
 * getSortString reads.
 */
package DradeLio.util;

import java.util.Vector;

import javax.swing.table.TableModel;

public class TableSorter extends TableMap implements SortTableModel
{
  Vector m_sortingColumns,m_ascendingColumns;

  public TableSorter()
  {
    super();
  }

  public TableSorter(TableModel model)
  {
    super();
    setModel(model);
  }

  public void sortByColumn(int col, boolean ascending)
  {
  }

  public void clearSorting()
  {
  }

  /**
   * Columns are 0-based in the vectors and 1-based in the clause: columns [0, 2] with [true,
   * false] give " order by 1 ASC,3 DESC". Null or empty vectors give the empty string. Both
   * vectors are read at the same indices, so ascendingColumns must be at least as long as
   * sortingColumns.
   */
  public String getSortString()
  {
    String sSQL="";
    if(m_sortingColumns==null||m_ascendingColumns==null)
      return sSQL;
    int l=m_sortingColumns.size();
    for(int i=0;i<l;)
    {
      sSQL=new StringBuffer(sSQL).append(new Integer(((Integer)m_sortingColumns.elementAt(i)).intValue()+1).toString())
        .append(" ").toString();
      sSQL=new StringBuffer(sSQL)
        .append(((Boolean)m_ascendingColumns.elementAt(i)).booleanValue()?"ASC":"DESC").toString();
      sSQL=new StringBuffer(sSQL).append(++i<l?",":"").toString();
    }
    if(!sSQL.equals(""))
      sSQL=new StringBuffer(" order by ").append(sSQL).toString();
    return sSQL;
  }

  /**
   * Keeps references to the given vectors, so later changes to them show in getSortString.
   */
  public void setSortData(Vector sortingColumns,Vector ascendingColumns)
  {
    m_sortingColumns=sortingColumns;
    m_ascendingColumns=ascendingColumns;
  }
}
