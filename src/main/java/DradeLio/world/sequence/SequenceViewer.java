/*
 * Viewer panel showing the sequence table in a scroll pane with a status bar beneath it, and
 * handling the Create, Delete and Refresh action commands declared by SequenceNode. Delete and
 * Create first go through a confirmation or creation dialog, then reload the model and move the
 * selection. The model is built in the constructor, so a failing query stops the viewer from being
 * constructed.
 */
package DradeLio.world.sequence;

import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.JTableStatusBar;
import DradeLio.util.ComforTable;
import DradeLio.util.ConfirmationDlg;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.sql.SQLException;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;

public class SequenceViewer extends DefaultViewer implements ActionListener
{
	protected static final boolean m_debug = false;
	
	protected DradeLioConnection m_connect;

	protected SequenceTableModel m_tableModel;
	protected ComforTable m_table;
	protected JScrollPane m_tablePane;
	protected JTableStatusBar m_status;
	protected SequenceNode m_node;
	protected Explorer m_expl;
	
	public SequenceViewer(SequenceNode node, DradeLioConnection connect) 
		throws SQLException
	{	
		m_connect = connect;
		m_node = node;
		m_expl = m_node.m_expl;
		
		setLayout(new BorderLayout());
		
		m_table = new ComforTable();
		m_status = new JTableStatusBar(m_table);
		try
		{
			m_tableModel = new SequenceTableModel(m_table, m_connect);
			m_tableModel.addMouseListenerToHeaderInTable(m_table);			
			m_table.setModel(m_tableModel);
		}	
		catch(SQLException ex)
		{
			// For any error code other than 1022 a message box is shown first; in every case the
			// exception is rethrown, so the caller gets no viewer.
			if (ex.getErrorCode() != 1022)
			{
				JOptionPane.showMessageDialog(m_expl, 
		  		"Feature is not installed for that database, please, \n" +
		  		"run seq.sql to turn sequence features on.", 
		  		"Linter Administrator", 
		  		JOptionPane.ERROR_MESSAGE); 	
			}			
			throw ex;			 	
		}				
		
		m_tablePane = new JScrollPane(m_table);
		m_tablePane.setDoubleBuffered(false);
		add(m_tablePane,BorderLayout.CENTER);
		add(m_status,BorderLayout.SOUTH);	
	}
  	
	public void addMouseListener(MouseListener la) 
	{
		super.addMouseListener(la);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		String s = e.getActionCommand();
		if(s.equals(SequenceNode.actDelete))
			OnDelete();
		else if( s.equals( SequenceNode.actRefresh) )
			OnRefresh();
		else if( s.equals( SequenceNode.actCreate) )
			OnCreate();	
	}

	protected void OnDelete()
	{
		int selRow = m_table.getSelectedRow();
		// Nothing happens when no row is selected, since getSelectedRow returns -1 in that case.
		if(selRow >= 0)
		{
			String msg = new StringBuffer("Delete Sequence ").
												 append(m_tableModel.getSequenceName(selRow)).
												 append(" ? ").toString();
			ConfirmationDlg dlg = new ConfirmationDlg(m_expl, msg);			
			dlg.show();
			
			if(dlg.m_ok)
			{
				try
				{
					m_tableModel.delete(selRow);					
					OnRefresh();				
					// After the drop the row above is selected, so deleting row 3 selects row 2;
					// deleting row 0 selects the new row 0 if any rows remain.
					if(selRow != 0)
						m_table.setRowSelectionInterval(selRow-1, selRow-1);
					else if(m_table.getRowCount() > 0)
						m_table.setRowSelectionInterval(selRow, selRow);
				}								
				catch(Exception ex)
				{
					// Any failure from the drop or the reload is printed and shown in a message
					// box with no parent window.
					ex.printStackTrace();
					JOptionPane.showMessageDialog(null, ex.getMessage(),									
						"Linter Administrator", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}	
	
	protected void OnRefresh()
	{
		try
		{
		 	m_tableModel.refresh();
			// After reloading, a change event is fired on the model so the table redraws its rows.
			m_tableModel.tableChanged(new TableModelEvent(m_tableModel));
			return;
		}
		catch(Exception ex)
		{
			SqlUtils.handleException(m_expl, ex);
			return;
		}		
	}
	protected void OnCreate()
	{
		// With no selection the last row is used, so with 4 rows selRow becomes 3, and after a
		// successful create row 4 is selected, one past the remembered row.
		int selRow = m_table.getSelectedRow();
		if( selRow < 0 ) 
			selRow = m_table.getRowCount() -1;
			
		// The empty strings fill the default table and sequence name arguments, which the dialog
		// stores.
		CreateSeqDlg  dlg = new CreateSeqDlg(m_expl, "Create Sequence", 
		                           m_node.m_connect,
		                           "",
		                           "");                                              
		                                        
		dlg.show();
		// The list is reloaded only when the dialog reports that a sequence was created.
		if( dlg.m_ok)
		{
			OnRefresh();
			m_table.setRowSelectionInterval(selRow+1, selRow+1);
		}
	}
	
}
