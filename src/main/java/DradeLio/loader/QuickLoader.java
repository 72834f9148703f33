/*
 * Host applet that shows a splash image with a wait message, then on a background thread preloads
 * a few classes, creates the named applet by reflection, and swaps the splash for it. It acts as
 * the hosted applet's stub, so that applet's stub calls are answered from this applet's own
 * document base, parameters and context, and its resize requests resize this applet. init builds
 * the splash panel, start shows it and launches the loader thread once, and destroy stops that
 * thread.
 */
package DradeLio.loader;

import DradeLio.awt.ImageViewer;

import java.applet.Applet;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class QuickLoader extends Applet implements Runnable, AppletStub {

    private static final String appletToLoad = "DradeLio.DradeLioApplet";
    private static final String resName = "/DradeLio/images/DradeLioSplash.gif";
    private Label  label;
    private Thread appletThread;
    private Panel  panel;
    private Image  splash;
    private ImageViewer imageViewer;
    private MediaTracker tracker = new MediaTracker(this);
    static final String preloadClassesNames[] = {
        "javax.swing.JComponent",
        "javax.swing.JPanel",
        "javax.swing.JFrame",
        "javax.swing.JDialog",
        "javax.swing.JApplet",
        "DradeLio.MainWindow",
        "DradeLio.world.server.AddServerDlg",
        "DradeLio.world.db.DbNode"
    };
    static final int numPreloadClasses;
    static Class preloadClasses[];

    public InputStream getResourceAsStream(String resName) {
        return getClass().getResourceAsStream(resName);
    }

    public synchronized Image getImageResource(String resName) {
        Image im=null;
        try {
            InputStream is = getResourceAsStream(resName);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int l;
            // Copies one byte at a time until read returns -1.
            while((l=is.read())>=0)
                bos.write(l);
            im = getToolkit().createImage(bos.toByteArray());
            bos.close();
            is.close();
            // Blocks until the image is decoded so init can size the viewer from its real
            // dimensions.
            tracker.addImage(im, 0);
            tracker.waitForAll();
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.flush();
        }
        return im;
    }

    public void init() {
        panel  = new Panel(new BorderLayout());
        splash = getImageResource(resName);
        System.out.println("Resorce loaded : "+((splash==null) ? "Fail" : "Ok"));
        // Uses the dimensions known once getImageResource has waited for the image.
        imageViewer = new ImageViewer(splash, splash.getWidth(this), splash.getHeight(this));
        panel.add(imageViewer, BorderLayout.CENTER);
        label = new Label(appletToLoad==null ? "No applet to load." : "Please wait - loading applet "+appletToLoad);
        panel.add(label,BorderLayout.SOUTH);
    }

    /**
     * Shows the splash and starts the loading thread only once, so later starts leave the loaded
     * applet in place.
     */
    public void start() {
        if (appletThread == null) {
            removeAll();
            add(panel);
            appletThread = new Thread(this);
            appletThread.start();
        }
    }

    public void stop() {
    }

    public void destroy() {
        if(appletThread != null) {
            try {
                appletThread.stop();
                appletThread = null;
            } catch (Exception ex) {
                ex.printStackTrace();
                System.out.flush();
            }
        }
    }

    public void run() {
        try {
            if(appletToLoad==null)
                return;
            for (int i = 0; i < numPreloadClasses; i++)
                try {
                    // A failed preload is only printed; loading goes on to the next class and then
                    // to the applet itself.
                    preloadClasses[i] = Class.forName(preloadClassesNames[i]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    System.out.println();
                }

            // The class needs a public no-argument constructor; any failure here, including a
            // class that is not an Applet, ends in the catch below.
            Applet applet = (Applet)Class.forName(appletToLoad).newInstance();
            // Setting the stub before init lets the hosted applet's getDocumentBase, getParameter
            // and similar calls be answered by this applet.
            applet.setStub(this);
            remove(panel);
            // A one-row grid with a single child makes the hosted applet fill the whole area.
            setLayout(new GridLayout(1, 0));
            add(applet);
            applet.init();
            applet.start();
        } catch (Exception ex) {
            label.setText("Error loading applet.");
        }
        // Runs on both the success and the error path so the changed components are laid out
        // again.
        validate();
    }

    /**
     * Called by the hosted applet through its stub; resizes this host applet.
     */
    public void appletResize(int w, int h) {
        resize(w, h);
    }

    static {
        // Sizes the array to the name list so each index matches its class name.
        numPreloadClasses = preloadClassesNames.length;
        preloadClasses = new Class[numPreloadClasses];
    }
}
