/*
 * Shows the character set table in the explorer and handles the Refresh and Create actions. The
 * constructor registers a label renderer and a binary editor for byte[] cells, then builds a
 * CharsetTableModel on the table. If that query fails, it shows an error dialog and rethrows the
 * exception. OnRefresh reloads the model and fires a full change event. OnCreate opens
 * CreateCharsetDlg; on success it refreshes, notifies the explorer's property observers, and
 * selects the row after the one that was selected before.
 */
package DradeLio.world.charset;

import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.JTableStatusBar;
import DradeLio.swing.editors.BinaryObjectEditor;
import DradeLio.swing.editors.LabelRenderer;
import DradeLio.util.ComforTable;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.sql.SQLException;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;

public
class CharsetViewer extends DefaultViewer
                    implements ActionListener
{
    protected static final boolean m_debug = false;

    protected DradeLioConnection       	m_connect;
    protected CharsetTableModel   		m_tableModel;

    protected ComforTable          		m_table;
    protected JScrollPane          		m_tablePane;
    protected JTableStatusBar           m_status;
    protected CharsetNode    			m_node;
    protected Explorer                  m_expl; // parent for dialogs

    //------------------------------------------------------------------

    public
    CharsetViewer(CharsetNode node, DradeLioConnection connect)
            throws SQLException
    {
      super();

      m_connect = connect;
      m_node    = node;
      // The explorer is read from the node, so the node must have set m_expl before it creates
      // this viewer.
      m_expl    = m_node.m_expl;

      setLayout(new BorderLayout());

      m_table = new ComforTable();

      // The renderer and the editor are both keyed by the byte[] class, which is resolved once and
      // cached in the static byteArrayClass, so every binary cell shows the BYTES label and opens
      // the binary editor.
      m_table.setDefaultRenderer(byteArrayClass != null ? byteArrayClass
              : (byteArrayClass = classForName("[B")), new LabelRenderer("BYTES"));
      m_table.setDefaultEditor(  byteArrayClass != null ? byteArrayClass
              : (byteArrayClass = classForName("[B")), new BinaryObjectEditor(m_expl, "BYTES", false));
      
      
      m_status = new JTableStatusBar( m_table );

      try {
        // The table is passed as the model's parent so that later refreshes can notify the table's
        // model; the model runs its query here, so a database without this table fails at this
        // point.
        m_tableModel = new CharsetTableModel(m_table, m_connect);

        // Header clicks sort through the model itself, since CharsetTableModel is a TableSorterEx.
        m_tableModel.addMouseListenerToHeaderInTable( m_table );
        m_table.setModel( m_tableModel );

      } catch(SQLException e) {

        JOptionPane.showMessageDialog( m_expl,
                "Feature is not implemented for this database.",
                "Linter Administrator",
                JOptionPane.ERROR_MESSAGE);

        // The exception is rethrown after the dialog, so the caller gets no viewer without a
        // model.
        throw e;
      }

      
      m_tablePane = new JScrollPane(m_table);
      m_tablePane.setDoubleBuffered(false);

      add(m_tablePane, BorderLayout.CENTER);
      add(m_status,    BorderLayout.SOUTH);
    }
    
    //------------------------------------------------------------------

    public void addMouseListener(MouseListener l)
    {
        super.addMouseListener(l);

        return;
    }

    //------------------------------------------------------------------

    /* Event listeners. */

    public void
    actionPerformed(ActionEvent e)
    {
        String command = e.getActionCommand();

        if (command.equals(CharsetNode.actRefresh) )
        {
            OnRefresh();
        }
        else if (command.equals(CharsetNode.actCreate) )
        {
            OnCreate();
        }
    }

    //------------------------------------------------------------------

    protected void
    OnRefresh()
    {
        try {
            m_tableModel.refresh();
            // After the inner model is replaced, a full-table event is fired on the sorter; any
            // exception, not only SQLException, is passed to SqlUtils.handleException.
            m_tableModel.tableChanged( new TableModelEvent(m_tableModel) );
        } catch (Exception e) {
            SqlUtils.handleException(m_expl, e);
        }
    }

    //------------------------------------------------------------------

    protected void
    OnCreate()
    {
        // The selected row, or the last row when nothing is selected, is remembered so the row
        // after it can be selected afterwards; with 5 rows and no selection row is 4 and row 5 is
        // selected, and an empty table gives -1 and then row 0.
        int row = m_table.getSelectedRow();
        
        if ( row < 0 )
        {
        	row = m_table.getRowCount() -1;
        }
        
	    CreateCharsetDlg d = 
	                        new CreateCharsetDlg (m_expl, "Create Charset", m_node.m_connect);

                                        
        d.show();
	       
        // m_ok is read after show returns; it becomes true only when the dialog's CREATE statement
        // ran without an SQLException.
        if (d.m_ok) {
            OnRefresh();
        
            // The viewer marks the property observable as changed before notifying, and passes
            // itself as the argument.
            m_expl.getPropertyObservable().setChanged();
            m_expl.getPropertyObservable().notifyObservers( this );
            
            // Selecting row + 1 relies on the refreshed table having at least that many rows.
            m_table.setRowSelectionInterval(row+1, row+1);
        } 
    }

    //------------------------------------------------------------------

    static Class byteArrayClass;

    static
    Class classForName(String name)
    {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
    //------------------------------------------------------------------
} // End class CharsetViewer
