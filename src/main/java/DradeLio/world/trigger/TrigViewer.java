/*
 * Shows triggers in a sortable table with a status bar and turns the trigger node's action
 * commands into delete, properties, create and refresh operations. The rows come from
 * TrigsTableModel wrapped in a TableSorterEx. Delete and properties read owner, name and row id
 * from the inner model by the selected row index. Each properties window opened is stored on the
 * node and added as one of its child windows.
 */
package DradeLio.world.trigger;

import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.JTableStatusBar;
import DradeLio.trigger.TrigPropWindow;
import DradeLio.util.ConfirmationDlg;
import DradeLio.util.TableSorterEx;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.sql.SQLException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jdbc.LinJdbc.DBConnect;

public class TrigViewer extends DefaultViewer implements ActionListener {
	protected final static boolean m_debug = false;

	protected DradeLioConnection m_connect;
	protected TrigsTableModel m_tableModel;
	protected TrigsTable m_table;
	protected JScrollPane m_tablePane;
	protected JLabel m_status;

	protected TrigNode m_node;
	protected Explorer m_expl;

	public TrigViewer(TrigNode tragets, DradeLioConnection connect) 
		throws SQLException
	{
		m_connect = connect;
		m_node = tragets;
		m_expl = m_node.m_expl;

		// Create the viewer
		setLayout(new BorderLayout());

		// Create the view (table)
		m_table = new TrigsTable();

		// Create a status bar
		m_status = new JTableStatusBar(m_table);

		// Create the model
		m_tableModel = new TrigsTableModel(m_table, m_connect);

		// The table's model is the sorter, while this viewer calls the inner TrigsTableModel
		// directly with the table's row indexes.
		TableSorterEx tableSorter = new TableSorterEx(m_tableModel, m_tableModel);
		
		tableSorter.addMouseListenerToHeaderInTable(m_table);
		m_table.setModel(tableSorter);

		// Add handlers for the context menu
		addViewerMouseListener(m_table, TrigNode.actProperties);

		m_tablePane = new JScrollPane(m_table);

		m_tablePane.setDoubleBuffered(false);

		JPanel viewPanel = new JPanel(new BorderLayout());

		// Put the table inside the scrollpane
		viewPanel.add(m_tablePane, BorderLayout.CENTER);

		// Put a status panel
		viewPanel.add(m_status, BorderLayout.SOUTH);

		add(viewPanel, BorderLayout.CENTER);
	}

	public void addMouseListener(MouseListener l) {
		super.addMouseListener(l);
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals(TrigNode.actProperties)) {
			OnProperties();
		}
		else if (command.equals(TrigNode.actDelete)) {
			OnDelete();
		}
		else if (command.equals(TrigNode.actCreate)) {
			OnCreate();
		}
		else if (command.equals(TrigNode.actRefresh)) {
			OnRefresh();
		}
	}

	protected void OnDelete() {
		int index = m_table.getSelectedRow();

		// Without a selected row, delete does nothing.
		if (index >= 0) {
			StringBuffer msgText = new StringBuffer("Delete Trigger ");
			// The prompt uses the quoted full name, for example Delete Trigger "A"."T" ?
			msgText.append(m_tableModel.getQuotedFullTrigName(index)).append(" ? ");

			ConfirmationDlg dlg = new ConfirmationDlg(m_expl, msgText.toString());
			dlg.show();
			
			if (dlg.m_ok) {
				try {
					m_tableModel.deleteTrig(index);
					// After a delete the selection moves up one row; deleting row 3 selects row 2.
					// When row 0 was deleted, row 0 is selected again only if rows remain.
					if (index != 0) {
						m_table.setRowSelectionInterval(index - 1, index - 1);
					}
					else if (m_table.getRowCount() > 0) {
						m_table.setRowSelectionInterval(index, index);
					}
				}
				catch (Exception e) {
					SqlUtils.handleException(m_expl, e);
				}
			}
		}//if (index >= 0)
	}
	
	protected void OnProperties() {
		int index = 0;

		index = m_table.getSelectedRow();
		System.out.println(index);
		if (index >= 0) {
			// The existing trigger is opened in edit mode, identified by owner, name and the
			// catalog row id from the model.
			m_node.m_propWnd = new TrigPropWindow(this, m_node.m_connect, 
				m_tableModel.getOwnerName(index), m_tableModel.getTrigName(index), m_tableModel
						.getRowID(index), /*create*/false);
			m_node.addChildWindow(m_node.m_propWnd);
		}
	}

	protected void OnCreate() {
		// A new trigger window opens in create mode with the name NONAME, row id -1 and the
		// connection's user name as owner.
		String trigName = "NONAME";

		if (trigName != null) {
			// The cast through Object lets the underlying connection be read as a DBConnect to get
			// UserName. Any other type throws ClassCastException.
			m_node.m_propWnd = new TrigPropWindow(this, m_node.m_connect,
					((DBConnect) (Object) m_node.m_connect.m_connection).UserName,
					trigName,
					-1,	// rowID
					/*create*/true);
					m_node.addChildWindow(m_node.m_propWnd);
		}
	}

	protected void OnRefresh() {
		// The selected row is remembered before the reload and restored if it is still in range.
		// If rows exist and nothing was selected, row 0 is selected. A failed reload is reported,
		// and the old rows stay.
		int row = m_table.getSelectedRow();
	
		try {
			m_tableModel.refresh();
		}
		catch (Exception e) {
			SqlUtils.handleException(m_expl, e);
		}
			
		if ((m_table.getRowCount() > 0) && (row < 0))
			row = 0;

		if (row >= 0 && row < m_table.getRowCount())
			m_table.setRowSelectionInterval(row, row);
	}

	public void Refresh() {
		// Reloads only when the viewer is marked changed, then clears the flag. If OnRefresh
		// throws, the exception is dropped and the flag stays set.
		if (getChanged()) {
			try {
				OnRefresh();
				setChanged(false);
			}
			catch (Exception e) {
			}
		}
	}
}
