/*
 * Base panel that an explorer node shows as its viewer. QueryClose, Save, Refresh and
 * actionPerformed are hooks that do nothing by default. A changed flag is set when an observed
 * object sends an update. addViewerMouseListener connects a component to the owning node's popup
 * menu and lets a double click or Enter trigger a chosen action.
 */
package DradeLio.explorer;

import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class DefaultViewer extends JPanel implements ObjectViewer, Observer,
    ActionListener
{
    private boolean m_Changed = false;

    private DefaultNode m_node;

    public DefaultViewer() throws SQLException
    {
        super();
        setOpaque(false);
    }

    public DefaultViewer(String message) throws SQLException
    {
        this();
        add(new JLabel(message));
    }

    public DefaultViewer(LayoutManager lm) throws SQLException
    {
        this();
        setLayout(lm);
    }

    /**
     * A null Observable creates the viewer without registering it.
     */
    public DefaultViewer(Observable o) throws SQLException
    {
        this();
        if (o != null)
            o.addObserver(this);
    }

    public DefaultNode getNode()
    {
        return m_node;
    }

    public void setNode(DefaultNode node)
    {
        m_node = node;
    }

    /**
     * Returning false makes DefaultNode.Deselect keep the node selected and its tool menu
     * installed.
     */
    public boolean QueryClose()
    {
        return true;
    }

    public void Save()
    {
    }

    public void Refresh()
    {
    }

    public void setChanged(boolean flag)
    {
        m_Changed = flag;
    }

    public boolean getChanged()
    {
        return m_Changed;
    }

    /**
     * An update whose argument is this viewer is treated as its own change and does not set the
     * flag.
     */
    public void update(Observable o, Object arg)
    {
        if (this != arg)
            setChanged(true);
    }

    public void actionPerformed(ActionEvent ae)
    {
    }

    /**
     * A right click first selects the table row under the pointer, then shows the node's viewer
     * popup. A double left click sends dbl to the node, so Select runs before this viewer gets the
     * event. With dbl null, only the popup is set up.
     */
    public void addViewerMouseListener(final JComponent c, final String dbl)
    {
        c.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                if (SwingUtilities.isRightMouseButton(e))
                {
                    if (c instanceof JTable)
                    {
                        JTable table = (JTable) c;
                        Point p = e.getPoint();
                        int row = table.rowAtPoint(p);
                        if (row >= 0)
                        {
                            // Selecting the row first means the popup actions work on the row that
                            // was clicked, not on an earlier selection.
                            table.setRowSelectionInterval(row, row);
                        }
                    }
                    JPopupMenu menu = getNode().getPopupMenuViewer();
                    if (menu != null)
                        menu.show((Component) e.getSource(), e.getX(), e.getY());
                }
                else if (dbl != null && SwingUtilities.isLeftMouseButton(e)
                    && e.getClickCount() == 2)
                {
                    getNode().actionPerformed(
                        new ActionEvent(this, 1111, dbl));
                }
            }
        });
        if (dbl != null)
        {
            // Enter anywhere in the focused window sends dbl straight to this viewer's
            // actionPerformed, without going through the node's Select.
            c.registerKeyboardAction(this, dbl, KeyStroke.getKeyStroke(
                KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        }
    }
}
