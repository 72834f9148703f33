/*
 * Tree model whose edit commit renames the node's data object instead of replacing the node's user
 * object with the edited value.
 */
package DradeLio.explorer;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

//-------------------------------------------------------------------------
public class ExplorerTreeModel extends DefaultTreeModel 
//-------------------------------------------------------------------------
{
  public ExplorerTreeModel(TreeNode root) 
  {
    super(root);
  }

  public void valueForPathChanged(TreePath path, Object newValue) 
  {
    DefaultNode node = (DefaultNode)path.getLastPathComponent();
    DefaultNodeData userObject = (DefaultNodeData)node.getUserObject();

    // The edited value must be a String and the user object a DefaultNodeData, or the casts fail.
    // nodeChanged then tells listeners to repaint the node.
    userObject.setName((String)newValue);
    
    nodeChanged(node);
  }
}
