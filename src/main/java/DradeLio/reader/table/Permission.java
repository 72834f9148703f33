package DradeLio.reader.table;

import java.sql.SQLException;

import jdbc.LinJdbc.DBClient;

/**
 * The six table privileges of one subject, or of PUBLIC.
 */
public class Permission {
  public boolean Select;
  public boolean Insert;
  public boolean Update;
  public boolean Delete;
  public boolean Alter;
  public boolean Index;

  /**
   * The six flags come in the order of the access grid's columns.
   */
  public int read(DBClient dbc) throws SQLException {
    // The six flags must be read in this order; changing it shifts every flag.
    Select = dbc.readBoolean();
    Insert = dbc.readBoolean();
    Update = dbc.readBoolean();
    Delete = dbc.readBoolean();
    Alter = dbc.readBoolean();
    Index = dbc.readBoolean();
    // Returns the client's statusOper as it stands after the six reads.
    return dbc.statusOper;
  }
}
