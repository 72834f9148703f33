package DradeLio.util;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * Table event marking that the whole table was re-sorted, so listeners can tell it apart from a
 * plain data change.
 */
public class SortTableModelEvent extends TableModelEvent
{
  /**
   * Construct a TableModelEvent that represents a sortby
   * of the entire table.
   *
   * @param source  the TableModel that originated the event
   * @see #getFirstRow
   * @see #getLastRow
   * @see #getColumn
   */
  public SortTableModelEvent(TableModel source)
  {
    super(source);
  }
 }
