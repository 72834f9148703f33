/*
 * Text field in which every constructor removes the Enter binding from its keymap. It also reports
 * its preferred size as its minimum size, so layouts don't shrink it below its preferred width.
 */
package DradeLio.swing;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.Document;

public class JTextFieldEx extends JTextField {

    public JTextFieldEx() {
        super();
        removeEnter();
    }

    public JTextFieldEx(Document doc, String text, int columns) {
        super(doc, text, columns);
        removeEnter();
    }
    
    public JTextFieldEx(int columns) {
        super(columns);
        removeEnter();
    }
    
    public JTextFieldEx(String text) {
        super(text);
        removeEnter();
    }

    public JTextFieldEx(String text, int columns) {
        super(text, columns);
        removeEnter();
    }

    private void removeEnter() {    	
        KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        // Only Enter with no modifiers is dropped; Shift+Enter or Ctrl+Enter are different
        // keystrokes.
        getKeymap().removeKeyStrokeBinding(key);
  }
    
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }
}
