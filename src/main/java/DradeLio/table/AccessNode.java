package DradeLio.table;

import DradeLio.awt.ImageContainer;
import DradeLio.explorer.DefaultNode;
import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;

import java.sql.SQLException;

/**
* This class represents mandate access panel for tables
*
*/
public class AccessNode extends DefaultNode {

     protected DradeLioConnection m_connect;

    /** Name of Table owner */
     protected String m_owner;

    /** Name of Table */
     protected String m_tableName;

    /** Create object "Access Mandate" with specified parameters
    */
    public AccessNode(Explorer Expl, DradeLioConnection connect, String owner, String tableName) {
        // The node label is fixed as "Access", no matter which table it is for.
        super(connect, Expl, "Access");
        setLeafIcon(ImageContainer.icons(28));
        m_connect = connect;
        m_owner = owner;
        m_tableName = tableName;
    }

    public DefaultViewer CreateViewer() throws SQLException {
        // A new viewer is built on every call, using the owner and table name stored at
        // construction.
        return new AccessViewer(m_expl, m_connect, m_owner, m_tableName);
    }

}
