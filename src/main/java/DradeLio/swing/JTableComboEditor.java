/*
 * Combo box editor that edits items as text in a borderless JTextFieldEx; setItem shows
 * String.valueOf of the item, so null appears as the text null, and getItem returns the typed text
 * as a String rather than the original item object.
 */
package DradeLio.swing;

import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;

public class JTableComboEditor implements ComboBoxEditor
{
	private JTextFieldEx m_field = new JTextFieldEx();

	public java.awt.Component getEditorComponent()
	{
		if (m_field == null)
		{
			m_field = new JTextFieldEx();
			m_field.setBorder(BorderFactory.createEmptyBorder());
		}
		return m_field;
	}

	public void setItem(Object item)
	{
		m_field.setText(String.valueOf(item));
	}

	public Object getItem()
	{
		return m_field.getText();
	}

	public void selectAll()
	{
		m_field.selectAll();
	}

	public void addActionListener(ActionListener l)
	{
		m_field.addActionListener(l);
	}

	public void removeActionListener(ActionListener l)
	{
		m_field.removeActionListener(l);
	}

	public JTableComboEditor()
	{
		m_field.setBorder(BorderFactory.createEmptyBorder());
	}
}
