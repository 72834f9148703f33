/*
 * Carries out the root node's actions, of which only adding a server is handled. It asks for the
 * address in AddServerDlg, appends a new ServerNode under the root and selects it in the explorer
 * tree. Because m_debug is true, each action is traced to standard output.
 */
package DradeLio.world;

import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.world.server.AddServerDlg;
import DradeLio.world.server.ServerNode;

import java.awt.event.ActionEvent;
import java.sql.SQLException;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class RootViewer extends DefaultViewer
{
    protected Explorer m_expl;
    protected RootNode m_node;
    protected final static boolean m_debug = true;

    public RootViewer(Explorer expl, RootNode node) throws SQLException
    {
        m_expl = expl;
        m_node = node;
    }

    public void actionPerformed(ActionEvent e)
    {
        String actionCommand = e.getActionCommand();

        if (m_debug)
        {
            System.out.println("*** RootNode.actionPerformed : ActionCommand = " + actionCommand + " ***");
            System.out.flush();
        }

        if(actionCommand.equals(RootNode.actAddServer))
        {
            OnAddServer();
        }

        if (m_debug)
        {
            System.out.println("*** RootNode.actionPerformed done ***");
            System.out.flush();
        }
    }

    protected void OnAddServer()
    {
        String url = "localhost";
        String port = "1070";
        String server = "local";

        // The dialog starts with localhost, port 1070 and node local, the same values RootNode
        // uses when no servers were stored.
        AddServerDlg dlg = new AddServerDlg(
        m_expl, "Add server", url, port, server);

        dlg.show();

        // m_ok is read as soon as show() returns; when it is false the tree is left unchanged.
        if (!dlg.m_ok)
        {
            return;
        }

        if (m_debug)
        {
            System.out.println("dlg.m_urlStr  =" + dlg.m_urlStr);
            System.out.println("dlg.m_portStr =" + dlg.m_portStr);
            System.out.println("dlg.m_nodeStr =" + dlg.m_nodeStr);
            System.out.flush();
        }

        ServerNode snode = new ServerNode(m_expl, dlg.m_urlStr, dlg.m_portStr, dlg.m_nodeStr);

        JTree tree = m_expl.getTree();
        m_node.add(snode);

        // The node is changed directly rather than through the tree model, so updateUI is called
        // to make the tree show the new child.
        tree.updateUI();

        // The path begins at m_node, so it matches the tree only while this node is the tree's
        // root.
        Object[] path =
        {
            m_node, snode
        }
        ;

        tree.setSelectionPath(new TreePath(path));
    }
}
