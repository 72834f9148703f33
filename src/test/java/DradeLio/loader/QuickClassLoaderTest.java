package DradeLio.loader;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.URL;

import org.junit.Test;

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

	/** A11: the page that Loader opens beside its document base ships and holds the applet loader. */
	@Test
	public void theLoaderPageHoldsTheAppletLoader() throws Exception {
		URL page = new URL(Loader.class.getProtectionDomain().getCodeSource().getLocation(), "ql.htm");
		assertTrue(new String(page.openStream().readAllBytes()).contains("code=\"DradeLio.loader.QuickLoader\""));
	}
}
