/*
 * Holds a role as an owner and a name, read as two strings in that order from the DBClient stream;
 * read returns the client's status.
 */
package DradeLio.reader.user;

import java.sql.SQLException;

import jdbc.LinJdbc.DBClient;

public class Role {

    public String RoleOwner = "";
    public String RoleName = "";

    /* read **************************/

    public int read(DBClient dbc) throws SQLException {
        RoleOwner = dbc.readVarChar();

        RoleName = dbc.readVarChar();

        return dbc.statusOper;
    }

    public void dump()
    {
	System.out.println("RoleOwner = " + RoleOwner + "; " + "RoleName  = " + RoleName);
    }

}
