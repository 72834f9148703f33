/*
 * Keeps the checked states of Checkable list items in step with a byte array bitmask: setMask
 * loads a mask into the items and enables them unless readOnly is set, and getMask builds one from
 * the current states. Bits are mapped by list position, or by each item's id once
 * setMaskById(true) is called, with setExtended choosing plain or inverted bits in id mode.
 */
package DradeLio.swing;

import java.util.Vector;

import javax.swing.ListModel;

public class JMaskCheckList extends JCheckList
{
	public JMaskCheckList()
	{
		super();
	}

	public JMaskCheckList(ListModel d)
	{
		super(d);
	}

	public JMaskCheckList(Object[] d)
	{
		super(d);
	}

	public JMaskCheckList(Vector d)
	{
		super(d);
	}

	public void setMask(Object binaryMask, boolean readOnly)
	{
		int i = 0, i1 = 0, i2 = 0;
		byte b = 0;
		int b1 = 0;

		ListModel model = getModel();
		int modelSize = model.getSize();
		if (binaryMask instanceof byte[])
		{
			byte[] mask = (byte[]) binaryMask;
			// Only the first mask.length*8 items are visited in either layout; a 1-byte mask
			// updates items 0 to 7 and leaves later items as they are.
			if (mask.length * 8 < modelSize)
				modelSize = mask.length * 8;

			if (!m_isMaskById)
				for (i = 0; i < modelSize; )
				{
					// Positional layout: bits go least significant first, so item i reads bit i%8
					// of mask[i/8]; item 10 reads bit 2 of mask[1].
					b = mask[i / 8];
					b1 = 1;
					i1 = i;
					for (i2 = i1 + 8; i1 < i2 && i < modelSize; i++, i1++)
					{
						Object value = model.getElementAt(i1);
						if (value instanceof Checkable)
						{
							Checkable item = (Checkable) value;
							item.setSelected((b & b1) == b1);
							item.setEnabled(!readOnly);
						}
						b1 <<= 1;
					}
				}
			else
			{
				int id;
				m_iMaskLen = mask.length;
				for (i = 0; i < modelSize; i++)
				{
					Object value = model.getElementAt(i);
					if (value instanceof Checkable)
					{
						Checkable item = (Checkable) value;
						id = item.getId();
						// Extended: a set bit id%8 of mask[id/8] means checked, so id 10 reads bit
						// 2 of mask[1]. Otherwise the bit is id%8 less one when id%8 is not zero,
						// and a clear bit means checked: id 10 reads bit 1 of mask[1].
						if (m_isExtended)
							item.setSelected(
									(mask[id / 8] & (1 << (id - id / 8 * 8))) != 0);
						else
							item.setSelected(
									(mask[id / 8] & (1 << (id - id / 8 * 8 -
											((id % 8 != 0) ? 1 : 0)))) == 0);
						item.setEnabled(!readOnly);
					}
				}
			}
			if (modelSize > 0)
				repaint();
		}
		else
		{
			// A mask that is not a byte array, including null, unchecks every item while still
			// applying readOnly.
			for (i = 0; i < modelSize; i++)
			{
				Object value = model.getElementAt(i);
				if (value instanceof Checkable)
				{
					Checkable item = (Checkable) value;
					item.setSelected(false);
					item.setEnabled(!readOnly);
				}
			}
		}
	}

	public byte[] getMask()
	{
		ListModel model = getModel();
		int modelSize = model.getSize();
		// Positional size rounds up; 9 items need 2 bytes. Id mode reuses the length from the last
		// setMask, grown if needed so every item's id fits.
		byte[] mask = new byte[(m_isMaskById) ? maskLenById(model, modelSize) :
				((modelSize % 8 == 0) ?
				(modelSize / 8) : (modelSize / 8 + 1))];
		for (int i = 0; i < mask.length; i++)
			mask[i] = 0;

		int i = 0, i1 = 0, i2 = 0;
		int b1 = 0;

		if (!m_isMaskById)
			for (i = 0; i < modelSize; )
			{
				b1 = 1;
				i1 = i;
				for (i2 = i1 + 8; i1 < i2 && i < modelSize; i++, i1++)
				{
					Object value = model.getElementAt(i1);
					if (value instanceof Checkable)
					{
						Checkable item = (Checkable) value;
						if (item.isSelected())
							mask[i / 8] |= b1;
					}
					b1 <<= 1;
				}
			}
		else
		{
			int id;
			for (i = 0; i < modelSize; i++)
			{
				Object value = model.getElementAt(i);
				if (value instanceof Checkable)
				{
					Checkable item = (Checkable) value;
					id = item.getId();
					// Mirrors setMask's id layouts: non-extended sets the shifted bit for
					// unchecked items, extended sets bit id%8 for checked ones.
					if (!item.isSelected())
					{
						if (!m_isExtended)
							mask[id / 8] |= (1 << (id - id / 8 * 8 -
									((id % 8 != 0) ? 1 : 0)));
					}
					else
						if (m_isExtended)
							mask[id / 8] |= (1 << (id - id / 8 * 8));
				}
			}
		}

		return mask;
	}

	private int maskLenById(ListModel model, int modelSize)
	{
		// Starts from the length of the last id-mode setMask, 0 before any, and grows to id/8+1
		// for the largest id; an earlier 2-byte mask and an item with id 20 give 3 bytes.
		int len = m_iMaskLen;
		for (int i = 0; i < modelSize; i++)
		{
			Object value = model.getElementAt(i);
			if (value instanceof Checkable)
				len = Math.max(len, ((Checkable) value).getId() / 8 + 1);
		}
		return len;
	}

	public void setMaskById(boolean isMaskById)
	{
		m_isMaskById = isMaskById;
	}

	public void setExtended(boolean isExtended)
	{
		m_isExtended = isExtended;
	}

	private boolean m_isMaskById = false;
	private int m_iMaskLen;
	private boolean m_isExtended = false;
}
