/*
 * Loads the list of levels. The DBConnect constructor sends request 1002 under the client lock,
 * and receiveMsg calls read, which builds one Level per entry.
 */
package DradeLio.reader.db;

import java.io.DataInputStream;
import java.sql.SQLException;

import jdbc.LinJdbc.DBClient;
import jdbc.LinJdbc.DBClientReader;
import jdbc.LinJdbc.DBConnect;

public class LevelsDesc implements DBClientReader {

    private DBConnect dbcon;
    private DBClient dbclnt;
    // required data
    public int nLevels;
    public Level[] Lev;

    public LevelsDesc() {
    }

    public LevelsDesc(DBConnect dbc) throws SQLException {
        dbcon = dbc;
        dbclnt = dbcon.dbclnt;

        synchronized(dbclnt) 
        {
            dbclnt.sendMsg((short) 1002, (short) 0, (short) 0, "", 0);
            dbclnt.receiveMsg(this);
        }
    }

    /**
     * The reply is a short count followed by that many entries, each an int id and two
     * variable-length strings; the stream and size arguments are not used.
     */
    public int read(short MType, DataInputStream eldis, int elmsgsize) throws SQLException {
        DBClient dbclnt = this.dbclnt;
        nLevels = dbclnt.readShort();
        // A count of zero gives an empty array and no entry reads; a fresh array replaces any
        // earlier list.
        Lev = new Level[nLevels];

        for (int i = 0; i < nLevels; i++) {
            Lev[i] = new Level();
            Lev[i].LevelID = dbclnt.readInt();
            Lev[i].LevelName = dbclnt.readVarChar();
            Lev[i].LevelDescr = dbclnt.readVarChar();
        }
        return dbclnt.statusOper;
    }

    public void dump()
    {
        System.out.println("nLevels      = " + nLevels);
        for (int i = 0; i < nLevels; i++) {
            System.out.println("Lev[" + i + "].LevelID    = " + Lev[i].LevelID);
            System.out.println("Lev[" + i + "].LevelName  = " + Lev[i].LevelName);
            System.out.println("Lev[" + i + "].LevelDescr = " + Lev[i].LevelDescr);
        }
    }
}
