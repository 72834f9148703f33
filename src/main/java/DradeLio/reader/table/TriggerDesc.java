/*
 * Decodes one trigger entry of a table from the shared DBClient. It reads the owner and name
 * strings, then four flags for insert, update, update-of and delete, in that order.
 */
package DradeLio.reader.table;

import java.sql.SQLException;

import jdbc.LinJdbc.DBClient;

public class TriggerDesc {
  public String  TriggerOwner = "";
  public String  TriggerName = "";
  public boolean TriggerInsert;
  public boolean TriggerUpdate;
  public boolean TriggerUpdateOf;
  public boolean TriggerDelete;

  public int read(DBClient dbc) throws SQLException {    
    TriggerOwner = dbc.readVarChar();    
    TriggerName = dbc.readVarChar();    
    // The four flags are independent booleans, so one trigger can report several events at once.
    TriggerInsert = dbc.readBoolean();
    TriggerUpdate = dbc.readBoolean();
    TriggerUpdateOf = dbc.readBoolean();
    TriggerDelete = dbc.readBoolean();
    return dbc.statusOper;
  }

  /**
   * Prints the names in double quotes so that empty or space-padded values stay visible.
   */
  public void dump() {
    System.out.println("TriggerOwner    = \""+this.TriggerOwner+"\"");
    System.out.println("TriggerName     = \""+this.TriggerName+"\"");
    System.out.println("TriggerInsert   = "+this.TriggerInsert);
    System.out.println("TriggerUpdate   = "+this.TriggerUpdate);
    System.out.println("TriggerUpdateOf = "+this.TriggerUpdateOf);
    System.out.println("TriggerDelete   = "+this.TriggerDelete);
  }
}
