/*
 * Edits a table cell with an editable combo box and records whether the committed text is an item
 * picked from the list. A document listener on the combo's text clears that flag on every change,
 * and a selection that matches a list item sets it again. The listener is attached per edit in
 * getTableCellEditorComponent and removed in fireEditingStopped. A picked value is returned
 * wrapped in DefinedString.
 */
package DradeLio.swing.editors;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Table cell editor for an editable JComboBox 
 */

public class EditableComboBoxEditor extends DefaultCellEditor implements ActionListener, DocumentListener {
	Object editValue;
	JComboBox m_cb;
	/**
	 * True while the editor text is a value picked from the combo's items, or a DefinedString
	 * handed in by the table.
	 */
	boolean m_bDefinedValue = false;
	
	public EditableComboBoxEditor(JComboBox cb)
	{
		super(cb);
		m_cb = cb;
		m_cb.addActionListener ( this );
	}

	protected void fireEditingStopped(){
		// The text is read before super fires, because the table asks getCellEditorValue for the
		// new value during that call.
		editValue = m_cb.getEditor().getItem();
		// After the table has taken the value, this edit's document listener is removed, and only
		// then is the text cleared, so the clearing does not touch the flag.
		super.fireEditingStopped();
		((JTextField)m_cb.getEditor().getEditorComponent()).getDocument().removeDocumentListener(this);
		m_cb.getEditor().setItem("");
	}
	
    public Object getCellEditorValue() {
    	// Picked values are wrapped so the receiver can tell them from typed text.
    	if (m_bDefinedValue) return new DefinedString(editValue);
        return editValue;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
            int column)
    {
        editValue = value;
        m_cb.getEditor().setItem(editValue);
    	// The flag is taken from the incoming value after setItem, and the document listener is
    	// attached last, so loading the value does not clear it.
    	m_bDefinedValue = (editValue instanceof DefinedString);
		((JTextField)m_cb.getEditor().getEditorComponent()).getDocument().addDocumentListener(this);
		
    	return editorComponent;
    }
    
    public synchronized void actionPerformed( ActionEvent e ) {
        
    	if ( e.getSource() instanceof JComboBox ) {
        	Object selectedItem = m_cb.getSelectedItem();
        	if (selectedItem != null) {
            	m_cb.getEditor().setItem(selectedItem);
            	// Must come after setItem, whose document change fires insertUpdate and clears the
            	// flag. Typed text confirmed with Enter comes here too; only an item of the list is
            	// a picked one.
            	m_bDefinedValue = false;
            	for (int i = 0; i < m_cb.getItemCount(); i++)
            		if (selectedItem.equals(m_cb.getItemAt(i))) m_bDefinedValue = true;
        	}
    	}
    }
	/**
	 * Any typing, deletion or attribute change marks the text as user-typed.
	 */
	public void insertUpdate(DocumentEvent e) {
    	m_bDefinedValue = false;
	}
	public void removeUpdate(DocumentEvent e) {
		insertUpdate(e);
	}
	public void changedUpdate(DocumentEvent e) {
		insertUpdate(e);
	}
	
}
