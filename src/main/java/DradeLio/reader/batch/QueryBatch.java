/*
 * Gathers SQL strings with Append and sends them as one batch request of type 1004 when Execute
 * runs, then reads the reply into ErrorCount and ErrorList. QueryList is never emptied, so a later
 * Execute resends every query appended before it.
 */
package DradeLio.reader.batch;

import java.io.DataInputStream;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

import jdbc.LinJdbc.DBClient;
import jdbc.LinJdbc.DBClientReader;
import jdbc.LinJdbc.DBConnect;

public class QueryBatch implements DBClientReader{

    private static final boolean debug=false;
    public DBClient dbc;
    private Vector QueryList=new Vector();
    private boolean StopIfError=true;
    public int ErrorCount;
    public BatchError [] ErrorList;

    /**
     * Leaves dbc null, so Execute would throw NullPointerException at synchronized(dbc).
     */
    public QueryBatch(){}

    public QueryBatch(DBClient connDBC,boolean StopError) throws SQLException{
	dbc=connDBC;
	StopIfError=StopError;
    }

    public QueryBatch(DBConnect connDB,boolean StopError) throws SQLException{
	dbc=connDB.dbclnt;
	StopIfError=StopError;
    }

    public void Append(String [] Queries){
	for(int i=0,n=Queries.length;i<n;i++)QueryList.addElement(Queries[i]);
    }

    public void Append(String Query){
	QueryList.addElement(Query);
    }

    public void Execute() throws SQLException {
	// Example: "SELECT 1" and "COMMIT" give mlen (2+8)+(2+6) = 18, so the header announces 21
	// bytes.
	int mlen=0,n=QueryList.size();
	// each query is sent as a short length followed by its text
	for(Enumeration e=QueryList.elements();e.hasMoreElements();)mlen+=(2+((String)e.nextElement()).length());
	// Holding the client's lock across the send and receiveMsg keeps other blocks that lock the
	// same client from interleaving their messages with this request and its reply.
	synchronized(dbc){
	    // 3 extra bytes: StopIfError flag and query count
	    dbc.sendMsg((short)1004,(short)0,(short)0,"",mlen+3);
	    dbc.sendBoolean(StopIfError);
	    dbc.sendShort((short)n);
	    for(Enumeration e=QueryList.elements();e.hasMoreElements();){
		String s=(String)e.nextElement();
		dbc.sendShort((short)s.length());
		dbc.sendStr(s);
	    }
	    dbc.receiveMsg(this);
	}
    }

    /**
     * Parses through dbc, not the passed stream: a short count, then that many BatchError records.
     * A count of zero leaves an empty array.
     */
    public int read(short msgID,DataInputStream dis,int len)throws SQLException{

	System.out.print("Read ErrorCount  = ");
	ErrorCount=dbc.readShort();
	System.out.println(ErrorCount );
	ErrorList=new BatchError[ErrorCount];
	for(int i=0;i<ErrorCount;i++){
	    ErrorList[i]=new BatchError();
	    ErrorList[i].read(dbc);
	}
	return dbc.statusOper;
    }

    public void dump(){
	System.out.println("ErrorCount  = "+ErrorCount );
    }
};
