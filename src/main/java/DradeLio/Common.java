/*
 * Static settings shared by the applet and the main window: the default server host, fallback
 * connection values, and references filled in once during startup.
 */
package DradeLio;

import java.applet.Applet;
import java.awt.Component;
import java.net.URL;

public class Common {
  /**
   * Starts as localhost and becomes the code base host when the applet is loaded over http or
   * https.
   */
  public static String   m_defaultURL = "localhost";

  public static final String DEFAULT_SERVER_URL  = "localhost";  // try local first
  public static final String DEFAULT_SERVER_PORT = "1070";
  public static final String DEFAULT_SERVER_NODE = "local";

  public static Component m_mainWindow = null;
  public static boolean m_isApplet;
  public static Applet   m_Applet = null;

  public static URL m_codeBase = null;
  public static URL m_docBase  = null;
}
