/*
 * Cell editor built on NumberField. Precision is set at each edit start from the cell value's
 * type: 0 for Integer, Short and Long, 10 for anything else, including null. When editing ends it
 * tries to build a value of the table's column class from the text through a String constructor,
 * and otherwise falls back to the field's own value.
 */
package DradeLio.swing.editors;

import DradeLio.swing.NumberField;

import java.awt.Component;
import java.lang.reflect.Constructor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class NumberEditor extends DefaultCellEditor 
{
	public NumberEditor(int size, Number defaultValue, int maxPrecision) 
	{
	  	super(new NumberField(size, defaultValue, maxPrecision));
		((NumberField)getComponent()).setHorizontalAlignment(SwingConstants.RIGHT);
	}

	/**
	 * Runs after the super constructor, so editorComponent is already the NumberField.
	 */
	NumberField numberField = (NumberField) editorComponent;
	/**
	 * Set at each edit start and read by getCellEditorValue.
	 */
	Class columnClass;
		
	public Object getCellEditorValue() 
	{
	    if (columnClass != null) 
		{
			// build a value of the column class from the edited text
			String value = numberField.getText();
			// For column class Double and text "3.5" this builds Double("3.5"). A missing
			// constructor or unparsable text throws, and the exception is swallowed.
			Object[] parameters = { value, };
			Class[] parameterTypes = { value.getClass(), };
			Constructor constructor = null;
		    try 
			{
				constructor = columnClass.getConstructor(parameterTypes);
				if (constructor != null)
					return constructor.newInstance(parameters);
			} 
			catch (Exception a) 
			{}
	    }
		return numberField.getValue();
	}		
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		// set precision=0 for integer, short and long data
		if(value!=null && (value instanceof Integer || value instanceof Short || value instanceof Long))
			setPrecision(0);
		else	// set default precision for other data
			setPrecision(10);
	    columnClass = table.getColumnClass(column);
	    return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}
	public void setPrecision(int maxPrecision) 
	{ 
		numberField.setPrecision(maxPrecision); 
	}		

}
