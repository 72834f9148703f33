/*
 * Renders a cell as "begin  -  end" when the last element of its Vector value holds exactly one
 * pair. Other selections are passed to the wrapped renderer.
 */
package DradeLio.swing.editors;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class SelectColsRenderer extends JLabel implements TableCellRenderer
{
	TableCellRenderer renderer;

	public SelectColsRenderer(TableCellRenderer renderer)
	{
		super("", SwingConstants.CENTER);
		setOpaque(true);
		this.renderer = renderer;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		if(isSelected)
		{
		      setBackground(table.getSelectionBackground());
		      setForeground(table.getSelectionForeground());
		}else{
		      setBackground(table.getBackground());
		      setForeground(table.getForeground());
		}
		// The value must be a non-empty Vector whose last element is a Vector or null.
		Vector vVal = (Vector)value;
		Vector vSel = (Vector) vVal.elementAt(vVal.size()-1);
		if(vSel!=null&&vSel.size()==1)
		{
			// The pair's elements 0 and 1 are the two ends. For example, [..., [[1, 5]]] shows "1
			// -  5".
			Vector vBegEnd = (Vector)vSel.elementAt(0);
			Object begOjb = vBegEnd.elementAt(0);
			Object endObj = vBegEnd.elementAt(1);
			// If either end is null the text is cleared.
			if (begOjb!=null && endObj!=null)
				setText(begOjb.toString() + "  -  " + endObj.toString());
			else
				setText("");
		}else
			return renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

      return this;
	}
}
