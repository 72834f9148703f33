/*
 * A hex view of another document: typed edits are parsed into bytes and applied to the source, and
 * this view changes only when the source's events come back through update. Because insertString
 * and remove forward to the source, update uses the superclass versions to write three characters
 * per byte. Without a source document both edit methods do nothing, and the source must be a
 * CleanDocument, since update reads its unconverted text.
 */
package DradeLio.swing.hexviewer;

import java.text.ParseException;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class HexDocument extends CleanDocument
    implements DocumentListener, Expandable
{
    private static final int HEXBYTES = 16;

    private JTextComponent m_source;
    private Document m_sourceDoc;
    private Caret m_caret;
    private HexNumberFormat m_format =
        new HexNumberFormat("XX");

    private boolean m_shiftDot = false;

    boolean expand = false;

    public HexDocument(DataSource is, Document doc, AbstractDocument.Content cont)
    {
        this(is, doc, null, cont);
    }

    public HexDocument(DataSource is, Document doc, Caret caret, AbstractDocument.Content cont)
    {
        super(is, cont);
        m_sourceDoc = doc;
        m_caret = caret;
        if(m_sourceDoc!=null)
            m_sourceDoc.addDocumentListener(this);
    }

    public void insertString(int off, String str, AttributeSet set)
        throws BadLocationException
    {
        if(m_sourceDoc == null)
            return;

        try{

           str = str.toUpperCase();

           // Validates the whole string; a ParseException abandons the insert with no change.
           HexNumberFormat.parse(str);

           int max = getLength();
           // hexoff is the position inside a three-character cell: 0 for the first digit, 1 for
           // the second, 2 for the space.
           int hexoff = off % 3;
           boolean inside = off < max - 1;
           off /= 3; //conversion

           //complex insert
           if( hexoff != 2 && inside && str.length()==1){
               // A single digit typed on a digit of an existing byte rebuilds it: in cell "4A ", F
               // typed at position 0 pairs with the A to give FA, at position 1 pairs with the 4
               // to give 4F, and the old byte is removed from the source. Typing on the space
               // inserts after that byte.
               boolean prev = (hexoff == 0);
               String toinsert = getText(3*off+(prev?1:0), 1);

               str = prev? str + toinsert: toinsert + str;
               m_shiftDot = prev;

               m_sourceDoc.remove(off,1);
           }else
               off += hexoff == 2? 1 : 0 ;

           // Digits are paired into bytes and an odd last digit forms a byte alone, so "ABC"
           // becomes the parsed values of AB and C.
           int sz = str.length();

           int bytes = sz % 2 == 1? sz / 2 + 1: sz/2;

           byte[] array = new byte[ bytes];
           int curr = 0;

           for(int i = 0; i < str.length(); i+=2){
               int diff = sz - i;
               diff = diff > 2?2:diff;

               String k = str.substring(i, i+diff);
               array[curr++] = (new Integer(HexNumberFormat.parse(k))).byteValue();
           }

           m_sourceDoc.insertString(off, new String(array, java.nio.charset.StandardCharsets.ISO_8859_1),set);
        }
        catch(ParseException e){}
    }


    public void remove(int off, int len) throws BadLocationException {
        if(m_sourceDoc == null)
            return;
        //complex delete

        int cut = 0;
        // Every cell the range touches is removed: offset 4 with length 3 gives span 1+3=4,
        // rounding up to 2 cells, so source bytes 1 and 2 go.
        int span = off % 3 + len;
        int num = span % 3;
        if(num!=0)
            cut = span / 3+1;
        else
            cut = span / 3;

        m_sourceDoc.remove(off / 3, cut);
    }

    public void changedUpdate(DocumentEvent e)
    {
        update(e);
    }

    public void insertUpdate(DocumentEvent e)
    {
        update(e);
    }

    public void removeUpdate(DocumentEvent e)
    {
        update(e);
    }

    private void update(DocumentEvent e)
    {
        try{
            Document doc = e.getDocument();
            int off = e.getOffset();
            int len = e.getLength();
            DocumentEvent.EventType type = e.getType();

            // Inserts format the source's unconverted text at three times the byte offset; removes
            // drop three characters per byte; change events do nothing.
            if (type == DocumentEvent.EventType.INSERT){
                super.insertString(off*3,HexDataSource.convertChars(
                                       ((CleanDocument)doc).getSourceText(off,len)),null);

            }else if(type == DocumentEvent.EventType.REMOVE){
                super.remove(off*3,len*3);
            }
        }catch(BadLocationException ex){}
    }

    public boolean getExpand(){
        return expand;
    }
    /**
     * Unlike CleanDocument.setExpand, this only stores the flag in this class's own field and
     * leaves the data source alone.
     */
    public void setExpand(boolean b){
        expand = b;
    }

    public boolean isLeft(){
        return true;
    }
}
