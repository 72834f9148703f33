/*
 * Draws a red rectangle outline at the bounds passed to paintBorder, and getBorder hands out one
 * shared instance.
 */
package DradeLio.swing.plaf.Chrome;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

public class ChromeBorder extends AbstractBorder {

  private static Border border = new ChromeBorder();

  public ChromeBorder() {}

  public static Border getBorder() {
    return border;
  }


  public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
    g.setColor(Color.red);
    g.drawRect(x, y, w, h);
  }

  /**
   * Reports a fixed two-pixel inset on each side.
   */
  public Insets getBorderInsets(JComponent c) {
    return new Insets(2, 2, 2, 2);
  }
}
