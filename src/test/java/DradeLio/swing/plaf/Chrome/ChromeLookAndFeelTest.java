package DradeLio.swing.plaf.Chrome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

public class ChromeLookAndFeelTest {
	/** A13: with the Chrome look and feel installed, menus and buttons are drawn on its gradient. */
	@Test
	public void paintsMenusAndButtonsOnTheGradient() throws Exception {
		final LookAndFeel old = UIManager.getLookAndFeel();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					UIManager.setLookAndFeel(new ChromeLookAndFeel());
					JMenuBar bar = new JMenuBar();
					JMenu menu = new JMenu("File");
					JMenuItem item = new JMenuItem("Exit");
					menu.add(item);
					bar.add(menu);
					JButton button = new JButton("Ok");
					assertTrue(bar.getUI() instanceof ChromeMenuBarUI);
					assertTrue(menu.getUI() instanceof ChromeMenuUI);
					assertTrue(item.getUI() instanceof ChromeMenuItemUI);
					assertTrue(button.getUI() instanceof ChromeButtonUI);

					bar.setSize(200, 24);
					bar.doLayout();
					BufferedImage img = paint(bar);
					// low colour (gray) at the edges, high colour (white) in the middle
					assertEquals(Color.gray.getRGB(), img.getRGB(100, 0));
					assertTrue(brightness(img.getRGB(100, 12)) > brightness(Color.gray.getRGB()));
					assertEquals(Color.gray.getRGB(), img.getRGB(menu.getX() + 2, 0));

					// the armed item is drawn pressed: gray in the middle
					item.setSize(item.getPreferredSize());
					item.getModel().setArmed(true);
					img = paint(item);
					assertEquals(Color.gray.getRGB(), img.getRGB(2, item.getHeight() / 2));
					assertTrue(brightness(img.getRGB(2, 0)) > brightness(Color.gray.getRGB()));

					// the button takes its background, for the bevel, from the panel it is in
					new JPanel().add(button);
					button.setSize(new Dimension(60, 30));
					img = paint(button);
					assertTrue(brightness(img.getRGB(30, 15)) > brightness(img.getRGB(30, 3)));
				} catch(Exception e) {
					throw new RuntimeException(e);
				} finally {
					try { UIManager.setLookAndFeel(old); } catch(Exception e) {}
				}
			}
		});
	}

	static BufferedImage paint(JComponent c) {
		BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		c.paint(g);
		g.dispose();
		return img;
	}

	static int brightness(int rgb) {
		Color c = new Color(rgb);
		return c.getRed() + c.getGreen() + c.getBlue();
	}
}
