/*
 * Wraps a table model and shows one pending new row in it, whose cells live in insertData while
 * every row below it is shifted down by one. A first insertAt call opens an empty pending row, and
 * a second call commits its data through the wrapped MutableTableModel. deleteAt either drops the
 * pending row or deletes a real row from the wrapped model. Values typed into the pending row are
 * converted to the column class through reflection. A listener on a JTable's selection commits the
 * pending row when another row is selected and keeps the selection on it when the commit fails.
 */
package DradeLio.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * In a chain of data manipulators some behaviour is common. TableInserter
 * keeps track of a change (insert) at the model level.
 */
public class TableInserter extends TableMap implements MutableTableModel
{
    /**
     * Turns the console diagnostics below on or off.
     */
    protected static final boolean m_debug = false;

    /** An empty row was inserted at row insert row. */
    private int insertRow = -1;
    /**
     * Cell values of the pending row, one per column of the wrapped model; meaningful only while
     * insertRow is non-negative.
     */
    private Vector insertData;

    public TableInserter(TableModel model)
    {
        super();
        super.setModel(model);
    }

    /**
     * The pending row is served from insertData, and each later view row r reads row r-1 of the
     * wrapped model.
     */
    public Object getValueAt(int row, int column)
    {
        if (row == insertRow)
        {
            return insertData.elementAt(column);
        }
        else
        if (insertRow >= 0 && row > insertRow)
        {
            return getModel().getValueAt(row - 1, column);
        }

        return getModel().getValueAt(row, column);
    }

    public void setValueAt(Object aValue, int row, int column)
    {
        // Writes that leave the value unchanged are dropped, so no event fires for them.
        Object old = getValueAt(row, column);
        if ((aValue == null) && (old == null))
        {
            return;
        }

        if ((aValue != null) && (old != null) && aValue.equals(old))
        {
            return;
        }

        if (row == insertRow)
        {
            // A value for the pending row whose class differs from the column class is converted
            // first, so that the committed row holds objects of the column types.
            Class col_class = getColumnClass(column);

            if (aValue != null &&
                !col_class.equals(aValue.getClass()))
            {
                // convert the value through a String constructor or a static String factory of the column class
                String str = aValue.toString();
                Object oo[] = new Object[1];
                oo[0] = str;
                Class oc[] = new Class[1];
                oc[0] = str.getClass();
                Constructor c = null;
                try
                {
                    // getConstructor throws rather than returning null, so c stays null when the
                    // column class has no public constructor taking a String.
                    c = col_class.getConstructor(oc);
                }
                catch (java.lang.NoSuchMethodException e)
                {
                }

                // A constructor takes priority over a factory method; Integer, for example, is
                // built through its Integer(String) constructor.
                if (c != null)
                {
                    try
                    {
                        insertData.setElementAt(c.newInstance(oo), column);
                        fireTableCellUpdated(insertRow, column);
                    }
                    catch (InstantiationException e)
                    {
                        if (m_debug) System.out.println("Unable to instantiate: " + e);
                    }
                    catch (IllegalAccessException e)
                    {
                        if (m_debug) System.out.println("Illegal Access: " + e);
                    }
                    catch (InvocationTargetException e)
                    {
                        if (m_debug)
                        {
                            System.out.println("Invalid conversation: " + e);
                            e.printStackTrace();
                        }
                        JOptionPane.showMessageDialog(null,
                            "Invalid conversation.", "Linter Administrator", JOptionPane.ERROR_MESSAGE);
                    }
                    // Returns here whether or not the conversion succeeded; on failure the cell
                    // keeps its old value.
                    return;
                }
                // Otherwise the first public static method that takes one String and returns the
                // column class, such as a valueOf(String), is used. If none matches, the
                // unconverted value is stored.
                Method methods[] = col_class.getMethods();
                for(int i=0;i<methods.length;i++)
                {
                    int modif = methods[i].getModifiers();
                    if( (modif & java.lang.reflect.Modifier.STATIC) !=
                        java.lang.reflect.Modifier.STATIC)
                    {
                        continue;
                    }
                    Class param_cl[] = methods[i].getParameterTypes();
                    Class result = methods[i].getReturnType();
                    if(param_cl.length!=1)continue;
                    if(!param_cl[0].equals(oc[0]))continue;
                    if(!result.equals(col_class))continue;

                    try
                    {
                        Method method = methods[i];
                        // The converted value replaces aValue and is stored after the loop.
                        aValue = method.invoke(null, oo);
                        break;
                    }
                    catch (Exception e)
                    {
                        if (m_debug)
                        {
                            System.out.println("Invalid conversation: " + e);
                            e.printStackTrace();
                        }
                        JOptionPane.showMessageDialog(null,
                            "Invalid conversation.", "Linter Administrator", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
            }
            insertData.setElementAt(aValue, column);
            fireTableCellUpdated(insertRow, column);
        }
        else
        if (insertRow >= 0 && row > insertRow)
        {
            // Rows below the pending row map one place up in the wrapped model.
            getModel().setValueAt(aValue, row - 1, column);
        }
        else
        {
            getModel().setValueAt(aValue, row, column);
        }
    }

    /**
     * While a row is pending, every other row is read-only, so editing stays on the new row until
     * it is committed or dropped.
     */
    public boolean isCellEditable(int row, int column)
    {
        if (insertRow < 0)
        {
            return getModel().isCellEditable(row, column);
        }
        if (insertRow != row)
        {
            return false;
        }

        return getModel().isCellEditable(row - 1, column);
    }

    public int getRowCount()
    {
        // The pending row adds one to the wrapped model's count.
        if (insertRow >= 0)
        {
            return getModel().getRowCount() + 1;
        }
        else
        {
            return getModel().getRowCount();
        }
    }

    /**
     * Inserts an empty row into the model by issuing
     * a <code>fireTableRowsInserted</code> event at
     * the indicated row.
     */
    private void insertEmptyAt(int row)
    {
        // When the wrapped model is itself a TableMap, an index inside its range is converted to a
        // model index; an index at or past the end, as used for appending, is kept as it is.
        if ( super.getModel() instanceof TableMap )
        {
          if ( row < getRowCount() )
          {
            row = ((TableMap)super.getModel()).convertRowIndexToModel(row);
          }
        }
        insertRow = row;

        if (insertData == null)
        {
            insertData = new Vector();
        }
        else
            if (insertData.size() != 0)
            {
                insertData.removeAllElements();
            }

        // Blank values come from the wrapped model when it is a MutableTableModel; otherwise every
        // cell starts as null.
        MutableTableModel model = (getModel() instanceof MutableTableModel ? (MutableTableModel) getModel() : null);

        Object clied = null;
        for(int i=0; i < getModel().getColumnCount(); i++)
        {
            if (model != null)
            {
                clied = model.getInsertEmptyValueAt(i);
            }
            insertData.addElement(clied);
        }
        // Listeners see an ordinary row insertion at the pending index.
        fireTableRowsInserted(row, row);
    }

    protected void clearInsertRow()
    {
      insertRow = -1;
    }

    public int getInsertRow()
    {
      return insertRow;
    }

    /**
     * Adds a selection listener that commits the pending row when the user selects another row,
     * and restores the selection to it if the commit fails.
     */
    public void addListSelectionListenerToTable(JTable v)
    {
        final TableInserter inserter = this;

        ListSelectionListener ListenerInsert = new ListSelectionListener()
        {
            final TableInserter insert = inserter;
            final JTable view = v;

            public void valueChanged(ListSelectionEvent event)
            {
                if (!event.getValueIsAdjusting())
                {
                    int ins_row = insert.getInsertRow();
                    int new_row = view.getSelectedRow();
        
                    TableMap map = null;
                    if ( view.getModel() instanceof TableMap )
                    {
                      map = (TableMap)view.getModel();
                      // Only a valid view row is converted; -1, meaning no selection, stays -1,
                      // and clearing the selection does not commit.
                      if (new_row >= 0 && new_row < view.getRowCount())
                      {
                        new_row = map.convertRowIndexToModel(new_row);
                      }
                    }

                    // leaving a pending insert row commits it; if that fails, keep it selected
                    if (ins_row >= 0)
                    {
                        if (ins_row != new_row)
                        {
                            if (new_row >= 0)
                            {
                                // With a row pending, insertAt takes its commit branch and passes
                                // insertData to the wrapped model.
                                if (!insert.insertAt(ins_row))
                                {
                                  if ( map != null )
                                  {
                                    ins_row = map.convertRowIndexToView(ins_row);
                                  }

                                  view.setRowSelectionInterval(ins_row, ins_row);
                                  // Returning here keeps this event from reaching the table's own
                                  // handler.
                                  return;
                                }
                            }
                        }
                    }
                }

                // Forwards the event to the JTable's own selection handling.
                view.valueChanged(event);
            }
        };

        
        ListSelectionListener Listener = ListenerInsert;
        ListSelectionModel my_model = v.getSelectionModel();
        my_model.addListSelectionListener(Listener);
    }


    /**
     * One insertion takes two calls. The first call opens an empty pending row at irow, and the
     * second commits insertData through the wrapped model, ignoring irow. The commit fails, and
     * the row stays pending, when the wrapped model is not a MutableTableModel or refuses the
     * data.
     */
    public boolean insertAt( int irow )
    {
        if (insertRow < 0)
        {
            insertEmptyAt(irow);
        }
        else
        {
          MutableTableModel model = (getModel() instanceof MutableTableModel ? (MutableTableModel) getModel() : null);

          if(model==null || !model.insertAt(insertData))
            return false;
          // The pending row is cleared before the event, so listeners see only the wrapped model's
          // row count.
          clearInsertRow();
          fireTableDataChanged();
        }
        return true;
    }

    public boolean insertAt( Vector data )
    {
      return false;
    }

    /**
     * With no pending row, the index is converted through a wrapped TableMap and the row is
     * deleted from the wrapped model. With a row pending, only that row is dropped: irow is
     * ignored and the wrapped model is left untouched.
     */
    public boolean deleteAt( int irow )
    {
      if (insertRow < 0)
      {
        MutableTableModel model = (getModel() instanceof MutableTableModel ? (MutableTableModel) getModel() : null);
        if(model!=null)
        {
          if (getModel() instanceof TableMap)
          {
            irow = ((TableMap) getModel()).convertRowIndexToModel(irow);
          }
          if(model.deleteAt(irow))
          {
            fireTableRowsDeleted(irow,irow);
            fireTableDataChanged();
            return true;
          }
        }
        return false;
      }
      else
      {
        int i_Row=insertRow;
        clearInsertRow();
        fireTableRowsDeleted(i_Row,i_Row);
        fireTableDataChanged();
        return true;
      }
    }

    /**
     * Blank value offered to an outer TableInserter that wraps this one; null for every column.
     */
    public Object getInsertEmptyValueAt( int column )
    {
      return null;
    }
}
