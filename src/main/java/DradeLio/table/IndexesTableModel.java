package DradeLio.table;

import DradeLio.awt.WaitCursor;
import DradeLio.reader.table.ColumnDesc;
import DradeLio.reader.table.TableDesc;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.util.MutableTableModel;
import DradeLio.util.TableMap;
import DradeLio.util.TableSorterEx;

import java.awt.Component;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

public class IndexesTableModel extends TableMap implements MutableTableModel {
	private static final boolean m_debug = false;
	
	protected static final int INDEX_NAME_COLUMN = 0;
	protected static final int COLUMNS_COLUMN = 1;
	protected static final String[] COLUMN_NAMES = { "Name", "Columns" };
	
	protected TablePropWindow m_expl;
	protected DradeLioConnection m_connect;
	protected TableDesc m_reader;
	protected Vector m_indNames = new Vector();
	protected Vector m_indCols = new Vector();
	protected Component m_parent;
	protected boolean m_isInsertExist = false;
	protected IndexesNode m_node;
	protected boolean m_isUnique = false;
   
    public IndexesTableModel(TablePropWindow expl, IndexesNode node, Component parent, boolean isUnique) throws SQLException {
		m_expl = expl;
		m_node = node;
		m_parent = parent;
		m_isUnique = isUnique;
		if(m_expl != null) {
			m_connect = m_expl.m_connect;
			m_reader = m_expl.getTableProp();
		}
		refresh();
    }
	/**
	 * The lists are cleared before reloading, so a refresh always replaces rows and never appends.
	 * m_expl must not be null here.
	 */
	protected void refresh() throws SQLException {
		// Start waiting cursor
		WaitCursor cursor = new WaitCursor(m_expl);
		try {

		m_indNames.removeAllElements();
		m_indCols.removeAllElements();
		SqlUtils.getTableIndexes(m_connect, m_expl.m_owner, m_expl.m_tableName, m_reader, m_indNames, m_indCols, m_isUnique);
		// refresh view
		if(m_parent != null && m_parent instanceof JTable) {
			JTable table = (JTable)m_parent;
			// The table's model is the sorter wrapping this model, so the change event has to
			// reach the sorter for the view to rebuild its row mapping.
			if(table.getModel() instanceof TableMap) {
				TableMap m = (TableMap)table.getModel();	//Model is sorter
				m.tableChanged(new TableModelEvent(m));
			}
		}
		} finally {
		cursor.restore();
		}
	}
    /**
    * Returns an attribute value for the cell at <I>columnIndex</I>
    * and <I>rowIndex</I>.
    * @param	rowIndex	the row whose value is to be looked up
    * @param	columnIndex 	the column whose value is to be looked up
    * @return	the value Object at the specified cell
    */
    public Object getValueAt(int rowIndex, int columnIndex) {
		// Returns null while both lists are empty, so an empty table reports no cells. Once there
		// are rows, an index out of range still throws.
		if(columnIndex == INDEX_NAME_COLUMN) {
			if(m_indNames.size() > 0)
				return m_indNames.elementAt(rowIndex);
		} else {
			if(m_indCols.size() > 0)
				return m_indCols.elementAt(rowIndex);
		}
		return null;
    }
    /**
    * Sets the value in the cell at <I>columnIndex</I> and
    * <I>rowIndex</I> to <I>aValue</I>.
    * @param	aValue		 the new value
    * @param	rowIndex 	the row whose value is to be changed
    * @param	columnIndex 	the column whose value is to be changed
    * @see #getValueAt
    * @see #isCellEditable
    */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    }
    /**
    * Returns the number of rows in the model. A
    * <B>JTable</B> uses this method to determine how many rows it
    * should display.  This method should be quick, as it
    * is called frequently during rendering.
    * @return the number of rows in the model
    */
    public int getRowCount() {
		// The row count follows the name list, so getTableIndexes has to fill both lists in step.
		return m_indNames.size();
    }
    /**
    * Returns the number of columns in the model. A
    * <B>JTable</B> uses this method to determine how many
    * columns it should create and display by default.
    * @return the number of columns in the model
    */
    public int getColumnCount() {
		return COLUMN_NAMES.length;
    }
    /**
    * Returns the name of the column at <I>columnIndex</I>.  This is used
    * to initialize the table's column header name.  Note: this name does not need
    * to be unique, in the table's list of columns there can be several columns
    * with the same name.
    * @param	columnIndex	the index of the column
    * @return  the name of the column
    */
    public String getColumnName(int columnIndex) {
		return COLUMN_NAMES[columnIndex];
    }
    /**
    * Returns the type of the column appearing in the view at
    * column position <I>columnIndex</I>.
    * @param	columnIndex 	the index of the column
    * @return	the common ancestor class of the object values in the model.
    */ 
	static Class stringClass;
	static Class byteArrayClass;
    public Class getColumnClass(int columnIndex) {
		if(columnIndex == INDEX_NAME_COLUMN) {
			if (stringClass==null) stringClass = loadClass("java.lang.String");
			return stringClass;
		} else {
			// The Columns cell is declared as byte[] so the table picks the renderer and editor
			// for that class. Both classes are looked up once and cached in static fields.
			if (byteArrayClass==null) byteArrayClass = loadClass("[B");
			return byteArrayClass;
		}
    }
    /**
    * Returns true if the cell at <I>rowIndex</I> and
    * <I>columnIndex</I> is editable.  Otherwise, <B>setValueAt</B>
    * on the cell will not change the value of that cell.
    * @param	rowIndex	the row whose value to be queried
    * @param	columnIndex	the column whose value to be queried
    * @return	true if the cell is editable
    */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
		// The column list is always editable. The name can be edited only on a non-unique index
		// while an inserted row is pending.
		if(columnIndex == COLUMNS_COLUMN)
			return true;
		else if(columnIndex == INDEX_NAME_COLUMN && !m_isUnique && m_isInsertExist)
			return true;
		return false;
    }
    /**
    * Insert a new set of attributes.
    * @param	values	attributes values
    * @return	true when index is successfully inserted.
    */
    public boolean insertAt(Vector values) {
		String index = (String)values.elementAt(INDEX_NAME_COLUMN);
		Object o = values.elementAt(COLUMNS_COLUMN);
		StringBuffer cols = new StringBuffer("");
		int colCount = 0;
		if(o != null)
			colCount = getListCols((Vector)o, cols);
		if(colCount == 0) {
			JOptionPane.showMessageDialog(m_expl, "You must select at least one column.",
						"Linter Administrator", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		// Only a non-unique index over two or more columns needs a name. A single column with no
		// name still goes through createIndex below.
		if(!m_isUnique && colCount > 1 && (index == null || index.equals(""))) {
			JOptionPane.showMessageDialog(m_expl, "A index name is empty.",
						"Linter Administrator", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		try {
			String[] params = { m_expl.m_owner, m_expl.m_tableName, "", "" };
			// A unique constraint, or an index with no name, passes the column list as the third
			// parameter. Only a named index takes the name third and the columns fourth.
			if(m_isUnique || (index == null || index.equals(""))) {
				params[2] = cols.toString();
				if(m_isUnique)
					SqlUtils.addUnique(m_connect, params);
				else
					SqlUtils.createIndex(m_connect, params);
			} else {
				params[2] = index;
				params[3] = cols.toString();
				SqlUtils.createCompoundIndex(m_connect, params);
			}
			// refresh parent
			if(m_parent != null && m_parent instanceof JTable) {
				JTable table = (JTable)m_parent;
				// Marking the sorter here makes it re-sort on the tableChanged that refresh()
				// sends. OnAddIndex turned re-sorting off while the new row was being edited.
				if(table.getModel() instanceof TableSorterEx) {
					TableSorterEx m = (TableSorterEx)table.getModel();
					m.setSortingInTableChanged(true); // update sorter in next operation
				}
			}
			refresh();
			m_node.setActionEnabled("Save changes", false);
			setInsertExist(false);
			return true;
		} catch (SQLException SQLex) {
			SqlUtils.handleException(m_expl, SQLex);
			return false;
		}
	}
    public boolean insertAt(int rowIndex) {
		return false;
	}
    /**
    * Delete an index at <I>rowIndex</I>
    * @param	rowIndex	row which contains index.
    */
    public boolean deleteAt(int rowIndex) {
		// Column 0 of the row gives the third parameter. For a unique constraint it is replaced by
		// the quoted column list, and nothing is dropped when that list is empty.
		String[] params = { m_expl.m_owner,
							m_expl.m_tableName,
							getValueAt(rowIndex, 0).toString() };
		try {
			if(m_isUnique) {
				Object o = getValueAt(rowIndex, COLUMNS_COLUMN);
				StringBuffer cols = new StringBuffer("");
				int colCount = 0;
				if(o != null)
					colCount = getListCols((Vector)o, cols);
				if(colCount != 0) {
					params[2] = cols.toString();
					SqlUtils.dropUnique(m_connect, params);
				}
			} else
				SqlUtils.dropIndex(m_connect, params);

			// refresh parent
			if(m_parent != null && m_parent instanceof JTable) {
				JTable table = (JTable)m_parent;
				if(table.getModel() instanceof TableSorterEx) {
					TableSorterEx m = (TableSorterEx)table.getModel();
					m.setSortingInTableChanged(true); // update sorter in next operation
				}
			}
			refresh();
			return true;
		} catch (SQLException SQLex) {
			SqlUtils.handleException(m_expl, SQLex);
			return false;
		}
	}

    /**
    * Return empty Vector, filled with default values for row which will be inserted.
    * @param	columnIndex	index of column which value is returned
    * @return	emptry Vector, filled with default values.
    */
	public Object getInsertEmptyValueAt(int columnIndex) {
		// The editor value is a Vector holding the table descriptor, then one single-null Vector
		// per table column, so nothing starts out selected.
		if(columnIndex == COLUMNS_COLUMN) {
			Vector row = new Vector();
			row.addElement(m_reader);
			Vector v = new Vector();
			for(int i = 0; i < m_reader.getColCount(); i++) {
				Vector v2 = new Vector();
				v2.addElement(null);
				v.addElement(v2);
			}
			row.addElement(v);
			return row;
		}
		return null;
	}
	/**
	 * Decodes a bit mask with one bit per table column, least significant bit first. Byte k covers
	 * columns 8k to 8k+7, so bits 0x01 and 0x04 of byte 0 select columns 0 and 2. Each selected
	 * name is wrapped in double quotes and joined with commas. The array must hold at least
	 * (column count + 7) / 8 bytes, and the return value is the number of columns selected.
	 */
	private int getListCols(byte arr[], StringBuffer strCols) {
		// iterate throught named columns, one bit per column
		int size = m_reader.columns.size();
		int cou = 0;
		for(int i = 0, k = 0; i < size; ) {
			byte b = arr[k++];
			// The i < size test ends the loop partway through the last byte. With 10 columns, byte
			// 1 is read only for bits 0x01 and 0x02.
			for(int j = 1; j <= 128 && i < size; i++, j <<= 1) {
				if((b & j) == j) {
					if(cou != 0)
						strCols.append(",");
					ColumnDesc desc = (ColumnDesc)m_reader.columns.elementAt(i);
					strCols.append(new StringBuffer("\"").append(desc.ColName).append("\"").toString());
					cou++;
				}
			}
		}
		return cou;
	}
	/**
	 * Reads the editor row built by getInsertEmptyValueAt: element 1 is a list of one-element
	 * Vectors, and a non-null first element names a selected column. Empty or null entries are
	 * skipped, so the result counts only the chosen columns, each quoted and comma-separated.
	 */
	private int getListCols(Vector arr, StringBuffer strCols) {
		Vector v = (Vector)arr.elementAt(COLUMNS_COLUMN);
		// iterate throught named columns
		int size = v.size();
		int cou = 0;
		for(int i=0; i < size; i++) {
			Vector v2 = (Vector)v.elementAt(i);
			if(v2.size() > 0)
				if(v2.elementAt(0) != null) {
					if(cou != 0)
						strCols.append(",");
					strCols.append(new StringBuffer("\"").append(v2.elementAt(0).toString()).append("\"").toString());
					cou++;
				}
		}
		return cou;
	}
	public void setInsertExist(boolean value) { m_isInsertExist = value; }
	/**
	 * Set table descriptor.
	 * @param	reader TableReader descriptor.
	 */
	public void setTableDesc(TableDesc reader)
	{
		m_reader = reader;
	}
	static Class loadClass(String name){
		try {
			return Class.forName(name);
		} catch(ClassNotFoundException e){
			// A missing core class is turned into an Error rather than a checked exception.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
