/*
 * Holds one table's audit entry: read takes the owner name, the table name and a 24-byte row from
 * the client passed in, and dump prints the name as owner.table.
 */
package DradeLio.reader.db;

import java.sql.SQLException;

import jdbc.LinJdbc.DBClient;

public class AuditTableSetupInfo{
    public static final int tTableAudit_size=24;
    public String TableOwner="";
    public String TableName="";
    public byte [] tTableAudit=new byte[tTableAudit_size];
    private DBClient dbc;
    public int read(DBClient dbc) throws SQLException{
	TableOwner=dbc.readVarChar();
	TableName=dbc.readVarChar();
	tTableAudit=dbc.readRow(tTableAudit_size);
	return dbc.statusOper;
    }

    public void dump(){
	System.out.println("FullTableName      = \""+TableOwner+"."+TableName+"\"");
    }
};
