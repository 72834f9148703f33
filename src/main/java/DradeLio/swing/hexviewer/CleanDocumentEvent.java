/*
 * Wraps another document event, copying its offset, length and type and attaching a string; the
 * source's document is the enclosing instance the inner superclass requires.
 */
package DradeLio.swing.hexviewer;

import javax.swing.event.DocumentEvent;
import javax.swing.text.AbstractDocument;

public class CleanDocumentEvent extends AbstractDocument.DefaultDocumentEvent
{
    String str;
    DocumentEvent source;
    
    CleanDocumentEvent(DocumentEvent source, String s){
        ((AbstractDocument)source.getDocument()).super(
              source.getOffset(), source.getLength(),
              source.getType());
        this.source = source;
        str = s;
    }

    public String getString(){
        return str;
    }

}
