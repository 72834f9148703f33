/*
 * Tree node tied to a database connection and an Explorer window. It builds one named action per
 * entry of parallel name, icon and key arrays, and every action reports back to this node's
 * actionPerformed. That method first runs Select, which creates the viewer on first use and
 * registers and shows its toolbar, and then passes the event to the viewer. The toolbar, tool menu
 * and viewer popup are built from the same Action objects on first request and then cached.
 * Deselect lets the viewer refuse to close before the tool menu is taken down. Child frames opened
 * for the node are tracked so they can be closed together.
 */
package DradeLio.explorer;

import DradeLio.awt.ImageContainer;
import DradeLio.awt.WaitCursor;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.JFlatButton;
import DradeLio.swing.StatusBarManager;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;

public class DefaultNode extends DefaultMutableTreeNode implements WindowListener, ActionListener
{

    protected DefaultViewer m_viewer;

    protected Explorer m_expl;

    protected JPopupMenu m_menu;

    /**
     * Frames registered through addChildWindow. windowClosing removes entries from this list.
     */
    protected Vector m_childWnds = new Vector();

    protected DefaultNodeData m_nodeData;

    /**
     * Action name mapped to its DefaultAction. Stays null until initActionList gets a non-empty
     * name array. If a name occurs twice, the later action replaces the earlier one.
     */
    protected Hashtable m_actions;

    /**
     * Sets the order of toolbar buttons and menu items. A null entry becomes a separator and has
     * no action.
     */
    protected String[] m_actionsString;

    /**
     * Parallel to m_actionsString: icons[i] is the ImageContainer index for name i.
     */
    protected int[] m_icons;

    protected JToolBar m_toolBar;

    protected JPopupMenu m_menuViewer;

    protected JMenu m_menuTool;

    protected Connection m_connect;

    /**
     * Parallel to m_actionsString and may be null. Used as accelerators for the tool menu.
     */
    protected KeyStroke[] m_keys;

    public DefaultNode(Connection connect, String name)
    {
        this(connect, null, name, null, null);
    }

    public DefaultNode(Connection connect, Explorer g, String name)
    {
        this(connect, g, name, null, null);
    }

    public DefaultNode(Connection connect, String name, String[] actionsString,
        int[] icons)
    {
        this(connect, null, name, actionsString, icons);
    }

    public DefaultNode(Connection connect, Explorer g, String name,
        String[] actionsString, int[] icons)
    {
        this(connect, g, name, actionsString, icons, null);
    }

    /**
     * setUserObject replaces the name string given to super with the DefaultNodeData, so toString
     * and the tree read the name from that object.
     */
    public DefaultNode(Connection connect, Explorer g, String name,
        String[] actionsString, int[] icons, KeyStroke[] keys)
    {
        super(name);
        m_connect = connect;
        m_expl = g;
        m_nodeData = new DefaultNodeData(name);
        setUserObject(m_nodeData);
        m_keys = keys;
        initActionList(actionsString, icons, keys);
    }

    /**
     * icons must be at least as long as actionsString, and keys too when not null. Null names are
     * skipped, but their index still uses a slot. For example, names {"Open", null, "Drop"} with
     * icons {3, 0, 5} give two actions, with icons 3 and 5.
     */
    private void initActionList(String[] actionsString, int[] icons,
        KeyStroke[] keys)
    {
        m_actionsString = actionsString;
        m_icons = icons;
        if (actionsString != null && actionsString.length > 0)
        {
            if (m_actions == null)
                m_actions = new Hashtable();
            for (int i = 0; i < actionsString.length; i++)
            {
                if (actionsString[i] != null)
                    m_actions.put((Object) actionsString[i], new DefaultAction(
                        actionsString[i], icons[i], (keys != null ? keys[i]
                            : null), this));
            }
        }
    }

    /**
     * Select calls this only while no viewer exists. It returns a panel with an empty label.
     */
    public DefaultViewer CreateViewer() throws SQLException
    {
        return new DefaultViewer("");
    }

    public Hashtable getActionList()
    {
        return m_actions;
    }

    /**
     * Returns true when a viewer exists or has just been created. It returns false when
     * CreateViewer throws SQLException, which is reported through SqlUtils. The wait cursor covers
     * the whole call.
     */
    public boolean Select()
    {
        boolean result = false;
        WaitCursor w = new WaitCursor(m_expl);
        try
        {
            if (m_viewer == null)
            {
                m_viewer = CreateViewer();
                if (m_viewer != null)
                {
                    // The viewer needs its node before any menu is built, because its mouse
                    // handlers call getNode().
                    m_viewer.setNode(this);
                    JToolBar tb = getToolBar();
                    if (tb != null)
                        m_expl.AddToolbar(tb, new Integer(hashCode())
                            .toString());
                    else
                        m_expl.AddToolbar(new JToolBar(), new Integer(hashCode())
                            .toString());

                    result = true;
                }
            }
            else
                result = true;
            // Runs on every selection, not only the first one, so the node's toolbar and tool menu
            // come back after another node was shown.
            m_expl.ShowToolbar(new Integer(hashCode()).toString());
            JMenu menu = getToolMenu();
            if (menu != null)
                m_expl.AddToolMenu(menu);
            // Reloads the viewer each time the node is selected, including when the viewer already
            // existed.
            m_viewer.Refresh();
        }
        catch (SQLException e)
        {
            SqlUtils.handleException(m_connect, m_expl, e);
        }
        finally
        {
            // Inside finally, so the cursor is reset even when viewer creation throws.
            w.restore();
        }
        return result;
    }

    /**
     * Does nothing until Select has created a viewer.
     */
    public void RemoveToolbar()
    {
        if (m_viewer != null)
            m_expl.RemoveViewerPage(m_viewer);
    }

    /**
     * The viewer can refuse through QueryClose, and then the tool menu stays installed and false
     * is returned. With no viewer the result is true and no menu is removed.
     */
    public boolean Deselect()
    {
        boolean result = true;
        JMenu menu = null;
        if (m_viewer != null)
        {
            result = m_viewer.QueryClose();
            menu = getToolMenu();
        }
        if (result && menu != null)
            m_expl.RemoveToolMenu(menu);
        return result;
    }

    public DefaultViewer getViewer()
    {
        return m_viewer;
    }

    public void setViewer(DefaultViewer viewer)
    {
        m_viewer = viewer;
    }

    /**
     * Built once and cached, so actions added later do not appear. Buttons show only the icon, and
     * the action name serves as command, tooltip and status bar text. Returns null when the node
     * has no actions.
     */
    public JToolBar getToolBar()
    {
        if (m_toolBar == null && m_actions != null && !m_actions.isEmpty())
        {
            m_toolBar = new JToolBar();
            JButton b = null;
            for (int i = 0; i < m_actionsString.length; i++)
            {
                if (m_actionsString[i] != null)
                {
                    b = m_toolBar
                        .add((Action) m_actions.get(m_actionsString[i]));
                    b.setActionCommand(m_actionsString[i]);
                    b.setText("");
                    b.setToolTipText(m_actionsString[i]);
                    b.setBorder(JFlatButton.getFlatBorder());
                    b.putClientProperty("StatusBarMessage", m_actionsString[i]);
                    StatusBarManager.sharedInstance().registerComponent(b);
                }
                else
                    m_toolBar.addSeparator();
            }
        }
        return m_toolBar;
    }

    /**
     * Adds buttons to the given toolbar and returns that same toolbar. Names not in m_actions are
     * skipped without a button, and null names become separators. Nothing is added when tb is null
     * or the node has no actions.
     */
    public JToolBar makeToolBar(JToolBar tb, String[] actions)
    {
        if (tb != null && m_actions != null && !m_actions.isEmpty())
        {
            JButton b = null;
            Action a = null;
            for (int i = 0; i < actions.length; i++)
            {
                if (actions[i] != null)
                {
                    a = (Action) m_actions.get(actions[i]);

                    if (a != null)
                    {
                        b = tb.add(a);
                        b.setActionCommand(actions[i]);
                        b.setText("");
                        b.setToolTipText(actions[i]);
                        b.setBorder(JFlatButton.getFlatBorder());
                        b.putClientProperty("StatusBarMessage", actions[i]);
                        StatusBarManager.sharedInstance().registerComponent(b);
                    }
                }
                else
                    tb.addSeparator();
            }
            return tb;
        }
        return tb;
    }

    /**
     * Same as the two-argument form, but each button's icon is replaced with
     * ImageContainer.icons(icons[i]). icons is read in parallel with actions.
     */
    public JToolBar makeToolBar(JToolBar tb, String[] actions, int[] icons)
    {
        if (tb != null && m_actions != null && !m_actions.isEmpty())
        {
            JButton b = null;
            Action a = null;
            for (int i = 0; i < actions.length; i++)
            {
                if (actions[i] != null)
                {
                    a = (Action) m_actions.get(actions[i]);

                    if (a != null)
                    {
                        b = tb.add(a);
                        b.setActionCommand(actions[i]);
                        b.setIcon(ImageContainer.icons(icons[i]));
                        b.setText("");
                        b.setToolTipText(actions[i]);
                        b.setBorder(JFlatButton.getFlatBorder());
                        b.putClientProperty("StatusBarMessage", actions[i]);
                        StatusBarManager.sharedInstance().registerComponent(b);
                    }
                }
                else
                    tb.addSeparator();
            }
            return tb;
        }
        return tb;
    }

    public JPopupMenu getPopupMenu()
    {
        return m_menu;
    }

    public String getToolMenuString()
    {
        return "Tools";
    }

    /**
     * The menu title comes from getToolMenuString. If the built menu has no components, for
     * example because m_actions is empty, the field is set back to null and the build runs again
     * on the next call.
     */
    public JMenu getToolMenu()
    {
        if (m_menuTool == null && m_actionsString != null
            && m_actionsString.length > 0)
        {
            m_menuTool = makeMenu(new JMenu(getToolMenuString()),
                m_actionsString, m_keys);
            if (m_menuTool.getPopupMenu().getComponentCount() == 0)
            {
                m_menuTool = null;
            }
        }
        return m_menuTool;
    }

    /**
     * Cached after the first build. Unlike toolbar buttons, items keep their text. The accelerator
     * comes from the DefaultAction's own key stroke.
     */
    public JPopupMenu getPopupMenuViewer()
    {
        if (m_menuViewer == null && m_actions != null && !m_actions.isEmpty())
        {
            m_menuViewer = new JPopupMenu();
            
            JMenuItem mh = null;
            Action a = null;
            for (int i = 0; i < m_actionsString.length; i++)
            {
                if (m_actionsString[i] != null)
                {
                    a = (Action) m_actions.get(m_actionsString[i]);
                    mh = m_menuViewer.add(a);
                    KeyStroke key = (a instanceof DefaultAction) ? ((DefaultAction) a)
                        .getAccelerator()
                        : null;
                    if (key != null)
                        mh.setAccelerator(key);
                    mh.putClientProperty("StatusBarMessage", m_actionsString[i]);
                    StatusBarManager.sharedInstance().registerComponent(mh);
                }
                else
                    m_menuViewer.addSeparator();
            }
        }
        return m_menuViewer;
    }

    /**
     * A non-null keys[i] takes priority over the action's own accelerator. For example, with keys
     * null, an action built with a key stroke still shows that key stroke. Unknown names are
     * skipped.
     */
    public JPopupMenu makePopupMenu(JPopupMenu menu, String[] actions,
        KeyStroke[] keys)
    {
        if (menu != null && m_actions != null && !m_actions.isEmpty())
        {
            JMenuItem mh = null;
            Action a = null;
            for (int i = 0; i < actions.length; i++)
            {
                if (actions[i] != null)
                {
                    a = (Action) m_actions.get(actions[i]);
                    if (a != null)
                    {
                        mh = menu.add(a);
                        KeyStroke key = null;
                        if (keys != null && keys != null && keys[i] != null)
                            key = keys[i];
                        else
                            key = (a instanceof DefaultAction) ? ((DefaultAction) a)
                                .getAccelerator()
                                : null;
                        if (key != null)
                            mh.setAccelerator(key);
                        mh.putClientProperty("StatusBarMessage", actions[i]);
                        StatusBarManager.sharedInstance().registerComponent(mh);
                    }
                }
                else
                    menu.addSeparator();
            }
            return menu;
        }
        return menu;
    }

    /**
     * Passes no keys, so each item uses its action's own accelerator, if it has one.
     */
    public JPopupMenu makePopupMenu(JPopupMenu menu, String[] actions)
    {
        return makePopupMenu(menu, actions, null);
    }

    /**
     * Same rules for key strokes as the three-argument form, and each item also gets the icon at
     * the same index. icons must match actions in length.
     */
    public JPopupMenu makePopupMenu(JPopupMenu menu, String[] actions,
        int[] icons, KeyStroke[] keys)
    {
        if (menu != null && m_actions != null && !m_actions.isEmpty())
        {
            JMenuItem mh = null;
            Action a = null;
            for (int i = 0; i < actions.length; i++)
            {
                if (actions[i] != null)
                {
                    a = (Action) m_actions.get(actions[i]);
                    if (a != null)
                    {
                        mh = menu.add(a);
                        KeyStroke key = null;
                        if (keys != null && keys != null && keys[i] != null)
                            key = keys[i];
                        else
                            key = (a instanceof DefaultAction) ? ((DefaultAction) a)
                                .getAccelerator()
                                : null;
                        if (key != null)
                            mh.setAccelerator(key);
                        mh.setIcon(ImageContainer.icons(icons[i]));
                        mh.putClientProperty("StatusBarMessage", actions[i]);
                        StatusBarManager.sharedInstance().registerComponent(mh);
                    }
                }
                else
                    menu.addSeparator();
            }
            return menu;
        }
        return menu;
    }

    /**
     * Unlike makePopupMenu, only the keys array sets accelerators, and the action's own key stroke
     * is not used. getToolMenu passes m_keys here.
     */
    public JMenu makeMenu(JMenu menu, String[] actions, KeyStroke[] keys)
    {
        if (menu != null && m_actions != null && !m_actions.isEmpty())
        {
            JMenuItem mh = null;
            Action a = null;
            for (int i = 0; i < actions.length; i++)
            {
                if (actions[i] != null)
                {
                    a = (Action) m_actions.get(actions[i]);
                    if (a != null)
                    {
                        mh = menu.add(a);
                        if (keys != null && keys[i] != null)
                            mh.setAccelerator(keys[i]);
                        mh.putClientProperty("StatusBarMessage", actions[i]);
                        StatusBarManager.sharedInstance().registerComponent(mh);
                    }
                }
                else
                    menu.addSeparator();
            }
            return menu;
        }
        return menu;
    }

    /**
     * The icon variant of makeMenu. icons[i] must exist for every non-null name that is found in
     * m_actions.
     */
    public JMenu makeMenu(JMenu menu, String[] actions, int[] icons,
        KeyStroke[] keys)
    {
        if (menu != null && m_actions != null && !m_actions.isEmpty())
        {
            JMenuItem mh = null;
            Action a = null;
            for (int i = 0; i < actions.length; i++)
            {
                if (actions[i] != null)
                {
                    a = (Action) m_actions.get(actions[i]);
                    if (a != null)
                    {
                        mh = menu.add(a);
                        if (keys != null && keys[i] != null)
                            mh.setAccelerator(keys[i]);
                        mh.setIcon(ImageContainer.icons(icons[i]));
                        mh.putClientProperty("StatusBarMessage", actions[i]);
                        StatusBarManager.sharedInstance().registerComponent(mh);
                    }
                }
                else
                    menu.addSeparator();
            }
            return menu;
        }
        return menu;
    }

    /**
     * Does not use m_actions. It creates plain text items with this node as the listener, so
     * choosing one runs Select and sends the item text to the viewer as the action command. A
     * negative icon index leaves the item without an icon.
     */
    public JMenu makeSubMenu(JMenu menu, String[] actions, int[] icons,
        KeyStroke[] keys)
    {
        if (menu != null && actions != null)
        {
            JMenuItem mh = null;
            for (int i = 0; i < actions.length; i++)
            {
                if (actions[i] != null)
                {
                    mh = menu.add(actions[i]);
                    mh.addActionListener(this);
                    if (keys != null && keys[i] != null)
                        mh.setAccelerator(keys[i]);
                    if (icons[i] >= 0)
                        mh.setIcon(ImageContainer.icons(icons[i]));
                    mh.putClientProperty("StatusBarMessage", actions[i]);
                    StatusBarManager.sharedInstance().registerComponent(mh);
                }
                else
                    menu.addSeparator();
            }
            return menu;
        }
        return menu;
    }

    /*
     * Sets the enable status of an action with the name
     */
    public void setActionEnabled(String name, boolean enabled)
    {
        // Unknown names are ignored. Buttons and menu items built from the same Action follow its
        // enabled state, so one call changes every place it appears. Items from makeSubMenu are
        // not affected.
        if (m_actions != null && !m_actions.isEmpty())
        {
            Action a = (Action) m_actions.get(name);
            if (a != null)
                a.setEnabled(enabled);
        }
    }

    public Action getActionByName(String name)
    {
        if (m_actions != null)
            return (Action) m_actions.get(name);
        return null;
    }

    /**
     * Passes the explorer down the whole subtree. Every child must be a DefaultNode, or the cast
     * throws ClassCastException.
     */
    public void setExplorer(Explorer g)
    {
        m_expl = g;
        Enumeration childs = children();
        while (childs.hasMoreElements())
        {
            ((DefaultNode) childs.nextElement()).setExplorer(g);
        }
    }

    /**
     * The node listens to the frame, so a close request from the user removes it from the list.
     */
    public void addChildWindow(Frame f)
    {
        m_childWnds.addElement(f);
        f.addWindowListener(this);
    }

    /**
     * Hides and disposes each frame. The list itself is not emptied, because only windowClosing
     * removes entries.
     */
    public void closeAllChildren()
    {
        Enumeration tmp = m_childWnds.elements();
        while (tmp.hasMoreElements())
        {
            Object obj = tmp.nextElement();
            if (obj instanceof Frame)
            {
                ((Frame) obj).setVisible(false);
                ((Frame) obj).dispose();
            }
        }
    }

    /**
     * The contains check makes a repeated or foreign event do nothing.
     */
    public void windowClosing(WindowEvent e)
    {
        if (m_childWnds.contains(e.getWindow()))
        {
            m_childWnds.removeElement(e.getWindow());
        }
    }

    public void windowOpened(WindowEvent e)
    {
    }

    public void windowClosed(WindowEvent e)
    {
    }

    public void windowIconified(WindowEvent e)
    {
    }

    public void windowDeiconified(WindowEvent e)
    {
    }

    public void windowActivated(WindowEvent e)
    {
    }

    public void windowDeactivated(WindowEvent e)
    {
    }

    public void setPopupMenu(JPopupMenu menu)
    {
        m_menu = menu;
    }

    /**
     * The tree shows the name stored in the node data, so DefaultNodeData.setName changes the
     * displayed text.
     */
    public String toString()
    {
        return ((DefaultNodeData) getUserObject()).name;
    }

    public void setLeafIcon(Icon icon)
    {
        ((DefaultNodeData) getUserObject()).setLeafIcon(icon);
    }

    public void setOpenIcon(Icon icon)
    {
        ((DefaultNodeData) getUserObject()).setOpenIcon(icon);
    }

    public void setClosedIcon(Icon icon)
    {
        ((DefaultNodeData) getUserObject()).setClosedIcon(icon);
    }

    /**
     * Every action from initActionList and every makeSubMenu item arrives here. Select runs first
     * so that m_viewer exists before the event is passed on.
     */
    public void actionPerformed(ActionEvent e)
    {
        Select();
        m_viewer.actionPerformed(e);
    }

    public DefaultNodeData getNodeData()
    {
        return m_nodeData;
    }
}
