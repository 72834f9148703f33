package DradeLio.world.server;

import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;

import java.sql.SQLException;

import javax.swing.JToolBar;

/**
 *
Dummy server viewer. 
 * Exists only for differentiate viewers of different classes.
 */

public class ServerViewer extends DefaultViewer {
/**
 * Unlike the other classes here, debug is on; nothing in this class reads it.
 */
protected static final boolean m_debug = true;

protected JToolBar m_toolBar;
protected ServerNode m_node;
protected Explorer m_expl;

/**
 * Only stores the explorer and node; nothing here throws SQLException.
 */
public ServerViewer(Explorer expl,
        ServerNode node) throws SQLException
{
m_expl = expl;
m_node = node;
} //Constructor

} //class ServerViewer
