/*
 * Explorer tree node for roles. It hands its actions, icons and shortcut keys to DefaultNode and
 * creates a RoleViewer to show its content. The three static arrays are parallel, one entry per
 * action, and index 2 has no action, icon or key.
 */
package DradeLio.world.role;

import DradeLio.awt.ImageContainer;
import DradeLio.explorer.DefaultNode;
import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;

import java.sql.SQLException;

import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

public class RoleNode extends DefaultNode {
    private static final boolean m_debug = false;
    protected Explorer m_expl;
    protected DradeLioConnection m_connect;
    protected RoleTableModel m_roleTableModel;
    protected RoleTable m_roleTable;
    private String m_RoleName;
    private int m_SelRow;
    public static final String actCreate = "Create new";
    public static final String actDelete = "Delete";
    public static final String actNominate = "Nominate";
    public static final String actDenominate = "Denominate";
    public static final String actRefresh = "Refresh";
    protected static final int[] m_icons = {100, 101, -1, 110, 104, 105};
    protected static final String[] m_actions = {"Create new", "Delete", null, "Nominate", "Denominate", "Refresh"};
    /**
     * Key codes and modifiers follow java.awt.event: Ctrl+Insert, Ctrl+Delete, Ctrl+Enter,
     * Shift+Enter and F5, in the same order as m_actions.
     */
    protected static final KeyStroke[] m_keys = {KeyStroke.getKeyStroke(155, 2), KeyStroke.getKeyStroke(127, 2), null, KeyStroke.getKeyStroke(10, 2), KeyStroke.getKeyStroke(10, 1), KeyStroke.getKeyStroke(116, 0)};

    public RoleNode(Explorer expl, DradeLioConnection connect) {
        super(connect, expl, "Roles", m_actions, m_icons, m_keys);
        this.m_expl = expl;
        this.m_connect = connect;
        setLeafIcon(ImageContainer.icons(34));
    }

    public DefaultViewer CreateViewer() throws SQLException {
        return new RoleViewer(this.m_expl, this, this.m_connect);
    }

    /**
     * The popup is built on first use and cached in m_menu. It offers only the create and refresh
     * actions.
     */
    public JPopupMenu getPopupMenu() {
        if (this.m_menu == null) {
            this.m_menu = makePopupMenu(new JPopupMenu(), new String[]{"Create new", "Refresh"});
        }
        return this.m_menu;
    }

    public String getToolMenuString() {
        return "Role";
    }
}
