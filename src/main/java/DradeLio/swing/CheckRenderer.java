/*
 * List cell renderer that draws a checkbox to the left of the standard label for each row. The
 * default renderer prepares the label first, and its selection colours are copied onto the
 * checkbox so both parts of the row match; the checkbox state comes from Checkable values.
 */
package DradeLio.swing;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

public class CheckRenderer extends JPanel
		implements ListCellRenderer
{
	protected JCheckBox check;
	protected DefaultListCellRenderer renderer;

	public CheckRenderer()
	{
		super(new BorderLayout(0, 0));
		add(check = new JCheckBox(), BorderLayout.WEST);
		add(renderer = new DefaultListCellRenderer());
		setOpaque(true);
		setBorder(new EmptyBorder(0, 0, 0, 0));
		check.setBorder(new EmptyBorder(0, 0, 0, 0));
	}

	public Component getListCellRendererComponent(JList list,
			Object value, int row, boolean selected,
			boolean hasFocus)
	{
		renderer.getListCellRendererComponent(list,
				value, row, selected, hasFocus);
		check.setBackground(renderer.getBackground());
		check.setForeground(renderer.getForeground());
		if (value instanceof Checkable)
		{
			Checkable checkable = (Checkable) value;
			// The same checkbox paints every row, so its selected, enabled and visible flags are
			// set from each item in turn.
			if (check.isSelected() != checkable.isSelected())
				check.setSelected(checkable.isSelected());
			if (check.isEnabled() != checkable.isEnabled())
				check.setEnabled(checkable.isEnabled());
			if (check.isVisible() != checkable.isVisible())
				check.setVisible(checkable.isVisible());
		}
		else
		if (check.isVisible())
			check.setVisible(false);
		return this;
	}

	public void setSelected(boolean isSelected)
	{
		check.setSelected(isSelected);
	}
}
