/*
 * Explorer window titled "<user> properties" that shows a tree for one user. Its root node carries
 * a popup menu with a single Close item and has a PermissionNode child. The File menu and the
 * popup both route "Close" through actionPerformed to OnClose. The user description is loaded
 * lazily on first request by getUserProp and reloaded on demand by refreshUserProp.
 */
package DradeLio.user;

import DradeLio.explorer.DefaultNode;
import DradeLio.explorer.Explorer;
import DradeLio.reader.user.UserDesc;
import DradeLio.sql.DradeLioConnection;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class UserPropWindow extends Explorer implements ActionListener {
  protected DradeLioConnection m_connect;
  protected String m_userName;
  /**
   * Cached user description; null means not loaded yet.
   */
  protected UserDesc m_reader;

  protected JPopupMenu m_menu;

  protected static final boolean m_debug = false;

  public UserPropWindow(DradeLioConnection connect, String user_name) {
    super(user_name + " properties");
    m_connect = connect;
    m_userName = user_name;
    String title = user_name;
    // initPopupMenu must run before the root node is built, because setPopupMenu below reads
    // m_menu.
    initPopupMenu();
    createMenu();
    try {
      DefaultNode rootNode = new DefaultNode(connect, this, title);
      rootNode.setPopupMenu(m_menu);
      rootNode.add( new PermissionNode(this, connect, m_userName) );
      // If any step from node creation through Create throws, the catch prints the trace, shows an
      // error dialog and disposes the window.
      super.Create(rootNode, 500, 400);
      setVisible(true);
    } catch (Exception ex) {
      ex.printStackTrace();
      JOptionPane.showMessageDialog(this, ex.getMessage(), "Linter Administrator", JOptionPane.ERROR_MESSAGE);
      dispose();
    }
  }

  //-------------------------------------------------------------------------------
  // Create menu
  //-------------------------------------------------------------------------------
  protected void createMenu() {
    JMenuBar menuBar = getJMenuBar();
    JMenu fileMenu = new JMenu("File");
      JMenuItem miClose = new JMenuItem("Close");
      miClose.addActionListener(this);
      fileMenu.add(miClose);
    menuBar.add(fileMenu);

    // The menu bar is placed in the north area of the content pane.
    getContentPane().add(menuBar, BorderLayout.NORTH);
  }

  //-------------------------------------------------------------------------------
  // Close the window
  //-------------------------------------------------------------------------------
  protected boolean OnClose() {
    return super.OnClose();
  }

  //-------------------------------------------------------------------------------
  // create popup menu for the user node
  //-------------------------------------------------------------------------------
  public void initPopupMenu() {
    m_menu = new JPopupMenu();
    // The popup item is labelled "Close" and gives the same action command as File > Close, so
    // actionPerformed treats both alike.
    JMenuItem refresh = new JMenuItem("Close"); refresh.addActionListener(this);
    m_menu.add(refresh);
  }

  //-------------------------------------------------------------------------------
  // action handler
  //-------------------------------------------------------------------------------
  public void actionPerformed(ActionEvent ae) {
    // Matches on the item text, so renaming either menu item also requires changing this string.
    if ( ae.getActionCommand().equals("Close") )
      OnClose();
  }

  //-------------------------------------------------------------------------------
  // return user description. If not loaded yet, load it
  //-------------------------------------------------------------------------------
  public UserDesc getUserProp() throws SQLException {
    // Only the first call goes to the database; if getUserDesc returns null, the next call tries
    // again.
    if ( m_reader == null )
      m_reader = m_connect.getUserDesc(m_userName);
    return m_reader;
  }

  //-------------------------------------------------------------------------------
  // force to load user description again
  //-------------------------------------------------------------------------------
  public UserDesc refreshUserProp() throws SQLException {
    // Clearing the cache first means that if getUserDesc throws, m_reader stays null and a later
    // getUserProp retries the load.
    m_reader = null;
    m_reader = m_connect.getUserDesc(m_userName);
    return m_reader;
  }
}
