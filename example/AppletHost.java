import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Example of what a browser's applet host does, which Java 17 no longer has: it puts the applet
 * named on the command line into a frame, gives it a stub and a context whose code base and
 * document base are the file: directory its classes come from, and calls init() and start().
 * The arguments after the class name are the applet's parameters, as name=value. A document
 * shown that holds an applet replaces this frame with that applet's, run the same way.
 *
 *   java -cp "target/example:target/classes:target/lib/*" AppletHost DradeLio.DradeLioApplet
 */
@SuppressWarnings({"removal", "unchecked"})
public class AppletHost implements AppletStub, AppletContext {
	private Applet m_applet;
	private URL m_codeBase;
	private Hashtable m_params = new Hashtable();
	private Hashtable m_streams = new Hashtable();
	private boolean m_active;
	private Frame m_frame;

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: AppletHost <applet class> [name=value ...]");
			System.exit(2);
		}
		Class cls = Class.forName(args[0]);
		// The applet class must have a constructor without arguments.
		final Applet applet = (Applet)cls.getDeclaredConstructor().newInstance();
		// The location of the applet's classes, a directory or a JAR, serves as both code base and
		// document base.
		final AppletHost host = new AppletHost(applet, cls.getProtectionDomain().getCodeSource().getLocation());
		for (int i = 1; i < args.length; i++) {
			// An argument without '=', or one starting with '=', is ignored.
			int eq = args[i].indexOf('=');
			if (eq > 0)
				host.m_params.put(args[i].substring(0, eq).toLowerCase(), args[i].substring(eq + 1));
		}
		// The stub is set before init, so the applet can read its parameters in init.
		applet.setStub(host);

		Frame frame = host.m_frame = new Frame(args[0]);
		frame.add(applet);
		frame.setSize(640, 480);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// The applet is marked inactive before stop, so isActive is false during stop and
				// destroy.
				host.m_active = false;
				applet.stop();
				applet.destroy();
				System.exit(0);
			}
		});
		frame.setVisible(true);

		applet.init();
		// The applet counts as active only once init has returned.
		host.m_active = true;
		applet.start();
		// Components the applet adds in init or start are laid out only after this validate.
		frame.validate();
	}

	AppletHost(Applet applet, URL codeBase) {
		m_applet = applet;
		m_codeBase = codeBase;
	}

	// AppletStub

	public boolean isActive() { return m_active; }
	public URL getDocumentBase() { return m_codeBase; }
	public URL getCodeBase() { return m_codeBase; }
	public String getParameter(String name) { return (String)m_params.get(name.toLowerCase()); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { m_applet.setSize(width, height); }

	// AppletContext: one applet on the page; status and other documents go to the console

	public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	// Applets are never looked up by name.
	public Applet getApplet(String name) { return null; }
	public Enumeration getApplets() {
		Vector v = new Vector();
		v.addElement(m_applet);
		return v.elements();
	}
	public void showDocument(URL url) { showDocument(url, "_self"); }
	public void showDocument(URL url, String target) {
		System.out.println("showDocument(" + target + "): " + url);
		try {
			// Reads the whole document and takes the first applet tag's code attribute, in double
			// quotes.
			Matcher m = Pattern.compile("<applet[^>]*\\scode=\"([^\"]+)\"", Pattern.CASE_INSENSITIVE).matcher(new String(url.openStream().readAllBytes()));
			if (m.find()) {
				// The new applet starts with no parameters. This frame is disposed only after the
				// new one is running.
				main(new String[] { m.group(1) });
				m_frame.dispose();
			}
		} catch (Exception e) {
			// Any failure is printed, and the current applet stays.
			System.out.println(e);
		}
	}
	public void showStatus(String status) { System.out.println("status: " + status); }
	public void setStream(String key, InputStream stream) {
		// A null stream removes the key.
		if (stream == null) m_streams.remove(key);
		else m_streams.put(key, stream);
	}
	public InputStream getStream(String key) { return (InputStream)m_streams.get(key); }
	public Iterator getStreamKeys() { return m_streams.keySet().iterator(); }
}
