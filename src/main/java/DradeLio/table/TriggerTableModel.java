/*
 * Shows the triggers defined on one table as an editable grid and turns edits into trigger DDL.
 * The constructor builds a select over system catalog tables that slices each trigger's packed
 * info field at offsets derived from the driver's maximum column name length. refresh runs that
 * select, wraps the result in a LinterTableModel that becomes the sorter's data model, and tells
 * the parent JTable's model to reload. getValueAt hides the leading rowId column and turns raw
 * codes into booleans, strings and mask items. New rows are seeded by getInsertEmptyValueAt and
 * committed by insertAt as a create trigger statement, while deleteAt and state edits issue drop
 * and alter statements, each followed by a reload.
 */
package DradeLio.table;

import DradeLio.explorer.DefaultNode;
import DradeLio.reader.table.ColumnDesc;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.LinterTableModel;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.MaskItem;
import DradeLio.util.MutableTableModel;
import DradeLio.util.TableMap;
import DradeLio.util.TableSorter;

import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

import jdbc.LinJdbc.DBConnect;
import jdbc.LinJdbc.ResultSetEx;

/**
 * Trigger Table Model
 */

public class TriggerTableModel extends TableSorter
implements MutableTableModel {
	private static final boolean m_debug = false;

    /**
     *	Columns binded indexes
     */
    protected static final int OWNER_COLUMN = 0;
    protected static final int NAME_COLUMN = 1;
    protected static final int STATE_COLUMN = 2;
    protected static final int ORDER_COLUMN = 3;
    /**
     * View indexes sit one below the query's columns because rowId is hidden, so this column reads
     * the value aliased "Time" and OPERATION_COLUMN reads the value aliased "Action".
     */
    protected static final int ACTION_COLUMN = 4; // before, after, instead of 
    protected static final int OPERATION_COLUMN = 5; // ins, upd, del
    protected static final int FOR_EACH_COLUMN = 6; // row, statement
    protected static final int COLS_MASK_COLUMN = 7;
    protected static final int SYNON_OLD_RECORD_COLUMN = 8;
    protected static final int SYNON_NEW_RECORD_COLUMN = 9;
    protected static final int SYNON_OLD_TABLE_COLUMN = 10;
    protected static final int SYNON_NEW_TABLE_COLUMN = 11;
    protected static final int BODY_COLUMN = 12;

    /**
     * Incomplete on purpose: it ends after the Name column with a comma, and the constructor
     * appends the info-field extracts and then query2.
     */
    protected String query = "select PROC.rowId,"
        + "TrOwn.$$$S34 as \"Owner\","
        + "TRIG.$$$NAME as \"Name\",";

    /**
     * Tail of the select appended after the info-field columns; the per-table owner and name
     * filters are added later by makeQuery.
     */
    protected String query2 = "PROC.$$$BODY from "
        + "SYSTEM.$$$TRIG TRIG, SYSTEM.$$$USR TrOwn,"
        + "SYSTEM.$$$USR TabOwn, SYSTEM.$$$SYSRL, "
        + "SYSTEM.$$$PROC PROC "
        + "where "
        + "TrOwn.$$$S32=0 and TrOwn.$$$S31=TRIG.$$$OWNER and "
        + " TabOwn.$$$S32=0 and TabOwn.$$$S31=$$$S12 and $$$S11=$$$TAB and "
        + "PROC.$$$ID=TRIG.$$$PROC and PROC.$$$OWNER!=0";

    /**
     * Each fragment is followed by a single-quoted literal built in makeQuery.
     */
    protected String queryTableOwner = " and TabOwn.$$$S34=";
    protected String queryTableName = " and $$$S13=";

    protected DradeLioConnection m_connect; 
    protected String m_tableOwner;
    protected String m_tableName;
    protected String m_query;
    Statement m_stmt;
    ResultSetEx m_rs;
    LinterTableModel m_linterModel;

    Component m_parent;

    /**
     * -1 means no sort column; the stored value includes the row-number offset applied in refresh.
     */
    int m_orderColumn = -1;
    boolean m_isAscent = true;

    protected final static String[] ACTIONS_STRING = {"before", "after", "instead of"};
    protected final static String[] FOR_EACH_STRING = {"row", "statement"};

    /**
     * True while an appended empty row is being edited; it widens isCellEditable and makes
     * setValueAt ignore edits.
     */
    boolean m_isInsertExist = false;

    protected TriggerViewer m_viewer;

    /**
     * Body text placed after "execute" in the create statement for a new row until the user edits
     * it.
     */
    public final static String DEFAULT_BODY = "\n//FOR DEBUG\n"
        + "code\n\nend";

    public TriggerTableModel(
        TriggerViewer viewer, Component parent,
        DradeLioConnection connect,
        String tableOwner, String tableName
    ) {
        m_viewer = viewer;
        m_parent = parent;
        m_connect = connect;

        try {
            int maxColNameLen = m_connect.m_connection.getMetaData().getMaxColumnNameLength();
            // The info field holds four name slots of maxColNameLen bytes each, so the fixed
            // fields start right after them; with a length of 32 that is offset 128.
            int infoOffset = maxColNameLen * 4;

            // With offset O, the bytes are read as Time at O, Action (1 raw byte) at O+1, ForEach
            // at O+2, State at O+3, Order as a word at O+4..O+5 and a 32-byte column mask from
            // O+6. For O = 128, State is byte 131 and the mask covers 134..165.
            query += "getbyte(TRIG.$$$INFO," + (infoOffset + 3) + ") as \"State\","
                + "getword(TRIG.$$$INFO," + (infoOffset + 4) + ") as \"Order\","
                + "getbyte(TRIG.$$$INFO," + infoOffset + ") as \"Time\","
                + "getraw(TRIG.$$$INFO," + (infoOffset + 1) + ",1) as \"Action\","
                + "getbyte(TRIG.$$$INFO," + (infoOffset + 2) + ") as \"ForEach\","
                + "getraw(TRIG.$$$INFO," + (infoOffset + 6) + ",32) as \"Columns\","
                + "getstr(TRIG.$$$INFO,0," + maxColNameLen + ") as \"OldRow\","
                + "getstr(TRIG.$$$INFO," + maxColNameLen + "," + maxColNameLen + ") as \"NewRow\","
                + "getstr(TRIG.$$$INFO," + (maxColNameLen * 2) + "," + maxColNameLen + ") as \"OldTable\","
                + "getstr(TRIG.$$$INFO," + (maxColNameLen * 3) + "," + maxColNameLen + ") as \"NewTable\","
                + query2;

            m_tableOwner = tableOwner;
            m_tableName = tableName;

            // The first load happens here, so the model has data before any view asks for it; a
            // failure is only reported, leaving m_linterModel null.
            refresh();
        } catch (SQLException ex) {
             SqlUtils.handleException(m_viewer, ex);
        }
    }


    private void makeQuery(int col, boolean isAscent) {
        // Owner and name go in as quoted literals with embedded quotes doubled, then the inherited
        // sort string is added.
        m_query = query + queryTableOwner + "'" + escapeLiteral(m_tableOwner) + "'" 
            + queryTableName + "'" + escapeLiteral(m_tableName) + "'";
        m_query += getSortString();
    }

    // doubles single quotes for use inside an SQL string literal
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public void refresh() throws SQLException {
        refresh(getOrderColumn(), isAscentSort());
    }

    public void refresh(int col, boolean isAscent) throws SQLException {
        int rnOffset = 0; // rownumber offset
        // If the current model shows a row-number column, the requested column is shifted down by
        // one for the query and shifted back when stored. Each refresh turns numbering off on the
        // new model, so the offset stays 0 unless numbering was switched back on in between.
        if (col >= 0 && m_linterModel != null && m_linterModel.getAllowRowNumeration()) {
            rnOffset = 1;
            col--;  
        }

        // The previous result set and statement are closed before new ones replace them, so each
        // refresh holds only one open cursor.
        if (m_rs != null) {
            ((ResultSet)m_rs).close();
        }
        if (m_stmt != null) {
            m_stmt.close();
        }

        makeQuery(col, isAscent);

        setOrderColumn(col + rnOffset);
        setAscentSort(isAscent);

        m_stmt = m_connect.createStatement();
        m_rs = (ResultSetEx)m_stmt.executeQuery(m_query);
        // A fresh model is built around the new result set on every refresh, so rows read earlier
        // by index may no longer match.
        m_linterModel = new LinterTableModel(
            m_connect, "SYSTEM.$$$PROC", 1, m_rs, 0x64);

        // hide rownumerator
        m_linterModel.setAllowRowNumeration(false);

        // The new model replaces the sorter's data so the column mapping in this class stays
        // aligned with it.
        super.setModel(m_linterModel);

        // A parent table that views this model through a TableMap is sent a table-changed event so
        // it re-reads rows and columns.
        if (m_parent != null && m_parent instanceof JTable) { 
            if (((JTable)m_parent).getModel() instanceof TableMap) {
                TableMap tmap = ((TableMap)((JTable)m_parent).getModel());
                tmap.tableChanged(new TableModelEvent(tmap));
            }
        }
    } // refresh

    /**
     * Sorting is done by re-running the query with the requested column, not by reordering rows in
     * memory; an SQLException leaves nothing reported.
     */
    public void sortByColumn(int column, boolean ascending) {
            try {
                refresh(column, ascending);
            } catch (SQLException ex) {
			}
    } // sortByColumn

    /**
     * A column of -1 asks for the query with no sort column.
     */
    public void clearSorting() {
            try {
                refresh(-1, false);
            } catch (SQLException ex) {
			}
    } // clearSorting

    public int getOrderColumn() {
        return m_orderColumn;
    }

    public void setOrderColumn(int col) {
        m_orderColumn = col;
    }

    public boolean isAscentSort() {
        return m_isAscent;
    }

    public void setAscentSort(boolean isAscent) {
        m_isAscent = isAscent;
    }

    public Object getValueAt(int row, int col) {
        // The raw value is fetched one column to the right to skip rowId, then converted per view
        // column.
        Object rvalue = m_linterModel.getValueAt(row, getColumnWithoutROWID(col));
        switch(col) {
            // Any nonzero state byte counts as enabled.
            case STATE_COLUMN :
                Integer state = (Integer)rvalue;
                if (state.intValue() != 0) {
                    rvalue = new Boolean(true);
                } else {
                    rvalue = new Boolean(false);
                }
                break;

           // Raw operation bits are repacked into a three-bit mask: 0x01 stays 0x01, either 0x02
           // or 0x04 becomes 0x02, and 0x08 becomes 0x04. For example, raw 0x0C becomes 0x06.
           case OPERATION_COLUMN :
                byte[] rbyteArrayValue = (byte[])rvalue;
                byte[] byteValue = new byte[1];
                byteValue[0] = 0;

                // insert 
                if ((rbyteArrayValue[0] & 0x01) == 1)
                    byteValue[0] |= 0x01;

                // update 
                if (((rbyteArrayValue[0] & 0x02) == 2)
                || ((rbyteArrayValue[0] & 0x04) == 4))
                    byteValue[0] |= 0x02;

                // delete 
                if ((rbyteArrayValue[0] & 0x08) == 8)
                    byteValue[0] |= 0x04;

                rvalue = new MaskItem(byteValue, true);
                break;

            case COLS_MASK_COLUMN :
                rvalue = new MaskItem(rvalue, true);
                break;

            case BODY_COLUMN :
                rvalue = new MaskItem(rvalue, true);
                break;

            // Codes are 1-based: 1 gives "before", 2 "after", 3 "instead of".
            case ACTION_COLUMN :
                Integer action = (Integer)rvalue;
                rvalue = ACTIONS_STRING[action.intValue() - 1];
                break;

            // Code 1 gives "row" and code 2 gives "statement".
            case FOR_EACH_COLUMN :
                Integer forEach = (Integer)rvalue;
                rvalue = FOR_EACH_STRING[forEach.intValue() - 1];
                break;
        }
        return rvalue;
    }

    private int getRowID(int row) {
        return ((Integer)m_linterModel.getValueAt(row,
            m_linterModel.getAllowRowNumeration() ? 1 : 0)).intValue();
    }

    /**
     * Once numbering is off the threshold is 0, so every view column moves up by one; view column
     * 2 (state) reads query column 3.
     */
    private int getColumnWithoutROWID(int col) {
        if (col >= ((m_linterModel.getAllowRowNumeration() ? 1 : 0))) {
            col++;
        }
        return col;
    }

    /**
     * Outside insert mode only the state column has an effect, and it runs alter trigger at once
     * rather than storing the value.
     */
    public void setValueAt(Object value, int row, int col) {
        if (!m_isInsertExist) {
            if (col == STATE_COLUMN) {
                enadleTrigger(row, (Boolean)value);
            }
        }
    }

    public int getColumnCount() {

        if (m_linterModel == null) return 0;

        int count = m_linterModel.getColumnCount();
        // One fewer than the underlying model, dropping the rowId column.
        return count - 1; // except rowId
    }

    public String getColumnName(int col) {
        return m_linterModel.getColumnName(getColumnWithoutROWID(col));
    }

    /**
     * Returns variant's class
     */
    public Class getColumnClass(int col) {
        switch (col) {
            case STATE_COLUMN :
                // Class objects are resolved once and cached in static fields; state reports
                // Boolean to match the conversion in getValueAt.
                if (booleanClass != null) return booleanClass;
                booleanClass = classForName("java.lang.Boolean");
                return booleanClass;
            case ACTION_COLUMN :
            case FOR_EACH_COLUMN :
                if (stringClass != null) return stringClass;
                stringClass = classForName("java.lang.String");
                return stringClass;
            default :
                return m_linterModel.getColumnClass(getColumnWithoutROWID(col));
        }
    } // getColumnClass

    /**
     * Returns editable status
     */
    public boolean isCellEditable(int row, int col) {
        // While a new row is being added every column except the owner can be edited.
        if (m_isInsertExist) {
            if (col == 0)
                return false;
            else
                return true;
        } else {
          switch(col) {
            case STATE_COLUMN :
            case OPERATION_COLUMN :
            case BODY_COLUMN :
                return true;
            case COLS_MASK_COLUMN :
                // This reads the raw operation byte, not the repacked mask from getValueAt, and
                // allows the column mask only when raw bit 0x04 is set.
                byte[] opers = (byte[])m_linterModel.getValueAt(row, getColumnWithoutROWID(OPERATION_COLUMN));

                if((opers[0] & 4) != 4) return false;

                return true;
        }
        }
        return false;
    } // isCellEditable

    /**
     * Inserting by index is not supported; new triggers arrive through the Vector overload.
     */
    public boolean insertAt(int row) {
        return false;
    }

    /**
     * Builds a create trigger statement from the new row's view-indexed values, runs it, then
     * applies the enable state. It returns false after showing a message when the name is null or
     * empty or no operation is chosen, or after reporting any exception.
     */
    public boolean insertAt(Vector row) {
        String create = "";
        Statement stmt = null;
        String triggerName = (String)row.elementAt(NAME_COLUMN);
        if (triggerName == null
        || triggerName.equals("")) {
            JOptionPane.showMessageDialog(m_viewer,
                "A trigger name is empty.",
                "Linter Administrator",
                JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        create = "create trigger \""
            + (String)row.elementAt(OWNER_COLUMN)
            + "\""
            + "." + "\"" + triggerName + "\" ";

        create += (String)row.elementAt(ACTION_COLUMN) + " ";

        Object value = row.elementAt(OPERATION_COLUMN);

        // Operation and column cells may hold either a MaskItem or the bare value, so both forms
        // are unwrapped.
        byte[] bt = (byte[])((value instanceof MaskItem) ?
            ((MaskItem)value).getObject() : value);

        int index = 0;
        int oper = 0;
        int opersCount = TriggerViewer.OPERATIONS.length;
        boolean opersSelected = false;

        // Walks the mask bit by bit, low bit first within each byte, pairing bit k with
        // OPERATIONS[k] and stopping at that array's length. A byte of 0x05 gives OPERATIONS[0],
        // then "or ", then OPERATIONS[2].
        for(; index < opersCount; ) {
            byte byteArrayValue = bt[index / 8];

            int mask = 1;
            for(int counter = index + 8;
                index < counter && oper < opersCount; index++, oper++,
                mask <<= 1) {
                if ((byteArrayValue & mask) == mask) {
                    if (opersSelected) create += "or ";
                    create += TriggerViewer.OPERATIONS[oper] + " ";
                    // Only the second operation takes an "of" column list, taken from the column
                    // mask.
                    if (oper == 1) {
                        value = row.elementAt(COLS_MASK_COLUMN);
                        String updateOf = getUpdateOf((byte[])
                            ((value instanceof MaskItem) ?
                            ((MaskItem)value).getObject() : value));
                        if (!updateOf.equals("")) {
                            create += "of ";
                            create += updateOf + " ";
                        }
                    }
                    opersSelected = true;
                }
            }
        }

        // A mask with no bits set within the operations range yields a statement with no event, so
        // it is rejected before execution.
        if (!opersSelected) {
            JOptionPane.showMessageDialog(m_viewer,
                "Trigger operation(s) is not selected.",
                "Linter Administrator",
                JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        // The target is always the table this model was opened for, not a value from the row.
        create += "on \"" + m_tableOwner + "\"" + "." + "\"" + m_tableName + "\"" + " ";

        create += "for each " + (String)row.elementAt(FOR_EACH_COLUMN) + " ";

        String str = (String)row.elementAt(SYNON_OLD_RECORD_COLUMN);
        if (str != null && !str.equals(""))
            create += "old as \"" + str + "\" ";

        str = (String)row.elementAt(SYNON_NEW_RECORD_COLUMN);
        if (str != null && !str.equals(""))
            create += "new as \"" + str + "\" ";

        str = (String)row.elementAt(SYNON_OLD_TABLE_COLUMN);
        if (str != null && !str.equals(""))
            create += "old_table as \"" + str + "\" ";

        str = (String)row.elementAt(SYNON_NEW_TABLE_COLUMN);
        if (str != null && !str.equals(""))
            create += "new_table as \"" + str + "\" ";

        create += "execute ";

        try {
            // Resetting before reading rewinds to the last mark so the whole body is read; the
            // final reset rewinds again so a failed insert can read it once more. Bytes become
            // text with the platform default charset.
            InputStream is = (InputStream)row.elementAt(BODY_COLUMN);
            is.reset();
            is.mark(0);
            byte[] buf = new byte[is.available()];
            is.read(buf);
            is.reset();
            create += new String(buf);

            stmt = m_connect.createStatement();
            try {
                stmt.executeUpdate(create);

                // Enable or disable runs only after creation succeeds, and it also reloads the
                // table.
                enadleTrigger((String)row.elementAt(OWNER_COLUMN),
                    (String)row.elementAt(NAME_COLUMN),
                    (Boolean)row.elementAt(STATE_COLUMN));

                // Leaving insert mode restores normal editing rules and makes setValueAt apply
                // state edits again.
                setInsertExist(false);

                DefaultNode node = m_viewer.getNode();
                if (node != null)
                    node.setActionEnabled("Save changes", false);
            } finally {
                stmt.close();
            }
        } catch (Exception ex) {
             SqlUtils.handleException(m_viewer, ex);
             return false;
        }
        return true;
    }

    /**
     * Turns a column bitmask into a comma-separated list of quoted column names, bit k matching
     * the k-th column of the viewer's reader. A null mask and a mask selecting every column both
     * return an empty string, which omits the "of" clause. With three columns, 0x05 selects the
     * first and third, while 0x07 returns "".
     */
    private String getUpdateOf(byte[] arrayValue) {
        String sqlText = "";
        int index = 0;
        int col = 0;
        int colCount = m_viewer.m_reader.columns.size();
        int selectedCount = 0;

        // No mask (no column picked) is the plain case: all columns, no "of" list.
        if (arrayValue == null)
            return sqlText;

        for(; index < colCount; ) {
            byte byteArrayValue = arrayValue[index / 8];

            int mask = 1;
            for(int counter = index + 8; index < counter
                && col < colCount; index++, col++, mask <<= 1) {
                if ((byteArrayValue & mask) == mask) {
                    if (selectedCount != 0) sqlText += ",";
                    ColumnDesc desc = (ColumnDesc)m_viewer.m_reader.columns.elementAt(col);

                    sqlText += "\"" + desc.ColName + "\"";

                    selectedCount++;
                }
            }
        }

        if (selectedCount == colCount)
            sqlText = ""; // all columns
        return sqlText;
    }

    public boolean deleteAt(int row) {
        String drop = "";
        Statement stmt = null;

        // Owner and name come from the displayed row, so the row index must refer to the current
        // model.
        drop = "drop trigger "
            + "\"" + getValueAt(row, OWNER_COLUMN).toString()
            + "\""
            + "." + "\"" + getValueAt(row, NAME_COLUMN).toString() + "\"";

        try {
            stmt = m_connect.createStatement();
            try {
                stmt.executeUpdate(drop);
                refresh(getOrderColumn(), isAscentSort());
            } finally {
                stmt.close();
            }
        } catch (SQLException ex) {
             SqlUtils.handleException(m_viewer, ex);
             return false;
        }
        return true;
    }

    /**
     *	Setup append empty row mode
     */
    public void setInsertExist(boolean isExist) {
        m_isInsertExist = isExist;
    } // setInsertExist

    void enadleTrigger(String owner, String name, Boolean state) {
        String cmd = "";
        Statement stmt = null;

        // A null state, as in a new row whose state cell was never set, is treated as disable.
        if (state == null) state = new Boolean(false);

        cmd = "alter trigger \""
            + owner
            + "\""
            + "." + "\"" + name + "\"";
        cmd += " " + (state.booleanValue() ? "enable" : "disable");

        try {
            stmt = m_connect.createStatement();
            try {
                stmt.executeUpdate(cmd);
                refresh();
            } finally {
                stmt.close();
            }
        } catch (SQLException ex) {
             SqlUtils.handleException(m_viewer, ex);
        }
    }

    /**
     * Row variant: takes owner and name from the current model, then alters and reloads.
     */
    void enadleTrigger(int row, Boolean state) {
        enadleTrigger(getValueAt(row, OWNER_COLUMN).toString(),
            getValueAt(row, NAME_COLUMN).toString(), state);
    }

    // implementation of table model
    public Object getInsertEmptyValueAt(int col) {
        // Supplies default cells for an appended row; name, state and the two table synonym
        // columns have no case and start as null.
        Object rvalue = null;

        switch(col) {
            case OWNER_COLUMN :
                DBConnect connection = ((DBConnect)(Object)m_connect.m_connection);
                rvalue = connection.UserName;
                break;

            case ORDER_COLUMN :
                rvalue = new Integer(0);
                break;

           case OPERATION_COLUMN :
                byte[] bt = new byte[1];
                bt[0] = 1;
                rvalue = new MaskItem(bt, false);
                break;

            case ACTION_COLUMN :
                rvalue = ACTIONS_STRING[0];
                break;

            case FOR_EACH_COLUMN :
                rvalue = FOR_EACH_STRING[0];
                break;

            case COLS_MASK_COLUMN :
                // A null column mask means no "of" list, so an update trigger fires for all
                // columns.
                rvalue = new MaskItem(null, false);
                break;

            case SYNON_OLD_RECORD_COLUMN :
                rvalue = new String("OLD");
                break;

            case SYNON_NEW_RECORD_COLUMN:
                rvalue = new String("NEW");
                break;

            case BODY_COLUMN:
                rvalue = new ByteArrayInputStream(DEFAULT_BODY.getBytes());
                break;
        }

        return rvalue;
    }

    /**
     * A missing class is rethrown as an Error, so callers need no checked exception handling.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    } // classForName

    /**
     * Lazily filled by getColumnClass and shared by all instances.
     */
    static Class booleanClass;
    static Class stringClass;
}
