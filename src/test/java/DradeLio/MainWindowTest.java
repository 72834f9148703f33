package DradeLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import javax.swing.AbstractButton;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.Test;

import DradeLio.explorer.DefaultNode;
import DradeLio.explorer.DefaultViewer;
import DradeLio.world.RootViewer;
import DradeLio.world.server.ServerNode;
import DradeLio.world.server.ServerViewer;

public class MainWindowTest {
	/**
	 * A01, A04: the first start shows the default server; File, Exit writes the server list to
	 * ~/DradeLio.properties and the next start reads it back.
	 */
	@Test
	public void exitSavesTheServersAndTheNextStartReadsThem() throws Exception {
		TestDb.closeDialogs();
		int seen = TestDb.m_dialogs.size();
		String home = System.getProperty("user.home");
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
		MainWindow w = null, w2 = null;
		try {
			w = start();
			DefaultNode root = w.getRoot();
			assertEquals(1, root.getChildCount());
			assertEquals("localhost:1070:local", root.getChildAt(0).toString());

			final MainWindow fw = w;
			onEdt(new Runnable() {
				public void run() { fw.getRoot().add(new ServerNode(fw, "dbhost", "2070", "second")); }
			});
			assertTrue(exit(w));
			assertTrue(new File(System.getProperty("user.home"), "DradeLio.properties").isFile());

			w2 = start();
			root = w2.getRoot();
			assertEquals(2, root.getChildCount());
			assertEquals("localhost:1070:local", root.getChildAt(0).toString());
			assertEquals("dbhost:2070:second", root.getChildAt(1).toString());
			// a server node written on its own comes back with its address and label
			java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
			java.io.ObjectOutputStream o = new java.io.ObjectOutputStream(bytes);
			o.writeObject(root.getChildAt(1));
			o.close();
			ServerNode back = (ServerNode)new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject();
			assertEquals("dbhost:2070:second", back.toString());
			assertEquals("2070", back.port);
			// with two servers nothing connects at start: the root is selected, with its menu
			assertTrue(viewer(w2) instanceof RootViewer);
			assertTrue(menu(w2.getJMenuBar(), "Server"));
			// no error box from images, the window's start or its save: only the first start's
			// Connect dialog for its lone server
			for(int i = seen; i < TestDb.m_dialogs.size(); i++){
				String d = (String)TestDb.m_dialogs.elementAt(i);
				assertTrue(d, d.indexOf("User name") >= 0);
			}
		} finally {
			System.setProperty("user.home", home);
			if(w != null) w.dispose();
			if(w2 != null) w2.dispose();
		}
	}

	/**
	 * A03, B03: selecting a node brings its viewer, toolbar and menu; the root's are there from
	 * the start. Remove takes a server off the tree and selects the root.
	 */
	@Test
	public void nodesSwitchViewerToolbarAndMenu() throws Exception {
		TestDb.closeDialogs();
		String home = System.getProperty("user.home");
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
		MainWindow w = null;
		try {
			w = start();
			final MainWindow fw = w;
			final DefaultNode root = w.getRoot();
			onEdt(new Runnable() {
				public void run() {
					root.add(new ServerNode(fw, "dbhost", "2070", "second"));
					fw.getTree().updateUI();
					fw.getTree().setSelectionRow(0);
				}
			});
			assertTrue(viewer(w) instanceof RootViewer);
			assertTrue(menu(w.getJMenuBar(), "Server"));
			assertEquals("Add server", toolTip(w));

			final ServerNode server = (ServerNode)root.getChildAt(1);
			onEdt(new Runnable() {
				public void run() { fw.getTree().setSelectionPath(new TreePath(new Object[] {root, server})); }
			});
			assertTrue(viewer(w) instanceof ServerViewer);
			assertTrue(menu(w.getJMenuBar(), "Database"));
			assertFalse(menu(w.getJMenuBar(), "Server"));
			assertEquals("Connect", toolTip(w));

			onEdt(new Runnable() {
				public void run() { server.getActionByName("Remove").actionPerformed(new ActionEvent(server, 0, "Remove")); }
			});
			assertEquals(1, root.getChildCount());
			assertEquals(0, w.getTree().getMinSelectionRow());
			assertTrue(menu(w.getJMenuBar(), "Server"));
		} finally {
			System.setProperty("user.home", home);
			if(w != null) w.dispose();
		}
	}

	static MainWindow start() throws Exception {
		final MainWindow[] w = new MainWindow[1];
		onEdt(new Runnable() {
			public void run() { w[0] = new MainWindow(false, "localhost"); }
		});
		// a lone server opens the Connect dialog, which the closer cancels
		onEdt(new Runnable() { public void run() {} });
		return w[0];
	}

	/** File, Exit; true when the program then asked to end. */
	static boolean exit(final MainWindow w) throws Exception {
		final boolean[] exited = new boolean[1];
		final SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			public void checkExit(int status) { throw new SecurityException("exit " + status); }
			public void checkPermission(Permission p) {}
		});
		try {
			onEdt(new Runnable() {
				public void run() {
					try {
						w.actionPerformed(new ActionEvent(w, 0, "Exit"));
					} catch(SecurityException e) {
						exited[0] = true;
					}
				}
			});
		} finally {
			System.setSecurityManager(old);
		}
		return exited[0];
	}

	/** The viewer on show: the one of the selected node. */
	static DefaultViewer viewer(MainWindow w) {
		DefaultViewer v = ((DefaultNode)w.getTree().getLastSelectedPathComponent()).getViewer();
		return v.isShowing() ? v : null;
	}

	static boolean menu(JMenuBar bar, String title) {
		for(int i = 0; i < bar.getMenuCount(); i++)
			if(title.equals(bar.getMenu(i).getText())) return true;
		return false;
	}

	/** Tooltip of the first button of the toolbar on show. */
	static String toolTip(MainWindow w) {
		JToolBar tb = shownToolBar(w.getContentPane());
		for(int i = 0; i < tb.getComponentCount(); i++)
			if(tb.getComponent(i) instanceof AbstractButton)
				return ((AbstractButton)tb.getComponent(i)).getToolTipText();
		return null;
	}

	static JToolBar shownToolBar(Container c) {
		Component[] cs = c.getComponents();
		for(int i = 0; i < cs.length; i++){
			if(!cs[i].isVisible()) continue;
			if(cs[i] instanceof JToolBar) return (JToolBar)cs[i];
			if(cs[i] instanceof Container){
				JToolBar t = shownToolBar((Container)cs[i]);
				if(t != null) return t;
			}
		}
		return null;
	}

	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}
}
