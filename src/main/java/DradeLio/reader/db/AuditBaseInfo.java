/*
 * Fetches the general audit state with request 1008. The client constructors call Create, which
 * sends an empty body under the client's lock and passes this object as the reader of the reply.
 * read stores and prints a flag, two limits, three row counters and a 240-byte user text block;
 * dump reprints the six scalar fields.
 */
package DradeLio.reader.db;

import java.io.DataInputStream;
import java.sql.SQLException;

import jdbc.LinJdbc.DBClient;
import jdbc.LinJdbc.DBClientReader;
import jdbc.LinJdbc.DBConnect;

public class AuditBaseInfo implements DBClientReader{

    public boolean AuditStarted;
    public int AuditDaysLimit,AuditRecordsLimit;
    public int MaxRowID,LastRowID,RowCount;
    /**
     * Replaced in read by the array that readRow(240) returns.
     */
    public byte [] UserText=new byte[240];
    private DBClient dbc;

    public AuditBaseInfo(){}

    private void Create() throws SQLException {
	synchronized(dbc){
	    dbc.sendMsg((short)1008,(short)0,(short)0,"",0);
	    dbc.receiveMsg(this);
	}
    }

    public AuditBaseInfo(DBClient connDBC) throws SQLException{
	dbc=connDBC;
	Create();
    }

    public AuditBaseInfo(DBConnect connDB) throws SQLException{
	dbc=connDB.dbclnt;
	Create();
    }

    /**
     * Field order is fixed: a boolean, five ints, then exactly 240 bytes. The msgID, dis and len
     * arguments are not used.
     */
    public int read(short msgID,DataInputStream dis,int len)throws SQLException{
	AuditStarted=dbc.readBoolean();
	System.out.println("AuditStarted      = "+AuditStarted);
	AuditDaysLimit=dbc.readInt();
	System.out.println("AuditDaysLimit    = "+AuditDaysLimit);
	AuditRecordsLimit=dbc.readInt();
	System.out.println("AuditRecordsLimit = "+AuditRecordsLimit);
	MaxRowID=dbc.readInt();
	System.out.println("MaxRowID          = "+MaxRowID);
	LastRowID=dbc.readInt();
	System.out.println("LastRowID         = "+LastRowID);
	RowCount=dbc.readInt();
	System.out.println("RowCount          = "+RowCount);
	UserText=dbc.readRow(240);
	return dbc.statusOper;
    }

    public void dump(){
	System.out.println("AuditStarted      = "+AuditStarted);
	System.out.println("AuditDaysLimit    = "+AuditDaysLimit);
	System.out.println("AuditRecordsLimit = "+AuditRecordsLimit);
	System.out.println("MaxRowID          = "+MaxRowID);
	System.out.println("LastRowID         = "+LastRowID);
	System.out.println("RowCount          = "+RowCount);
    }
};
