/*
 * Displays the rows of audit_events in a table whose model re-sorts in sortByColumn by rerunning
 * the query. EventLogTableModel runs the query and is given the table as its parent. After each
 * reload it notifies the table's model when that model is a TableMap, and TableSorterEx wraps it
 * and takes the header clicks. The Refresh command reruns the query through the model with its
 * stored sort.
 */
package DradeLio.world.eventlog;

import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.JTableStatusBar;
import DradeLio.util.ComforTable;
import DradeLio.util.TableSorterEx;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public class EventLogViewer extends DefaultViewer implements ActionListener
{
/*----- fields --------------------------------------------------------------*/  
   	protected static final boolean m_debug = false;
	protected Explorer m_expl		    ;	
 	protected DradeLioConnection m_connect;
 	ComforTable 	m_table		        ;
	TableSorterEx      m_sorter  	    ;
	EventLogTableModel   m_model		;
	private String m_query               = 
				   "select * from audit_events"      ;	
/*----- constructors --------------------------------------------------------*/  
	public EventLogViewer (Explorer expl, DradeLioConnection connect) 
    throws SQLException
    {
    	m_expl		 = expl	   ;
    	m_connect	 = connect ;
		setLayout(new BorderLayout());
		m_table     = new ComforTable();	
		// the following block determines 
		// which sorting functions used
		// ordinary refresh() or full sort 
		m_model = new EventLogTableModel(m_table,m_connect);
		m_sorter = new TableSorterEx(m_model,m_model);	
		
		m_table.setModel(m_sorter);
		add(new JTableStatusBar(m_table),BorderLayout.SOUTH);
		// Columns keep their widths and a horizontal scrollbar appears, instead of every
		// audit_events column being squeezed into the visible width.
		m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		m_sorter.addMouseListenerToHeaderInTable(m_table);
		addViewerMouseListener(m_table,null);		
		add(new JScrollPane(m_table));	
	}
/*--- the implementation of ActionListener ----------------------------------*/
    public void actionPerformed(ActionEvent e) 
    {
		String cmd = e.getActionCommand();
		// Refresh keeps the current sort column and direction; SQL errors are reported to the
		// user.
		if (cmd.equals(EventLogNode.actRefresh)) OnRefresh(); 
    }
/*----- public methods ------------------------------------------------------*/  
    public void OnRefresh() 
    {
		// A failed query leaves the previous rows in place, since the model closes its old
		// statement only after the new query succeeds.
		try 
		{    	
			// ordinary refresh
			m_model.refresh();
		} catch (SQLException e) 
		{
			SqlUtils.handleException(m_expl, e);
		}
    } 
/*---------------------------------------------------------------------------*/      
}
