/*
 * Shows and edits the SQL text of one stored procedure, either loaded from the system tables by
 * refresh or, for a procedure not yet created, seeded with a template. Document events set a
 * modified flag and enable the node's Update action. Update runs the editor text as one statement.
 * Execute saves first when needed, prepares a call, asks for parameter values and shows the
 * outputs. After the first successful save of a new procedure, "create" in the editor becomes
 * "alter". The window's owner and name are then re-read from the saved SQL, and the viewer copies
 * them.
 */
package DradeLio.proc;

import DradeLio.awt.WaitCursor;
import DradeLio.explorer.DefaultViewer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.ParametersDlg;
import DradeLio.sql.SqlUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.undo.UndoManager;

import jdbc.LinJdbc.CallableStatementEx;
import jdbc.LinJdbc.ResultSetEx;
import jdbc.LinJdbc.UnicodeConverter;
import jdbc.LinJdbc.UnicodeConverterImpl;

public class ProcDescViewer extends DefaultViewer
    implements ActionListener, DocumentListener
{
    protected static final boolean m_debug = false;

    protected static final int SQL_RETURN_VALUE     = 0;    
    protected static final int SQL_PARAM_INPUT      = 1;                     
    protected static final int SQL_PARAM_OUTPUT     = 2;   
    protected static final int SQL_PARAM_INPUT_OUTPUT  = 3;                
    protected static final int SQL_RESALT_COL       = 4;             


    protected ProcPropWindow m_expl;
    protected DradeLioConnection m_connect;
    protected String m_ownerName;
    protected String m_procName;

    /**
     * Set by any document change; cleared after a successful save or a "No" answer in QueryClose,
     * and mirrored in the enabled state of Update.
     */
    protected boolean m_isModified = false;

    protected String m_procText;
    /**
     * Turns the stored procedure body bytes into editor text.
     */
    UnicodeConverter m_convertor = new UnicodeConverterImpl("Cp866");
    protected String m_prevProcDesc;
    protected String m_procDesc;

    protected JButton m_button;
    protected JTextArea m_edit;
    protected JScrollPane m_scrollPane;

    /**
     * Base query for the body; refresh appends the owner and name filters and reads only the first
     * column of the first row.
     */
    private String m_query = " select" +
		" $$$BODY" + 
		" from SYSTEM.$$$USR, SYSTEM.$$$PROC  " +
		"where   $$$s32 = 0 and $$$OWNER <> 0 and $$$OWNER = $$$s31 ";

    private String m_queryProcedure = "select MODIF as COLUMN_TYPE" +
    	" from SYSTEM.$$$USR, SYSTEM.$$$PROC, SYSTEM.$$$PRCD " +
		"where $$$s32 = 0 and $$$OWNER <> 0 and $$$OWNER = $$$s31 and $$$ID = PROCID ";

    protected UndoManager m_undo = new UndoManager();
    /**
     * Kept between Execute calls; the previous call is closed before a new one is prepared.
     */
    private CallableStatementEx callStatEx;

    public ProcDescViewer(ProcPropWindow expl, ProcDescNode node, DradeLioConnection con, String ownerName, String procName) throws SQLException
    {
	m_expl = expl;
        m_connect = con;
	m_ownerName = ownerName;
	m_procName = procName;

        m_queryProcedure = m_queryProcedure + "and $$$s34='"+ ownerName + "'" +
         " and $$$NAME=" + "'" + procName + "'";

        setLayout(new BorderLayout());

	m_edit = new JTextArea();

	m_scrollPane = new JScrollPane(m_edit); 

	// A procedure still being created has nothing to load, so it starts from a template instead.
	if  (!m_expl.getCreatedProc())
		refresh();
	else
		m_edit.setText("create procedure NONAME()\nfor debug\n" + "code\n\nend;");


	add(m_scrollPane);

        // The listeners are attached after the initial setText, so loading the text neither marks
        // the viewer modified nor enters the undo history.
        m_edit.getDocument().addDocumentListener(this);
        m_edit.getDocument().addUndoableEditListener(node.new ViewerUndoableEditListener());

	addViewerMouseListener(m_edit, null);
	m_edit.addCaretListener(node.new ViewerCaretListener());
    }

    public void refresh() throws SQLException
    {
	new WaitCursor(m_expl);
	InputStream is = null;


	try
        {

            // Single quotes are doubled so the names stay inside the string literals.
            String query = m_query +
			    " and $$$S34=" + "'" + m_ownerName.replace("'", "''") + "'" +
			    " and $$$NAME=" + "'" + m_procName.replace("'", "''") + "'";

	    ResultSetEx rs = (ResultSetEx) m_connect.createStatement().executeQuery(query);

	    // When no procedure matches, the editor keeps whatever text it had.
	    if (rs.getRowCount() == 0)
	                return;

	    rs.next();
	    is = rs.getBinaryStream(1);
            // The whole body is read, whatever available() reports.
            byte [] buf = is.readAllBytes();
            is.close();

            // For example, a stored "create procedure P() ..." is shown as "alter procedure P()
            // ...". Only all-lowercase "create" or all-uppercase "CREATE" at the very start is
            // rewritten, so a mixed case such as "Create" stays as it is.
            String strRet = m_convertor.getString(buf);
            String create = "create";
            if (strRet.startsWith(create) || strRet.startsWith(create.toUpperCase())) // must be replaced with "alter"
                strRet = "alter" + strRet.substring(create.length());
            
            m_edit.setText(strRet);


 	} catch (IOException ioe) {
	    SqlUtils.handleException(m_expl, ioe);
	}
    }

    public void addMouseListener(MouseListener ml)
    {
        super.addMouseListener(ml);
    }

    // implement the ActionListener interface.
    public void actionPerformed(ActionEvent evt)
    {
	String cmd = evt.getActionCommand();

	// The command strings are the node's action names, so both keystrokes and menu items arrive
	// here.
	if (cmd.equals(ProcDescNode.actUpdate)) 
	    OnUpdate();
	else if (cmd.equals(ProcDescNode.actExecute)) 
	    OnExecute();
    }

    // Event handling

    public void OnUpdate()
    {
        // Nothing is sent to the server when the text is unchanged.
        if (m_isModified)
	    saveChanges();
    }

    public void OnExecute()
    {
	boolean ok = true;

    	// Unsaved text is saved first, and nothing is executed if that save fails.
    	if (!m_isModified || saveChanges()) {
    	    try {

        		if (callStatEx != null) {
        		    callStatEx.close();
        		    callStatEx = null;
        		}
        		
        	String query = SqlUtils.getExecuteProcedureQuery (m_connect, m_ownerName, m_procName);

        	callStatEx = (CallableStatementEx)m_connect.prepareCall(query);

                // Fetches the descriptions of all parameter columns (the "%" pattern), with the
                // owner and name escaped for the metadata call.
                ResultSetEx rs = (ResultSetEx) m_connect.m_connection.getMetaData().getProcedureColumns(
                "",
                SqlUtils.getStringEscape(m_connect, m_ownerName),
                SqlUtils.getStringEscape(m_connect, m_procName),
		"%");

        	// The input dialog appears only for a call with parameters; if it throws an
        	// SQLException, ok becomes true and the call still runs.
        	if (callStatEx.getParamCount() > 0) {
        	  try {
        	    ParametersDlg dlg = new ParametersDlg(m_expl, callStatEx, rs, false, null);
        	    dlg.show();
        	    ok = dlg.m_ok;
        	  }
        	  catch (SQLException e) {
        	    ok = true;
        	  }
        	}

        	if (ok) {
                    // Call it
                    ResultSetEx resultRs = null;
                    // execute() returns true only when the first result is a result set; otherwise
                    // resultRs stays null and the dialog shows just the parameters.
                    if (callStatEx.execute())
                	resultRs = (ResultSetEx) callStatEx.getResultSet();

        	    try {
                        // Rewinds the column metadata so the result dialog reads it again from its
                        // first row.
                        if (rs != null)
                            rs.beforeFirst();
			new ParametersDlg(m_expl, callStatEx, rs, true, resultRs).show();
        	    }
        	    catch (SQLException e) {
        	    }
        	}
    	    }
    	    catch (Exception e) {
    		// Any failure while preparing, running or showing the call is reported to the window.
    		SqlUtils.handleException(m_expl, e);
    	    }
        }
    }

    public boolean QueryClose() {

	if (!m_isModified)
	    return true;

	// Closing the dialog returns none of these options, and it is then treated like "Cancel".
	switch (JOptionPane.showConfirmDialog(this, "Save changes ?", "Linter Administrator - Proc SQL", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE)) {
	case JOptionPane.YES_OPTION:
	    if (!saveChanges())
		return false;
	    break;
	case JOptionPane.NO_OPTION:
	    break;
	case JOptionPane.CANCEL_OPTION:
	default:
	    return false;
	}

	// Reached after a successful "Yes" or after "No"; clearing the flag disables Update, so a
	// later close does not ask again.
	m_isModified = false;
	getNode().setActionEnabled(ProcDescNode.actUpdate, m_isModified);

	return true;
    }

    private boolean saveChanges() {

        String resultingText = m_edit.getText().trim();

	if (resultingText.length() == 0) {
	    JOptionPane.showMessageDialog(m_expl, "Query is empty.", "Linter Administrator", JOptionPane.INFORMATION_MESSAGE);
	    return false;
	}
	
	try {
	    Statement stmt = m_connect.createStatement();
	    try {
		String sql = resultingText;

		// A single trailing ';' is dropped before execution: "alter procedure P ... end;" is sent
		// as "alter procedure P ... end", and a text that is only ";" becomes an empty statement.
		int indLast = sql.length() - 1;
		if (indLast == sql.lastIndexOf(';'))
		    sql = indLast > 0 ? sql.substring(0, indLast) : "";

		stmt.execute(sql);
		// For a new procedure, the first "create" in the untrimmed editor text (lowercase, or else
		// uppercase) is replaced by "alter" in the same case, so the next save redefines the
		// procedure instead of creating it again.
		if (m_expl.getCreatedProc())
		{
			String str = m_edit.getText();
	        String create = "create";
	        String replace = "alter";
	        int ind = str.indexOf(create);
	        if (ind < 0)
	        {
	        	ind = str.indexOf(create.toUpperCase());
	        	replace = replace.toUpperCase();
	        }
	        try { 
				m_edit.getDocument().remove(ind,  create.length()); 
				m_edit.getDocument().insertString(ind, replace, null); 
				}
			// Should not happen, but it might
			// Change "create" to "alter"
	        catch (BadLocationException ble) {}
		}
		// The window parses the owner and name out of the executed SQL; copying them back lets a
		// later Execute or refresh address a possibly renamed procedure.
		m_expl.setCreatedProc(false);	
		m_expl.setTitle(false);
		m_expl.setTitle(sql);
		m_ownerName = m_expl.m_ownerName;
		m_procName = m_expl.m_procName;
	    }
	    catch (SQLException e) {
		SqlUtils.handleException(m_expl, e);
		return false;
	    }
	    finally {
		stmt.close();
	    }
	}
	catch (SQLException e) {
	    // A failure to create or close the statement is only printed, and the save counts as
	    // failed.
	    System.out.println(e);
	    return false;
	}


        // This comes after the editor edits above, which fire the document listener, so a
        // successful save always ends unmodified with Update disabled.
        m_isModified = false;
	getNode().setActionEnabled(ProcDescNode.actUpdate, m_isModified);

        return true;
    }

    /**
     * These three handlers act only on the first change after a save or load, enabling Update
     * once; later changes do nothing.
     */
    public void changedUpdate(DocumentEvent evt)
    {
	if (!m_isModified)
	{
	    m_isModified = true;
	    getNode().setActionEnabled(ProcDescNode.actUpdate, true);
	}
    }

    public void insertUpdate(DocumentEvent evt)
    {
	if (!m_isModified)
	{
	    m_isModified = true;
	    getNode().setActionEnabled(ProcDescNode.actUpdate, true);
	}
    }

    public void removeUpdate(DocumentEvent evt)
    {
	if (!m_isModified)
	{
	    m_isModified = true;
	    getNode().setActionEnabled(ProcDescNode.actUpdate, true);
	}
    }

    protected UndoManager getUndoManager() {
	return m_undo;
    }
}
