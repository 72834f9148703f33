/*
 * Runs a SQL query over a JDBC connection and serves its result set as a sortable table model,
 * where sorting means running the query again with a sort suffix rather than reordering rows in
 * memory. setQuery stores the base query and drops any remembered parameters. refresh closes the
 * previous statement and result set, builds the query, prepares it and binds its parameters,
 * either from the last values used or from a dialog. It then executes the query and installs a new
 * LinterTableModel as the model. Binary columns (byte arrays and streams) are wrapped in MaskItem
 * and reported as editable.
 */
package DradeLio.sql;

import DradeLio.awt.WaitCursor;
import DradeLio.swing.MaskItem;
import DradeLio.util.TableMap;
import DradeLio.util.TableSorter;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

import jdbc.LinJdbc.PreparedStatementEx;
import jdbc.LinJdbc.ResultSetEx;

public class ServerTableSorter extends TableSorter
{

  private final static boolean m_debug = false;

  protected Connection m_connect;
  protected String m_initQuery;
  protected String m_query;
  protected PreparedStatementEx m_stmt;
  protected ResultSetEx m_rs;
  protected LinterTableModel m_linterModel;

  protected int m_column = -1;
  protected boolean m_ascentOrder = true;
  protected MouseAdapter m_listMouseListener;
  int m_orderColumn = -1;
  boolean m_isAscent = true;

  Component m_parent;
  Frame m_expl;
  Vector m_params;

  public ServerTableSorter (Frame expl, Component parent, Connection conn)
  {
    super ();
    m_expl = expl;
    m_connect = conn;
    m_parent = parent;
  }



  /**
   * Both arguments go unused here; the suffix comes from the inherited getSortString, appended to
   * the base query.
   */
  private void makeQuery (int columnIndex, boolean isAsceding)
  {
    m_query = getQuery ();
    String sort = getSortString();
    m_query += sort;
  }



  /**
   * Clearing m_params means a parameterised query asks the user for values on its first run; -1
   * requests an unsorted result.
   */
  public void setQuery (String query) throws SQLException
  {
    m_initQuery = query;
    m_params = null;
    refresh (-1, false);
  }



  private String getQuery ()
  {
    return m_initQuery;
  }

  public void refresh () throws SQLException
  {
    // Runs the query again with the sort column and direction stored by the last refresh.
    refresh (getOrderColumn(), isAscentSort());
  }

  public void refresh (int orderColumn, boolean isAscent) throws SQLException
  {
    WaitCursor waitCursor = new WaitCursor (m_expl);
    try
    {
    boolean ok = true;
    // The old statement and result set are closed before a new statement replaces them in these
    // fields.
    if (m_stmt != null)
      m_stmt.close ();
    if (m_rs != null)
      m_rs.close ();
    makeQuery (orderColumn, isAscent);
    setOrderColumn (orderColumn);
    setAscentSort (isAscent);
    m_stmt = (PreparedStatementEx)m_connect.prepareStatement (m_query);
    if (m_stmt.getParamCount() > 0)
    {
      // reuse the previously entered parameters, otherwise ask the user for them
      if (m_params != null && m_params.size() == m_stmt.getParamCount())
      {
        // JDBC parameter positions start at 1, so element i of m_params binds to position i + 1.
        for (int i = 0; i < m_stmt.getParamCount(); i++)
        {
          Object obj = m_params.elementAt(i);
          // A null value is bound with setNull, using the SQL type the statement reports for that
          // parameter.
          if (obj == null)
            m_stmt.setNull(i + 1, m_stmt.getParamSqlType(i + 1));
          else
            m_stmt.setObject (i + 1, obj);
        }
      }
      else
      {
        // If the dialog is cancelled, m_ok is false, so nothing is executed and setModel is not
        // called.
        ParametersDlg dlg = new ParametersDlg (m_expl, m_stmt);
        dlg.show();
        ok = dlg.m_ok;
        if (ok)
          m_params = dlg.getParameters();
      }
    }
    if (ok)
    {
      m_rs = (ResultSetEx)m_stmt.executeQuery ();
      m_linterModel = new LinterTableModel (m_rs);
      setModel (m_linterModel);
      // A TableMap model on the parent table is told the structure changed so it picks up the
      // new model's columns.
      if (m_parent != null && m_parent instanceof JTable)
      {
        if (((JTable)m_parent).getModel() instanceof TableMap)
        {
          TableMap model = (TableMap)((JTable)m_parent).getModel();
          model.tableChanged(new TableModelEvent(model, TableModelEvent.HEADER_ROW));
        }
      }
    }
    }
    finally
    {
      // Restore runs even if any call above throws SQLException.
      waitCursor.restore();
    }
  }



  /**
   * Any SQLException is passed to SqlUtils.handleException with the frame rather than thrown,
   * since this signature declares no exception.
   */
  public void sortByColumn (int colIndex, boolean isAscentOrder)
  {
    try
    {
      refresh (colIndex, isAscentOrder);
    }
    catch (SQLException e)
    {
      SqlUtils.handleException (m_expl, e);
    }
  }



  /**
   * Runs the query again unsorted, the same as a fresh setQuery.
   */
  public void clearSorting ()
  {
    try
    {
      refresh (-1, false);
    }
    catch (SQLException e)
    {
    }
  }



  public int getOrderColumn()
  {
    return m_orderColumn;
  }



  public void setOrderColumn (int columnIndex)
  {
    m_orderColumn = columnIndex;
  }



  public boolean isAscentSort()
  {
    return m_isAscent;
  }



  public void setAscentSort (boolean isAscent)
  {
    m_isAscent = isAscent;
  }



  /**
   * Only columns whose class is byte[] ("[B") or InputStream are editable. The Class objects are
   * looked up on first use and kept in the static fields below.
   */
  public boolean isCellEditable (int row, int column)
  {
    Class classOfColumn = super.getColumnClass (column);
    if (classOfColumn.equals (byteArrayClass != null ? byteArrayClass : (byteArrayClass = classForName("[B"))) ||
        classOfColumn.equals (inputStreamClass != null ? inputStreamClass : (inputStreamClass = classForName("java.io.InputStream"))))
        return true;
    return false;
  }


  /**
   * Filled on first use by isCellEditable or getValueAt.
   */
  static Class byteArrayClass;
  static Class inputStreamClass;

  /**
   * Reads m_linterModel directly, so row numbers follow the order the server returned. Binary
   * values are wrapped in MaskItem with a true flag, and other values are returned as they are.
   */
  public Object getValueAt (int row, int column)
  {
    Class classOfColumn = getColumnClass (column);
    if (classOfColumn.equals (byteArrayClass != null ? byteArrayClass : (byteArrayClass = classForName("[B"))) ||
        classOfColumn.equals (inputStreamClass != null ? inputStreamClass : (inputStreamClass = classForName("java.io.InputStream"))))
        return new MaskItem (m_linterModel.getValueAt (row, column), true);
    return m_linterModel.getValueAt (row, column);
  }

  public ResultSetEx getResultSet()
  {
    return m_rs;
  }



  /**
   * Turns the checked ClassNotFoundException into an Error, so this can be called inside the
   * field-caching expressions above without a try block.
   */
  static Class classForName (String className)
  {
    try
    {
        return Class.forName (className);
    }
    catch (ClassNotFoundException e)
    {
        throw new NoClassDefFoundError (e.getMessage());
    }
  }
}
