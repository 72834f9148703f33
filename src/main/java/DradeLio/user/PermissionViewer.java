/*
 * Panel shown for a user's permissions. It stores the user name and declares two table model and
 * table pairs, one for public permissions and one for the user's own, laid out on a two-row grid.
 */
package DradeLio.user;

import DradeLio.explorer.DefaultViewer;
import DradeLio.reader.user.UserDesc;
import DradeLio.sql.DradeLioConnection;
import DradeLio.util.DefaultTableModelEx;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JTable;

//
// Viewer panel for a user's permissions
//
public class PermissionViewer extends DefaultViewer implements ActionListener {
  protected String m_userName;
  protected UserDesc m_reader;

  /**
   * Model and table pair for public permissions; the pair below serves the user's own permissions.
   */
  protected DefaultTableModelEx m_tmPublic;
  protected JTable m_tabPublic;
  protected DefaultTableModelEx m_tmUser;
  protected JTable m_tabUser;

  private static final boolean m_debug = false;

  //--------------------------------------------------------------------------------
  // constructor
  //--------------------------------------------------------------------------------
  public PermissionViewer(UserPropWindow expl, DradeLioConnection connect, String user_name) throws SQLException {
    // Only the user name is kept; the window and connection arguments are not stored.
    m_userName = new String(user_name);
    refresh();
    // A GridLayout of 2 rows and 1 column stacks two children vertically, each with half the
    // height.
    setLayout(new GridLayout(2,1));
  } 

  //--------------------------------------------------------------------------------
  // refresh the panel contents
  //--------------------------------------------------------------------------------
  public void refresh() {}

  //--------------------------------------------------------------------------------
  // process action
  //--------------------------------------------------------------------------------
  public void actionPerformed(ActionEvent ae) {
  }
}
