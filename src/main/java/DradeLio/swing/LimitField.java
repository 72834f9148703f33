/*
 * Text field whose document rejects any insert that would push the total length past the limit
 * given to the constructor.
 */
package DradeLio.swing;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class LimitField extends JTextFieldEx {
  protected static class LimitDocument extends PlainDocument{

    private LimitField field;
 
    public void insertString(int offs, String str, AttributeSet a)throws BadLocationException{
        // An insert is kept or dropped whole: with a limit of 5 and 3 characters present, "ab" is
        // kept but "abc" is dropped entirely.
        if (getLength()+str.length() <= field.m_length) {
          super.insertString(offs,str,a);
        }
    }
    protected LimitDocument(LimitField field) {
        this.field=field;
    }
  }

   private int m_length; 
   
   public LimitField(int columns, int length) {
     super(columns);
     m_length = length;
   }
   protected Document createDefaultModel() {
     // The document reads the limit from the field at each insert, so it works even though it is
     // created in the superclass constructor, before m_length is set.
     return new LimitDocument(this);
   }
        
}
