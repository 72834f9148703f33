/*
 * Fetches the database description from the server. The DBConnect constructor sends request type
 * 1000 with an empty payload and passes itself to receiveMsg, which calls back into read to fill
 * the public fields from the client stream. dump prints every field for inspection.
 */
package DradeLio.reader.db;

import java.io.DataInputStream;
import java.sql.SQLException;

import jdbc.LinJdbc.DBClient;
import jdbc.LinJdbc.DBClientReader;
import jdbc.LinJdbc.DBConnect;

public class DBDescription implements DBClientReader {

    public String DbName = "";
    public int MajorVer, MinorVer;
    public int RelQueue, AtrQueue, FileQueue, ChanQueue, UserQueue;
    public String WbvDevice = "", WrkDevice = "", Srt1Device = "", Srt2Device = "";
    public int Audit;
    public int MaxColumns, ColumnsCount, MaxTables, TablesCount, MaxUsers, UsersCount, RolesCount, GroupsCount;
    private DBConnect dbcon;

    public DBDescription() {
    }

    /**
     * Sending and receiving happen under the client's lock, so no other request's reply can be
     * read in between. The reply is parsed during receiveMsg, so the fields are already set when
     * the constructor returns.
     */
    public DBDescription(DBConnect dbc) throws SQLException {
        dbcon = dbc;
        DBClient dbclnt = dbcon.dbclnt;

        synchronized(dbclnt) 
        {
            dbclnt.sendMsg((short) 1000, (short) 0, (short) 0, "", 0);
            dbclnt.receiveMsg(this);
        }
    }

    /**
     * Needs dbcon, so it only works on an object made by the DBConnect constructor; the no-arg
     * constructor leaves dbcon null. The DataInputStream and size arguments are not used: the
     * values come from dbclnt's own read calls, in exactly the order the reply carries them.
     */
    public int read(short MType, DataInputStream eldis, int elmsgsize) throws SQLException {
        DBClient dbclnt = dbcon.dbclnt;
        DbName = dbclnt.readVarChar();
        MajorVer = dbclnt.readInt();
        MinorVer = dbclnt.readInt();
        RelQueue = dbclnt.readInt();
        AtrQueue = dbclnt.readInt();
        FileQueue = dbclnt.readInt();
        ChanQueue = dbclnt.readInt();
        UserQueue = dbclnt.readInt();
        WbvDevice = dbclnt.readVarChar();
        WrkDevice = dbclnt.readVarChar();
        Srt1Device = dbclnt.readVarChar();
        Srt2Device = dbclnt.readVarChar();
        Audit = dbclnt.readInt();

        // The three limits come before the five counts, not paired as in the field declarations;
        // reordering these reads would put values into the wrong fields.
        MaxColumns = dbclnt.readInt();
        MaxTables = dbclnt.readInt();
        MaxUsers = dbclnt.readInt();
        ColumnsCount = dbclnt.readInt();
        TablesCount = dbclnt.readInt();
        UsersCount = dbclnt.readInt();
        RolesCount = dbclnt.readInt();
        GroupsCount = dbclnt.readInt();

        // Returns the client's statusOper as the operation status.
        return dbclnt.statusOper;
    }

    public void dump()
    {
        System.out.println("DbName      = " + DbName);
        System.out.println("MajorVer    = " + MajorVer);
        System.out.println("MinorVer    = " + MinorVer);
        System.out.println("RelQueue    = " + RelQueue);
        System.out.println("AtrQueue    = " + AtrQueue);
        System.out.println("FileQueue   = " + FileQueue);
        System.out.println("ChanQueue   = " + ChanQueue);
        System.out.println("UserQueue   = " + UserQueue);

        System.out.println("WbvDevice   = " + WbvDevice);
        System.out.println("WrkDevice   = " + WrkDevice);
        System.out.println("Srt1Device  = " + Srt1Device);
        System.out.println("Srt2Device  = " + Srt2Device);
        System.out.println("Audit       = " + Audit);

        System.out.println("MaxColumns  = " + MaxColumns);
        System.out.println("ColumnsCount= " + ColumnsCount);
        System.out.println("MaxTables   = " + MaxTables);
        System.out.println("TablesCount = " + TablesCount);
        System.out.println("MaxUsers    = " + MaxUsers);
        System.out.println("UsersCount  = " + UsersCount);
        System.out.println("RolesCount  = " + RolesCount);
        System.out.println("GroupsCount = " + GroupsCount);

        System.out.println("---------------------------------");
    }
}
