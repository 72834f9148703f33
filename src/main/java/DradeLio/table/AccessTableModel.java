/*
 * Keeps a sortable grid of table privileges read from a TableDesc: row 0 is PUBLIC, taken from
 * PublicPermission, and each later model row r is the subject perm[r-1]. Columns 0 and 1 name the
 * subject and its type, and columns 2 to 7 hold the Select, Insert, Update, Delete, Alter and
 * Index flags. Editing a flag cell sends a GRANT or REVOKE over the connection. Only after that
 * statement succeeds are the TableDesc record and the cell updated. To reload from another
 * descriptor, call setTableDesc and then refresh.
 */
package DradeLio.table;

import DradeLio.reader.table.Permission;
import DradeLio.reader.table.TableDesc;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.util.DefaultTableModelEx;
import DradeLio.util.TableSorterEx;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
*       This class represents TableSorterEx of Access panel's Table
*
*/
public class AccessTableModel extends TableSorterEx {

        /** DEBUG INFO                                                                       */
        static private final boolean m_debug = false;

        /** Link to the database connection */
        protected DradeLioConnection  m_connect;

        /** TableDesc instance        */
        protected TableDesc         m_reader;

        /** JDBC statement for GRANT / REVOKE updates   */
        protected Statement         m_updateStmt;

        /** The number of read-only leading columns and the column names */
        static private final int    m_readOnlyColumns = 2;
        /**
         * These names are also the privilege keywords written into the GRANT/REVOKE text, so
         * entries from index 2 must stay valid SQL privilege words in the order setPerm's switch
         * expects.
         */
        static private final String m_tabcolNames[] = {"Subject", "Subject type", "Select", "Insert", "Update", "Delete", "Alter", "Index"};


        /** Class constructor */
        public AccessTableModel(DradeLioConnection  connection, TableDesc reader) throws SQLException {
                int     i;

                m_connect = connection;
                m_reader = reader;

                // The backing model is installed before the columns are added, because addColumn
                // does nothing unless the current model is a DefaultTableModel.
                setModel(new DefaultTableModelEx());
                for(i = 0; i < m_tabcolNames.length; i++)       addColumn(m_tabcolNames[i]);
                refresh();
        }

        public void     setTableDesc(TableDesc tabDesc) {
                m_reader = tabDesc;
        }

        public void     refresh() throws SQLException {
                Vector      vData, vRow;
                int         i;

                // With no descriptor the method returns at once and leaves the rows the model
                // already holds.
                if(m_reader == null)    return;
                vData = new Vector();
                vRow = new Vector();

                // PUBLIC always fills model row 0, which setValueAt and setPerm rely on when they
                // map model row r to perm[r-1].
                vRow.addElement("PUBLIC");
                vRow.addElement("SYSTEM ROLE");
                vRow.addElement(new Boolean(m_reader.PublicPermission.Select));
                vRow.addElement(new Boolean(m_reader.PublicPermission.Insert));
                vRow.addElement(new Boolean(m_reader.PublicPermission.Update));
                vRow.addElement(new Boolean(m_reader.PublicPermission.Delete));
                vRow.addElement(new Boolean(m_reader.PublicPermission.Alter));
                vRow.addElement(new Boolean(m_reader.PublicPermission.Index));

                vData.addElement(vRow);

                // SubjectCount, not perm.length, bounds the loop, so perm must hold at least
                // SubjectCount entries.
                for(i = 0; i < m_reader.SubjectCount; i++) {
                        vRow = new Vector();
                        vRow.addElement(m_reader.perm[i].UserName);
                        vRow.addElement(m_reader.perm[i].isRole ? "ROLE" : "USER");
                        vRow.addElement(new Boolean(m_reader.perm[i].Select));
                        vRow.addElement(new Boolean(m_reader.perm[i].Insert));
                        vRow.addElement(new Boolean(m_reader.perm[i].Update));
                        vRow.addElement(new Boolean(m_reader.perm[i].Delete));
                        vRow.addElement(new Boolean(m_reader.perm[i].Alter));
                        vRow.addElement(new Boolean(m_reader.perm[i].Index));

                        vData.addElement(vRow);
                }

                vRow = new Vector();
                for(i = 0; i < m_tabcolNames.length; i++)
                        vRow.addElement(m_tabcolNames[i]);

                // setDataVector replaces both the rows and the column identifiers, which is why
                // the header names are rebuilt and passed again on every refresh.
                if( getModel() instanceof DefaultTableModel)	((DefaultTableModel)getModel()).setDataVector(vData, vRow);
        }

        /**
         * Only the subject name and type columns are locked; every privilege cell is editable,
         * including those on the PUBLIC row.
         */
        public boolean  isCellEditable(int rowIndex, int columnIndex) {
                if(columnIndex < m_readOnlyColumns)     return false;
                return true;
        }

        public void     setValueAt(Object value, int rowIndex, int columnIndex) {
                String              definition;
                String              privilege;
                boolean             perm;
                int                 modelRow;

                /* Roll rowIndex after sort*/
                modelRow = convertRowIndexToModel(rowIndex);

                if(columnIndex < m_readOnlyColumns)     return;

                privilege = getColumnName(columnIndex);
                // Any value other than Boolean.TRUE is treated as a revoke.
                perm = value.equals(new Boolean(true));

                try {
                        // The update statement is created on the first edit and reused for every
                        // later one.
                        if(m_updateStmt == null)        m_updateStmt = m_connect.createStatement();
                        // Example: ticking Update (column 4) for owner OWNER and table T starts
                        // the text as GRANT Update, a tab, on "OWNER"."T" TO and a tab; an untick
                        // gives REVOKE with a tab before FROM instead.
                        definition = new StringBuffer(perm ? "GRANT " : "REVOKE ").
                                                      append(m_tabcolNames[columnIndex]).
                                                      append("\ton ").
                                                      append("\"").append(quoteIdentifier(m_reader.OwnerName)).append("\"").
                                                      append(".").
                                                      append("\"").append(quoteIdentifier(m_reader.TableName)).append("\"").
                                                      append(perm ? " TO\t" : "\tFROM ").
                                                      toString();
                        // Model row 0 appends public; and any other row r appends the quoted name
                        // of perm[r-1], so a name a"b becomes "a""b".
                        definition = new StringBuffer(definition).
                                                      append(modelRow == 0 ?
                                                             "public;" :
                                                             new StringBuffer("\"").
                                                             append(quoteIdentifier(m_reader.perm[modelRow - 1].UserName)).
                                                             append("\"").
                                                             toString()
                                                            ).
                                                      toString();
                        // If this throws, both in-memory updates below are skipped, so the
                        // descriptor and the cell keep their old values and the error goes to
                        // handleException.
                        m_updateStmt.executeUpdate(definition);
                        // setPerm gets the model row because it indexes the descriptor, while
                        // super.setValueAt gets the view row index as it was received.
                        setPerm(modelRow, columnIndex, perm);
                        super.setValueAt(value, rowIndex, columnIndex);
                } catch(Exception ex) {
SqlUtils.handleException(null, ex);
                }
        }

        /** Doubles embedded double quotes so the name stays inside a quoted SQL identifier */
        private static String quoteIdentifier(String name) {
                // Example: a"b becomes a""b, and null is returned as null.
                return name == null ? null : name.replace("\"", "\"\"");
        }

        /**    Set permission values in memory */
        private void setPerm(int rowIndex, int colIndex, boolean value) {
                int                 permIndex;
                Permission          permRec;

                // Privilege columns start at index 2, so column 4 (Update) gives permIndex 2; an
                // index outside 0 to 5 leaves the record unchanged.
                permIndex = colIndex - m_readOnlyColumns;
                // Row 0 writes to PublicPermission and any other row r writes to perm[r-1].
                permRec = rowIndex == 0 ? m_reader.PublicPermission : m_reader.perm[rowIndex - 1];

                switch((int)permIndex)	{
                        case    0:      permRec.Select = value;
                                        break;
                        case    1:      permRec.Insert = value;
                                        break;
                        case    2:      permRec.Update = value;
                                        break;
                        case    3:      permRec.Delete = value;
                                        break;
                        case    4:      permRec.Alter = value;
                                        break;
                        case    5:      permRec.Index = value;
                                        break;
                }
        }

        /** Adds a row to the end of the model */

        void addRow(Vector data) {
		// Like addColumn, this is ignored when the underlying model is not a DefaultTableModel.
		if( getModel() instanceof DefaultTableModel)	((DefaultTableModel)getModel()).addRow(data);
        }

        /** Adds a column to the end of the model */

        void addColumn(String columnName) {
		if( getModel() instanceof DefaultTableModel)	((DefaultTableModel)getModel()).addColumn(columnName);
        }
}
