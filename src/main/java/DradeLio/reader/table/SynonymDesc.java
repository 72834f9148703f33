/*
 * Decodes one synonym entry of a table from the shared DBClient, and prints it for diagnostics.
 */
package DradeLio.reader.table;

import java.sql.SQLException;

import jdbc.LinJdbc.DBClient;

public class SynonymDesc {
  public String SynonymOwner = "";
  public String SynonymName = "";
  public boolean  IsPublicSynonym = false;

  public int read(DBClient dbc) throws SQLException {    
    // The public flag precedes the two names on the wire, which is the opposite of the field order
    // above.
    IsPublicSynonym = dbc.readBoolean();    
    SynonymOwner = dbc.readVarChar();    
    SynonymName = dbc.readVarChar();
    return dbc.statusOper;
  }

  public void dump() {
    System.out.println("SynonymOwner     = :"+this.SynonymOwner+":");
    System.out.println("SynonymName      = :"+this.SynonymName+":");
    System.out.println("IsPublicSynonym  = :"+IsPublicSynonym+":");
  }
}
