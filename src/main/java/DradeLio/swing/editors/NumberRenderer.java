/*
 * Right-aligned table renderer that shows a value's toString, or an empty string for null.
 */
package DradeLio.swing.editors;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class NumberRenderer extends DefaultTableCellRenderer
{
	public NumberRenderer()
	{
		super();
		setHorizontalAlignment(SwingConstants.RIGHT);
	}
	protected void setValue(Object value)
	{
		setText((value == null) ? "" : value.toString());
	}
}
