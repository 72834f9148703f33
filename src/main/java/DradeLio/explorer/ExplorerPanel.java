/*
 * Lays out the explorer view: a CardLayout toolbar area on top, a horizontal split with the node
 * tree on the left and a card panel for the selected node's viewer on the right, and a help label
 * at the bottom. Tree selection drives the right side. valueChanged asks the old node to Deselect
 * and the new node to Select, and either can veto the change, in which case the previous selection
 * is restored. Only the toolbar panel exists after construction; Create builds the rest and must
 * run before the tree, root or label are used.
 */
package DradeLio.explorer;

import DradeLio.awt.WaitCursor;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeSelectionModel;

//-------------------------------------------------------------------------
public class ExplorerPanel extends JPanel implements TreeSelectionListener 
//-------------------------------------------------------------------------
{

	/**
	 * Alias for this, used when adding the splitter.
	 */
	private final JPanel pane=this;
    public static final String DEFAULT_STATUS_BAR_MESSAGE=
        "Help: press left mouse button to change focus, right button - to call context menu";
    /**
     * One-shot flag for the first relayout of the viewer area in valueChanged.
     */
    private boolean   m_validate=true;
    protected ExplorerTreeModel  m_treeModel;
    protected ExplorerTree m_tree;
    protected ExplorerTreePanel m_treePane;
    protected ObjectViewer m_viewer;
    protected ExplorerViewerPanel m_vieverPane;
    protected JSplitPane m_splitter;
    protected DefaultNode m_rootNode;
    private JPanel m_helpPane;
    protected JPanel m_toolbarPanel;
    private JLabel m_helpLabel;
    /**
     * Holds at most one viewer at a time, because addViewerPage empties it before adding.
     */
    protected JPanel m_fictivePane;


	//-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    public ExplorerPanel() 
    //-------------------------------------------------------------------------
    {
      super(new BorderLayout());

      // Built in the constructor, so toolbars can be added before Create runs.
      m_toolbarPanel=new JPanel(new CardLayout());
      m_toolbarPanel.setBorder(BorderFactory.createEmptyBorder());

    }

	//-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    public void refresh() 
    //-------------------------------------------------------------------------
    {
    }

	//-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    public void Create(DefaultNode m_root, int width, int height) 
    //-------------------------------------------------------------------------
    {
        m_rootNode = m_root; 
        m_treeModel=new ExplorerTreeModel(m_rootNode);
  	
  	    m_tree=new ExplorerTree(m_treeModel);
  	    // Single selection keeps one lead path, which valueChanged treats as the one selected
  	    // node.
  	    m_tree.getSelectionModel().setSelectionMode(
  		                                    TreeSelectionModel.SINGLE_TREE_SELECTION);
  	    m_tree.setShowsRootHandles(true);
  	    m_tree.setScrollsOnExpand(false);
  	    // The panel starts listening before the first selection below, so that initial selection
  	    // already goes through valueChanged.
  	    m_tree.addTreeSelectionListener(this);

  	    m_treePane=new ExplorerTreePanel(m_tree);

  	    m_splitter = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
  	    m_splitter.setDividerSize(1);
  	    m_splitter.setContinuousLayout(true);
  	    m_splitter.setLeftComponent(m_treePane);

  	    m_fictivePane=new JPanel(new CardLayout());
  	    m_splitter.setRightComponent(m_fictivePane);

  	    m_splitter.setPreferredSize(new Dimension(width,height));
        // Fixed 180-pixel tree width, set after the preferred size.
        m_splitter.setDividerLocation(180);

        pane.add(m_splitter, BorderLayout.CENTER);

        m_helpPane = new JPanel( new BorderLayout() );
        m_helpLabel=new JLabel(DEFAULT_STATUS_BAR_MESSAGE);
        m_helpPane.add(m_helpLabel);

        add(m_helpPane, BorderLayout.SOUTH);
        add(m_toolbarPanel,BorderLayout.NORTH);

  	    // Selecting row 0, the root, fires valueChanged, so the root's viewer is shown at start.
  	    // It must come last, after the viewer card panel and the listener exist.
  	    m_tree.setSelectionRow(0);
    }

	//-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    public JPanel getToolbarPanel() 
    //-------------------------------------------------------------------------
    {
      return m_toolbarPanel;
    }

	//-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    public void addViewerPage(DefaultViewer newPage, String name) 
    //-------------------------------------------------------------------------
    {
      // Emptying first leaves a CardLayout with a single card: selecting A then B leaves only B's
      // viewer in the pane.
      m_fictivePane.removeAll();
      m_fictivePane.add(newPage, name);
      m_fictivePane.repaint();
    }

	//-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    public void removeViewerPage(DefaultViewer newPage) 
    //-------------------------------------------------------------------------
    {
      // Removing a page that is not in the pane changes nothing.
      m_fictivePane.remove(newPage);
    }

	//-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    private void showViewerPage(String name) 
    //-------------------------------------------------------------------------
    {
      ((CardLayout)m_fictivePane.getLayout()).show(m_fictivePane, name);
    }

	//-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    public void valueChanged(TreeSelectionEvent e) 
    //-------------------------------------------------------------------------
    {
      DefaultNode lastSelect=null;

      // The old path is null on the first selection, so no Deselect happens then.
      if (e.getOldLeadSelectionPath() != null)
        lastSelect = (DefaultNode)e.getOldLeadSelectionPath().getLastPathComponent();
      // A false Deselect vetoes the change and skips the rest. The old path is selected again,
      // which fires this method once more with old and new swapped.
      if(lastSelect!=null)
        if(!lastSelect.Deselect())
        {
          m_tree.setSelectionPath(e.getOldLeadSelectionPath());
          return;
        }

      if (e.getNewLeadSelectionPath() != null)   {

        // The wait cursor covers Select and the viewer switch; it is restored on the veto path and
        // at the end.
        WaitCursor cursor = new WaitCursor(this);

        DefaultNode dn=(DefaultNode)e.getNewLeadSelectionPath().getLastPathComponent();

        // The node's hash code, as a decimal string, names the viewer card. Since the pane holds
        // only one card, the name serves only to show it.
        String pageName=(new Integer(dn.hashCode())).toString();
         
        // A false Select keeps the viewer unchanged and puts the selection back on the old path.
        if (!dn.Select()) {
            cursor.restore();
            m_tree.setSelectionPath(e.getOldLeadSelectionPath());
            return;
        }

        addViewerPage(dn.getViewer(), pageName);
        showViewerPage(pageName);

        // Lays out the viewer area once, the first time it holds a component.
        if (m_validate && m_fictivePane.getComponentCount()>0) {
          m_validate=false;
          m_fictivePane.validate();
          m_fictivePane.updateUI();
        }

        cursor.restore();
      }
    }

	//-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    protected boolean OnClose() 
    //-------------------------------------------------------------------------
  {
    // Always lets the frame close.
    return true;
  }

  public JTree getTree() 
  {
    return m_tree;
  }
  
  public ObjectViewer getViewer() 
  {
    return m_viewer;
  }
  
  public DefaultNode getRoot() 
  {
    // The root comes from the tree's model, not from m_rootNode.
    return (DefaultNode)m_tree.getModel().getRoot();
  }
  public JLabel getStatusBarLabel() {
  	// Null until Create builds the help label.
  	return m_helpLabel;
  }
  
  public void UpdateViewer() 
  {

  }
}
