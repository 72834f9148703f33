package DradeLio.swing.plaf.Chrome;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuItemUI;

public class ChromeMenuItemUI extends BasicMenuItemUI {

  public static ComponentUI createUI(JComponent c) {
    return new ChromeMenuItemUI();
  }

  /**
   * The armed item is drawn on the chrome gradient, so its text keeps the normal colours instead
   * of the basic look and feel's light selection text.
   */
  protected void installDefaults() {
    super.installDefaults();
    // The colours are copied once, at install time, so a later setForeground on the item does not
    // change the armed text colour.
    selectionForeground = menuItem.getForeground();
    acceleratorSelectionForeground = acceleratorForeground;
  }

  protected void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor) {
    ButtonModel model = menuItem.getModel();
    // A JMenu counts as pressed while it is selected, even when it is not armed.
    if (model.isArmed() || (menuItem instanceof JMenu && model.isSelected()))
      paintChrome(g, menuItem.getSize(), true);
    else
      super.paintBackground(g, menuItem, bgColor);
  }

  /**
   * Paints the button gradient of the theme: light in the middle and dark at the edges, or the
   * other way round when pressed. The colours are read on each call, so a new theme applies at
   * once. Below two pixels of height there is no gradient, only the low colour.
   */
  static void paintChrome(Graphics g, Dimension size, boolean pressed) {
    Color oldColor = g.getColor();
    Color low = UIManager.getColor("Button.LowBackground");
    Color high = UIManager.getColor("Button.HighBackground");
    // With a height of 0 or 1, height / 2 is 0 and both halves would start on the same row.
    if (size.height < 2) {
      g.setColor(low);
      g.fillRect(0, 0, size.width, size.height);
    }
    else {
      // The two halves run in opposite directions, so the gradient mirrors about the middle. For a
      // height of 21, the lower half starts at row 10.
      int half = pressed ? -1 : 1;
      ChromeUtilities.DrawHalf(low, high, g, size, 0, half);
      ChromeUtilities.DrawHalf(low, high, g, size, size.height / 2, -half);
    }
    // The caller's colour is restored because the same Graphics goes on to paint the text.
    g.setColor(oldColor);
  }
}
