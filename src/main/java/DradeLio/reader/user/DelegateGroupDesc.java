/*
 * Holds one group reference: read takes an ID and then a name from the DBClient stream, in that
 * order, and returns the client's status; dump prints both.
 */
package DradeLio.reader.user;

import java.sql.SQLException;

import jdbc.LinJdbc.DBClient;

public class DelegateGroupDesc {

    public int GroupID = 0;				// ??? TriggerOwner == DelegateGroupDesc.GroupID ??
    public String GroupName = "";

    /* methods *********************/

    public int read(DBClient dbc) throws SQLException {

        GroupID = dbc.readShort();
        GroupName = dbc.readVarChar();

        return dbc.statusOper;
    }

    public void dump()
    {
	System.out.println("TriggerOwner  = " + GroupID);
	System.out.println("GroupName     = \"" + GroupName + "\"");
    }

}
