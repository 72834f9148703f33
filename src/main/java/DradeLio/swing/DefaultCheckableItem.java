/*
 * Plain Checkable holding a display string, the three flags and an id; toString returns the
 * string, which is what a default list renderer shows for the item.
 */
package DradeLio.swing;

public class DefaultCheckableItem implements Checkable
{
	public DefaultCheckableItem(String str)
	{
		this(str, false);
	}

	/**
	 * Every item starts enabled; the shorter constructors delegate here with id -1 and visible
	 * true, and the one-argument form also leaves the item unchecked.
	 */
	public DefaultCheckableItem(String str, boolean isSelected,
											int id, boolean bVisible)
	{
		m_string       = str;
		m_isSelected   = isSelected;
		m_isEnabled    = true;
		m_id           = id;
		m_bVisible     = bVisible;
	}

	public DefaultCheckableItem(String str, boolean isSelected)
	{
		this(str, isSelected, -1, true);
	}

	public int getId()
	{
		return m_id;
	}

	public void setSelected(boolean b)
	{
		m_isSelected = b;
	}

	public boolean isSelected()
	{
		return m_isSelected;
	}

	public void setEnabled(boolean b)
	{
		m_isEnabled = b;
	}

	public boolean isEnabled()
	{
		return m_isEnabled;
	}

	public String toString()
	{
		return m_string;
	}

	public boolean isVisible()
	{
		return m_bVisible;
	}

	public void setVisible(boolean bVisible)
	{
		m_bVisible = bVisible;
	}

	private String m_string;
	private boolean m_isSelected;
	private boolean m_isEnabled;
	private int m_id;

	private boolean m_bVisible;
}
