/*
 * Sortable table model over one query that lists synonyms, uniting public ones (isPublic 1) and
 * owned ones (isPublic 0) into five columns: isPublic, Owner, Name, Table owner and Table name.
 * refresh runs the query again and installs a new LinterTableModel; delete drops a row's synonym
 * and then calls refresh. getValueAt and getColumnClass present column 0 as Boolean, which
 * isSynonymPublic and the JTable rely on.
 */
package DradeLio.world.synonyms;

import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.LinterTableModel;
import DradeLio.util.TableMap;
import DradeLio.util.TableSorterEx;

import java.awt.Component;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

import jdbc.LinJdbc.ResultSetEx;

public class SynonymTableModel extends TableSorterEx
{
    private static final boolean m_debug = false;

    protected DradeLioConnection    m_connect;
    protected PreparedStatement   m_pstmt;
    protected ResultSetEx                 m_rs;
    protected LinterTableModel     m_linModel;

    /**
     * Indexes into the query's five columns; column 1, Owner, has no constant and delete reads it
     * by index.
     */
    public static final int     colSynonymPublic = 0;
    public static final int     colSynonymName = 2;
    public static final int     colTableOwner = 3;
    public static final int     colTableName = 4;

    protected Component           m_parent;

    /**
     * Both halves of the UNION must keep the same five columns in the same order, since the column
     * constants index them; public rows get an empty cast Owner.
     */
    protected  String  m_query  =  
    " Select"  +
    " /* public synonyms */"  +
    " cast(1) as smallint      as \"isPublic\",\t/* 1) */" +
    " cast '' as  char(LINTER_NAME_LENGTH)   "  +
    "\tas \"Owner\",\t    /* 2) */"  +
    " R2.$$$S13   \t\t   \tas \"Name\",\t    /* 3) */"  +
    " cast (RTrim(U2.$$$S34)) as char(LINTER_NAME_LENGTH) as \"Table owner\", /* 4) */"  +
    " cast (RTrim(GetStr(R2.$$$S14,30,LINTER_NAME_LENGTH))) as char(LINTER_NAME_LENGTH) as \"Table name\" "  +
    " /*5) */"  +
    " From"  +
    "  (SYSTEM.$$$SYSRL R1 join SYSTEM.$$$USR U1  on"  +
    " \t  R1.$$$S12 = U1.$$$S31 and U1.$$$S32=0 and R1.$$$S11 <> 0 )"  +
    " join"  +
    " (SYSTEM.$$$SYSRL R2 join  SYSTEM.$$$USR U2 on"  +
    "\tGetByte($$$S14,6) = 2 and $$$S12 = -1 and /* public synonym*/"  +
    "      U2.$$$S31 = GetLong(R2.$$$S14,26) and U2.$$$S32 = 0 )"  +
    " on"  +
    "\tR1.$$$S13=GetStr(R2.$$$S14,30,LINTER_NAME_LENGTH) /*TblName*/ and"  +
    "  \tR1.$$$S12 = GetLong(R2.$$$S14,26) /*OwnerID*/"  +
    " Union"  +
    "  Select /* synonyms */"  +
    "  \tcast(0) as smallint \t    as \"isPublic\",\t/* 1) */"  +
    " U2.$$$S34\t\t        as \"Owner\",\t    /* 2) */"  +
    "  \tR2.$$$S13\t\t\t    as \"Name\",\t    /* 3) */"  +
    "      cast (RTrim(U1.$$$S34)) as char(LINTER_NAME_LENGTH) as \"Table owner\", /* 4) */"  +
    "      cast (RTrim(GetStr(R2.$$$S14,30,LINTER_NAME_LENGTH))) as char(LINTER_NAME_LENGTH)    as \"Table name\" " +
    " /*5)*/"  +
    " From"  +
    " (SYSTEM.$$$SYSRL R1 join SYSTEM.$$$USR U1"  +
    "\t on"  +
    "\tR1.$$$S12 = U1.$$$S31 and U1.$$$S32=0 and R1.$$$S11 <> 0 )"  +
    " join"  +
    " (SYSTEM.$$$SYSRL R2 join SYSTEM.$$$USR U2"  +
    "\ton"  +
    "  R2.$$$S12 = U2.$$$S31 and U2.$$$S32=0 and R2.$$$S11 <> 0"  +
    " and"  +
    "\t\tGetByte(R2.$$$S14,6) = 2 /* synonym */ )"  +
    " on"  +
    "\tR1.$$$S13=GetStr(R2.$$$S14,30,LINTER_NAME_LENGTH) /*TblName*/ and"  +
    "  \tR1.$$$S12 = GetLong(R2.$$$S14,26) /*OwnerID*/";


    public SynonymTableModel (Component parent,  DradeLioConnection connect) throws SQLException
    {
	m_parent      = parent;
        m_connect     = connect;
        refresh ();
    }

    /**
     * Reads column 2 of the given row and returns it as a new String.
     */
    public String     getSynonymName(int row)
    {
        String synomName = new String((String)getValueAt(row, colSynonymName));
        return synomName;
    }

    public boolean  isSynonymPublic(int row)
    {
        // Works because the getValueAt override turns column 0 into a Boolean.
        boolean isPublic = ((Boolean)getValueAt(row, colSynonymPublic)).booleanValue();
        return isPublic;
    }

    protected void refresh() throws SQLException
    {
	// The previous statement and result set are closed before new ones are opened, so each refresh
	// holds just one of each.
	if (m_pstmt != null)
		m_pstmt.close();

	if (m_rs != null)
		((ResultSet)m_rs).close();

        m_pstmt = m_connect.prepareStatement(m_query);
        m_rs = (ResultSetEx)m_pstmt.executeQuery();
        m_linModel = new LinterTableModel (m_rs, 32);
        setModel(m_linModel);

        // When the parent is a JTable whose model is a TableMap, that model is told all data
        // changed so the view redraws.
        if (m_parent != null && m_parent instanceof JTable)
        {
	    JTable table = (JTable) m_parent;
        if (table.getModel() instanceof TableMap)
	    {
	    TableMap model = (TableMap)table.getModel();
		model.tableChanged(
		    new TableModelEvent(model));
	    }
        }

    }

  /* Drop the synonym shown in the given row */
    public int delete(int row) throws Exception
    {
        int res = 0;

        String synomName = getSynonymName(row);
        // Example: private synonym v1 of owner U1 gives DROP  SYNONYM "U1"."v1" ; and a public v1
        // gives DROP public SYNONYM "v1" ; with no owner.
        String public_clause = (isSynonymPublic(row))? "public" : "";
        String owner_clause = (isSynonymPublic(row))? "" :
                    "\"" + ((String)getValueAt(row, 1)).trim() + "\".";


/*      
 *	DROP SYNONYM table_name;
 * 	DROP PUBLIC SYNONYM table_name;
 */

      String sql =  "DROP " + public_clause +  " SYNONYM "  + owner_clause +
                    "\"" + synomName + "\""  + " ;";

        try {
            Statement stmt = m_connect.createStatement();
            res = stmt.executeUpdate(sql);
	    stmt.close();
        }
        catch (Exception e){
            throw e;
        }

    /* Refetch table after delete operation */
	refresh ();
	return res;
    }

    public Object getValueAt(int row, int col)
    {
	// Stored as a number; any value above 0 becomes true, e.g. 1 is true and 0 is false.
	if (col == colSynonymPublic) 
		return new Boolean(((Number)super.getValueAt(row,col)).intValue() > 0 ); 

	return super.getValueAt(row,col);
    }

    public Class getColumnClass(int col)
    {
	// Reporting Boolean lets a JTable render column 0 with its default check box.
	if (col == colSynonymPublic)	
		return (new Boolean(true)).getClass();

	return super.getColumnClass(col) ;
    }

}
