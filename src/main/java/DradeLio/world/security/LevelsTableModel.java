/*
 * Holds the security levels read from the connection as ID and Name rows and reloads them on every
 * refresh. Cells at column 2 and beyond are editable. An edit in the description column is written
 * to the level's system table row before the model cell changes.
 */
package DradeLio.world.security;

import DradeLio.awt.WaitCursor;
import DradeLio.explorer.Explorer;
import DradeLio.reader.db.LevelsDesc;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.util.DefaultTableModelEx;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class LevelsTableModel extends DefaultTableModelEx
{
  protected static final int LEVEL_ID_COLUMN = 0;
  protected static final int LEVEL_NAME_COLUMN = 1;
  protected static final int LEVEL_DESC_COLUMN = 2;

  private static final boolean m_debug = false;

  protected DradeLioConnection m_connect;
  protected LevelsDesc m_reader;
  protected Explorer m_expl;

  private PreparedStatement m_createLevelStmt;
  private static final String m_createLevelQuery =
    "create level \":LevelName\"=:LevelID";

  private PreparedStatement m_renameLevelStmt;
  private static final String m_renameLevelQuery =
    "alter level \":OldName\" set \":NewName\";";

//--------------- Конструктор --------------------------------------------------
public LevelsTableModel(Explorer expl, DradeLioConnection connect) throws SQLException
  {
    m_connect = connect;
    m_expl = expl;
    addColumn("ID");
    addColumn("Name");
    refresh();
 }

 // Функция, проверяющая возможность редактирования ячейки таблицы.
 public boolean isCellEditable(int row, int col)
 {
    if (col < 2) return false;
    return true;
 }

 public void refresh() throws SQLException
 {
    WaitCursor cur = new WaitCursor(m_expl);
    try {

    m_reader = m_connect.getLevelsDesc();
    // Existing rows are cleared before reloading so repeated refreshes do not duplicate levels;
    // the wait cursor is restored in finally even when the read fails.
    getDataVector().removeAllElements();

    for (int i = 0; i < m_reader.nLevels; ++i) {
      Vector row = new Vector();
      row.addElement(new Integer(m_reader.Lev[i].LevelID));
      row.addElement(new String(m_reader.Lev[i].LevelName));

      addRow(row);
    }
    } finally {
    cur.restore();
    }
 }
 //------------ Изменяет значение в ячейке таблицы значением "value".
 public void setValueAt(Object value, int row, int col)
 {
  //------- If value is the same, do not update model.........
    Object prevValue = getValueAt(row, col);
    // An unchanged value, including null over null, skips the database write.
    if ((value == null) && (prevValue == null)) return;
    if ((value != null) && (prevValue != null))
      if (value.equals(prevValue)) return;

    if (col == LEVEL_DESC_COLUMN) {
      Statement stmt = null;
      try {
      stmt = m_connect.createStatement();
      // Single quotes are doubled, so a description It's becomes It''s; the row is matched by the
      // ID in column 0 of the same row.
      stmt.execute(new StringBuffer()
         .append("UPDATE")
         .append(" SYSTEM.$$$LEVEL")
         .append(" SET $$$DESCR='")
         .append(value.toString().replace("'", "''"))
         .append("' WHERE $$$ID=")
         .append(getValueAt(row, LEVEL_ID_COLUMN).toString())
         .toString());
      // The model cell changes only after the update succeeds; on SQLException the error is
      // reported and the cell keeps its old value.
      super.setValueAt(value, row, col);
      } catch (SQLException e) {
        SqlUtils.handleException(m_expl, e);
      } finally {
        if (stmt != null) {
        try { stmt.close(); } catch (SQLException e) { }
      }
      }
    }
 }
}
