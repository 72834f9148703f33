/*
 * Fetches a stored procedure's description from the server. A constructor records owner and name,
 * then Create sends request 1006 with both strings, and receiveMsg calls back into read. read
 * parses the body text and the argument and return column lists, handing each entry to
 * ProcColumn.read on the same client.
 */
package DradeLio.reader.proc;

import java.io.DataInputStream;
import java.sql.SQLException;

import jdbc.LinJdbc.DBClient;
import jdbc.LinJdbc.DBClientReader;
import jdbc.LinJdbc.DBConnect;

public class ProcDesc implements DBClientReader {

    private DBClient dbc;

    private void Create() throws SQLException
    {
        // Each string costs a 2-byte length plus its characters, so owner "ab" and name "p1" give
        // 2+2+2+2 = 8; bsize must match what is sent after sendMsg.
        int bsize = 2 + ProcOwner.length() + 2 + ProcName.length();

        // The request and its reply stay under the client's lock, so another thread's messages
        // cannot interleave with them.
        synchronized(dbc) 
        {
            dbc.sendMsg((short) 1006, (short) 0, (short) 0, "", bsize);
            dbc.sendShort((short) ProcOwner.length());
            dbc.sendStr(ProcOwner);
            dbc.sendShort((short) ProcName.length());
            dbc.sendStr(ProcName);

            dbc.receiveMsg(this);
        }
    }

    public ProcDesc() {
    }

    public ProcDesc(DBClient d, String o, String p) throws SQLException {
        dbc = d;
        ProcOwner = o;
        ProcName = p;
        Create();
    }

    public ProcDesc(DBConnect dbcon, String o, String p) throws SQLException {
        dbc = dbcon.dbclnt;
        ProcOwner = o;
        ProcName = p;
        Create();
    }

    /**
     * The reply order is body text, argument count and entries, then return count and entries; a
     * zero count leaves an empty array. The stream and size arguments are not used.
     */
    public int read(short MType, DataInputStream eldis, int elmsgsize) throws SQLException {
        if(debug) System.out.println("Entering ProcDesc.read  = ");
        if(debug) System.out.flush();

if(debug) System.out.println("Recv ProcBody = ");
if(debug) System.out.flush();
        ProcBody = dbc.readLongVarChar();
if(debug) System.out.println("ProcBody = \"" + ProcBody + "\"");
if(debug) System.out.flush();

        ProcArgCount = dbc.readShort();
if(debug) System.out.println("ProcArgCount =" + ProcArgCount);
if(debug) System.out.flush();
        ProcArg = new ProcColumn[ProcArgCount];

        for (int i = 0; i < ProcArgCount; i++)
        {
if(debug) System.out.println("Read ProcArg[" + i + "] of" + ProcArgCount);
if(debug) System.out.flush();
            ProcArg[i] = new ProcColumn();
            // Each ProcColumn reads its own fixed layout from dbc, so the stream stays aligned
            // only if that layout matches the reply.
            ProcArg[i].read(dbc);
        }

        ProcRetCount = dbc.readShort();
if(debug) System.out.println("ProcRetCount =" + ProcRetCount);
if(debug) System.out.flush();
        ProcRet = new ProcColumn[ProcRetCount];
        for (int i = 0; i < ProcRetCount; i++)
        {
if(debug) System.out.println("Read ProcRet[" + i + "] of" + ProcRetCount);
if(debug) System.out.flush();
            ProcRet[i] = new ProcColumn();
            ProcRet[i].read(dbc);
        }

        return dbc.statusOper;
    }

    public void dump()
    {
        System.out.println("ProcOwner    = \"" + ProcOwner + "\"");
        System.out.println("ProcName     = \"" + ProcName + "\"");
        System.out.println("ProcBody     = \"" + ProcBody + "\"");
        System.out.println("ProcArgCount =   " + ProcArgCount);
        System.out.println("ProcRetCount =   " + ProcRetCount);
    }
    public String ProcOwner = "";
    public String ProcName = "";
    // body & args & ret
    public int ProcArgCount, ProcRetCount;
    public ProcColumn[] ProcArg;
    public ProcColumn[] ProcRet;
    public String ProcBody = "";

    private static final boolean debug = true;
}
