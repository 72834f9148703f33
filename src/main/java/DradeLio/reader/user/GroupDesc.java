/*
 * Fetches one group's description from the server by its ID. Either ID-taking constructor stores
 * the client and the ID, then calls Create. Create sends a GET_GROUP request and passes this
 * object to receiveMsg, so that read decodes the reply. read fills the header fields and then four
 * arrays of item objects, and each item reads its own fields from the same DBClient. The
 * no-argument constructor sets no client, so it cannot issue the request.
 */
package DradeLio.reader.user;

import java.io.DataInputStream;
import java.sql.SQLException;

import jdbc.LinJdbc.DBClient;
import jdbc.LinJdbc.DBClientReader;
import jdbc.LinJdbc.DBConnect;

public class GroupDesc implements DBClientReader{

    private DBClient dbc;

    /**
     * Set by the constructor and sent as the request key; read never overwrites it.
     */
    public int GroupID;
    public String GroupName = "";
    public String GroupDescr = "";
    public int GroupStatus;

    public int GroupGrantorsCount;
    public int GroupGrantiesCount;
    public int GroupUsersCount;
    public int GroupTablesCount;

    public DelegateGroupDesc[] GroupGrantiesList;
    public DelegateGroupDesc[] GroupGrantorsList;
    public GroupUserDesc[] GroupUsersList;
    public GroupTableDesc[] GroupTablesList;

    public GroupDesc() {}
    private void Create()	throws SQLException
    {
	// The body is 4 bytes: the single int GroupID sent after the header.
	int olength;
	// Holding the client's lock from send through receive keeps this request and its reply paired
	// against other code that locks the same client.
	synchronized(dbc)
	{
	    /* send MUN=1007 GET_GROUP */
	    dbc.sendMsg((short)1007, (short)0, (short)0, "", (olength = 4) );

	    /* second message field = GroupID */
	    dbc.sendInt(GroupID );

	    dbc.receiveMsg(this); // this forces NetServer to call user-written read() callback

	}
    }

    /**
     * The network round trip runs inside the constructor, so a failed exchange surfaces here as
     * SQLException.
     */
    public GroupDesc(DBClient dbclnt, int grID )  	throws SQLException
    {
	dbc = dbclnt;
	GroupID = grID;
	Create();
    }
    /**
     * Same as the constructor above, but takes the client from the connection's dbclnt field.
     */
    public GroupDesc(DBConnect dbconn, int grID )  	throws SQLException
    {
	dbc = dbconn.dbclnt;
	GroupID = grID;
	Create();
    }

    /* Implementation of DBClientReader callback from DBClient.receiveMsg() */
    public int read(short aKind, DataInputStream dataInputStream, int sz) throws SQLException{
      // The reply is consumed strictly in sequence: status, name, description, four counts, then
      // each list's items in the order of the counts. Moving any read shifts every field after it.
      // Progress is echoed to standard output.
      DBClient dbc = this.dbc;

      System.out.println("Read GroupStatus ..."); System.out.flush();
      GroupStatus = dbc.readShort();
      System.out.println("GroupStatus = " + GroupStatus);

      System.out.println("Read GroupName ..."); System.out.flush();
      GroupName = dbc.readVarChar();
      System.out.println("GroupName   = \"" + GroupName + "\"");

      System.out.flush();
      GroupDescr= dbc.readVarChar();
      System.out.println("GroupDescr  = \"" + GroupDescr + "\"");
      System.out.flush();

      // Grantee and grantor counts arrive as shorts, but user and table counts as ints. For
      // example, counts of 2, 1, 3, 0 give arrays of lengths 2, 1, 3 and 0, so an empty list is a
      // zero-length array, not null.
      GroupGrantiesCount = dbc.readShort();
      GroupGrantorsCount = dbc.readShort();
      GroupUsersCount    = dbc.readInt();
      GroupTablesCount   = dbc.readInt();

      // A negative count would make these allocations throw NegativeArraySizeException.
      GroupGrantiesList = new DelegateGroupDesc[GroupGrantiesCount];
      GroupGrantorsList = new DelegateGroupDesc[GroupGrantorsCount];
      GroupUsersList    = new GroupUserDesc[GroupUsersCount];
      GroupTablesList   = new GroupTableDesc[GroupTablesCount];

      for(int i = 0; i < GroupGrantiesCount; i++ ) {
	System.out.println("Read Grantee ["+ i +"] of " + GroupGrantiesCount ); System.out.flush();
	GroupGrantiesList[i] = new DelegateGroupDesc();
	GroupGrantiesList[i].read(dbc);
      }

      for(int i = 0; i < GroupGrantorsCount; i++ ) {
	System.out.println("Read Grantor ["+ i +"] of " + GroupGrantorsCount ); System.out.flush();
	GroupGrantorsList[i] = new DelegateGroupDesc();
	GroupGrantorsList[i].read(dbc);
      }

      for(int i = 0; i < GroupUsersCount; i++ ) {
	System.out.println("Read User ["+ i +"] of " + GroupUsersCount ); System.out.flush();
	GroupUsersList[i] = new GroupUserDesc();
	GroupUsersList[i].read(dbc);
      }

      for(int i = 0; i < GroupTablesCount; i++ ) {
	System.out.println("Read Table ["+ i +"] of " + GroupTablesCount ); System.out.flush();
	GroupTablesList[i] = new GroupTableDesc();
	GroupTablesList[i].read(dbc);
      }


      // This is the client's status as it stands after the last item was read.
      return dbc.statusOper;
    }


    /**
     * Prints the header fields, but only an index line for each list entry, not the entries'
     * contents.
     */
    public void dump() {
	System.out.println("GroupID     = " + GroupID );
	System.out.println("GroupName   = \"" + GroupName + "\"");
	System.out.println("GroupStatus = " + GroupStatus);

	System.out.println("GroupDescr  = \"" + GroupDescr + "\"");
	System.out.println("GroupGrantorsCount =  " + GroupGrantorsCount);
	System.out.println("GroupGrantiesCount =  " + GroupGrantiesCount);
	System.out.println("GroupUsersCount    =  " + GroupUsersCount);
	System.out.println("GroupTablesCount   =  " + GroupTablesCount);

	for(int i = 0; i < GroupGrantiesCount; i++ ) {
	  System.out.println("Dump Grantee [" + i + "] of" + GroupGrantiesCount);
	}
	for(int i = 0; i < GroupGrantorsCount; i++ ) {
	  System.out.println("Dump Grantor [" + i +"] of" + GroupGrantorsCount);
	}
	for(int i = 0; i < GroupUsersCount; i++ ) {
	  System.out.println("Dump User [" + i +"] of" + GroupUsersCount);
	}
	for(int i = 0; i < GroupTablesCount; i++ ) {
	  System.out.println("Dump Table [" + i +"] of" + GroupTablesCount);
	}
    }
}
