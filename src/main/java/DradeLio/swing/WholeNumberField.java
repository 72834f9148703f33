package DradeLio.swing;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Text field that takes digits only and gives its value as an int.
 */
public class WholeNumberField extends JTextField {

    protected static class WholeNumberDocument extends PlainDocument {

        /**
         * Other characters beep and are dropped, the digits are inserted together.
         */
        public void insertString(int offs, String s, AttributeSet a) throws BadLocationException {
            char[] ch = s.toCharArray();
            // Digits are packed to the front of the same array; ilen never passes i.
            int ilen = 0;
            for (int i = 0; i < ch.length; i++) {
                if (Character.isDigit(ch[i]))
                    ch[ilen++] = ch[i];
                else
                    Toolkit.getDefaultToolkit().beep();
            }
            // When no digit is left, the empty string inserts nothing.
            super.insertString(offs, new String(ch, 0, ilen), a);
        }
    }

    public WholeNumberField(int value, int columns) {
        super(columns);
        // setText goes through the document, so a minus sign is dropped with a beep: -5 shows as
        // 5.
        setText(Integer.toString(value));
    }

    /**
     * Empty text, or a number too big for an int, gives 0.
     */
    public int getValue() {
        try {
            // Digits beyond Integer.MAX_VALUE throw here, so they give 0.
            return Integer.parseInt(getText());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    protected Document createDefaultModel() {
        // JTextField calls this in its constructor, so the digit filter applies from the start.
        return new WholeNumberDocument();
    }
}
