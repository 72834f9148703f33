/*
 * Gives hex-view text areas a right-click menu that switches between expanded and collapsed
 * layouts. mousePressed stores the clicked area and its scroll pane in static fields shared by all
 * listener instances, then builds a new Expand/Collapse popup whose items are enabled from the
 * Expandable document's current state. actionPerformed relies on those fields, so a press must
 * come first. It then sets the expand flag on both the document and the HexTextUI and rebuilds the
 * container. Expanding shows only the clicked scroll pane in the center; collapsing places two
 * scroll panes side by side, center and WEST.
 */
package DradeLio.swing.hexviewer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

/**
 * special listener ( with popup menu) for switching expand/collapse view
 * of hex-view text area
 */
class TextAreaMouseListener extends MouseAdapter implements ActionListener {

    /**
     * text area this listener belongs to
     */
    JTextArea area;

    /**
     * JScrollPane for interchange area and scroll source
     */
    static JScrollPane source = null;

    /**
     * instance of text area ( not interface class)
     */
    static JTextArea text = null;

    /**
     * popup menu
     */
    static JPopupMenu menu = null;

    /**
     * menu items object codes
     */
    static final int actExpand = 0;
    static final int actCollapse = 1;

    /**
     * menu items
     */
    static final String[] actions = new String[]{"Expand", "Collapse"};

    /**
     * Shared across instances: it is saved from the text area when expanding and given back to the
     * HexTextUI when collapsing, and it stays 0 until the first expand.
     */
    static int columns;

    static Dimension preferredSize = null;

    /**
     * c-tor
     * @param _area
     */
    TextAreaMouseListener(JTextArea _area) {
        area = _area;
    }

    public void mousePressed(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e)) {

            if (e.getSource() instanceof JTextArea) {
                text = (JTextArea) e.getSource();
                text.getColumns();
                // A text area inside a scroll pane sits in its viewport, so two steps up reach the
                // JScrollPane; any other parent leaves source as it was.
                if (((Component) e.getSource()).getParent().getParent() instanceof JScrollPane) {

                    source = (JScrollPane) ((Component) e.getSource()).getParent().getParent();
                }
            }

            // Each right press hides the previous popup and builds a new one, so this listener is
            // attached once to each new item.
            if (menu != null)
                menu.setVisible(false);

            menu = new JPopupMenu();
            ButtonGroup buttonGroup = new ButtonGroup();
            JMenuItem menuItem = new JMenuItem(actions[0]);
            buttonGroup.add(menuItem);
            menu.add(menuItem);

            menuItem = new JMenuItem(actions[1]);
            buttonGroup.add(menuItem);
            menu.add(menuItem);

            // Expand is enabled only while collapsed and Collapse only while expanded; a document
            // that is not Expandable leaves both enabled.
            if (text != null && text.getDocument() instanceof Expandable) {
                boolean b = ((Expandable) text.getDocument()).getExpand();

                ((JMenuItem) menu.getComponent(0)).setEnabled(!b);
                ((JMenuItem) menu.getComponent(1)).setEnabled(b);
            }

            ((JMenuItem) menu.getComponent(0)).addActionListener(this);
            ((JMenuItem) menu.getComponent(1)).addActionListener(this);
            menu.show((Component) e.getSource(), e.getX(), e.getY());
        }
    }

    /* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
    public void actionPerformed(ActionEvent actionEvent) {

        menu.setVisible(false);
        menu = null;

        if (text != null && text.getDocument() instanceof Expandable) {
            // A JMenuItem with no action command set reports its label, so this is true exactly
            // for the "Expand" item.
            boolean b = actionEvent.getActionCommand().equals(actions[0]);

            ((Expandable) text.getDocument()).setExpand(b);

            // p is the scroll pane of this listener's own area, which can differ from source, the
            // pane last right-clicked.
            JScrollPane p = (JScrollPane) area.getParent().getParent();

            Container c = source.getParent();

            // Both panes are taken out first, so each mode re-adds only the panes it shows.
            c.remove(source);
            c.remove(p);

            ((HexTextUI) text.getUI()).setExpand(b);

            if (b) {
                c.add(source, BorderLayout.CENTER);
                source.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
                source.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                columns = text.getColumns();
            } else {
                // The swap puts this listener's own pane in the center and the clicked one in
                // WEST; it also changes the static source that later events use.
                if (((Expandable) text.getDocument()).isLeft()) {
                    // exchange source & p (area with off-set coordinats)
                    JScrollPane p1 = source;
                    source = p;
                    p = p1;

                }

                c.add(source, BorderLayout.CENTER);
                c.add(p, BorderLayout.WEST);

                // visibility of ScrollBar: OFF
                p.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
                p.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

                source.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                source.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
                ((HexTextUI) text.getUI()).setColumns(columns);
            }

            text.requestFocus();
            text.revalidate();

            // Both panes are scrolled back to the origin after the layout change, and the
            // container is validated last so the re-added panes are laid out.
            p.getHorizontalScrollBar().setValue(0);
            p.getVerticalScrollBar().setValue(0);

            source.getHorizontalScrollBar().setValue(0);
            source.getVerticalScrollBar().setValue(0);

            c.validate();
        }

    }


}
