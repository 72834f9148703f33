/*
 * An explorer tree node for one database connection, with Connect, Disconnect and Refresh commands
 * routed through actionPerformed. OnConnect asks for credentials with ConnectDlg, or reuses the
 * Properties in inf when reconnecting. It then opens the connection, makes sure a $$$COMMENTS
 * table exists, installs a DbTableViewer and adds one child node per object category. OnDisconnect
 * detaches those children, closes m_connect and restores the disconnected state. When m_parentNode
 * is set, the children, the viewer page, the label and the Edit and Remove actions go to that node
 * instead of this one.
 */
package DradeLio.world.db;

import DradeLio.awt.ImageContainer;
import DradeLio.awt.WaitCursor;
import DradeLio.explorer.DefaultNode;
import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.world.audit.AuditNode;
import DradeLio.world.channel.ChannelNode;
import DradeLio.world.charset.CharsetNode;
import DradeLio.world.device.DeviceNode;
import DradeLio.world.eventlog.EventLogNode;
import DradeLio.world.group.GroupNode;
import DradeLio.world.proc.ProcNode;
import DradeLio.world.query.QueryNode;
import DradeLio.world.replication.ReplicationNode;
import DradeLio.world.role.RoleNode;
import DradeLio.world.security.SecurityNode;
import DradeLio.world.sequence.SequenceNode;
import DradeLio.world.station.StationNode;
import DradeLio.world.synonyms.SynonymNode;
import DradeLio.world.table.TableNode;
import DradeLio.world.translation.TranslationNode;
import DradeLio.world.trigger.TrigNode;
import DradeLio.world.user.UserNode;
import DradeLio.world.view.ViewNode;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.tree.TreePath;

import jdbc.LinJdbc.DBConnect;
import jdbc.LinJdbc.DBDesc;
import jdbc.LinJdbc.LinterConnection;

/* ------------------------------------------------------------------------ */
/**
 * <code>DbNode</code> describes one database connection node.
 * 
 */
public class DbNode extends DefaultNode 
{
  //------------ member variables
  // debug mode
  protected boolean m_debug = false;
    
  // database url
  protected String m_url;	
  /**
   * Display name given at construction; the same string is passed to the DefaultNode constructor
   * as the tree label.
   */
  protected String m_dbName;
  	/** sql connection to this database */
	public  DradeLioConnection m_connect;
  	/** tables node */
  	protected TableNode m_tableNode;
  	/** views node */
  	protected ViewNode m_viewNode;
  	/** procedures node */
  	protected ProcNode m_procNode;
  	/** users node */
  	protected UserNode m_userNode;
  	/** groups node */
  	protected GroupNode m_groupNode;
  	/** role root node */
  	protected RoleNode m_roleNode;
  	/** securities node */
  	protected SecurityNode m_securityNode;
  	/** queries node */
  	protected QueryNode m_queryNode;
  	/** synonyms node */
  	protected SynonymNode m_synonymNode;
  	/** trigger node */
  	protected TrigNode m_trigNode;
  	/** device node */
  	protected DeviceNode m_deviceNode;
  	/** channel node */
  	protected ChannelNode m_channelNode;
  	/** station node */
  	protected StationNode m_stationNode;
	/** audit node */
	protected AuditNode m_auditNode;
	/** event log node */
	protected EventLogNode m_eventLogNode;
	/** replications node */
	protected ReplicationNode m_replicationNode;
	/** sequence node */
	protected SequenceNode m_sequenceNode;
	/** charset node */
	protected CharsetNode m_charsetNode;
	/** translation node */
	protected TranslationNode m_translNode;
  	/** user name */
  	public String m_userName;
  	/** password */
  	public String m_userPassword;
  	/** Encoding */
  	public String m_userEncoding;
  	/** Record limit */
  	public Number m_userRecordLimit;
  	/** is DbA -> true */
  	public boolean m_isAdmin = false;

  /**
   * Optional owner node; when non-null, the category children and the viewer are attached to it,
   * and its label becomes the URL plus the user while connected, reverting to the bare URL on
   * disconnect.
   */
  protected DefaultNode m_parentNode;
  
  // actions
  public final static String actConnect = "Connect";
  public final static String actDisconnect = "Disconnect";
  public final static String actShutdown = "Shutdown";
  public final static String actRefresh = "Refresh";
  /**
   * Remove and Edit have no entry in m_actions; they are only toggled on m_parentNode, where Edit
   * follows SqlUtils.isDatabaseVersion60 while connected and both are re-enabled on disconnect.
   */
  public final static String actRemove = "Remove";
  public final static String actEdit = "Edit";

  /**
   * m_actions, m_icons and m_keys each hold three entries in the same order and are handed
   * together to the DefaultNode constructor, which pairs Connect with Alt+F2, Disconnect with
   * Ctrl+F2 and Refresh with F5 by position. Shutdown and Reconnect have no entry in these arrays.
   */
  protected static final String[] m_actions =
    { actConnect, actDisconnect, actRefresh };
  
  // icons
  protected static final int[] m_icons =
    { 130, 131, 105 };
  
	// hot keys
  protected static final KeyStroke[] m_keys =
    { 
      KeyStroke.getKeyStroke(KeyEvent.VK_F2, KeyEvent.ALT_MASK), 
      KeyStroke.getKeyStroke(KeyEvent.VK_F2, KeyEvent.CTRL_MASK), 
      KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0) 
    };


  //------------ constructor

  /** 
   * creates new node object
   * @param explorer explorer window
   * @param url database url
   * @param dbName database shown name
   * @param parentNode parent node
   */
  public DbNode( Explorer explorer, String url, 
								 String dbName, DefaultNode parentNode ) 
  {
  	// The three-argument constructor runs first, so the viewer, icons and action states are set up
  	// before m_parentNode is assigned.
  	this(explorer, url, dbName);
  	m_parentNode = parentNode;
  }
  
  /** 
   * creates new node object
   * @param explorer explorer window
   * @param url database url
   * @param dbName database shown name
   */
  public DbNode( Explorer explorer, String url, String dbName ) 
  {
    // The first argument is null and dbName becomes the label shown in the tree.
    super( null, explorer, dbName, m_actions, m_icons, m_keys );
    m_url = url;
    m_dbName = dbName;
    // Any SQLException thrown by a call in this block is swallowed, so the statements after the
    // throwing call are skipped and the node is still created.
    try
    {
      // init viewer
      m_viewer = new DefaultViewer( "DefaultViewer" );
      // set icons to tree items
			setLeafIcon( ImageContainer.icons(35) );
			setOpenIcon( ImageContainer.icons(35) );
			setClosedIcon( ImageContainer.icons(35) );
  	  // init actions
  	  setActionEnabled( actConnect, true );
  	  // Initial state is disconnected: only Connect is enabled. OnConnect and OnDisconnect flip
  	  // these three actions together.
  	  setActionEnabled( actDisconnect, false );
  	  setActionEnabled( actRefresh, false );
    }
    catch( SQLException ex )
    {
    }
  }
  
	/**
	 * Only replaces the address used by the next OnConnect and by the parent label; an open
	 * connection is left as it is.
	 */
	public void setURL( String url )
	{
		m_url = url;
	}

	public boolean isConnected( )
	{
		// Connection state is read solely from m_connect, which OnConnect assigns as soon as the
		// driver returns and OnDisconnect sets back to null.
		if ( null == m_connect )
			return false;
		else
			return true;
	}
  
  /**
   * Returns popup menu
   * @return popup menu object
   */
  public JPopupMenu getPopupMenu()
  {
    return getPopupMenuViewer();
  }
  
  /**
   * Action preformer function.
   * @param ev event object 
  */
  public void actionPerformed( ActionEvent ev ) {
    String cmd = ev.getActionCommand();
    if ( m_debug )
    {
      System.out.println( "DbNode event action = " + cmd );
      System.out.flush();
    }
    
    // Connect is ignored while m_connect is non-null, so repeating the command does not open a
    // second connection.
    if ( cmd.equals( DbNode.actConnect ) ) 
    {
	 		if ( null == m_connect )
				OnConnect( false );
    }
    else 
    if ( cmd.equals( DbNode.actDisconnect ) ) 
    {
    	OnDisconnect();
    }
    else 
    if ( cmd.equals( DbNode.actShutdown ) ) 
    {
    	OnShutdown();
    }
    else 
    if ( cmd.equals( DbNode.actReconnect ) ) 
    {
	 		OnReconnect();
    }
    else 
    if ( cmd.equals( DbNode.actRefresh ) ) 
    {
	 		OnRefresh();
    }
  }
  
  /**
   * Probes for the $$$COMMENTS table on every successful connect. On error 2202 it creates the
   * table (TABLE_ID int primary key, COMMENTS char(240)), grants all rights to public and adds a
   * public synonym pointing at the connecting user's copy. Any other SQLException from the probe
   * is ignored, while a failure during creation shows an error dialog.
   */
  private void OnFirstConnection( ) 
  {
  	Statement st = null;
  	
  	try
  	{
			st = m_connect.createStatement(  );
  		// The result set is not read; the query only serves as an existence test through whether
  		// it throws.
  		st.executeQuery( "select * from $$$COMMENTS ;" );
  		st.close();
  	}
    catch( SQLException ex ) 
    {
    	if ( ex.getErrorCode() == 2202 ){ // no such table
		  	// create comments table
		  	try 
		  	{ 
					// The creation statements reuse st, the Statement on which the probe query
					// failed.
					st.executeUpdate( "create table $$$COMMENTS"+ 
			  		" ( TABLE_ID int primary key, COMMENTS char(240)) MAXROW 1;" );
					st.executeUpdate( "grant all on $$$COMMENTS to public;" );
					// Example: with m_userName SYSTEM this runs create public synonym $$$COMMENTS
					// for "SYSTEM"."$$$COMMENTS", so other users can refer to the table by its
					// bare name.
					st.executeUpdate( "create public synonym $$$COMMENTS for \""+ m_userName+ "\".\"$$$COMMENTS\" ;" );
			  	st.close();
		  	}
		  	catch( SQLException ex1 )
		  	{
		  		// something ugly
		  		ex.printStackTrace();
  				JOptionPane.showMessageDialog(m_expl, "Can not create $$$ COMMENTS table" + ex1.getMessage(), 
  										  "Linter Administrator", JOptionPane.ERROR_MESSAGE);
		  		return;
		  	}
    	}
    	else{
    		// something ugly
    		return;
    	}
    }
  }

	/**
	 * Connection properties shared across calls. They are filled only when the dialog is shown, so
	 * OnConnect(true) reconnects with the user, password, mode and encoding of the last
	 * dialog-driven connect.
	 */
	Properties inf = new Properties();
  
	protected void OnConnect(boolean bReconnect ) 
	{
		// Cleared first so that isConnected reports false during the attempt, and the catch block
		// can tell whether the driver had already returned a connection.
		m_connect = null;
		WaitCursor cwait = null;
    
		// The reconnect path skips the dialog and the wait cursor and goes straight to the driver
		// with the stored inf.
		if( !bReconnect ) 
		{
			ConnectDlg dlg = new ConnectDlg( m_expl, m_url );
			dlg.show();
			// On cancel the method returns before any tree selection or action change, leaving the
			// node as it was.
			if ( !dlg.m_ok )
				return;
			
			m_userName = new String( dlg.m_user.getText() );
			m_userPassword = new String( dlg.m_password.getText() );
			m_userEncoding = new String( dlg.m_encoding );
			m_userRecordLimit = dlg.m_recordLimit;
			
			// Created only on the dialog path; the finally block restores it whether connecting
			// succeeds or fails.
			cwait = new WaitCursor( m_expl );
			
			// User and password are sent wrapped in double quotes, e.g. admin is sent as "admin".
			// Mode and encoding are sent unquoted.
			inf.put("user","\""+m_userName+"\"");
			inf.put("password","\""+m_userPassword+"\"");
			inf.put("mode", String.valueOf(dlg.m_mode));
			inf.put("encoding", m_userEncoding);
		}
		
    try
    {
    	// develop full jdbc url
    	String url = new String( "jdbc:Linter:"+m_url );
    	
    	// connect ..........
    	if ( m_debug )
    		System.out.println( "Connecting to : \""+ url+ "\" ... " );
      
			// The driver's connection is cast to LinterConnection and wrapped together with this
			// node. A ClassCastException or driver error here lands in the generic catch below.
			m_connect = new DradeLioConnection(
											(LinterConnection)DriverManager.getConnection ( url, inf ),
											this);
				// check for SQL demo version
			DBDesc db_desc = m_connect.GetDBDesc();
			// WReserv1 is tested as a bit mask: 0x06 has both the demo and the expired bit and
			// gives the error dialog, 0x02 gives the information dialog, and 0x04 alone shows
			// nothing because the outer test needs the demo bit.
			if((db_desc.WReserv1 & DEMO_VERSION) ==  DEMO_VERSION){
				if((db_desc.WReserv1 & LICENSE_EXPIRED) ==  LICENSE_EXPIRED){
					JOptionPane.showMessageDialog(m_expl, "Linter SQL demo version is used.\n" + "The license has expired.", 
											  "Linter Administrator", JOptionPane.ERROR_MESSAGE);
				}else{
					JOptionPane.showMessageDialog(m_expl, "Linter SQL demo version is used.", 
											  "Linter Administrator", JOptionPane.INFORMATION_MESSAGE);
				}
			}	
			
		// The user name reported by the connection keeps the quotes added to inf. When it both
		// starts and ends with a double quote it is stripped, so "SYSTEM" becomes SYSTEM for the
		// parent label.
		String userName = ((DBConnect)m_connect.m_connection).UserName;
		int indx = userName.length()-1;
		if((userName.charAt(0)=='"') && (userName.charAt(indx)=='"'))
				((DBConnect)m_connect.m_connection).UserName = 
					userName.substring(1, indx);
		if ( m_debug )
			System.out.println( "Connected " );
			
  	// create user comments table if it does not exists
  		OnFirstConnection( );
  
  	// remove viewer
		if ( null != m_viewer ) 
		{
			// The page of the current viewer is removed before it is replaced, so repeated
			// connects do not leave stale viewer pages.
			m_expl.RemoveViewerPage( m_viewer );
		}
  	// create viewer
		m_viewer =  new DbTableViewer( m_expl, m_connect );

		if (  m_parentNode != null  )
		{
  			// add viewer
	  		m_parentNode.setViewer( m_viewer );
  			// The viewer page is keyed by the decimal string of the parent node's hashCode.
  			m_expl.AddViewerPage( m_viewer, (new Integer( m_parentNode.hashCode() )).toString() );
				// Edit stays available only for version 6.0 databases, and Remove is disabled
				// while connected.
				m_parentNode.setActionEnabled( actEdit, SqlUtils.isDatabaseVersion60(m_connect) );
				m_parentNode.setActionEnabled( actRemove, false );
				// Example label: URL local with user SYSTEM gives "local (SYSTEM)".
				m_parentNode.getNodeData().setName( m_url+" ("+((DBConnect)m_connect.m_connection).UserName+")" );
		}
  
  	// init actions
  	setActionEnabled( actConnect, false );
  	setActionEnabled( actDisconnect, true );
  	setActionEnabled( actRefresh, true );
		
	 // init children
				m_tableNode = new TableNode( m_expl, m_connect );
				if ( null != m_parentNode )
					m_parentNode.add( m_tableNode );
				else
	  			this.add( m_tableNode );
					
				m_viewNode = new ViewNode( m_expl, m_connect );
				if ( null != m_parentNode )
					m_parentNode.add( m_viewNode );
				else
	  			this.add( m_viewNode );
					
				m_procNode = new ProcNode( m_expl, m_connect );

				if ( null != m_parentNode )
					m_parentNode.add( m_procNode );
				else
	  			this.add( m_procNode );
					
				m_trigNode = new TrigNode( m_expl, m_connect );
				if ( null != m_parentNode )
					m_parentNode.add( m_trigNode );
				else
	  			this.add( m_trigNode );
					
				m_synonymNode = new SynonymNode( m_expl, m_connect );
				if ( null != m_parentNode )
					m_parentNode.add( m_synonymNode );
				else
	  			this.add( m_synonymNode );
					
				m_userNode = new UserNode( m_expl, m_connect );
				if ( null != m_parentNode )
					m_parentNode.add( m_userNode );
				else
	  			this.add( m_userNode );
					
				m_groupNode = new GroupNode( m_expl, m_connect );
				if ( null != m_parentNode )
					m_parentNode.add( m_groupNode );
				else
	  			this.add( m_groupNode );
					
				m_roleNode = new RoleNode( m_expl, m_connect );
				if ( null != m_parentNode )
					m_parentNode.add( m_roleNode );
				else
	  			this.add( m_roleNode );
					
				m_securityNode = new SecurityNode( m_expl, m_connect );
				if ( null != m_parentNode )
					m_parentNode.add( m_securityNode );
				else
	  			this.add( m_securityNode );
					
				m_deviceNode = new DeviceNode( m_expl, m_connect );
				if ( null != m_parentNode )
					m_parentNode.add( m_deviceNode );
				else
	  			this.add( m_deviceNode );
					
				m_channelNode = new ChannelNode( m_expl, m_connect );
				if ( null != m_parentNode )
					m_parentNode.add( m_channelNode );
				else
	  			this.add( m_channelNode );
					
				m_stationNode = new StationNode( m_expl, m_connect );
				if ( null != m_parentNode )
					m_parentNode.add( m_stationNode );
				else
	  			this.add( m_stationNode );
					
				m_auditNode = new AuditNode( m_expl, m_connect );
				if ( null != m_parentNode )
					m_parentNode.add( m_auditNode );
				else
	  			this.add( m_auditNode );
					
				m_eventLogNode = new EventLogNode( m_expl, m_connect );
				if ( null != m_parentNode )
					m_parentNode.add( m_eventLogNode );
				else
	  			this.add( m_eventLogNode );
					
				m_replicationNode = new ReplicationNode( m_expl, m_connect );
				if ( null != m_parentNode )
					m_parentNode.add( m_replicationNode );
				else
	  			this.add( m_replicationNode );
					
				m_sequenceNode = new SequenceNode( m_expl, m_connect );
				if ( null != m_parentNode )
					m_parentNode.add( m_sequenceNode );
				else
	  			this.add( m_sequenceNode );
					
					// for version 6.0 only
			if (SqlUtils.isDatabaseVersion60(m_connect)){
				// Charset and translation nodes are created only for version 6.0 databases;
				// otherwise their fields stay null and OnDisconnect skips them.
				m_charsetNode = new CharsetNode( m_expl, m_connect );
				if ( null != m_parentNode )
					m_parentNode.add( m_charsetNode );
				else
	  			this.add( m_charsetNode );
	  			
	  		m_translNode = new TranslationNode( m_expl, m_connect );
				if ( null != m_parentNode )
					m_parentNode.add( m_translNode );
				else
	  			this.add( m_translNode );
			}
					
				m_queryNode = new QueryNode( m_expl, m_connect );
				if ( null != m_parentNode )
					m_parentNode.add( m_queryNode );
				else
	  			this.add( m_queryNode );
					
				// Refreshes the tree so the newly added children are displayed.
				m_expl.getTree().updateUI( );
    }
    catch( Exception ex )
    {
      // A failure after the connection was opened: undo the partial connect as Disconnect does.
      if ( null != m_connect )
      {
        // Removes any children already added before the failure. If Deselect refuses, OnDisconnect
        // does nothing and m_connect stays set, which the explicit close below handles.
        OnDisconnect();
        if ( null != m_connect )
        {
          try
          {
            m_connect.close();
          }
          catch( SQLException ex1 )
          {
          }
          m_connect = null;
        }
      }
      // The actions are reset to the disconnected state for every exception, whether or not a
      // connection had been opened.
      setActionEnabled( actConnect, true );
      setActionEnabled( actDisconnect, false );
      setActionEnabled( actRefresh, false );
      // Unless getMessage() returns the very "User break" string object, the stack trace is
      // printed and the message shown in a dialog; otherwise the exception goes to
      // SqlUtils.handleException.
      if(ex.getMessage() != "User break") {
        ex.printStackTrace();
        JOptionPane.showMessageDialog(m_expl, ex.getMessage(), 
			  		  "Linter Administrator",
			  		   JOptionPane.ERROR_MESSAGE);
	  	} else {
	  		SqlUtils.handleException(m_expl, ex);
	  	}
  	}
    finally
    {
  		// Restores the normal cursor on success and on failure; it is null on the reconnect path,
  		// where none was set.
  		if ( cwait != null  )
				cwait.restore();
    }
			
  	// select this item
  	if ( m_parentNode != null )
  	{
  		// Selection runs after both success and failure, but not after a cancelled dialog. The
  		// path is root to parent when m_parentNode is set, otherwise root, parent and this node,
  		// which assumes this node sits two levels below the root.
  		Object objs[] =  
  			{ m_parentNode.getRoot(), m_parentNode };
  		
  		TreePath tree_path = new TreePath( objs );
		
			m_expl.getTree().expandPath( tree_path );
			m_expl.getTree().setSelectionPath( tree_path );
  	}
  	else
  	{
  		Object objs[] =  
  			{ getRoot(), getParent(), this };
  		
  		TreePath tree_path = new TreePath( objs );
		
			m_expl.getTree().expandPath( tree_path );
			m_expl.getTree().setSelectionPath( tree_path );
  	}
  }
	
  /**
   * Disconnects from Linter
   */
  public void  OnDisconnect() 
  {
    // Teardown runs only when Deselect returns true; otherwise nothing happens, including closing
    // the connection.
    if( Deselect() ) 
    {
    	// Each category child is handled the same way: it is removed from whichever node holds it,
    	// mirroring OnConnect, then its children are closed, its toolbar is removed and the field
    	// is set to null so that a second disconnect skips it.
    	if ( null != m_tableNode )
    	{
    		if ( null != m_parentNode )
    			m_parentNode.remove( m_tableNode );
    		else
        	this.remove( m_tableNode );
    	
    		m_tableNode.closeAllChildren();
    		m_tableNode.RemoveToolbar();
	    	m_tableNode = null;
    	}
    	
    	if ( null != m_userNode )
    	{
    		if ( null != m_parentNode )
    			m_parentNode.remove( m_userNode );
    		else
        	this.remove( m_userNode );
    	
    		m_userNode.closeAllChildren();
    		m_userNode.RemoveToolbar();
	    	m_userNode = null;
    	}
    	
    	if ( null != m_roleNode )
    	{
    		if ( null != m_parentNode )
    			m_parentNode.remove( m_roleNode );
    		else
        	this.remove( m_roleNode );
    	
    		m_roleNode.closeAllChildren();
    		m_roleNode.RemoveToolbar();
	    	m_roleNode = null;
    	}
    	
    	if ( null != m_groupNode )
    	{
    		if ( null != m_parentNode )
    			m_parentNode.remove( m_groupNode );
    		else
        	this.remove( m_groupNode );
    	
    		m_groupNode.closeAllChildren();
    		m_groupNode.RemoveToolbar();
	    	m_groupNode = null;
    	}
    	
    	if ( null != m_securityNode )
    	{
    		if ( null != m_parentNode )
    			m_parentNode.remove( m_securityNode );
    		else
        	this.remove( m_securityNode );
    	
    		m_securityNode.closeAllChildren();
    		m_securityNode.RemoveToolbar();
	    	m_securityNode = null;
    	}
    	
    	if ( null != m_queryNode )
    	{
    		if ( null != m_parentNode )
    			m_parentNode.remove( m_queryNode );
    		else
        	this.remove( m_queryNode );
    	
    		m_queryNode.closeAllChildren();
    		m_queryNode.RemoveToolbar();
	    	m_queryNode = null;
    	}
    	
    	if ( null != m_viewNode )
    	{
    		if ( null != m_parentNode )
    			m_parentNode.remove( m_viewNode );
    		else
        	this.remove( m_viewNode );
    	
    		m_viewNode.closeAllChildren();
    		m_viewNode.RemoveToolbar();
	    	m_viewNode = null;
    	}
    	
    	if ( null != m_procNode )
    	{
    		if ( null != m_parentNode )
    			m_parentNode.remove( m_procNode );
    		else
        	this.remove( m_procNode );
    	
    		m_procNode.closeAllChildren();
    		m_procNode.RemoveToolbar();
	    	m_procNode = null;
    	}
    	
    	if ( null != m_trigNode )
    	{
    		if ( null != m_parentNode )
    			m_parentNode.remove( m_trigNode );
    		else
        	this.remove( m_trigNode );
    	
    		m_trigNode.closeAllChildren();
    		m_trigNode.RemoveToolbar();
	    	m_trigNode = null;
    	}
    	
    	if ( null != m_synonymNode )
    	{
    		if ( null != m_parentNode )
    			m_parentNode.remove( m_synonymNode );
    		else
        	this.remove( m_synonymNode );
    	
    		m_synonymNode.closeAllChildren();
    		m_synonymNode.RemoveToolbar();
	    	m_synonymNode = null;
    	}
    	
    	if ( null != m_deviceNode )
    	{
    		if ( null != m_parentNode )
    			m_parentNode.remove( m_deviceNode );
    		else
        	this.remove( m_deviceNode );
    	
    		m_deviceNode.closeAllChildren();
    		m_deviceNode.RemoveToolbar();
	    	m_deviceNode = null;
    	}
    	
    	if ( null != m_channelNode )
    	{
    		if ( null != m_parentNode )
    			m_parentNode.remove( m_channelNode );
    		else
        	this.remove( m_channelNode );
    	
    		m_channelNode.closeAllChildren();
    		m_channelNode.RemoveToolbar();
	    	m_channelNode = null;
    	}
    	
    	if ( null != m_stationNode )
    	{
    		if ( null != m_parentNode )
    			m_parentNode.remove( m_stationNode );
    		else
        	this.remove( m_stationNode );
    	
    		m_stationNode.closeAllChildren();
    		m_stationNode.RemoveToolbar();
	    	m_stationNode = null;
    	}
    	
    	if ( null != m_auditNode )
    	{
    		if ( null != m_parentNode )
    			m_parentNode.remove( m_auditNode );
    		else
        	this.remove( m_auditNode );
    	
    		m_auditNode.closeAllChildren();
    		m_auditNode.RemoveToolbar();
	    	m_auditNode = null;
    	}
    	
    	if ( null != m_eventLogNode )
    	{
    		if ( null != m_parentNode )
    			m_parentNode.remove( m_eventLogNode );
    		else
        	this.remove( m_eventLogNode );
    	
    		m_eventLogNode.closeAllChildren();
    		m_eventLogNode.RemoveToolbar();
	    	m_eventLogNode = null;
    	}
    	
    	if ( null != m_replicationNode )
    	{
    		if ( null != m_parentNode )
    			m_parentNode.remove( m_replicationNode );
    		else
        	this.remove( m_replicationNode );
    	
    		m_replicationNode.closeAllChildren();
    		m_replicationNode.RemoveToolbar();
	    	m_replicationNode = null;
    	}
    	
    	if ( null != m_sequenceNode )
    	{
    		if ( null != m_parentNode )
    			m_parentNode.remove( m_sequenceNode );
    		else
        	this.remove( m_sequenceNode );
    	
    		m_sequenceNode.closeAllChildren();
    		m_sequenceNode.RemoveToolbar();
	    	m_sequenceNode = null;
    	}
    	
    	if ( null != m_charsetNode )
    	{
    		if ( null != m_parentNode )
    			m_parentNode.remove( m_charsetNode );
    		else
        	this.remove( m_charsetNode );
    	
    		m_charsetNode.closeAllChildren();
    		m_charsetNode.RemoveToolbar();
	    	m_charsetNode = null;
    	}
    	
    	if ( null != m_translNode )
    	{
    		if ( null != m_parentNode )
    			m_parentNode.remove( m_translNode );
    		else
        	this.remove( m_translNode );
    	
    		m_translNode.closeAllChildren();
    		m_translNode.RemoveToolbar();
	    	m_translNode = null;
    	}
    	
  	  // Errors while closing are ignored, and m_connect is cleared regardless, so isConnected
  	  // reports false afterwards.
  	  try
  	  { 
      	if ( null != m_connect ) 
      		m_connect.close(); 
  	  }
  	  catch(SQLException ex )
  	  {
  	  }
      m_connect = null;

  	// clean
  	m_tableNode = null;
  	m_securityNode = null;

  	if ( null != m_parentNode )
  	{
  		// The parent loses the viewer, gets Edit and Remove back, and its label reverts to the
  		// bare URL.
  		m_parentNode.setViewer( null );
			m_parentNode.setActionEnabled( actEdit, true );
			m_parentNode.setActionEnabled( actRemove, true );
			m_parentNode.getNodeData().setName( m_url );
  	}
    
  	// init actions
  	setActionEnabled( actConnect, true );
  	setActionEnabled( actDisconnect, false );
  	setActionEnabled( actRefresh, false );

		// load dummy viewer
  	try
  	{
  		// An empty DefaultViewer replaces the DbTableViewer, so OnRefresh returns early until the
  		// next connect.
  		m_viewer =  new DefaultViewer( "" );
  	}
    catch( SQLException ex )
    {
    }
  
		// The tree is redrawn and reselected with the same two path shapes used at the end of
		// OnConnect.
		m_expl.getTree().updateUI( );
		if (  m_parentNode != null  )
		{
		  // select this item
  		Object objs[] =  
  			{ m_parentNode.getRoot(), m_parentNode };
  		
  		TreePath tree_path = new TreePath( objs );
		
			m_expl.getTree().expandPath( tree_path );
			m_expl.getTree().setSelectionPath( tree_path );
		}
		else
		{
  		Object objs[] =  
  			{ getRoot(), getParent(), this };
  			
  		TreePath tree_path = new TreePath( objs );
		
			m_expl.getTree().expandPath( tree_path );
			m_expl.getTree().setSelectionPath( tree_path );
		}
    }
  }
  
	/**
	 * Fixed label for this node type's entry in the tool menu.
	 */
	public String getToolMenuString(){
	
			return("Database");
	}
	
  /**
   * Shutdown action handler (does nothing)
   */
  protected void OnShutdown( ) 
  {
  }
  
  /**
   * Reconnect use to database
   */
  protected void OnReconnect() 
  {
    // Disconnects and then connects without the dialog, reusing the credentials stored in inf.
    // Exceptions raised outside OnConnect's own catch reach SqlUtils.handleException here.
    try
    {
    	OnDisconnect();
			OnConnect( true );
    }
    catch( Exception ex )
    {
    	SqlUtils.handleException(m_expl, ex);
    }
  }
  
  /**
   * Refresh the database viewer
   */
  protected void OnRefresh() 
  {
    try
    {
	    // Only a DbTableViewer, present while connected, is refreshed; the empty viewer set on
	    // disconnect is skipped.
	    if ( !( m_viewer instanceof DbTableViewer ) )
	      return;
  	  ( (DbTableViewer)m_viewer ).refresh() ;
    }
    catch( Exception ex )
    {
    	SqlUtils.handleException(m_expl, ex);
    }
  }
  
  public static final String actReconnect = "Reconnect";
  /**
   * Bit flags tested against DBDesc.WReserv1 in OnConnect to pick the demo-version message.
   */
  public static final int DEMO_VERSION = 0x02;	// demo version flag
  public static final int LICENSE_EXPIRED = 0x04;	// demo license has expired
}
