/*
 * Builds the access panel of a table properties window. It reads the TableDesc from the owning
 * TablePropWindow, wraps it in an AccessTableModel, shows it in an AccessTable inside a scroll
 * pane, and attaches the model's header mouse listener. Refresh reloads the grid only after the
 * viewer has been flagged as changed.
 */
package DradeLio.table;

import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.reader.table.TableDesc;
import DradeLio.sql.DradeLioConnection;
import DradeLio.swing.JPanelEx;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
*       This class constructs viewer panel and TableSorterEx of Access panel's Table
*
*/

public class AccessViewer extends DefaultViewer implements ActionListener {

        /** Link to the database connection */
        protected DradeLioConnection  m_connect;

        /** TableDesc instance        */
        protected TableDesc         m_reader;

        protected Explorer	    m_expl;

         /** Access panel components                            */
        protected JPanel              m_AccessPanel;
        protected JTable              m_tabAccess;
        protected AccessTableModel    m_tmAccess;


         /** Create object "AccessViewer" with specified parameters    */
        public AccessViewer(Explorer Expl, DradeLioConnection connect, String owner, String tableName) throws SQLException {
                super(Expl.getPropertyObservable());

                /* Initialize the content panel */
                setLayout(new BorderLayout());

                m_expl = Expl;
                m_connect = connect;
                // The explorer passed in must be a TablePropWindow, or this cast throws
                // ClassCastException.
                m_reader = ((TablePropWindow)m_expl).getTableProp();

                m_tmAccess = new AccessTableModel(m_connect, m_reader);
                m_tabAccess = new AccessTable(m_tmAccess);
                m_tmAccess.addMouseListenerToHeaderInTable(m_tabAccess);

                m_AccessPanel = new JPanelEx(new BorderLayout());
                m_AccessPanel.add(new JScrollPane(m_tabAccess), "Center");

                refresh();

                add(m_AccessPanel, "Center");

        }

        public  void    refresh() {
        }

        public  void    actionPerformed(ActionEvent action) {
        }

        public void     Refresh() {
                // Nothing is reloaded unless the changed flag is set.
                if(!getChanged())	return;
                // An SQLException is swallowed before setChanged(false) runs, so the flag stays
                // set and the next Refresh call tries again.
                try {
                        m_reader = ((TablePropWindow)m_expl).getTableProp();
                        m_tmAccess.setTableDesc(m_reader);
                        m_tmAccess.refresh();
                        // A structure change is fired so the table rebuilds its columns as well as
                        // its rows after setDataVector.
                        m_tmAccess.fireTableStructureChanged();
                        setChanged(false);
                } catch(SQLException ex) {	}
        }

}
