/*
 * Explorer tree node labelled "Groups" that supplies the group actions, their icons and their key
 * bindings to DefaultNode. When the explorer asks for content, it builds a GroupViewer on the
 * shared connection. The right-click menu offers only create and refresh.
 */
package DradeLio.world.group;

import DradeLio.awt.ImageContainer;
import DradeLio.explorer.DefaultNode;
import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.sql.SQLException;

import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

public class GroupNode extends DefaultNode {

    protected DradeLioConnection m_connect;
    protected Explorer m_explorer;
    protected boolean m_update = false;
    protected static final boolean m_debug = true;

    public final static String actCreate = "Create new";
    public final static String actRename = "Rename";
    public final static String actProperties = "Properties";
    public final static String actRefresh = "Refresh";

    /**
     * m_icons, m_actions and m_keys are parallel by index, and entry 2 is empty in all three (-1,
     * null, null).
     */
    protected static final int[] m_icons = {100, 104, -1, 105};
    protected static final String[] m_actions = {actCreate, actRename, null, actRefresh};
    protected static final KeyStroke[] m_keys =
        {
            KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.CTRL_MASK),
            KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_MASK),
            null,
            KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0),};

    public GroupNode(Explorer expl, DradeLioConnection conn) {
        super(conn, expl, "Groups", m_actions, m_icons, m_keys);
        m_connect = conn;
        setLeafIcon(ImageContainer.icons(6));
    }

    public DefaultViewer CreateViewer() throws SQLException {
        return new GroupViewer(m_expl, this, m_connect);
    }

    public JPopupMenu getPopupMenu() {
        // The menu is built on first request and cached in m_menu for later calls.
        if (m_menu == null) {
            String[] menu = {actCreate, actRefresh};
            m_menu = makePopupMenu(new JPopupMenu(), menu);
        }

        return (m_menu);
    }

    public String getToolMenuString() {
        return "Group";
    }
}
