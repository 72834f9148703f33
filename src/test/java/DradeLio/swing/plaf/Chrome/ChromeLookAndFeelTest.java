/*
 * Installs the Chrome look and feel on the Swing event thread and checks that a new menu and
 * button pick up its menu and button UIs, then paints a 60 by 30 button into an image and compares
 * two pixels to see the bevel shading. The look and feel that was in place is put back whatever
 * the outcome.
 */
package DradeLio.swing.plaf.Chrome;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

public class ChromeLookAndFeelTest {
	/** A13: with the Chrome look and feel installed, menus take its UIs and a button is drawn with its bevel. */
	@Test
	public void menusAndButtonsTakeItsUIs() throws Exception {
		// Kept so the finally block can restore it and later tests keep their own look and feel.
		final LookAndFeel old = UIManager.getLookAndFeel();
		// invokeAndWait rethrows anything run throws as an InvocationTargetException, so a failed
		// assertion still fails the test.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					UIManager.setLookAndFeel(new ChromeLookAndFeel());
					assertTrue(new JMenu("File").getUI() instanceof ChromeMenuUI);
					JButton button = new JButton("Ok");
					assertTrue(button.getUI() instanceof ChromeButtonUI);
					new JPanel().add(button);
					button.setSize(60, 30);
					BufferedImage img = new BufferedImage(60, 30, BufferedImage.TYPE_INT_RGB);
					button.paint(img.getGraphics());
					// The pixel at the centre, row 15, must be greener than the one at row 3 near
					// the top edge.
					assertTrue(new Color(img.getRGB(30, 15)).getGreen() > new Color(img.getRGB(30, 3)).getGreen());
				} catch(Exception e) {
					// run cannot throw checked exceptions, so they are wrapped.
					throw new RuntimeException(e);
				} finally {
					try { UIManager.setLookAndFeel(old); } catch(Exception e) {}
				}
			}
		});
	}
}
