package DradeLio.loader;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.net.URL;

import org.junit.Test;

import DradeLio.DradeLioApplet;
import DradeLio.MainWindow;
import DradeLio.TestDb;

public class QuickClassLoaderTest {
	/** A09: the preloader loads its list in the background; a name that is missing is skipped. */
	@Test
	public void loadsTheListPastAMissingClass() throws Exception {
		QuickClassLoader.startLoading();
		int last = QuickClassLoader.numPreloadClasses - 1;
		for(int i = 0; i < 200 && QuickClassLoader.preloadClasses[last] == null; i++) Thread.sleep(100);
		for(int i = 0; i <= last; i++){
			if(QuickClassLoader.preloadClassesNames[i].equals("DradeLio.world.db.ConnectWatitDlg"))
				assertNull(QuickClassLoader.preloadClasses[i]);
			else
				assertNotNull(QuickClassLoader.preloadClassesNames[i], QuickClassLoader.preloadClasses[i]);
		}
	}

	/** A10: the applet loader reads its splash and preloads its list, then runs the admin applet in its place. */
	@Test
	public void theAppletLoaderRunsTheAdminAppletInItsPlace() throws Exception {
		TestDb.closeDialogs();
		final URL base = QuickLoader.class.getProtectionDomain().getCodeSource().getLocation();
		QuickLoader q = new QuickLoader();
		q.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return base; }
			public URL getCodeBase() { return base; }
			public String getParameter(String name) { return null; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) {}
		});
		q.init();
		q.start();
		java.lang.reflect.Field thread = QuickLoader.class.getDeclaredField("appletThread");
		thread.setAccessible(true);
		((Thread)thread.get(q)).join(20000);
		assertTrue(q.getComponent(0) instanceof DradeLioApplet);
		// the browser starts it again on a return to the page
		q.start();
		assertTrue(q.getComponent(0) instanceof DradeLioApplet);
		for(int i = 0; i < QuickLoader.numPreloadClasses; i++)
			assertNotNull(QuickLoader.preloadClassesNames[i], QuickLoader.preloadClasses[i]);
		Frame[] frames = Frame.getFrames();
		for(int i = 0; i < frames.length; i++) if(frames[i] instanceof MainWindow) frames[i].dispose();
	}

	/** A11: the page that Loader opens beside its document base ships and holds the applet loader. */
	@Test
	public void theLoaderPageHoldsTheAppletLoader() throws Exception {
		URL page = new URL(Loader.class.getProtectionDomain().getCodeSource().getLocation(), "ql.htm");
		assertTrue(new String(page.openStream().readAllBytes()).contains("code=\"DradeLio.loader.QuickLoader\""));
	}
}
