/*
 * Abstract source of the look and feel's font and its two gradient colors; subclasses may add
 * extra UIDefaults entries.
 */
package DradeLio.swing.plaf.Chrome;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

public abstract class ChromeTheme {

  public abstract String getName();

  public abstract FontUIResource getFont();

  public abstract ColorUIResource getHighBackground();

  public abstract ColorUIResource getLowBackground();

  public void addCustomEntriesToTable(UIDefaults table) {}
}
