/*
 * Splash applet that shows an image from its own class path above a status label, then after a
 * five-second pause sends the browser to ql.htm next to the current page. init loads the image and
 * waits until it is fully decoded, start builds the display once and starts a timer thread on each
 * call, and stop ends that thread. The image is read into memory whole because it is built from a
 * byte array.
 */
package DradeLio.loader;

import DradeLio.awt.ImageViewer;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class Loader extends Applet implements Runnable {

    static final String resName = "/DradeLio/images/DradeLioSplash.gif";
    private Panel  panel;
    private Label  label  = new Label();
    private Image  splash;
    private MediaTracker tracker = new MediaTracker(this);
    private URL    url;
    private Thread appletThread;

    public Loader() {
    }

    public InputStream getResourceAsStream(String resName) {
        return getClass().getResourceAsStream(resName);
    }

    public Image getImageResource(String resName) {
        Image im=null;
        try {
            InputStream is = getResourceAsStream(resName);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte b[] = new byte[4096];
            int l;
            // Reads in 4096-byte chunks until read reports the end of the stream.
            while((l=is.read(b))>0)
                bos.write(b, 0, l);
            im = getToolkit().createImage(bos.toByteArray());
            bos.close();
            is.close();
            // waitForAll blocks until the image is decoded, so start can read its real width and
            // height.
            tracker.addImage(im, 0);
            tracker.waitForAll();
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.flush();
        }
        return im;
    }

    public void init() {
        splash = getImageResource(resName);
        System.out.println("Resorce loaded : "+((splash==null) ? "Fail" : "Ok"));
    }

    public void start() {
        // The panel is built only on the first start, so restarting the applet does not add a
        // second copy.
        if (panel==null) {
            panel  = new Panel(new BorderLayout());
            ImageViewer iv = new ImageViewer(splash, splash.getWidth(this), splash.getHeight(this));
            panel.add(iv, BorderLayout.CENTER);
            panel.add(label,BorderLayout.SOUTH);
            add(panel);
            panel.doLayout();
            doLayout();
        }
        validate();
        label.setText("Start");
        // A new thread is started on each start, and stop clears the field so the next start can
        // create another.
        appletThread = new Thread(this);
        appletThread.start();
    }

    public void stop() {
        if(appletThread != null) {
            appletThread.stop();
            appletThread = null;
        }
    }

    public void run() {
        try {
            Thread.currentThread();
            // An interruption during the pause ends the thread without navigating.
            Thread.sleep(5000);
        } catch (Exception ex) {
            stop();
            return;
        }
        try {
            url = new URL(getDocumentBase(),"ql.htm");
            System.out.println("New url :"+url);
            // "_self" replaces the page holding this applet.
            getAppletContext().showDocument(url, "_self");
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.flush();
            return;
        }
    }
}
