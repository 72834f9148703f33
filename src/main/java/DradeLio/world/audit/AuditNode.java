/*
 * Declares the audit section's tree node and the actions, icons and shortcut keys it hands to
 * DefaultNode. When opened, it creates an AuditViewer over the same explorer and connection. Its
 * context menu offers only creating an event and refreshing.
 */
package DradeLio.world.audit;

import DradeLio.awt.ImageContainer;
import DradeLio.explorer.DefaultNode;
import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;

import java.awt.event.KeyEvent;
import java.sql.SQLException;

import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

public class AuditNode extends DefaultNode
{
  protected Explorer m_expl;
  protected DradeLioConnection m_connect;
  protected final static boolean m_debug = false;

  public final static String actCreate = "Create new event";
  public final static String actDelete = "Delete event";
  public final static String actProperties = "Properties";
  public final static String actUpdate = "Save changes";
  public final static String actRefresh = "Refresh";

  /**
   * Icons, actions and keys are parallel by index. Index 2 holds a null action with icon -1 and a
   * null key, a slot carrying no command. The shortcuts are Ctrl+Insert create, Ctrl+Delete
   * delete, Ctrl+F5 save, Ctrl+Enter properties and F5 refresh.
   */
  protected final static int[] m_icons =
  {
    100, 101, -1, 102, 118, 105
  };

  protected final static String[] m_actions =
  {
    actCreate, actDelete, null, actUpdate, actProperties, actRefresh
  };

  protected final static KeyStroke[] m_keys =
  {
    KeyStroke.getKeyStroke(KeyEvent.VK_INSERT,   KeyEvent.CTRL_MASK),
    KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,   KeyEvent.CTRL_MASK),
    null,
    KeyStroke.getKeyStroke(KeyEvent.VK_F5, KeyEvent.CTRL_MASK),
    KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,    KeyEvent.CTRL_MASK),
    KeyStroke.getKeyStroke(KeyEvent.VK_F5,                            0),
  };

  public AuditNode(Explorer explorer, DradeLioConnection connect)
  {
    super(connect, explorer, "Audit", m_actions, m_icons, m_keys);

    m_expl = explorer;
    m_connect = connect;

    setLeafIcon(ImageContainer.icons(138));
  }

  public DefaultViewer CreateViewer() throws SQLException
  {
    return new AuditViewer(this, m_expl, m_connect);
  }

  public JPopupMenu getPopupMenu()
  {
    if (m_menu == null)
    {
      // The popup is built on the first request and cached in m_menu, holding only a subset of the
      // node's actions.
      String[] a =
      {
        actCreate, actRefresh
      };
      m_menu = makePopupMenu(new JPopupMenu(), a);
    }
    return m_menu;
  }

  public String getToolMenuString()
  {
    return "Audit";
  }
}
