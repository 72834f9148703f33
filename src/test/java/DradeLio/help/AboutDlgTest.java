/*
 * Checks that the About dialog's Product button opens its modal dialog only after the button's
 * handler has returned. The click runs on the event thread, while TestDb's closer records and then
 * closes every modal dialog that shows.
 */
package DradeLio.help;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import DradeLio.TestDb;
import relex.common.Version;

public class AboutDlgTest {
	/** A05: the Product button opens the product dialog through SwingWorker, after its handler. */
	@Test
	public void productDialogOpensAfterTheHandler() throws Exception {
		TestDb.closeDialogs();
		// Dialogs recorded before this test are skipped, so only new ones count.
		final int seen = TestDb.m_dialogs.size();
		final boolean[] openedInHandler = new boolean[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				AboutDlg about = new AboutDlg(new JFrame(), " \nJava Administrator\n ", false);
				button(about, "Product").doClick();
				// Had the handler shown the modal dialog itself, doClick would return only after
				// the closer had recorded and closed it, and the count would already have grown.
				openedInHandler[0] = TestDb.m_dialogs.size() > seen;
			}
		});
		// Waits up to 50 times 100 ms for the closer to record the dialog.
		for(int i = 0; i < 50 && TestDb.m_dialogs.size() == seen; i++) Thread.sleep(100);
		assertFalse(openedInHandler[0]);
		String product = TestDb.m_dialogs.size() > seen ? (String)TestDb.m_dialogs.elementAt(seen) : "";
		// A recorded string starts with the title and a colon, so this checks both the title and
		// the version in the dialog's text.
		assertTrue(product, product.startsWith("Product:") && product.indexOf(Version.getVersion(0)) > 0);
	}

	/**
	 * Depth-first search for the first button with the given text.
	 */
	static AbstractButton button(Container c, String text) {
		Component[] cs = c.getComponents();
		for(int i = 0; i < cs.length; i++){
			if(cs[i] instanceof AbstractButton && text.equals(((AbstractButton)cs[i]).getText()))
				return (AbstractButton)cs[i];
			if(cs[i] instanceof Container){
				AbstractButton b = button((Container)cs[i], text);
				if(b != null) return b;
			}
		}
		return null;
	}
}
