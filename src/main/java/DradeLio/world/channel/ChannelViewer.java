/*
 * Shows the rows of SYSTEM.$$$CHAN that have a nonzero client_pid in a table that can be sorted by
 * its headers. The constructor lays out the table, its scroll pane and a status bar, then calls
 * refresh. Each refresh closes the previous result set and statement, runs the query again, and
 * puts a new LinterTableModel behind the shared TableSorterEx. The Refresh command that
 * ChannelNode registers arrives in actionPerformed. OnRefresh then discards any SQLException
 * without reporting it.
 */
package DradeLio.world.channel;

import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.LinterTableModel;
import DradeLio.swing.JTableStatusBar;
import DradeLio.util.ComforTable;
import DradeLio.util.TableSorterEx;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import jdbc.LinJdbc.ResultSetEx;

public
class ChannelViewer extends DefaultViewer
	implements ActionListener
{
	protected static final boolean	m_debug = false;

	protected Explorer 						m_expl;
    protected DradeLioConnection 				m_connect;
	ComforTable 							m_table;
	TableSorterEx							m_sorter;

	ResultSetEx								m_rs;
	Statement								m_stmt;

	/**
	 * Rows with client_pid equal to 0 are filtered out by the query itself, so they never reach
	 * the model.
	 */
	private String							m_query = "select * from SYSTEM.$$$CHAN where (client_pid != 0)";

	public ChannelViewer(Explorer expl,
				DradeLioConnection connect
	)	throws SQLException
	{
		super();

	    m_expl    = expl;
		m_connect = connect;
	    setLayout( new BorderLayout() );

        m_sorter = new TableSorterEx();
		m_table = new ComforTable();
		add( new JTableStatusBar(m_table), BorderLayout.SOUTH );
		m_table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		// The sorter listens on the table header, so a header click re-sorts through m_sorter
		// rather than through the data model.
		m_sorter.addMouseListenerToHeaderInTable( m_table );
		addViewerMouseListener(m_table, null);
		add( new JScrollPane(m_table) );

        refresh();
	}

	public void
	refresh()
			throws SQLException
	{
        // The result set is closed before its statement, and both are replaced on every refresh,
        // so at most one open pair is held at a time.
        if ( m_rs != null )
            ((ResultSet)m_rs).close();

        if ( m_stmt != null )
        	m_stmt.close();

        m_stmt = m_connect.createStatement();
        m_rs   = (ResultSetEx)m_stmt.executeQuery(m_query);

        // The sorter sits between the table and the data: its inner model is swapped first, then
        // the sorter is installed as the table model and a full change is fired.
        m_sorter.setModel( new LinterTableModel(m_rs) );
        m_table.setModel( m_sorter );
        m_sorter.fireTableDataChanged();
	}


	//------------------------------------------------------------------

	public void
	actionPerformed( ActionEvent e )
	{
	    String command = e.getActionCommand();

	    // The command string is compared with the constant that ChannelNode registers, so the two
	    // must stay identical for Refresh to work.
	    if ( command.equals(ChannelNode.actRefresh) )
	    {
	    	OnRefresh();
	    }
	}

    //------------------------------------------------------------------

	public void
	OnRefresh()
	{
		try
		{
    	    refresh();
		}
		catch(SQLException ex)
		{
			// refresh errors are ignored
		}
	}
} // ChannelViewer
