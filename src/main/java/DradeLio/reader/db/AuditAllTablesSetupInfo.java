/*
 * Fetches audit setup for every table. The client constructors call Create, which sends request
 * 1011 with an empty body under the client's lock and passes this object as the reader of the
 * reply. read then fills nTables and one AuditTableSetupInfo per table. The no-argument
 * constructor sends nothing and leaves nTables 0 and the list null.
 */
package DradeLio.reader.db;

import java.io.DataInputStream;
import java.sql.SQLException;

import jdbc.LinJdbc.DBClient;
import jdbc.LinJdbc.DBClientReader;
import jdbc.LinJdbc.DBConnect;

public class AuditAllTablesSetupInfo implements DBClientReader{

    private static final boolean debug=false;

    public static final int tTableAudit_size=24;

    private DBClient dbc;

    public int nTables;
    public AuditTableSetupInfo [] AuditTableSetupInfoList;

    private void Create() throws SQLException {
	synchronized(dbc){
	    dbc.sendMsg((short)1011,(short)0,(short)0,"",0);
	    dbc.receiveMsg(this);
	}
    }

    public AuditAllTablesSetupInfo(){}

    public AuditAllTablesSetupInfo(DBClient connDBC) throws SQLException{
	dbc=connDBC;
	Create();
    }

    public AuditAllTablesSetupInfo(DBConnect connDB) throws SQLException{
	dbc=connDB.dbclnt;
	Create();
    }

    /**
     * Reads an int count, then each entry in turn; a count of zero gives an empty array.
     */
    public int read(short msgID,DataInputStream dis,int len)throws SQLException{
	nTables=dbc.readInt();
	AuditTableSetupInfoList=new AuditTableSetupInfo[nTables];
	for(int i=0;i<nTables;i++){
	    AuditTableSetupInfoList[i]=new AuditTableSetupInfo();
	    AuditTableSetupInfoList[i].read(dbc);
	}
	return dbc.statusOper;
    }

    public void dump(){
	System.out.println("nTables      = "+nTables);
	for(int i=0;i<nTables;i++)AuditTableSetupInfoList[i].dump();
    }
};
