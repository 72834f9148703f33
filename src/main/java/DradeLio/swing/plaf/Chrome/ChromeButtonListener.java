/*
 * Turns mouse events on one button into ButtonModel state changes. A left press arms and presses
 * the button, and dragging keeps it armed only while the pointer is inside. Release clears
 * pressed, which lets the model fire the button's action if the button was still armed. Rollover
 * is tracked only for buttons that have a rollover icon. ChromeButtonUI adds this listener to each
 * button it installs on, and it paints from the state set here.
 */
package DradeLio.swing.plaf.Chrome;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

class ChromeButtonListener implements Serializable,MouseListener,MouseMotionListener {
    private AbstractButton ab;
    public ChromeButtonListener(JComponent b) {  ab = (AbstractButton) b;  }
    /**
     * While pressed, the button stays armed only as long as the drag point lies inside the
     * button, so releasing outside does not fire.
     */
    public void mouseDragged(MouseEvent e) {
        ButtonModel b = ab.getModel();
        if (b.isPressed())
          b.setArmed(ab.contains(e.getPoint()));
    }
    public void mouseMoved(MouseEvent e) {}
    public void mouseClicked(MouseEvent e){}
    public void mousePressed(MouseEvent e){
        // Other mouse buttons neither arm nor press.
        if (!SwingUtilities.isLeftMouseButton(e))
            return;
        ButtonModel model = ab.getModel();
        model.setArmed(true);
        model.setPressed(true);
    }
    public void mouseReleased(MouseEvent e){
        ButtonModel model = ab.getModel();
        model.setPressed(false);
    }
    public void mouseEntered(MouseEvent e){
        ButtonModel model = ab.getModel();
        if(ab.getRolloverIcon() != null)
            model.setRollover(true);
    }
    public void mouseExited(MouseEvent e){
        ButtonModel model = ab.getModel();
        if(ab.getRolloverIcon() != null)
            model.setRollover(false);
    }
}
