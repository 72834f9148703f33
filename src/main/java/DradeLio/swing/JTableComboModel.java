/*
 * Presents one column of a table model as the item list of a combo box, where the row index is the
 * item index. The selected value is held here and is never written back to the table. When the
 * model is built with an editor, each new selection is also passed to that editor.
 */
package DradeLio.swing;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;
import javax.swing.table.AbstractTableModel;

public class JTableComboModel implements ComboBoxModel {

	private AbstractTableModel m_tmodel;
	private Object m_cur;
	private int m_column = 1;
	private JTableComboEditor m_edit;
	
	public JTableComboModel(AbstractTableModel tmodel, String cur, int column) {
		m_tmodel = tmodel;
		// A null starting selection becomes a single space.
		m_cur = (cur != null) ? cur : " ";
		m_column = column;
	}
	
	public JTableComboModel(AbstractTableModel tmodel, String cur, int column, JTableComboEditor edit) {
		m_tmodel = tmodel;
		m_cur = (cur != null) ? cur : " ";
		m_edit = edit;
		m_column = column;
	}

	public void addListDataListener(ListDataListener l) {
	}

	public Object getElementAt(int index) {
		    // The cell in the chosen column is turned into text with String.valueOf.
		    String str = String.valueOf(m_tmodel.getValueAt(index, m_column));
		    return (str == "null") ? "" : str;
	}

	public int getSize() {
		return m_tmodel.getRowCount();
	}

	public void removeListDataListener(ListDataListener l) {
	}

	public void setSelectedItem(Object anItem) {
	    m_cur = anItem;
	    if (m_edit != null)
	    	m_edit.setItem(anItem);	
	}

	public Object getSelectedItem() {
		return m_cur;
	}

}
