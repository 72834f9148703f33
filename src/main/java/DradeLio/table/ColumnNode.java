/*
 * Defines the Columns tree node of a table properties window. It hands its action names, icon
 * indexes and shortcut keys to DefaultNode, and its viewer is a ColumnsViewer on the owning
 * TablePropWindow. Its context menu offers only Refresh; the menu is built once and then cached.
 * The node reports Column as its tool menu label.
 */
package DradeLio.table;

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

/**
* This class represents columns description for tables
*
*/
public class ColumnNode extends DefaultNode {

    /** DEBUG INFO                                                                     */
    static private final boolean    m_debug = false;

    public static final String    actAddColumn      = "Add column";
    public static final String    actDeleteColumn   = "Delete column";
    public static final String    actRefresh        = "Refresh";
    public static final String    actUpdate         = "Save changes";
    public static final String    actAccess         = "Mandate access";
    public static final String    actAdvanced       = "Advanced";

    /**
     * m_icons, m_actions and m_keys are parallel by index and each holds nine entries; positions
     * 2, 5 and 7 carry -1 in m_icons and null in the other two arrays.
     */
    static protected final int m_icons[]   = {100, 101, -1, 105, 102, -1,  28, -1, 104};
    static protected final String m_actions[] = {actAddColumn,
                                               actDeleteColumn,
                                               null,
                                               actRefresh,
                                               actUpdate,
                                               null,
                                               actAccess,
                                               null,
                                               actAdvanced
                                              };

    /**
     * Only the first four named actions get shortcuts: Ctrl+Insert adds a column, Ctrl+Delete
     * deletes one, F5 refreshes and Ctrl+F5 saves changes, while Mandate access and Advanced get
     * none.
     */
    static protected final KeyStroke m_keys[] = {KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.CTRL_MASK),
                                               KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_MASK),
                                               null,
                                               KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0),
                                               KeyStroke.getKeyStroke(KeyEvent.VK_F5, InputEvent.CTRL_MASK),
                                               null,
                                               null,
                                               null,
                                               null
                                              };

    /** Create object "ColumnNode" with specified parameters
    */
    public ColumnNode(Explorer Expl, DradeLioConnection connect) {
        super(connect, Expl, "Columns", m_actions, m_icons, m_keys);
        setLeafIcon(ImageContainer.icons(38));
     }

    public DefaultViewer CreateViewer() throws SQLException {
     // m_expl must be a TablePropWindow, or the cast fails when the viewer is created.
     return new ColumnsViewer(this, (TablePropWindow)m_expl);
    }

    public  JPopupMenu getPopupMenu() {
        // The menu is built on the first request, and the same instance is returned on every later
        // call.
        if (m_menu == null) {
            String items[] = {actRefresh};
            m_menu = makePopupMenu(new JPopupMenu(), items);
        }
        return m_menu;
    }

    public String getToolMenuString() {
        return "Column";
    }

}
