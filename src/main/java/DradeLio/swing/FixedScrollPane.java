/*
 * Scroll pane whose scrollbars use FixedBoundedRangeModel, so the view and any other scrollbar
 * model listeners are updated only when a drag ends, not during it.
 */
package DradeLio.swing;

import javax.swing.JScrollBar;

public class FixedScrollPane extends javax.swing.JScrollPane
{
	public FixedScrollPane(java.awt.Component c, int vsbPolicy, int hsbPolicy)
	{
		super(c, vsbPolicy, hsbPolicy);
	}

	public FixedScrollPane(java.awt.Component c)
	{
		super(c, VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_AS_NEEDED);
	}

	public FixedScrollPane(int vsbPolicy, int hsbPolicy)
	{
		super(null, vsbPolicy, hsbPolicy);
	}

	public FixedScrollPane()
	{
		super(null, VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_AS_NEEDED);
	}

	public JScrollBar createVerticalScrollBar()
	{
		JScrollBar bar = super.createVerticalScrollBar();
		// JScrollPane's layout resets value, extent and range from the viewport, so 0,10,0,100
		// holds only until the first layout.
		bar.setModel(new FixedBoundedRangeModel(0, 10, 0, 100));
		return bar;
	}

	public JScrollBar createHorizontalScrollBar()
	{
		JScrollBar bar = super.createHorizontalScrollBar();
		bar.setModel(new FixedBoundedRangeModel(0, 10, 0, 100));
		return bar;
	}
}
