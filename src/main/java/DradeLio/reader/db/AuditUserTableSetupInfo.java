/*
 * Holds one audit setup entry (user name, table owner, table name and a fixed 24-byte audit
 * block), filled from a DBClient stream by read and printed as one line by dump.
 */
package DradeLio.reader.db;

import java.sql.SQLException;

import jdbc.LinJdbc.DBClient;

public class AuditUserTableSetupInfo {

    public String UserName = "";
    public String TableOwner = "";
    public String TableName = "";
    public static final int tTableAudit_size = 24;
    public byte[] tTableAudit = new byte[tTableAudit_size];
    
    private DBClient dbc;

    public AuditUserTableSetupInfo() {
    }

    /**
     * Reads the fields in wire order and returns the client's statusOper.
     */
    public int read(DBClient dbc) throws SQLException {
        UserName = dbc.readVarChar();
        TableOwner = dbc.readVarChar();
        TableName = dbc.readVarChar();
        tTableAudit = dbc.readRow(tTableAudit_size);
        return dbc.statusOper;
    }

    public void dump() {
        System.out.println(" on \"" + TableOwner + "." + TableName + "\" for \"" + UserName + "\"");
    }
}
