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
	IndexesNode for the database object explorer. It is aggregation of Indexes or Unique tables.
*/
public class IndexesNode extends DefaultNode {
	private static final boolean m_debug = false;
  /** Add new index */
  public static final String actAddIndex    = "Add";
  /** Delete index */
  public static final String actDeleteIndex = "Delete";
  /** Command word in the pop-up menu */
  public static final String actRefresh     = "Refresh";
  /** Save to database changes. */
  public static final String actUpdate      = "Save changes";

  /**  IndexesNode constructor comment.
   * @param explorer Parent explorer
   * @param connection Connection to database
   * @param isUnique Flag to show unique indexes*/
  public IndexesNode( Explorer explorer, DradeLioConnection connection, boolean isUnique ) {
    // One node class serves both kinds; isUnique picks the title, the icon and the viewer mode.
    super( connection, explorer, isUnique ? "Unique" : "Indexes",
           m_actions, m_icons, m_keys );
    setLeafIcon( ImageContainer.icons( isUnique ? 115 : 132 ) );
    m_isUnique = isUnique;
  }
  /** Creates viewer of the IndexesNode
   * @return instance of the IndexesViewer */
  public DefaultViewer CreateViewer() throws SQLException {
    return new IndexesViewer( this, ( TablePropWindow ) m_expl, m_isUnique );
  }
  /** Uniqueness of the index*/
  protected boolean m_isUnique = false;
  /** Icons of the actions */
  protected static final int [] m_icons =
  {
    100,
    101, -1,
    105, 102
  };
  /** Action commands of the node */
  protected final static String [] m_actions =
  {
     actAddIndex, actDeleteIndex, null, actRefresh, actUpdate
  };
  /** Key strokes of the actions */
  protected final static KeyStroke [] m_keys =
    { KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, InputEvent.CTRL_MASK ),
      KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, InputEvent.CTRL_MASK ),
      null, KeyStroke.getKeyStroke( KeyEvent.VK_F5, 0 ),
      KeyStroke.getKeyStroke( KeyEvent.VK_F5, InputEvent.CTRL_MASK ) };
  /** Creates the pop-up menu on first use
   * @return pop-up menu of the node
   */
  public JPopupMenu getPopupMenu()
  {
    // The menu is built once and then reused, and it offers only Refresh even though the node
    // defines more actions.
    if( m_menu == null )
    {
      final String [] menuItems =
      {
        IndexesNode.actRefresh
      };
      JPopupMenu menu = new JPopupMenu();
      m_menu = makePopupMenu( menu, menuItems );
    }
    return m_menu;
  }
  /** Define whether its is index or unique
   * @return menu text*/
  public String getToolMenuString()
  {
      if ( m_isUnique ) return "Unique";
      return "Indexes";
  }

}
