/*
 * Shows the synonyms of one table in a sortable, single-selection grid with Owner, Name and Public
 * columns, and creates or drops synonyms on the database. The rows come from the TableDesc held by
 * the TablePropWindow. onRefresh reloads that description, clears the model and refills it, and
 * the constructor runs it once after the grid is wired. actionPerformed routes the "Create New",
 * "Delete" and "Refresh" commands. Creation and deletion send SQL through the shared connection,
 * then refill the grid or remove the dropped row, and a status label tracks the selected row
 * against the row count.
 */
package DradeLio.table;

import DradeLio.awt.WaitCursor;
import DradeLio.explorer.DefaultViewer;
import DradeLio.reader.table.TableDesc;
import DradeLio.sql.DradeLioConnection;
import DradeLio.util.ComforTable;
import DradeLio.util.ConfirmationDlg;
import DradeLio.util.DefaultTableModelEx;
import DradeLio.util.TableSorterEx;
import DradeLio.world.synonyms.CreateSynomDlg;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SynonymViewer 
   extends DefaultViewer
   implements ActionListener, ListSelectionListener   
{
  protected DradeLioConnection m_connect;
  
  private TablePropWindow    m_expl;
  protected TableDesc        m_reader;   
    
  //Models
  protected DefaultTableModelEx m_model;
  protected TableSorterEx       m_sorter;

  //Component
  protected JScrollPane     m_tablePane;
  protected JTable          m_table;

  protected JLabel          m_status;
  
  private String            m_ownerName;
  private String            m_tableName;
  
  //----------------------------------------------------------------------------------
  public SynonymViewer(TablePropWindow expl, DradeLioConnection connect, String ownerName, String tableName, ActionListener parent) throws SQLException
  {
    super();
    m_connect = connect;
    // new String throws NullPointerException on a null argument, so the owner and table names
    // passed in must both be non-null.
    m_ownerName = new String(ownerName);
    m_tableName = new String(tableName);
    
    m_expl   = expl;
    // This is only the first value; every onRefresh replaces m_reader with the window's reloaded
    // description.
    m_reader = m_expl.getTableProp();
    
    //Lay-out
    setLayout(new BorderLayout());

    //Status label
    m_status = new JLabel(" ");
    m_status.setBorder(new EtchedBorder());
    add("South", m_status);
    
    //Model    
    m_model = new DefaultTableModelEx();
    m_model.addColumn("Owner");
    m_model.addColumn("Name");
    m_model.addColumn("Public"); 
    // The grid displays m_sorter, not m_model, so once the user sorts, view row indexes differ
    // from model indexes; onDelete converts between them.
    m_sorter=new TableSorterEx(m_model);
    
    //Component
    m_table = new ComforTable();
    m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Each selection change calls valueChanged, which rewrites the status label.
    m_table.getSelectionModel().addListSelectionListener(this);
    m_table.setModel(m_sorter);

    addViewerMouseListener(m_table, null);
    m_sorter.addMouseListenerToHeaderInTable(m_table);

    m_tablePane = new JScrollPane(m_table);
    add("Center", m_tablePane);
    
    Dimension d=m_tablePane.getSize();
    m_table.setPreferredScrollableViewportSize(d);
    // The first load runs after the sorter and listeners are attached, so the initial rows already
    // pass through the sorter.
    onRefresh();
  };


  //----------------------------------------------------------------------------------
  public void onRefresh()
  {
    try 
    {
      // The window reloads the table description before it is read. Any exception from here down
      // is caught at the end and shown in an error dialog instead of propagating.
      m_expl.refreshTableProp();

      WaitCursor cursor=new WaitCursor(m_expl);
      try 
      {//remove all rows
       // Rows are cleared before the null check, so a missing description leaves an empty grid
       // rather than stale synonyms.
       while(m_model.getRowCount() > 0)
           m_model.removeRow(0);
       m_reader = m_expl.getTableProp();
       if(m_reader==null)
           return;
       Vector row;
       for (int i = 0; i < m_reader.SynonymCount; i++) 
       {
	    row = new Vector();
	    row.addElement(m_reader.synonym[i].SynonymOwner);
	    row.addElement(m_reader.synonym[i].SynonymName);
	    // The flag is stored as a Boolean because onDelete casts column 2 back to Boolean to
	    // choose between PUBLIC and owner-qualified syntax.
	    row.addElement(new Boolean(m_reader.synonym[i].IsPublicSynonym));
	    m_model.addRow(row); 
       }
      }
      finally      
      {
        // The finally block also runs on the early return for a null description, so the wait
        // cursor is always restored.
        cursor.restore();
      }
    } 
    catch (Exception e) 
    {
      e.printStackTrace();
      JOptionPane.showMessageDialog(m_expl,
            e.getMessage(),
            "Linter Administrator",
            JOptionPane.ERROR_MESSAGE);
    }
  }

  //----------------------------------------------------------------------------------
  public void onCreate() 
  { 
     CreateSynomDlg dlg = new CreateSynomDlg(m_expl, "Create synonym", m_connect, m_tableName, m_ownerName);
     dlg.show();
     if(dlg.m_ok)
     {
       // The refresh after this block runs whether or not the statement failed, so a confirmed
       // dialog always ends with the grid reloaded from the database.
       try 
       {
    	 //Creating
	     Statement stmt = m_connect.createStatement();
	     try
	     {
	       // The SQL text built by the dialog is executed as it stands; the statement is closed in
	       // finally even when execution throws.
	       stmt.executeUpdate(dlg.m_resultSQL);
	     }
	     finally
	     {
	       stmt.close();
	     }
       }	
       catch(Exception e) 
       {
          JOptionPane.showMessageDialog(m_expl, e.getMessage(), "Linter Administrator", JOptionPane.ERROR_MESSAGE);
       }
       //Refreshing
       onRefresh();
     }  
   }
   
   
   //-------------------------------------------------------------------------------------------
   protected void onDelete() 
   {
     int row = m_table.getSelectedRow();
     if(row<0) 
       return;
     // getSelectedRow gives a view index. Mapping it through the sorter yields the model row,
     // whose columns 0, 1 and 2 hold owner, name and the public flag.
     int realRow = m_sorter.convertRowIndexToModel(row);
     String tableName = (String)m_model.getValueAt(realRow, 1);
     String tableType = ((Boolean)m_model.getValueAt(realRow, 2)).booleanValue() ? "PUBLIC" : "";
     String ownerName = (String)m_model.getValueAt(realRow, 0);

     StringBuffer buffer = new StringBuffer();
     buffer.append("Delete synonym \"").append(tableName).append("\" ? ");
     ConfirmationDlg dlg = new ConfirmationDlg(m_expl, buffer.toString());
     dlg.show();
     if(dlg.m_ok)
     {  //Drop synonym
        StringBuffer buffSQL = new StringBuffer();
        // Public synonym S1 gives DROP PUBLIC SYNONYM "S1". A private one owned by SYS gives DROP
        // SYNONYM "SYS"."S1", with two spaces because the empty type is still appended. The owner
        // is only added for non-public rows with a non-null owner.
        buffSQL.append("DROP ").append(tableType).append(" SYNONYM ");
        if(tableType.length() == 0 && ownerName != null)
          buffSQL.append("\"").append(ownerName).append("\".");
        buffSQL.append("\"").append(tableName).append("\"");
        try 
        {
          String statement = buffSQL.toString();
	      Statement stmt = m_connect.createStatement();
	      try
	      {
	        stmt.executeUpdate(statement);
	        // The model row is removed only after executeUpdate returns, so a failed drop leaves
	        // the row in place and shows the error instead.
	        m_model.removeRow(realRow);
	      }
	      finally
	      {
	        stmt.close();
	      }
	    } 
        catch (Exception e) 
        {
 	      JOptionPane.showMessageDialog(null, e.getMessage(), "Linter Administrator", JOptionPane.ERROR_MESSAGE);
        }
      }
   }	


  //----------------------------------------------------------------------------------
  public void actionPerformed(ActionEvent e)
  {
    String cmd = e.getActionCommand();
    if(cmd.equals("Create New")) 
       onCreate(); 
    else if(cmd.equals("Delete")) 
       onDelete(); 
    else if(cmd.equals("Refresh")) 
       onRefresh();     
  };


  //----------------------------------------------------------------------------------
  public void addMouseListener(MouseListener listener)
  {
    super.addMouseListener(listener);
    // The listener is added to the grid as well, so clicks on its rows reach the same listener as
    // clicks on the panel itself.
    m_table.addMouseListener(listener);
  }

  //----------------------------------------------------------------------------------
  public void valueChanged(ListSelectionEvent e)
  {
    // getSelectedRow returns -1 when nothing is selected, so the label reads "0 from N". Selecting
    // the third of five rows gives " 3 from 5". The count comes from the sorter, which shows the
    // same rows as the model.
    int curRow = m_table.getSelectedRow()+1;
    int count  = m_table.getModel().getRowCount();
    String strRec = "" + curRow + " from " + count;
      
    m_status.setText(" " + strRec);
  };
}
