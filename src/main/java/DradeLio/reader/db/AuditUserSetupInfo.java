/*
 * Holds one user's audit entry: read takes a user name and a 56-byte row from the passed client
 * and returns its statusOper, and dump prints the name.
 */
package DradeLio.reader.db;

import java.sql.SQLException;

import jdbc.LinJdbc.DBClient;

public class AuditUserSetupInfo{
    public static final int tUserAudit_size=56;
    public String UserName="";
    public byte [] tUserAudit=new byte[tUserAudit_size];
    private DBClient dbc;
    public int read(DBClient dbc) throws SQLException{
	UserName=dbc.readVarChar();
	tUserAudit=dbc.readRow(tUserAudit_size);
	return dbc.statusOper;
    }

    public void dump(){
	System.out.println("UserName      = \""+UserName+"\"");
    }
};
