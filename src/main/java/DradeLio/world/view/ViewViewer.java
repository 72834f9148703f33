package DradeLio.world.view;

import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.JTableStatusBar;
import DradeLio.swing.JTextFieldEx;
import DradeLio.swing.RenameDlg;
import DradeLio.util.ConfirmationDlg;
import DradeLio.util.TableSorterEx;
import DradeLio.view.ViewPropWindow;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

import jdbc.LinJdbc.DBConnect;

/**
 * Viewer that corresponds to SQL views.
 *
 */
public class ViewViewer extends DefaultViewer implements ActionListener {
	// static members
	protected static final boolean m_debug = false;

	// data members
	protected DradeLioConnection m_connect; // points to the corresponding connection parameters
	protected ViewsTableModel m_tableModel; // represents views
	protected ViewsTable m_table; // viewer representation of the above
	protected JScrollPane m_tablePane;
	protected JLabel m_status;
	protected ViewNode m_node; // to determine active window 
	protected Explorer m_expl; // to be used as parent when creating child windows

	/**
	 * Constructor.
	 * @param node pointer to the owning node
	 * @param connect pointer to active connection.
	 */
	public ViewViewer(ViewNode node, DradeLioConnection connect) throws SQLException {
		m_connect = connect;
		m_node = node;
		// The explorer is taken from the node, so the node must be fully constructed before its
		// viewer.
		m_expl = m_node.m_expl;
		this.setLayout(new BorderLayout());
		
		m_table = new ViewsTable();
		m_status = new JTableStatusBar(m_table);
		// The model queries the database at once, so a failed query raises SQLException from this
		// constructor.
		m_tableModel = new ViewsTableModel(m_table, m_connect);
		
		// The model serves as both the sorted data and the sort handler, so a header click
		// re-queries with ORDER BY rather than sorting rows in memory.
		TableSorterEx sorter = new  TableSorterEx(m_tableModel, m_tableModel);
		
		sorter.addMouseListenerToHeaderInTable(m_table);
		m_table.setModel(sorter);
		
		// Double-clicking a row runs the Properties action.
		addViewerMouseListener(m_table, ViewNode.actProperties);

		m_tablePane = new JScrollPane(m_table);
		m_tablePane.setDoubleBuffered(false);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(m_tablePane, BorderLayout.CENTER);
		panel.add(m_status, BorderLayout.SOUTH);
		this.add(panel, BorderLayout.CENTER);
	}
	
	/**
	 * Pass MouseEvent to all listeners.
	 * Overrides JComponent.addMouseListener().
	 */
	public void addMouseListener(MouseListener listener) {
		super.addMouseListener(listener);
	}

	/**
	* Handles actions. 
	* Passes them to the corresponding functions.
	*/
	public void actionPerformed(ActionEvent e) {
		String name = e.getActionCommand();
		// Commands are matched against the ViewNode action strings; an unknown command is ignored.
		if (name.equals(ViewNode.actProperties))
			OnProperties();
		else if (name.equals(ViewNode.actDelete)) 
			OnDelete();
		else if (name.equals(ViewNode.actCreate)) 
			OnCreate();
		else if (name.equals(ViewNode.actRefresh)) 
			OnRefresh();
		else if (name.equals(ViewNode.actRename)) 
			OnRename();
	}

	/* ---------------- Service functions ------------- */

	/**
	 * Drop the selected view after confirmation from user.
	 */
	protected void OnDelete() {
		// find out what is the name of the view to be dropped
		int row = m_table.getSelectedRow();
		// Nothing happens when no row is selected (-1).
		if (row >= 0) {
			String str = new StringBuffer("Delete view ").append(m_tableModel.getQuotedFullTableName(row)).append(" ? ").toString();
			ConfirmationDlg dlg = new ConfirmationDlg(m_expl, str);
			dlg.show();
			if (dlg.m_ok) {
				try {
					m_tableModel.deleteView(row);
					// the last row was deleted, or the table is now empty
					if (row == m_table.getRowCount())
						row--;
					if (row < 0) return;
					// Reselects the row at the same position so the user can continue deleting;
					// after the last row it moves one up.
					m_table.setRowSelectionInterval(row, row);
				}
				catch (Exception ex) {
					// Errors are shown to the user instead of being propagated out of the action
					// handler.
					SqlUtils.handleException(m_expl, ex);
				}
			}
		}
	}
	
	/**
	 * Start the property window for the selected view.
	 */
	protected void OnProperties() {
		int row = m_table.getSelectedRow();
		if (row >= 0) {
			String userName = m_tableModel.getOwnerName(row);
			String tableName = m_tableModel.getTableName(row);
			
			// create window here and let the node take care of it
			m_node.m_propWnd = new ViewPropWindow(m_node.m_connect, userName, tableName, false);
			m_node.addChildWindow(m_node.m_propWnd);
		}
	}
	
	/**
	 * Start the property window for the new View.
	 */
	protected void OnCreate() {
		Object name = JOptionPane.showInputDialog(
							m_expl, 
							"View name",
							"Create view", 
							JOptionPane.PLAIN_MESSAGE);
		// Null means the dialog was cancelled.
		if (name != null) {
			// The view is checked under the connected user's name, since a new view gets that
			// owner.
			if (!SqlUtils.isExistView(m_node.m_connect, ((DBConnect)m_node.m_connect.m_connection).UserName, (String)name)) {
				// create window here and let the node take care of it
				m_node.m_propWnd = new ViewPropWindow(m_node.m_connect, 
						((DBConnect)m_node.m_connect.m_connection).UserName, 
						(String)name, 
						true
						);
				m_node.addChildWindow(m_node.m_propWnd);
			}
			else {
				JOptionPane.showMessageDialog(
						m_expl, 
						"View '"+ ((DBConnect)m_node.m_connect.m_connection).UserName+"."+(String)name + "' already exists.", 
						"Linter Administrator",
						JOptionPane.INFORMATION_MESSAGE
						);
			}
		}
	}

	/**
	 * Refreshes view list taking into account the current sorting.
	 */
	protected void OnRefresh() {
		try {
			m_tableModel.refresh();
		}
		catch (Exception ex) {
				SqlUtils.handleException(m_expl, ex);
		}
	}
	
	/**
	 * Start the rename dialog for the selected view.
	 */
	protected void OnRename() {
		int row = m_table.getSelectedRow();
		if (row < 0) return;
		// The selected row goes through the model's index conversion before it is used for lookups
		// and the rename.
		row = m_tableModel.convertRowIndexToModel(row);
		String title = "Rename view";
		String labels[] = { 
				"New name :", "Old name :"
		};
		Vector columns = new Vector();
		JTextComponent c = new JTextFieldEx();
		columns.addElement(c);
		JTextComponent old = new JTextFieldEx(m_tableModel.getTableName(row));
		old.setEnabled(false);
		columns.addElement(old);
		RenameDlg dlg = new RenameDlg(m_expl, title, labels, columns); 
		dlg.show();
		if (dlg.m_ok) {
			// Only the new-name field is read; the old-name field is disabled and only displays
			// the current name.
			String to = c.getText();
			try {
				m_tableModel.renameView(row, to);
			}
			catch (Exception ex) {
					SqlUtils.handleException(m_expl, ex);
			}
		}
	}
}
