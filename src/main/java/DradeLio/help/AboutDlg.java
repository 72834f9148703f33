/*
 * Builds a modal dialog whose body is one centered label per line of the given text, with an Ok
 * button and, outside product mode, a Product button. The Ok button and the Enter key both send
 * the "Ok" command to actionPerformed, which calls OnOk to hide and dispose the dialog. The
 * Product button opens a second dialog in product mode, which has no Product button of its own.
 */
package DradeLio.help;

import DradeLio.swing.CenteredDialog;
import DradeLio.swing.SwingWorker;

import relex.common.Version;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Dialog to display product or program information with
 * "Ok" and "Product" buttons
 */
public class AboutDlg extends CenteredDialog implements ActionListener
{
  Frame parent;

  public AboutDlg( Frame parent, String headerText, boolean isProduct )
  {
    super( parent, (isProduct ? "Product" : "About"), true );
    this.parent = parent;

    setResizable( false );

    getContentPane().setLayout( new BorderLayout() );

    JPanel contentPanel = new JPanel();
    contentPanel.setLayout( new BoxLayout( contentPanel, BoxLayout.Y_AXIS ) );
    {
      // StringTokenizer skips empty tokens, so two adjacent newlines give no blank label; a blank
      // line needs a token holding a space, as OnProduct builds.
      StringTokenizer st = new StringTokenizer( headerText, "\n" );
      while( st.hasMoreTokens() )
      {
        JLabel label = new JLabel( st.nextToken(), JLabel.CENTER );
        label.setAlignmentX( JLabel.CENTER_ALIGNMENT );
        label.setBorder( BorderFactory.createEmptyBorder( 0, 20, 0, 20 ) );
        contentPanel.add( label );
      }
    }
    getContentPane().add( contentPanel );

    JButton btnOk;
    JPanel panel = new JPanel();
    {
      btnOk = new JButton( "Ok" );
      panel.add( btnOk );
      
      // Do not show product button in PRODUCT mode
      if( !isProduct )
      {
        JButton btnProduct = new JButton( "Product" );
        panel.add( btnProduct );
        btnProduct.addActionListener( this );
      }
    }

    getContentPane().add( panel, BorderLayout.SOUTH );
    
    // Register event listeners
    
    btnOk.addActionListener( this );
    setDefaultButton( btnOk );
    
    getRootPane().registerKeyboardAction( this, "Ok",
      KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ), 
      JComponent.WHEN_IN_FOCUSED_WINDOW );
 
    pack();
  }

  public synchronized void actionPerformed( ActionEvent evt )
  {
    // Buttons send their label text as the action command by default, so these strings match the
    // Ok and Product buttons.
    if( evt.getActionCommand().equals( "Ok" ) )
      OnOk();
    else
      if( evt.getActionCommand().equals( "Product" ) )
        OnProduct();
  }
  
  void OnOk()
  {
    setVisible( false );
    dispose();
  }
  
  void OnProduct()
  {
    new SwingWorker()
    {
      public Object construct()
      {
        // Example: version strings A and B give the tokens " ", A, " ", B, " ", so the new dialog
        // shows A and B between space-only lines. Because the dialog is modal, show blocks until
        // it is closed.
        new AboutDlg( parent, " \n" + Version.getVersion( 0 )  + "\n \n" +
          Version.getVersion( 1 ) + "\n ", true ).show();
        return null;
      }

    }.invokeLater();
  }
}
