/*
 * JTree for the explorer with angled connecting lines, tooltip support and its own cell renderer;
 * both constructors end in setup.
 */
package DradeLio.explorer;

import javax.swing.JTree;
import javax.swing.ToolTipManager;

//-------------------------------------------------------------------------
public class ExplorerTree extends JTree 
//-------------------------------------------------------------------------
{
  private ExplorerTreeCellRenderer m_TreeCellRenderer; 
  protected ExplorerTreeModel m_treeModel;
  
  
  /**
   * This constructor leaves m_treeModel null.
   */
  public ExplorerTree(DefaultNode root) 
  {
    super(root);
    setup();
  }
  
  public ExplorerTree(ExplorerTreeModel treeModel) 
  {
    super(treeModel);
    m_treeModel=treeModel;
    setup();
  }

  private void setup() 
  {
    putClientProperty("JTree.lineStyle", "Angled");
    
    // JTree shows cell tooltips only after it is registered with the shared ToolTipManager.
    ToolTipManager.sharedInstance().registerComponent(this);
    
    m_TreeCellRenderer = new ExplorerTreeCellRenderer();
    setCellRenderer(m_TreeCellRenderer);
  }
}
