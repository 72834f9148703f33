package DradeLio.world.db;

import DradeLio.util.BaseConnectDlg;

import java.awt.Frame;
import java.awt.event.ActionListener;

/* ------------------------------------------------------------------------ */
/**
 * <code>ConnectDlg</code> is a dialog window to connect to data base.
 * 
 */
public class ConnectDlg extends BaseConnectDlg 
										implements ActionListener
{
	//------------ member variables
	/** jdbc Url */
  protected String m_url;
 	/** connection mode */
  protected int m_mode = 0;
  /** debug */
  private final static boolean m_debug = false;
  
	// constructor ---------------------------------------------------- 
  /**
  * Create dialog object 
   */
  ConnectDlg( Frame parent, String url ) {
    super( parent, "Connect", null );
    
    m_password.setText("");
    m_user.setText("");
    
		// The fields are cleared first, then filled from the DradeLio.userPassword and
		// DradeLio.userName system properties, so an unset property leaves the field empty rather
		// than null.
		m_password.setText(System.getProperties().getProperty("DradeLio.userPassword", ""));
		m_user.setText(System.getProperties().getProperty("DradeLio.userName", ""));
  }
  
} // ConnectDlg
