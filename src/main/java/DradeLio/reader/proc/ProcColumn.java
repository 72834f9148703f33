/*
 * Describes one procedure argument or return column, read from a DBClient stream as a short id, a
 * variable-length name, five shorts and a fixed 256-byte default value.
 */
package DradeLio.reader.proc;

import java.sql.SQLException;

import jdbc.LinJdbc.DBClient;

public class ProcColumn {

    public short ArgID;
    public String ProcColumnName = "";
    public short ProcColumnModif;
    public short ProcColumnType;
    public short ProcColumnPrecision;
    public short ProcColumnScale;
    public short ProcColumnLength;
    public byte[] ProcDefValue;

    public ProcColumn() {
    }

    /**
     * Reads the fields in wire order and returns statusOper; with debug set, it prints the id,
     * name and type as it goes.
     */
    public int read(DBClient dbc) throws SQLException {
        if(debug) System.out.println("Entering ProcColumn.reader");
        if(debug) System.out.flush();

ArgID = dbc.readShort();
if(debug) System.out.println("ArgID    = " + ArgID);
if(debug) System.out.flush();
        ProcColumnName = dbc.readVarChar();
if(debug) System.out.println("ProcColumnName    = \"" + ProcColumnName + "\"");
        ProcColumnModif = dbc.readShort();
        ProcColumnType = dbc.readShort();
if(debug) System.out.println("ProcColumnType    = " + ProcColumnType);
if(debug) System.out.flush();
        ProcColumnPrecision = dbc.readShort();
        ProcColumnScale = dbc.readShort();
        ProcColumnLength = dbc.readShort();
        // Always consumes 256 bytes, whatever the column's declared length is.
        ProcDefValue = dbc.readRow(256);

        return dbc.statusOper;
    }

    public void dump() {
    }
    private static final boolean debug = true;
}
