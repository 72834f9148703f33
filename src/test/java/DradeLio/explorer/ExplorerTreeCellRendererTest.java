/*
 * Builds a two-node tree by hand and checks that ExplorerTree's renderer takes each node's text,
 * icon and selection color from the node, and that the tree's tooltip comes from the node under
 * the mouse.
 */
package DradeLio.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.UIManager;

import org.junit.Test;

public class ExplorerTreeCellRendererTest {
	/** A03: the explorer tree draws each node from its node data: name, icon, tooltip. */
	@Test
	public void drawsNodesFromTheirData() {
		// The look-and-feel icons serve only as distinct objects; assertSame checks that the
		// renderer hands back the very icon each node was given.
		Icon open = UIManager.getIcon("Tree.openIcon");
		Icon closed = UIManager.getIcon("Tree.closedIcon");
		Icon leaf = UIManager.getIcon("FileView.fileIcon");
		DefaultNode root = new DefaultNode(null, "World");
		root.setOpenIcon(open);
		root.setClosedIcon(closed);
		DefaultNode server = new DefaultNode(null, "localhost:1070:local");
		server.setLeafIcon(leaf);
		server.getNodeData().setToolTip("a server");
		root.add(server);

		ExplorerTree tree = new ExplorerTree(root);
		// Size and layout give the rows bounds, which the mouse point below needs.
		tree.setSize(300, 200);
		tree.doLayout();

		// Not selected, expanded, not a leaf, row 0: the expanded root should show its open icon.
		JLabel r = (JLabel)tree.getCellRenderer().getTreeCellRendererComponent(tree, root, false, true, false, 0, false);
		assertEquals("World", r.getText());
		assertSame(open, r.getIcon());
		r = (JLabel)tree.getCellRenderer().getTreeCellRendererComponent(tree, root, false, false, false, 0, false);
		assertSame(closed, r.getIcon());
		// A selected leaf with focus in row 1 takes its leaf icon and its selection color from its
		// node data.
		r = (JLabel)tree.getCellRenderer().getTreeCellRendererComponent(tree, server, true, false, true, 1, true);
		assertEquals("localhost:1070:local", r.getText());
		assertSame(leaf, r.getIcon());
		assertEquals(server.getNodeData().getTextSelectionColor(), r.getForeground());

		// The mouse event is aimed at the centre of row 1, the server's row.
		Rectangle b = tree.getRowBounds(1);
		assertEquals("a server", tree.getToolTipText(new MouseEvent(tree, MouseEvent.MOUSE_MOVED, 0, 0,
			b.x + b.width / 2, b.y + b.height / 2, 0, false)));
	}
}
