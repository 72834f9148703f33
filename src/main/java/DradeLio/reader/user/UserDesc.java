/*
 * Fetches one user's description by name. Both constructors store the client and the name, then
 * call Create, which sends a USER_DESC_INIT request and waits in receiveMsg with this object as
 * the reader. read decodes category, access levels, group, a schedule row, start and end
 * timestamps and a role list, and each role reads itself from the same client. While dbc_debug is
 * set, each step prints progress to standard output.
 */
package DradeLio.reader.user;

import java.io.DataInputStream;
import java.sql.SQLException;
import java.sql.Timestamp;

import jdbc.LinJdbc.DBClient;
import jdbc.LinJdbc.DBClientReader;
import jdbc.LinJdbc.DBConnect;

public class UserDesc implements DBClientReader {

	private DBClient dbc;
	
	private boolean dbc_debug = true;	// print system debug messages from private methods of UserDesc
	
	
    public String UserName 	= "";   
    public short Category;
    public byte RAL;
    public byte WAL;

    public int RoleCount;
    public Role[] RoleList;

    public short Group;
    /**
     * Kept as raw bytes; read does not interpret them.
     */
    public byte[] Shedule;
    /**
     * Start and End may be null; the debug output shows null as unlimited and dump shows it as
     * undefined.
     */
    public Timestamp Start;
    public Timestamp End;

    /* methods **************************/

    public UserDesc() {}

    private void Create()			throws SQLException
    {
	if (dbc_debug)	System.out.println("UserName = \"" + UserName + "\"");

	// The body is a 2-byte length prefix plus the name, counted in chars. For example, "abcde"
	// gives 2 + 5 = 7.
	int olength = 2 + UserName.length(); // +2 for UserName.length only	

	// Holding the client's lock from send through receive keeps this request paired with its
	// reply.
	synchronized(dbc)
	{
	    /* send MUN=1003 USER_DESC_INIT */
	    dbc.sendMsg((short)1003, (short)0, (short)0, "", olength );

	    /* second message field = length of UserName (2) and UserName */
	    dbc.sendShort( (short) UserName.length() );	
	    // Sent after its length prefix, matching the two parts counted in olength.
	    dbc.sendStr( UserName );

	    dbc.receiveMsg(this); // this forces NetServer to call user-written read() callback

	}

    }
    /**
     * Any failure of the exchange surfaces from the constructor as SQLException.
     */
    public UserDesc(DBClient dbclnt, String UserName) throws SQLException {
        this.dbc = dbclnt;
        this.UserName = UserName;
        Create();
    }

    public UserDesc(DBConnect dbconn, String UserName) throws SQLException {
        this.dbc = dbconn.dbclnt;
        this.UserName = UserName;
        Create();
    }

    
    /* Implementation of DBClientReader callback from DBClient.receiveMsg() */

    public int read(short aKind, DataInputStream dataInputStream, int sz) throws SQLException {
      // Wire order is fixed: three single-byte fields, a short group, the schedule row, two
      // timestamps, a short role count, then that many roles.
      DBClient dbc = this.dbc;

	// Category is stored in a short but read with readByte.
	Category = dbc.readByte();
if (dbc_debug) 	{System.out.println("Category =" +Category); System.out.flush();}

	RAL = dbc.readByte();
if (dbc_debug) 	{System.out.println("RAL =" +RAL); System.out.flush();}


	WAL = dbc.readByte();
if (dbc_debug) 	{System.out.println("WAL =" +WAL); System.out.flush();}


	Group = dbc.readShort();
if (dbc_debug) 	{System.out.println("Group =" +Group); System.out.flush();}


if (dbc_debug) 	{System.out.println("read Shedule"); System.out.flush();}
	Shedule = dbc.readRow(42); // schedule is a fixed 42-byte row

if (dbc_debug) 	{System.out.println("read Start"); System.out.flush();}
	Start = dbc.readTimestamp();
// Computed even when debug output is off.
String StartStr =  (Start  != null) ? Start.toString()   : "unlimited";
if (dbc_debug) 	{System.out.println("Start_Timestamp_str = \"" + StartStr + "\"   "  + StartStr.length() + " chars"); System.out.flush();}

if (dbc_debug) 	{System.out.println("read End"); System.out.flush();}
 	End = dbc.readTimestamp();
String EndStr = (End    != null) ? End.toString()    : "unlimited";
if (dbc_debug) 	{System.out.println("End_Timestamp_str = \"" + EndStr + "\"   "+ EndStr.length() + " chars"); System.out.flush(); }


	// A count of 0 yields an empty array, not null; a negative count would throw
	// NegativeArraySizeException on the next line.
	RoleCount = dbc.readShort();
if (dbc_debug) 	{System.out.println("RoleCount      = " + RoleCount); System.out.flush(); }
	RoleList = new Role[RoleCount];

	for( int i = 0; i < RoleCount; i++ )
	{
if (dbc_debug) 	{System.out.println("read i Role "+ i +" of " + RoleCount ); System.out.flush();}
	    RoleList[i] = new Role();
	    RoleList[i].read(dbc);
	}

	// This is the client's status after the last role was read.
	return dbc.statusOper;
    }

    /**
     * Prints the header fields, but only an index line for each role; UserName and Shedule are not
     * printed.
     */
    public void dump() {

    System.out.println("Category =" +Category); 
    System.out.println("RAL      =" +RAL); 
    System.out.println("WAL      =" +WAL); 
    System.out.println("Group    =" +Group); 
    if (Start == null)
    System.out.println("Start    =undefined"); 
    else
    System.out.println("Start    =" + Start.toString()); 
    if (End == null)
    System.out.println("End    =undefined"); 
    else
    System.out.println("End      =" + End.toString()); 
    System.out.println("RoleCount      = " + RoleCount); 
	
	for( int i = 0; i < RoleCount; i++ )
	{
	    System.out.println("dump i Role "+ i +" of " + RoleCount ); 
	}
    }
}
