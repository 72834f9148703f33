/*
 * Opens JavaPropsWindow on the event thread and checks its title, and that its table pairs
 * java.version with this JVM's value.
 */
package DradeLio.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class JavaPropsWindowTest {
	/** A06: Help, JVM Info shows a frame listing the system properties. */
	@Test
	public void listsTheSystemProperties() throws Exception {
		final JavaPropsWindow[] w = new JavaPropsWindow[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() { w[0] = new JavaPropsWindow(); }
		});
		try {
			// No setVisible call is made, so the constructor itself must show the window.
			assertTrue(w[0].isShowing());
			assertEquals("JVM Info", w[0].getTitle());
			JTable t = table(w[0].getContentPane());
			String found = null;
			for(int i = 0; i < t.getRowCount(); i++)
				if("java.version".equals(t.getValueAt(i, 0))) found = (String)t.getValueAt(i, 1);
			assertEquals(System.getProperty("java.version"), found);
		} finally {
			w[0].dispose();
		}
	}

	/**
	 * Depth-first search returning the first JTable found, or null.
	 */
	static JTable table(Container c) {
		Component[] cs = c.getComponents();
		for(int i = 0; i < cs.length; i++){
			if(cs[i] instanceof JTable) return (JTable)cs[i];
			if(cs[i] instanceof Container){
				JTable t = table((Container)cs[i]);
				if(t != null) return t;
			}
		}
		return null;
	}
}
