/*
 * Represents the "Devices" entry in the explorer tree. It supplies that entry's actions, icons and
 * shortcut keys, a short popup menu, and the viewer opened for it, all over the same explorer and
 * connection.
 */
package DradeLio.world.device;

import DradeLio.awt.ImageContainer;
import DradeLio.explorer.DefaultNode;
import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;

import java.awt.event.KeyEvent;
import java.sql.SQLException;

import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

public class DeviceNode extends DefaultNode {

        protected static final boolean m_debug = false;
        protected DradeLioConnection m_connect;
        protected Explorer m_expl;

        public static final String actCreate = "Create new";
        public static final String actDelete = "Delete";
        public static final String actProperties = "Properties";
        public static final String actRefresh = "Refresh";
        public static final String actGrant = "Grant/revoke access on unlisted device";
        public static final String actRevoke = "Revoke access on unlisted device";

        // icon ids in ImageContainer, -1 for separators
        protected static final int[] m_icons = new int[] { 
                100,
                101,
                -1,
                118,
                105,
                -1,
                148
        };

        /**
         * m_actions, m_icons and m_keys are parallel arrays passed together to the base class, so
         * index i of each describes the same entry. Indexes 2 and 5 are separators (null action,
         * -1 icon, null key), and all three arrays must keep the same length and order.
         */
        protected static final String[] m_actions = new String[] { 
                actCreate, 
                actDelete, 
                null,
                actProperties, 
                actRefresh,
                null,
                actGrant        
        };

        /**
         * Ctrl+Insert creates, Ctrl+Delete deletes, Ctrl+Enter opens properties and F5 refreshes;
         * the grant entry has no shortcut.
         */
        protected static final KeyStroke[] m_keys = new KeyStroke[] { 
                KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, KeyEvent.CTRL_MASK ),
                KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, KeyEvent.CTRL_MASK ),
                null,
                KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, KeyEvent.CTRL_MASK ),
                KeyStroke.getKeyStroke( KeyEvent.VK_F5, 0 ),
                null,
                null
        };
        
        public DeviceNode( Explorer parent, DradeLioConnection connect ) {
                super( connect, parent, "Devices", m_actions, m_icons, m_keys );
                m_expl = parent;
                m_connect = connect;
                setLeafIcon( ImageContainer.icons( 133 ));
        }

        public DefaultViewer CreateViewer() throws SQLException {
                return new DeviceViewer( m_expl, m_connect);
        }

        public JPopupMenu getPopupMenu() {
                // Built on first request and then reused. It offers only Create and Refresh, not
                // the full action list.
                if(m_menu==null) {
                        String[] actions = new String[] { 
                                actCreate,
                                actRefresh
                                };
                        m_menu = makePopupMenu( new JPopupMenu(), actions );
                }
                return m_menu;
        }

        public String getToolMenuString () {
                return "Devices";
        }
}
