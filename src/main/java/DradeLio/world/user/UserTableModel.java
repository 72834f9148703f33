package DradeLio.world.user;

import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.LinterTableModel;
import DradeLio.sql.SqlUtils;
import DradeLio.util.TableMap;
import DradeLio.util.TableSorterEx;

import java.awt.Component;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

import jdbc.LinJdbc.ResultSetEx;

/** extends a TableSorterEx, but overrides setValueAt for updating
 *  the Users-Table in the DB.
 *
 */
public class UserTableModel extends TableSorterEx
{
  private static final boolean  m_debug= false;

  protected DradeLioConnection    m_connect;
  protected Statement           m_stmt;
  protected ResultSetEx         m_rs;
  protected LinterTableModel    m_linterModel;
  protected Component           m_parent;
  protected Explorer            m_expl;

  protected static final int    NAME_COLUMN    =0;
  protected static final int    GROUP_COLUMN   =1;
  protected static final int    RIGHTS_COLUMN  =2;


  /**
   * The name column is followed either by the group name expression or by an empty string literal,
   * so both query shapes keep three columns at the same positions as NAME_COLUMN, GROUP_COLUMN and
   * RIGHTS_COLUMN.
   */
  private static final String  m_query1=
    "select "
    + "$$$S34 as \"Name\",";

  /* group name alias, rights column and the users sub-select */
  private static final String  m_query2=
    " as \"Group name\"" +
    ",cast( case " +
			"when GetBits($$$S33,3,5,1)=1 then 'DBA' " +
			"else " + 
				"case " +
				"when GetBits($$$S33,3,6,1)=1 then 'Resource' " +
				"else " +
					"case " +
					"when GetBits($$$S33,3,7,1)=1 then 'Connect' " +
					"else 'Disconnected' " +
					"end " +
				"end " +
			"end " + 
    ") as char(15) as \"Rights\" " +
    " from "+
    "   (select * from SYSTEM.$$$USR "+
    " where $$$S32=0 and $$$S31>=0 )"+
    " as SYSUSR "
    ;
  
  /*  query parts for the case that the group's table exists */
  private static final String  m_queryName= 
    " $$$NAME ";
  private static final String  m_queryGroup= 
    "  left outer join SYSTEM.$$$GROUP "+
    "       on  getbyte($$$S33,1)=$$$ID ";

  private static final String  m_queryOrder=
    " order by 1 ";

  /**
   * Order matters: grantRights treats a lower index as a higher right, so entries run from highest
   * to lowest; the strings must match the Rights column texts produced by the query.
   */
  static final String[]  RIGHTS= {"DBA","Resource","Connect","Disconnected"};

	private boolean m_bGroupExist= false;
 public UserTableModel(Explorer      expl,
                        Component     parent,
                        DradeLioConnection connect)
                                            throws
                                            SQLException
  {
    m_expl= expl;
    m_parent= parent;
    m_connect= connect;
    m_stmt= m_connect.createStatement();
    refresh();
  }

  public boolean isCellEditable(int row,int column) {
    if (column==NAME_COLUMN) {
      return false;
    } else
    if ( column==GROUP_COLUMN && !m_bGroupExist) {
      // Always false here; the group column can only be edited when the group table was found by
      // refresh.
      return m_bGroupExist;
    }
    return true;
  }

  public void setValueAt(Object o,int row,int column) {


    Object oldval= getValueAt(row,column);

	//nothing to do if the value is unchanged
    if ( (o==null && oldval==null) || (o!=null && oldval!=null && o.equals(oldval)) ) {
      return;
    }
    if ( column==GROUP_COLUMN ) {
    	alterGroup(o, row, column);
    } else
	//If Rights has changed ...
    if (column==RIGHTS_COLUMN) {
		grantRights(o, row, column);
    }
    
  }
	
	/**
	 * changes the Group the User contained in row
	 * belongs to to the one see \"o\"
 	 */
	void alterGroup(Object o, int row, int column) {

		// Any SQLException from the statement or from refresh is passed to the shared handler
		// instead of being thrown to the table.
		String sQuery= "";
		try {
			sQuery= "alter user " + "\"" + getValueAt(row, NAME_COLUMN).toString() +"\"" +" " +
										"group "+ "\"" + o.toString() + "\"";
			Statement stmt= m_connect.createStatement();
			stmt.executeUpdate(sQuery);
			stmt.close();
			refresh();
		} catch (SQLException e) {
			SqlUtils.handleException(m_expl,e);
		}
	}
	
	/**
	 * Rights() granted or revoked to the User contained in row
 	 */
	void grantRights(Object o, int row, int column) {
		String sQuery= "";
		String sOrigRight= getValueAt(row, column).toString();
		int iIndex1= -1;
		int iIndex2= -1;
		//find out which rights we have have to change
		for (int i=0; i<RIGHTS.length; i++) {
			if (RIGHTS[i].equals(sOrigRight)) {
				iIndex1= i;
			}else
			if (RIGHTS[i].equals(o)) {
				iIndex2= i;
			}
		}
		try {
			//an unchanged right (OK in the properties dialog) is only read again
			if (sOrigRight.equals(o)) {
				refresh();
				return;
			}
			//if new rights are ahead of the original, grant the new right
			if (iIndex1>iIndex2) {
				sQuery= "grant " + o.toString() +" to " +
												"\"" + getValueAt(row, NAME_COLUMN).toString() + "\""; 
			//otherwise revoke the right just above the new one
			}else {
				// If the new value is not in RIGHTS, iIndex2 stays -1; an index of 0 with an equal
				// or larger iIndex1 gives RIGHTS[-1]. Both throw an
				// ArrayIndexOutOfBoundsException, which this catch does not handle.
				sQuery= "revoke " + RIGHTS[iIndex2-1] + " from " +
												"\"" + getValueAt(row, NAME_COLUMN).toString() + "\"";
			}
			Statement stmt= m_connect.createStatement();
			stmt.executeUpdate(sQuery);
			stmt.close();
			refresh();
		} catch (SQLException e) {
			SqlUtils.handleException(m_expl,e);
		}
	}

  /* read all Users again */
  public void refresh() throws SQLException {
    // The previous result set is closed before the shared statement runs a new query.
    if (m_rs!=null) {
      m_rs.close();
    }
    try {
      // The first query joins the group table; if it fails, the query is rerun without the join,
      // with an empty group name, and group editing is switched off.
      m_rs=(ResultSetEx)m_stmt.executeQuery(m_query1+m_queryName+m_query2+m_queryGroup+m_queryOrder);
	  m_bGroupExist=true;
    } catch(SQLException e4) {
        m_rs=(ResultSetEx)m_stmt.executeQuery(m_query1+"''" +m_query2+m_queryOrder);
		m_bGroupExist=false;
	}
      
      
    m_linterModel=new LinterTableModel(m_rs);

    setModel(m_linterModel);

   
	// The JTable's model is told the data changed so that it rebuilds its rows from the new
	// underlying model.
	if (m_parent!=null && m_parent instanceof JTable ) {
      if (((JTable)m_parent).getModel() instanceof TableMap) {
        TableMap tm= (TableMap)(((JTable)m_parent).getModel());

        tm.tableChanged(new TableModelEvent(tm));
      }
    }
  }
  /**
  * Delete user.
  *
  * @param userName        name of the user to delete.
  * @param bCascade        drop with CASCADE.
  */
  public int deleteUser(String userName, boolean bCascade) throws Exception {


    // A space is always sent after the name, and CASCADE is added only when bCascade is true.
    String command= "drop user" + " " +
            "\"" + userName + "\"" + " " + 
				(bCascade?"CASCADE":"") +
					" ;" ;

    Statement stmt= m_connect.createStatement();

    int i= stmt.executeUpdate(command);

    stmt.close();

    // refresh the Table-Values
    refresh();
    return i;
  }


  /**
  * Create new user.
  *
  * @param userName        name of the new user to create.
  * @param userClass       userclass of the new user to create.
  * @param password        password of the new user to create.
  * @param groupName       group of the new user to create.
  */
  public void createUser(String userName,
                         String userClass,
                         String password,
                         String groupName) throws Exception
  {
    String createCommand= null,
           passwordCommand= null,
           groupCommand= null;

    createCommand= "CREATE USER " +
                        "\"" + userName + "\"" + " ";
    String grantCommand= "GRANT " + userClass + " TO " +
                        "\"" + userName + "\"" + " ";

    // Single quotes in the password are doubled so that it stays one SQL string literal; a null or
    // empty password leaves out the IDENTIFIED BY clause.
    if (password!=null && !password.equals("")) {
      passwordCommand= "IDENTIFIED BY " + "'" + password.replace("'", "''") + "'"+ " ";
      createCommand+= passwordCommand;
      // The grant repeats the IDENTIFIED BY clause from the create statement.
      grantCommand+= passwordCommand;
    }

    if (groupName!=null && !groupName.equals("")) {
      groupCommand= " GROUP " + "\"" + groupName + "\"" + " ";
      createCommand+= groupCommand;
    }

    createCommand+= ";";

    Statement stmt= m_connect.createStatement();

    // create new user
    stmt.executeUpdate(createCommand);

    // grant role to user
    stmt.executeUpdate(grantCommand);
  
    stmt.close();

    refresh();
  }
  
  /**
  * alter user.
  *
  * @param userName        name of the user to alter.
  * @param userClass       userclass of the user.
  * @param password        new password of the user.
  * @param groupName       new group of the user.
  * @param readAl          read access level.
  * @param writeAl         write access level.
  */
  public void alterUser(String userName,
                         String userClass,
                         String password,
                         String groupName,
						 String readAl,
						 String writeAl) throws Exception
  {
    String alterCommand= null,
           passwordCommand= null,
           groupCommand= null,
		   levelCommand= null;

    alterCommand= "ALTER USER "+ "\"" + userName + "\"" +" ";

    if (password!=null && !password.equals("")) {
      passwordCommand= "IDENTIFIED BY " + "'" + password.replace("'", "''") + "'"+ " ";
      alterCommand+= passwordCommand;
    }

    if (groupName!=null && !groupName.equals("")) {
      groupCommand= " GROUP " + "\"" + groupName + "\"" + " ";
      alterCommand+= groupCommand;
    }

    // LEVEL is added only when both access levels are non-empty; otherwise neither level is sent.
    if ( ((readAl!=null && !readAl.equals("")) && writeAl!=null) && !writeAl.equals("")) {
      levelCommand= " LEVEL ("+ "\"" + readAl + "\"" + ",";
      levelCommand+= "\"" + writeAl + "\"" +")";
      alterCommand+= levelCommand;
    }
    
    // Unlike the other methods, this one does not call refresh, so the table shows the old values
    // until it is refreshed.
    alterCommand+= ";";

    Statement stmt= m_connect.createStatement();

    // alter user
    stmt.executeUpdate(alterCommand);

    stmt.close();
  }




}
