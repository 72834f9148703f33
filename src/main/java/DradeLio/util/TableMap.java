package DradeLio.util;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * In a chain of data manipulators some behaviour is common. TableMap
 * provides most of this behavour and can be subclassed by filters
 * that only need to override a handful of specific methods. TableMap
 * implements TableModel by routing all requests to its model, and
 * TableModelListener by routing all events to its listeners. Inserting
 * a TableMap which has not been subclassed into a chain of table filters
 * should have no effect.
 */

public class TableMap extends AbstractTableModel implements TableModelListener
{
    protected TableModel m_model;

    public TableModel getModel()
    {
      return m_model;
    }

    public void setModel(TableModel model)
    {
        // The listener is moved from the old model to the new one, so a replaced model stops
        // sending events here.
        if (m_model != null)
        {
            m_model.removeTableModelListener(this);
        }

        m_model = model;
        if (m_model != null)
        {
            m_model.addTableModelListener(this);
        }
    }

    public Object getValueAt(int aRow, int aColumn)
    {
        return m_model.getValueAt(aRow, aColumn);
    }

    /**
     * Equal values, including two nulls, are not written, so no update event fires for them.
     */
    public void setValueAt(Object aValue, int aRow, int aColumn)
    {
        Object old = m_model.getValueAt(aRow,aColumn);
        if ((aValue == null) && (old == null))
        {
            return;
        }

        if ((aValue != null) && (old != null) && aValue.equals(old))
        {
            return;
        }

        m_model.setValueAt(aValue, aRow, aColumn);
    }

    public int getRowCount()
    {
        if (m_model == null)
        {
            return 0;
        }

        return m_model.getRowCount();
    }

    public int getColumnCount()
    {
        if (m_model == null)
        {
            return 0;
        }

        return m_model.getColumnCount();
    }

    public String getColumnName(int aColumn)
    {
        return m_model.getColumnName(aColumn);
    }

    public Class getColumnClass(int aColumn)
    {
        return m_model.getColumnClass(aColumn);
    }

    public boolean isCellEditable(int row, int column)
    {
        return m_model.isCellEditable(row, column);
    }

    // Implementation of the TableModelListener interface:
    // by default forward all events to all the listeners.
    public void tableChanged(TableModelEvent e)
    {
        fireTableChanged(e);
    }

  /**
   * Identity mapping; subclasses that reorder rows override this pair.
   */
  public int convertRowIndexToModel( int irow )
  {
    return irow;
  }

  public int convertRowIndexToView( int irow )
  {
    return irow;
  }
}
