/*
 * Shows a table's columns in an editable grid and applies the edits to the database. Menu commands
 * reach actionPerformed, which first commits any open cell edit. Model change events set
 * m_isModified and enable "Save changes", and OnUpdate or QueryClose then choose a save path. When
 * the model is in enhance mode or the table is still new, saveEnhanceChanges rebuilds the table
 * through a temporary copy, or calls createTable when there is no table description; otherwise
 * saveChanges alters the table in place. Each successful path ends in updateReaders, which passes
 * the new description to the window and notifies its observers.
 */
package DradeLio.table;

import DradeLio.awt.WaitCursor;
import DradeLio.explorer.DefaultViewer;
import DradeLio.reader.table.TableDesc;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.JTableComboModel;
import DradeLio.swing.editors.EditableComboBoxEditor;
import DradeLio.util.DataTypeEnum;
import DradeLio.util.DataTypeInfo;
import DradeLio.util.SortTableModelEvent;
import DradeLio.world.charset.CharsetTableModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class ColumnsViewer extends DefaultViewer
							     implements ActionListener,
										    ListSelectionListener,
									        TableModelListener {

    protected TablePropWindow m_expl;
    protected DradeLioConnection m_connect;
    protected ColumnsTableModel m_model;
    protected ColumnsTable m_table;
    protected JLabel m_status;
    protected TableDesc m_reader;
    /**
     * Set by tableChanged, OnAccess and OnAdvanced, and cleared after a successful save or
     * refresh. While it is false, OnUpdate and QueryClose send nothing to the database.
     */
    protected boolean m_isModified;

    /**
     * Filled from the advanced-parameters dialog. The suffix is appended to the CREATE TABLE
     * statement, the prefix to the table name and the check text is passed to the model. All three
     * are cleared once a CREATE statement has run.
     */
    protected String m_strAdvanced;
    protected String m_strAdvancedPrefix;
    protected String m_strTableCheck;
    /**
     * Handed back to the dialog on the next OnAdvanced call, and emptied together with the strings
     * above.
     */
    protected Vector m_AdvancedParams;
    
    /**
     * Built on the first settled selection and shared as the editor of column 8. valueChanged
     * swaps its list to match the data type of the selected row.
     */
    protected JComboBox m_cbDefault;
    /**
     * Default-value choices offered in column 8: this list for character types, the next for time
     * types and the last for any other type.
     */
    protected Object[] m_arDefaultUser = new Object[] {"NULL", "USER"};
    protected Object[] m_arDefaultSysDate = new Object[] {"NULL", "SYSDATE"};
    protected Object[] m_arDefaultForAll = new Object[] {"NULL"};
    
    /**
     * Turns the type name shown in column 1 into the DataTypeInfo whose sqlType picks the
     * default-value list.
     */
    private  DataTypeEnum m_typeEnum = new DataTypeEnum();

    private final static boolean m_debug = false;

    public ColumnsViewer(final ColumnNode node, TablePropWindow expl) throws SQLException {

	super(expl.getPropertyObservable());

	m_isModified = false;
	m_strAdvanced = "";
	m_strAdvancedPrefix = "";
	m_strTableCheck = "";
	m_AdvancedParams = new Vector();

	m_expl = expl;
	m_connect = expl.m_connect;

	node.setActionEnabled("Save changes", false);

	// May be null for a table that does not exist yet. saveEnhanceChanges treats null as that case
	// and calls createTable.
	m_reader = m_expl.getTableProp();

	setLayout(new BorderLayout());

	m_model = new ColumnsTableModel(m_expl);

	m_model.addTableModelListener(this);

	m_table = new ColumnsTable();

	m_status = new JLabel(" ");
	m_status.setBorder(new EtchedBorder());

	m_table.getSelectionModel().addListSelectionListener(this);

	m_table.setModel(m_model);
	m_model.addMouseListenerToHeaderInTable(m_table);

	JComboBox cbTypes = new JComboBox(new DataTypeComboBoxModel());
	// Column 1 holds the data type and is edited with a combo box over the type list.
	m_table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(cbTypes));

	setEditors();

	addViewerMouseListener(m_table, null);
	add("Center", new JScrollPane(m_table));

	add("South", m_status);
	
	node.setActionEnabled("Save changes", false); 
	// "Mandate access" is enabled only for an existing table, and "Advanced" only for one still
	// being created. createTable swaps both once the table exists.
	node.setActionEnabled("Mandate access", !m_expl.getCreatedTable());
	node.setActionEnabled("Advanced", m_expl.getCreatedTable());
    }

    /**
     * Also registers the listener on the grid, so clicks on the table cells reach it as well as
     * clicks on the panel.
     */
    public void addMouseListener(MouseListener l) {
	super.addMouseListener(l);
	m_table.addMouseListener(l);
    }

    public void actionPerformed(ActionEvent e) {

	String cmd = e.getActionCommand();

	// Commits the value still in the cell editor to the model, so the command acts on the last
	// typed value.
	if(m_table.isEditing())
	    m_table.editingStopped(new ChangeEvent(m_table));

	if(cmd.equals("Add column"))
	    OnAddColumn();
	else if(cmd.equals("Delete column"))
	    OnDeleteColumn();
	else if(cmd.equals("Save changes"))
		OnUpdate();
	else if(cmd.equals("Refresh")) {
	    // Refresh reloads only when getChanged() is true, so the flag is forced on first.
	    setChanged(true);
	    Refresh();
        } else if(cmd.equals("Advanced"))
	    OnAdvanced();
	else if(cmd.equals("Mandate access"))
	    OnAccess();
	
    }

    /**
     * Inserts a row after the selected one, or after the last row when nothing is selected.
     * Example: with 5 rows and no selection, nSelectedRow becomes 4, and the new row goes to index
     * 5 and is selected. On an empty grid the row goes to index 0.
     */
    public void OnAddColumn() {

	int nSelectedRow = m_table.getSelectedRow();

	if(nSelectedRow < 0)
	    nSelectedRow = m_table.getRowCount()-1;

	m_model.addColumn(nSelectedRow + 1, null);
	m_table.setRowSelectionInterval(nSelectedRow + 1, nSelectedRow + 1);
    }

    /**
     * After a delete, the row above the removed one is selected. Example: deleting row 3 selects
     * row 2, and deleting row 0 selects the new row 0. If the model refuses the delete, the
     * selection and actions stay as they were.
     */
    public void OnDeleteColumn() {
	int nSelectedRow = m_table.getSelectedRow();
	if(nSelectedRow < 0) return;

	if(m_model.deleteColumn(nSelectedRow) == false)
	    return;

	if(m_table.getRowCount() > 0) {
	    if(nSelectedRow != 0)
		m_table.setRowSelectionInterval(nSelectedRow - 1, nSelectedRow - 1);
	    else // 0
		m_table.setRowSelectionInterval(nSelectedRow, nSelectedRow);
	}

	getNode().setActionEnabled("Save changes", true);
    }

    public void OnUpdate() {
        if(m_table.isEditing())
	    m_table.editingStopped(new ChangeEvent(m_table));

	// Guards run in order: nothing to save, no rows at all, then a row with an empty name or type.
	// The last case selects the offending row and stops.
	if(!m_isModified)
	    return;
	if(m_model.getRowCount() == 0)
	    return;

	if(!testEmptyColumn())
	    return;

	if(m_model.getEnhance() || m_expl.getCreatedTable()) {
	    if(!saveEnhanceChanges())
		return;
	} else {
	    if(!saveChanges())
		return;
	}

	try {
	    // An SQLException while reloading is ignored, and the flags below are cleared anyway.
	    m_model.refresh(false);
	}
	catch(SQLException e) {
	}
	m_isModified = false;
	getNode().setActionEnabled("Save changes", false);
    }

    public void Save() {
	OnUpdate();
    }
    
    

    /**
     * Returns true to let the window close. It blocks the close when a row is incomplete, when the
     * user cancels or closes the dialog, or when the chosen save fails.
     */
    public boolean QueryClose() {
	   if(m_table == null)
	    return true;

	if(m_table.isEditing())
	    m_table.editingStopped(new ChangeEvent(m_table));

        if(!m_isModified) return true;

        if(m_model.getRowCount() == 0) return true;

        if(!testEmptyColumn()) return false;

        int nResult = JOptionPane.showConfirmDialog(m_expl, "Save changes ?", "Linter Administrator - Columns",
                JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        
        switch(nResult) {

        case JOptionPane.YES_OPTION : //сохраняем все

            if(m_model.getEnhance() || m_expl.getCreatedTable()) {
                if(!saveEnhanceChanges()) return false;
            } else {
                if(!saveChanges()) return false;
            }
            break;
        case JOptionPane.NO_OPTION : 

            //восстанавливаем данные
            undoChanges();
            break;
        case JOptionPane.CLOSED_OPTION :
        case JOptionPane.CANCEL_OPTION :

            return false;
        }

        try {
            // The model reloads with true only after the user chooses not to save. The flags are
            // cleared only if the refresh reports true.
            if(m_model.refresh(nResult == JOptionPane.NO_OPTION)) {
                m_isModified = false;
                getNode().setActionEnabled("Save changes", false);
            }
        } catch(SQLException e) {
        }
        return true;
    }

    /**
     * The status text is updated even while the selection is still adjusting. Example: row index 2
     * of 10 shows " 3 from 10". The default-value editor is updated only once the selection
     * settles.
     */
    public void valueChanged(ListSelectionEvent e) {

	int nSelectedRow = m_table.getSelectedRow();
	if(nSelectedRow == -1) return;

	int nRowCount = m_table.getModel().getRowCount();
	m_status.setText(new StringBuffer(" ").append(nSelectedRow + 1).
			 append(" from ").append(nRowCount).toString());

	if(e.getValueIsAdjusting()) return;
	
	  if(m_cbDefault==null){
          m_cbDefault = new JComboBox();
          m_cbDefault.setEditable(true);
          m_table.getColumnModel().getColumn(8).setCellEditor(new EditableComboBoxEditor(m_cbDefault));
	  }
	  boolean isStringType = false;
	  int nSelectedRowEdit = nSelectedRow;
	  boolean isEdditing = m_table.isEditing();
	  DataTypeInfo ti;
          // If the type cell is empty or names an unknown type, the combo keeps the list it had
          // before.
          Object vo = m_table.getValueAt(nSelectedRowEdit, 1) ;
          if(vo!=null){
            String tipo = vo.toString();
            ti = m_typeEnum.getType(tipo);
            if(ti!=null){
                  DefaultComboBoxModel cbModel = null;
                  int typ = ti.sqlType;
                  if(SqlUtils.isCharTypes(typ)){
                     cbModel= new DefaultComboBoxModel( m_arDefaultUser);
                     isStringType = true;
                  }else{
                        if(SqlUtils.isTimeTypes(typ)){
                           cbModel = new DefaultComboBoxModel( m_arDefaultSysDate );
                           isStringType = true;
                        }else{
                           cbModel= new DefaultComboBoxModel( m_arDefaultForAll);
                           isStringType = true;
                        }
                  }
                  if(isStringType){
                    m_cbDefault.setModel(cbModel);
                    m_cbDefault.updateUI() ;
                    if ( m_table.getColumnModel().getColumn(8).getCellEditor()==null) {
                      m_table.getColumnModel().getColumn(8).setCellEditor(new EditableComboBoxEditor(m_cbDefault));
                    }
                    // Restarts editing in the same cell, so an editor that was open shows the new
                    // list.
                    if(isEdditing){
                      m_table.editCellAt(nSelectedRowEdit, m_table.getSelectedColumn());
                    }
                  }else{
                    m_table.getColumnModel().getColumn(8).setCellEditor(null);
                  }
                 
            }
          }
    }

    /**
     * Sort events only reorder rows, so they do not mark the columns as modified. Any other model
     * change does.
     */
    public void tableChanged(TableModelEvent event) {
	if(event == null)
	    return;

	if(event instanceof SortTableModelEvent)
	    return;
	
	m_isModified = true;
	getNode().setActionEnabled("Save changes", true);
    }

    /**
     * Rebuilds the table through a copy: create the temporary table with the new layout, add the
     * primary key, copy rows, drop indexes and the old table, rename the copy, then recreate
     * indexes.
     */
    private boolean saveEnhanceChanges() {

	if(m_reader == null) return createTable();

	WaitCursor waitCursor = new WaitCursor(this);

	//создаем временную таблицу Tmp_<TableName>
	StringBuffer tmp = new StringBuffer();
	tmp.append("Tmp_").append(m_reader.TableName);

	int nCount = 1;
	String tmpTableName = new String(tmp);

	// Finds an unused temporary name. Example: if Tmp_EMP and Tmp_EMP_1 both exist, the loop
	// settles on Tmp_EMP_2. The counter turns negative only after int overflow, and then another
	// underscore is added and counting restarts at 1.
	while(SqlUtils.isExistTable(m_connect, m_reader.OwnerName, tmpTableName)) {
	    if(nCount<0) {
		nCount = 1;
		tmp.append("_");
	    }
	    tmpTableName = tmp + "_" + (nCount++);
	    }

	//original table name
	String tableName = new StringBuffer().append("\"").append(m_reader.OwnerName).
	    append("\"").append(".").append("\"").
	    append(m_reader.TableName).append("\"").toString();

	//temporary table name
	tmpTableName = new StringBuffer().append("\"").append(m_reader.OwnerName).
	    append("\"").append(".").append("\"").
	    append(tmpTableName).append("\"").toString();

	//строка заполнения данными tmpTableName из tableName
	String strInsert = m_model.getPartOfInsertStat();
	if(strInsert!=null) {
	    // The model supplies the middle of the statement, which ends just before the source table
	    // name.
	    strInsert = new StringBuffer().append("INSERT INTO ").append(tmpTableName).
		append(strInsert).append(tableName).toString();
	}

	//строка для проставки первичного ключа tmpTableName
	String strAddPKC = m_model.getAddPrimaryKeyStat(tmpTableName);

	Statement stmt = null;

	try {

	    stmt = m_connect.createStatement();

	    try {

		String stat = m_model.getCreateTableStat(tmpTableName + m_strAdvancedPrefix,
							 m_strTableCheck);
		stmt.execute(new StringBuffer().append(stat).append(m_strAdvanced).toString());
		m_strAdvanced = "";
		m_strAdvancedPrefix = "";
		m_strTableCheck = "";
		m_AdvancedParams.removeAllElements();
		if(strAddPKC!=null) {
		    stmt.execute(strAddPKC);
		}
		if(strInsert!=null) {
		    stmt.execute(strInsert);
		}

		//удаляем индексы
		
		for(int i=0;i<m_model.getRowCount();i++) m_model.changeColumn(i,"",true,false,false);

		m_model.dropIndexes();

		//удаляем отредактированную таблицу, если она была создана ранее
		if(!m_expl.getCreatedTable()) {
		    // A failed DROP of the old table is ignored, so the RENAME below then fails if the old
		    // name is still taken. The outer catch then drops the temporary copy. The original
		    // stays, so the relationships and indexes dropped from it above are made again.
		    try { stmt.execute("DROP TABLE "+tableName); } catch(SQLException dte) {
			for(int i=0;i<m_model.getRowCount();i++) m_model.changeColumn(i,"",false,false,false);
			String[] indexColumnIDS = { m_reader.OwnerName, m_reader.TableName, "" };
			for(int i=0;i<m_reader.getColCount();i++) {
			    if(!m_reader.getColumn(i).Index) continue;
			    indexColumnIDS[2] = m_reader.getColumn(i).ColName;
			    try { SqlUtils.createIndex(m_connect, indexColumnIDS); } catch(SQLException ie) {}
			}
		    }
		}

		// The copy takes over the original unquoted name under the same owner.
		stat = new StringBuffer("ALTER TABLE ").append(tmpTableName).
		    append(" RENAME TO ").append("\"").append(m_reader.TableName).append("\"").toString();
		stmt.execute(stat);
		
		for(int i=0;i<m_model.getRowCount();i++) m_model.changeColumn(i,"",false,false,false);

		//создаем индексы
		m_model.createIndexes();

		updateReaders();

	    }
	    catch(SQLException e) {

		//удаляем временную таблицу
		stmt.execute("DROP TABLE " + tmpTableName);
		SqlUtils.handleException(m_expl, e);
		return false;
	    }
	    finally {
		stmt.close();
	    }
	}
	catch(SQLException e) {
	    return false;
	}
	finally {
	    waitCursor.restore();
	}

	return true;
    }

    /**
     * Creates the table under the owner and name held by the window, then adds its primary key and
     * indexes. It then marks the window as no longer holding a new table and switches the actions
     * to the existing-table state.
     */
    private boolean createTable() {

	WaitCursor waitCursor = new WaitCursor(this);
	//original table name
	String tableName = new StringBuffer().append("\"").append(m_expl.m_owner).
	    append("\"").append(".").append("\"").
	    append(m_expl.m_tableName).append("\"").toString();

	Statement stmt = null;

	try {

	    try {

		stmt = m_connect.createStatement();

		String stat = m_model.getCreateTableStat(tableName + m_strAdvancedPrefix,
							 m_strTableCheck);

		stmt.execute(new StringBuffer().append(stat).append(m_strAdvanced).toString());
		// the primary key and the indexes ticked in the grid
		stat = m_model.getAddPrimaryKeyStat(tableName);
		if(stat != null)
		    stmt.execute(stat);
		m_model.createIndexes();
		m_strAdvanced = "";
		m_strAdvancedPrefix = "";
		m_strTableCheck = "";
		m_AdvancedParams.removeAllElements();
		
		getNode().setActionEnabled("Advanced", false);
		getNode().setActionEnabled("Mandate access", true);
		m_expl.setCreatedTable(false);
		m_expl.setTitle(false);
		updateReaders();
		
	    } catch(SQLException e1) {
		SqlUtils.handleException(m_expl, e1);
		return false;
	    } finally {

		if(stmt != null) {
		    try {stmt.close();} catch(SQLException e) {}
		}
	    }
	}
	finally {
	    waitCursor.restore();
	}
	    
	return true;
    }

	/**
	 * Copies the reference from the current description into the changeable one and makes that the
	 * current description here and in the window. Observers are notified with this viewer as the
	 * argument. Enhance mode is switched off, so the next save alters the table in place.
	 */
	private void updateReaders(){
		m_model.updateReaderChangable();
		m_model.m_readerChangable.reference = m_model.m_reader.reference;
		m_reader = m_model.m_readerChangable;
		m_expl.setTableProp(m_reader);
		setChanged(false);
		m_expl.getPropertyObservable().setChanged();
		m_expl.getPropertyObservable().notifyObservers(this);
		m_model.setEnhance(false);
  }

    /**
     * Alters the table in place in a fixed order: drop the primary key if it changed, drop
     * indexes, then rename, resize, change null/unique, change default/check, add columns, add the
     * primary key and recreate indexes. Any failing statement stops the sequence.
     */
    private boolean saveChanges() {

	WaitCursor waitCursor = new WaitCursor(this);
	String tableName = new StringBuffer().append("\"").append(m_expl.m_owner).
	    append("\"").append(".").append("\"").
	    append(m_expl.m_tableName).append("\"").toString();

	Statement stmt = null;

	try {

	    stmt = m_connect.createStatement();

	    try {

		// Built from the model before any statement runs, and executed only after the new columns
		// exist.
		String strAddPKC = m_model.getAddPrimaryKeyStat(tableName);
		if(m_model.getPKChanged()) {
		    //удаляем первичный ключ
		    try {
			stmt.execute(new StringBuffer().append("ALTER TABLE ").
				     append(tableName).append(" DROP PRIMARY KEY").toString());
		    }
		    catch(SQLException e) {}
		}

		//удаляем индексы
		m_model.dropIndexes();

		Vector vSql;

		//переименовываем колонны
		vSql = m_model.getRenameColumnsStat(tableName);
		if(vSql != null) {
		    for(int i=0; i<vSql.size();i++) {
			stmt.execute(vSql.elementAt(i).toString());
		    }
		}

		//изменяем колонны
		vSql = m_model.getResizeColumnsStat(tableName);
		if(vSql != null) {
		    for(int i=0; i<vSql.size();i++) {
			stmt.execute(vSql.elementAt(i).toString());
		    }
		}
        //изменяем NULL/UNIQUE колонн, затем DEFAULT и CHECK
        vSql = m_model.getChangeNullableUniqueColumnsStat(tableName);
        if(vSql != null) {
        for(int i=0; i<vSql.size();i++) {
        stmt.execute(vSql.elementAt(i).toString());
        }
        }
        vSql = m_model.getChangeDefaultCheck(tableName);
        if(vSql != null) {
        for(int i=0; i<vSql.size();i++) {
        stmt.execute(vSql.elementAt(i).toString());
        }
        }
		//добавляем колонны
		vSql = m_model.getAddColumnsStat(tableName);
		if(vSql != null) {
            String st = null;
		    for(int i=0; i<vSql.size();i++) {
                st = vSql.elementAt(i).toString();
                stmt.execute(st);
		    }
		}

		//добавляем первичный ключ
		if(strAddPKC!=null)
		    stmt.execute(strAddPKC);

		//создаем индексы
		m_model.createIndexes();

		updateReaders();
	    }
	    catch(SQLException e) {
		// The indexes dropped above are made again, so a failed alter does not lose them.
		m_model.createIndexes();
		SqlUtils.handleException(m_expl, e);
		return false;
	    }
	    finally {
		// Closing the statement can throw. That reaches the outer catch, which returns false.
		stmt.close();
	    }
	}
	catch(SQLException e) {
	    return false;
	}
	finally {
	    waitCursor.restore();
	}

	return true;
    }
    
    /**
     * Resets the model from its description. QueryClose then reloads it with refresh(true).
     */
    private void undoChanges() {
        m_model.updateReader();
        return;
    }

    private boolean testEmptyColumn() {
        
        // Reports false for an empty grid. Both callers have already returned on zero rows before
        // calling this method.
        if(m_model.getRowCount() == 0) return false;
        
        // A value of zero or more is the index of a row with an empty name or type. That row is
        // selected so the user can see what blocks the save.
        int rowEmptyType = m_model.isEmptyColumnNameType();
        
        if(rowEmptyType>=0){
              m_table.setRowSelectionInterval(rowEmptyType, rowEmptyType);
              return false;
        }
        
        return true;
    }

    /**
     * Does nothing unless getChanged() is true. On an SQLException the flags are left as they
     * were.
     */
    public void Refresh() {

	if(getChanged()) {

	    try {
		m_reader = m_expl.getTableProp();
		m_model.refresh(true);
                setEditors();
		setChanged(false);
		m_isModified = false;
	    }
	    catch(SQLException e) {
	    }
	}
    }

    protected void OnAccess() {
	int nSelectedRow = m_table.getSelectedRow();
	if(nSelectedRow < 0) {
	    JOptionPane.showMessageDialog(m_expl,"You must select a table column.",
					  "Linter Administrator",JOptionPane.INFORMATION_MESSAGE);
	    return;
	}

	// The view row is converted to a model row, since sorting can change the row order.
	nSelectedRow = m_model.convertRowIndexToModel(nSelectedRow );
	if (nSelectedRow < 0) return;
	
	try {
	    // If the model returns false, the viewer is not marked as modified.
	    if(m_model.setAccessTable(nSelectedRow) == false)
		return;
	}
	catch(Exception e) {
	    SqlUtils.handleException(m_expl, e);
	    return;
	}

	m_isModified = true;
	getNode().setActionEnabled("Save changes", true);
    }
    
    protected void OnAdvanced() {
	TableParamDlg dlg = new TableParamDlg(m_expl,m_connect);
	dlg.setAdvancedParams(m_AdvancedParams);
	dlg.show();
	// Changes are stored only when the dialog reports OK. Whether the table is still new decides
	// the form of the suffix and prefix strings.
	if(dlg.m_ok) {
	    m_isModified = true;
	    getNode().setActionEnabled("Save changes", true);
	    m_strAdvanced = dlg.getAdvancedString(m_expl.getCreatedTable());
	    m_strAdvancedPrefix = dlg.getAdvancedPrefixString(m_expl.getCreatedTable());
	    m_AdvancedParams = dlg.getAdvancedParams();
	    m_strTableCheck = dlg.getTableCheck();
	}
    }

    /**
     * Column 12 gets a combo box filled from CharsetTableModel. If loading that model fails, the
     * column keeps its previous editor, but the nullable renderer is still set.
     */
    public void setEditors(){
      try{
        CharsetTableModel ambiente = new CharsetTableModel(m_expl,m_connect);
        JTableComboModel mo = new JTableComboModel(ambiente,"",0);
        JComboBox cb2 = new JComboBox(mo);
        m_table.getColumnModel().getColumn(12).setCellEditor(new DefaultCellEditor(cb2));
      }catch(SQLException se){
      }
      m_table.setNullableRenderer();
    }
}
