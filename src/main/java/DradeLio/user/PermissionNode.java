/*
 * Tree node labelled "Permissions" that belongs to a user's properties window. It keeps the
 * window, connection and user name so that CreateViewer can build a PermissionViewer for that
 * user.
 */
package DradeLio.user;

import DradeLio.explorer.DefaultNode;
import DradeLio.explorer.DefaultViewer;
import DradeLio.reader.user.UserDesc;
import DradeLio.sql.DradeLioConnection;

import java.sql.SQLException;

public class PermissionNode extends DefaultNode {
  
  protected DradeLioConnection m_connect;

  protected String m_userName;
  private UserDesc m_userDesc;

  protected UserPropWindow m_expl;

  private static final boolean m_debug = false;

  public PermissionNode(UserPropWindow expl, DradeLioConnection connect, String user_name) {
    super(connect, expl, "Permissions");
    m_expl = expl; m_connect = connect; m_userName = user_name;
    try {
      // The user description is read once, here; if getUserDesc throws SQLException, the exception
      // is dropped and m_userDesc stays null.
      m_userDesc = m_connect.getUserDesc(m_userName);
    } catch (SQLException ex) { }
  }

  /**
   * Builds a new PermissionViewer on each call; the node does not keep it.
   */
  public DefaultViewer CreateViewer() throws SQLException { 
    return new PermissionViewer(m_expl, m_connect, m_userName);
  }


}
