/*
 * Checks the SQL editor's clipboard, undo and redo actions of a query node. All Swing work runs on
 * the event thread through invokeAndWait. Enabled states and texts are written into final arrays
 * and asserted afterwards on the test thread. Actions are looked up by name on the node and run
 * against the first JTextArea that area finds in its viewer.
 */
package DradeLio.world.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.explorer.DefaultNode;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;

public class QueryNodeTest {
	/** A08: in the SQL editor, cut and copy follow the selection; paste, undo and redo work. */
	@Test
	public void editorCutPasteUndoRedo() throws Exception {
		final DradeLioConnection c = TestDb.connect("shellquery");
		final String[] texts = new String[4];
		final boolean[] states = new boolean[4];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Explorer expl = new Explorer("query");
				DefaultNode root = new DefaultNode(null, expl, "root");
				QueryNode q = new QueryNode(expl, c);
				root.add(q);
				expl.Create(root, 600, 400);
				// Selecting the tree path to the query node shows its viewer, which is what area
				// then searches.
				expl.getTree().setSelectionPath(new TreePath(new Object[] {root, q}));

				JTextArea ta = area(q.getViewer());
				Action cut = q.getActionByName("cut-to-clipboard");
				ta.replaceSelection("select 1");
				// Right after the text is inserted nothing is selected, so cut is off; selectAll
				// turns it on, undo is on from the insert, and redo stays off until an undo.
				states[0] = cut.isEnabled();
				ta.selectAll();
				states[1] = cut.isEnabled();
				states[2] = q.getActionByName("Undo").isEnabled();
				states[3] = q.getActionByName("Redo").isEnabled();

				cut.actionPerformed(new ActionEvent(ta, 0, "cut"));
				texts[0] = ta.getText();
				q.getActionByName("paste-from-clipboard").actionPerformed(new ActionEvent(ta, 0, "paste"));
				texts[1] = ta.getText();
				// Undo reverts the paste back to the empty text left by the cut, and redo puts
				// "select 1" back.
				q.getActionByName("Undo").actionPerformed(new ActionEvent(ta, 0, "Undo"));
				texts[2] = ta.getText();
				q.getActionByName("Redo").actionPerformed(new ActionEvent(ta, 0, "Redo"));
				texts[3] = ta.getText();
				// The explorer is disposed on the event thread, before the connection is closed on
				// the test thread.
				expl.dispose();
			}
		});
		assertFalse(states[0]);
		assertTrue(states[1]);
		assertTrue(states[2]);
		assertFalse(states[3]);
		assertEquals("", texts[0]);
		assertEquals("select 1", texts[1]);
		assertEquals("", texts[2]);
		assertEquals("select 1", texts[3]);
		c.close();
	}

	/**
	 * Depth-first search that tests each child before descending into it, returning the first
	 * JTextArea or null when there is none.
	 */
	static JTextArea area(Container c) {
		Component[] cs = c.getComponents();
		for(int i = 0; i < cs.length; i++){
			if(cs[i] instanceof JTextArea) return (JTextArea)cs[i];
			if(cs[i] instanceof Container){
				JTextArea t = area((Container)cs[i]);
				if(t != null) return t;
			}
		}
		return null;
	}
}
