/*
 * Lists the distinct schema names of system and ordinary tables, read from SYSTEM.TABLES, as the
 * items of a combo box. The constructor runs the query once. The selection is held separately from
 * the list, and getItemIndex gives an item's position in the list.
 */
package DradeLio.sql;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

import jdbc.LinJdbc.ResultSetEx;

public class TableOwnerComboBoxModel implements ComboBoxModel, ItemIndexModel
{

  private final static boolean m_debug = false;

  protected DradeLioConnection m_connect;
  protected PreparedStatement m_prepStmt;
  protected ResultSetEx m_rs;
  protected Object m_selectedItem;
  private final static String m_tableTypes =
      "'SYSTEM TABLE', 'TABLE'";
  private final static String m_query = "select distinct TABLE_SCHEM FROM " +
      "SYSTEM.TABLES where " +
      " TABLE_TYPE in ( " + m_tableTypes + ") ";

  private Vector m_data;

  public TableOwnerComboBoxModel (DradeLioConnection connect) throws SQLException
  {
    super ();
    m_connect = connect;
    // A fresh Object matches no list element, so at first nothing appears selected and
    // getItemIndex on it returns -1.
    m_selectedItem = new Object ();
    m_data  = new Vector();
    refresh ();
  }



  /**
   * Each call appends the fetched rows to m_data. m_data is never cleared here.
   */
  protected void refresh () throws SQLException
  {
    if (m_prepStmt != null)
      m_prepStmt.close ();
    if (m_rs != null)
      m_rs.close ();
    m_prepStmt = m_connect.prepareStatement (m_query);
    m_rs = (ResultSetEx) m_prepStmt.executeQuery ();
    while (m_rs.next())
    {
      m_data.addElement (m_rs.getString (1));
    }
    // Under JDBC, closing the statement also closes m_rs.
    m_prepStmt.close ();
  }



  public void addListDataListener(ListDataListener l)
  {
  }



  public void removeListDataListener(ListDataListener l)
  {
  }



  public Object getElementAt(int index)
  {
    return m_data.elementAt (index);
  }



  public int getSize()
  {
    return m_data.size ();
  }



  public Object getSelectedItem()
  {
    return m_selectedItem;
  }



  public void setSelectedItem (Object item)
  {
    m_selectedItem = item;
  }



  public int getItemIndex (Object obj)
  {
    return m_data.indexOf (obj);
  }
}
