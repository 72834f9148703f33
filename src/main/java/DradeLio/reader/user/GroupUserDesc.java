/*
 * Holds one user entry of a group. read takes a short group ID, then the group name and user name
 * as strings, and returns the client's status; dump prints the three fields.
 */
package DradeLio.reader.user;

import java.sql.SQLException;

import jdbc.LinJdbc.DBClient;

public class GroupUserDesc {

    public int GroupID = 0;
    public String GroupName = "";

    public String UserName = "";

    /* methods **************************/

    public int read(DBClient dbc) throws SQLException {

        GroupID = dbc.readShort();
        GroupName = dbc.readVarChar();
        UserName = dbc.readVarChar();

        return dbc.statusOper;
    }

    public void dump()
    {
	System.out.println("GroupID    = " + GroupID);
	System.out.println("GroupName  = \"" + GroupName + "\"");
	System.out.println("UserName   = \"" + UserName + "\"");
    }

}
