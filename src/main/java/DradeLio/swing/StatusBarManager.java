/*
 * Mouse listener that shows a component's hover message in the status bar of its frame.
 * Registering a component adds this as its mouse listener. On entry it reads the StatusBarMessage
 * client property and finds the nearest Frame ancestor; if that frame implements StatusBar, the
 * text is shown. Motion events update the text, and exiting or pressing the mouse clears it. The
 * current component, text and owner frame are shared state, reset on each exit.
 */
package DradeLio.swing;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;

public class StatusBarManager extends MouseAdapter implements MouseMotionListener {

    StatusBarManager() {
    }

    public void setEnabled(boolean b) {
        enabled = b;
        if (!enabled) {
            clearStatusBarMessage();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    void setStatusBarMessage() {
        // Nothing is shown unless the pointer is over a showing component that has a status bar
        // owner.
        if (insideComponent != null && insideComponent.isShowing() && owner != null) {
            if (enabled) {
                owner.setStatusBarMessage(statusBarText);
            }
        }
    }

    void clearStatusBarMessage() {
        if (owner != null) {
            owner.clearStatusBarMessage();
        }
    }

    public static StatusBarManager sharedInstance() {
        if (sharedInstance == null) {
            return new StatusBarManager();
        } else {
            return sharedInstance;
        }
    }

    public void registerComponent(JComponent component) {
        // Removing first keeps a component registered twice from getting two listener entries.
        component.removeMouseListener(this);
        component.addMouseListener(this);
    }

    public void unregisterComponent(JComponent component) {
        component.removeMouseListener(this);
    }

    public void mousePressed(MouseEvent evt) {
        clearStatusBarMessage();
    }

    public void mouseEntered(MouseEvent evt) {
        JComponent component = (JComponent) evt.getSource();

        statusBarText = (String) component.getClientProperty("StatusBarMessage");
        // Motion listening is added only while the pointer is inside, and mouseExited removes it
        // again.
        component.addMouseMotionListener(this);
        insideComponent = component;
        Frame frame = frameForComponent((Component) component);        
        owner = (frame instanceof StatusBar ? (StatusBar) frame : null);
        setStatusBarMessage();
    }

    public void mouseExited(MouseEvent e) {
        if (insideComponent != null) {
            insideComponent.removeMouseMotionListener(this);
        }
        insideComponent = null;
        statusBarText = null;
        clearStatusBarMessage();
        owner = null;
    }

    public void mouseDragged(MouseEvent evt) {

    }

    public void mouseMoved(MouseEvent evt) {
        String prevStatusBarText = statusBarText;
        JComponent component = (JComponent) evt.getSource();
        String text = (String) component.getClientProperty("StatusBarMessage");
        if (text != null) {
            // The text is re-sent only when it changed, so moving within one component does not
            // refresh the bar on every event.
            if (!text.equals(prevStatusBarText)) {
                statusBarText = text;
                setStatusBarMessage();
            }
        } else {
            statusBarText = null;
            clearStatusBarMessage();

        }
    }

    public static Frame frameForComponent(Component component) {
        // Walks up the parent chain until a Frame is found.
        while (!(component instanceof Frame)) {
            component = component.getParent();
        }
        return (Frame) component;
    }

    
    JComponent insideComponent;
    MouseEvent mouseEvent;
    String statusBarText;
    StatusBar owner;
    boolean enabled = true;
    static final StatusBarManager sharedInstance = new StatusBarManager();

}
