/*
 * Password field whose constructors all remove the plain Enter key stroke binding from the field's
 * keymap.
 */
package DradeLio.swing;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.text.Document;

public class JPasswordFieldEx extends javax.swing.JPasswordField
{
	public JPasswordFieldEx()
	{
		super();
		removeEnter();
	}

	public JPasswordFieldEx(Document doc, String txt, int columns)
	{
		super(doc, txt, columns);
		removeEnter();
	}

	public JPasswordFieldEx(int columns)
	{
		super(columns);
		removeEnter();
	}

	public JPasswordFieldEx(String text)
	{
		super(text);
		removeEnter();
	}

	public JPasswordFieldEx(String text, int columns)
	{
		super(text, columns);
		removeEnter();
	}

	private void removeEnter()
	{
		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		getKeymap().removeKeyStrokeBinding(ks);
	}
}
