/*
 * Shows the indexes of one table, or its unique constraints when isUnique is set, in an editable
 * grid and turns the Add, Delete, Refresh and Save changes commands into database changes. The
 * grid's data passes through three layers: IndexesTableModel reads the indexes, TableInserter adds
 * a single pending row for a new entry, and TableSorterEx sorts what the table displays. Row
 * numbers from the table are view indexes and must be converted through the sorter before they
 * reach the inserter. Only one pending row exists at a time, and OnUpdate is what commits it.
 */
package DradeLio.table;

import DradeLio.explorer.DefaultViewer;
import DradeLio.reader.table.ColumnDesc;
import DradeLio.reader.table.TableDesc;
import DradeLio.sql.DradeLioConnection;
import DradeLio.swing.editors.LabelRenderer;
import DradeLio.swing.editors.MaskListRenderer;
import DradeLio.util.SelectColsEditor;
import DradeLio.util.TableInserter;
import DradeLio.util.TableSorterEx;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.MouseListener;
import java.sql.SQLException;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;

public class IndexesViewer extends DefaultViewer {
	protected TablePropWindow m_expl;
	protected DradeLioConnection m_connect;
	protected TableDesc m_reader;
	protected TableInserter m_model;
	protected TableSorterEx m_sorter;
	protected IndexesTable m_table;
	protected IndexComboBoxModel m_modelCombo;
	protected JComboBox m_combo;
	protected boolean m_isModified = false;
	private static final boolean m_debug = false;
	protected boolean m_isUnique = false;

	public IndexesViewer(IndexesNode node, TablePropWindow explorer, boolean isUnique) throws SQLException {
		super(explorer.getPropertyObservable());
		m_expl    = explorer;
		m_connect = explorer.m_connect;
		m_isUnique = isUnique;
		node.setActionEnabled("Save changes", false);
		// get member reader
		m_reader = m_expl.getTableProp();
		// create table
		setLayout(new BorderLayout());
		m_table = new IndexesTable();
		// The table is passed as the model's parent, so the model's refresh can fire tableChanged
		// on whatever model the table currently holds (the sorter) and the grid redraws after each
		// reload.
		IndexesTableModel indTableModel = new IndexesTableModel(m_expl, node, m_table, m_isUnique);
		m_model = new TableInserter(indTableModel);
		m_model.addListSelectionListenerToTable(m_table);
		m_sorter = new TableSorterEx(m_model);
		m_sorter.addMouseListenerToHeaderInTable(m_table);
		m_table.setModel(m_sorter);
		addViewerMouseListener(m_table, null);

		if(m_reader != null) {
			setEditors();
		}

		Container pane = new JPanel(new BorderLayout());
		pane.add(new JScrollPane(m_table), BorderLayout.CENTER);
		add(pane, BorderLayout.CENTER);
	}
	private void setEditors() {
		// collect column names
		int size = m_reader.columns.size();
		String[] arr = new String[size];
		for(int i = 0; i < size; i++) {
			ColumnDesc c = (ColumnDesc)m_reader.columns.elementAt(i);
			arr[i] = c.ColName;
		}
		// set renderer and editor for the columns column
		m_table.getColumnModel().getColumn(IndexesTableModel.COLUMNS_COLUMN).setCellRenderer(new MaskListRenderer(new LabelRenderer("...")));
		m_table.getColumnModel().getColumn(IndexesTableModel.COLUMNS_COLUMN).setCellEditor(new SelectColsEditor(m_expl, "..."));
	}
	public void addMouseListener(MouseListener l) {
		super.addMouseListener(l);
		m_table.addMouseListener(l);
	}
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		// stop editing if is editing cell
		if(m_table.isEditing()) {
			m_table.editingStopped(new ChangeEvent(m_table));
		}
		// command
		if(cmd.equals("Add")) {
			OnAddIndex();
		} else if(cmd.equals("Delete")) {
			OnDeleteIndex();
		} else if(cmd.equals("Refresh")) {
			OnRefresh();
		} else if(cmd.equals("Save changes")) {
			OnUpdate();
		}
	}

    public void OnAddIndex() {
		// saving modified row
		if(!OnUpdate()) {
			return;
		}
		int row = -1;
		if(m_table.getRowCount() > 0)
			row = m_table.getSelectedRow();
		if(row < 0) {
			row = m_table.getRowCount()-1;
		}
		// The new row goes directly below the selection, or after the last row when nothing is
		// selected. With 3 rows and no selection, row becomes 2 and then 3; with an empty table it
		// goes from -1 to 0.
		row++;
		if(m_model.insertAt(row)) {
			if(m_model.getInsertRow() >= 0)
				row = m_sorter.convertRowIndexToView(m_model.getInsertRow());
			m_table.setRowSelectionInterval(row,row);
			getNode().setActionEnabled("Save changes", true);
			((IndexesTableModel)m_model.getModel()).setInsertExist(true);
			// Sorting is switched off so the new placeholder row stays where it was placed instead
			// of moving.
			m_sorter.setSortingInTableChanged(false); // don't resort in tableChanged
		}
	}
	public void OnDeleteIndex() {
		int row = m_table.getSelectedRow();
		if(row >= 0) {
			// The pending, unsaved row is dropped without asking; only real indexes need
			// confirmation.
			if(m_sorter.convertRowIndexToModel(row) != m_model.getInsertRow()) {
				String index = m_sorter.getValueAt(row, 0).toString();
				int res = JOptionPane.showConfirmDialog(this, new StringBuffer("Delete index ").append(index).append(" ?").toString(),
														"Linter Administrator", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				if(res != JOptionPane.YES_OPTION)
					return;
			}
			if(m_model.getInsertRow() >= 0)
				m_sorter.setSortingInTableChanged(true);
			if(m_model.deleteAt(m_sorter.convertRowIndexToModel(row))) {
				// After a deletion, the selection moves to the row above, or stays on row 0 when
				// the first row was removed.
				if(m_table.getRowCount() > 0)
					if(row != 0)
						m_table.setRowSelectionInterval(row-1,row-1);
					else
						m_table.setRowSelectionInterval(row,row);
				getNode().setActionEnabled("Save changes", false);
				((IndexesTableModel)m_model.getModel()).setInsertExist(false);
				m_sorter.setSortingInTableChanged(true); // update sorter in next operation
				m_sorter.tableChanged(new TableModelEvent(m_sorter));
				// refresh properties (if window contain properties panel)
				m_expl.getPropertyObservable().setChanged();
				m_expl.getPropertyObservable().notifyObservers(this);
			}
		}
	}
    public void OnRefresh() {
		try {
			((IndexesTableModel)m_model.getModel()).refresh();
		} catch (SQLException SQLex) {
		}
	}
    public boolean QueryClose() {
		if(m_model != null) {
			int row = m_model.getInsertRow();
			if(row >= 0) {
				int res = JOptionPane.showConfirmDialog(this, "Save changes ?", "Linter Administrator - Indexes",
															JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				// Returning false cancels the close, both on Cancel and when the dialog is
				// dismissed.
				if(res == JOptionPane.CANCEL_OPTION || res == JOptionPane.CLOSED_OPTION) {
					return false;
				}
				if(res == JOptionPane.YES_OPTION) {
					return OnUpdate();
				}
				// deleting row, which was appended before
				if(m_model.deleteAt(row)) {
					if(m_table.getRowCount() > 0) {
						int viewRow = m_sorter.convertRowIndexToView(row);
						if(viewRow != 0)
							m_table.setRowSelectionInterval(viewRow-1,viewRow-1);
						else
							m_table.setRowSelectionInterval(viewRow,viewRow);
					}
					getNode().setActionEnabled("Save changes", false);
					m_sorter.setSortingInTableChanged(true); // update sorter in next operation
					m_sorter.tableChanged(new TableModelEvent(m_sorter));
				}
			}
		}
		return true;
	}
	public void Refresh() {
		// This does nothing unless the viewer was marked changed. The new table descriptor is
		// given to the model before refresh because refresh reads its indexes against that
		// descriptor; the editors are then installed again.
		if(getChanged()) {
			try {
				// update table reader
				m_reader = m_expl.getTableProp();
				IndexesTableModel mod = (IndexesTableModel)m_model.getModel();
				mod.setTableDesc(m_reader);
				// refresh
				mod.refresh();
				// set renderer and editor
				setEditors();
				setChanged(false);
			} catch (SQLException SQLex) {
			}
		}
	}
	boolean OnUpdate() {
		// stop editing
		if(m_table.isEditing()) {
			m_table.editingStopped(new ChangeEvent(m_table));
		}
		// A negative insert row means nothing is pending, so there is nothing to save and the
		// method returns true.
		int row = m_model.getInsertRow();
		if(row >= 0) {
			if(!m_model.insertAt(row)) {
				// If inserting fails, the pending row is selected again so the user can correct
				// it.
				row = m_sorter.convertRowIndexToView(row);
				m_table.setRowSelectionInterval(row, row);
				return false;
			} else {
				getNode().setActionEnabled("Save changes", false);
				// refresh properties (if window contain properties panel)
				m_expl.getPropertyObservable().setChanged();
				m_expl.getPropertyObservable().notifyObservers(this);
			}
		}
		return true;
	}
	public void Save() {
		OnUpdate();
	}
}
