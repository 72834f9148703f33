/*
 * Label that attaches to a table's selection model and shows the selected row's 1-based position
 * against the model's row count.
 */
package DradeLio.swing;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class JTableStatusBar extends JLabel implements ListSelectionListener {
	private static final boolean m_debug = false;

	protected JTable m_table;

	public JTableStatusBar() {
		super();
		setBorder(new EtchedBorder());
	}

	public JTableStatusBar(JTable table) {
		this();
		setTable(table);
	}

	public synchronized void setTable(JTable table) {
		// Detaching from the previous table first stops the old selection model from still
		// updating this label.
		if (m_table != null)
			m_table.getSelectionModel().removeListSelectionListener(this);
		m_table = table;
		if (m_table != null)
			m_table.getSelectionModel().addListSelectionListener(this);
	}

	public synchronized void setStatusText(String txt) {
		setText(txt);
	}

	public void valueChanged(ListSelectionEvent ev) {
		if (m_table != null) {
			// With no selection, getSelectedRow returns -1 and the text reads " 0 from N"; with
			// row 3 of 10 selected it reads " 3 from 10".
			int row = m_table.getSelectedRow() + 1;
			int count = m_table.getModel().getRowCount();
			setStatusText(new StringBuffer(" ").append(row).append(" from ").append(count).toString());
		}
		else {
			setStatusText(" ");
		}
	}
}
