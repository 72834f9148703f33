/*
 * Shows a table of translations read over a database connection inside an explorer pane, with a
 * status bar below it, and reacts to the "Refresh" and "Create" action commands. The constructor
 * builds the table, its model and the layout in that order. If the model cannot be built, it shows
 * an error dialog and rethrows, so no viewer is returned. Creating opens a dialog, then on
 * confirmation reloads the model and selects the row after the one chosen before.
 */
package DradeLio.world.translation;

import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.JTableStatusBar;
import DradeLio.swing.editors.BinaryObjectEditor;
import DradeLio.swing.editors.LabelRenderer;
import DradeLio.util.ComforTable;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.sql.SQLException;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;

public class TranslationViewer extends DefaultViewer implements ActionListener
{
	protected final static boolean m_debug = false;

	protected DradeLioConnection m_connect;
	protected TranslationTableModel m_tableModel;
	protected ComforTable m_table;
	protected JScrollPane m_tablePane;
	protected JTableStatusBar m_status;

	protected TranslationNode m_node;
	protected Explorer m_expl;

	public TranslationViewer(TranslationNode tragets, DradeLioConnection connect) 
		throws SQLException
	{
		m_connect = connect;
		m_node = tragets;
		// The explorer comes from the node, so the node must already hold it. It is the parent for
		// the dialogs and for the binary editor.
		m_expl = m_node.m_expl;

		// Create the viewer
		setLayout(new BorderLayout());

		// Create the view (table)
		m_table = new ComforTable();

		// Set renderers
		m_table.setDefaultRenderer(byte[].class, new LabelRenderer("BYTES"));
		// Set editors
		m_table.setDefaultEditor(byte[].class, new BinaryObjectEditor(m_expl, "BYTES", /*writable*/false));

		// Create a status bar
		m_status = new JTableStatusBar(m_table);

		// Create the model
		try {
			m_tableModel = new TranslationTableModel(m_table, m_connect);
	
			m_tableModel.addMouseListenerToHeaderInTable(m_table);
			m_table.setModel(m_tableModel);
		}
		catch (SQLException e) {
			// Any SQLException from building the model is reported as an unsupported feature and
			// then rethrown, so the caller still sees the failure.
			JOptionPane.showMessageDialog(m_expl, 
					"Feature is not implemented for this database.",
					"Linter Administrator", 
					JOptionPane.ERROR_MESSAGE);
			throw e;
		}

		m_tablePane = new JScrollPane(m_table);

		m_tablePane.setDoubleBuffered(false);

		// Put the table inside the scrollpane
		add(m_tablePane, BorderLayout.CENTER);

		// Put a status panel
		add(m_status, BorderLayout.SOUTH);
	}

	public void addMouseListener(MouseListener l) {
		super.addMouseListener(l);
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();

		if (command.equals("Refresh")) {
			OnRefresh();
		}
		else if (command.equals("Create")) {
			OnCreate();
		}
	}

	protected void OnRefresh() {
		try {
			m_tableModel.refresh();
			// A whole-table change event after the reload makes listeners re-read all rows and
			// columns.
			m_tableModel.tableChanged(new TableModelEvent(m_tableModel));
		}
		catch (Exception e) {
			SqlUtils.handleException(m_expl, e);
		}
		
	}

	protected void OnCreate() {
		// With no selection the last row is the base. For example, with 5 rows and none selected,
		// index is 4 and row 5 is selected after a successful create.
		int index = m_table.getSelectedRow();
		if (index < 0)
			index = m_table.getRowCount() - 1;

		CreateTranslationDlg dlg = new CreateTranslationDlg(m_expl, 
				"Create Translation", m_node.m_connect);

		dlg.show();
		
		// Only a confirmed dialog leads to the reload and the selection change.
		if (dlg.m_ok) {
			OnRefresh();

			m_table.setRowSelectionInterval(index + 1/*adhoc*/, index + 1/*adhoc*/);
		}
	}
}
