/*
 * Presents the server's replication rules as a six-column table and turns edits into replication
 * statements. refresh reruns a fixed query and rebuilds the wrapped model, and each successful
 * change calls it again so the table shows the server's state. Only Enable is editable until
 * setInsertExist(true) turns on insert mode, in which a new row is checked and run as CREATE
 * REPLICATION RULE. Toggling Enable runs ALTER REPLICATION RULE and deleting a row runs DROP
 * REPLICATION RULE; SQL errors go to SqlUtils.handleException instead of being thrown.
 */
package DradeLio.world.replication;

import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.LinterTableModel;
import DradeLio.sql.SqlUtils;
import DradeLio.util.MutableTableModel;
import DradeLio.util.TableMap;
import DradeLio.util.TableSorterEx;

import java.awt.Component;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

import jdbc.LinJdbc.ResultSetEx;

/*
 JTable w/o primary key
 */

public class ReplicationTableModel extends TableMap implements MutableTableModel 
{
    private static final boolean m_debug = false;

    protected DradeLioConnection m_connect; // соединение

    protected Explorer m_expl; // проводник

    protected Statement m_stmt;

    protected ResultSetEx m_rs;

    protected Component m_parent;

    /**
     * Insert mode: when true every cell is editable and insertAt(Vector) really creates a rule; a
     * successful insert turns it off.
     */
    protected boolean m_isInsertExist = false;

    protected ReplicationNode m_node;

    protected LinterTableModel m_linModel;
    /**
     * These column indices must follow the order of the select list in m_query, and they also
     * index the row Vector given to insertAt.
     */
    protected static final int ENABLE_COLUMN = 0;
    protected static final int NAME_COLUMN = 1;
    protected static final int REPL_TABLE_COLUMN = 2;
    protected static final int SERVER_COLUMN = 3;
    protected static final int USER_PASSWORD_COLUMN = 4;
    protected static final int TEABLE_COLUMN = 5;
    
    /**
     * \042 is an octal escape for a double quote, so each column gets a quoted header. The third
     * column is built on the server as a quoted owner.table string, which getReplication then uses
     * as it stands.
     */
    String m_query =
            "Select STATE as \042Enable\042 ," +
            "REPL_NAME as \042Name\042, " +
            "'\042' || $$$S34 || '\042.\042' || $$$S13 || '\042' as \042Table for replication\042, " +
            "SERVER_NAME as \042Server\042," +
            "DST_OWNER||'/'||DST_PWD as \042User/Password\042," +
            "DST_TABLE as \042Table\042 " +
            "From SYSTEM.$$$SYSRL, SYSTEM.$$$USR, " +
            "SYSTEM.$$$REPL,SYSTEM.SERVERS " +
            "Where $$$S12 = $$$S31 and $$$S32 = 0 and $$$S11 <> 0 " +
            "and GetByte($$$s14,6)=0 and SRC_ID=$$$S11 and DST_SERVER=SERVER_ID";

    /**
     * Holds the Class object for Boolean, filled on first use by getColumnClass through class$.
     */
    static Class class$java$lang$Boolean;

    //! Конструктор
    public ReplicationTableModel(Explorer expl, DradeLioConnection conn,
            ReplicationNode node, Component parent) throws SQLException 
    {
        m_expl = expl;
        m_node = node;
        m_connect = conn;
        m_parent = parent;
        // The model is loaded during construction, and a failing query passes its SQLException to
        // the caller.
        refresh();
    }
    
    public void refresh() throws SQLException 
    {
        // Closes the previous query's statement and result set before running a new one; both are
        // null on the first call.
        if (m_stmt != null) 
            m_stmt.close();
        if (m_rs != null) 
            ((ResultSet)m_rs).close();
        m_stmt = m_connect.createStatement();
        m_rs = (ResultSetEx)m_stmt.executeQuery(m_query);
        m_linModel= new LinterTableModel(m_rs, 32);
        super.setModel(m_linModel);
        
        // The parent table is told that its whole model changed only when that model is a
        // TableMap; any other parent gets no event from here.
        if (m_parent != null && m_parent instanceof JTable) 
        {
            JTable table = (JTable)m_parent;
            if (table.getModel() instanceof TableMap) 
            {
                TableMap tableMap = (TableMap)table.getModel();
                tableMap.tableChanged(new TableModelEvent(tableMap));
            }
        }
    }

    public boolean isCellEditable(int row, int col) 
    {
        // Outside insert mode only column 0 (Enable) can be edited; in insert mode every column
        // can.
        if (!m_isInsertExist && col != 0) 
           return false;
        return true;
    }


    public Class getColumnClass(int column) 
    {
      
       // Reporting Boolean for column 0 lets JTable draw and edit it as a check box.
       if (column == ENABLE_COLUMN) 
        {
            if (class$java$lang$Boolean != null)
                return class$java$lang$Boolean;
            else
                return class$java$lang$Boolean = 
                        class$("java.lang.Boolean");
        }
       return super.getColumnClass(column);
    }

    public Object getValueAt(int row, int column) 
    {
        Object value = super.getValueAt(row, column);
        if (column == ENABLE_COLUMN) 
        {
            if (value == null) 
                return Boolean.FALSE;

         // The server value is a byte array whose first byte decides the flag: {1} gives TRUE and
         // {0} gives FALSE. A null value counts as FALSE.
         if (((byte[])value)[0] != 0)
                return Boolean.TRUE;
            else
                return Boolean.FALSE;
        } 
        else 
             return value;
    }

    public void setValueAt(Object value, int row, int column) 
    {
        // Only the Enable column is written; values for other columns are ignored here.
        if (column == ENABLE_COLUMN) 
        {
          Object tmp = getValueAt(row, column);
            if (value == null && tmp == null)//nothing changes
                return;
            // Equal old and new flags send nothing to the server.
            if (value != null && tmp != null && value.equals(tmp))//nothing changes
                return;
            String replName = (String)getValueAt(row, ReplicationTableModel.NAME_COLUMN);
            Boolean flag = (Boolean)value;
            // Example: turning on rule R1 runs ALTER REPLICATION RULE "R1" ENABLE and then reloads
            // the model. On failure the error is shown and no reload happens.
            String query = changeReplication(replName, flag);
            try 
            {
                //change the flag
                SqlUtils.executeQuery(m_connect, query);
                refresh();
            } 
            catch (SQLException ex) 
            {
                SqlUtils.handleException(m_expl, ex);
            }
        }
    }

    // Вставка пустой записи не поддерживается
    public boolean insertAt(int row) 
    {
        // Always refuses, so a blank row cannot be added through this entry point.
        return false;
    }

    public boolean insertAt(Vector data) 
    {
        // Outside insert mode the call succeeds without touching the server.
        if (!m_isInsertExist)
            // cancel inserting
            return true;

        String insertQuery = getReplication(data);
        
        //if data are incorrect
        if (insertQuery == null)
            return false;

        try 
        {
            // insert query
            SqlUtils.executeQuery(m_connect, insertQuery);
            //default sorting
            if (m_parent != null && m_parent instanceof JTable) 
            {
                JTable table = (JTable)m_parent;
                if (table.getModel() instanceof TableSorterEx) 
                {
                    TableSorterEx sorter = (TableSorterEx)table.getModel();
                    // The sorter flag is set before refresh, so it is already on when refresh
                    // notifies the table model.
                    sorter.setSortingInTableChanged(true);
                }
            }
            // Insert mode is cleared before refresh, so the reloaded rows are read-only again
            // except for Enable.
            setInsertExist(false);
            refresh();
        } 
        catch (SQLException ex) 
        {
            SqlUtils.handleException(m_expl, ex);
            // On failure insert mode stays on and false is returned.
            return false;
        }
        return true;
    }
    //!Delete row from table
    public boolean deleteAt(int row) 
    {
        // name of the replication
        String replName = (String)getValueAt(row, NAME_COLUMN);

        // The name is double-quoted: a row named R1 gives DROP REPLICATION RULE "R1".
        String deleteQuery =
            new StringBuffer("DROP REPLICATION RULE ").append("\042").append(
                replName).append("\042").toString();

        try 
        {
            SqlUtils.executeQuery(m_connect, deleteQuery);
            refresh();
        } 
        catch (SQLException ex) 
        {
            SqlUtils.handleException(m_expl, ex);
            return false;
        }
        return true;
    }
    //!Get default new value for that column
    public Object getInsertEmptyValueAt(int column) 
    {
        // New rows start enabled; every other column starts empty.
        if (column == ENABLE_COLUMN) //enable column
        {
            //enable by default
            return Boolean.TRUE;
        } else 
            return null;
    }
    public void setInsertExist(boolean val) 
    {
        m_isInsertExist = val;
    }
    //!String for inserting query
    String getReplication(Vector data) 
    {
        // del is a double quote and pass (char 39) is a single quote. Names are double-quoted and
        // the password is single-quoted.
        char del = '\042';
        char pass = 39; //'
        boolean isBad = false;
        String problem = new String();
        String result = new String();
        
        result = "CREATE REPLICATION RULE";
         
        // Checks run in the order name, source table, target table, server, user. The first null
        // or empty value sets isBad, later checks are skipped, and only that first problem is
        // reported.
        if (data.elementAt(NAME_COLUMN) != null && 
        !data.elementAt(NAME_COLUMN).equals("")) 
        {
            result =
                    new StringBuffer().append(result).append(" ").append(del).
                    append(data.elementAt(NAME_COLUMN).toString()).append(del).
                    toString();
        } 
        else 
        {
            problem = "A replication name required.";
            isBad = true;
        }

        if (isBad == false && data.elementAt(REPL_TABLE_COLUMN) != null && 
        !data.elementAt(REPL_TABLE_COLUMN).equals("")) 
        {
            // The source table is appended with no added quotes, because the value is expected in
            // the "OWNER"."TABLE" form the query produces.
            result =
                    new StringBuffer().append(result).append(" FOR ").append(data.
                    elementAt(REPL_TABLE_COLUMN).toString()).toString();

        } else if (isBad == false)

        {
            problem = "A table for replication required.";
            isBad = true;
        }

        if (isBad == false && data.elementAt(TEABLE_COLUMN) != null && 
        !data.elementAt(TEABLE_COLUMN).equals("")) 
        {
            // The clause order differs from the column order: the TO target table comes before ON
            // NODE server.
            result =
                    new StringBuffer().append(result).append(" TO ").append(del).
                    append(data.elementAt(TEABLE_COLUMN).toString()).append(del).
                    toString();
        } else if (isBad == false)

        {
            problem = "A table name required.";
            isBad = true;
        }

        if (isBad == false && data.elementAt(SERVER_COLUMN) != null && 
        !data.elementAt(SERVER_COLUMN).equals("")) 
        {
            result =
                    new StringBuffer().append(result).append(" ON NODE ").append(
                    del).append(data.elementAt(SERVER_COLUMN).toString()).append(del).
                    toString();
        } else if (isBad == false)

        {
            problem = "A server name required.";
            isBad = true;
        }
        
        if (isBad == false && data.elementAt(USER_PASSWORD_COLUMN) != null && 
        !data.elementAt(USER_PASSWORD_COLUMN).equals("")) 
        {
            // Splits at the first slash: bob/p/w gives user bob and password p/w. With no slash
            // the whole value is the user name and the password is empty.
            int idx = ((String)data.elementAt(USER_PASSWORD_COLUMN)).indexOf("/");
            String userName = null;
            String userPwd = null;

            if (idx < 0) 
            {
                userName = (String)data.elementAt(USER_PASSWORD_COLUMN);
                userPwd = "";
            } 
            else 
            {
                userName = 
                        ((String)data.elementAt(USER_PASSWORD_COLUMN)).substring(0, 
                        idx);
                userPwd = 
                        ((String)data.elementAt(USER_PASSWORD_COLUMN)).substring(idx 
                        + 1);
            }
            result =
                    new StringBuffer().append(result).
                    append(" USER ").append(del).append(
                    userName).append(del).append(" PASSWORD ").append(pass).append(
                    userPwd).append(pass).toString();
        } else if (isBad == false)
        {
            problem = "A user name required.";
            isBad = true;
        }

        // Full example: name R1, source "U"."T", target DST, server S1, user bob/pw, enabled. It
        // gives CREATE REPLICATION RULE "R1" FOR "U"."T" TO "DST" ON NODE "S1" USER "bob" PASSWORD
        // 'pw' ENABLE with a trailing space. A null Enable value gives DISABLE.
        result = new StringBuffer().append(result).append(
            (data.elementAt(ENABLE_COLUMN) != null && ((Boolean)data.elementAt(ENABLE_COLUMN)).
            booleanValue()) ? " ENABLE " : " DISABLE ").toString();

        if (isBad) 
        {
            // The first problem is shown in an information dialog owned by the explorer, and the
            // null return tells insertAt to stop.
            JOptionPane.showMessageDialog(m_expl, problem, 
                "Linter Administrator", JOptionPane.INFORMATION_MESSAGE);
            return null;
        }
        return result;
    }

    String changeReplication(String replName, Boolean flag) 
    {
            
        // start query
        String result = new StringBuffer().append("ALTER REPLICATION RULE").toString();

        result =
                new StringBuffer().append(result).append(" ").append(
                '\042').append(replName).append('\042').toString();

        // A null flag is treated as DISABLE, so ALTER REPLICATION RULE "R1" DISABLE is built.
        result = new StringBuffer().append(result).append(
            (flag != null && flag.booleanValue()) ? " ENABLE " : " DISABLE ").
                toString();
        return result;
    }

    static Class class$(String s) 
    {
        try 
        {
            // A failed lookup is rethrown as NoClassDefFoundError, an unchecked error.
            return Class.forName(s);
        } 
        catch (ClassNotFoundException classnotfoundexception) 
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
