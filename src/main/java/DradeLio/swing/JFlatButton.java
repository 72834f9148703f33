/*
 * Button that draws the Metal look and feel's rollover border instead of the normal button border.
 * One border instance is shared by every JFlatButton and handed out by getFlatBorder.
 */
package DradeLio.swing;

import javax.swing.Icon;
import javax.swing.border.Border;

public class JFlatButton extends javax.swing.JButton
{
	public JFlatButton()
	{
		super();
		initLAF();
	}

	public JFlatButton(Icon icon)
	{
		super(icon);
		initLAF();
	}

	public JFlatButton(String text)
	{
		super(text);
		initLAF();
	}

	public JFlatButton(String text, Icon icon)
	{
		super(text, icon);
		initLAF();
	}

	protected void initLAF()
	{
		setBorder(m_flatBorder);
	}

	public static Border getFlatBorder()
	{
		return m_flatBorder;
	}

	static Border m_flatBorder =
			new javax.swing.plaf.metal.
			MetalBorders.RolloverButtonBorder();
}
