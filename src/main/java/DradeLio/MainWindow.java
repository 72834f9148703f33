/*
 * Main administrator window: it loads a JDBC driver, restores the server tree from a serialized
 * file in the user's home directory or builds a default root with one local server, builds the
 * menu, and hands the root to Explorer's Create before showing itself. Menu commands are routed by
 * actionPerformed to the About, JVM info and close handlers. On a standalone close the tree is
 * written back to the same file, so the next start restores it.
 */
package DradeLio;

import DradeLio.awt.ImageContainer;
import DradeLio.explorer.Explorer;
import DradeLio.help.AboutDlg;
import DradeLio.help.JavaPropsWindow;
import DradeLio.world.RootNode;
import DradeLio.world.server.ServerNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Driver;

import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import relex.common.Version;

public class MainWindow extends Explorer 
                        implements ActionListener {
  private final static boolean m_debug = false;

  // result of initialization steps
  public  boolean	    m_isApplet = false;
  public  String	    m_defaultURL;
  private JMenuBar          m_menubar;

  public  Driver            m_drv;

  /**
   * Root of the server tree, either read from the property file or built fresh in the constructor;
   * OnOpen inspects its leaves.
   */
  private RootNode	        root;

  private final static LookAndFeel lf = new MetalLookAndFeel();
    
  public MainWindow(boolean isApplet, String defaultURL) {
    super("Linter Administrator");

    Common.m_mainWindow = this;

    try {
      m_isApplet = isApplet;
      m_defaultURL = defaultURL;
      
      // system look-and-feel
      UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName());
      // These UI defaults are set before super.Create builds the tree and toolbar, so those
      // components pick them up when they are created.
      UIManager.put("Tree.line", Color.black);
      UIManager.put("JTree.lineStyle", "Angled");
      UIManager.put("Tree.background", UIManager.getColor("Panel.background"));
      UIManager.put("Tree.foreground", Color.black);
      UIManager.put("ToolBar.border", BorderFactory.createEmptyBorder());

      // for local usage
      m_drv = (Driver) Class.forName("jdbc.LinJdbc.LinterDriver").newInstance();
      if (m_drv==null) {
        System.out.println(" !!!! m_drv is null !!! ");System.out.flush();
      }
	  
      // load configuration
      if ( !m_isApplet) {
        // A standalone run initializes images without an applet; in an applet, init has already
        // done this.
        ImageContainer.initialize(null);
        try {
          // A missing or unreadable file, or a stored class that no longer loads, is ignored and
          // leaves root null, which triggers the default tree below.
          FileInputStream fisA = new FileInputStream(getPropertyFileName());
          ObjectInputStream p = new ObjectInputStream(fisA);
          root = (RootNode) p.readObject();
          // Reattaches the restored root to this window.
          root.setExplorer(this);
        } catch (IOException e) {
        } catch (ClassNotFoundException e) {
        }
      }
      // Default tree: a root with one server node for localhost, port 1070, node "local".
      if (root == null) {
        root = new RootNode(this);
        root.add( new ServerNode(this, Common.DEFAULT_SERVER_URL, Common.DEFAULT_SERVER_PORT, Common.DEFAULT_SERVER_NODE));
      }

      // menu; made before the tree selects its root, so the root's menu joins it
      createMenu();

      super.Create( root, 600, 420);
    } catch(Exception e) {
      // Any setup failure is shown in a dialog; an applet window is then disposed, while a
      // standalone run exits with status 1.
      String message=null;
      if (e instanceof ClassNotFoundException)
        message = (message == null ? "": "\n") + "Can't load Linter JDBC driver's classes.";
      else
        message = e.getMessage();
     
      JOptionPane.showMessageDialog(this, message, "Linter Administrator", JOptionPane.ERROR_MESSAGE);
      e.printStackTrace();
      
      // exit
      if ( m_isApplet ) 
	      dispose();
      else
        System.exit(1);
    } 
    
    // show window
    this.setVisible(true);
  }

  /**
   * Returns the bar built by createMenu, or null before it runs.
   */
  public JMenuBar getJMenuBar() {
    return m_menubar;
  }

  /**
   * Each item's label also serves as its action command, which actionPerformed matches exactly.
   */
  protected void createMenu() {
    if (m_menubar == null)
      m_menubar = new JMenuBar();

    JMenu menu; JMenuItem mi; 
 
    menu = new JMenu("File");
    mi = new JMenuItem("Exit");
    mi.addActionListener(this);
    menu.add(mi);
    m_menubar.add(menu);

    menu = new JMenu("Help");
    mi = new JMenuItem("JVM Info");
    menu.add(mi);
    mi.addActionListener(this);
    mi = new JMenuItem("About");
    menu.add(mi);
    mi.addActionListener(this);
    m_menubar.add(menu);

    this.getContentPane().add(m_menubar, BorderLayout.NORTH);
  }
  
  /**
   * ActionListener Implementation
   */

  public void actionPerformed(ActionEvent e) {
    String  command = e.getActionCommand();
    
    if (command.equals("Exit")) {
      OnClose();
    }
    else
    if (command.equals("About")) {
      OnAbout();
    }
    else 
    if (command.equals("JVM Info")) {
      OnJVM_Info();
    }
  }

  /**
   * Menu processing
   */

  protected void OnAbout() {
    // The About text takes the first 23 characters of version string 0.
    AboutDlg about = new AboutDlg( this, " \n" + 
      "Java Administrator for " + relex.common.Version.getVersion(0).substring(0, 23) + "\n ", false );
    about.show();
  }  

  protected void OnJVM_Info() {
    JavaPropsWindow props_win = new JavaPropsWindow();
  }  

  /**
   * Deletes and then rewrites the property file with the serialized root, so the next standalone
   * start restores the same tree. A write error only shows a dialog, and the window still closes:
   * the JVM exits in a standalone run, and the applet is destroyed otherwise.
   */
  protected boolean OnClose()
  {
    try {
      if ( !m_isApplet) {
        new File(getPropertyFileName()).delete();
        // save children of explorer
        FileOutputStream fos1 = new FileOutputStream(getPropertyFileName());
        ObjectOutputStream o = new ObjectOutputStream(fos1);
        o.writeObject(getRoot());
        fos1.close();
      }
    } catch (IOException e) {
      JOptionPane.showMessageDialog(this, "Can't save file " + getPropertyFileName(), "Linter Administrator", JOptionPane.ERROR_MESSAGE);
    }

    super.OnClose();

    // close window
    if ( !m_isApplet) System.exit(1);
    else Common.m_Applet.destroy();

    return true;
  }

  /**
   * Acts only when the tree has exactly one leaf, which is cast to a server node. It expands and
   * selects that node, then sends it a "Connect" action so a lone server connects as soon as the
   * window opens.
   */
  protected void OnOpen() {
    if (root.getLeafCount() == 1) {
      ServerNode serverNode = (ServerNode) root.getFirstLeaf();

      TreeNode[] path = { root, serverNode };
      TreePath tpath =  new TreePath(path);

      getTree().expandPath(tpath);
      getTree().setSelectionPath(tpath);

      ActionEvent aevent = new ActionEvent(serverNode, 1000, "Connect");
      serverNode.actionPerformed(aevent);

      getTree().requestFocus();
    }
  }

  /**
   * Builds the path as home directory + separator + "DradeLio.properties", for example
   * /home/u/DradeLio.properties.
   */
  public String getPropertyFileName() {
    // user property file
    StringBuffer fname = new StringBuffer(System.getProperty("user.home"));
    fname.append(System.getProperty("file.separator"));
    fname.append("DradeLio.properties");
    return fname.toString();
  }
}
