/*
 * Shows and edits the rows of one database table in a panel with a status line. Rows come from an
 * EditableTableModel, wrapped by a TableInserter that holds at most one pending new row, wrapped
 * in turn by a TableSorterEx that the JTable displays; view indexes must be converted to model
 * indexes through the sorter. Commands from DataNode's actions arrive in actionPerformed, and the
 * viewer enables or disables the node's Save action as the pending row comes and goes. QueryClose
 * lets the user save or drop that pending row before the model's cached records are released.
 */
package DradeLio.table;

import DradeLio.awt.WaitCursor;
import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.util.TableInserter;
import DradeLio.util.TableSorterEx;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import jdbc.LinJdbc.ResultSetEx;

public class DataViewer extends DefaultViewer implements ActionListener, ListSelectionListener
{

	private	static	final	boolean		m_debug = false;

	protected Explorer					m_expl;
	protected DradeLioConnection			m_connect;
	protected EditableTable				m_table;
	protected TableInserter				m_model;
	protected TableSorterEx				m_sorter;
	protected JLabel					m_status;
	protected JScrollPane				m_tablePane;
	private String						m_ownerName;
	private String						m_tableName;

	//----------------------------------------------------------------------------------
	public DataViewer(Explorer expl, DradeLioConnection con, String aUser, String aName, boolean aReadOnly) throws SQLException
	{
		super(expl.getPropertyObservable());

		m_expl			= expl;
		if (m_expl != null)
			m_connect	= con;

		setLayout(new BorderLayout());
		
		m_ownerName	= aUser;
		m_tableName	= aName;
		m_status	= new JLabel(" ");
		m_status.setBorder(new EtchedBorder());
		
		m_table	= new EditableTable(m_expl);
		m_table.getSelectionModel().addListSelectionListener(this);

		// Owner and table are each wrapped in double quotes, giving "owner"."table" as the quoted
		// identifier for the model's SQL.
		EditableTableModel	model = new EditableTableModel(m_expl, this, m_table, 
										m_connect, 
										new StringBuffer("\"").append(m_ownerName).append("\"").append(".").append("\"").append(m_tableName).append("\"").toString(),
										aReadOnly);
		// The "%" pattern fetches metadata for every column of the table, with owner and table
		// name as the schema and table patterns.
		model.setColumnsDesc(m_connect.getMetaData().getColumns("", m_ownerName, m_tableName, "%"));
		m_model		= new TableInserter(model);
		m_model.addListSelectionListenerToTable(m_table);
		
		m_sorter	= new TableSorterEx(m_model, model);
        m_sorter.addMouseListenerToHeaderInTable(m_table);
		
		// The table shows the sorter, not the inserter, so selected rows are in sorted view order.
		m_table.setModel(m_sorter);
		addViewerMouseListener(m_table, null);

		m_tablePane	= new JScrollPane(m_table);
		m_tablePane.setBorder(new BevelBorder(BevelBorder.LOWERED));
		add(m_tablePane, BorderLayout.CENTER);
		add(m_status, BorderLayout.SOUTH);
	}
	
	//---------------------------------------------------------
	public void refresh() throws SQLException
	{
		// The finally block restores the normal cursor even when the query throws.
		WaitCursor	cursor	= new WaitCursor(m_expl);
		try {
		String		query	= new StringBuffer("select * from \"").append(m_ownerName).append("\".\"").append(m_tableName).append("\"").toString();
		ResultSetEx	res		= (ResultSetEx)m_connect.createStatement().executeQuery(query);

		} finally {
		cursor.restore();
		}
	}
	
	//---------------------------------------------------------
	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();

		if (command.equals(DataNode.actInsertRow))
		{
			OnInsertRow();
		}
		else if (command.equals(DataNode.actDeleteRow))
		{
			OnDeleteRow();
		}
		else if (command.equals(DataNode.actSetNull))
		{
			OnSetNull();
		}
		else if (command.equals(DataNode.actRefresh))
		{
			OnRefresh();
		}
		else if (command.equals(DataNode.actUpdate))
		{
			OnUpdate();
		}
	}

	//---------------------------------------------------------
	public boolean QueryClose() 
	{
		// Stays true when there is no pending row, so closing proceeds directly.
		boolean	b = true;

		if (m_model != null)
		{
			int	insRow = m_model.getInsertRow();
			if (insRow >= 0)
			{
				int	result = JOptionPane.showConfirmDialog(this, "Save changes ?", "Linter Administrator - Data", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				// Cancel or closing the dialog keeps the viewer open and leaves the pending row in
				// place.
				if (result == JOptionPane.CANCEL_OPTION || result == JOptionPane.CLOSED_OPTION)
					return false;
				if (result == JOptionPane.YES_OPTION)
					b = OnUpdate();
				else
				{	//remove truly added row
					// Answering No discards the unsaved row; selection then moves to the row
					// before it, e.g. a row shown at view index 3 leaves index 2 selected, while
					// one at index 0 leaves index 0 selected.
					if (m_model.deleteAt(insRow))
					{
						// move focus
						
						if (m_table.getRowCount() > 0)
						{
							int sortedRow = m_sorter.convertRowIndexToView(insRow);
							if (sortedRow != 0)
								m_table.setRowSelectionInterval(sortedRow - 1, sortedRow - 1);
							else
								m_table.setRowSelectionInterval(sortedRow, sortedRow);
						}
						getNode().setActionEnabled(DataNode.actUpdate, false);
					}
				}
			}			
		}
		// Cached records are released only when closing is allowed, so a failed save keeps the
		// data for another try.
		if (b)
		{
			// no cached records
			EditableTableModel	model = (EditableTableModel)m_model.getModel();
			model.cleanup();
		}
		return b;
	}

	//---------------------------------------------------------
	public void valueChanged(ListSelectionEvent e)
	{
		// Shifted to a 1-based number; with no selection getSelectedRow is -1, so a 12-row table
		// shows " 0 from 12".
		int	row		= m_table.getSelectedRow() + 1;
		int	total	= m_table.getModel().getRowCount();
		m_status.setText(new StringBuffer(" ").append(row).append(" from ").append(total).toString());
		m_status.updateUI();
	}
	
	//---------------------------------------------------------
	public void Refresh()
	{
		// Acts only when the viewer is marked changed; clearing the sort before the structure
		// event keeps the view from mapping rows through stale sort order.
		if (getChanged())
		{
			AbstractTableModel	model = (EditableTableModel)m_model.getModel();
			m_sorter.clearSorting(m_table);
			model.fireTableStructureChanged();
			setChanged(false);
		}
	}
	//---------------------------------------------------------
	public void OnRefresh()
	{
		try
		{
			// refresh query
			EditableTableModel	model = (EditableTableModel)m_model.getModel();
			// Requery keeps the model's current order column and direction.
			model.refresh(model.getOrderColumn(), model.isAscentSort());
			model.fireTableDataChanged();
			setChanged(false);
		}
		catch (SQLException e)
		{
			SqlUtils.handleException(m_expl, e);
		}
	}
	
	//---------------------------------------------------------
	public void OnInsertRow()
	{
		// The new row goes just after the selection, or after the last row when nothing is
		// selected: with 5 rows and no selection, curRow becomes 4 then 5.
		int	curRow	= m_table.getSelectedRow();
		if (curRow < 0)
			curRow = m_table.getRowCount() - 1;
		curRow++;
		// When the model itself accepts the insert, the data is reloaded and the new position
		// selected; otherwise the TableInserter adds a pending row.
		if (((EditableTableModel)m_model.getModel()).insertAt(curRow))
		{
			OnRefresh();
			m_table.setRowSelectionInterval(curRow, curRow);
		}
		else if (m_model.insertAt(curRow))
		{
			// The pending row's model index is mapped to its sorted position before selecting it,
			// and Save is enabled since it is not yet stored.
			if (m_model.getInsertRow() >= 0)
				curRow = m_sorter.convertRowIndexToView(m_model.getInsertRow());
			m_table.setRowSelectionInterval(curRow, curRow);
			getNode().setActionEnabled(DataNode.actUpdate, true);
		}
	}

	//---------------------------------------------------------
	public void OnDeleteRow()
	{
		int	row = m_table.getSelectedRow();
		if (row >= 0)
		{
			// Deletion works on model indexes, so the view row is converted through the sorter
			// first.
			int	actualRow = m_sorter.convertRowIndexToModel(row);
			if (m_model.deleteAt(actualRow))
			{
				// move focus
				if (m_table.getRowCount() > 0)
				{
					row = m_sorter.convertRowIndexToView(actualRow);
					// When the last row was deleted the position equals the row count, so the row
					// above is selected instead: with 4 rows left, position 4 selects 3.
					if (row == m_table.getRowCount())
						m_table.setRowSelectionInterval(row - 1, row - 1);
					else
						m_table.setRowSelectionInterval(row, row);
				}
				getNode().setActionEnabled(DataNode.actUpdate, false);
			}
		}
	}

	//---------------------------------------------------------
	public void OnSetNull()
	{
        // An open cell editor is stopped first so its value is committed before being replaced by
        // null.
        if (m_table.isEditing()) 
            m_table.editingStopped(new ChangeEvent(m_table));
		int row	= m_table.getSelectedRow();
		int col	= m_table.getSelectedColumn();
		if (row >= 0 && col >= 0)
			m_sorter.setValueAt(null, row, col);
		m_sorter.fireTableCellUpdated(row, col);
	}

	//---------------------------------------------------------
	public boolean OnUpdate()
	{
		// Stopping the editor first puts any half-typed value into the pending row before it is
		// written.
		if (m_table.isEditing()) 
        	m_table.editingStopped(new ChangeEvent(m_table));

		int	insertRow	= m_model.getInsertRow();
		if (insertRow >= 0)
		{
			// A successful write of the pending row disables Save; on failure the row is selected
			// and false is returned so QueryClose keeps the viewer open.
			if (m_model.insertAt(insertRow))
			{
				getNode().setActionEnabled(DataNode.actUpdate, false);
			}
			else
			{
				int	row = m_sorter.convertRowIndexToView(insertRow);
				m_table.setRowSelectionInterval(row, row);
				return false;
			}
		}
		// True also when there was no pending row to save.
		return true;
	}

	//---------------------------------------------------------
	public void Save()
	{
		// The success flag is discarded here; only QueryClose acts on it.
		OnUpdate();
	}
}
