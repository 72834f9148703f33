/*
 * Explorer node that holds one trigger's SQL text. It offers a single "Update" action bound to
 * Ctrl+F5, and on request it creates a TrigDescViewer for the node's owner and trigger name. Undo
 * goes through the viewer's own UndoManager, so getUndoManager needs that viewer to exist.
 */
package DradeLio.trigger;

import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.explorer.UndoDefaultNode;
import DradeLio.sql.DradeLioConnection;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.sql.SQLException;

import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.undo.UndoManager;

public class TrigDescNode extends UndoDefaultNode {
  private static final boolean m_debug = false;
  protected DradeLioConnection m_connect;
  protected String m_ownerName;
  protected String m_TrigName;
  
  // Constants
  public static final String actUpdate = "Update";
  
  // Fields
  protected static final int[] m_icons =
  {
    102,
      -1
  }; // m_icons
  /**
   * Actions, icons and keys are read together by index, so the three arrays must keep the same
   * length and order.
   */
  protected static final String[] m_actions =
  {
    actUpdate,
      null
  }; // m_actions
  protected static final KeyStroke[] m_keys =
  {
    KeyStroke.getKeyStroke(KeyEvent.VK_F5, InputEvent.CTRL_MASK),
      null
  }; // m_keys
    
  public TrigDescNode(Explorer explorer, DradeLioConnection connect, String owner, String trigName) {
    super(connect, explorer, "SQL", m_actions, m_icons, m_keys);
    m_connect = connect;
    m_ownerName = owner;
    m_TrigName = trigName;
  } // constructor(explorer, connect, owner, trigName)
  
  public DefaultViewer CreateViewer() throws SQLException {
    // Casts the explorer to TrigPropWindow, so this node must sit in that window type.
    return new TrigDescViewer((TrigPropWindow)m_expl, this, m_connect, m_ownerName, m_TrigName);
  } // CreateViewer()
  
  public JPopupMenu getPopupMenu() {
    // Built from the viewer's items on first request and cached after that.
    if(m_menu == null)
      m_menu = getPopupMenuViewer();
    return m_menu;
  } // getPopupMenu()
  
  protected UndoManager getUndoManager() {
    TrigDescViewer viewer = (TrigDescViewer)getViewer();
    return viewer.getUndoManager();
  } // getUndoManager()
  
  public String getToolMenuString() {
    return "SQL";
  }
} // TrigDescNode
