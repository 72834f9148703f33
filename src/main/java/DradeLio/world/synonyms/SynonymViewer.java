/*
 * Panel that shows the synonym list in a table with a status bar and carries out the node's
 * actions. Create opens CreateSynomDlg and runs the SQL it returns, Delete confirms and drops the
 * selected synonym, Refresh reloads, and Properties opens a table or view property window for the
 * synonym's target. The model is built with the SynonymTable as its parent so its refresh can
 * notify that table. Create and Delete reload afterwards and move the selection to a nearby row.
 */
package DradeLio.world.synonyms;

import DradeLio.awt.WaitCursor;
import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.JTableStatusBar;
import DradeLio.table.TablePropWindow;
import DradeLio.util.ConfirmationDlg;
import DradeLio.view.ViewPropWindow;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;

public class SynonymViewer extends DefaultViewer implements ActionListener
{
    protected static final  boolean            m_debug = false;

    protected DradeLioConnection                     m_connect;
    protected SynonymTableModel    m_tableModel;
    protected SynonymTable         m_table;
    protected JScrollPane          m_tablePane;
    protected JTableStatusBar      m_status;
    protected SynonymNode            m_node;
    protected Explorer                        m_expl;

    public SynonymViewer (SynonymNode node,  DradeLioConnection connect) throws SQLException
    {
        m_connect = connect;
        m_node = node;
	// The Explorer comes from the node, so dialogs and windows share its parent.
	m_expl = m_node.m_expl;
        setLayout(new BorderLayout());
        m_table = new SynonymTable();
        m_status = new JTableStatusBar(m_table);

        m_tableModel = new SynonymTableModel (m_table, m_connect);
	m_tableModel.addMouseListenerToHeaderInTable(m_table);
	m_table.setModel(m_tableModel);
	addViewerMouseListener( m_table, SynonymNode.actProperties );

        m_tablePane = new JScrollPane(m_table);
        m_tablePane.setDoubleBuffered(false);
        add(m_tablePane, BorderLayout.CENTER);
        add( m_status, BorderLayout.SOUTH );
    }

/**
 * Add  mouse listener to the table
 */
    public void addMouseListener( MouseListener listener )
    {
        super.addMouseListener(listener);

    }

/**  
 * Action handler.
 */

    public void actionPerformed(ActionEvent evt)
    {
        // Commands are the SynonymNode action strings; any other command is ignored.
        String buttonLabel = evt.getActionCommand(); 
        if (buttonLabel.equals(SynonymNode.actDelete))
        { OnDelete();
            return;
        } 
	else
        if (buttonLabel.equals(SynonymNode.actRefresh))
        { OnRefresh();
            return ;
        } 
	else
	if (buttonLabel.equals(SynonymNode.actCreate))
	{  OnCreate();
	   return ;
	} 
	else
	if (buttonLabel.equals(SynonymNode.actProperties))
	{ OnProperties();
            return;
        }
    }
    
/**  
 * Called by Action handler - response on click "Delete" button 
 * Do confirm dialog. If Ok (yes) than delete synonym
 */

    protected void OnDelete()
    {
	int row = m_table.getSelectedRow();
	// Without a selected row nothing happens.
	if (row >= 0)
	{
	  String deletePromt = "Delete synonym " + m_tableModel.getSynonymName(row) + " ? ";
          ConfirmationDlg confirm = new ConfirmationDlg(m_expl, deletePromt );
	  confirm.show();

	  if (confirm.m_ok )
        	try {
            		m_tableModel.delete(row);
			// Example: deleting row 5 then selects row 4; deleting row 0 selects the new row 0
			// only if any rows remain.
			OnRefresh();
              /* Choose another (upper or zero row) row to prevent index overflow */
			if (row != 0)
				m_table.setRowSelectionInterval(row-1,row-1);
                        else if (m_table.getRowCount() > 0)
				m_table.setRowSelectionInterval(row,row);
        	}
        	catch (Exception ee) {
            		ee.printStackTrace();
            		// On failure the error is shown and the selection is left as it was.
            		JOptionPane.showMessageDialog(null, ee.getMessage(), "Linter Administrator", JOptionPane.ERROR_MESSAGE);
        	}
	}
	else
		return;
    }

/**
 * Called by action handler - response on click "Refresh" button
 */

    protected void OnRefresh()
    {      
      try {
       	// After reloading, a tableChanged event on the model lets its listeners rebuild; any
       	// failure goes to SqlUtils.handleException.
       	m_tableModel.refresh();
        m_tableModel.tableChanged(
                  new TableModelEvent(m_tableModel));
       
      }
      catch(Exception e) 
      {             
          SqlUtils.handleException(m_expl, e);
      }
    }

/**
 * Called by action handler - response on click "Create" button
 */

    protected void OnCreate()
    {
	String resultSQL = null;
	int    res = 0;
	int    row = 0;

      row = m_table.getSelectedRow();

	  // With no selection the last row is used, e.g. 10 rows gives 9, and an empty table gives -1.
	  if (row < 0) row = m_table.getRowCount()-1;

	  // Empty default owner and table, so the dialog's table combo starts disabled.
	  CreateSynomDlg dlg = new CreateSynomDlg(m_expl, "Create synonym", m_node.m_connect,"","");
  
	  dlg.show();
	  try {
              // On Cancel nothing is run.
              if (!dlg.m_ok) return;

       Statement stmt = m_tableModel.m_connect.createStatement();
       res = stmt.executeUpdate(dlg.m_resultSQL);
       stmt.close();

         OnRefresh();
         // Selects the row after the remembered one, e.g. 9 becomes 10 and -1 becomes 0.
         m_table.setRowSelectionInterval(row+1, row+1);

	}
        catch (Exception ee) {
          ee.printStackTrace();
          JOptionPane.showMessageDialog(null, ee.getMessage(), "Linter Administrator", JOptionPane.ERROR_MESSAGE);
        }
    }

    protected void OnProperties()
    {  
       int row = m_table.getSelectedRow();
	 if (row < 0) return;

       // The wait cursor is restored at the end of the method.
       WaitCursor rt = new WaitCursor(m_expl);

       // Columns 3 and 4 hold the synonym's table owner and table name.
       String tableOwner = (String) m_table.getValueAt(row,3);
       String tableName  = (String) m_table.getValueAt(row,4);


     // The target is checked as a table first, then as a view; if it is neither, no window opens.
     // An opened window is stored in the node's m_propWnd and added as its child window.
     if (SqlUtils.isExistTable(m_connect, tableOwner, tableName) ) {
          m_node.m_propWnd =
            new TablePropWindow(m_connect, tableOwner, tableName, m_tableModel, false);
          m_node.addChildWindow(
           m_node.m_propWnd
          );
     }
    else if ( SqlUtils.isExistView(m_connect, tableOwner, tableName) ) {
          m_node.m_propWnd =
            new ViewPropWindow(m_node.m_connect, tableOwner, tableName, false);
	  m_node.addChildWindow(
           m_node.m_propWnd
          );
    }
    rt.restore();
 }
 

}
