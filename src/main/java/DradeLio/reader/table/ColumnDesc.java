/*
 * Holds the description of one table column as decoded from the table-description reply, plus a
 * dump helper that prints it. TableDesc.readColumns creates one per column and calls read. Read
 * consumes the column's fields from the shared DBClient in a fixed order, so each call leaves the
 * stream at the start of the next column.
 */
package DradeLio.reader.table;

import java.sql.SQLException;

import jdbc.LinJdbc.DBClient;

public class ColumnDesc {
  public String ColName;
  public byte   DataType;
  public int    Precision;
  public short  Scale;
  public boolean AutoInc;
  public boolean Nullable;
  public boolean PK;

  public String FK_TableOwner;
  public String FK_TableName;
  public String FK_Column;

  public short FK_UpdateAct;
  public short FK_DeleteAct;
  public boolean Unique;
  public boolean Index;

  public int InitAutoinc;

  public Object ColDefault = "";
  public String Check = "";
  public String Charset = "";

  public byte ColRAL;
  public byte ColWAL;

  /**
   * Field order here is the wire order and must not be rearranged, because one out-of-place read
   * shifts every later value, including the following columns. Returns the client's statusOper
   * after the last read.
   */
  public int read(DBClient dbc) throws SQLException {     
    ColName = dbc.readVarChar();
    DataType = (byte)dbc.readByte();    
    // Precision arrives as a short and is only widened, so its range stays that of a short.
    Precision = (int)dbc.readShort();    
    Scale = dbc.readShort();
    Nullable = dbc.readBoolean();
    Unique = dbc.readBoolean();
    Index = dbc.readBoolean();
    AutoInc = dbc.readBoolean();
    InitAutoinc = dbc.readInt();
    ColRAL = (byte)dbc.readByte();
    ColWAL = (byte)dbc.readByte();
    // two short fields of the message are skipped
    dbc.readShort();
    dbc.readShort();
    PK = dbc.readBoolean();
    FK_TableOwner = dbc.readVarChar();    
    FK_TableName = dbc.readVarChar();    
    FK_Column = dbc.readVarChar();    
    // The foreign-key actions take one byte each here, whereas ReferenceDesc reads its actions as
    // two-byte shorts.
    FK_UpdateAct = (short)dbc.readByte();    
    FK_DeleteAct = (short)dbc.readByte();     
    return dbc.statusOper;
  }
  

  public void dump() {
    System.out.println("ColName        = "+ColName);
    System.out.println("DataType       = "+DataType);
    System.out.println("Precision      = "+Precision);
    System.out.println("Scale          = "+Scale);
    System.out.println("Nullable       = "+Nullable);
    System.out.println("PK             = "+PK);
    System.out.println("FK_TableOwner  = "+FK_TableOwner);
    System.out.println("FK_TableName   = "+FK_TableName);
    System.out.println("FK_Column      = "+FK_Column);
    System.out.println("FK_UpdateAct   = "+FK_UpdateAct);
    System.out.println("FK_DeleteAct   = "+FK_DeleteAct);
    System.out.println("Unique         = "+Unique);
    System.out.println("Index          = "+Index);
    System.out.println("AutoInc        = "+AutoInc);
    System.out.println("InitAutoinc    = "+InitAutoinc);
    System.out.println("ColRAL         = "+ColRAL);
    System.out.println("ColWAL         = "+ColWAL);
  }
}
