/*
 * Decodes one storage extent entry (device name, page count and bitmap state) from the DBClient
 * stream, and keeps the state as hex text as well.
 */
package DradeLio.reader.table;

import java.sql.SQLException;

import jdbc.LinJdbc.DBClient;

public class ExtentDesc {
  public String  Device = "";
  public int PageCount;
  public int BitmapState;
  public String  BitmapStateStr = "";

  public int read(DBClient dbc) throws SQLException {    
    Device = dbc.readVarChar();
    PageCount = dbc.readInt();
    BitmapState = dbc.readInt();
    // Integer.toHexString prints negative values in two's complement, so a state of -1 becomes
    // ffffffff.
    BitmapStateStr = Integer.toHexString(BitmapState);
    return dbc.statusOper;
  }

  public void dump() {
    System.out.println("Device         = "+Device);
    System.out.println("PageCount      = "+PageCount);
    System.out.println("BitmapStateStr = "+BitmapStateStr);
    System.out.println("BitmapState  dec  = "+BitmapState+"hex = "+Long.toHexString(BitmapState));
    System.out.flush();
  }
}
