/*
 * Tree node for the event log. It offers a single Refresh action bound to F5 and builds a new
 * EventLogViewer each time one is requested. Its popup menu is built from the viewer's actions
 * once and then reused.
 */
package DradeLio.world.eventlog;

import DradeLio.awt.ImageContainer;
import DradeLio.explorer.DefaultNode;
import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;

import java.awt.event.KeyEvent;
import java.sql.SQLException;

import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

public class EventLogNode extends DefaultNode 
{
	protected static final boolean m_debug = false;
	protected DradeLioConnection    m_connect;
	protected Explorer 			  m_expl	 ;	
	/**
	 * Also the command string that EventLogViewer matches in actionPerformed.
	 */
	public static final String actRefresh 		 = "Refresh"		  	;    	
 	protected static final int [] m_icons    = 				
 							new int [] {105}				;
	protected static final String[] m_actions= { actRefresh                     }		;
	/**
	 * Keys pair with m_actions by index, so F5 triggers Refresh.
	 */
	protected static final KeyStroke[] m_keys =						    
				new KeyStroke[] { KeyStroke.getKeyStroke(KeyEvent.VK_F5
				 													   ,0)	};
/*---------------------------------------------------------------------------*/  	
	public EventLogNode(Explorer expl,DradeLioConnection connect)	
	{ 	
		super(connect,expl,"Event Log",m_actions,m_icons,m_keys);   	    
		m_expl 	 = expl 	 ;
		m_connect = connect ;		
		setLeafIcon(ImageContainer.icons(139));		
	}
/*---------------------------------------------------------------------------*/  	
	public DefaultViewer CreateViewer() throws SQLException
	{    	
    	return new EventLogViewer(m_expl,m_connect);
    }
/*---------------------------------------------------------------------------
Standard implementation of the PopupMenu retrieval 
--------------------------------------------------------------------------*/  
    public JPopupMenu getPopupMenu() 
    {
    	// The menu is built on first request and cached in m_menu for later calls.
    	if(m_menu == null) m_menu = getPopupMenuViewer();
       	return m_menu;
    }    
/*---------------------------------------------------------------------------*/
       public String getToolMenuString() 
    {    	
    	return "Event Log";   	        
    }
}
