/*
 * List that shows Checkable items with checkboxes and flips an item's checked state on a mouse
 * click. Clicks on items that are not Checkable, disabled or hidden are ignored; after a toggle
 * the list fires a selection event for that index and repaints only its cell.
 */
package DradeLio.swing;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

public class JCheckList extends JList
{
	public JCheckList()
	{
		super();
		init();
	}

	public JCheckList(ListModel d)
	{
		super(d);
		init();
	}

	public JCheckList(Object[] d)
	{
		super(d);
		init();
	}

	public JCheckList(Vector d)
	{
		super(d);
		init();
	}

	private void init()
	{
		final JCheckList list = this;
		setCellRenderer(new CheckRenderer());
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// locationToIndex returns the nearest cell even for clicks below the last row, and
				// -1 only for an empty list.
				int index = list.locationToIndex(e.getPoint());
				if (index < 0)
					return;
				Object value = list.getModel().getElementAt(index);
				if (!(value instanceof Checkable))
					return;
				Checkable item = (Checkable) value;
				if (!item.isEnabled() || !item.isVisible())
					return;
				item.setSelected(!item.isSelected());
				((JCheckList) list).fireSelectionValueChanged2(index, index, false);
				Rectangle rect = list.getCellBounds(index, index);
				list.repaint(rect);
			}
		});
	}

	public void fireSelectionValueChanged2(int firstIndex, int lastIndex,
			boolean isAdjusting)
	{
		super.fireSelectionValueChanged(firstIndex, lastIndex, isAdjusting);
	}
}
