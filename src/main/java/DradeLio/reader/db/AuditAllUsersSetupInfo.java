/*
 * Fetches per-user audit setup through request 1010, sent by Create from the client constructors.
 * read then builds nUsers AuditUserSetupInfo entries, each reading a name and a 56-byte row.
 */
package DradeLio.reader.db;

import java.io.DataInputStream;
import java.sql.SQLException;

import jdbc.LinJdbc.DBClient;
import jdbc.LinJdbc.DBClientReader;
import jdbc.LinJdbc.DBConnect;

public class AuditAllUsersSetupInfo implements DBClientReader{

    private DBClient dbc;

    public int nUsers;
    public AuditUserSetupInfo [] AuditUserSetupInfoList;

    private void Create() throws SQLException {
	synchronized(dbc){
	    dbc.sendMsg((short)1010,(short)0,(short)0,"",0);
	    dbc.receiveMsg(this);
	}
    }
    public AuditAllUsersSetupInfo(){}

    public AuditAllUsersSetupInfo(DBClient connDBC) throws SQLException{
	dbc=connDBC;
	Create();
    }

    public AuditAllUsersSetupInfo(DBConnect connDB) throws SQLException{
	dbc=connDB.dbclnt;
	Create();
    }

    /**
     * The count is an int, and each entry consumes its own bytes from the client before the next
     * is read, so the order of reads matters.
     */
    public int read(short msgID,DataInputStream dis,int len)throws SQLException{
	nUsers=dbc.readInt();
	AuditUserSetupInfoList=new AuditUserSetupInfo[nUsers];
	for(int i=0;i<nUsers;i++){
	    AuditUserSetupInfoList[i]=new AuditUserSetupInfo();
	    AuditUserSetupInfoList[i].read(dbc);
	}
	return dbc.statusOper;
    }

    public void dump(){
	System.out.println("nUserss      = "+nUsers);
	for(int i=0;i<nUsers;i++)AuditUserSetupInfoList[i].dump();
    }
};
