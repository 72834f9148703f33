/*
 * Lists the column names of one table for a combo box, reading them from a TableDesc that the
 * connection supplies. refresh caches each TableDesc under "scheme.table", so switching back to a
 * table already seen skips the lookup. Listener calls are ignored, so a refresh sends no change
 * event.
 */
package DradeLio.table;

import DradeLio.reader.table.TableDesc;
import DradeLio.sql.ItemIndexModel;
import DradeLio.sql.DradeLioConnection;

import java.util.Hashtable;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

/**
	FieldsComboBoxModel implements ComboBoxModel for column selecting.
*/

public class FieldsComboBoxModel implements ComboBoxModel, ItemIndexModel
{
	private static final boolean m_debug = false;
	/**
	 * Keyed by scheme + "." + table name; no code here ever removes an entry.
	 */
	protected Hashtable m_htTableDesc = new Hashtable();
	protected DradeLioConnection m_connect;
	protected TableDesc m_reader;
	protected Object m_selectedItem;

	public FieldsComboBoxModel(DradeLioConnection con) throws Exception
	{
		m_connect = con;
	}

	public void refresh(String scheme, String tableName)
		throws Exception
	{
		String key = scheme + "." + tableName;
		TableDesc reader = (TableDesc)m_htTableDesc.get(key);
		if ( reader == null )
		{
			m_reader = m_connect.getTableDesc(scheme, tableName);
			m_htTableDesc.put(key, m_reader);
		} else
			m_reader = reader;
	}

	public void addListDataListener(ListDataListener l)
	{

	}

	public void removeListDataListener(ListDataListener l)
	{

	}

	public Object getElementAt(int index)
	{
		if ( m_reader != null )
			return m_reader.getColumn(index).ColName;
		else
			return null;
	}

	public int getSize()
	{
		if ( m_reader != null )
			return m_reader.getColCount();
		else
			return 0;
	}

	public Object getSelectedItem()
	{
		return m_selectedItem;
	}

	public void setSelectedItem(Object anObject)
	{
		m_selectedItem = anObject;
	}

	/**
	 * Linear search by column name; item must not be null once a table is loaded, and -1 means not
	 * found or no table loaded.
	 */
	public int getItemIndex( Object item )
	{
		if( m_reader != null )
		{
			for( int i=0; i<m_reader.getColCount(); i++ )
				if( item.equals( m_reader.getColumn(i).ColName ) )
					return i;
			return -1;
		}
		return -1;
	}
}
