/*
 * Renders a cell as plain centered text when its value is a Vector whose element 1 is a list of
 * exactly one entry with a non-null first element. Every other shape, including null or non-Vector
 * values, is handed to the wrapped renderer.
 */
package DradeLio.swing.editors;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class MaskListRenderer extends JLabel implements TableCellRenderer
{
	TableCellRenderer renderer;

	public MaskListRenderer(TableCellRenderer renderer)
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
		// When the value is a Vector, element 1 must itself be a Vector.
		Vector vVal = value!=null && value instanceof Vector ? (Vector)value : null;
		Vector vSel = vVal!=null?(Vector)vVal.elementAt(1):null;
		// Only a selection list of exactly one entry is shown as text here; an empty one is
		// delegated.
		if(vSel!=null&&vSel.size()==1&&((Vector)vSel.elementAt(0)).elementAt(0)!=null)
			setText(((Vector)vSel.elementAt(0)).elementAt(0).toString());
		else
			return renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

      // For example, [x, [["Sales"]]] is shown as Sales.
      return this;
	}
}
