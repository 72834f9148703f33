/*
 * Warms up a fixed list of AWT, Swing and application classes on a background thread, so that
 * later uses find them already loaded and initialised. Because the constructor is private,
 * startLoading is the way to run it, and each call starts another thread that loads the same list
 * into the shared static array. The loaded Class objects stay referenced from that array. A class
 * that fails to load is reported on standard output and skipped, and the rest of the list is still
 * loaded.
 */
package DradeLio.loader;

public class QuickClassLoader implements Runnable {

    static final String preloadClassesNames[] = {
        "java.awt.Component",
        "java.awt.Container",
        "java.awt.Window",
        "java.awt.Frame",
        "java.awt.Dialog",
        "javax.swing.JComponent",
        "javax.swing.JPanel",
        "javax.swing.JWindow",
        "javax.swing.JFrame",
        "javax.swing.JDialog",
        "javax.swing.JApplet",
        "javax.swing.JLabel",
        "javax.swing.JComboBox",
        "javax.swing.JList",
        "javax.swing.JButton",
        "javax.swing.JTextField",
        "javax.swing.JPasswordField",
        "javax.swing.JPopupMenu",
        "javax.swing.JTable",
        "javax.swing.JTree",
        "DradeLio.util.ComforTable",
        "DradeLio.swing.JPanelEx",
        "DradeLio.swing.JTableComboModel",
        "DradeLio.swing.JTableComboEditor",
        "DradeLio.swing.ButtonPanel",
        "DradeLio.MainWindow",
        "DradeLio.explorer.Explorer",
        "DradeLio.explorer.ExplorerPanel",
        "DradeLio.explorer.ExplorerTree",
        "DradeLio.explorer.DefaultNode",
        "DradeLio.world.RootNode",
        "DradeLio.world.server.AddServerDlg",
        "DradeLio.world.db.ConnectDlg",
        "DradeLio.world.db.ConnectWatitDlg",
        "DradeLio.world.db.DbNode",
        "DradeLio.world.group.GroupNode",
        "DradeLio.world.query.QueryNode",
        "DradeLio.world.role.RoleNode",
        "DradeLio.world.security.SecurityNode",
        "DradeLio.world.server.ServerNode",
        "DradeLio.world.synonyms.SynonymNode",
        "DradeLio.world.table.TableNode",
        "DradeLio.world.user.UserNode",
        "DradeLio.world.view.ViewNode",
        "DradeLio.world.proc.ProcNode",
        "DradeLio.explorer.DefaultViewer",
        "DradeLio.world.RootViewer",
        "DradeLio.world.db.DbViewer",
        "DradeLio.world.group.GroupViewer",
        "DradeLio.world.query.QueryViewer",
        "DradeLio.world.role.RoleViewer",
        "DradeLio.world.security.SecurityViewer",
        "DradeLio.world.server.ServerViewer",
        "DradeLio.world.synonyms.SynonymViewer",
        "DradeLio.world.table.TableViewer",
        "DradeLio.world.user.UserViewer",
        "DradeLio.world.view.ViewViewer",
        "DradeLio.world.proc.ProcViewer"
    };
    /**
     * Equal to the number of names, set in the static initialiser so the array and the list line
     * up.
     */
    static final int numPreloadClasses;
    static Class preloadClasses[];
    private static final boolean m_debug = false;

    /**
     * Returns at once; loading continues on the new thread.
     */
    public static void startLoading() {
        QuickClassLoader qcl = new QuickClassLoader();
        Thread t = new Thread(qcl);
        t.start();
    }

    private QuickClassLoader() {
    }

    public void run() {
        for (int i = 0; i < numPreloadClasses; i++)
            try {
                // The one-argument Class.forName uses this class's loader and runs the class's
                // static initialiser on this thread.
                preloadClasses[i] = Class.forName(preloadClassesNames[i]);
            } catch (Exception ex) {
                System.out.println(new StringBuffer("loading class ").append(preloadClassesNames[i]).append(" failed").toString());
                ex.printStackTrace();
                System.out.println();
            }

    }

    static {
        // Sizing the array from the list keeps index i of preloadClasses matched to name i.
        numPreloadClasses = preloadClassesNames.length;
        preloadClasses = new Class[numPreloadClasses];
    }
}
