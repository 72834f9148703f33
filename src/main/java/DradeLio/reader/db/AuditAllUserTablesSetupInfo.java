/*
 * Fetches the user-table audit list. The client constructors call Create, which sends request 1009
 * with no body under the client's lock and passes this object as the reader of the reply. read
 * then takes an int count and lets each new AuditUserTableSetupInfo read itself from the same
 * client.
 */
package DradeLio.reader.db;

import java.io.DataInputStream;
import java.sql.SQLException;

import jdbc.LinJdbc.DBClient;
import jdbc.LinJdbc.DBClientReader;
import jdbc.LinJdbc.DBConnect;

public class AuditAllUserTablesSetupInfo implements DBClientReader{

    private DBClient dbc;

    public int nUserTables;
    public AuditUserTableSetupInfo [] AuditUserTableSetupInfoList;

    private void Create() throws SQLException {
	synchronized(dbc){
	    dbc.sendMsg((short)1009,(short)0,(short)0,"",0);
	    dbc.receiveMsg(this);
	}
    }

    public AuditAllUserTablesSetupInfo(){}

    public AuditAllUserTablesSetupInfo(DBClient connDBC) throws SQLException{
	dbc=connDBC;
	Create();
    }

    public AuditAllUserTablesSetupInfo(DBConnect connDB) throws SQLException{
	dbc=connDB.dbclnt;
	Create();
    }

    public int read(short msgID,DataInputStream dis,int len)throws SQLException{
	nUserTables=dbc.readInt();
	AuditUserTableSetupInfoList=new AuditUserTableSetupInfo[nUserTables];
	for(int i=0;i<nUserTables;i++){
	    AuditUserTableSetupInfoList[i]=new AuditUserTableSetupInfo();
	    AuditUserTableSetupInfoList[i].read(dbc);
	}
	return dbc.statusOper;
    }

    /**
     * Meaningful only after read; before it nUserTables is 0 and only the count is printed.
     */
    public void dump(){
	System.out.println("nUserTables      = "+nUserTables);
	for(int i=0;i<nUserTables;i++)AuditUserTableSetupInfoList[i].dump();
    }
};
