/*
 * Non-opaque panel that paints a background image stretched to its size, or else an image tiled
 * across it, and can find descendants by name and set a cyclic focus order. With neither image,
 * normal panel painting runs. The stretched copy is cached and rebuilt only when the panel size
 * changes.
 */
package DradeLio.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.MediaTracker;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class JPanelEx extends JPanel
{

	public JPanelEx()
	{
		super(false);
		super.setOpaque(false);
		m_tracker = new MediaTracker(this);
		setDoubleBuffered(true);
	}

	public JPanelEx(LayoutManager layout)
	{
		super(layout, false);
		super.setOpaque(false);
		m_tracker = new MediaTracker(this);
		setDoubleBuffered(true);
	}

	public JPanelEx(LayoutManager layout, Image img)
	{
		super(layout, false);
		m_image = img;
		m_tracker = new MediaTracker(this);
		super.setOpaque(false);
		setDoubleBuffered(true);
	}

	public JPanelEx(Image img)
	{
		super(new BorderLayout(0, 0), true);
		m_image = img;
		m_tracker = new MediaTracker(this);
		super.setOpaque(false);
		setDoubleBuffered(false);
	}

	public void setBackgroundImage(Image im)
	{
		m_background = im;
		repaint();
	}

	public Image getBackgroundImage()
	{
	    return m_background;
	}

	private void makeScaledBackground(int width, int height)
	{
		m_tracker.removeImage(m_scaledBackground);
		m_scaledBackground = m_background.getScaledInstance(width, height,
				Image.SCALE_FAST);
		m_tracker.addImage(m_scaledBackground, 1);
		try
		{
			// Painting waits until the scaled copy is prepared; an interrupt ends the wait early
			// and whatever is ready is drawn.
			m_tracker.waitForID(1);
		}
		catch (InterruptedException ie)
		{
		}
	}

	private void drawScaledBackground(Graphics g)
	{
		int iw = m_background.getWidth(null);
		int ih = m_background.getHeight(null);
		Dimension d = getSize();
		int dw = d.width;
		int dh = d.height;

		// A width or height of -1 means the image is not loaded yet; drawing is skipped only when
		// both are unknown.
		if (iw < 0 && ih < 0)
			return;
		if (iw == dw && ih == dh)
		{
			g.drawImage(m_background, 0, 0, null);
		}
		else
		{
			if (m_scaledBackground != null)
			{
				int sw = m_scaledBackground.getWidth(null);
				int sh = m_scaledBackground.getHeight(null);
				// A 200x100 cached copy in a 300x100 panel is rescaled to 300x100; a copy already
				// matching is reused.
				if (sw != dw || sh != dh)
					makeScaledBackground(dw, dh);
			}
			else
				makeScaledBackground(dw, dh);

			if (m_scaledBackground != null)
				g.drawImage(m_scaledBackground, 0, 0, this);
		}
	}

	private void drawTiledTexture(Graphics g)
	{
		Dimension d = new Dimension();
		getSize(d);
		int iHeight = m_image.getHeight(null);
		int iWidth = m_image.getWidth(null);
		// One extra row and column covers the partial tile at the edge: a 250-pixel-wide panel
		// with 100-pixel tiles draws 3 columns at x 0, 100 and 200.
		int iRows = d.height / iHeight + 1;
		int iColumns = d.width / iWidth + 1;
		for (int r = 0; r < iRows; r++)
		{
			for (int c = 0; c < iColumns; c++)
			{
				g.drawImage(m_image, c * iWidth, r * iHeight, null);
			}
		}
	}

	public void paintComponent(Graphics g)
	{
		if (m_background != null)
			drawScaledBackground(g);
		else if (m_image != null)
			drawTiledTexture(g);
		else
			super.paintComponent(g);
	}

	public void setTexture(Image im)
	{
		m_image = im;
		repaint();
	}

	public Component getComponentByName(String name)
	{
		return findComponent(this, name);
	}

	/**
	 * All direct children are compared by name before any subtree is searched, so a matching
	 * direct child wins over a deeper one; subtrees follow in child order, and null means no
	 * match.
	 */
	private Component findComponent(Container parent, String name)
	{
		Component childComponent = null;
		Component ret = null;
		int i;
		int cc = parent.getComponentCount();
		for (i = 0; i < cc; i++)
		{
			childComponent = parent.getComponent(i);
			if (childComponent.getName() != null &&
					childComponent.getName().equals(name))
				return childComponent;
		}
		for (i = 0; i < cc; i++)
		{
			childComponent = parent.getComponent(i);
			if (childComponent instanceof Container)
			{
				ret =
						findComponent((Container) childComponent, name);
				if (ret != null)
					return ret;
			}
		}
		return null;
	}

	/**
	 * Links each component to the next and the last back to the first, so focus cycles; the array
	 * must not be empty.
	 */
	public void setFocusOrder(JComponent[] apCompOrder)
	{
		int i = 0;
		for (; i < apCompOrder.length - 1; i++)
			apCompOrder[i].setNextFocusableComponent(
					apCompOrder[i + 1]);
		apCompOrder[i].setNextFocusableComponent(apCompOrder[0]);
	}

	private Image m_image;
	private Image m_background;
	private Image m_scaledBackground;
	private MediaTracker m_tracker;
}
