/*
 * Lists the devices from SYSTEM.$$$DEVICE through a sortable model and turns edits of the group
 * access column into grant and revoke calls. The statement is prepared once in the constructor and
 * re-run by each refresh. Each refresh replaces the wrapped LinterTableModel and notifies
 * listeners that all rows changed. The group names and ids from setGroups must be set before a
 * mask cell is edited, because setValueAt compares the old and new masks bit by bit for each
 * listed group.
 */
package DradeLio.world.device;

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
 *        This TableSorterEx is used to display the devices and their group access masks.
 */

public class DeviceTableModel extends TableSorterEx {

        private static final boolean m_debug = false;
        protected DradeLioConnection m_connect;
        protected PreparedStatement m_stmt;
        protected ResultSetEx m_rs;
        protected LinterTableModel m_deviceModel;
        protected String[] m_groups;
        protected int[] m_id;
        
        /**
         * These indexes follow the order of the select list in m_query: name, path, comment, group
         * access.
         */
        protected static final int NAME_COLUMN = 0;
        protected static final int PATH_COLUMN = 1;
        protected static final int COMMENT_COLUMN = 2;
        protected static final int GROUP_MASK_COLUMN = 3;
        
        private String m_query = "select $$$LNAME as \"Name\"," +
                                                         "$$$PNAME as \"Path\"," +
                                                         "$$$NAME as \"Comment\"," +
                                                         "getraw($$$DESCR,2,16) as \"Group access\" from SYSTEM.$$$DEVICE";

        /**
         *        Create a new DeviceTableModel.
         *
         * @param        connect                the connection to the server.
         */

        public DeviceTableModel(DradeLioConnection connect) throws SQLException {
                m_connect = connect;
                // Prepared once and kept for the life of the model; refresh only re-executes it.
                m_stmt = m_connect.prepareStatement(m_query);

                refresh();
        }

        /**
         * The arrays are parallel: m_groups[i] is the name sent to the server for the group whose
         * id m_id[i] locates a bit in the mask.
         */
        public void setGroups(String[] groups, int[] id) {
                m_groups = groups;
                m_id = id;
        }

        /**
         *        Refresh the contents of the table, used after a drop or create.
         */

        public void refresh() throws SQLException {

                // The previous result set is closed before the query runs again.
                if (m_rs != null)
                        ((ResultSet) m_rs).close();

                // A failed query is passed to the caller, and no result is wrapped.
                try {
                        m_rs = (ResultSetEx) m_stmt.executeQuery();
                } catch (SQLException ex) {
                        // Cleared on failure so that the next refresh does not close the old
                        // result set a second time.
                        m_rs = null;
                        throw ex;
                }

                m_deviceModel = new LinterTableModel(m_rs);
                setModel(m_deviceModel);
                // An event built from the table alone marks all row data as changed, so attached
                // views re-read every row.
                tableChanged(new TableModelEvent(this));
        }

        /**
         *        Return the class of the specified column.
         */

        public Class getColumnClass(int column) {
                return m_deviceModel.getColumnClass(column);
        }

        /**
         *        Only the group access column is editable.
         */

        public boolean isCellEditable(int row, int column) {
                if (column == GROUP_MASK_COLUMN)
                        return true;
                else
                        return false;
        }

        /**
         *        Return the value at the specified position.
         */

        public Object getValueAt(int row, int column) {

                // Mask cells are wrapped in a new MaskItem on every read, so setValueAt receives
                // and compares MaskItem objects for this column.
                if (column == GROUP_MASK_COLUMN)
                        return new MaskItem(super.getValueAt(row, column), false);
                else    
                        return super.getValueAt(row, column);
        }

        /**
         *        Set the value into the specified position in the table.
         */

        public void setValueAt(Object vect, int row, int column) {
                // The value is read through getValueAt, so for the mask column it is a MaskItem
                // comparable with the incoming one.
                Object curValue = getValueAt(row, column);

                if (vect == null && curValue == null)
                        return;
                // Equal or both-null values end the call without touching the server. For any
                // column other than the mask column, nothing further happens either.
                if (vect != null && curValue != null && vect.equals(curValue))
                        return;

                if (column == GROUP_MASK_COLUMN) {

                        byte[] newMask = (byte[]) ((MaskItem) vect).getObject();
                        byte[] oldMask = (byte[]) ((MaskItem) curValue).getObject();
                        Vector grantList = new Vector();
                        Vector revokeList = new Vector();

                        for (int i = 0; i < m_id.length; i++) {
                                // The byte index is id / 8, and the bit comes from the remainder.
                                // For id 10 this gives byte 1 and 1 << (10 - 8 - 1), a bit value
                                // of 2.
                                int bit = 1 << (m_id[i] - (m_id[i] / 8) * 8 - (m_id[i] % 8 != 0 ? 1 : 0));

                                int newBit = ((newMask[m_id[i] / 8] & bit) == 0) ? 0 : 1;
                                int oldBit = ((oldMask[m_id[i] / 8] & bit) == 0) ? 0 : 1;

                                if (newBit != oldBit) {
                                        if (oldBit != 0)
                                                grantList.addElement(new StringBuffer ("\"").append(m_groups[i]).append("\"").toString());
                                        else
                                                revokeList.addElement(new StringBuffer ("\"").append(m_groups[i]).append("\"").toString());
                                }
                        }

                        // The device name in the same row identifies the object for both calls.
                        String name = (String) getValueAt(row, NAME_COLUMN);

                        try {
                                if (grantList.size() != 0) 
                                        SqlUtils.grantAccess2Groups(m_connect, "DEVICE", name, grantList, true);
                                if (revokeList.size() != 0)
                                        SqlUtils.grantAccess2Groups(m_connect, "DEVICE", name, revokeList, false);

                                // Reloading after the calls makes the cell show the mask as the
                                // server now stores it.
                                refresh();
                        } catch (SQLException sqe) {}
                }
        }
}
