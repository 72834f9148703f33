/*
 * Defines a Swing look and feel, built on the basic one, that swaps in its own button and menu UI
 * classes and adds the button colors and font from a ChromeTheme. getDefaults first makes sure a
 * theme exists. It then lets the superclass build the table, which calls the two init methods
 * here, and finally lets the theme add its own entries. A theme passed to setCurrentTheme takes
 * effect on the next getDefaults call, normally when the look and feel is installed.
 */
package DradeLio.swing.plaf.Chrome;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.basic.BasicLookAndFeel;

public class ChromeLookAndFeel extends BasicLookAndFeel {

  private static ChromeTheme currentTheme = null;

  public ChromeLookAndFeel() {}

  public String getName() {
    return "Chrome Look and Feel";
  }

  public String getID() {
    return "Chrome";
  }

  public String getDescription() {
    return "Up to Speed Chrome Look and Feel";
  }

  public boolean isNativeLookAndFeel() {
    return false;
  }

  public boolean isSupportedLookAndFeel() {
    return true;
  }

  protected void initClassDefaults(UIDefaults table) {
    super.initClassDefaults(table);
    String chromePackageName = "DradeLio.swing.plaf.Chrome.";

    // Each UI class ID maps to a class name, which UIManager loads and then asks for its UI
    // through createUI.
    Object[] uiDefaults = {

        "MenuBarUI", chromePackageName + "ChromeMenuBarUI",
        "MenuUI", chromePackageName + "ChromeMenuUI",
        "MenuItemUI", chromePackageName + "ChromeMenuItemUI",
        "ButtonUI", chromePackageName + "ChromeButtonUI",
    };

    table.putDefaults(uiDefaults);
  }

  protected void initComponentDefaults(UIDefaults table) {
    super.initComponentDefaults(table);

    Object[] defaultEntries = {
        "Button.HighBackground", getHighBackground(),
        "Button.LowBackground", getLowBackground(),
        "Button.font", getFont()
    };

    table.putDefaults(defaultEntries);
  }

  protected void createDefaultTheme() {
    // an already set theme is kept
    if (currentTheme == null)
      currentTheme = new DefaultChromeTheme();
  }

  public UIDefaults getDefaults() {
    // This must run first, because initComponentDefaults, which runs inside super.getDefaults,
    // reads the theme.
    createDefaultTheme();
    UIDefaults table = super.getDefaults();
    currentTheme.addCustomEntriesToTable(table);
    return table;
  }

  public static void setCurrentTheme(ChromeTheme theme) {
    if (theme == null)
      throw new NullPointerException("Can't have null theme");
    currentTheme = theme;
  }

  public FontUIResource getFont() {
    return currentTheme.getFont();
  }

  public ColorUIResource getHighBackground() {
    return currentTheme.getHighBackground();
  }

  public ColorUIResource getLowBackground() {
    return currentTheme.getLowBackground();
  }
}
