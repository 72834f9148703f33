/*
 * Swing action with a name and an optional icon that passes each actionPerformed call to the
 * listener given at construction. It also holds a key stroke, which menus read back as an
 * accelerator.
 */
package DradeLio.explorer;

import DradeLio.awt.ImageContainer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class DefaultAction extends AbstractAction {

    private ActionListener m_listener;
    /**
     * Stays null unless the four-argument constructor sets it, and getAccelerator returns it
     * unchanged.
     */
    KeyStroke m_key;

    public DefaultAction(String name, ActionListener listener) {
        this(name, null, listener);
    }

    public DefaultAction(String name, Icon icon, ActionListener listener) {
        super(name, icon);
        m_listener = listener;
    }

    public DefaultAction(String name, int icon, ActionListener listener) {
        super(name, ImageContainer.icons(icon));
        m_listener = listener;
    }

    public DefaultAction(String name, int icon, KeyStroke key, ActionListener listener) {
        super(name, ImageContainer.icons(icon));
        m_listener = listener;
        m_key = key;
    }

    public KeyStroke getAccelerator() {
        return m_key;
    }

    public void actionPerformed(ActionEvent e) {
        // With a null listener the action does nothing.
        if (m_listener != null)
            m_listener.actionPerformed(e);
    }

}
