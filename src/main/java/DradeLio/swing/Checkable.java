/*
 * Contract for a list item carrying checked, enabled and visible flags plus an integer id.
 */
package DradeLio.swing;

public interface Checkable
{
	public void setSelected(boolean selected);

	public boolean isSelected();

	public void setEnabled(boolean enabled);

	public boolean isEnabled();

	public int getId();

	public boolean isVisible();

	public void setVisible(boolean bVisible);
}
