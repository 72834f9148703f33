/*
 * The default theme uses a 12-point plain Dialog font and a gradient from gray to white, and adds
 * no extra defaults entries. ChromeLookAndFeel creates it when no other theme has been set.
 */
package DradeLio.swing.plaf.Chrome;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

public class DefaultChromeTheme extends ChromeTheme {

  public DefaultChromeTheme() {}

  FontUIResource dialogPlain12 = new FontUIResource("Dialog", Font.PLAIN, 12);
  ColorUIResource white = new ColorUIResource(Color.white);
  ColorUIResource gray = new ColorUIResource(Color.gray);

  public String getName() {
    return "Default";
  }

  public FontUIResource getFont() {
    return dialogPlain12;
  }

  public ColorUIResource getHighBackground() {
    return white;
  }

  public ColorUIResource getLowBackground() {
    return gray;
  }

  public void addCustomEntriesToTable(UIDefaults table) {}

}
