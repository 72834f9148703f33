/*
 * Shows a connection's procedures in a sortable table and carries out the node's actions on the
 * selected row. The constructor wires together ProcsTable, a ProcsTableModel that runs the query,
 * and a TableSorterEx wrapper. actionPerformed routes each command string to a handler. Each
 * handler takes the selected row, asks the model for its owner and name, and then drops the
 * procedure, opens a ProcPropWindow, or prepares and runs a call.
 */
package DradeLio.world.proc;

import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.proc.ProcPropWindow;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.ParametersDlg;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.JTableStatusBar;
import DradeLio.util.ConfirmationDlg;
import DradeLio.util.TableSorterEx;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jdbc.LinJdbc.CallableStatementEx;
import jdbc.LinJdbc.DBConnect;
import jdbc.LinJdbc.ResultSetEx;

/**
 * Panel viewing the procedures list.
 *
 */
public class ProcViewer extends DefaultViewer implements ActionListener  {


	protected static final boolean m_debug = false;
	
	/** connection */
	protected DradeLioConnection m_connect;
	
	/** procedures table model */
	protected ProcsTableModel m_tableModel;
	
	/** procedures table */
	protected ProcsTable m_table;

	/** table scroller */
	protected JScrollPane  m_tablePane;
	
	/** status bar of this panel */
	protected JLabel m_status;
	
	/** node that holds it */
	protected ProcNode m_node;
	
	/** explorer */
	protected Explorer m_expl;

	/**
	 * Statement from the last Execute; it stays open after the result dialog and is closed only
	 * when the next Execute starts.
	 */
	private CallableStatementEx callStatEx;

	/**
	 * Constructs procedures table on windows.
	 */
       	public ProcViewer(ProcNode node, DradeLioConnection connect)
		throws SQLException
	{
		// init data fields
		m_connect = connect;
		m_node = node;
		m_expl = m_node.m_expl;

		setLayout(new BorderLayout());
		
		//create table
		m_table = new ProcsTable();
		
		//create status bar
		m_status = new JTableStatusBar(m_table);
		
		// make out table
		m_tableModel = new ProcsTableModel(m_table, m_connect);
		TableSorterEx sortedModel =
			  new TableSorterEx(m_tableModel,m_tableModel);
		sortedModel.addMouseListenerToHeaderInTable(m_table);
		m_table.setModel(sortedModel);
		
		addViewerMouseListener(m_table, ProcNode.actProperties);
		
                //get them on screen
                m_tablePane = new JScrollPane(m_table);
                m_tablePane.setDoubleBuffered(false);

                JPanel br = new JPanel(new BorderLayout());
                br.add(m_tablePane, BorderLayout.CENTER);
                br.add(m_status, BorderLayout.SOUTH);

                add(br, BorderLayout.CENTER);
	}
	

	public void	addMouseListener(MouseListener l){
		super.addMouseListener(l);
	}





	/**
	 * Action event handler.
	 */
	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();

		if(command.equals(ProcNode.actProperties))
			OnProperties();
		else if(command.equals(ProcNode.actDelete))
			OnDelete();
		else if(command.equals(ProcNode.actCreate))
			OnCreate();
		else if(command.equals(ProcNode.actRefresh))
			OnRefresh();
		else if(command.equals(ProcNode.actExecute))
			OnExecute();
	}

	
	/**
	 * Delete selected procedure
	 */
	protected void OnDelete()
	{
		int selectedRow = m_table.getSelectedRow();

		if(selectedRow < 0)
			return;
			
		String quotedFullTableName =
			m_tableModel.getQuotedFullProcName(selectedRow);
		
		// The model returns null when the owner or name cell is empty, so nothing is asked or
		// dropped.
		if(quotedFullTableName == null)
			return;

		String strConfirmation = "Delete procedure " + 
			     quotedFullTableName + " ? ";
			     
		ConfirmationDlg dlg = new ConfirmationDlg(m_expl, strConfirmation);
		dlg.show();
		if(dlg.m_ok)
		{
		    try{

			// The model drops the procedure and requeries, so the row count shrinks before the
			// selection is moved.
			m_tableModel.deleteProc(selectedRow);
			// Selection moves to the row above, e.g. deleting row 3 selects row 2; deleting row 0
			// keeps row 0 selected only if rows remain.
			if(selectedRow != 0){
				m_table.setRowSelectionInterval(
					selectedRow-1,
					selectedRow-1);
			}
			else if(m_table.getRowCount() > selectedRow){
				m_table.setRowSelectionInterval(
					selectedRow,
					selectedRow);
			}

		    } catch (Exception ex) {
			    SqlUtils.handleException(m_expl, ex);
		    }
		}
	}

	
	/**
	 * Show properties of selected proc
	 */        	
	protected void OnProperties()
	{
		int selectedRow = m_table.getSelectedRow();
		
		if(selectedRow >= 0){
			
			String OwnerName = m_tableModel.getOwnerName(selectedRow);
			String ProcName = m_tableModel.getTableName(selectedRow);
			// Opens the window in edit mode; the node keeps only the latest window in m_propWnd.
			m_node.m_propWnd = new ProcPropWindow(
				 m_node.m_connect, 	OwnerName, ProcName,
				 false /*create*/
			);
			m_node.addChildWindow(m_node.m_propWnd);
		}
	}

	/**
	 * Execute selected procedure
	 */        	
	protected void OnExecute()
	{
	    int selectedRow = m_table.getSelectedRow();

	    if(selectedRow < 0){
		    return;
	    }

	    try{
		String query = SqlUtils.getExecuteProcedureQuery(
			m_node.m_connect,
		 	m_tableModel.getOwnerName(selectedRow),
			m_tableModel.getTableName(selectedRow)
		);
		
		boolean runExec= true;

		// The statement from the previous run is closed before a new one is prepared, so at most
		// one stays open.
		if(callStatEx != null){
		    callStatEx.close();
		    callStatEx = null;
	    	}
		callStatEx  = (CallableStatementEx)
			m_node.m_connect.prepareCall(query);
		

		// Reads parameter metadata for this procedure with an empty catalog, the escaped owner and
		// name as patterns, and % for all columns; these rows feed both parameter dialogs.
		ResultSetEx rsPars = (ResultSetEx)
		m_connect.m_connection.getMetaData().getProcedureColumns(
		    "",
		    SqlUtils.getStringEscape(
			m_connect,
			m_tableModel.getOwnerName(selectedRow)
		    ),
		    SqlUtils.getStringEscape(
			m_connect,
			m_tableModel.getTableName(selectedRow)
		    ),
		    "%"
		);


	   // The input dialog appears only for a procedure with parameters; Cancel stops the run,
	   // while an SQLException from the dialog still lets it run.
	   if(callStatEx.getParamCount() > 0)
	   {
	     try{
        	ParametersDlg psDlg = new ParametersDlg(
				m_expl,
				callStatEx,
				rsPars,
				false, null
			);
        	psDlg.show();
		runExec = psDlg.m_ok;
	     }
	     catch( SQLException e)
		{
		     runExec= true;
		}
	  } // if(callStatEx.getParamCount() > 0)

	  if(runExec == true)
	  {
                ResultSetEx rsInOut = null;
		// execute reports true when the first result is a result set; only then is that set passed
		// to the output dialog.
		boolean isResultSet = ((PreparedStatement)callStatEx).execute();
		if(isResultSet)
		{
			rsInOut = (ResultSetEx)
			((Statement)callStatEx).getResultSet();

	        }
		// rewind parameter descriptions
		try{
			// The input dialog may already have read the metadata rows, so they are rewound before
			// the output dialog, which shows parameter values; its SQLExceptions are ignored.
			if(rsPars != null)
			 	rsPars.beforeFirst();
        	    	new ParametersDlg(
				m_expl, callStatEx, rsPars,
				true, // show Values property
				rsInOut
			).show();
		}catch( SQLException e) {}
	    }

            } catch (Exception ex) {
		    // Other failures, including those from preparing or executing, are printed and then
		    // reported.
		    ex.printStackTrace();
		    SqlUtils.handleException(m_expl, ex);
	    }
	    		
	}


	
	/**
	 * Create new proc
	 */
	protected void OnCreate()
	{
		String NewProcName = "NONAME";
		
		if (NewProcName == null) return;
		// A new procedure is opened in create mode under the fixed name NONAME, owned by the
		// connection's user name.
		m_node.m_propWnd = new ProcPropWindow(m_node.m_connect,
			((DBConnect)(Object)m_node.m_connect.m_connection).UserName,
			NewProcName, true /*create*/);
		m_node.addChildWindow(m_node.m_propWnd);
		
	}
	
	

	/**
	 * Refresh data.
	 */
	protected void OnRefresh(){

		try{
			// Requeries with the current sort column and direction.
			m_tableModel.refresh();
		} catch (Exception ex) {
			SqlUtils.handleException(m_expl, ex);
		}

	}



}
