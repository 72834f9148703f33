/*
 * Explorer tree node standing for the tables of one connection. It gives DefaultNode its label and
 * index-aligned arrays of action names, icon numbers and key strokes, and creates a TableViewer
 * for its content. It builds its popup and tool menus on first request and caches them. The tool
 * menu is the inherited one with Export and Import submenus added from their own aligned arrays;
 * DBF appears only under Import.
 */
package DradeLio.world.table;

import DradeLio.awt.ImageContainer;
import DradeLio.explorer.DefaultNode;
import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.table.TablePropWindow;

import java.awt.event.KeyEvent;
import java.sql.SQLException;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

public class TableNode extends DefaultNode {
	
	  private static final boolean m_debug = false;
	
    /**
     * Connection given to the base node and to every viewer this node creates.
     */
    protected DradeLioConnection    m_connect;
    protected TablePropWindow 	  m_propWnd;
    protected Explorer	          m_expl;

    /**
     * These action strings fill the action arrays and menus below.
     */
    public static final String actCreate = "Create new";
    public static final String actDelete = "Delete";
    public static final String actPress = "Press";
    public static final String actRebuild = "Rebuild";
    public static final String actRefresh = "Refresh";
    public static final String actProperties = "Properties";
    public static final String actCreateSynom = "Create Synonym";
    public static final String actRename = "Rename";
    public static final String actAccess = "Mandate access";
    public static final String actExportScheme  = "Scheme...";
    public static final String actExport        = "Export";
    public static final String actImport        = "Import";
    public static final String actExportToText  = "To text file ...";
    public static final String actImportFromText= "From text file ...";
    public static final String actExportToHTML  = "To HTML file ...";
    public static final String actImportFromHTML= "From HTML file ...";
    public static final String actExportToXML   = "To XML file ...";
    public static final String actImportFromXML = "From XML file ...";
    public static final String actImportFromDBF = "From DBF file ...";
    public static final String actTest = "Test";

	   /**
	    * Entries of the Export submenu; the null slot sits between the file formats and
	    * actExportScheme.
	    */
	   protected static final String m_actionsExport[]= {
                                                    actExportToText,
                                                    actExportToHTML,
                                                    actExportToXML,
                                                    null,
                                                    actExportScheme
                                                   };

     /**
      * Same length, five, as m_actionsExport and m_keysExport, matched by index.
      */
     protected static final int m_iconsExport[]= { -1,-1,-1,-1,145};

     /**
      * Ctrl+F10 exports to text and Alt+F10 exports the scheme; the other entries have no key.
      */
     protected static final KeyStroke[]	m_keysExport= {
                                                    KeyStroke.getKeyStroke(KeyEvent.VK_F10, KeyEvent.CTRL_MASK),
                                                    null,
                                                    null,
                                                    null,
                                                    KeyStroke.getKeyStroke(KeyEvent.VK_F10, KeyEvent.ALT_MASK)
                                                   };

     /**
      * Four import sources, including DBF, which the export list does not offer.
      */
     protected static final String m_actionsImport[]= {
                                                    actImportFromText,
                                                    actImportFromHTML,
                                                    actImportFromXML,
                                                    actImportFromDBF
                                                   };

     /**
      * Only import from text has a key, Shift+F10.
      */
     protected static final KeyStroke[]	m_keysImport= {
                                                    KeyStroke.getKeyStroke(KeyEvent.VK_F10, KeyEvent.SHIFT_MASK),
                                                    null,
                                                    null,
                                                    null
                                                   };

     protected static final int m_iconsImport[]= { -1,-1,-1,-1};

	/**
	 * Fourteen entries aligned by index with m_actions and m_keys; -1 sits at each of the four
	 * null action slots.
	 */
	protected static final int 		m_icons[] = { 100,
                                              101,
                                              104,
                                              -1,
                                              102,
                                              125,
                                              147,
                                              105,
                                              -1,
                                              118,
                                              112,									// Create Synom
																							-1,
                                              28,
                                              -1};

	protected static final String[]	m_actions = { actCreate,
                                              actDelete,
                                              actRename,
                                              null,
                                              actPress,
                                              actRebuild,
                                              actTest,
                                              actRefresh,
                                              null,
                                              actProperties,
                                              actCreateSynom,															// Create Synom
                                              null,                                   		// Separator
                                              actAccess,																	// Mandat access
                                              null                                        // Separator
                                            };


	/**
	 * Ctrl+Insert creates, Ctrl+Delete deletes, Shift+Enter renames, F5 refreshes and Ctrl+Enter
	 * opens properties; other slots have no key.
	 */
	protected static final KeyStroke[]	m_keys= { KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, KeyEvent.CTRL_MASK),
                                              KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, KeyEvent.CTRL_MASK),
                                              KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.SHIFT_MASK),
                                              null,
                                              null,
                                              null,
                                              null,
                                              KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0),
                                              null,
                                              KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.CTRL_MASK),
                                              null,                                 			// Create Synom
                                              null,
                                              null,                                 			// Mandat access
                                              null
                                            };

    /**
     * Passes the connection, explorer, the label "Tables" and the three aligned arrays to the base
     * node, then keeps expl and connect for later viewers.
     */
    public TableNode(Explorer expl, DradeLioConnection connect) {
        super(connect,expl,"Tables",m_actions,m_icons,m_keys);
    		m_expl= expl;
        m_connect= connect;
        setLeafIcon(ImageContainer.icons(22));
    }

    /**
     * A new TableViewer is built on each call, tied to this node and its connection.
     */
    public DefaultViewer CreateViewer() throws SQLException {
        return (DefaultViewer)new TableViewer(this, m_connect);
    }

    public JPopupMenu getPopupMenu() {
      // Built on the first request with only create and refresh; later calls return the same menu.
      if (m_menu==null) {
        String actions[]= {actCreate, actRefresh};
        m_menu= makePopupMenu(new JPopupMenu(), actions);
      }
      return(m_menu);
    }

    public String getToolMenuString() {
      return("Table");
     }

    public JMenu getToolMenu() {
      if (m_menuTool==null) {
      	// The base tool menu comes first; the two submenus are added only while m_menuTool is
      	// null, so repeated calls add no duplicates.
      	m_menuTool=super.getToolMenu();

				JMenu menuExport= new JMenu(actExport);
	             makeSubMenu(menuExport, m_actionsExport, m_iconsExport, m_keysExport);
       	m_menuTool.add(menuExport);
				JMenu menuImport= new JMenu(actImport);
	             makeSubMenu(menuImport, m_actionsImport, m_iconsImport, m_keysImport);
			  m_menuTool.add(menuImport);
      }
      return(m_menuTool);
		 }
}
