/*
 * Opens a database connection on a worker thread and reports the result through public fields.
 * run() stores the wrapped connection in m_connect, or on any exception clears m_ok and keeps the
 * message in m_except. m_finish is set last either way, so a poller should wait for it before
 * reading the other fields.
 */
package DradeLio.world.db;

import DradeLio.sql.DradeLioConnection;

import java.sql.DriverManager;
import java.util.Properties;

import jdbc.LinJdbc.LinterConnection;

/* ------------------------------------------------------------------------ */
/**
 * Separate thread for connecting to a database.
 * 
 */
class ConnectThread implements Runnable
{
  public boolean m_ok = false;
  public boolean m_finish = false;
  public DradeLioConnection m_connect;
  private Properties m_inf;
  private String m_url;
  public String m_except;
  
  public ConnectThread( String url, Properties inf )
  {
    m_url = url;
    m_inf = inf;
  }
  
  
  
  public void run() 
  {
    try 
    {
      m_ok = true;
      m_connect = new DradeLioConnection((LinterConnection)DriverManager.getConnection( m_url, m_inf ));
    }
    catch( Exception ex )
    {
      m_ok = false;
      m_except = ex.getMessage();
    }
    
    m_finish = true;
  }

}
