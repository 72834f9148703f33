/*
 * Holds one error record of a batch reply, filled by read from a DBClient and printed by dump.
 */
package DradeLio.reader.batch;

import java.sql.SQLException;

import jdbc.LinJdbc.DBClient;

public class BatchError {
    public int QueryIndex,LinCode,ApiCode,SysCode;
    public String ErrorMessage="";
    /**
     * Reads in a fixed order: a short index, then ApiCode, LinCode and SysCode, then a string.
     * ApiCode comes before LinCode despite the declaration order, and swapping reads would put
     * values in the wrong fields.
     */
    public int read(DBClient dbc) throws SQLException{
	QueryIndex=dbc.readShort();
	System.out.println("QueryIndex  = "+QueryIndex );
	ApiCode=dbc.readInt();
	System.out.println("ApiCode     = "+ApiCode );
	LinCode=dbc.readInt();
	System.out.println("LinCode     = "+LinCode );
	SysCode=dbc.readInt();
	System.out.println("SysCode     = "+SysCode );
	ErrorMessage=dbc.readVarChar();
	System.out.println("ErrorMessage = \""+ErrorMessage+"\"" );
	return dbc.statusOper;
    }

    public void dump(){
	System.out.println("QueryIndex  = "+QueryIndex );
	System.out.println("ApiCode     = "+ApiCode );
	System.out.println("LinCode     = "+LinCode );
	System.out.println("SysCode     = "+SysCode );
	System.out.println("ErrorMessage= \""+ErrorMessage+"\"" );
	System.out.flush();
    }
};
