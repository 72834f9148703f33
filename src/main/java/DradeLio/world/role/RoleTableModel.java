/*
 * Presents one row per role from a system query and adds a column 1, "Users", holding a bit mask
 * of the users assigned to each role. The masks live in m_maskRoleUsers in model row order and are
 * rebuilt, together with the user list, on every refresh. Editing column 1 compares the new mask
 * with the stored one and grants or revokes only the changed bits. createRole and deleteRole run
 * DDL and then refresh the whole model.
 */
package DradeLio.world.role;

import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.LinterTableModel;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.MaskItem;
import DradeLio.util.TableSorterEx;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.event.TableModelEvent;

import jdbc.LinJdbc.ResultSetEx;

public class RoleTableModel extends TableSorterEx {
    private static final boolean m_debug = false;
    private DradeLioConnection m_connect;
    private static final String m_query = "select $$$S34 as \"Name\" from SYSTEM.$$$USR where $$$S31<0 and $$$S32=0";
    protected Statement m_stmt;
    protected ResultSetEx m_rs;
    protected LinterTableModel m_linterModel;
    protected Vector m_maskRoleUsers = new Vector();
    protected Vector m_users;
    protected static final int NAME_COLUMN = 0;
    protected static final int USER_LIST_COLUMN = 1;

    /**
     * One statement is opened here and reused by every refresh. The users vector passed in is
     * replaced during that first refresh unless reading the user list fails.
     */
    public RoleTableModel(DradeLioConnection connect, Vector users) throws SQLException {
        this.m_connect = connect;
        this.m_stmt = this.m_connect.createStatement();
        this.m_users = users;
        refresh();
    }

    public void refresh() throws SQLException {
        // Each refresh wraps the new result set in a fresh LinterTableModel and rebuilds the masks
        // before notifying listeners, so column 1 matches the rows when views repaint.
        this.m_rs = (ResultSetEx) this.m_stmt.executeQuery(m_query);
        this.m_linterModel = new LinterTableModel(this.m_rs);
        setModel(this.m_linterModel);
        updateMaskRoleUsers();
        tableChanged(new TableModelEvent(this));
    }

    /**
     * Runs DROP ROLE with the name in double quotes on a separate statement, then refreshes and
     * returns the update count. An exception from executeUpdate propagates before the refresh.
     */
    public int deleteRole(String name) throws Exception {
        String query = new StringBuffer().append("DROP ROLE \"").append(name).append("\"").append(" ;").toString();
        Statement tstmt = this.m_connect.createStatement();
        int createResult = tstmt.executeUpdate(query);
        tstmt.close();
        refresh();
        return createResult;
    }

    /**
     * Runs CREATE ROLE with the name in double quotes on a separate statement, then refreshes and
     * returns the update count.
     */
    public int createRole(String name) throws Exception {
        String query = new StringBuffer().append("CREATE ROLE \"").append(name).append("\" ").toString();
        Statement tstmt = this.m_connect.createStatement();
        int createResult = tstmt.executeUpdate(query);
        tstmt.close();
        refresh();
        return createResult;
    }

    /**
     * Column 1 values are built on each call by wrapping the mask of the model row behind the
     * given view row in a new MaskItem.
     */
    public Object getValueAt(int row, int column) {
        if (column == 1) {
            return new MaskItem(this.m_maskRoleUsers.elementAt(convertRowIndexToModel(row)), false);
        }
        return super.getValueAt(row, column);
    }

    /**
     * Only column 1 is written here; unchanged values and other columns return early. The value
     * must be a MaskItem holding a byte array no longer than the current mask.
     */
    public void setValueAt(Object value, int row, int column) {
        Object cell = getValueAt(row, column);
        if ((value == null && cell == null) || (value != null && cell != null && value.equals(cell))) {
            return;
        }
        if (column != 1) {
            return;
        }
        byte[] maskusr = (byte[]) ((MaskItem) value).getObject();
        byte[] maskcur = (byte[]) ((MaskItem) cell).getObject();
        String grantu = "";
        String revoku = "";
        // Each bit stands for one user; changed bits give the users to grant or revoke
        for (int i = 0; i < maskusr.length; i++) {
            for (int j = 0; j < 8; j++) {
                // Bit j of byte i maps to user index i*8+j; for example, byte 1 bit 2 is user 10.
                // Users in each list are separated by commas.
                int mask = 1 << j;
                if ((maskusr[i] & mask) != (maskcur[i] & mask)) {
                    if ((maskusr[i] & mask) != 0) {
                        if (!grantu.equals("")) {
                            grantu = new StringBuffer().append(grantu).append(",").toString();
                        }
                        grantu = new StringBuffer().append(grantu).append(i == 0 && j == 0 ? this.m_users.elementAt((i * 8) + j) : new StringBuffer().append("\"").append(this.m_users.elementAt((i * 8) + j)).append("\"").toString()).toString();
                    } else {
                        if (!revoku.equals("")) {
                            revoku = new StringBuffer().append(revoku).append(",").toString();
                        }
                        revoku = new StringBuffer().append(revoku).append(i == 0 && j == 0 ? this.m_users.elementAt((i * 8) + j) : new StringBuffer().append("\"").append(this.m_users.elementAt((i * 8) + j)).append("\"").toString()).toString();
                    }
                }
            }
        }
        // The role is identified by the name in column 0 of the same row.
        String name2 = (String) getValueAt(row, 0);
        try {
            if (!grantu.equals("")) {
                SqlUtils.grantRole2Users(this.m_connect, name2, grantu, true);
            }
            if (!revoku.equals("")) {
                SqlUtils.grantRole2Users(this.m_connect, name2, revoku, false);
            }
        } catch (SQLException sQLException) {
            updateMaskRoleUsers();
            return;
        }
        // On success the edited mask is stored directly rather than requeried.
        this.m_maskRoleUsers.setElementAt(maskusr, convertRowIndexToModel(row));
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (columnIndex == 1) {
            return true;
        }
        return super.isCellEditable(rowIndex, columnIndex);
    }

    /**
     * The query returns one Name column, so with the added users column there are columns 0 and 1.
     */
    public int getColumnCount() {
        return super.getColumnCount() + 1;
    }

    public String getColumnName(int column) {
        if (column == 1) {
            return "Users";
        }
        return super.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        if (column == 1) {
            return String.class;
        }
        return super.getColumnClass(column);
    }

    /**
     * Reloads the user list, then fetches one mask per row. A row whose users cannot be fetched
     * gets an empty mask, so there is always one mask per row.
     */
    public void updateMaskRoleUsers() {
        try {
            // If reading the user list fails, the previous list stays in use for building masks.
            this.m_users = SqlUtils.getUsers(this.m_connect, true);
        } catch (SQLException sQLException) {
        }
        this.m_maskRoleUsers.removeAllElements();
        int i = 0;
        while (true) {
            try {
                if (i < getRowCount()) {
                    this.m_maskRoleUsers.addElement(SqlUtils.getRoleUsers(this.m_connect, (String) getValueAt(i, 0), this.m_users));
                    i++;
                } else {
                    return;
                }
            } catch (SQLException e) {
                // The fallback mask is all zeros, one bit per user rounded up to whole bytes; for
                // example, 10 users give (10+7)/8 = 2 bytes, and the row shows no users.
                this.m_maskRoleUsers.addElement(new byte[(this.m_users.size() + 7) / 8]);
                i++;
            }
        }
    }

    /**
     * Wraps Class.forName and turns a missing class into NoClassDefFoundError, so callers need not
     * handle a checked exception.
     */
    static Class classForName(String n) {
        try {
            return Class.forName(n);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
