/*
 * Decodes one foreign-key reference of a table: the local column name, the referenced owner, table
 * and column, and the update and delete actions. TableDesc.readReferences reads one of these per
 * reference, in sequence, from the shared DBClient.
 */
package DradeLio.reader.table;

import java.sql.SQLException;

import jdbc.LinJdbc.DBClient;

public class ReferenceDesc {
  public String  MasterColumnName = "";
  public String  Ref_TableOwner = "";
  public String  Ref_TableName = "";
  public String  Ref_Column = "";
  public short Ref_UpdateAct;
  public short Ref_DeleteAct;

  public int read(DBClient dbc) throws SQLException {    
    MasterColumnName = dbc.readVarChar();    
    Ref_TableOwner = dbc.readVarChar();
    Ref_TableName = dbc.readVarChar();    
    Ref_Column = dbc.readVarChar();    
    // Both actions are read as two-byte shorts, unlike the one-byte action codes inside
    // ColumnDesc.
    Ref_UpdateAct = dbc.readShort();
    Ref_DeleteAct = dbc.readShort();
    return dbc.statusOper;
  }

  public void dump() {
    System.out.println("MasterColumnName = \""+this.MasterColumnName+"\"");
    System.out.println("Ref_TableOwner   = \""+this.Ref_TableOwner+"\"");
    System.out.println("Ref_TableName    = \""+this.Ref_TableName+"\"");
    System.out.println("Ref_Column       = \""+this.Ref_Column+"\"");
    System.out.println("Ref_UpdateAct    = "+this.Ref_UpdateAct);
    System.out.println("Ref_DeleteAct    = "+this.Ref_DeleteAct);
  }
}
