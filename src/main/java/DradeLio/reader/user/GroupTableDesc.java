/*
 * Holds one table entry of a group. read takes the group ID as a short, then the group name, user
 * name and table name as strings, in exactly that order, and returns the client's status; dump
 * prints all four.
 */
package DradeLio.reader.user;

import java.sql.SQLException;

import jdbc.LinJdbc.DBClient;

public class GroupTableDesc {

    public int GroupID = 0;
    public String GroupName = "";

    public String UserName = "";
    public String TableName = "";

    /* read ********************************/

    public int read(DBClient dbc) throws SQLException {

        GroupID = dbc.readShort();
        GroupName = dbc.readVarChar();
        UserName = dbc.readVarChar();
        TableName = dbc.readVarChar();

        return dbc.statusOper;
    }

    public void dump()
    {
	System.out.println("GroupID    = " + GroupID);
	System.out.println("GroupName  = \"" + GroupName + "\"");
	System.out.println("UserName   = \"" + UserName + "\"");
	System.out.println("TableName  = \"" + TableName + "\"");
    }

}
