/*
 * Shows the splash images from ImageContainer as the about window's content and closes the frame
 * passed to the constructor on the first mouse click on the panel.
 */
package DradeLio.help;

import DradeLio.awt.ImageContainer;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JFrame;

/**
 * Splash content of the about window; a mouse click on it closes the window.
 */
public class AboutPanel
 extends SplashPanel
 implements MouseListener
{
  private JFrame m_frame;

  public AboutPanel( JFrame frame )
  {
    super( ImageContainer.icons( ImageContainer.IMAGE_SPLASH ) );
    m_frame = frame;
    addMouseListener( this );
  }

  public void mouseClicked( MouseEvent e )
  {
    m_frame.setVisible( false );
    m_frame.dispose();
  }

  /**
   * Press, release, enter and exit do nothing; only a full click closes the window.
   */
  public void mousePressed( MouseEvent e ) {}
  public void mouseReleased( MouseEvent e ) {}
  public void mouseEntered( MouseEvent e ) {}
  public void mouseExited( MouseEvent e ) {}
}
