/*
 * Applet entry point that records its code and document bases in Common, starts image and class
 * preloading, shows a splash panel, and then opens the main window once Swing is confirmed
 * loadable. init runs this whole sequence itself, and actionPerformed lets a "Start" command
 * repeat only the final step. A failed Swing check shows a message box on a fresh frame and opens
 * no window.
 */
package DradeLio;

import DradeLio.awt.ImageContainer;
import DradeLio.help.SplashPanel;
import DradeLio.loader.QuickClassLoader;
import DradeLio.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JApplet;
import javax.swing.JFrame;

public class DradeLioApplet extends JApplet implements ActionListener {
  final static boolean debug = false;
  private MainWindow   m_mainWindow;

  /**
   * Swing's way to initialize 
   */
  public void init() {
    Container     contentPane = getContentPane();

    // Common must be filled before MainWindow is built, because MainWindow reads the applet flag
    // and, on close, calls destroy on Common.m_Applet.
    Common.m_codeBase = getCodeBase();    
    Common.m_docBase  = getDocumentBase();    
    String protocol =  Common.m_codeBase.getProtocol();

    Common.m_isApplet = true;
    Common.m_Applet   = this;

    // init image preloader and waiting animation
    ImageContainer.initialize(this);

    // start loading linadmin classes
    QuickClassLoader.startLoading();

    // if http then get server host name as default
    if (protocol.equals("http") || protocol.equals("https"))
      Common.m_defaultURL = Common.m_codeBase.getHost();

    // splash panel is cover all area
    contentPane.setLayout(new BorderLayout());

    // The first preloaded icon becomes the splash image; setContentPane swaps in the splash panel
    // as the whole content pane.
    Icon icon = ImageContainer.icons(0);
    SplashPanel panel = new SplashPanel(icon);
    if (panel != null) setContentPane(panel);

    OnStart();
  }

  public void start() {
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getActionCommand().equals("Start"))
      OnStart();
  }

  /**
   * Probes for one Swing class by name; a missing class or a security refusal ends in a critical
   * error and false.
   */
  final boolean checkSwing() {
    try {
      Class.forName("javax.swing.SwingConstants");
      return true;
    } catch (ClassNotFoundException e) {
        criticalError(new String[] { "Swing package not found.", "Please check CLASSPATH environment variable."});
        return false;
    } catch (SecurityException e) {
        criticalError(new String[] { "Can't treat applet with current browser's security settings.", "Please increase the security limits of the browser."});
        return false;
    }
  }

  /**
   * The window gets the host chosen in init, for example the web server's host for an http code
   * base, otherwise localhost.
   */
  void OnStart() {
    if ( !checkSwing()) return;

    // My Main window
    m_mainWindow = new MainWindow(Common.m_isApplet, Common.m_defaultURL);
  }

  protected void criticalError(String message[]) {
    JFrame host = new JFrame ();
    MessageBox messageBox = new MessageBox (host, message, false);
    messageBox.setVisible (true);
  }
}
