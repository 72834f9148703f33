/*
 * An alternative theme for ChromeLookAndFeel.setCurrentTheme, with a 14-point plain Dialog font
 * and a gradient from red to white; it adds no extra defaults entries.
 */
package DradeLio.swing.plaf.Chrome;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

public class RedChromeTheme extends ChromeTheme {

  public RedChromeTheme() {}

  FontUIResource dialogPlain12 = new FontUIResource("Dialog", Font.PLAIN, 14);
  ColorUIResource white = new ColorUIResource(Color.white);
  ColorUIResource red = new ColorUIResource(Color.red);

  public String getName() {
    return "Red";
  }

  public FontUIResource getFont() {
    return dialogPlain12;
  }

  public ColorUIResource getHighBackground() {
    return white;
  }

  public ColorUIResource getLowBackground() {
    return red;
  }

  public void addCustomEntriesToTable(UIDefaults table) {}

}
