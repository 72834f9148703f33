package DradeLio.group;

import DradeLio.explorer.DefaultNode;
import DradeLio.explorer.Explorer;
import DradeLio.reader.user.GroupDesc;
import DradeLio.sql.DradeLioConnection;

import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/*
  Implement child window for group's properties viewing.
  There is a popup menu which can be used to close window.
*/
public class GroupPropWindow
	extends Explorer
	implements ActionListener
{
	protected DradeLioConnection m_connect;
	protected String m_groupName;
	protected int m_groupID;
	protected GroupDesc m_reader;
	protected JPopupMenu m_menu;
	protected static final boolean m_debug = false;	
	
	//  Create child window using connection for group with given id
	public GroupPropWindow( DradeLioConnection connect, int gid )
	{
		// The title has no space between "Group" and the id, so gid 7 gives "Group7 properties".
		super( "Group" + new Integer( gid ).toString() + " properties" );
		String gidS = new Integer( gid ).toString();
		m_connect = connect;
		m_groupID = gid;
		
		// The popup menu must exist before the node is built, because the node is handed m_menu
		// right after.
		initPopupMenu();
		createMenu();
		try {
			DefaultNode groupNode = new DefaultNode( m_connect, this, gidS );
			groupNode .setPopupMenu( m_menu );
			// Creates the explorer view at 500 by 400 around the single group node.
			super.Create( groupNode, 500, 400 );
			setVisible( true );
		}
		catch( Exception err )
		{
			// Any failure while building the node is reported in a dialog and the window is
			// disposed, so the caller still gets an object, but a disposed one.
			err.printStackTrace();
			JOptionPane.showMessageDialog( this, err.getMessage(), "Linter Administrator", JOptionPane.ERROR_MESSAGE );
		    dispose();
		}
	}	
	
	//  Create menu bar with File group items
	protected void createMenu()
	{
		{
			MenuBar mnuBar = new MenuBar();
			//  File menu
			Menu mnuFile = new Menu( "File" );
			//  Files menu items
			MenuItem mnuFileClose = new MenuItem( "Close" );
			mnuFileClose.addActionListener( this );
			
			mnuFile.add( mnuFileClose );
			mnuBar.add( mnuFile );
			setMenuBar( mnuBar );
		}
	}
	
	//  Delegate OnClose call to parent window.
	protected boolean OnClose()
	{
		return super.OnClose();
	}
	
	// Create popup menu 
	public void initPopupMenu()
	{
		m_menu = new JPopupMenu();
	    {
		    JMenuItem menuItem = new JMenuItem( "Close" );
			menuItem.addActionListener( this );
			m_menu.add( menuItem );
		}
	}
	
	//  Common event handling entry
	// @param [in] evt common event object 
	public void actionPerformed( ActionEvent evt )
	{
		// Both the menu bar item and the popup item are labelled "Close", so one check serves
		// both.
		if( evt.getActionCommand().equals( "Close" ) )
		{
			OnClose();
		}
	}

	/*
	 *   Return GroupDesc. Create it if it does not exists
	 */
	public GroupDesc getGroupProp()
		throws SQLException
	{
		// The description is fetched once on first use and cached; later calls return the same
		// object until refreshGroupProp is called.
		if( m_reader == null )
			m_reader = m_connect.getGroupDesc( m_groupID );
		
		return m_reader;
	}

	/*
	 *   Refresh GroupDesc by reading it again from the connection
	 */
	public GroupDesc refreshGroupProp()
		throws SQLException
	{
		// The cache is cleared first, so if the read throws, the next getGroupProp call fetches it
		// again.
		m_reader = null;
		m_reader = m_connect.getGroupDesc( m_groupID );
		return m_reader;
	} 
}
