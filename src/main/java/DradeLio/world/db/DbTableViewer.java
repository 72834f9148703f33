/*
 * Shows database-wide settings and counters as a read-only parameter/value table inside a scroll
 * pane. The constructor builds the table model from the fixed m_list rows and then calls refresh.
 * refresh asks the connection for a DBDescription and writes each field into column 1 of a fixed
 * row. The row order in m_list and the row indexes used in refresh must stay in step, or later
 * values appear under the wrong label.
 */
package DradeLio.world.db;

import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.reader.db.DBDescription;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.util.ComforTable;
import DradeLio.util.DefaultTableModelEx;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * This is the viewer that shows the database properties as a parameter/value table.
 * This implements the ActionListener interface, and
 * provides methods required for displaying the attributes and values of the database
 * 
 */
public class DbTableViewer extends DefaultViewer implements ActionListener {
        protected DradeLioConnection m_connect;
        protected DBDescription m_reader;
        protected ComforTable m_table;
        protected DefaultTableModelEx m_model;
        protected Explorer m_expl;

        /**
         * Initial table contents: 19 label rows whose value cells start empty. refresh fills them
         * by row index, so row 0 holds the name and row 18 the roles count.
         */
        protected String [][] m_list = { 
                {"Database name", ""},
                {"Version", ""},
                {"Table queue size", ""},
                {"Columns queue size", ""},
                {"File queue size", ""},
                {"Channel queue size", ""},
                {"User queue size", ""},
                {"WBV device", ""},
                {"WRK device", ""},
                {"SRT1 device", ""},
                {"Log device", ""},
                {"Audit", ""},
                {"Max columns count",""},
                {"Current columns count", ""},
                {"Max tables count", ""},
                {"Current tables count", ""},
                {"Max users count", ""},
                {"Current users count",""},
                {"Current roles count", ""}
                };
         
        protected String [] m_colName = { 
                "Parameter",
                "Value"
                };

        /**
         * refresh cannot raise its SQLException out of this constructor, because the failure is
         * caught below and the table keeps the empty value cells from m_list.
         */
        public DbTableViewer( Explorer parent, DradeLioConnection connect ) throws SQLException {
                m_expl = parent;
                m_connect = connect;
                setLayout( new BorderLayout());
                
                m_table = new ComforTable();            
                m_model = new DefaultTableModelEx(m_list, m_colName);
                // Model editing is off and the table is disabled below, so values change only
                // through refresh.
                m_model.setAllowEdit( false );
                m_table.setModel( m_model );
                // With auto resize off, both columns keep their 200-pixel widths and the scroll
                // pane scrolls horizontally instead of squeezing them.
                m_table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
                m_table.setRowSelectionAllowed( false );
                m_table.setCellSelectionEnabled( false );
                m_table.setEnabled( false );
                m_table.getColumnModel().getColumn(0).setPreferredWidth( 200 );
                m_table.getColumnModel().getColumn(1).setPreferredWidth( 200 );
                
                add ( new JScrollPane( m_table) );

                try {
                        // Filling the values here shows current data as soon as the viewer is
                        // built. Errors go to SqlUtils.handleException together with the
                        // connection and the parent explorer.
                        refresh();
                } catch( SQLException e ) {
                        SqlUtils.handleException( connect, parent, e );
                }
        }

        /**
         *        This method is used for updating the Database properties in the table.
         */

        public void refresh() throws SQLException {
                // A fresh description is fetched on every call. If fetching throws, no cell is
                // touched and the previous values stay.
                m_reader = m_connect.getDBDescription();                
                m_model.setValueAt( m_reader.DbName, 0, 1 );
                // The version is built from its two parts, so major 6 and minor 1 show as "6.1".
                m_model.setValueAt( m_reader.MajorVer+"."+m_reader.MinorVer, 1, 1 );
                m_model.setValueAt( String.valueOf(m_reader.RelQueue), 2, 1 );
                m_model.setValueAt( String.valueOf(m_reader.AtrQueue), 3, 1 );
                m_model.setValueAt( String.valueOf(m_reader.FileQueue), 4, 1 );
                m_model.setValueAt( String.valueOf(m_reader.ChanQueue), 5, 1 );
                m_model.setValueAt( String.valueOf(m_reader.UserQueue), 6, 1 );
                m_model.setValueAt( m_reader.WbvDevice, 7, 1 );
                m_model.setValueAt( m_reader.WrkDevice, 8, 1 );
                m_model.setValueAt( m_reader.Srt1Device, 9, 1 );
                m_model.setValueAt( m_reader.Srt2Device, 10, 1 );
                // 0 shows "disabled"; any other value shows "enabled".
                m_model.setValueAt( m_reader.Audit == 0 ? "disabled" : "enabled", 11, 1 );
                m_model.setValueAt( String.valueOf(m_reader.MaxColumns), 12, 1 );
                m_model.setValueAt( String.valueOf(m_reader.ColumnsCount), 13, 1 );
                m_model.setValueAt( String.valueOf(m_reader.MaxTables), 14, 1 );
                m_model.setValueAt( String.valueOf(m_reader.TablesCount), 15, 1 );
                m_model.setValueAt( String.valueOf(m_reader.MaxUsers), 16, 1 );
                m_model.setValueAt( String.valueOf(m_reader.UsersCount), 17, 1 );
                m_model.setValueAt( String.valueOf(m_reader.RolesCount), 18, 1 );
        }
}
