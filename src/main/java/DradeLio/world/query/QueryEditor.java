/*
 * Edits SQL text, runs it against one connection and shows returned rows in a sortable grid with a
 * status line below. Running splits the text on semicolons and sends each statement, by its
 * leading keyword, to a select, procedure-call or update path. Each path reports through the
 * status label and returns a success flag, so a failure can stop the remaining statements. Table
 * frames placed on a small desktop above the editor drive a wizard. Adding, closing or iconifying
 * a frame, or changing the wizard operation, rebuilds the query text from the frames. Export
 * actions hand the model's current result set to an export dialog.
 */
package DradeLio.world.query;

import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.ParametersDlg;
import DradeLio.sql.ServerTableSorter;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.Extension;
import DradeLio.swing.JPanelEx;
import DradeLio.swing.JTableStatusBar;
import DradeLio.swing.SqlFilter;
import DradeLio.swing.Utils;
import DradeLio.swing.editors.BinaryObjectEditor;
import DradeLio.swing.editors.LabelRenderer;
import DradeLio.util.ComforTable;
import DradeLio.util.TableSorterEx;
import DradeLio.world.table.ExportDlg;
import DradeLio.world.table.HTMLPorter;
import DradeLio.world.table.TextPorter;
import DradeLio.world.table.XMLPorter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.undo.UndoManager;

import jdbc.LinJdbc.CallableStatementEx;
import jdbc.LinJdbc.DBConnect;
import jdbc.LinJdbc.PreparedStatementEx;
import jdbc.LinJdbc.ResultSetEx;

/**
 * Receives the Execute and Clear commands and the lifecycle events of the table frames it creates
 * on the desktop.
 */
public class QueryEditor extends JPanelEx implements ActionListener,InternalFrameListener {

	private final static boolean m_debug = false;
	private DradeLioConnection m_connect;

    /**
     * Holds the last single statement run, not the whole text. The export actions pass this
     * statement to the export dialog.
     */
    protected String m_query;
    protected ServerTableSorter m_model;
    protected Statement m_stmt;
    protected JSplitPane m_splitter;

    protected JTextArea m_queryTextArea;

    protected JPanel m_queryPanel;
    protected JButton m_button1;
    protected JButton m_button2;
    protected JPanel m_tablePanel;
    protected JScrollPane m_tablePane;
    protected ComforTable m_table;
    protected TableSorterEx m_sorter;
    protected JComponent m_queryAggregate;
    protected UndoManager m_undo = new UndoManager();
    protected Explorer  m_expl;
    protected QueryNode m_node;
    protected JLabel m_status;
	/**
	 * Kept open after a procedure runs and closed only at the start of the next ExecuteProcedure
	 * call.
	 */
	private CallableStatementEx callStatEx;

    /**
     * Used to name exports ("query" plus the index). It is passed as m_index - 1 when the viewer's
     * editor title is set.
     */
    protected int m_index = -1;
    protected JDesktopPane desktop;

    /**
     * Wizard operation codes stored in m_query_wizard. Its initial 0 selects SELECT_QUERY.
     */
    public static final int SELECT_QUERY = 0;
    public static final int UPDATE_QUERY = 1;
    public static final int INSERT_QUERY = 2;
    public static final int DELETE_QUERY = 3;

    protected int m_query_wizard = 0;

/////////////////
// constructor //
/////////////////
public QueryEditor(QueryNode node,DradeLioConnection connect,int index)
{
	super(new BorderLayout());
	m_node = node;
	m_expl = m_node.m_expl;
	m_index = index;
	m_connect = connect;

	JSplitPane topSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

	desktop = new JDesktopPane();
        desktop.putClientProperty("JDesktopPane.dragMode", "outline");

	m_queryPanel = new JPanelEx(new BorderLayout());

	m_queryTextArea = new JTextArea();
	// Undo and caret tracking use the node's listener classes, which report to the node that owns
	// this editor.
	m_queryTextArea.getDocument().addUndoableEditListener(m_node.new ViewerUndoableEditListener());
	m_queryTextArea.addCaretListener(m_node.new ViewerCaretListener());
	m_queryAggregate = new JScrollPane(m_queryTextArea);
	m_queryAggregate.setBorder(new BevelBorder(BevelBorder.LOWERED));

	m_queryPanel.add(m_queryAggregate,BorderLayout.CENTER);

	m_tablePanel = new JPanel(new BorderLayout());

	m_table = new ComforTable();
	JTableStatusBar statusBar = new JTableStatusBar(m_table);
	m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	// Byte arrays and input streams get a label renderer and a binary editor. The Class objects
	// are looked up once and cached in the static fields at the end of the class; "[B" is the JVM
	// name of byte[].
	m_table.setDefaultRenderer(arrayByteClass != null ? arrayByteClass :
		(arrayByteClass = classForName("[B")),new LabelRenderer("BYTES"));
	m_table.setDefaultEditor(arrayByteClass != null ? arrayByteClass :
		(arrayByteClass = classForName("[B")),new BinaryObjectEditor(m_expl,"BYTES",false));

	m_table.setDefaultRenderer(inputStreamClass != null ? inputStreamClass :
		(inputStreamClass = classForName("java.io.InputStream")),new LabelRenderer("BLOB"));
	m_table.setDefaultEditor(inputStreamClass != null ? inputStreamClass :
		(inputStreamClass = classForName("java.io.InputStream")),new BinaryObjectEditor(m_expl,"BLOB",true));

	m_table.setNullableRenderer();
	// The model runs queries. The sorter wraps it as the grid's model, so clicking a header sorts
	// rows, and ExecuteSelect clears that sort before each new query.
	m_model = new ServerTableSorter(m_expl,m_table,m_connect);

	m_sorter = new TableSorterEx(m_model,m_model);
	m_sorter.addMouseListenerToHeaderInTable(m_table);
	m_table.setModel(m_sorter);

	m_tablePane = new JScrollPane(m_table);
        m_tablePanel.add(m_tablePane,BorderLayout.CENTER);

	// The results grid with its status bar underneath. This is the component placed below the
	// outer splitter.
	Container pane = new JPanel(new BorderLayout());
        pane.add(m_tablePane,BorderLayout.CENTER);
        pane.add(statusBar,BorderLayout.SOUTH);

	// The inner splitter puts the table desktop 100 pixels tall above the SQL editor. The outer
	// splitter places that pair above the results at 200 pixels.
	topSplit.setTopComponent(desktop);
	topSplit.setBottomComponent(m_queryPanel);
	topSplit.setContinuousLayout(false);
        topSplit.setDividerSize(4);
        topSplit.setDividerLocation(100);

	m_splitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	m_splitter.setTopComponent(topSplit);
	m_splitter.setBottomComponent(pane);
	m_splitter.setContinuousLayout(false);
        m_splitter.setDividerSize(4);
        m_splitter.setDividerLocation(200);

	add(m_splitter);

	m_status = new JLabel();
	add(m_status,BorderLayout.SOUTH);
}

public JTextArea getTextArea()
{
	return m_queryTextArea;
}

/**
 * Trims whitespace and drops one trailing semicolon. For example, "  SELECT 1;; " trims to "SELECT
 * 1;;" (length 10); the last ';' is at 9, which equals length - 1, so the result is "SELECT 1;".
 */
private String trimQuery(String query)
{
	String new_query = new String(query).trim();
	int query_length = new_query.length();

	if(query_length != 0 && query_length - 1 == new_query.lastIndexOf(";")) {
		new_query = new_query.substring(0,query_length - 1);
	}
	return new_query;
}

public void OnExecuteSelect() throws Exception
{
	m_query = trimQuery(m_queryTextArea.getText());
	if(m_query.length() == 0) {
		setStatusMessage("Empty query.");
		return;
	}
	// Each semicolon-separated piece runs as its own statement. Line breaks become spaces, and
	// pieces that are only whitespace are skipped. ExecuteSelect reads m_query, which equals its
	// argument here.
	for(StringTokenizer sqltoken = new StringTokenizer(m_query,";"); sqltoken.hasMoreTokens();)
	{
		boolean result = false;
		m_query = sqltoken.nextToken();
		m_query = m_query.replace('\n',' ');
		m_query = m_query.replace('\r',' ');
		m_query = m_query.trim();
		if(m_query.length() == 0) {
			continue;
		}

		// The keyword test uses the driver's native form of the text, upper-cased. In "select 1;
		// delete from t", the first piece goes to ExecuteSelect and the second to ExecuteUpdate.
		// Text starting with "(" counts as a select.
		String query_instance = m_connect.m_connection.nativeSQL(m_query).toUpperCase();
		if(query_instance.startsWith("SELECT") || query_instance.startsWith("(")) {
			result = ExecuteSelect(m_query);
		}
		else 
		if(query_instance.startsWith("EXECUTE")) {
			result = ExecuteProcedure(m_query);
		}
		else {
			result = ExecuteUpdate(m_query);
		}

		// The user is asked only when a statement failed and more remain. Answering Yes skips all
		// remaining statements.
		if(!result && sqltoken.hasMoreTokens()) {
			if(JOptionPane.showConfirmDialog(m_expl,"Do you want to break a execution next query ?","Confirmation",
				JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {

				break;
			}
		}
	}
	return;
}

/**
 * Runs the query through the model and reports the row count and elapsed milliseconds. On
 * SQLException, the message goes to the status line, the grid is emptied and false is returned.
 */
private boolean ExecuteSelect(String query) throws SQLException
{
	boolean result = true;

	try {
		m_sorter.clearSortIndexes();

		long timeBegin = System.currentTimeMillis();
		m_model.setQuery(m_query);
		setStatusMessage(new StringBuffer("Completed. Processing rows: ").append((Integer.valueOf(m_model.getRowCount())).toString()).
			append(". ").append("Expended time: ").append((Long.valueOf(System.currentTimeMillis() - timeBegin)).toString()).append(" ms.").toString());
	}
	catch(SQLException e) {
		setStatusMessage(e.getMessage());
		m_model.setModel(null);
		result = false;
	}
	// Fired on both paths, so the columns match either the new result or the emptied model.
	m_model.fireTableStructureChanged();
	if(m_model.getRowCount() > 0) {
		m_table.setRowSelectionInterval(0,0);
	}
	return result;
}

private boolean ExecuteUpdate(String query) throws Exception
{
	boolean result = true;
	PreparedStatementEx preparedpromt = null;
	
	// The grid is emptied first so rows of an earlier select are not shown after a non-select
	// statement.
	if(m_model != null && m_table != null) {
		m_model.setModel(null);
		m_model.fireTableStructureChanged();
	}
	try {
		boolean execute = true;
		preparedpromt = (PreparedStatementEx)m_connect.prepareStatement(query);
		// Statements with parameters open a modal dialog to fill them in. Cancelling skips
		// execution but still returns true, so no stop prompt follows.
		if(preparedpromt.getParamCount() > 0) {
			ParametersDlg dlg = new ParametersDlg(m_expl,preparedpromt);
			dlg.show();
			execute = dlg.m_ok;
		}
		if(execute) {
			long timeBegin = System.currentTimeMillis();
			preparedpromt.executeUpdate();
			setStatusMessage(new StringBuffer("Completed. Expended time: ").append((Long.valueOf(System.currentTimeMillis() - timeBegin)).toString()).append(" ms.").toString());
		}
	}
	catch(Exception e) {
		setStatusMessage(e.getMessage());
		result = false;
	}
	finally {
		if(preparedpromt != null) {
			preparedpromt.close();
		}
	}
	return result;
}

/**
 * Runs an EXECUTE statement as a callable statement. Before running, the procedure name is parsed
 * from the text so its column metadata can label the parameters and the output.
 */
private boolean ExecuteProcedure(String query) throws Exception
{
	boolean result = true;
	
	if(m_model != null && m_table != null) {
		m_model.setModel(null);
		m_model.fireTableStructureChanged();
	}
	try {
		boolean execute = true;
		if(callStatEx != null) {
			callStatEx.close();
			callStatEx = null;
		}
		callStatEx = (CallableStatementEx)m_connect.prepareCall(query);
		// Example: "EXECUTE app.calc(1)" is cut at '(' to "EXECUTE app.calc", then after the last
		// space to "app.calc". It then splits at '.' into schema "app" and name "calc", which
		// becomes "CALC". A name in double quotes keeps its case without the quotes. Without a
		// dot, the schema is the connection's user name.
		String procedure_name = query;
		int ind_n = procedure_name.indexOf('(');
		if(ind_n >= 0)
			procedure_name = procedure_name.substring(0,ind_n);
		ind_n = procedure_name.lastIndexOf(' ');
		if(ind_n >= 0)
			procedure_name = procedure_name.substring(ind_n + 1);
		ind_n = procedure_name.lastIndexOf('.');
		String scheme_name = ((DBConnect)(Object)m_connect.m_connection).UserName;
		if(ind_n >= 0) {
			scheme_name = procedure_name.substring(0,ind_n);
			procedure_name = procedure_name.substring(ind_n + 1);
		}
		if(procedure_name.charAt(0) != '"')
			procedure_name = procedure_name.toUpperCase();
		else
			procedure_name = procedure_name.substring(1,procedure_name.length()-1);
		ResultSetEx procedureColumns;
		ResultSetEx procedureResult;
		// Fetches every column ("%") of the procedure, with an empty catalog and escaped schema
		// and name patterns.
		procedureColumns = (ResultSetEx)(m_connect.m_connection.getMetaData()).getProcedureColumns("",SqlUtils.getStringEscape(m_connect,scheme_name),SqlUtils.getStringEscape(m_connect,procedure_name),"%"); 
		if((((PreparedStatementEx)callStatEx).getParamCount()) > 0) {
			try {
				ParametersDlg dlg = new ParametersDlg(m_expl,callStatEx,procedureColumns,false,null);
				dlg.show();
				execute = dlg.m_ok;
			}
			catch(SQLException e) {
				execute = true;
			}
		}
		if(execute) {
			long timeBegin = System.currentTimeMillis();
			procedureResult = null;
			// execute() returns true when the first result is a result set; only then is that
			// result set passed on for display.
			if(((PreparedStatement)callStatEx).execute()) {
				procedureResult = (ResultSetEx)callStatEx.getResultSet();
			}
			setStatusMessage(new StringBuffer("Completed. Expended time: ").append((Long.valueOf(System.currentTimeMillis() - timeBegin)).toString()).append(" ms.").toString());
			try {
				if(procedureColumns != null) {
					// Rewinds the metadata so the output dialog reads the columns from the start.
					procedureColumns.beforeFirst();
				}
				// The second dialog, in output mode, shows parameter values and any result set. A
				// failure to build it does not change the result.
				ParametersDlg dlg = new ParametersDlg(m_expl,callStatEx,procedureColumns,true,procedureResult);
				dlg.show();
			}
			catch(SQLException e) {
			}
		}
	}
	catch(Exception e) {
		setStatusMessage(e.getMessage());
		result = false;
	}
	return result;
}

public void actionPerformed(ActionEvent event)
{
	String action = event.getActionCommand();

	// Exceptions from running statements end in handleException, which prints the stack trace and
	// shows an error dialog.
	try {
		if(action == "Execute") {
			OnExecuteSelect();
		}
		else
		if(action == "Clear") {
			// Clear empties the text, the grid and the status line, but leaves the undo history
			// and the desktop frames in place.
			m_queryTextArea.setText("");
			m_model.setModel(null);
			m_model.fireTableStructureChanged();
			setStatusMessage("");
		}
	}
	catch(Exception e) {
		handleException(e);
	}
}

private void handleException(Exception e)
{
	e.printStackTrace();
	JOptionPane.showMessageDialog(null,e.getMessage(),"Linter Administrator",JOptionPane.ERROR_MESSAGE);
}

void setStatusMessage(String message)
{
	m_status.setText(message);
	m_status.repaint();
}

/**
 * Replaces the editor text with a chosen file and renames the editor tab after it. The text is
 * removed before reading, so a failure while reading leaves the area empty. Bytes are decoded with
 * the platform charset, which is the same charset OnSave encodes with.
 */
public void OnOpen()
{
	JFileChooser fc = new JFileChooser(System.getProperty("user.dir"));
	SqlFilter filter = new SqlFilter();

	fc.setFileFilter(filter);
	if(fc.showOpenDialog(m_expl) == JFileChooser.APPROVE_OPTION) {
		try {
			File file = fc.getSelectedFile();
			FileInputStream fin = new FileInputStream(file);
			m_queryTextArea.getDocument().remove(0,m_queryTextArea.getDocument().getLength());
			// The buffer is sized from available(), and a single read fills it.
			byte buffer[] = new byte[fin.available()];
			if(fin.read(buffer) != 0) {
				m_queryTextArea.insert(new String(buffer),0);
			}
			fin.close();

			QueryViewer viewer = (QueryViewer)m_node.getViewer();
			viewer.setEditorTitle(m_index -1,file.getName());
		}
		catch(Exception e) {
		}
		return;
	}
}

/**
 * Writes the editor text to a chosen file and returns true only when the write succeeds. It
 * returns false when the dialog is cancelled or an IOException occurs.
 */
public boolean OnSave()
{
	boolean result = false;
	JFileChooser fc = new JFileChooser(System.getProperty("user.dir"));
	SqlFilter filter = new SqlFilter();

	fc.setFileFilter(filter);
	if(fc.showSaveDialog(m_expl) == JFileChooser.APPROVE_OPTION) {
		File file = fc.getSelectedFile();
		// A name typed without an extension gets the active filter's extension when that filter is
		// an Extension. For example, "report" becomes "report.<extension>".
		if(Utils.getExtension(file) == null) {
			FileFilter filt = fc.getFileFilter();
			if(filt instanceof Extension) {
				String filename = new StringBuffer(String.valueOf(file.getPath())).append(".").append(((Extension)filt).
					getExtension()).toString();
				file = new File(filename);
			}
		}
		try {
			OutputStream fout = new BufferedOutputStream(new FileOutputStream(file));
			fout.write(m_queryTextArea.getText().getBytes());
			fout.flush();
			fout.close();

			QueryViewer viewer = (QueryViewer)m_node.getViewer();
			viewer.setEditorTitle(m_index -1,file.getName());
			result = true;
		}
		catch(IOException e) {
		}
		return result;
	}
	return false;
}

/**
 * Returns 0 for an empty desktop. Otherwise the result is one past the position of the first frame
 * getAllFrames reports, not the length of the array.
 */
public int getFrameCount()
{
	JInternalFrame frames[] = desktop.getAllFrames();
	if(frames.length == 0) {
		return 0;
	}
	else {
		return ((TableInternalFrame)frames[0]).getPosition() + 1;
	}
}

/**
 * The listener lets closing and iconifying the frame rebuild the wizard text. A vetoed selection
 * is ignored. The text is rebuilt right away to include the new table.
 */
public void createFrame(String tableName,int nPos)
{
	JInternalFrame tableFrame = new TableInternalFrame(m_connect,tableName,nPos);
	tableFrame.addInternalFrameListener(this);
	tableFrame.setVisible(true);
	desktop.add(tableFrame);
	try {
		tableFrame.setSelected(true);
	}
	catch(PropertyVetoException e) {
	}
	setQueryWizardText();
}

public void setQueryWizardOperation(int operationId)
{
	m_query_wizard = operationId;
	setQueryWizardText();
}

void setQueryWizardText()
{
	setQueryWizardText(null);
}

/**
 * Builds the wizard query from the table frames, leaving out exceptionFrame, which is the frame
 * being closed. Frames are visited from last to first. In SELECT mode, all column lists and table
 * strings are joined with commas; frames giving c1/t1 and c2/t2 yield "SELECT c2,c1 FROM t2,t1".
 * Other modes break after the first pass and use only frames[0], or frames[1] when frames[0] is
 * excluded.
 */
void setQueryWizardText(JInternalFrame exceptionFrame)
{
	String columnListAll = new String();
	String tableListAll = new String();
	String valueListAll[] = null;
	JInternalFrame frames[] = desktop.getAllFrames();
	String query_text;

	for(int nI = (frames.length - 1); nI >= 0; nI--) {
		TableInternalFrame frame = (TableInternalFrame)frames[nI];
		if(frame.equals(exceptionFrame)) {
			continue;
		}
		if(!columnListAll.equals("")) {
			columnListAll = new StringBuffer(String.valueOf(columnListAll)).append(",").toString();
		}
		if(!tableListAll.equals("")) {
			tableListAll = new StringBuffer(String.valueOf(tableListAll)).append(",").toString();
		}
		// Element 0 is the column list, and element 1 is the value list used for INSERT ...
		// VALUES.
		valueListAll = frame.getColumnList(m_query_wizard == QueryEditor.SELECT_QUERY,
			m_query_wizard == QueryEditor.UPDATE_QUERY);
		columnListAll = new StringBuffer(String.valueOf(columnListAll)).append(valueListAll[0]).toString();
		tableListAll = new StringBuffer(String.valueOf(tableListAll)).append(frame.getTableString(
			m_query_wizard == QueryEditor.SELECT_QUERY)).toString();
		if(m_query_wizard != QueryEditor.SELECT_QUERY) {
			TableInternalFrame bottom = (TableInternalFrame)frames[0];
			if(bottom.equals(exceptionFrame) && frames.length > 1) {
				bottom = (TableInternalFrame)frames[1];
			}
			valueListAll = bottom.getColumnList(false,m_query_wizard == QueryEditor.UPDATE_QUERY);
			columnListAll = valueListAll[0];
			tableListAll = bottom.getTableString(false);
			break;
		}
	}
	// With no columns, the text is set to an empty string in every mode, DELETE included.
	query_text = columnListAll;

	if(!columnListAll.equals("")) {
		switch(m_query_wizard) {
			case QueryEditor.SELECT_QUERY:
				query_text = new StringBuffer("SELECT ").append(columnListAll).
					append(" FROM ").append(tableListAll).toString();
				break;

			case QueryEditor.UPDATE_QUERY:
				query_text = new StringBuffer("UPDATE ").append(tableListAll).
					append(" SET ").append(columnListAll).toString();
				break;

			case QueryEditor.INSERT_QUERY:
				query_text = new StringBuffer("INSERT INTO ").append(tableListAll).
					append("(").append(columnListAll).append(")").toString();
				if(valueListAll != null) {
					query_text = new StringBuffer(String.valueOf(query_text)).
						append(" VALUES(").append(valueListAll[1]).append(")").toString();
				}
				break;

			case QueryEditor.DELETE_QUERY:
				query_text = new StringBuffer("DELETE FROM ").append(tableListAll).toString();
				break;
		}
	}
	m_queryTextArea.setText(query_text);
	m_queryTextArea.setCaretPosition(0);
}

public void internalFrameClosing(InternalFrameEvent e)
{
}

/**
 * The closed frame is passed in so it is left out of the rebuilt query.
 */
public void internalFrameClosed(InternalFrameEvent e)
{
	setQueryWizardText((JInternalFrame)e.getSource());
}

public void internalFrameOpened(InternalFrameEvent e)
{
}

/**
 * Iconified frames still count, so the rebuild uses every frame.
 */
public void internalFrameIconified(InternalFrameEvent e)
{
	setQueryWizardText();
}

public void internalFrameDeiconified(InternalFrameEvent e)
{
}

public void internalFrameActivated(InternalFrameEvent e)
{
}

public void internalFrameDeactivated(InternalFrameEvent e)
{
}

/**
 * Exports only when the model holds a result set. The export is named from the editor index; index
 * 2 gives "query2".
 */
protected void OnText()
{
    ResultSetEx resultSet;

	if((resultSet = m_model.getResultSet()) != null) {
		new ExportDlg(m_expl,m_connect,m_query,(new StringBuffer("query")).append(m_index).toString(),
			false,new TextPorter(),resultSet).show();
	}
}

/**
 * Same as OnText, using the HTML writer.
 */
protected void OnHTML()
{
    ResultSetEx resultSet;

	if((resultSet = m_model.getResultSet()) != null) {
		new ExportDlg(m_expl,m_connect,m_query,(new StringBuffer("query")).append(m_index).toString(),
			false,new HTMLPorter(),resultSet).show();
	}
}

/**
 * Same as OnText, using the XML writer.
 */
protected void OnXML()
{
    ResultSetEx resultSet;

	if((resultSet = m_model.getResultSet()) != null) {
		new ExportDlg(m_expl,m_connect,m_query,(new StringBuffer("query")).append(m_index).toString(),
			false,new XMLPorter(),resultSet).show();
	}
}

/**
 * Converts the checked ClassNotFoundException into an error, so the lookup can sit inside the
 * constructor's conditional expressions.
 */
static Class classForName(String className)
{
    try {
        return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
    }
}

/**
 * Records each text edit in m_undo and lets the node refresh its undo and redo states.
 */
protected class QueryEditorUndoableEditListener implements UndoableEditListener {

	public void undoableEditHappened(UndoableEditEvent e)
	{
		m_undo.addEdit(e.getEdit());
		m_node.updateUndoRedoStates();
	}
}

/**
 * Cut and copy are enabled only while text is selected, that is, when dot and mark differ.
 */
protected class QueryEditorCaretListener implements CaretListener {

    public QueryEditorCaretListener()
    {
    }

    public void caretUpdate(CaretEvent e)
    {
        int dot = e.getDot();
        int mark = e.getMark();
        m_node.updateCutCopyStates(dot != mark);
    }

}

/**
 * Shared by all instances and filled by the first constructor that needs them.
 */
static Class arrayByteClass;
static Class inputStreamClass;
}
