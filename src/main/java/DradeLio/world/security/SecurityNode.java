/*
 * Explorer tree node for security levels. It registers the Create new, Rename and Refresh actions
 * with icons and shortcuts, and creates a SecurityViewer that displays the levels and carries out
 * those actions. The viewer receives the same explorer and connection, plus this node.
 */
package DradeLio.world.security;

import DradeLio.awt.ImageContainer;
import DradeLio.explorer.DefaultNode;
import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.util.TableSorter;

import java.awt.Event;
import java.awt.event.KeyEvent;
import java.sql.SQLException;

import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

/**************************************************************************
 Class SecurityNode
**************************************************************************/

public class SecurityNode extends DefaultNode
{
  private TableSorter m_sorter;
  private LevelsTableModel m_model;
  protected DradeLioConnection m_connect;
  protected Explorer m_expl;
  //-------------------------------------------------------------------------
  public final static String actCreate = "Create new";
  public final static String actRename = "Rename";
  public final static String actRefresh = "Refresh";
  /**
   * m_actions, m_icons and m_keys are parallel by index; the third entry is empty in each (null
   * action, icon -1, no key).
   */
  protected static final String[] m_actions = {
   actCreate,
   actRename,
   null,
   actRefresh
  };
  //-------------------------------------------------------------------------
  protected static final int[] m_icons = {
    100, 104, -1,
    105
  };

  /**
   * Ctrl+Insert creates, Shift+Enter renames and F5 refreshes.
   */
  protected static final KeyStroke[] m_keys  = {
    KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, Event.CTRL_MASK),
    KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,  Event.SHIFT_MASK),
    null,
    KeyStroke.getKeyStroke(KeyEvent.VK_F5,     0)
  };
  //-------------------------------------------------------------------------

  public SecurityNode(Explorer expl, DradeLioConnection connect)
  {
    super(connect, expl, "Security", m_actions, m_icons, m_keys);
    m_expl = expl;
    m_connect = connect;
    setLeafIcon(ImageContainer.icons(32));
  }

  public DefaultViewer CreateViewer() throws SQLException {
    return new SecurityViewer(m_expl, m_connect, this);
  }

  public JPopupMenu getPopupMenu()
  {
    // The popup is built once and cached in m_menu; it offers Create new and Refresh, but not
    // Rename.
    if (m_menu == null) {
      String[] popupMembers = new String[2];
      popupMembers[0] = actCreate;
      popupMembers[1] = actRefresh;
      JPopupMenu menu = new JPopupMenu();
      m_menu = makePopupMenu(menu, popupMembers);
    }
    return m_menu;
  }

  public String getToolMenuString() {return "Security";}
}
