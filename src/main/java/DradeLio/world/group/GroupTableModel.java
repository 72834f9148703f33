/*
 * Sortable table of database groups filled from one prepared query over SYSTEM.$$$GROUP. refresh
 * re-runs the query and swaps in a new inner model. The delegate-access column is read as a byte
 * array with one bit per group ID, and GROUP_ID_ALL's bit stands for ALL. Editing that column
 * compares the old and new masks and issues grants and revokes through SqlUtils, then refreshes.
 */
package DradeLio.world.group;

import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.LinterTableModel;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.MaskItem;
import DradeLio.util.TableSorterEx;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.event.TableModelEvent;

import jdbc.LinJdbc.ResultSetEx;

/**
 * Group table model which is sortable and made of SQL
 */
public class GroupTableModel extends TableSorterEx {

    private static final boolean m_debug = false;
    protected DradeLioConnection m_connect;
    protected PreparedStatement m_stmt;
    protected ResultSetEx m_rs;
    protected LinterTableModel m_groupModel;


    /**
     * Column 3 repeats the group ID from column 0, so the obtained-access cell carries the group's
     * ID.
     */
    private static final String m_query = "select   " +
        "g1.$$$ID\tas \"ID\"," +
        "    g1.$$$NAME     as \"Name\"," +
        "getraw(g1.$$$INFO,0,16) as \"Delegate access\"," +
        "g1.$$$ID\tas \"Obtained access\" " +
        "from" +
        "    SYSTEM.$$$GROUP g1";

    protected static final int ID_COLUMN = 0;
    protected static final int NAME_COLUMN = 1;
    protected static final int DELEGATE_COLUMN = 2;
    protected static final int OBTAINED_COLUMN = 3;

    public GroupTableModel(DradeLioConnection conn) throws SQLException {
        m_connect = conn;
        m_stmt = m_connect.prepareStatement(m_query);
        refresh();
    }

    /**
     * update information in model from database
     */
    public void refresh() throws SQLException {
        // The previous result set is closed before the new query runs, so only one stays open.
        if (m_rs != null)
            m_rs.close();

        try {
            m_rs = (ResultSetEx)m_stmt.executeQuery();
        } catch (SQLException e) {
            // Clearing m_rs keeps cleanup from closing a result set that was already closed.
            m_rs = null;
            throw e;
        }

        // A failed query throws before the model is rebuilt.
        m_groupModel = new LinterTableModel(m_rs);
        this.setModel(m_groupModel);
        this.tableChanged(new TableModelEvent(this));
    }

    public Class getColumnClass(int column) {
        return m_groupModel.getColumnClass(column);
    }

    /**
     * Closes the result set first, then the statement, and ignores close errors. After this,
     * refresh cannot run, because m_stmt is null.
     */
    public void cleanup() {
        try {
            if (m_rs != null) {
                m_rs.close();
                m_rs = null;
            }
            if (m_stmt == null)
                return;
            m_stmt.close();
            m_stmt = null;
        } catch (SQLException e) {
        }
    }

    public boolean isCellEditable(int row, int col) {
        // A table with fewer than two groups has no editable cells. Otherwise only columns 2 and 3
        // are editable, though setValueAt acts only on column 2.
        if (getRowCount() < 2)
            return (false);

        if (col != DELEGATE_COLUMN &&
            col != OBTAINED_COLUMN)
            return (false);
        else
            return (true);
    }

    public Object getValueAt(int row, int column) {
        Object val;
        if (column == DELEGATE_COLUMN) {
            // The mask's ALL bit is recomputed from the rows before the mask is wrapped, so the
            // editor shows ALL as set whenever every listed group is set.
            val = new MaskItem(setBitForAll(super.getValueAt(row, column)), false);
            return val;
        } else {
            return super.getValueAt(row, column);
        }
    }

    public void setValueAt(Object value, int row, int column) {
        Object oldValue = getValueAt(row, column);
        if (value == null && oldValue == null)
            return;
        // Equal values issue no SQL.
        if (value != null && oldValue != null && value.equals(oldValue))
            return;
        if (column == DELEGATE_COLUMN) {
            value = ((MaskItem)value).getObject();
            oldValue = ((MaskItem)oldValue).getObject();
            Vector vRes = new Vector();
            Vector vRev = new Vector();
            // This is the edited row's group name, which receives or loses the right to delegate
            // to the groups collected below.
            String userName = (String)getValueAt(row, NAME_COLUMN);
            int i, ID, mask;
            boolean bOld, bNew;
            int ID_MAX = GroupViewer.GROUP_ID_ALL;
            for (i = 0; i < getRowCount(); i++) {
                ID = ((Integer)super.getValueAt(i, 0)).intValue();
                // ID - ID/8*8 is the bit within the byte. Example: ID 10 reads byte 1 with mask
                // 1<<2 = 4.
                mask = 1 << (ID - ID / 8 * 8);
                bOld = (((byte[])oldValue)[ID / 8] & mask) == 0 ? false : true;
                bNew = (((byte[])value)[ID / 8] & mask) == 0 ? false : true;
                if (bNew != bOld) {
                    if (bNew) {
                        // Bits newly set go to the grant list and bits cleared go to the revoke
                        // list, each as a double-quoted group name.
                        vRes.addElement(new StringBuffer("\"").append((String)super.getValueAt(i, 1)).
                                        append("\"").toString());
                    } else {
                        vRev.addElement(new StringBuffer("\"").append((String)super.getValueAt(i, 1)).
                                        append("\"").toString());
                    }
                }
            }
            // ID 127 maps to byte 15, bit 7 (mask 128), and changes to it are sent as the keyword
            // ALL rather than a group name.
            mask = 1 << (ID_MAX - ID_MAX / 8 * 8);
            bOld = (((byte[])oldValue)[ID_MAX / 8] & mask) == 0 ? false : true;
            bNew = (((byte[])value)[ID_MAX / 8] & mask) == 0 ? false : true;
            if (bNew != bOld) {
                if (bNew) {
                    vRes.addElement("ALL");
                } else {
                    vRev.addElement("ALL");
                }
            }
            try {
                if (vRes.size() != 0)
                    SqlUtils.grantAccess2Groups(m_connect, "", userName, vRes, true);
                if (vRev.size() != 0)
                    SqlUtils.grantAccess2Groups(m_connect, "", userName, vRev, false);
                refresh();
            } catch (SQLException e) {
                // Errors are reported through SqlUtils with no parent component, and the model is
                // not refreshed.
                SqlUtils.handleException(null, e);
            }
        } else {
            return;
        }
    }

    /**
     * set bit for all groups for case when appropriate bit for all rows in table is set.
     *
     * @param val byte mask for Group id's that has user
     * @return val byte mask with filled bit for all
     */
    Object setBitForAll(Object val) {
        // Writes the ALL bit into the array it is given and returns that same array.
        int row;
        int tableSize = getRowCount();
        boolean bValue = true;
        // Stops at the first group whose bit is clear. On an empty table the loop does not run, so
        // bValue stays true and ALL is set.
        for (row = 0; row < tableSize; row++) {
            int ID = ((Integer)super.getValueAt(row, 0)).intValue();
            int mask = 1 << (ID - ID / 8 * 8);
            bValue = (((byte[])val)[ID / 8] & mask) == 0 ? false : true;
            if (!bValue) {
                break;
            }
        }
        int ID_MAX = GroupViewer.GROUP_ID_ALL;
        int mask = (1 << (ID_MAX - ID_MAX / 8 * 8));
        if (bValue)
            ((byte[])val)[ID_MAX / 8] |= mask;
        else
            ((byte[])val)[ID_MAX / 8] &= ~mask;
        return val;
    }
}
