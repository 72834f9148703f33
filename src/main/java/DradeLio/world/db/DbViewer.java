/*
 * Shows the database description as a grid of caption labels and value labels, one pair per
 * setting, including the groups count. The constructor creates the value labels and adds each
 * caption followed by its value label, so the grid fills row by row. It then calls refresh, which
 * re-reads the description from the connection and sets the text of every value label. A wait
 * cursor is shown while the panel is built and during each refresh, and read errors are reported
 * in a message dialog instead of being passed to the caller.
 */
package DradeLio.world.db;

import DradeLio.awt.WaitCursor;
import DradeLio.explorer.DefaultViewer;
import DradeLio.reader.db.DBDescription;
import DradeLio.sql.DradeLioConnection;

import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.EmptyBorder;

/**
 * This is the viewer that shows the database properties as labels.
 * This implements the ActionListener interface, and
 * provides methods required for displaying the attributes and values of the database
 * 
 */
public class DbViewer extends DefaultViewer implements ActionListener {
        /**
         * The database description is read again on each refresh.
         */
        protected DradeLioConnection m_connect;
        /**
         * Last description read by refresh; it is replaced on each call and read only inside
         * refresh.
         */
        protected DBDescription m_reader;

        /**
         * Value labels, one per displayed setting. Each is added right after its caption in the
         * constructor, and its text is set only by refresh.
         */
        protected JLabel m_dbName;
        protected JLabel m_version;
        protected JLabel m_relQueueSize;
        protected JLabel m_attrQueueSize;
        protected JLabel m_fileQueueSize;
        protected JLabel m_chanQueueSize;
        protected JLabel m_userQueueSize;
        protected JLabel m_wbvDevice;
        protected JLabel m_wrkDevice;
        protected JLabel m_srtDevice1;
        protected JLabel m_srtDevice2;
        protected JLabel m_audit;
        protected JLabel m_colMaxCount;
        protected JLabel m_colCount;
        protected JLabel m_tableMaxCount;
        protected JLabel m_tableCount;
        protected JLabel m_userMaxCount;
        protected JLabel m_userCount;
        protected JLabel m_rolesCount;
        protected JLabel m_groupsCount;

        public DbViewer( DradeLioConnection connect ) throws SQLException {

                // This cursor covers the whole construction; refresh opens its own wait cursor as
                // well.
                WaitCursor ents = new WaitCursor( this );
                        
                // The 20 rows of 2 columns match the 20 caption/value pairs added below.
                // GridLayout fills cells left to right, then top to bottom, so the order of add
                // calls decides placement. A new setting needs another pair and a larger row
                // count.
                setLayout( new GridLayout(20,2) );
                setBorder( new EmptyBorder(5, 5, 5, 5) );
                m_connect = connect;
                
                m_dbName = new JLabel();
                m_version = new JLabel();
                m_relQueueSize = new JLabel();
                m_attrQueueSize = new JLabel();
                m_fileQueueSize = new JLabel();
                m_chanQueueSize = new JLabel();
                m_userQueueSize = new JLabel();
                m_wbvDevice = new JLabel();
                m_wrkDevice = new JLabel();
                m_srtDevice1 = new JLabel();
                m_srtDevice2 = new JLabel();
                m_audit = new JLabel();
                m_colMaxCount = new JLabel();
                m_colCount = new JLabel();
                m_tableMaxCount = new JLabel();
                m_tableCount = new JLabel();
                m_userMaxCount = new JLabel();
                m_userCount = new JLabel();
                m_rolesCount = new JLabel();
                m_groupsCount = new JLabel();

                add( new JLabel( "Database name:") );
                add( m_dbName );
                
                add( new JLabel( "Version:" ) );
                add( m_version );

                add( new JLabel( "Table queue size:") );
                add( m_relQueueSize );

                add( new JLabel( "Columns queue size:") );
                add( m_attrQueueSize );

                add( new JLabel( "File queue size:") );
                add( m_fileQueueSize );

                add( new JLabel( "Channel queue size:") );
                add( m_chanQueueSize );

                add( new JLabel( "User queue size:" ) );
                add( m_userQueueSize );

                add( new JLabel( "WBV device:") );
                add( m_wbvDevice );

                add( new JLabel( "WRK device:" ) );
                add( m_wrkDevice );

                add( new JLabel( "SRT1 device:") );
                add( m_srtDevice1 );

                add( new JLabel( "SRT2 device:") );
                add( m_srtDevice2 );

                add( new JLabel( "Audit:" ) );
                add( m_audit );

                add( new JLabel( "Max columns count:" ) );
                add( m_colMaxCount );

                add( new JLabel( "Current columns count:" ) );
                add( m_colCount );

                add( new JLabel( "Max tables count:" ) );
                add( m_tableMaxCount );

                add( new JLabel( "Current tables count:") );
                add( m_tableCount );

                add( new JLabel( "Max users count:" ) );
                add( m_userMaxCount );

                add( new JLabel( "Current users count:") );
                add( m_userCount );
                
                add( new JLabel( "Current roles count:" ) );
                add( m_rolesCount );

                add( new JLabel( "Current groups count:" ) );
                add( m_groupsCount );
                
                // refresh handles its own SQLException, so construction still reaches the cursor
                // restore when reading fails.
                refresh();

                ents.restore();
        }

        /**
         *        This method is used for handling the actions of Refresh
         */

        public void refresh() {

                // Kept null until the wait cursor is created, so the finally block restores only a
                // cursor that was actually set.
                WaitCursor ents = null;        
                
                try {
                        ents = new WaitCursor( this );

                        // The description is fetched again on every refresh.
                        m_reader = m_connect.getDBDescription();                
                        // If getDBDescription throws, none of these lines run and the labels keep
                        // the text from the previous refresh, which is empty on the first call.
                        m_dbName.setText( m_reader.DbName );
                        // Major 6 and minor 1 give "6.1".
                        m_version.setText( m_reader.MajorVer+"."+m_reader.MinorVer );
                        m_relQueueSize.setText( String.valueOf(m_reader.RelQueue) );
                        m_attrQueueSize.setText( String.valueOf(m_reader.AtrQueue) );
                        m_fileQueueSize.setText( String.valueOf(m_reader.FileQueue) );
                        m_chanQueueSize.setText( String.valueOf(m_reader.ChanQueue) );
                        m_userQueueSize.setText( String.valueOf(m_reader.UserQueue) );
                        m_wbvDevice.setText( m_reader.WbvDevice );
                        m_wrkDevice.setText( m_reader.WrkDevice );
                        m_srtDevice1.setText( m_reader.Srt1Device );
                        m_srtDevice2.setText( m_reader.Srt2Device );
                        // 0 shows "disabled"; any other value shows "enabled".
                        m_audit.setText( m_reader.Audit == 0 ? "disabled" : "enabled" );
                        m_colMaxCount.setText( String.valueOf(m_reader.MaxColumns) );
                        m_colCount.setText( String.valueOf(m_reader.ColumnsCount) );
                        m_tableMaxCount.setText( String.valueOf(m_reader.MaxTables) );
                        m_tableCount.setText( String.valueOf(m_reader.TablesCount) );
                        m_userMaxCount.setText( String.valueOf(m_reader.MaxUsers) );
                        m_userCount.setText( String.valueOf(m_reader.UsersCount) );
                        m_rolesCount.setText( String.valueOf(m_reader.RolesCount) );
                        m_groupsCount.setText( String.valueOf(m_reader.GroupsCount) );
                        
                } catch( SQLException e ) {
                        // The error text is shown to the user and the method returns normally, so
                        // callers never see the failure.
                        JOptionPane.showMessageDialog( this, e.getMessage(),
                                "Linter Administrator", JOptionPane.ERROR_MESSAGE );
                } finally {
                        if( ents != null ) ents.restore();
                }
        }
}
