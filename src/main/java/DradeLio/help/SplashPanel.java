/*
 * Builds a bordered panel holding an image, or the text "Image not found" when none is available,
 * above a fixed title label. Each constructor sets imageIcon and then calls makeContent.
 * makeSplashWindow places this panel in an undecorated window centered on screen.
 */
package DradeLio.help;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;

/**
 * Class that draws text and image on component surface
 * It is used as splash window content panel
 */
public class SplashPanel
 extends JPanel
{
  final JPanel splash = this;
  Icon imageIcon;
  
  public SplashPanel( String image )
  {
    super( new BorderLayout() );
    
    // getResource resolves a relative name against this class's package; a missing resource
    // returns null, so makeContent shows the fallback text.
    URL resource = getClass().getResource( image );
    if( resource != null )
      imageIcon = new ImageIcon( resource );
    
    makeContent();
  }
  
  public SplashPanel( Icon image )
  {
    super( new BorderLayout() );
    this.imageIcon = image;
    makeContent();
  }
  
  public SplashPanel( Image image )
  {
    super( new BorderLayout() );
    this.imageIcon = new ImageIcon( image );
    makeContent();
  }
  
  private void makeContent()
  {
    JLabel imageLabel = imageIcon != null ?
        new JLabel( imageIcon, JLabel.CENTER ) :
        new JLabel( "Image not found", JLabel.CENTER );
    splash.add( imageLabel, BorderLayout.CENTER );

    // Borders nest from outside in: a raised bevel, a 2-pixel empty gap, then a lowered bevel.
    splash.setBorder( new CompoundBorder( 
                                new SoftBevelBorder( SoftBevelBorder.RAISED ),
                                    new CompoundBorder( 
                                      new EmptyBorder( 2, 2, 2, 2 ), 
                                      new SoftBevelBorder( SoftBevelBorder.LOWERED ))));
    
    JLabel titleLabel = new JLabel( "Linter Administrator", JLabel.CENTER );
    splash.add( titleLabel, BorderLayout.SOUTH );
  }

    
  static JWindow makeSplashWindow( Image image, boolean visible )
  {
    JWindow wnd = new JWindow();
    SplashPanel panel = new SplashPanel( image );
  
    Dimension ss = wnd.getToolkit().getScreenSize();
    wnd.setContentPane( panel );
    wnd.pack();
    
    // Centers by halving the free space: a 400x300 window on a 1024x768 screen goes to (312, 234).
    wnd.setLocation( ( ss.width - wnd.getSize().width ) / 2,
                     ( ss.height - wnd.getSize().height ) / 2 );
                  
    wnd.setVisible( visible );
    return wnd;
  }
  
}
