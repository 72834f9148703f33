/*
 * Shows the database users in a sortable table and runs the "Create new", "Delete", "Properties"
 * and "Refresh" commands that actionPerformed receives. User changes go through UserTableModel,
 * which re-reads the user list after its statements, plus extra statements sent through SqlUtils
 * for workspace limit, password length and priorities. After a successful create, delete or
 * properties change, the explorer's property observable is notified so other viewers can reload.
 * The Group column's combo editor is fed by a GroupTableModel; if that model cannot be built at
 * construction, OnRefresh tries again.
 */
package DradeLio.world.user;

import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.JTableComboModel;
import DradeLio.swing.JTableStatusBar;
import DradeLio.util.ParamConfirmDlg;
import DradeLio.world.group.GroupTableModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;

/**
 * Viewer offering the
 * - Userlist ...
 */
public class UserViewer extends DefaultViewer implements ActionListener {
  protected DradeLioConnection  m_connect;
  protected UserTableModel    m_tableModel;
  protected UserTable         m_table;
  protected JScrollPane       m_tablePane;
  protected UserNode          m_node;
  protected Explorer          m_expl;
  /**
   * Stays null when the group model could not be created in the constructor; OnRefresh then
   * creates it and m_cb.
   */
  protected GroupTableModel   m_groupModel;
  protected JComboBox        m_cb;

  private boolean     m_debug= false;

  private JTableStatusBar m_status;

  public UserViewer(Explorer expl,
                    UserNode node,
                    DradeLioConnection connect)
                      throws SQLException
  {
    // DefaultViewer gets the same observable that the create, delete and properties handlers
    // notify.
    super(expl.getPropertyObservable());

    m_expl= expl;
    m_node= node;
    m_connect= connect;

    setLayout(new BorderLayout());
    m_table=  new UserTable();
	m_status= new JTableStatusBar(m_table);
	// The model constructor already runs refresh, so rows exist before setModel; passing m_table
	// as parent lets refresh fire tableChanged on the table's model when that model is a TableMap.
	m_tableModel= new UserTableModel(m_expl,m_table,m_connect);
	m_tableModel.addTableModelListener(m_table);
	m_tableModel.addMouseListenerToHeaderInTable(m_table);
	m_table.setModel(m_tableModel);
    addViewerMouseListener(m_table,"Properties");
    // Rights edits can only pick one of the RIGHTS strings, which grantRights needs to find both
    // indexes.
    m_table.getColumnModel().getColumn(
    		UserTableModel.RIGHTS_COLUMN).
    		setCellEditor(new DefaultCellEditor(new JComboBox(
				(Object[])UserTableModel.RIGHTS)));

    // An SQLException here is swallowed, leaving the Group column with its default editor until
    // OnRefresh succeeds.
    try {
		m_groupModel= new GroupTableModel(m_connect);
		m_cb= new JComboBox(new JTableComboModel(m_groupModel,"",1));

		m_table.getColumnModel().getColumn(
				UserTableModel.GROUP_COLUMN).
				setCellEditor(
					new DefaultCellEditor(
						m_cb));
	} catch (SQLException e) {
	}
    m_tablePane=  new JScrollPane(m_table);
    add("Center",m_tablePane);
    add(m_status,"South");
  }

  /**
   * The table covers the viewer, so listeners are added to both to receive its clicks.
   */
  public void addMouseListener(MouseListener listener) {
    super.addMouseListener(listener);
    m_table.addMouseListener(listener);
  }


  /**
   * Analysiert die Menue-Aktionen
   */
  public void actionPerformed(ActionEvent e) {
    // Commands are matched by exact string; any other command is ignored.
    String action= e.getActionCommand();
    if (action.equals("Create new")) {
      OnCreate();
    } else if (action.equals("Delete")) {
      OnDelete();
    } else if (action.equals("Properties")) {
      OnProperties();
    } else if (action.equals("Refresh")) {
      OnRefresh();
    }
  }
  /*
    * Creates a new user.
    * Generates a new user in the DB.
    * Than refreshes the table to show this.
    * Finally sets the Selection for the added user.
  */
  private void OnCreate() {

    // Taken before the dialog. With no selection the last row is used: with 5 rows that gives 4,
    // and the selection later moves to index 5, which exists only once refresh has added the new
    // row.
    int rowIndex= m_table.getSelectedRow();

    if (rowIndex<0) {
      rowIndex= m_table.getRowCount()-1;
    }

    CreateUserDlg dlg= new CreateUserDlg(m_expl,"Create new user",m_connect,null);

    dlg.show();

    if (dlg.m_ok) {
      // An empty name skips everything, so the dialog closes with no effect.
      if (!dlg.m_UserName.getText().equals("")) {
        try {
          // createUser runs CREATE USER and GRANT, then refreshes the table.
          m_tableModel.createUser(dlg.m_UserName.getText(),
		    dlg.m_UserClass.getSelectedItem().toString(),
					dlg.m_UserPwd.getText(),
					(String)dlg.m_UserGroup.getSelectedItem()
                  );

		String sUser= dlg.m_UserName.getText();
		String sQuery= "";
		Number limit= dlg.m_UserWksLimit.getValue();
		if (limit!=null) {
			sQuery= "SET WORKSPACE LIMIT "+ limit + " FOR "+"\""+sUser+"\"";
			SqlUtils.executeQuery(m_connect,sQuery);
		}
		Number defaultMinPswLen= dlg.m_UserMinPswLen.getValue();
		// A null or zero minimum gives "PASSWORD LENGTH UNLIMITED"; a value such as 8 gives
		// "PASSWORD LENGTH MIN 8". One of the two statements always runs.
		if (defaultMinPswLen!=null && defaultMinPswLen.intValue()!=0) {
					sQuery="ALTER USER "+"\""+sUser+"\""+" PASSWORD LENGTH MIN " +
							defaultMinPswLen;
		} else {
					sQuery="ALTER USER "+"\""+sUser+"\""+" PASSWORD LENGTH UNLIMITED";
		}
		SqlUtils.executeQuery(m_connect,sQuery);

		// The access levels and priorities given in the dialog are set as Properties sets them.
		String readAl= (String)dlg.m_UserRAL.getSelectedItem();
		String writeAl= (String)dlg.m_UserWAL.getSelectedItem();
		// With null class, password and group, alterUser builds only the LEVEL clause, and it
		// needs both levels as this check does.
		if (readAl!=null && !readAl.equals("") && writeAl!=null && !writeAl.equals("")) {
			m_tableModel.alterUser(sUser,null,null,null,readAl,writeAl);
		}
		// Base, max and range priorities are each set by their own statement, only for values the
		// dialog gives.
		Number priority= dlg.m_UserBasePriority.getValue();
		if (priority!=null) {
			SqlUtils.executeQuery(m_connect,"SET PRIORITY FOR "+"\""+sUser+"\""+" BASE="+priority);
		}
		priority= dlg.m_UserMaxPriority.getValue();
		if (priority!=null) {
			SqlUtils.executeQuery(m_connect,"SET PRIORITY FOR "+"\""+sUser+"\""+" MAX="+priority);
		}
		priority= dlg.m_UserRangePriority.getValue();
		if (priority!=null) {
			SqlUtils.executeQuery(m_connect,"SET PRIORITY FOR "+"\""+sUser+"\""+" RANGE="+priority);
		}

          m_table.setRowSelectionInterval(rowIndex+1,rowIndex+1);
          m_expl.getPropertyObservable().setChanged();
          m_expl.getPropertyObservable().notifyObservers(this);
        } catch (Exception e) {
          SqlUtils.handleException(m_expl,e);
        }
      }
    }
  }
  /*
    * Deletes selected user.
    * Removes the user from DB.
    * Than refreshes the table to show this.
    * Finally sets the Selection on the user, which precedes
    * the deleted one.
  */
  private void OnDelete() {

    int rowIndex= m_table.getSelectedRow();

    if (rowIndex>=0) {
      String userName= m_table.getValueAt(rowIndex,UserTableModel.NAME_COLUMN).toString();
      String question= "Delete user" + " " + userName + " " + "? ";
      ParamConfirmDlg dlg= new ParamConfirmDlg(m_expl,question,"cascade");
      dlg.show();
      if (dlg.m_ok) {
        try {
          m_tableModel.deleteUser(userName,dlg.getParamValue());
          // Selection moves to the row before the deleted one: deleting row 3 selects row 2,
          // deleting row 0 keeps index 0, now the next user.
          if (rowIndex!=0) {
            m_table.setRowSelectionInterval(rowIndex-1,rowIndex-1);
          } else {
            m_table.setRowSelectionInterval(rowIndex,rowIndex);
          }
          m_expl.getPropertyObservable().setChanged();
          m_expl.getPropertyObservable().notifyObservers(this);
        } catch (Exception e) {
          SqlUtils.handleException(m_expl,e);
        }
      }
    }
  }

  /**
   * reloads the table data and refreshes the screen ...
   */
  protected void OnRefresh() {
    try {
      m_tableModel.refresh();
			 try {
				// The group model is created lazily here when the constructor failed, and the new
				// combo is installed as the Group editor.
				if (m_groupModel==null) {
					m_groupModel= new GroupTableModel(m_connect);
					m_cb= new JComboBox(new JTableComboModel(m_groupModel,"",1)); 
					m_table.getColumnModel().getColumn(UserTableModel.GROUP_COLUMN).
							setCellEditor(new DefaultCellEditor(m_cb));
				}
				m_groupModel.refresh();
				// Repaints the combo so it shows the re-read group list.
				m_cb.updateUI();
			} catch(SQLException e2) {
			}

    } catch (Exception e) {
      SqlUtils.handleException(m_expl,e);
    }
  }

  /* implements virtual function of parent;
    * will be called whenever some other viewers on this connection
    * make some changes, so this using table should be refreshed
  */
  public void Refresh() {

    // Only reloads when the viewer was marked changed; the flag is cleared only after OnRefresh
    // returns.
    if (getChanged()) {
      try {
        OnRefresh();
        setChanged(false);
      } catch (Exception ee) {
        // do nothing
      }
    }
  }

/** Opens the Property-Dialog for the selected User-Item 
 *
*/
  private void OnProperties() {

    // Which row is selected ?
    int rowIndex= m_table.getSelectedRow();

    // Stops a running cell edit first, so the pending value goes through setValueAt before the row
    // is read.
    if (m_table.isEditing()) {
      m_table.editingStopped(new ChangeEvent(m_table));
    }

    if (rowIndex>=0) {
      String userName= m_table.getValueAt(rowIndex,UserTableModel.NAME_COLUMN).toString();
      try {
        // Slots 0 to 2 take the row's name, group and rights; slots 3 and 4 take the two getUserAL
        // results; slots 5 and 6 the workspace limit and minimum password length; slots 7 to 9 the
        // priorities compared below as base, max and range.
        Object attributes[]= {userName,
                              m_table.getValueAt(rowIndex,UserTableModel.GROUP_COLUMN),
                              m_table.getValueAt(rowIndex,UserTableModel.RIGHTS_COLUMN),
                              null,null,null,null,null,null,null};

        // Lookup failures are swallowed; the dialog then opens with the affected slots still null.
        try {
			attributes[3]= SqlUtils.getUserAL(m_connect,userName,0,true);
			attributes[4]= SqlUtils.getUserAL(m_connect,userName,0,false);

			String sQuery=	"select GetLong($$$S35,216) as \"WSLimit\"," +
							"GetLong($$$S35,220) as \"MinPswLen\""+
						"from SYSTEM.$$$USR where $$$S32=0 and $$$S34 = '" +
						 userName.replace("'", "''") + "'";
			Statement stmt= m_connect.createStatement();
			ResultSet rs= stmt.executeQuery(sQuery);
			if (rs.next()) {
				attributes[5]= rs.getObject(1);
				attributes[6]= rs.getObject(2);
			}
			rs.close();

			sQuery="select getword($$$S35,154),getword($$$S35,156),getword($$$S35,158) "+
				"from SYSTEM.$$$USR where $$$S32=0 and $$$S34 = '" + userName.replace("'", "''") + "'";
			rs=stmt.executeQuery(sQuery);
			if (rs.next()) {
				attributes[7]= rs.getObject(1);
				attributes[8]= rs.getObject(2);
				attributes[9]= rs.getObject(3);
			}
			rs.close();
			stmt.close();
        } catch (SQLException e2) {

        }


        CreateUserDlg dlg= new CreateUserDlg(m_expl,"User properties",m_connect,attributes);

        dlg.show();

        if (dlg.m_ok) {
          // Runs on every OK; an empty password or group leaves its clause out of the ALTER USER.
          m_tableModel.alterUser(userName,
					(String)dlg.m_UserClass.getSelectedItem(),		 
					dlg.m_UserPwd.getText(),					
					(String)dlg.m_UserGroup.getSelectedItem(),
					(String)dlg.m_UserRAL.getSelectedItem(),
					(String)dlg.m_UserWAL.getSelectedItem()
                                 );
		
		String sUser= "\""+userName+"\"";
		String sQuery= "";
		Number NEWlimit= null,
			   NEWpriority= null,
			   NEWminPswLen= null;
		NEWlimit= dlg.m_UserWksLimit.getValue();
		// Only sent when old and new limits are both known and differ; a new limit of 0 becomes
		// "SET WORKSPACE UNLIMITED".
		if (attributes[5]!=null &&  NEWlimit!=null && !attributes[5].equals(NEWlimit)) {
			if ( ((Number)NEWlimit).intValue()!=0) {
				sQuery= "SET WORKSPACE LIMIT "+ NEWlimit + " FOR "+sUser;
			} else {
				sQuery= "SET WORKSPACE UNLIMITED FOR "+sUser;
			}
			SqlUtils.executeQuery(m_connect,sQuery);
		}
		NEWminPswLen= dlg.m_UserMinPswLen.getValue();
		// Needs a known old length that differs from the new one; a null or zero new length gives
		// UNLIMITED.
		if (attributes[6]!=null && !attributes[6].equals(NEWminPswLen)) {
					 if (NEWminPswLen!=null && ((Number)NEWminPswLen).intValue()!=0) {
					sQuery="ALTER USER "+sUser+" PASSWORD LENGTH MIN " + NEWminPswLen;
				} else {
							sQuery="ALTER USER "+sUser+" PASSWORD LENGTH UNLIMITED";
				}
			SqlUtils.executeQuery(m_connect,sQuery);
		}

		// Column 2 is RIGHTS_COLUMN; grantRights reads the current rights from this row and, when
		// they are unchanged, only refreshes.
		m_tableModel.grantRights( (String)dlg.m_UserClass.getSelectedItem(), rowIndex, /*column*/ 2);

		NEWpriority= dlg.m_UserBasePriority.getValue();
		// Priorities are compared as int values and only sent when both old and new are known.
		if (attributes[7]!=null && NEWpriority!=null && ((Number)attributes[7]).intValue()!=NEWpriority.intValue()) {
				sQuery="SET PRIORITY FOR "+sUser+" BASE="+NEWpriority.toString();
			SqlUtils.executeQuery(m_connect,sQuery);
		}
		NEWpriority= dlg.m_UserMaxPriority.getValue();
		if (attributes[8]!=null && NEWpriority!=null && ((Number)attributes[8]).intValue()!=NEWpriority.intValue()) {
				sQuery="SET PRIORITY FOR "+sUser+" MAX="+NEWpriority.toString();
			SqlUtils.executeQuery(m_connect,sQuery);
		}
		NEWpriority= dlg.m_UserRangePriority.getValue();
		if (attributes[9]!=null && NEWpriority!=null && ((Number)attributes[9]).intValue()!=NEWpriority.intValue()) {
				sQuery="SET PRIORITY FOR "+sUser+" RANGE="+NEWpriority.toString();
			SqlUtils.executeQuery(m_connect,sQuery);
		}
        // Tells other viewers on the explorer that user data changed.
        m_expl.getPropertyObservable().setChanged();
        m_expl.getPropertyObservable().notifyObservers(this);
        }
      } catch (Exception e) {
        SqlUtils.handleException(m_expl,e);
      }
    }
  }
}
