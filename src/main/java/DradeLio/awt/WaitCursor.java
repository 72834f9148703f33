/*
 * Shows the wait cursor on a component from construction until restore() or finalization puts back
 * the default cursor.
 */
package DradeLio.awt;

import java.awt.Component;
import java.awt.Cursor;

public class WaitCursor
{
  protected Component m_wnd;
  
  public WaitCursor( Component wnd )
  {
    m_wnd = wnd;
    m_wnd.setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
  }
  
  public void restore()
  {
    m_wnd.setCursor( Cursor.getDefaultCursor() );
  }
  
  protected void finalize () throws Throwable 
  { 
    restore(); 
  }
}
