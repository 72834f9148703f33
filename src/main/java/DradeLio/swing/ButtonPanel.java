/*
 * Lays out a row of equally sized buttons as one group placed at the left, right or centre of the
 * panel. The outer FlowLayout positions the group, and an inner one-row GridLayout panel holds the
 * buttons, so every add, remove and count call goes to that inner panel.
 */
package DradeLio.swing;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.SwingConstants;

public class ButtonPanel extends javax.swing.JPanel
{
	private javax.swing.JPanel p_buttons;

	public static final int DEFAULT_SPACING = 5;

	public ButtonPanel()
	{
		this(SwingConstants.RIGHT, DEFAULT_SPACING);
	}

	public ButtonPanel(int alignment)
	{
		this(alignment, DEFAULT_SPACING);
	}

	public ButtonPanel(int alignment, int spacing)
	{
		super();

		setOpaque(false);

		// SwingConstants alignment -> FlowLayout alignment
		int a = 0;
		// Any alignment other than LEFT, RIGHT or CENTER leaves a at 0, which equals
		// FlowLayout.LEFT.
		if (alignment == SwingConstants.LEFT)
			a = FlowLayout.LEFT;
		else
		if (alignment == SwingConstants.RIGHT)
			a = FlowLayout.RIGHT;
		else
		if (alignment == SwingConstants.CENTER)
			a = FlowLayout.CENTER;
		setLayout(new FlowLayout(a, 0, 0));

		p_buttons = new JPanelEx();
		p_buttons.setLayout(new GridLayout(1, 0, spacing, 0));
		add(p_buttons);
	}

	public void addButton(javax.swing.JButton b)
	{
		p_buttons.add(b);
	}

	public void addButton(javax.swing.JButton b, int index)
			throws IllegalArgumentException
	{
		p_buttons.add(b, index);
	}

	public void removeButton(javax.swing.JButton b)
	{
		p_buttons.remove(b);
	}

	public void removeButton(int index)
	{
		p_buttons.remove(index);
	}

	public int getButtonCount()
	{
		return p_buttons.getComponentCount();
	}
}
