/*
 * Describes the replication tree node: the commands it offers, the icon it shows in the tree and
 * the ReplicationViewer it opens. The commands are given as parallel arrays of action names, icon
 * indices and key strokes. Its popup menu offers a smaller set of commands and is built once, on
 * the first request.
 */
package DradeLio.world.replication;

import DradeLio.awt.ImageContainer;
import DradeLio.explorer.DefaultNode;
import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.sql.SQLException;

import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

//  Узел репликации
public class ReplicationNode extends DefaultNode {
protected static final boolean m_debug = false;

protected DradeLioConnection m_connect; // соединение

protected Explorer m_expl; // проводник

public final static String actCreate = "Create new replication";

public final static String actDelete = "Delete replication";

public final static String actCreateServerNode = "Create server node";

public final static String actProperties = "Properties";

public final static String actUpdate = "Save changes";
public final static String actRefresh = "Refresh";

//Icons for buttons
protected final static int[] m_icons = {
100,  //new
    101,  //delete
    -1,
    129,  //create server node
    -1,
    102,  //save
    105  //reload
};

//Actions for buttons
protected final static String[] m_actions = {
actCreate, actDelete, null, actCreateServerNode, null,
    actUpdate, actRefresh};

//shortcuts
protected final static KeyStroke[] m_keys = {
KeyStroke.getKeyStroke (KeyEvent.VK_INSERT, 
InputEvent.CTRL_MASK), //new
    KeyStroke.getKeyStroke (KeyEvent.VK_DELETE, 
InputEvent.CTRL_MASK), //delete
    null, KeyStroke.getKeyStroke (KeyEvent.VK_ENTER, 
InputEvent.CTRL_MASK), //create server node
    null, KeyStroke.getKeyStroke (KeyEvent.VK_F5, 
InputEvent.CTRL_MASK), //save
        KeyStroke.getKeyStroke (KeyEvent.VK_F5, 
0) };

/**
 * The three arrays passed to super stay aligned by index, 7 entries each. Slot 5 pairs Save
 * changes with icon 102 and Ctrl+F5, slot 6 pairs Refresh with icon 105 and plain F5, and each
 * null action sits with -1 and a null key.
 */
public ReplicationNode (Explorer expl, DradeLioConnection conn) {
super (conn, expl, "Replication", m_actions, m_icons, m_keys);
m_expl = expl;
m_connect = conn;
setLeafIcon (ImageContainer.icons (140));
}

public DefaultViewer CreateViewer () throws SQLException {
// Each call makes a new viewer from this node's explorer and connection.
return new ReplicationViewer (this, m_expl, m_connect);
}

public JPopupMenu getPopupMenu () {
// The popup is made once and cached in m_menu. It holds Create, Refresh and Create server node,
// with a null slot before Create server node, as in the toolbar arrays.
if (m_menu == null) {

String actionPopup[] = {
actCreate, actRefresh, null, actCreateServerNode};
m_menu = makePopupMenu (new JPopupMenu (), actionPopup);
}
return m_menu;
}

public String getToolMenuString () {
return "Replication";
}

}// class ReplicationNode
