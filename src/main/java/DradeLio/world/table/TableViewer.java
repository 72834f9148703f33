/*
 * Gives a Swing panel that lists database tables and runs table actions chosen by command strings
 * from the surrounding explorer. The constructor builds a TablesTable over a sortable
 * TablesTableModel, with a status bar, and wires it to the viewer's mouse handling.
 * actionPerformed maps each command to an On* handler. Most handlers turn the selected view row
 * into a model index, stop if nothing is selected, and ask for confirmation or input in a dialog.
 * They then call the model or connection, and failures go to SqlUtils.handleException.
 */
package DradeLio.world.table;

import DradeLio.awt.WaitCursor;
import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.reader.table.TableDesc;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.ParametersDlg;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.Extension;
import DradeLio.swing.JTableStatusBar;
import DradeLio.swing.JTextFieldEx;
import DradeLio.swing.RenameDlg;
import DradeLio.swing.SqlFilter;
import DradeLio.swing.SwingWorker;
import DradeLio.swing.Utils;
import DradeLio.table.TablePropWindow;
import DradeLio.util.ConfirmationDlg;
import DradeLio.util.ParamConfirmDlg;
import DradeLio.util.TableSorterEx;
import DradeLio.world.security.EditAccessDlg;
import DradeLio.world.synonyms.CreateSynomDlg;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;

import jdbc.LinJdbc.DBConnect;
import jdbc.LinJdbc.PreparedStatementEx;
import jdbc.LinJdbc.ResultSetEx;

public class TableViewer
	extends DefaultViewer
	implements ActionListener
{
	/*
	 * FIELDS
	 */
	protected final static boolean m_debug = false;

	/**
	 * Connection used directly for table descriptions and import/export dialogs; property and
	 * synonym windows use m_node.m_connect instead.
	 */
	protected DradeLioConnection m_connect;
	protected TablesTableModel m_tableModel;
	protected TablesTable m_table;
	protected JScrollPane m_tablePane;
	protected JTableStatusBar m_status;

	/**
	 * Owning tree node; it supplies the explorer and holds the open property window.
	 */
	protected TableNode m_node;
	protected Explorer m_expl;

	/*
	 * METHODS
	 */

	public TableViewer(TableNode node, DradeLioConnection connect)
		throws SQLException
	{
		m_connect= connect;
		m_node= node;
		m_expl= m_node.m_expl;

		setLayout(new BorderLayout());

		m_table= new TablesTable();
		m_status= new JTableStatusBar(m_table);

		m_tableModel= new TablesTableModel(m_table, m_connect);
		// The sorter wraps the model and is what the JTable sees, so view rows can differ from
		// model rows after a header click.
		TableSorterEx sorter= new TableSorterEx(m_tableModel, m_tableModel);
		sorter.addMouseListenerToHeaderInTable(m_table);
		m_table.setModel(sorter);
		// "Properties" is the command handed to the shared viewer mouse listener for this table.
		addViewerMouseListener(m_table, "Properties");

		m_tablePane= new JScrollPane(m_table);
		JPanel tablePanelExt= new JPanel(new BorderLayout());
		tablePanelExt.add(m_tablePane, BorderLayout.CENTER);
		tablePanelExt.add(m_status, BorderLayout.SOUTH);

		add(tablePanelExt, BorderLayout.CENTER);
	}

	public void addMouseListener(MouseListener l)
	{
		super.addMouseListener(l);
	}

	// interface ActionListener
	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		// Commands are compared exactly; an unknown command falls through and does nothing.
		if (command.equals("Properties"))
			OnProperties();
		else if (command.equals("Delete"))
			OnDelete();
		else if (command.equals("Press"))
			OnPress();
		else if (command.equals("Rebuild"))
			OnRebuild();
		else if (command.equals("Create new"))
			OnCreate();
		else if (command.equals("Create Synonym"))
			OnSynomCreate();
		else if (command.equals("Refresh"))
			OnRefresh();
		else if (command.equals("Rename"))
			OnRename();
		else if (command.equals("Mandate access"))
			OnAccess();
		else if (command.equals("Scheme..."))
		{
			// Scheme export is deferred through a SwingWorker rather than run inline like the
			// other handlers.
			SwingWorker worker= new SwingWorker() {
					public Object construct()
					{
						OnExportScheme();
						return null;
					}
				};
			worker.invokeLater();
		}
		else if (command.equals("To text file ..."))
			OnText(false);
		else if (command.equals("From text file ..."))
			OnText(true);
		else if (command.equals("To HTML file ..."))
			OnHTML(false);
		else if (command.equals("From HTML file ..."))
			OnHTML(true);
		else if (command.equals("To XML file ..."))
			OnXML(false);
		else if (command.equals("From XML file ..."))
			OnXML(true);
		else if (command.equals("From DBF file ..."))
			OnDBF();
		else if (command.equals("Test"))
			OnTest();
		return;
	}

	protected void OnDelete()
	{
		// A selected row of -1 stays negative after conversion, so the guard below covers "no
		// selection".
		int ind= m_tableModel.convertRowIndexToModel(m_table.getSelectedRow());
		if (ind < 0)
			return;

		String title=
			new StringBuffer("Delete table ").append(m_tableModel.getFullTableName(ind)).append(" ? ").toString();
		ParamConfirmDlg dlg= new ParamConfirmDlg(m_expl, title, "cascade");
		dlg.show();
		if (!dlg.m_ok)
			return;
		try
		{
			// The confirmation dialog's parameter value, the "cascade" option, is passed through
			// to the model's delete.
			m_tableModel.deleteTable(ind, dlg.getParamValue());
			// If the deleted row was the last one (e.g. index 4 of 5, now 4 rows), selection moves
			// back to 3; with an empty table it becomes -1 and nothing is selected.
			if (ind == m_table.getRowCount())
				ind--;
			if (ind < 0)
				return;
			m_table.setRowSelectionInterval(ind, ind);
		}
		catch (Exception e)
		{
			SqlUtils.handleException(m_expl, e);
		}
	}

	protected void OnPress()
	{
		int ind= m_tableModel.convertRowIndexToModel(m_table.getSelectedRow());
		if (ind < 0)
			return;

		String title=
			new StringBuffer("Press table ").append(m_tableModel.getFullTableName(ind)).append(" ? ").toString();
		ConfirmationDlg dlg= new ConfirmationDlg(m_expl, title);
		dlg.show();
		if (!dlg.m_ok)
			return;
		try
		{
			m_tableModel.pressTable(ind);
		}
		catch (Exception e)
		{
			SqlUtils.handleException(m_expl, e);
		}
	}

	protected void OnRebuild()
	{
		int ind= m_tableModel.convertRowIndexToModel(m_table.getSelectedRow());
		if (ind < 0)
			return;

		String title=
			new StringBuffer("Rebuild table ").append(m_tableModel.getFullTableName(ind)).append(" ? ").toString();
		ConfirmationDlg dlg= new ConfirmationDlg(m_expl, title);
		dlg.show();
		if (!dlg.m_ok)
			return;
		try
		{
			m_tableModel.rebuildTable(ind);
		}
		catch (Exception e)
		{
			SqlUtils.handleException(m_expl, e);
		}
	}

	protected void OnProperties()
	{
		int ind= m_tableModel.convertRowIndexToModel(m_table.getSelectedRow());
		if (ind < 0)
			return;

		WaitCursor wc= new WaitCursor(m_expl);
		// The window is stored on the node so the node tracks it as a child window.
		m_node.m_propWnd=
			new TablePropWindow(
				m_node.m_connect,
				m_tableModel.getOwnerName(ind),
				m_tableModel.getTableName(ind),
				m_tableModel,
				false /*createMode*/
		);
		m_node.addChildWindow(m_node.m_propWnd);
		wc.restore();
		return;
	}

	protected void OnCreate()
	{
		// A null name means the user cancelled, so nothing happens.
		String tableName= JOptionPane.showInputDialog(m_expl, "Table name", "Create table", JOptionPane.PLAIN_MESSAGE);
		if (tableName != null)
		{
			// New tables are always created under the connection's current user name, and an
			// existing name is rejected before any window opens.
			if (!SqlUtils.isExistTable(m_node.m_connect, ((DBConnect) m_node.m_connect.m_connection).UserName, tableName))
			{
				m_node.m_propWnd=
					new TablePropWindow(
						m_node.m_connect,
						((DBConnect) m_node.m_connect.m_connection).UserName,
						tableName,
						m_tableModel,
						true /*createTable*/
				);
				m_node.addChildWindow(m_node.m_propWnd);
				return;
			}
			else
			{
				JOptionPane.showMessageDialog(
					m_expl,
					new StringBuffer()
						.append("Table '")
						.append(((DBConnect) m_node.m_connect.m_connection).UserName)
						.append(".")
						.append(tableName)
						.append("' already exists.")
						.toString(),
					"Linter Administrator",
					JOptionPane.INFORMATION_MESSAGE
				);
			}
		}
	}

	protected void OnRefresh()
	{
		// Keeps the view row, not a model index, so the same visual position is reselected after
		// reloading.
		int ind= m_table.getSelectedRow();
		WaitCursor wc= new WaitCursor(this);
		try
		{
			m_tableModel.refresh();
		}
		catch (Exception e)
		{
			SqlUtils.handleException(m_connect, m_expl, e);
		}
		wc.restore();
		// With no prior selection but rows present, the first row gets selected; an index past the
		// new row count is left unselected.
		if ((m_table.getRowCount() > 0) && (ind < 0))
			ind= 0;
		if ((ind >= 0) && (ind < m_table.getRowCount()))
			m_table.setRowSelectionInterval(ind, ind);
	}
	//create synom
	protected void OnSynomCreate()
	{
		int ind= m_tableModel.convertRowIndexToModel(m_table.getSelectedRow());
		if (ind < 0)
			return;

		CreateSynomDlg dlg=
			new CreateSynomDlg(
				m_expl,
				"Create synonym",
				m_node.m_connect,
				m_tableModel.getTableName(ind),
				m_tableModel.getOwnerName(ind)
		);

		dlg.show();

		try
		{
			// A cancelled dialog returns here; on OK the dialog's generated SQL is executed as is.
			if (!dlg.m_ok)
				return;

			Statement stmt= m_tableModel.m_connect.createStatement();

			stmt.executeUpdate(dlg.m_resultSQL);

			stmt.close();
		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
			JOptionPane.showMessageDialog(this, sqle.getMessage(), "Linter Administrator", JOptionPane.ERROR_MESSAGE);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.getMessage(), "Linter Administrator", JOptionPane.ERROR_MESSAGE);
		}
		return;
	}

	protected void OnRename()
	{
		int ind= m_tableModel.convertRowIndexToModel(m_table.getSelectedRow());
		if (ind < 0)
			return;

		// Labels pair by position with the fields vector: the editable new-name field first, then
		// the disabled field showing the current name.
		String[] labels= { "New name :", "Old name :" };
		Vector fields= new Vector();
		JTextComponent field= new JTextFieldEx();
		fields.addElement(field);
		JTextComponent oldField= new JTextFieldEx(m_tableModel.getTableName(ind));
		oldField.setEnabled(false);
		fields.addElement(oldField);
		RenameDlg dlg= new RenameDlg(m_expl, "Rename table", labels, fields);
		dlg.show();
		if (!dlg.m_ok)
			return;

		try
		{
			// The new name is read from the first field after the dialog closes.
			m_tableModel.renameTable(ind, field.getText());
		}
		catch (Exception e)
		{
			SqlUtils.handleException(m_expl, e);
		}
	}

	protected void OnAccess()
	{
		int ind= m_tableModel.convertRowIndexToModel(m_table.getSelectedRow());
		if (ind < 0)
			return;

		String ral, wal;
		try
		{
			TableDesc table=
				m_connect.getTableDesc(m_tableModel.getOwnerName(ind), m_tableModel.getTableName(ind));
			// The table's read and write access levels are converted to display strings for the
			// dialog.
			ral= SqlUtils.getStringAL(m_connect, table.RAL);
			wal= SqlUtils.getStringAL(m_connect, table.WAL);
			Object labels[]= { ral, wal };
			EditAccessDlg dlg= new EditAccessDlg(m_expl, "Mandate access", m_connect, labels);
			// The dialog is shown only if its m_ok flag is already set after construction.
			if (dlg.m_ok)
				dlg.show();
			if (!dlg.m_ok)
				return;
			// The edited values are read back from the same array handed to the dialog.
			ral= (String) labels[0];
			wal= (String) labels[1];
			// Either level left empty aborts without changing access.
			if ((ral.equals("")) || (wal.equals("")))
				return;
			// E.g. ral "A" and wal "B" produce the clause LEVEL("A","B").
			m_tableModel.setAccessTable(
				ind,
				new StringBuffer("LEVEL(\"").append(ral).append("\",\"").append(wal).append("\")").toString());
		}
		catch (Exception e)
		{
			SqlUtils.handleException(m_expl, e);
		}
	}

	protected void OnExportScheme()
	{
		int ind= m_tableModel.convertRowIndexToModel(m_table.getSelectedRow());
		if (ind < 0)
			return;

		JFileChooser chooser= new JFileChooser(System.getProperty("user.dir"));
		// Default file name is the table name plus ".sql"; String.valueOf turns a null name into
		// "null".
		chooser.setSelectedFile(new File(new StringBuffer(String.valueOf(m_tableModel.getTableName(ind))).append(".sql").toString()));
		chooser.setFileFilter(new SqlFilter());

		int returnVal= chooser.showSaveDialog(m_expl);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			File file= chooser.getSelectedFile();
			String extension= Utils.getExtension(file);
			// If the chosen name has no extension and the active filter provides one, that
			// extension is appended, e.g. "orders" becomes "orders.<ext>".
			if (extension == null)
			{
				FileFilter filter= chooser.getFileFilter();
				if (filter instanceof Extension)
				{
					String ext= ((Extension) filter).getExtension();
					String fname= new StringBuffer(file.getPath()).append(".").append(ext).toString();
					file= new File(fname);
				}
			}
			try
			{
				BufferedOutputStream stream= new BufferedOutputStream(new FileOutputStream(file));
				TableDesc table=
					m_connect.getTableDesc(m_tableModel.getOwnerName(ind), m_tableModel.getTableName(ind));
				// The create statement ends with ";\r\n"; the primary key statement and its ";"
				// are added only when SqlUtils returns a non-empty string.
				String crtStr= SqlUtils.getCreateTableString(table) + ";\r\n";
				String puc= SqlUtils.getAddPrimaryKeyString(table);
				if (!puc.equals(""))
					crtStr= crtStr + puc + ";";
				// Bytes come from the platform default charset.
				stream.write(crtStr.getBytes());
				stream.flush();
				stream.close();
			}
			catch (Exception e)
			{
				SqlUtils.handleException(m_expl, e);
			}
		}
	}

	protected void OnText(boolean isImport)
	{
		int ind= m_tableModel.convertRowIndexToModel(m_table.getSelectedRow());
		if (ind < 0)
			return;

		// Text, HTML and XML share ExportDlg; only the porter and the import/export flag differ.
		ExportDlg dlg=
			new ExportDlg(
				m_expl,
				m_connect,
				m_tableModel.getOwnerName(ind),
				m_tableModel.getTableName(ind),
				isImport,
				new TextPorter()
		);
		dlg.show();
	}

	protected void OnHTML(boolean isImport)
	{
		int ind= m_tableModel.convertRowIndexToModel(m_table.getSelectedRow());
		if (ind < 0)
			return;

		ExportDlg dlg=
			new ExportDlg(
				m_expl,
				m_connect,
				m_tableModel.getOwnerName(ind),
				m_tableModel.getTableName(ind),
				isImport,
				new HTMLPorter()
		);
		dlg.show();
	}

	protected void OnXML(boolean isImport)
	{
		int ind= m_tableModel.convertRowIndexToModel(m_table.getSelectedRow());
		if (ind < 0)
			return;

		ExportDlg dlg=
			new ExportDlg(
				m_expl,
				m_connect,
				m_tableModel.getOwnerName(ind),
				m_tableModel.getTableName(ind),
				isImport,
				new XMLPorter()
		);
		dlg.show();
	}

	protected void OnDBF()
	{
		int ind= m_tableModel.convertRowIndexToModel(m_table.getSelectedRow());
		if (ind < 0)
			return;

		ExportDlg dlg=
			new ExportDlg(
				m_expl,
				m_connect,
				m_tableModel.getOwnerName(ind),
				m_tableModel.getTableName(ind),
				true,
				new DBFPorter()
		);
		dlg.show();
	}

	protected void OnTest()
	{
		int ind= m_tableModel.convertRowIndexToModel(m_table.getSelectedRow());
		if (ind < 0)
			return;

		String title=
			new StringBuffer("Test table ").append(m_tableModel.getFullTableName(ind)).append(" ? ").toString();
		ConfirmationDlg dlg= new ConfirmationDlg(m_expl, title);
		dlg.show();
		if (!dlg.m_ok)
			return;

		try
		{
			// testTable returns the executed statement; a non-null result set holds the rows to
			// show, a null one means the check found nothing.
			PreparedStatementEx stmt= m_tableModel.testTable(ind);
			ResultSetEx rest= (ResultSetEx) stmt.getResultSet();
			if (rest != null)
			{
				ParametersDlg resultDlg=
					new ParametersDlg(
						m_expl,
						"Test table results",
						stmt,
						null /*params*/,
						true /*isselected*/,
						rest
				);
				resultDlg.show();
				// The result set is closed only after the modal results dialog returns, and the
				// statement after either branch.
				rest.close();
			}
			else
			{
				JOptionPane.showMessageDialog(
					m_expl,
					"The table does not contain errors.",
					"Linter Administrator",
					JOptionPane.INFORMATION_MESSAGE
				);
			}
			stmt.close();
		}
		catch (Exception e)
		{
			SqlUtils.handleException(m_expl, e);
		}
	}
}
