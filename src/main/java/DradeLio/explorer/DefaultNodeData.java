/*
 * Display settings for one tree node: name, tooltip, font, three icons and the selected and
 * unselected colours. Each new instance copies the current Swing look-and-feel defaults in
 * setup(), and a tree renderer can then read them through getters or the setters can override
 * them.
 */
package DradeLio.explorer;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.UIManager;

public class DefaultNodeData
{
    /**
     * A single Font object shared by all instances until setFont replaces it on one of them.
     */
    protected static Font defaultFont = new Font("SansSerif", Font.PLAIN, 10);

    protected Font font;

    protected Color textSelectionColor;

    protected Color textNonSelectionColor;

    protected Color backgroundSelectionColor;

    protected Color backgroundNonSelectionColor;

    protected Color borderSelectionColor;

    protected Icon closedIcon;

    protected Icon leafIcon;

    protected Icon openIcon;

    protected boolean drawsFocusBorderAroundIcon;

    protected String name;

    protected String tooltip;

    public DefaultNodeData(String name, String tooltip)
    {
        this.name = name;
        this.tooltip = tooltip;
        setup();
    }

    public DefaultNodeData(String name)
    {
        this.name = name;
        this.tooltip = null;
        setup();
    }

    /**
     * The values are copied once, at construction, so a later look-and-feel change does not reach
     * existing instances unless the setters are called. UIManager returns null for keys the
     * current look and feel does not define.
     */
    private void setup()
    {
        font = defaultFont;
        textSelectionColor = UIManager.getColor("Tree.selectionForeground");
        textNonSelectionColor = UIManager.getColor("Tree.textForeground");
        // Both background colours use Panel.background, so by default a selected row's background
        // matches an unselected one and only text colour and border mark the selection.
        backgroundSelectionColor = UIManager.getColor("Panel.background");
        backgroundNonSelectionColor = UIManager.getColor("Panel.background");
        borderSelectionColor = UIManager.getColor("Tree.selectionBorderColor");
        leafIcon = UIManager.getIcon("Tree.leafIcon");
        closedIcon = UIManager.getIcon("Tree.closedIcon");
        openIcon = UIManager.getIcon("Tree.openIcon");
        // A missing key gives false. The cast requires the key, when present, to hold a Boolean.
        Boolean flag = (Boolean) UIManager.get("Tree.drawsFocusBorderAroundIcon");
        drawsFocusBorderAroundIcon = (flag != null && flag.booleanValue() == true);
    }

    public void setFont(Font font)
    {
        this.font = font;
    }

    public Font getFont()
    {
        return font;
    }

    public void setTextSelectionColor(Color textSelectionColor)
    {
        this.textSelectionColor = textSelectionColor;
    }

    public Color getTextSelectionColor()
    {
        return textSelectionColor;
    }

    public void setTextNonSelectionColor(Color textNonSelectionColor)
    {
        this.textNonSelectionColor = textNonSelectionColor;
    }

    public Color getTextNonSelectionColor()
    {
        return textNonSelectionColor;
    }

    public void setBackgroundSelectionColor(Color backgroundSelectionColor)
    {
        this.backgroundSelectionColor = backgroundSelectionColor;
    }

    public Color getBackgroundSelectionColor()
    {
        return backgroundSelectionColor;
    }

    public void setBackgroundNonSelectionColor(
        Color backgroundNonSelectionColor)
    {
        this.backgroundNonSelectionColor = backgroundNonSelectionColor;
    }

    public Color getBackgroundNonSelectionColor()
    {
        return backgroundNonSelectionColor;
    }

    public void setBorderSelectionColor(Color borderSelectionColor)
    {
        this.borderSelectionColor = borderSelectionColor;
    }

    public Color getBorderSelectionColor()
    {
        return borderSelectionColor;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
    
    public String getToolTip() {
        return tooltip;
    }
    
    public void setToolTip(String tip) {
        tooltip = tip;
    }

    public void setLeafIcon(Icon leafIcon)
    {
        this.leafIcon = leafIcon;
    }

    public Icon getLeafIcon()
    {
        return leafIcon;
    }

    public void setClosedIcon(Icon closedIcon)
    {
        this.closedIcon = closedIcon;
    }

    public Icon getClosedIcon()
    {
        return closedIcon;
    }

    public void setOpenIcon(Icon openIcon)
    {
        this.openIcon = openIcon;
    }

    public Icon getOpenIcon()
    {
        return openIcon;
    }
}
