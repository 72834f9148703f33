package DradeLio.sql;

import java.sql.SQLException;

import javax.swing.table.TableModel;

/**
 * Lists every table of the tables model by its full name, owner and table: "owner"."table" as
 * SQL text, or owner.table for display.
 */
public class FNTablesComboBoxModel extends TablesComboBoxModel
{
  private TableModel m_tableModel;
  private boolean m_quoted;

  public FNTablesComboBoxModel (TableModel tabModel) throws SQLException
  {
    // SQL text is quoted by default.
    this (tabModel, true);
  }

  public FNTablesComboBoxModel (TableModel tabModel, boolean quoted) throws SQLException
  {
    super (tabModel);
    m_tableModel = tabModel;
    m_quoted = quoted;
  }



  public Object getElementAt (int index)
  {
    // Both cells are trimmed so that blanks do not end up inside the quotes. A null cell throws.
    String owner = m_tableModel.getValueAt (index, colTableOwner).toString().trim();
    String table = m_tableModel.getValueAt (index, colTableName).toString().trim();
    if (m_quoted)
      return "\"" + owner + "\".\"" + table + "\"";
    return owner + "." + table;
  }



  public int getSize ()
  {
    // The size follows the tables model's current row count.
    return m_tableModel.getRowCount ();
  }
}
