/*
 * Backs an editable grid of a table's column definitions and turns the edits into SQL DDL text.
 * The constructor lays out thirteen cells per row, and refresh loads one row per column from a
 * descriptor fetched over the connection. Two parallel name lists remember each column's name at
 * load time and its current name. Cell edits pass through isCellEditable and setValueAt, which
 * apply type-dependent rules and use changeColumn to prompt before foreign keys are dropped; an
 * edit to an existing column can also switch the model into enhance mode. The get*Stat methods
 * compare the grid with the loaded descriptors to build CREATE TABLE, INSERT ... SELECT, ALTER
 * TABLE and primary key statements, and updateReaderChangable and updateReader copy the edits back
 * into the descriptors.
 */
package DradeLio.table;

import DradeLio.awt.WaitCursor;
import DradeLio.reader.table.ColumnDesc;
import DradeLio.reader.table.ReferenceDesc;
import DradeLio.reader.table.TableDesc;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.editors.DefinedString;
import DradeLio.util.DataTypeEnum;
import DradeLio.util.DataTypeInfo;
import DradeLio.util.DefaultTableModelEx;
import DradeLio.util.TableSorterEx;
import DradeLio.world.security.EditAccessDlg;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Row indexes passed to getValueAt and setValueAt are view indexes of the sorter. m_columnsModel
 * and m_readerChangable.columns are indexed by model row, and convertRowIndexToModel and
 * convertRowIndexToView move between the two.
 */
public class ColumnsTableModel extends TableSorterEx {

	private final static boolean m_debug = false;

	/**
	 * Cell indexes of each row, which must follow the order in which the constructor adds the
	 * headers. getColumnCount leaves CHARSET_COLUMN, the last one, out of the count unless
	 * SqlUtils.isDatabaseVersion60 reports true.
	 */
	protected final static int NAME_COLUMN		 		= 0;
	protected final static int TYPE_COLUMN				= 1;
	protected final static int PRECISION_COLUMN		 	= 2;
	protected final static int SCALE_COLUMN				= 3;
	protected final static int AUTOINC_COLUMN			= 4;
	protected final static int INITAUTOINC_COLUMN		= 5;
	protected final static int NULLABLE_COLUMN	 		= 6;
	protected final static int PK_COLUMN 				= 7;
	protected final static int DEFAULT_COLUMN 			= 8;
	protected final static int UNIQUE_COLUMN 			= 9;
	protected final static int INDEX_COLUMN 			= 10;
	protected final static int CHECK_COLUMN 			= 11;
	protected final static int CHARSET_COLUMN			= 12;

	protected TablePropWindow m_expl;
	protected DradeLioConnection m_connect;
	/**
	 * Descriptor taken from the window at refresh. The ALTER generators compare the grid against
	 * its columns, and changeColumn walks its reference list to find inbound foreign keys.
	 */
	protected TableDesc m_reader;
	protected DefaultTableModelEx m_columnsModel;
	/**
	 * Descriptor fetched fresh from the connection at each refresh. Its columns list is kept
	 * index-aligned with the model rows of m_columnsModel by addColumn and deleteColumn, and
	 * changeColumn, setAccessTable and updateReaderChangable read it by model row.
	 */
	protected TableDesc m_readerChangable; 

	/**
	 * Prepared on the first createLevel call and reused afterwards.
	 */
	private PreparedStatement m_createLevelStmt;
	private final static String m_createLevelQuery = 
		"create level \":LevelName\"=:LevelID";

	private PreparedStatement m_renameLevelStmt;
	private final static String m_renameLevelQuery = 
		"alter level \":OldName\" set \":NewName\";";

	private DataTypeEnum m_typeEnum = new DataTypeEnum();
	/**
	 * Names of the primary key columns in key order. addColumn seeds it for PK rows; renames, PK
	 * toggles and deletes update it; getAddPrimaryKeyStat reads it.
	 */
	private Vector m_rowsPK = new Vector();
	/**
	 * Set when a PK cell is edited and cleared by refresh and updateReaderChangable; while it and
	 * m_enhanceOperation are both false, getAddPrimaryKeyStat returns null.
	 */
	private boolean m_PKChanged = false;
	/**
	 * Parallel lists: entry i of m_oldColumnName is a column's name at the last refresh, and entry
	 * i of m_newColumnName is its current name. Only refresh adds entries, so rows added later
	 * never appear here; that is how getAddColumnsStat and is_NewColumn recognise added columns.
	 * deleteColumn removes the same index from both.
	 */
	private Vector m_oldColumnName = new Vector();
	private Vector m_newColumnName = new Vector();

	private final static String CONF_MSG_PK = "The primary key cannot be changed until its existing relationships are deleted.\n\n" +
		"Do you want to delete the relationships ?";
	private final static String CONF_MSG_DELETE_PK = "Deleting the primary key will also delete its relationships.\n\n" +
		"Do you want to delete the primary key and its relationships ?";
	private final static String CONF_MSG_DELETE_COLUMN = "Deleting the selected column will also delete its relationships.\n\n" +
		"Do you want to delete the selected column and its relationships ?";
	private final static String CONF_MSG_ENHANCE = "Database is not support this operation directly. \n" +
		"Do you want to complete it in any case ?";

	/**
	 * Initialised from the window's created-table flag at each refresh. checkEnhance latches it to
	 * true once the user accepts a change to an existing column, and it makes getAddPrimaryKeyStat
	 * always produce the key.
	 */
	private boolean m_enhanceOperation = false;

	/**
	 * m_connect is copied only when a window is given. Without a window or a table descriptor, the
	 * closing refresh(true) returns false and loads nothing.
	 */
	public ColumnsTableModel(TablePropWindow bdExp) throws SQLException {
		super(new DefaultTableModelEx());
		m_expl = bdExp;
		if(m_expl != null)
			m_connect = m_expl.m_connect;
		// The sorter wraps the model passed to super, so this cast retrieves that same
		// DefaultTableModelEx.
		m_columnsModel = (DefaultTableModelEx) super.getModel();

		// Header order here defines the cell indexes named by the *_COLUMN constants.
		m_columnsModel.addColumn("Name");
		m_columnsModel.addColumn("Type");
		m_columnsModel.addColumn("Precision");
		m_columnsModel.addColumn("Scale");
		m_columnsModel.addColumn("AutoInc");
		m_columnsModel.addColumn("InitAutoInc");
		m_columnsModel.addColumn("Nullable");
		m_columnsModel.addColumn("PK");
		m_columnsModel.addColumn("Default");
		m_columnsModel.addColumn("Unique");
		m_columnsModel.addColumn("Index");
		m_columnsModel.addColumn("Check");
		m_columnsModel.addColumn("Charset");
		m_columnsModel.setAllowEdit(true);

		refresh(true);
	}

	/**
	 * With bAllRefresh false, only the tracking state is reset: the key list, the PK flag, the
	 * enhance flag and both name lists. The grid rows stay as they are. With true, the grid is
	 * also rebuilt from the fetched descriptor.
	 */
	protected boolean refresh(boolean bAllRefresh) throws SQLException {

		if(m_expl != null)
			m_reader = m_expl.getTableProp();
		if(m_reader == null)
			return(false);

		// The wait cursor is restored in the finally block even when fetching the descriptor
		// throws.
		WaitCursor wait = new WaitCursor(m_expl);
		try {

		TableDesc readerChangable = m_connect.getTableDesc(m_reader.OwnerName, m_reader.TableName);
		if(m_readerChangable != null)
			m_readerChangable = null;
		m_readerChangable = readerChangable;

		// Primary key handling
		m_rowsPK.removeAllElements();
		// The key list cleared just above starts empty because addColumn re-appends every PK row
		// it loads.
		m_PKChanged = false;
		// Enhanced operation or not (is determined only during create)
		m_enhanceOperation = m_expl.getCreatedTable();

		// Columns names handling
		if (m_oldColumnName.size() != 0)
			m_oldColumnName.removeAllElements();
		if (m_newColumnName.size() != 0)
			m_newColumnName.removeAllElements();

		// Rows are removed from index 0 until the model is empty and then re-added one per
		// descriptor column in order, so model row n matches m_readerChangable column n.
		if(bAllRefresh) {
			while (m_columnsModel.getRowCount() != 0)
				m_columnsModel.removeRow(0);
		}
		// Both name lists receive identical names at matching positions; later renames change only
		// the new list.
		for(int nRow=0; nRow < readerChangable.getColCount(); nRow++) {
			ColumnDesc colDesc = m_readerChangable.getColumn(nRow);
			if(bAllRefresh) {
				addColumn(nRow, colDesc);
			}

			// Columns names handling
			m_oldColumnName.addElement(new String(colDesc.ColName));
			m_newColumnName.addElement(new String(colDesc.ColName));
		}

		} finally {
		wait.restore();
		}
		return(true);
	}

	/**
	 * Binds the level name and number to the statement's two parameters and executes it.
	 */
	public int createLevel(String LevelName, int LevelID) throws SQLException {
		int cnt=0;
		if(m_createLevelStmt==null)
			m_createLevelStmt = m_connect.prepareStatement(m_createLevelQuery);
		m_createLevelStmt.setString(1,LevelName);
		m_createLevelStmt.setInt(2,LevelID);
		m_createLevelStmt.executeUpdate();
		return(cnt);
	}

	/**
	 * A null descriptor means a new blank row. Defaults are filled in and the descriptor is
	 * inserted into m_readerChangable at the same index as the grid row, keeping both aligned. A
	 * non-null descriptor comes from refresh and is only rendered. In both cases a PK column's
	 * name is appended to m_rowsPK.
	 */
	public void addColumn(int row, ColumnDesc colDesc) {

		if(colDesc == null) {
			// Fill defaults for the new column
			colDesc = new ColumnDesc();
			colDesc.ColName = "";
			colDesc.DataType = 0;
			colDesc.Precision = 0;
			colDesc.Scale = 0;
			colDesc.Nullable = true;
			colDesc.Unique = false;
			colDesc.Index = false;
			colDesc.AutoInc = false;
			colDesc.InitAutoinc = 0;
			colDesc.PK = false;
			colDesc.ColDefault = "";
			colDesc.Check = "";
			colDesc.Charset = "";
			colDesc.FK_TableOwner = "";
			colDesc.FK_TableName = "";
			colDesc.FK_Column = "";
			colDesc.FK_UpdateAct = 0;
			colDesc.FK_DeleteAct = 0;
			colDesc.ColRAL = 0;
			colDesc.ColWAL = 0;
			// Update internal schema
			if(m_readerChangable != null)
				m_readerChangable.columns.insertElementAt(colDesc, row);
			fireTableRowsInserted(row, row);
		}

		Vector rowCell = new Vector();
		rowCell.addElement(colDesc.ColName);
		// A type code that findType does not know renders as an empty Type cell, which keeps the
		// rest of the row locked in isCellEditable until a type is chosen.
		DataTypeInfo typeInfo = m_typeEnum.findType(colDesc.DataType);
		rowCell.addElement((typeInfo != null) ? typeInfo.typeName : "");
		// Numbers and flags are stored as Integer and Boolean objects. Other methods cast the
		// Nullable and Unique cells straight to Boolean and parse the rest from their text.
		rowCell.addElement(new Integer(colDesc.Precision));
		rowCell.addElement(new Integer(colDesc.Scale));
		rowCell.addElement(new Boolean(colDesc.AutoInc));
		rowCell.addElement(new Integer(colDesc.InitAutoinc));
		rowCell.addElement(new Boolean(colDesc.Nullable));
		boolean isContainsPK = colDesc.PK;
		if(isContainsPK)
			m_rowsPK.addElement(colDesc.ColName);
		rowCell.addElement(new Boolean(isContainsPK));
		rowCell.addElement(colDesc.ColDefault);
		rowCell.addElement(new Boolean(colDesc.Unique));
		rowCell.addElement(new Boolean(colDesc.Index));
		rowCell.addElement(colDesc.Check);
		rowCell.addElement(colDesc.Charset);

		m_columnsModel.insertRow(row, rowCell);
	}

	/**
	 * row is a view index. An existing column first needs the enhance confirmation; then
	 * changeColumn drops every foreign key touching the column after asking. A No at either prompt
	 * leaves everything untouched and returns false.
	 */
	public boolean deleteColumn(int row) {

		if(!checkEnhance(row))
			return(false);
		// The PK flag is parsed from the cell text; a PK column also leaves m_rowsPK.
		boolean isPKContain = new Boolean(getValueAt(row, PK_COLUMN).toString()).booleanValue();
		if(isPKContain) {
			if(!changeColumn(convertRowIndexToModel(row), CONF_MSG_DELETE_PK, true, true, true)) 
				return(false);
			m_rowsPK.removeElement(getValueAt(row, NAME_COLUMN).toString());
		} else {
			if(!changeColumn(convertRowIndexToModel(row), CONF_MSG_DELETE_COLUMN, true, true, true)) 
				return(false);
		}

		// Columns names handling (see ColumnsTableModel::refresh above)
		int nNewNameIndex = m_newColumnName.indexOf(getValueAt(row, NAME_COLUMN).toString());
		// A column added after refresh is not in the name lists, so nothing is removed from them
		// for it.
		if(nNewNameIndex >= 0) {
			m_oldColumnName.removeElementAt(nNewNameIndex);
			m_newColumnName.removeElementAt(nNewNameIndex);
		}

		// The internal schema entry and the grid row are both removed by the converted model row.
		int nModelRow = convertRowIndexToModel(row);
		// The deletion event uses the view index, while the removals from the model and from the
		// schema use the model index computed just before.
		fireTableRowsDeleted(row, row);
		m_columnsModel.removeRow(nModelRow);

		// Update internal schema
		if(m_readerChangable != null)
			m_readerChangable.columns.removeElementAt(nModelRow);
		return(true);
	}

	/**
	 * Besides answering, this method can change cells. Asking about the PK cell of a row not yet
	 * in the key forces Nullable to false and, when no key exists yet, Unique to true, bypassing
	 * the checks in setValueAt.
	 */
	public boolean isCellEditable(int row, int col) {
		final String ValChange = null;
		DataTypeInfo curTypeInfo = null;

		// Column name cell is not edited, when empty
		if(col != NAME_COLUMN && getValueAt(row, NAME_COLUMN).toString().equals(""))
			return(false);
		// Column type cell is not edited, when empty
		if(col != NAME_COLUMN && col != TYPE_COLUMN && getValueAt(row, TYPE_COLUMN).toString().equals(""))
			return(false);

		// Name and Type always defer to the superclass; the other cells depend on the chosen type,
		// looked up by its display name.
		switch (col){

			case NAME_COLUMN:
			case TYPE_COLUMN: 
				return(super.isCellEditable(row, col));

			// Precision applies to decimal/numeric sizes and to character/byte lengths; Scale
			// applies only to decimal/numeric types.
			case PRECISION_COLUMN: // Precision column
				curTypeInfo = m_typeEnum.getType(getValueAt(row, TYPE_COLUMN).toString());
				if(!SqlUtils.isDecimalNumericTypes(curTypeInfo.sqlType) && !SqlUtils.isCharByteTypes(curTypeInfo.sqlType))
					return(false);
				return(true);

			case SCALE_COLUMN:
				curTypeInfo = m_typeEnum.getType(getValueAt(row, TYPE_COLUMN).toString());
				return(SqlUtils.isDecimalNumericTypes(curTypeInfo.sqlType));

			case AUTOINC_COLUMN:
				curTypeInfo = m_typeEnum.getType(getValueAt(row, TYPE_COLUMN).toString());
				return(curTypeInfo.isAutoinc);

			// The initial value is editable only while the AutoInc cell reads true.
			case INITAUTOINC_COLUMN:
				return(new Boolean(getValueAt(row, AUTOINC_COLUMN).toString()).booleanValue());

			// Nullable falls through into the Unique case, so both end at the superclass check
			// below.
			case NULLABLE_COLUMN:
				if(ValChange == null) {
					final String bitName = "Nullable";
					final String msg = "set";
					boolean bValue = new Boolean(getValueAt(row, col).toString()).booleanValue();
					int bDelta = (bValue) ? 0 : 1;
				}

			case UNIQUE_COLUMN:
				if(ValChange == null) {
					final String bitName = "Unique";
					final String msg = "clear";
					boolean bValue = new Boolean(getValueAt(row, col).toString()).booleanValue();
				}
				break;

			case PK_COLUMN: 
				// Only a row not yet in the key gets the extra checks; clearing an existing PK
				// flag goes straight to the superclass check.
				boolean isContainsPK = ((Boolean)super.getValueAt(row, col)).booleanValue();
				if(isContainsPK == false) { // Editable only if not PK
					// The write goes through the sorter's own setter and is then read back. If
					// Nullable still reads true, the write did not take, and the PK edit is
					// refused with a message.
					super.setValueAt(new Boolean(false), row, NULLABLE_COLUMN);
					if(new Boolean(getValueAt(row, NULLABLE_COLUMN).toString()).booleanValue()) {
						JOptionPane.showMessageDialog(m_expl, 
								"A primary key can't be created on column '"+
								getValueAt(row, NAME_COLUMN).toString()+"' because it allows null values." + 
								"\n\nClear the Nullable check box.",
								"Linter Administrator",
								JOptionPane.INFORMATION_MESSAGE);
						return(false); // Not editable when column allows nulls
					}
					// Uniqueness is forced only for the first key column; adding further columns
					// to an existing key leaves Unique as it is.
					if(m_rowsPK.size() == 0) { 
						super.setValueAt(new Boolean(true), row, UNIQUE_COLUMN);
						if(!new Boolean(getValueAt(row, UNIQUE_COLUMN).toString()).booleanValue()) {
							JOptionPane.showMessageDialog(m_expl, 
									"A primary key can't be created on column '"+
									getValueAt(row, NAME_COLUMN).toString()+"' because it not a unique." + 
									"\n\nClick the Unique check box.",
									"Linter Administrator",
									JOptionPane.INFORMATION_MESSAGE);
							return(false); // Not editable when not unique column
						}
					}
				}
				break;

			case DEFAULT_COLUMN: // Default and check only editable when not BLOB
			case CHECK_COLUMN:
				curTypeInfo = m_typeEnum.getType(getValueAt(row, TYPE_COLUMN).toString());
				if(SqlUtils.isBlobType(curTypeInfo.sqlType)) {
					return(false); 
				}
				return(true);

			// Charset can be set only on columns added since refresh and only for non-national
			// character types; setValueAt clears it when the type changes to anything else.
			case CHARSET_COLUMN :
				// Charset of an existing column is not editable
				if (m_oldColumnName.indexOf(getValueAt(row, NAME_COLUMN).toString()) >= 0){
					return false;
				}
				curTypeInfo = m_typeEnum.getType(getValueAt(row, TYPE_COLUMN).toString());
				if(SqlUtils.isCharTypes(curTypeInfo.sqlType) && !SqlUtils.isNCharTypes(curTypeInfo.typeId)) {
					return(true);
				}
				return(false);

			default : 
				break;
		}
		return(super.isCellEditable(row, col));
	}

	/**
	 * row is a view index. A write that leaves the cell equal to its current value, null included,
	 * returns before any prompt or side effect.
	 */
	public void setValueAt(Object value, int row, int col) {

		Object tmpValue = null;
		tmpValue = getValueAt(row, col);

		if(value == null && tmpValue == null)
			return; // Both null -> return
		if(value != null && tmpValue != null && value.equals(tmpValue))
			return; // Both equal -> return

		// Changing the type of an existing column needs the enhance confirmation; a refusal drops
		// the edit.
		if (col == TYPE_COLUMN) {
			if(value.toString().equals((String)getValueAt(row, TYPE_COLUMN)))
				return; // No change type

			if (!checkEnhance(row))
				return;

			DataTypeInfo countTypeInfo = m_typeEnum.getType(value.toString());
			// The row is mapped to its model index before the type is written and back to a view
			// index afterwards, so the follow-up writes reach the same model row even if its view
			// position moved.
			int convertRow = convertRowIndexToModel(row);

			super.setValueAt(value, row, col);
			convertRow = convertRowIndexToView(convertRow);
			// Precision and scale reset to the new type's defaults; for example, a type with
			// precisionDef 10 and scaleDef 0 puts 10 and 0 into those cells.
			super.setValueAt(new Integer(countTypeInfo.precisionDef), convertRow, PRECISION_COLUMN);
			super.setValueAt(new Integer(countTypeInfo.scaleDef), convertRow, SCALE_COLUMN);

			if(!SqlUtils.isCharTypes(countTypeInfo.sqlType) || SqlUtils.isNCharTypes(countTypeInfo.typeId))
				// Clear internal for char encoding
				super.setValueAt("", convertRow, CHARSET_COLUMN);
		} else {

			// Checking process length of the new column
			boolean isNewLength = false;
			// isNewLength is true only for a Precision edit on a character/byte type, so only
			// length changes of existing columns reach checkEnhance below.
			if(col == PRECISION_COLUMN) {
				DataTypeInfo lenTypeInfo = m_typeEnum.getType(getValueAt(row, TYPE_COLUMN).toString());
				isNewLength = SqlUtils.isCharByteTypes(lenTypeInfo.sqlType);
			}

			// Resizing a character column needs confirmation
			if(col != NAME_COLUMN && col != PK_COLUMN && col != NULLABLE_COLUMN && col != UNIQUE_COLUMN && isNewLength && !checkEnhance(row))
				return;

			DataTypeInfo typeInfo = m_typeEnum.getType(getValueAt(row, TYPE_COLUMN).toString());
			String bitName = null;
			int nValue = 0;
			int der = 0;
			int nMax = 0;

			switch (col) {
				case NAME_COLUMN :
					// The new name is checked against the tracked current names. On success, the
					// matching entries in m_newColumnName and m_rowsPK are renamed in place and
					// keep their positions.
					if(m_newColumnName.indexOf(value.toString()) >= 0) {
						JOptionPane.showMessageDialog(m_expl, 
								"Column '"+value.toString()+"' already exists.",
								"Linter Administrator",
								JOptionPane.INFORMATION_MESSAGE);
						return;
					}
					int nNameIndex = m_newColumnName.indexOf(getValueAt(row, NAME_COLUMN).toString());
					if(nNameIndex >= 0)
						m_newColumnName.setElementAt(new String(value.toString()), nNameIndex);
					if(new Boolean(getValueAt(row, PK_COLUMN).toString()).booleanValue()) {
						int nPKIndex = m_rowsPK.indexOf(getValueAt(row, NAME_COLUMN).toString());
						if(nPKIndex >= 0)
							m_rowsPK.setElementAt(new String(value.toString()), nPKIndex);
					}
					break;

				case AUTOINC_COLUMN : 
					// Toggling AutoInc resets the initial value to 0.
					super.setValueAt(new Integer(0), row, INITAUTOINC_COLUMN); 
					break;

				// Scale falls through into the Precision case with bitName already set, which
				// selects the scale bounds there.
				case SCALE_COLUMN: 
					bitName = "Scale";
					// Integer.parseInt throws NumberFormatException for non-numeric text.
					nValue = Integer.parseInt(value.toString());

				// Bounds for Precision on a decimal type run from scale to min(precisionMax,
				// scale+20): scale 2 with precisionMax 30 allows 2..22. On a character/byte type
				// the bounds are 1..precisionMax. Scale runs from precision-20 to precision, so
				// precision 10 allows -10..10. Out-of-range input shows a message and is dropped.
				case PRECISION_COLUMN: 
					if(bitName == null) {
						bitName = "Precision";
						nValue = Integer.parseInt(value.toString());
						if(isNewLength) {
							der = 1;
							nMax = typeInfo.precisionMax;
						} else {
							der = Integer.parseInt(getValueAt(row, SCALE_COLUMN).toString());
							nMax = Math.min(typeInfo.precisionMax, der+20);
						}
					} else {
						nMax = Integer.parseInt(getValueAt(row, PRECISION_COLUMN).toString());
						der = nMax - 20;
					}
					if(nValue > nMax) {
						JOptionPane.showMessageDialog(m_expl, 
								"The "+bitName+" property can't be greater than "+nMax+".",
								"Linter Administrator",
								JOptionPane.INFORMATION_MESSAGE);
						return;
					}
					if(nValue < der) {
						JOptionPane.showMessageDialog(m_expl, 
								"The "+bitName+" property can't be less than "+der+".",
								"Linter Administrator",
								JOptionPane.INFORMATION_MESSAGE);
						return;
					}
					break;

				// Any change to the key first handles the relationships of every current key
				// column. The first call asks once with CONF_MSG_PK, and a No cancels the edit;
				// the remaining columns are processed without asking.
				case PK_COLUMN: 
					if (m_rowsPK.size() > 0) {
						if(!changeColumn(getModelIndexColumnName(m_rowsPK.elementAt(0).toString()), CONF_MSG_PK, true, true, true)) 
							return;
						for(int i=1; i < m_rowsPK.size(); i++) {
							changeColumn(getModelIndexColumnName(m_rowsPK.elementAt(i).toString()), CONF_MSG_PK, true, true, false);
						}
					}
					// The row's name is then added to or removed from the key list, so the key
					// order follows the order in which PK cells were checked.
					int nIndexInPK = m_rowsPK.indexOf(getValueAt(row, NAME_COLUMN).toString());
					if (nIndexInPK < 0){
						m_rowsPK.addElement(getValueAt(row, NAME_COLUMN).toString());
					}
					else{
						m_rowsPK.removeElement(getValueAt(row, NAME_COLUMN).toString());
					}
					m_PKChanged = true;
					break;

				default : 
					break;
			}
			// Cells that passed their case are stored through the superclass; the Name and PK
			// bookkeeping above has already run by this point.
			super.setValueAt(value, row, col);
		}

	}

	/**
	 * Builds the column lists for copying data into a rebuilt table: target names come from
	 * m_newColumnName, and source names from m_oldColumnName at the same positions. With old [a,b]
	 * and new [x,b] it returns ( "x","b" ) SELECT "a","b" FROM plus a trailing space, ready for
	 * the source table name. Returns null when no columns are tracked; columns added after refresh
	 * are left out.
	 */
	public String getPartOfInsertStat() {
		String result = new String("( ");
		String f1 = new String("SELECT ");        

		int nSize = m_newColumnName.size()-1; // Index of the last column
		if(nSize < 0)
			return(null);

		// The loop stops before the last index so that the final name gets the closing text
		// instead of a comma.
		int i;
		for(i=0; i < nSize; i++) {
			result = result+"\""+m_newColumnName.elementAt(i).toString()+"\",";
			f1 = f1+"\""+m_oldColumnName.elementAt(i).toString()+"\",";
		}
		result = result+"\""+m_newColumnName.elementAt(i).toString()+"\" ) ";
		f1 = f1+"\""+m_oldColumnName.elementAt(i).toString()+"\" FROM ";
		result = result + f1;
		return(result);
	}
	/**
	 * Joins getColumnString for every view row with commas and appends sConstrain after a comma
	 * when it is not blank. The column text carries no PK or index clause; getAddPrimaryKeyStat
	 * and createIndexes produce those separately.
	 */
	public String getCreateTableStat(String sTableName, String sConstrain){
		String statement = new String("CREATE TABLE "+sTableName+" ( ");

		int totalCols = getRowCount();
		for (int i=0; i< totalCols; i++){
			statement = statement + getColumnString(i, false);
			if(i != totalCols-1)
				statement = statement + ", ";
			else
				statement = statement + " ";
		}
		sConstrain = sConstrain.trim().toString();
		if(!sConstrain.equals("")) {
			statement = statement + "," + sConstrain;
		}
		statement = statement + ")";
		return(statement);
	}

	/**
	 *
	 * @param CnName
	 * @return the index of the Column view, if exists. -1 if don't
	 */
	private int getIndexColumnName(String CnName){
		// Exact, case-sensitive comparison over view rows in view order; the first match wins.
		for (int i=0; i< getRowCount(); i++){
			if(getValueAt(i, NAME_COLUMN).equals(CnName)){
				return i;
			}
		}
		return -1;
	}

	/**
	 * @return the model index of the named column, if exists. -1 if don't
	 */
	private int getModelIndexColumnName(String CnName){
		// Converts to a model index for callers that index m_readerChangable; -1 passes through,
		// and changeColumn treats it as nothing to do.
		int nRow = getIndexColumnName(CnName);
		return (nRow < 0) ? -1 : convertRowIndexToModel(nRow);
	}

	/**
	 * True when the row's current name is not among the names recorded at refresh. checkEnhance
	 * and the Charset rule use this to separate added columns from existing ones.
	 */
	private boolean is_NewColumn(int row){

		boolean isNewCol = true;
		for (int i=0; i< getRowCount(); i++){
			if(m_oldColumnName.indexOf(getValueAt(row, NAME_COLUMN)) < 0){
				isNewCol = true;
			}
			else{
				return(false);
			}
		}

		return(isNewCol);
	}
	/**
	 * Renders one column definition. Character/byte types get (length), decimal types get
	 * (precision,scale). Character defaults are wrapped in single quotes with an n prefix for
	 * national types, and other defaults, and those picked from the list (NULL, USER, SYSDATE),
	 * are inserted as they are. isAddColumn has no effect.
	 */
	private String getColumnString(int indexrow, boolean isAddColumn) {
		// Clauses follow a fixed order, each ending in a space: quoted name, type with size, NOT
		// NULL, AUTOINC INITIAL(n), UNIQUE, DEFAULT, CHECK, CHARACTER SET. For example, a
		// non-nullable unique decimal row with precision 10 and scale 2 named PRICE gives "PRICE"
		// followed by the type name, (10,2) NOT NULL UNIQUE. Empty default, check or charset cells
		// add nothing.
		DataTypeInfo typeInfo;
		String result = new String();
		result = result +"\""+getValueAt(indexrow, NAME_COLUMN).toString()+"\" ";

		result = result + getValueAt(indexrow, TYPE_COLUMN).toString();
		typeInfo = m_typeEnum.getType(getValueAt(indexrow, TYPE_COLUMN).toString());
		if(SqlUtils.isCharByteTypes(typeInfo.sqlType)) {
			result = result + "("+getValueAt(indexrow, PRECISION_COLUMN).toString() + ")";
		} else if(SqlUtils.isDecimalNumericTypes(typeInfo.sqlType)) {
			result = result + "("+getValueAt(indexrow, PRECISION_COLUMN).toString() + "," + getValueAt(indexrow, SCALE_COLUMN).toString() + ")";
		}

		result = result + " ";

		if (!new Boolean(getValueAt(indexrow, NULLABLE_COLUMN).toString()).booleanValue())
			result = result + "NOT NULL ";

		if (new Boolean(getValueAt(indexrow, AUTOINC_COLUMN).toString()).booleanValue())
			result = result + "AUTOINC INITIAL(" + getValueAt(indexrow, INITAUTOINC_COLUMN).toString() + ") ";

		if (new Boolean(getValueAt(indexrow, UNIQUE_COLUMN).toString()).booleanValue())
			result = result + "UNIQUE ";

		Object objDef = getValueAt(indexrow, DEFAULT_COLUMN);
		if(objDef != null && !objDef.equals("")) {
			String strDefault = objDef.toString();
			if(SqlUtils.isCharTypes(typeInfo.sqlType) && !(objDef instanceof DefinedString)) {
				strDefault = "'"+strDefault+"'";
				if(SqlUtils.isNCharTypes(typeInfo.typeId)) {
					strDefault = "n"+strDefault;
				}
			}
			result = result + "DEFAULT " + strDefault + " ";
		}

		objDef = getValueAt(indexrow, CHECK_COLUMN);
		if(objDef != null && !objDef.equals("")) {
			String strDefault = objDef.toString();
			result = result + "CHECK " + strDefault + " ";
		}

		objDef = getValueAt(indexrow, CHARSET_COLUMN);
		if(objDef != null && !objDef.equals("")) {
			String strDefault = objDef.toString();
			result = result + "CHARACTER SET \"" + strDefault + "\" ";
		}

		return(result);
	}
	/**
	 * Null when the key did not change, except while the table is rebuilt through a copy, which
	 * always needs its key.
	 */
	public String getAddPrimaryKeyStat(String sTableNm){
		if(!m_PKChanged && !m_enhanceOperation){
			return (null);
		}
		String statement = null;

		// Key columns are listed in m_rowsPK order; for example, [A,B] for table T gives ALTER
		// TABLE T ADD PRIMARY KEY ("A","B"). An empty list yields null even when the key changed.
		int size = m_rowsPK.size();
		for(int i=0; i < size; i++) {
			if(statement == null)
				statement = new String("ALTER TABLE "+sTableNm+" ADD PRIMARY KEY (");
			statement = statement + "\""+m_rowsPK.elementAt(i).toString()+"\"";
			if(i < size-1)
				statement = statement + ",";
			else
				statement = statement + ")";
		}

		return(statement);
	}
	/**
	 * Walks m_reader's columns, finds each by its refresh-time name, and emits ALTER TABLE T ALTER
	 * "old" RENAME TO "new" where the tracked name changed. Deleted columns are missing from the
	 * lists and are skipped. Like the other generators, it returns null rather than an empty
	 * Vector when there is nothing to emit.
	 */
	public Vector getRenameColumnsStat(String TblName) {
		Vector diffStat = null;
		int nNewNameIndex = -1;
		for(int i=0; i < m_reader.columns.size(); i++) {
			nNewNameIndex = m_oldColumnName.indexOf(m_reader.getColumn(i).ColName);
			if(nNewNameIndex < 0)
				continue;
			if(m_newColumnName.elementAt(nNewNameIndex).equals(m_oldColumnName.elementAt(nNewNameIndex)))
				continue;

			if(diffStat == null)
				diffStat = new Vector();
			// -----------------RENAME-----------------------------
			diffStat.addElement("ALTER TABLE "+TblName +" ALTER "+
					"\""+m_oldColumnName.elementAt(nNewNameIndex).toString()+"\""+
					" RENAME TO "+
					"\""+m_newColumnName.elementAt(nNewNameIndex).toString()+"\"");
		}
		return(diffStat);
	}
	/**
	 * A view row whose name is not a tracked current name was added after refresh and yields ALTER
	 * TABLE T ADD ( column text ).
	 */
	public Vector getAddColumnsStat(String TblName) {
		Vector diffStat = null;
		int nNewNameIndex = -1;
		for(int i=0; i < getRowCount(); i++) {
			nNewNameIndex = m_newColumnName.indexOf(getValueAt(i, NAME_COLUMN).toString());
			if(nNewNameIndex >= 0) {
				continue;
			}

			if(diffStat == null)
				diffStat = new Vector();
			// -----------------ADD-----------------------------
			String statement = new String("ALTER TABLE "+TblName +" ");
			statement += "ADD ( "+getColumnString(i, true)+" )";
			diffStat.addElement(statement);
		}
		return(diffStat);
	}
	/**
	 * For each tracked column still in the grid with a character/byte type, compares the grid
	 * precision with the precision of m_reader's column at the same position i. When they differ,
	 * it emits ALTER TABLE T ALTER "name" SIZE n.
	 */
	public Vector getResizeColumnsStat(String TblName) {

		Vector diffStat = null;
		int nNewNameIndex = -1;
		for(int i=0; i < m_newColumnName.size(); i++) {
			int nIndex_IDContral = getIndexColumnName((String)m_newColumnName.elementAt(i));
			if(nIndex_IDContral < 0)
				continue;
			boolean isNewLength = false;
			DataTypeInfo lenTypeInfo = m_typeEnum.getType(getValueAt(nIndex_IDContral, TYPE_COLUMN).toString());
			isNewLength = SqlUtils.isCharByteTypes(lenTypeInfo.sqlType);
			if(!isNewLength)
				continue; // Precision for column isn't editable
			int nNewPrecision = new Integer(getValueAt(nIndex_IDContral, PRECISION_COLUMN).toString()).intValue();
			if(m_reader.getColumn(i).Precision == nNewPrecision)
				continue; // Precision for column isn't changed

			if(diffStat == null)
				diffStat = new Vector();				
			// -----------------RESIZE-----------------------------
			diffStat.addElement("ALTER TABLE "+TblName +" ALTER "+
					"\""+m_newColumnName.elementAt(i).toString()+"\""+
					" SIZE "+getValueAt(nIndex_IDContral, PRECISION_COLUMN).toString());
		}
		return(diffStat);
	}
	/**
	 * Pairs each tracked name with m_reader's column at the same position. A Nullable change
	 * becomes ALTER "name" enable null or disable null, and a Unique change becomes add unique or
	 * drop unique on that column.
	 */
	public Vector getChangeNullableUniqueColumnsStat(String TblName) {
		Vector diffStat = null;
		int nNewNameIndex = -1;
		for(int i=0; i < m_newColumnName.size(); i++) {
			int nIndex_IDContral = getIndexColumnName((String)m_newColumnName.elementAt(i));
			if(nIndex_IDContral < 0)
				continue;

			// The casts rely on addColumn storing Boolean objects in these cells.
			boolean bNullable = ((Boolean)getValueAt(nIndex_IDContral, NULLABLE_COLUMN)).booleanValue();
			// -----------------NULLABLE-----------------------------
			if(m_reader.getColumn(i).Nullable != bNullable) {
				if(diffStat == null)
					diffStat = new Vector();
				diffStat.addElement("ALTER TABLE "+TblName +" ALTER "+
						"\""+m_newColumnName.elementAt(i).toString()+"\""+
						" "+((bNullable) ? "enable" : "disable")+" null");
			}

			boolean bUnique = ((Boolean)getValueAt(nIndex_IDContral, UNIQUE_COLUMN)).booleanValue();
			if(m_reader.getColumn(i).Unique != bUnique) {
				if(diffStat == null)
					diffStat = new Vector();
				diffStat.addElement("ALTER TABLE "+TblName +" "+
						((bUnique) ? "add" : "drop")+" unique("+
						"\""+m_newColumnName.elementAt(i).toString()+"\""+")");
			}

			// Column access level handling
			if(diffStat == null)
				diffStat = new Vector();
			// Once any tracked column is found in the grid, the result is non-null even without
			// changes. The access-level statement is emitted whenever both levels are known,
			// changed or not. A level of 0, or a failure converting a level to its name, skips the
			// column silently.
			ColumnDesc newColDesc = m_readerChangable.getColumn(convertRowIndexToModel(nIndex_IDContral));
			try {
				if(newColDesc.ColRAL == 0 || newColDesc.ColWAL == 0)
					continue; // Read or write access level is unknown, can't alter
				diffStat.addElement("ALTER TABLE "+TblName +" SET COLUMN "+
						"\""+m_newColumnName.elementAt(i).toString()+"\""+
						" LEVEL(\""+SqlUtils.getStringAL(m_connect, newColDesc.ColRAL)+"\",\""+SqlUtils.getStringAL(m_connect, newColDesc.ColWAL)+"\")");
			} catch(SQLException ex) {
			}
		}
		return(diffStat);
	}

	public boolean getPKChanged() {
		return(m_PKChanged);
	}
	/**
	 * Drops an index for every column flagged Index in m_reader, identified by owner, table and
	 * column name; a failure on one column is ignored and the next column is tried.
	 */
	public void dropIndexes() {

		int nColCount = m_reader.getColCount();

		String[] indexColumnIDS = { m_reader.OwnerName, m_reader.TableName, ""};
		for(int nRow=0; nRow < nColCount; nRow++) {
			ColumnDesc colDesc = m_reader.getColumn(nRow);
			if(!colDesc.Index)
				continue;
			indexColumnIDS[2] = colDesc.ColName;
			try {
				SqlUtils.dropIndex(m_connect, indexColumnIDS);
			} catch(SQLException ex) {
			}
		}
	}

	/**
	 * Creates an index for every grid row whose Index cell is true, using the owner and table name
	 * held by the window; failures are ignored per column.
	 */
	public void createIndexes() {
		int count = getRowCount();

		String[] indexColumnIDS = { m_expl.m_owner, m_expl.m_tableName, ""};
		for(int nRow=0; nRow < count; nRow++) {
			if(!new Boolean(getValueAt(nRow, INDEX_COLUMN).toString()).booleanValue())
				continue;
			indexColumnIDS[2] = getValueAt(nRow, NAME_COLUMN).toString();
			try {
				SqlUtils.createIndex(m_connect, indexColumnIDS);
			} catch(SQLException ex) {
			}
		}
	}

	/**
	 * indexRowModel is a model row into m_readerChangable; -1 or a missing descriptor returns true
	 * with no action, as does a column with no outbound or inbound foreign key. Otherwise a No at
	 * the prompt returns false. bDrop chooses between dropping the keys and re-adding them under
	 * current column names. bChangeInternal also removes them from the descriptors and notifies
	 * the window's observers. SQL failures are swallowed.
	 */
	public boolean changeColumn(int indexRowModel, String msg, boolean bDrop, boolean bChangeInternal, boolean bConfirm) {
		// Editinig checking constraints
		if(indexRowModel < 0)
			return(true);
		boolean bRes;
		if(m_readerChangable == null)
			return(true);
		ColumnDesc colDescChangable = (ColumnDesc)m_readerChangable.columns.elementAt(indexRowModel);
		bRes = isExistReferenceFrom(colDescChangable);

		boolean bExistReferenceTo = isExistReferenceTo(colDescChangable);
		if (!bRes && !bExistReferenceTo)
			return(true);

		if(bConfirm) {
			if(JOptionPane.showConfirmDialog(m_expl,
					msg,
					"Confirmation",
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
				return(false);
			}
		}
		// Find relationships which to delete and create
		String[] columnIDS = {"", "", ""};
		// ReferenceIDS holds the owner, table and column of the referenced side plus the update
		// and delete actions; the action codes index SqlUtils.UPDATE_DELETE_ACT_ARRAY.
		String[] ReferenceIDS = {"", "" , "" ,"", "", ""};

		// Existing reference to this column from this table
		if(bExistReferenceTo) {
			columnIDS[0] = m_reader.OwnerName;
			columnIDS[1] = m_reader.TableName;
			columnIDS[2] = colDescChangable.ColName;

			try {
				// Delete reference (without changing)
				if(bDrop) {
					columnIDS[2] = "\""+columnIDS[2]+"\"";
					SqlUtils.dropForeignKey(m_connect, columnIDS);
				} else {
					// The re-added key uses the column's current name, found through the parallel
					// name lists.
					int nWhereColumnIndex = m_oldColumnName.indexOf(colDescChangable.ColName);
					if(nWhereColumnIndex >= 0)
						columnIDS[2] = (String)m_newColumnName.elementAt(nWhereColumnIndex);
					ReferenceIDS[0] = colDescChangable.FK_TableOwner;
					ReferenceIDS[1] = colDescChangable.FK_TableName;
					ReferenceIDS[2] = colDescChangable.FK_Column;
					// When the key points at the same column of this same table, the referenced
					// side also takes the current name, so both ends of the re-added key match.
					if(columnIDS[0].equals(ReferenceIDS[0]) && columnIDS[1].equals(ReferenceIDS[1]) && colDescChangable.ColName.equals(colDescChangable.FK_Column)) {
						// Foreign table on itself & foreign key column name equal to current column name
						ReferenceIDS[2] = "\""+columnIDS[2]+"\"";
					} else {
						ReferenceIDS[2] = "\""+ReferenceIDS[2]+"\"";
					}
					columnIDS[2] = "\""+columnIDS[2]+"\"";
					ReferenceIDS[3] = SqlUtils.UPDATE_DELETE_ACT_ARRAY[colDescChangable.FK_UpdateAct];
					ReferenceIDS[4] = SqlUtils.UPDATE_DELETE_ACT_ARRAY[colDescChangable.FK_DeleteAct];
					// Create reference (without changing)
					SqlUtils.addForeignKey(m_connect, columnIDS, ReferenceIDS);
				}

				if(bChangeInternal) {
					colDescChangable.FK_TableOwner = "";
					colDescChangable.FK_TableName = "";
					colDescChangable.FK_Column = "";
					// Update treeview
					m_expl.getPropertyObservable().setChanged();
					m_expl.getPropertyObservable().notifyObservers(this);
				}
			} catch (SQLException sqlEx) {
			}
		}
		// Existing reference to this column from another table
		if(bRes) {
			// refIndex advances only when an entry is kept, because removing an entry shifts the
			// next one into the same index. Entries whose master column is a different column are
			// skipped, as is a self-reference from this same column, which the outbound block
			// above already handled.
			for(int refIndex=0; refIndex < m_reader.ReferenceCount; ) {
				ReferenceDesc refDesc = (ReferenceDesc)m_reader.reference.elementAt(refIndex);
				if(!refDesc.MasterColumnName.equals(colDescChangable.ColName) ||
						(m_reader.OwnerName.equals(refDesc.Ref_TableOwner) &&
								m_reader.TableName.equals(refDesc.Ref_TableName) &&
								colDescChangable.ColName.equals(refDesc.Ref_Column))) {

					refIndex++;
					continue;
				}

				columnIDS[0] = refDesc.Ref_TableOwner;
				columnIDS[1] = refDesc.Ref_TableName;
				columnIDS[2] = refDesc.Ref_Column;
				columnIDS[2] = "\""+columnIDS[2]+"\"";

				try {
					// Delete reference (without changing)
					if(bDrop) {
						SqlUtils.dropForeignKey(m_connect, columnIDS);
					} else {
						ReferenceIDS[0] = m_reader.OwnerName;
						ReferenceIDS[1] = m_reader.TableName;
						int nWhereColumnIndex = m_oldColumnName.indexOf(colDescChangable.ColName);
						// The referenced side is this table under the column's current name, or
						// under its stored name if it is not tracked.
						ReferenceIDS[2] = (nWhereColumnIndex >= 0) ? (String)m_newColumnName.elementAt(nWhereColumnIndex) : colDescChangable.ColName;
						ReferenceIDS[2] = "\""+ReferenceIDS[2]+"\"";
						ReferenceIDS[3] = SqlUtils.UPDATE_DELETE_ACT_ARRAY[refDesc.Ref_UpdateAct];
						ReferenceIDS[4] = SqlUtils.UPDATE_DELETE_ACT_ARRAY[refDesc.Ref_DeleteAct];
						// Create reference (without changing)
						SqlUtils.addForeignKey(m_connect, columnIDS, ReferenceIDS);
					}
					if(bChangeInternal) {
						m_reader.reference.removeElementAt(refIndex);
						m_reader.ReferenceCount--;
						// Update treeview
						m_expl.getPropertyObservable().setChanged();
						m_expl.getPropertyObservable().notifyObservers(this);
					} else
						refIndex++;
				} catch (SQLException sqlEx) {
					refIndex++;
				}
			}
		}
		return(true);
	}

	/**
	 * True when any of m_reader's first ReferenceCount entries names this column as its master
	 * column, meaning some foreign key refers to it.
	 */
	public boolean isExistReferenceFrom(ColumnDesc colDescChangable) { // Then delete this column

		if(m_reader.ReferenceCount>0) {
			for(int i=0; i < m_reader.ReferenceCount; i++) {
				ReferenceDesc refDesc = (ReferenceDesc)m_reader.reference.elementAt(i);
				if(refDesc.MasterColumnName.equals(colDescChangable.ColName))
					return(true);
			}
			return(false);
		}
		return(false);
	}

	/**
	 * True when the owner, table and column of the foreign key are all filled in and the owner is
	 * not the "\1" marker.
	 */
	public boolean isExistReferenceTo(ColumnDesc colDescChangable) { // from this column
		return( !colDescChangable.FK_TableOwner.equals("") && !colDescChangable.FK_TableOwner.equals("\1") &&
				!colDescChangable.FK_TableName.equals("") && !colDescChangable.FK_Column.equals(""));
	}

	/**
	 * Copies every grid row back into the m_readerChangable column at its model index, parsing
	 * numbers and flags from the cell text. Check and Charset are reset to empty rather than
	 * copied, and the PK-changed flag is cleared. Without a descriptor it falls back to a full
	 * refresh, and any SQLException from that refresh is ignored.
	 */
	protected void updateReaderChangable()
	{
		if(m_readerChangable == null)
		{
			try
			{
				refresh(true);
			} catch (SQLException sqlEx)
			{
			}
			return;
		}
		Object value;
		for(int nRow=0; nRow < getRowCount(); nRow++) {
			ColumnDesc colDescChangable = (ColumnDesc)m_readerChangable.columns.elementAt(convertRowIndexToModel(nRow));
			colDescChangable.ColName = getValueAt(nRow, NAME_COLUMN).toString();
			// The Type cell must name a known type here; the typeId is narrowed to a byte and
			// Scale to a short.
			colDescChangable.DataType = (byte)m_typeEnum.getType(getValueAt(nRow, TYPE_COLUMN).toString()).typeId;
			colDescChangable.Precision = new Integer(getValueAt(nRow, PRECISION_COLUMN).toString()).intValue();
			colDescChangable.Scale = (short)new Integer(getValueAt(nRow, SCALE_COLUMN).toString()).intValue();
			colDescChangable.Nullable = new Boolean(getValueAt(nRow, NULLABLE_COLUMN).toString()).booleanValue();
			colDescChangable.Unique = new Boolean(getValueAt(nRow, UNIQUE_COLUMN).toString()).booleanValue();
			colDescChangable.Index = new Boolean(getValueAt(nRow, INDEX_COLUMN).toString()).booleanValue();
			colDescChangable.AutoInc = new Boolean(getValueAt(nRow, AUTOINC_COLUMN).toString()).booleanValue();
			colDescChangable.InitAutoinc = new Integer(getValueAt(nRow, INITAUTOINC_COLUMN).toString()).intValue();
			colDescChangable.PK = new Boolean(getValueAt(nRow, PK_COLUMN).toString()).booleanValue();
			value = getValueAt(nRow, DEFAULT_COLUMN);
			colDescChangable.ColDefault = (value != null) ? value.toString() : null;
			colDescChangable.Check = "";
			colDescChangable.Charset = "";
		}

		m_PKChanged = false;
	}

	/**
	 * Copies the foreign key fields back into m_reader, locating each column by its refresh-time
	 * name in m_oldColumnName and using the model row of its current name into m_readerChangable.
	 */
	protected void updateReader()
	{
		if(m_reader == null)
			return;
		int nNewCount = -1;
		Object value = null;
		// Columns deleted since refresh, or whose current name is no longer in the grid, keep
		// their previous foreign key fields.
		for(int nRow=0; nRow < m_reader.getColCount(); nRow++) {
			ColumnDesc colDesc = (ColumnDesc)m_reader.columns.elementAt(nRow);
			int nNewNameIndex = m_oldColumnName.indexOf(colDesc.ColName);
			if(nNewNameIndex < 0)
				continue;

			int nChangableIndex = getModelIndexColumnName((String)m_newColumnName.elementAt(nNewNameIndex));
			if(nChangableIndex < 0)
				continue;
			ColumnDesc colDescChangable = (ColumnDesc)m_readerChangable.columns.elementAt(nChangableIndex);
			// Read all relationships from changable part
			colDesc.FK_TableOwner = colDescChangable.FK_TableOwner;
			colDesc.FK_TableName = colDescChangable.FK_TableName;
			colDesc.FK_Column = colDescChangable.FK_Column;
			colDesc.FK_UpdateAct = colDescChangable.FK_UpdateAct;
			colDesc.FK_DeleteAct = colDescChangable.FK_DeleteAct;
		}
	}



	/**
	 * Returns the view index of the first row lacking a name or a type, after telling the user
	 * which one is missing (the name is checked first), or -1 when every row is complete.
	 */
	public int isEmptyColumnNameType() { 

		for(int i = 0; i < getRowCount(); i++) {
			if(getValueAt(i, NAME_COLUMN).toString().equals("")) {
				JOptionPane.showMessageDialog(m_expl,
						"A column name required.",
						"Linter Administrator",
						JOptionPane.INFORMATION_MESSAGE);
				return(i);
			}
			if(getValueAt(i, TYPE_COLUMN).toString().equals("")) {
				JOptionPane.showMessageDialog(m_expl,
						"A type required.",
						"Linter Administrator",
						JOptionPane.INFORMATION_MESSAGE);
				return(i);
			}
		}
		return(-1);
	}

	/**
	 * An existing column outside enhance mode needs the user's consent for the change. A Yes
	 * switches enhance mode on until the next refresh or setEnhance, so later changes are not
	 * asked about again. New columns, and any column while enhance mode is on, pass without a
	 * prompt.
	 */
	private boolean checkEnhance(int row) { 
		if(!m_enhanceOperation && !is_NewColumn(row)) {
			if(JOptionPane.showConfirmDialog(m_expl,
					CONF_MSG_ENHANCE,
					"Confirmation",
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION)
				return(false);
			m_enhanceOperation = true;
		}
		return(true);
	}

	public boolean getEnhance() { 
		return(m_enhanceOperation);
	}

	public void setEnhance(boolean bVal) { 
		m_enhanceOperation = bVal;
	}

	/**
	 * rowNumber is used directly as an index into m_readerChangable, so callers pass a model row.
	 * The current read and write levels are converted to names for the dialog, which is shown only
	 * if its m_ok is set after construction. The edited names are stored back as level numbers
	 * only when the dialog reports OK and both names are non-empty; errors go to
	 * SqlUtils.handleException.
	 */
	protected boolean setAccessTable(int rowNumber) {
		boolean bModified = false;
		if(m_readerChangable == null)
			return(bModified);
		try {
			ColumnDesc colDescChangable = (ColumnDesc)m_readerChangable.columns.elementAt(rowNumber);
			Object[] access = new Object[2];
			access[0] = SqlUtils.getStringAL(m_connect, colDescChangable.ColRAL);
			access[1] = SqlUtils.getStringAL(m_connect, colDescChangable.ColWAL);
			EditAccessDlg dlg = new EditAccessDlg(m_expl, "Mandate access", m_connect, access);
			if(dlg.m_ok)
				dlg.show();
			if(dlg.m_ok && !access[0].equals("") && !access[1].equals("")) {
				colDescChangable.ColRAL = (byte)SqlUtils.getNumberAL(m_connect, (String)access[0]);
				colDescChangable.ColWAL = (byte)SqlUtils.getNumberAL(m_connect, (String)access[1]);
				bModified = true;
			}
		} catch(SQLException ex) {
			SqlUtils.handleException(m_expl, ex);
		} catch (Exception ex) {
			SqlUtils.handleException(m_expl, ex);
		}
		return(bModified);
	}
	/**
	 * Pairs tracked names with m_reader's columns by position, like the other generators. A
	 * changed Check drops the old check if there was one and adds the new one unless it is empty.
	 * A changed Default that is empty drops the old default if one existed; otherwise it is set
	 * with the same quoting as getColumnString, so abc on a national character type becomes SET
	 * DEFAULT n'abc'.
	 */
	public Vector getChangeDefaultCheck(String TblName) {
		Vector diffStat = null;
		int nNewNameIndex = -1;
		for(int i=0; i < m_newColumnName.size(); i++) {
			int nIndex_IDContral = getIndexColumnName((String)m_newColumnName.elementAt(i));
			if(nIndex_IDContral < 0)
				continue;

			Object value = getValueAt(nIndex_IDContral, CHECK_COLUMN);
			// A null cell produces no statement for that clause.
			if(value != null && !value.equals(m_reader.getColumn(i).Check)) {
				if(diffStat == null)
					diffStat = new Vector();
				// -----------------DROP CHECK-----------------------------
				if(m_reader.getColumn(i).Check != null && !m_reader.getColumn(i).Check.equals("")) {
					diffStat.addElement("ALTER TABLE "+TblName +" ALTER "+
							"\""+m_newColumnName.elementAt(i).toString()+"\""+
							" DROP CHECK");
				}
				// -----------------ADD CHECK-----------------------------
				if(!value.equals("")) {
					diffStat.addElement("ALTER TABLE "+TblName +" ALTER "+
							"\""+m_newColumnName.elementAt(i).toString()+"\""+
							" ADD CHECK ("+value.toString()+")");
				}
			}

			value = getValueAt(nIndex_IDContral, DEFAULT_COLUMN);
			if(value != null && !value.equals(m_reader.getColumn(i).ColDefault)) {
				if(diffStat == null)
					diffStat = new Vector();
				if(value.equals("")) {
					// -----------------DROP DEFAULT-----------------------------
					if(m_reader.getColumn(i).ColDefault != null && !m_reader.getColumn(i).ColDefault.equals("")) {
						diffStat.addElement("ALTER TABLE "+TblName +" ALTER "+
								"\""+m_newColumnName.elementAt(i).toString()+"\""+
								" DROP DEFAULT");
					}
				} else {
					// -----------------SET DEFAULT-----------------------------
					String strDefault = value.toString();
					DataTypeInfo curTypeInfo = m_typeEnum.getType(getValueAt(nIndex_IDContral, TYPE_COLUMN).toString());
					if(SqlUtils.isCharTypes(curTypeInfo.sqlType) && !(value instanceof DefinedString)) {
						strDefault = "'"+strDefault+"'";
						if(SqlUtils.isNCharTypes(curTypeInfo.typeId)) {
							strDefault = "n"+strDefault;
						}
					}
					diffStat.addElement("ALTER TABLE "+TblName +" ALTER "+
							"\""+m_newColumnName.elementAt(i).toString()+"\""+
							" SET DEFAULT "+strDefault);
				}
			}
		}
		return(diffStat);
	}

	/**
	 * Reports one column fewer, which hides the last cell (Charset), unless
	 * SqlUtils.isDatabaseVersion60 returns true; if that check throws, every column is counted.
	 */
	public int getColumnCount() { 
		int nCount = 0;
		try { 
			nCount = (SqlUtils.isDatabaseVersion60(m_connect)) ? 0 : 1;
		} catch(SQLException ex) {
		}
		return(super.getColumnCount()-nCount);
	}
} // class ColumnsTableModel
