/*
 * Shows an AboutPanel in a frame centered on screen. showSplash starts a thread running run, which
 * shows the frame, waits up to five seconds, then hides and disposes it.
 */
package DradeLio.help;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JFrame;

/**
 * Frame showing an AboutPanel centered on the screen.
 * When shown with showSplash() it closes itself after five seconds.
 */
public class AboutWindow
 extends JFrame
 implements Runnable
{
	public boolean IsVisible = false;
	private final JFrame wnd = this;
	
  public AboutWindow( Frame owner )
  {
    Dimension ss = wnd.getToolkit().getScreenSize();

    wnd.setContentPane( panel );
    wnd.pack();
    wnd.setLocation( ( ss.width - wnd.getSize().width ) / 2,
                     ( ss.height - wnd.getSize().height ) / 2);

    addMouseListener( panel );
  }

  /**
   * Field initializers run before the constructor body, so panel already exists when the
   * constructor installs it, though declared later.
   */
  private AboutPanel panel = new AboutPanel( wnd );

  public void showSplash()
  {
    new Thread( this ).start();
  }
	
  public void setVisible( boolean v )
  {
    IsVisible = v;
    super.setVisible( v );
  }
  
	public synchronized void run()
	{
		setVisible( true );
		
    try
    {
      wait( 5000 );
    }
    catch( InterruptedException e )
    {
    }

    wnd.setVisible( false );
    wnd.dispose();
	}
}
