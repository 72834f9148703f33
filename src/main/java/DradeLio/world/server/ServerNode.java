/*
 * Represents a remote server in the explorer tree under a key of the form server:port:node, which
 * is also its tree label. Its menus and tool bar, and any action it doesn't handle itself, come
 * from or go to the DbNode that CreateViewer builds, so CreateViewer must run before those
 * getters. Edit and Remove act on the tree and, while the database is connected, on its parameters
 * or connection. Serialization stores only the key.
 */
package DradeLio.world.server;

import DradeLio.awt.ImageContainer;
import DradeLio.explorer.DefaultNode;
import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.SwingWorker;
import DradeLio.util.ParamConnectDlg;
import DradeLio.world.db.DbNode;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.tree.TreePath;

/**
 *
Remote server node in explorer tree.
 */
public class ServerNode extends DefaultNode  implements Externalizable {
/**
 * Combined server:port:node key. The fields url, port and node hold its three parts, and setURL
 * keeps all four in step.
 */
public String m_url;
public String url;
public String port;
public String node;
public DbNode m_dbNode;
public DefaultViewer m_serverViewer;

protected static final boolean m_debug = false;
/**
 * These are parallel arrays: the action at each index uses the icon and key stroke at the same
 * index, so Edit goes with Ctrl+Enter and Remove with Ctrl+Delete.
 */
protected static final String[] m_actions = { "Edit", "Remove"};
protected static final int[] m_icons = {118, 101};
protected static final KeyStroke[] m_keys = {
        KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.CTRL_MASK)
       ,KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, KeyEvent.CTRL_MASK)
};


/**
 * Public no-argument constructor, used before readExternal fills in the key.
 */
public ServerNode() {
super(null, null,"", m_actions, m_icons, m_keys);

setLeafIcon(ImageContainer.icons(35));
setOpenIcon(ImageContainer.icons(35));
setClosedIcon(ImageContainer.icons(35));

try {
m_viewer = new ServerViewer(null, this);
m_serverViewer = m_viewer;
} //try
catch(final java.sql.SQLException e) {
} //SQLException
} //Constructor

public ServerNode(Explorer expl
        ,String server
        ,String port
        ,String node
	) {
super(null, expl, 
	server + ":" +
	port+ ":" +
	node
	, m_actions, m_icons, m_keys);
m_expl = m_expl;
url = server;
this.port = port;
this.node = node;
setLeafIcon(ImageContainer.icons(35));
setOpenIcon(ImageContainer.icons(35));
setClosedIcon(ImageContainer.icons(35));
m_url = server + ":" +
	port + ":" +
	node;

} //Constructor

public void setExplorer(Explorer expl) {
m_expl = expl;
} //setExplorer

public void setURL(String server
        ,String port
        ,String node
	) {
url = server;
this.port = port;
this.node = node;
m_url = url + ":" +
        port + ":" +
        node;
// The database node carries the same key, so it is updated whenever the parts change.
if(m_dbNode != null)
m_dbNode.setURL(m_url);

} //setURL

public JPopupMenu getPopupMenu() {
if(m_menu == null) 
    m_menu = makePopupMenu(m_dbNode.getPopupMenu(), m_actions);
return m_menu;
} //getPopupMenu()

public JToolBar getToolBar() {
if(m_toolBar == null) 
    m_toolBar = makeToolBar(m_dbNode.getToolBar(), m_actions);

return m_toolBar;
} //getToolBar()

public JMenu getToolMenu() {
if(m_menuTool == null)
    m_menuTool = makeMenu(
        m_dbNode.getToolMenu()
        ,m_actions, m_keys
        );
return m_menuTool;
} //getToolMenu

public void actionPerformed(ActionEvent e) {

String cmd = e.getActionCommand();
// Edit and Remove are handled here. "default" connects the database only if it is not already
// connected. Every other command goes to the database node.
if(cmd.equals("Remove"))
	OnRemove();
else
if(cmd.equals("Edit"))
        OnEdit();
else
if(cmd.equals("default")) {
        if(!m_dbNode.isConnected())
        m_dbNode.actionPerformed(new
                ActionEvent(this, 0, "Connect"));
        } //default
else
m_dbNode.actionPerformed(e);
} //actionPerformed

/**
 * Only the combined key is stored; readExternal splits it back into url, port and node.
 */
public void writeExternal(ObjectOutput out) throws IOException {
out.writeObject(m_url);
} //writeExternal

public void readExternal(ObjectInput in) throws IOException
        ,ClassNotFoundException
{
m_url = (String)in.readObject();
// The key has the server:port:node form that setURL builds; the tree label is the key.
String[] parts = m_url.split(":", 3);
// The limit of 3 keeps later colons inside the node part, so "h:5000:a:b" gives node "a:b". A key
// with fewer than two colons leaves no parts[2].
setURL(parts[0], parts[1], parts[2]);
getNodeData().setName(m_url);
add(new DbNode(m_expl, m_url, "Database"));
} //readExternal

public DefaultViewer CreateViewer() throws SQLException {
// The database node is built here with the current key, and the menu and tool bar getters read
// m_dbNode afterwards.
m_dbNode = new DbNode(m_expl, m_url, "Database", this);
m_serverViewer = new ServerViewer(m_expl, this);
return m_serverViewer;
} //createViewer

public void setViewer(DefaultViewer viewer) {
// A null viewer means a return to the server view: the database viewer page is removed and this
// node's ServerViewer is added under a page name made from hashCode().
if(viewer == null) {
m_expl.RemoveViewerPage(m_dbNode.getViewer());
viewer  = m_serverViewer;
m_expl.AddViewerPage(viewer, ""+hashCode());
} //viewer == null

super.setViewer(viewer);
} //setViewer

//need disconnect database 
public void OnRemove() {
        // Confirmation is asked only when the database is connected. Any answer but Yes leaves the
        // node in place, while Yes disconnects before removal.
        if(m_dbNode != null &&
                        m_dbNode.isConnected()) {
        if(JOptionPane.showConfirmDialog(m_expl
                , "Server was connected. " +
"Do you want disconnect and remove ?"
                , "Remove server"
                , JOptionPane.YES_NO_OPTION
                , JOptionPane.QUESTION_MESSAGE
                ) != JOptionPane.YES_OPTION)
                        return;
        m_dbNode.OnDisconnect();
        } //connected
((DefaultNode)getRoot()).remove(this);
// After removal the selection moves to the root, the only element of this path, and then to row 0.
Object nodes[] = {getRoot()};
TreePath tPath = new TreePath(nodes);
m_expl.getTree().setSelectionPath(tPath);
m_expl.getTree().updateUI();
m_expl.getTree().setSelectionRow(0);
RemoveToolbar();
} //OnRemove

// edit server url, or database parameters when connected
public void OnEdit() {
if(m_dbNode != null && m_dbNode.isConnected()) {
try {
// Element 0 holds the record limit and element 1 the encoding.
Vector params = SqlUtils.getDatabaseParameters(m_dbNode.m_connect);
final Number oldRecordLimit = (Number)(params.elementAt(0));
final String oldEncoding = (String)(params.elementAt(1));

// Copied to a final local so the anonymous SwingWorker can use it.
final Explorer m_expl = this.m_expl;

(new SwingWorker() {
public Object construct() {
ParamConnectDlg dlg = new ParamConnectDlg(
        m_expl, m_dbNode.m_connect
        , "Database parameters"
		);
dlg.m_nfRecordLimit.setValue(oldRecordLimit);
dlg.m_cbEncoding.setSelectedItem(oldEncoding);
dlg.show();
if(dlg.m_ok) {
Number newRecordLimit = (Number)dlg.m_nfRecordLimit.getValue();
String newEncoding = dlg.m_cbEncoding.getSelectedItem().toString();

if(newEncoding != null) {
// SQL is sent only for values that changed, so confirming an unchanged dialog runs no statement.
if(!newEncoding.equals(oldEncoding))
try {
SqlUtils.executeQuery(m_dbNode.m_connect,
"SET DATABASE NAMES " + newEncoding);
} //try
catch(SQLException e) {
} //catch
} //newEncoding != null

if(newRecordLimit != null && oldRecordLimit != null) {
// Compared by longValue, so an Integer 1000 and a Long 1000 count as equal.
if(newRecordLimit.longValue() !=
		oldRecordLimit.longValue()
  ) {
try {
SqlUtils.executeQuery(m_dbNode.m_connect,
        "ALTER DATABASE SET RECORD SIZE LIMIT " + 
                newRecordLimit.toString()
	);
} //try
catch(SQLException e) {
} //catch
} //record limit
} //newRecordLimit != null
} //ok
return(null);
} //construct
}).invokeLater();
} //try
catch(SQLException e) {
} //SQLException
return;
} //connected

// When not connected, the dialog edits the key parts, prefilled with the current ones.
AddServerDlg dlg = new AddServerDlg(
        m_expl
        ,"Edit server"
	,url
	,port
	,node
	);
dlg.show();
if(!dlg.m_ok) return;
setURL(dlg.m_urlStr,
       dlg.m_portStr,
       dlg.m_nodeStr
        );
Object nodes[] = {getRoot(), this};
TreePath tPath = new TreePath(nodes);
// Sets the label on the root-to-this path to the new key, matching what setURL stored in m_url.
m_expl.getTree().getModel().valueForPathChanged(tPath,
        url +
        ":" + port +
        ":" + node);
m_expl.getTree().setSelectionPath(tPath);
m_expl.getTree().updateUI();
m_expl.getTree().setSelectionRow(0);
} //OnEdit
public String getToolMenuString() { return("Server");}
}//class ServerNode
