/*
 * Extends Permission with a grantee name and a role flag, and reads those two ahead of the
 * inherited permission fields.
 */
package DradeLio.reader.table;

import java.sql.SQLException;

import jdbc.LinJdbc.DBClient;

public class UserPermission extends DradeLio.reader.table.Permission {
  public String UserName;
  public boolean isRole = false;

  public int read(DBClient dbc) throws SQLException {
    UserName = dbc.readVarChar();
    isRole = dbc.readBoolean();
    super.read(dbc);
    return dbc.statusOper;
  }

  public void dump() {
    // Uses print rather than println, so the label joins whatever the caller writes next.
    if(!this.isRole) 
      System.out.print(" USER : \""+this.UserName+"\"");
    else
      System.out.print(" ROLE : \""+this.UserName+"\"");
  }
}
