/*
 * Edits whole numbers in a table cell through a right-aligned WholeNumberField and gives the table
 * the result as an Integer.
 */
package DradeLio.swing.editors;

import DradeLio.swing.WholeNumberField;

import javax.swing.DefaultCellEditor;
import javax.swing.SwingConstants;

public class IntegerEditor extends DefaultCellEditor 
{

	public IntegerEditor() 
	{
	  	this(0, 5);
	}
    public IntegerEditor(int defaultValue, int size) 
	{
	  	super(new WholeNumberField(defaultValue, size));
		((WholeNumberField)getComponent()).setHorizontalAlignment(SwingConstants.RIGHT);
	}

	/**
	 * Field initializers run right after the super constructor, so editorComponent already holds
	 * the WholeNumberField passed to it.
	 */
	WholeNumberField integerField = (WholeNumberField) editorComponent;
		
	public Object getCellEditorValue() 
	{
	    return new Integer(integerField.getValue());
	}		

}
