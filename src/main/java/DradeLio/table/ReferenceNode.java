/*
 * Tree node for a table's references: it hands its action names, icon indexes and shortcut keys to
 * DefaultNode, and creates a ReferenceViewer for the property window when asked.
 */
package DradeLio.table;

import DradeLio.awt.ImageContainer;
import DradeLio.explorer.DefaultNode;
import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;

import java.awt.event.KeyEvent;
import java.sql.SQLException;

import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

public class ReferenceNode extends DefaultNode
{
  protected final static boolean m_debug = false;
  public final static String actAddReference = "Add reference";
  public final static String actDeleteReference = "Delete reference";
  public final static String actRefresh = "Refresh";
  public final static String actUpdate = "Save changes";

  /**
   * The icon, action and key arrays are parallel, and entry n of each belongs to the same action.
   * The third slot is empty in all three (-1 or null), so the arrays must be edited together.
   */
  protected final static int[] m_icons =
  {
    100,
    101,
    -1,
    105,
    102
  };

  protected final static String[] m_actions =
  {
    actAddReference,
    actDeleteReference,
    null,
    actRefresh,
    actUpdate
  };

  protected final static KeyStroke[] m_keys =
  {
    KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, KeyEvent.CTRL_MASK ),
    KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, KeyEvent.CTRL_MASK ),
    null,
    KeyStroke.getKeyStroke( KeyEvent.VK_F5, 0 ),
    KeyStroke.getKeyStroke( KeyEvent.VK_F5, KeyEvent.CTRL_MASK )
  };

  public ReferenceNode( Explorer tree, DradeLioConnection connect )
  {
    super( connect, tree, "References", m_actions, m_icons, m_keys );
    setLeafIcon( ImageContainer.icons( 113 ) );
  }


  public DefaultViewer CreateViewer() throws SQLException
  {
    // m_expl must be a TablePropWindow, or this cast throws ClassCastException.
    return( new ReferenceViewer( ( TablePropWindow ) m_expl, this ) );
  }

  /**
   * Return popup menu for tree item
   */
  public JPopupMenu getPopupMenu()
  {
    // Built once and cached in m_menu; it offers only Refresh.
    if( m_menu == null )
    {
      String[] actions =
      {
        actRefresh
      };
      m_menu = makePopupMenu( new JPopupMenu(), actions );
    }
    return m_menu;
  }

  public String getToolMenuString(){
	return "Reference";
  }

}
