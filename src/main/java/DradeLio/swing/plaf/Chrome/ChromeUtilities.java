package DradeLio.swing.plaf.Chrome;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class ChromeUtilities {
  /**
   * Draws a vertical gradient over size.height/2 + 1 rows starting at offset. A negative half
   * draws from the bottom up, so lowColor sits at the far edge.
   */
  public static void DrawHalf(Color lowColor, Color highColor, Graphics g,
                              Dimension size, int offset, int half) {
    int height = size.height / 2;
    int difR = highColor.getRed() - lowColor.getRed();
    int difG = highColor.getGreen() - lowColor.getGreen();
    int difB = highColor.getBlue() - lowColor.getBlue();

    // Integer steps that are truncated. For example, gray to white is 127/50 = 2 per row at height
    // 50, so the ramp stops short of highColor. A height of 0 or 1 makes height 0 here, so the
    // divisor is kept at 1 or more.
    int deltaR = difR / Math.max(height, 1);
    int deltaG = difG / Math.max(height, 1);
    int deltaB = difB / Math.max(height, 1);

    Color tempColor = lowColor;

    for (int y = 0; y <= height; y++) {
      g.setColor(tempColor);
      if (half < 0)
        g.drawLine(0, offset + height - y, size.width, offset + height - y);
      else
        g.drawLine(0, offset + y, size.width, offset + y);

      int temp = tempColor.getRed() + deltaR;
      // Clamping applies only above 255, which holds as long as highColor is at least lowColor in
      // each channel.
      int newR = (temp > 255) ? highColor.getRed() : temp;
      temp = tempColor.getGreen() + deltaG;
      int newG = (temp > 255) ? highColor.getGreen() : temp;
      temp = tempColor.getBlue() + deltaB;
      int newB = (temp > 255) ? highColor.getBlue() : temp;

      tempColor = new Color(newR, newG, newB);
    }
  }
}
