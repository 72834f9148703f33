/*
 * Fetches a trigger's definition from the server. Either constructor hands its client, owner and
 * name to Create, which sends request 1005 and lets receiveMsg call back into read. read fills the
 * row and table aliases, timing, event flags, scope, state, order, target table, a 32-byte column
 * mask and the body, printing each value as it reads it. dump prints the same data except the
 * column mask.
 */
package DradeLio.reader.proc;

import java.io.DataInputStream;
import java.sql.SQLException;

import jdbc.LinJdbc.DBClient;
import jdbc.LinJdbc.DBClientReader;
import jdbc.LinJdbc.DBConnect;

public class TriggerInfo implements DBClientReader {

    public DBClient dbc;

    /**
     * Both strings go out as a 2-byte length and then the text, and bsize must equal that total,
     * e.g. owner "ab" and name "t1" give 2+2+2+2 = 8. Like ProcDesc, this sends and receives
     * while holding the client lock.
     */
    private void Create(DBClient d, String o, String p) throws SQLException 
    {
        // dbc is stored first because read, which receiveMsg calls below, reads the reply through
        // this field.
        dbc = d;

        TriggerOwner = o;
        TriggerName = p;

        int bsize = 2 + TriggerOwner.length() + 2 + TriggerName.length();
        synchronized (dbc) {
        dbc.sendMsg((short) 1005, (short) 0, (short) 0, "", bsize);

        dbc.sendShort((short) TriggerOwner.length());
        dbc.sendStr(TriggerOwner);
        dbc.sendShort((short) TriggerName.length());
        dbc.sendStr(TriggerName);

        dbc.receiveMsg(this);
        }
    }

    /**
     * Takes the client from the connection; the reply is parsed before the constructor returns.
     */
    public TriggerInfo(DBConnect dbcon, String o, String p) throws SQLException 
    {
        Create(dbcon.dbclnt, o, p);
    }

    public TriggerInfo(DBClient dbc, String o, String p) throws SQLException 
    {
        Create(dbc, o, p);
    }

    /**
     * Leaves dbc null, so read cannot be used on an object made this way until dbc is set.
     */
    public TriggerInfo() {
    }

    /**
     * The stream and size arguments are not used; every value comes from dbc in reply order, and
     * the order of these reads must not change. Returns statusOper.
     */
    public int read(short MType, DataInputStream eldis, int elmsgsize) throws SQLException
    {
        OldRow = dbc.readVarChar();
System.out.println("OldRow     = \"" + OldRow + "\"");
        NewRow = dbc.readVarChar();
System.out.println("NewRow     = \"" + NewRow + "\"");
        OldTable = dbc.readVarChar();
System.out.println("OldTable     = \"" + OldTable + "\"");
        NewTable = dbc.readVarChar();
System.out.println("NewTable     = \"" + NewTable + "\"");
        // Time, ForEach and State are kept as single raw bytes and only printed.
        Time = dbc.readByte();
System.out.println("Time     = \"" + Time + "\"");
        // Four booleans for the insert, update, update-of and delete flags follow in that order.
        TriggerInsert = dbc.readBoolean();
System.out.println("TriggerInsert   = \"" + TriggerInsert + "\"");
        TriggerUpdate = dbc.readBoolean();
System.out.println("TriggerUpdate   = \"" + TriggerUpdate + "\"");
        TriggerUpdateOf = dbc.readBoolean();
System.out.println("TriggerUpdateOf = \"" + TriggerUpdateOf + "\"");
        TriggerDelete = dbc.readBoolean();
System.out.println("TriggerDelete   = \"" + TriggerDelete + "\"");
        ForEach = dbc.readByte();
System.out.println("ForEach   = \"" + ForEach + "\"");
        State = dbc.readByte();
System.out.println("State     = \"" + State + "\"");
        // Order is a 2-byte short, unlike the byte fields before it.
        Order = dbc.readShort();
System.out.println("Order     = \"" + Order + "\"");
        TableOwner = dbc.readVarChar();
System.out.println("TableOwner     = \"" + TableOwner + "\"");
        TableName = dbc.readVarChar();
System.out.println("Table     = \"" + TableName + "\"");
        // Always consumes 32 bytes and replaces the preallocated array; dump does not print it.
        ColumnMask = dbc.readRow(32);
        // The body is read with readVarChar, whereas ProcDesc reads its body with readLongVarChar.
        TriggerBody = dbc.readVarChar();
System.out.println("TriggerBody     = \"" + TriggerBody + "\"");
        return dbc.statusOper;
    }

    public void dump()
    {
        System.out.println("TriggerOwner    = \"" + TriggerOwner + "\"");
        System.out.println("TriggerName     = \"" + TriggerName + "\"");
        System.out.println("TableOwner      = \"" + TableOwner + "\"");
        System.out.println("Table           = \"" + TableName + "\"");

        System.out.println("OldRow          = \"" + OldRow + "\"");
        System.out.println("NewRow          = \"" + NewRow + "\"");
        System.out.println("OldTable        = \"" + OldTable + "\"");
        System.out.println("NewTable        = \"" + NewTable + "\"");

        System.out.println("Time            = \"" + Time + "\"");
        System.out.println("TriggerInsert   = \"" + TriggerInsert + "\"");
        System.out.println("TriggerUpdate   = \"" + TriggerUpdate + "\"");
        System.out.println("TriggerUpdateOf = \"" + TriggerUpdateOf + "\"");
        System.out.println("TriggerDelete   = \"" + TriggerDelete + "\"");
        System.out.println("ForEach         = \"" + ForEach + "\"");
        System.out.println("State           = \"" + State + "\"");
        System.out.println("Order           = \"" + Order + "\"");

        System.out.println("TriggerBody     = \"" + TriggerBody + "\"");
    }
    /**
     * Owner and name are set by Create, not read from the reply.
     */
    public String TriggerOwner = "";
    public String TriggerName = "";
    public boolean TriggerInsert, TriggerUpdate, TriggerUpdateOf, TriggerDelete;
    public String OldRow = "", NewRow = "", OldTable = "", NewTable = "";
    public byte Time, ForEach, State;
    public short Order;

    public String TableOwner = "";
    public String TableName = "";
    public byte[] ColumnMask = new byte[32];

    public String TriggerBody = "";

    private static final boolean debug = false;
}
