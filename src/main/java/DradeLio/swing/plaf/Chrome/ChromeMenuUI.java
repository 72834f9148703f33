package DradeLio.swing.plaf.Chrome;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuUI;

public class ChromeMenuUI extends BasicMenuUI {

  public static ComponentUI createUI(JComponent c) {
    return new ChromeMenuUI();
  }

  protected void installDefaults() {
    super.installDefaults();
    // As in ChromeMenuItemUI, an open or armed menu keeps its normal text colours on the pressed
    // gradient.
    selectionForeground = menuItem.getForeground();
    acceleratorSelectionForeground = acceleratorForeground;
  }

  /**
   * A menu on the menu bar continues the bar's gradient, and looks pressed while it is open. A
   * submenu in a popup is drawn like a menu item.
   */
  protected void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor) {
    JMenu menu = (JMenu) menuItem;
    ButtonModel model = menu.getModel();
    if (menu.isTopLevelMenu()) {
      if (model.isSelected())
        ChromeMenuItemUI.paintChrome(g, menu.getSize(), true);
      else {
        // The bar's gradient spans the bar's height, so it is drawn from the bar's top edge.
        int y = menu.getY();
        // The gradient is as tall as the parent and shifted up by the menu's offset, so its rows
        // line up with the bar's. A menu at y = 2 in a 24-pixel bar paints rows -2 to 21.
        g.translate(0, -y);
        ChromeMenuItemUI.paintChrome(g, new Dimension(menu.getWidth(), menu.getParent().getHeight()), false);
        g.translate(0, y);
      }
    }
    else if (model.isArmed() || model.isSelected())
      ChromeMenuItemUI.paintChrome(g, menu.getSize(), true);
    else
      super.paintBackground(g, menuItem, bgColor);
  }
}
