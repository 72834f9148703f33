package DradeLio.swing.plaf.Chrome;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuBarUI;

public class ChromeMenuBarUI extends BasicMenuBarUI {

  public static ComponentUI createUI(JComponent c) {
    return new ChromeMenuBarUI();
  }

  /**
   * The bar is filled with the unpressed button gradient in place of a flat background.
   */
  public void update(Graphics g, JComponent c) {
    // An opaque bar gets the gradient instead of a flat fill. A transparent bar paints only its
    // menus.
    if (c.isOpaque())
      ChromeMenuItemUI.paintChrome(g, c.getSize(), false);
    paint(g, c);
  }
}
