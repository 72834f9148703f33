/*
 * Paints and sizes buttons for this look and feel. The background is a two-part vertical gradient,
 * the icon is chosen from the button model's state, and the text is drawn with its mnemonic
 * underlined; all of it shifts one pixel down and right while the button is pressed. createUI
 * returns one shared instance, and installUI attaches a ChromeButtonListener that sets the model's
 * armed, pressed and rollover flags, which paint reads on each repaint. Colors and font come from
 * UIManager keys that ChromeLookAndFeel fills from its theme.
 */
package DradeLio.swing.plaf.Chrome;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

public class ChromeButtonUI extends BasicButtonUI {

  /**
   * These are read once when the class loads, so the look and feel must be installed before the
   * first button UI is created, and a later theme change does not reach these colors or the font.
   */
  private static final Color defaultLowColor
        = UIManager.getColor("Button.LowBackground");
  private static final Color defaultHighColor
        = UIManager.getColor("Button.HighBackground");
  protected static final Font defaultFont
        = UIManager.getFont("Button.font");

  /**
   * Every button that receives the default gets this one instance, and uninstallUI compares
   * against it to tell whether it set the border.
   */
  private static final Border defaultBorder = new CompoundBorder(
      new BevelBorder(BevelBorder.RAISED), new BasicBorders.MarginBorder());

  private static final int textIconGap = 3;

  private static final ChromeButtonUI buttonUI = new ChromeButtonUI();

  private ChromeButtonListener listener;

  // ********************************
  //          Create PLAF
  // ********************************

  public static ComponentUI createUI(JComponent c) {
    System.out.println("CreateUI");
    // The same instance serves every button.
    return buttonUI;
  }

  // ********************************
  //          Install UI
  // ********************************

  public void installUI(JComponent c) {
    // From here on, mouse presses, drags, releases and enter or exit events on c update its
    // ButtonModel.
    listener = new ChromeButtonListener(c);
    c.addMouseListener(listener);
    c.addMouseMotionListener(listener);

    // Only a missing font or one supplied by the look and feel is replaced, so a font set by the
    // application is kept; the border below follows the same rule.
    if (c.getFont() == null || c.getFont() instanceof UIResource) {
      c.setFont(defaultFont);
    }

    if ((c.getBorder() == null) || (c.getBorder() instanceof UIResource)) {
      c.setBorder(defaultBorder);
    }

    // Opaque, so that PaintBackground fills the whole area with the gradient.
    c.setOpaque(true);
  }

  // ********************************
  //         Uninstall UI
  // ********************************

  public void uninstallUI(JComponent c) {
    c.removeMouseListener(listener);
    c.removeMouseMotionListener(listener);
    // Only the shared default border is removed; a border set by the application stays.
    if (c.getBorder() == defaultBorder)
      c.setBorder(null);
  }

  protected void paintFocus(Graphics g, AbstractButton b,
                            Rectangle viewRect, Rectangle textRect,
                            Rectangle iconRect) {
    super.paintFocus(g, b, viewRect, textRect, iconRect);
  }

  public void paint(Graphics g, JComponent c) {
    AbstractButton b = (AbstractButton) c;
    ButtonModel model = b.getModel();
    Dimension size = b.getSize();
    g.setFont(c.getFont());
    FontMetrics fm = g.getFontMetrics();

    // The layout area is the full component size, not reduced by the insets, so the icon and text
    // are placed over the whole button.
    Rectangle viewRect = new Rectangle(size);
    Rectangle iconRect = new Rectangle();
    Rectangle textRect = new Rectangle();

    // Fills iconRect and textRect with positions and returns the text, shortened with an ellipsis
    // if it does not fit.
    String text = SwingUtilities.layoutCompoundLabel(fm,
                                                     b.getText(),
                                                     b.getIcon(),
                                                     b.getVerticalAlignment(),
                                                     b.getHorizontalAlignment(),
                                                     b.getVerticalTextPosition(),
                                                     b.getHorizontalTextPosition(),
                                                     viewRect,
                                                     iconRect,
                                                     textRect,
                                                     textIconGap);

    int offset = 0;
    // Both flags must hold: a button that is pressed but dragged outside has armed false, so it
    // draws unpressed.
    if (model.isArmed() && model.isPressed()) {
      offset = 1;
    }

    // The background is painted first, then the icon and text on top of it.
    PaintBackground(g, b, size, offset);
    PaintIcon(g, b, size, offset, iconRect);
    PaintText(g, b, offset, textRect, text);
  }

  public void PaintText(Graphics g, AbstractButton b, int offset,
                        Rectangle textRect, String text) {
    FontMetrics fm = g.getFontMetrics();

    ButtonModel model = b.getModel();
    if (text != null && text.length() != 0) {
      if (model.isEnabled()) {
        g.setColor(b.getForeground());
        BasicGraphicsUtils.drawString(g, text, model.getMnemonic(),
                                      textRect.x + offset,
                                      textRect.y + fm.getAscent() + offset);
      }
      else {
        // Disabled text is drawn twice without the press offset, a lighter copy at the normal
        // place and a darker copy one pixel up and left, which gives an etched look.
        g.setColor(defaultLowColor.brighter());
        BasicGraphicsUtils.drawString(g, text, model.getMnemonic(),
                                      textRect.x,
                                      textRect.y + fm.getAscent());
        g.setColor(defaultLowColor.darker());
        BasicGraphicsUtils.drawString(g, text, model.getMnemonic(),
                                      textRect.x - 1,
                                      textRect.y + fm.getAscent() - 1);
      }
    }
  }

  public void PaintIcon(Graphics g, AbstractButton b, Dimension size,
                        int offset, Rectangle iconRect) {
    ButtonModel model = b.getModel();
    if (b.getIcon() != null) {
      Icon icon = null;
      // The icon is chosen in this order: disabled, then pressed and armed, then rollover; if the
      // chosen state icon is null, the plain icon is used.
      if (!model.isEnabled()) {
        icon = b.getDisabledIcon();
      }
      else if (model.isPressed() && model.isArmed()) {
        icon = b.getPressedIcon();
      }
      else if (model.isRollover()) {
        icon = b.getRolloverIcon();
      }
      if (icon == null) {
        icon = b.getIcon();  //The fall back case
      }
      if (model.isPressed() && model.isArmed()) {
        icon.paintIcon(b, g, iconRect.x + offset,
                          iconRect.y + offset);
      }
      else {
        icon.paintIcon(b, g, iconRect.x, iconRect.y);
      }
    }
  }

  public void PaintBackground(Graphics g, AbstractButton b, Dimension size,
                              int offset) {
    if (b.isOpaque()) {
      // When not pressed, the top half ramps from the low color at row 0 to the high color at the
      // middle, and the bottom half ramps from the low color at the last row up to the middle, so
      // the centre is lightest. For a height of 30, the two calls cover rows 0-15 and 15-30. The
      // pressed branch reverses both directions, which leaves the centre darkest.
      if (offset == 0) {
        ChromeUtilities.DrawHalf(defaultLowColor, defaultHighColor, g, size,
                                 0, 1);
        ChromeUtilities.DrawHalf(defaultLowColor, defaultHighColor, g, size,
                                 size.height / 2, -1);
      }
      else {
        ChromeUtilities.DrawHalf(defaultLowColor, defaultHighColor, g, size,
                                 0, -1);
        ChromeUtilities.DrawHalf(defaultLowColor, defaultHighColor, g, size,
                                 size.height / 2, 1);
      }
    }
  }

  /**
   * Minimum and maximum both equal the preferred size, so layouts that honour them keep the button
   * at its content size.
   */
  public Dimension getMinimumSize(JComponent c) {
    return getPreferredSize(c);
  }

  public Dimension getMaximumSize(JComponent c) {
    return getPreferredSize(c);
  }

  public Dimension getPreferredSize(JComponent c) {
    int componentCount = c.getComponentCount();

    // A button with child components, or any component that is not a button, gets null, which
    // leaves its sizing to the layout manager.
    if (componentCount > 0)
      return null;

    if (c instanceof AbstractButton) {
      Dimension size = null;
      AbstractButton b = (AbstractButton) c;
      Icon icon = b.getIcon();
      String text = b.getText();
      Font font = b.getFont();
      FontMetrics fm = b.getFontMetrics(font);

      // A very large view rectangle lets the layout place the icon and text at their natural size
      // without clipping the text.
      Rectangle viewRect = new Rectangle(Short.MAX_VALUE, Short.MAX_VALUE);
      Rectangle iconRect = new Rectangle();
      Rectangle textRect = new Rectangle();

      SwingUtilities.layoutCompoundLabel(fm,
                                         text,
                                         icon,
                                         b.getVerticalAlignment(),
                                         b.getHorizontalAlignment(),
                                         b.getVerticalTextPosition(),
                                         b.getHorizontalTextPosition(),
                                         viewRect,
                                         iconRect,
                                         textRect,
                                         textIconGap);

      // The size is the bounding box of icon and text plus the border insets. For example, a 16x16
      // icon with a 40x14 label to its right gives 59x16 (16+3+40), and insets of 4 on each side
      // make it 67x24.
      Rectangle r = iconRect.union(textRect);

      Insets insets = getInsets(c);
      r.width += insets.left + insets.right;
      r.height += insets.top + insets.bottom;

      size = r.getSize();
      return size;
    }
    else {
      return null;
    }
  }

  public Insets getDefaultMargin(AbstractButton b) {
    return new Insets(2, 5, 2, 5);
  }

  /**
   * Returns the border's insets, or zero insets when there is no border; for the default compound
   * border this is the bevel plus the button's margin.
   */
  public Insets getInsets(JComponent c) {
    Border border = c.getBorder();
    return (border != null) ? border.getBorderInsets(c) : new Insets(0, 0, 0, 0);
  }
}
