/*
 * Edits a table cell as plain text, starting a null cell from a fixed zero date-time placeholder.
 */
package DradeLio.swing.editors;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

public class DateEditor extends DefaultCellEditor {

    public DateEditor()
    {    	
        super(new JTextField());
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        // A null cell is edited from the placeholder, so the text field shows the expected layout
        // of the value.
        if(null == value)
            value = new String("0000-00-00 00:00:00.0");
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

}
