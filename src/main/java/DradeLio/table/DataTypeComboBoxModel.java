/*
 * Exposes the type names of a DataTypeEnum as the entries of a Swing combo box. Entries are read
 * by index straight from the enum, and the selection is just a held object, not checked against
 * the list.
 */
package DradeLio.table;

import DradeLio.util.DataTypeEnum;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

public class DataTypeComboBoxModel implements ComboBoxModel 
{
	private static final boolean m_debug = false;

	private	DataTypeEnum	m_data		= new DataTypeEnum();
	private java.lang.Object	m_selectedItem;

	/**
	 * Registration is ignored, so no list-change events are ever sent to views.
	 */
	public void addListDataListener(ListDataListener l) {}
	public void removeListDataListener(ListDataListener l) {}

	public Object getElementAt(int index) 
	{
		// Returns the type name string rather than the type record, so the selected item is that
		// name.
		return m_data.getType(index).typeName;
	}

	public int getSize() 
	{
		return m_data.getCount();
	}

	public Object getSelectedItem() 
	{
		return m_selectedItem;
	}

	public void setSelectedItem(Object m_selectedItem) 
	{
		this.m_selectedItem = m_selectedItem;
	}

}
