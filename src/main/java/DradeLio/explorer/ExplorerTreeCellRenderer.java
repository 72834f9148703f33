package DradeLio.explorer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * Draws a tree node from the DefaultNodeData it carries as user object: name, tooltip, font,
 * leaf/open/closed icon, text and background colours, and a border around the selected node.
 */
public class ExplorerTreeCellRenderer extends JLabel implements TreeCellRenderer
{
    protected boolean m_selected;

    protected Color m_background;

    protected Color m_borderColor;

    protected boolean m_drawsFocusBorderAroundIcon;

    public ExplorerTreeCellRenderer()
    {
        // The background is filled in paint, behind the text only when the border leaves the
        // icon out.
        setOpaque(false);
    }

    /**
     * The same label is reused for every node, so each call must set all the state that paint
     * reads.
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value,
        boolean selected, boolean expanded, boolean leaf, int row,
        boolean hasFocus)
    {
        // Every node of the explorer tree is a DefaultNode carrying its DefaultNodeData.
        DefaultNodeData nodeData = (DefaultNodeData) ((DefaultMutableTreeNode) value).getUserObject();
        m_selected = selected;
        setText(nodeData.getName());
        setToolTipText(nodeData.getToolTip());
        setFont(nodeData.getFont());
        setIcon(leaf ? nodeData.getLeafIcon()
            : (expanded ? nodeData.getOpenIcon() : nodeData.getClosedIcon()));
        Color foreground = selected ? nodeData.getTextSelectionColor()
            : nodeData.getTextNonSelectionColor();
        m_background = selected ? nodeData.getBackgroundSelectionColor()
            : nodeData.getBackgroundNonSelectionColor();
        m_borderColor = nodeData.getBorderSelectionColor();
        // Read from a field of the node data, not through a getter.
        m_drawsFocusBorderAroundIcon = nodeData.drawsFocusBorderAroundIcon;
        // Colours the look and feel does not define fall back to the tree's own.
        setForeground(foreground != null ? foreground : tree.getForeground());
        if (m_background == null)
            m_background = tree.getBackground();
        if (m_borderColor == null)
            m_borderColor = tree.getForeground();

        setEnabled(tree.isEnabled());
        return this;
    }

    public void paint(Graphics g)
    {
        int offset = 0;
        Icon icon = getIcon();
        if (icon != null && !m_drawsFocusBorderAroundIcon)
            offset = icon.getIconWidth() + getIconTextGap();

        if (m_background != null)
        {
            g.setColor(m_background);
            g.fillRect(offset, 0, getWidth() - offset, getHeight());
        }
        if (m_selected)
        {
            g.setColor(m_borderColor);
            // The -1 keeps the right and bottom edges inside the component.
            g.drawRect(offset, 0, getWidth() - offset - 1, getHeight() - 1);
        }
        // Painted last, so the icon and text appear over the fill and border.
        super.paint(g);
    }
}
