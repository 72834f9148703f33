/*
 * Serves as a combo box list the table names of one owner, read from a shared TableModel whose
 * column 0 holds the owner and column 1 the table name. The code assumes each owner's rows are
 * contiguous. refresh(owner) selects that owner's row range {first, last, incomplete flag}. While
 * scanning, it caches ranges for every owner it meets in a hashtable, so later calls can skip
 * those rows or return at once. List positions are offsets from the range's first row.
 */
package DradeLio.sql;

import java.sql.SQLException;
import java.util.Hashtable;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;
import javax.swing.table.TableModel;

public class TablesComboBoxModel implements ComboBoxModel, ItemIndexModel
{

  private final static boolean m_debug = false;
  private TableModel m_tablesTableModel;
  private Hashtable m_htTableOwnwer = new Hashtable ();
  // {first row, last row, 1 while the row range is not yet complete}
  private int m_indexs [] = {0, -1, 1};
  protected Object m_selectedItem;

  public final static int colTableOwner = 0;
  public final static int colTableName = 1;

  public TablesComboBoxModel (TableModel tabModel) throws SQLException
  {
    super ();
    m_tablesTableModel = tabModel;
    m_selectedItem = new Object ();
  }



  public void addListDataListener(ListDataListener l)
  {
  }



  public void removeListDataListener(ListDataListener l)
  {
  }



  public Object getElementAt(int index)
  {
    // Element 0 is the first row of the range, so for range {3, 5} element 1 is row 4.
    return m_tablesTableModel.getValueAt (index + m_indexs[0], colTableName);
  }



  public int getSize()
  {
    // For range {3, 5} this gives 3; the initial {0, -1} gives 0, an empty list.
    return m_indexs[1] - m_indexs[0] + 1;
  }



  public Object getSelectedItem()
  {
    return m_selectedItem;
  }



  public void setSelectedItem (Object item)
  {
    m_selectedItem = item;
  }



  /**
   * Returns the table row number, not the list position: with range {3, 5}, a match at row 4
   * returns 4.
   */
  public int getItemIndex (Object obj)
  {
    int rowCount = m_indexs[1];
    for (int i = m_indexs[0]; i <= rowCount; i++)
    {
      Object val = m_tablesTableModel.getValueAt (i, colTableName);
      if (obj.equals (val))
      {
        return i;
      }
    }
    return -1;
  }


  // selects the row range of the given owner, caching the ranges of owners met on the way
  public void refresh (String owner)
  {
    // A cached array becomes the current range as it is, flag included.
    Object obj = m_htTableOwnwer.get (owner);
    if (obj != null)
    {
      m_indexs = (int [])obj;
      return;
    }
    int [] newObj = new int [] {0, -1, 1};
    // isFirst[0] stays true until the owner's first row is found; isFirst[1] stays true until a
    // not-yet-cached owner is met.
    boolean isFirst [] = new boolean [] {true, true};
    int i, rowCount;
    String possTableOwner = null;
    for (i = 0, rowCount = m_tablesTableModel.getRowCount();
        i < rowCount; i++)
    {
      String value = m_tablesTableModel.getValueAt (i, colTableOwner).toString();
      // The owner's first matching row fixes the start and caches the array, and each later match
      // moves the end. Once the owner's run has begun, the first row of another owner stops the
      // scan.
      if (owner.equals (value))
      {
        if (isFirst [0])
        {
          isFirst [0] = false;
          newObj [0] = i;
          m_htTableOwnwer.put (owner, newObj);
        }
        else
          newObj [1] = i;
      }
      else if (!isFirst [0])
        break;
      else
      {
        Object possible = m_htTableOwnwer.get (value);
        if (possible == null)
        {
          // Meeting a new owner closes the range of the previous new owner at row i - 1 and marks
          // it complete.
          if (possTableOwner != null)
          {
            int [] objs = (int [])m_htTableOwnwer.get (possTableOwner);
            if (objs != null)
            {
              if (objs[1] < 0)
                objs [1] = i - 1;
              objs [2] = 0;
            }
          }
          // Starts a cache entry at row i, with no end yet and the incomplete flag set.
          int [] lastObj = new int [] {i, -1, 1};
          isFirst [1] = false;
          m_htTableOwnwer.put (value, lastObj);
          possTableOwner = value;
        }
        else if (((int [])possible) [2] == 1)
        {
          // For a cached incomplete range, the start moves to i until some uncached owner has been
          // met; after that, the end moves instead.
          if (isFirst [1])
            ((int [])possible) [0] = i;
          else
            ((int [])possible) [1] = i;
        }
        else
        {
          // A complete range lets the scan jump to its last row, and the loop's i++ then leaves
          // it: {10, 14} at i = 10 continues at 15.
          i = ((int [])possible) [1];
        }
      }
    }
    if (!isFirst [0])
    {
      // With no end recorded, the range ends just before the row where the scan stopped: a single
      // match at row 7 with a break at 8 gives {7, 7, 0}.
      if (newObj [1] < 0)
        newObj [1] = i - 1;
      newObj [2] = 0;
    }
    m_indexs = newObj;
    // The last uncached owner met still has no end, so its end is set to its start, {i, i, 0}, and
    // it is marked complete.
    if (!isFirst[1] && possTableOwner != null)
    {
      int [] objs = (int [])m_htTableOwnwer.get (possTableOwner);
      if (objs != null)
      {
        if (objs[1] < 0)
          objs [1] = objs [0];
        objs [2] = 0;
      }
    }
  }
}
