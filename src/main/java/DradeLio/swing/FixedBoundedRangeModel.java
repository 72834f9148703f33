/*
 * Range model that suppresses change notifications while the value is being adjusted, such as
 * during a scrollbar drag, so listeners hear only the final state once adjusting ends.
 */
package DradeLio.swing;

import javax.swing.DefaultBoundedRangeModel;

public class FixedBoundedRangeModel extends DefaultBoundedRangeModel
{
	public FixedBoundedRangeModel()
	{
		super();
	}

	public FixedBoundedRangeModel(int value, int extent, int min, int max)
	{
		super(value, extent, min, max);
	}

	protected void fireStateChanged()
	{
		if (!getValueIsAdjusting())
			super.fireStateChanged();
	}
}
