/*
 * A plain text document whose insertUpdate and removeUpdate widen or narrow the affected line
 * element as a single leaf, so newline characters in the data never split it into lines. The text
 * lives in a ManagerContent supplied by the caller, and setDocument, getSourceText and getChanged
 * cast the content to that type, so any other content fails there. getInputStream seeds the
 * element structure from the size the DataSource reports, without inserting text. The expand flag
 * is also passed to the data source as its clean-text setting.
 */
package DradeLio.swing.hexviewer;

import java.io.IOException;
import java.util.Vector;

import javax.swing.event.DocumentEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;

public class CleanDocument
    extends PlainDocument
    implements Expandable, Unloadable{

    boolean expand = false;
    DataSource is;  

    public CleanDocument(DataSource is, AbstractDocument.Content content)
    {
        super(content);  
        this.is = is;
    }

    public void setDocument(){
        ((ManagerContent)getContent()).setDocument(this);
    }

    public String getSourceText(int offset, int length) throws BadLocationException
    {
        return ((ManagerContent)getContent()).getSourceString(offset, length);
    }

    /**
     * Only the element structure is updated and no listeners are notified; an IOException from
     * available() is thrown before insertUpdate runs, so the structure stays as it was.
     */
    public void getInputStream()
    {
        try{
            insertUpdate(new AbstractDocument.DefaultDocumentEvent(0, is.available(),
                                                                   DocumentEvent.EventType.INSERT), null);
        }catch(IOException e)
        {}
    }

    /**
     * Replaces the line element containing the change offset with one leaf covering its old range
     * plus the inserted length: a line from 0 to 1 receiving 48 characters becomes a leaf from 0
     * to 49. The ElementEdit is added to the event so listeners and undo see the change.
     */
    protected void insertUpdate(AbstractDocument.DefaultDocumentEvent chng, AttributeSet attr) {
        // The scratch vectors are shared with removeUpdate, so each call clears them first.
        removed.removeAllElements();
        added.removeAllElements();

        int offset = chng.getOffset();
        AbstractDocument.BranchElement map = (AbstractDocument.BranchElement)getDefaultRootElement();
        int lindex = map.getElementIndex( offset );
        Element lineRoot = (Element)map.getElement( lindex );
        int start = lineRoot.getStartOffset();
        int end = lineRoot.getEndOffset();

        // line to be removed
        Element rLine = lineRoot;

        // Build added elements
        int cellWidth = chng.getLength() ;

        // create new leaf elements
        Element e = createLeafElement( map, null, start, end + cellWidth);
        added.addElement(e);

        // create removed element as rLine
        removed.addElement(rLine);

        // set the changes
        Element[] aelements = new Element[added.size()];
        added.copyInto(aelements);
        Element[] relements = new Element[removed.size()];
        removed.copyInto(relements);
        AbstractDocument.ElementEdit ee = new AbstractDocument.ElementEdit(map, lindex, relements, aelements);
        chng.addEdit(ee);
        map.replace(lindex, relements.length, aelements);
    }

    /**
     * Updates document structure as a result of text removal.
     *
     * @param chng the document event
     */
    protected void removeUpdate(AbstractDocument.DefaultDocumentEvent chng) {
        // Mirrors insertUpdate: the leaf keeps its start and its end moves back by the removed
        // length, so removing 16 characters from a leaf spanning 0 to 49 leaves 0 to 33.
        removed.removeAllElements();
        added.removeAllElements();

        int offset = chng.getOffset();
        AbstractDocument.BranchElement map = (AbstractDocument.BranchElement)getDefaultRootElement();
        int lindex = map.getElementIndex( offset );
        Element lineRoot = (Element)map.getElement( lindex );
        int start = lineRoot.getStartOffset();
        int end = lineRoot.getEndOffset();

        // line to be removed
        Element rLine = lineRoot;

        // Build added elements
        int cellWidth = chng.getLength() ;

        // create new leaf elements
        Element e = createLeafElement( map, null, start, end - cellWidth);
        added.addElement(e);

        // create removed element as rLine
        removed.addElement(rLine);

        // set the changes
        Element[] aelements = new Element[added.size()];
        added.copyInto(aelements);
        Element[] relements = new Element[removed.size()];
        removed.copyInto(relements);
        AbstractDocument.ElementEdit ee = new AbstractDocument.ElementEdit( map, lindex, relements, aelements);
        chng.addEdit(ee);
        map.replace(lindex, relements.length, aelements);
    }

    /**
     * Unlike the other delegating methods, this checks the content type and does nothing for other
     * content.
     */
    public void unload(int offset, int length ) throws BadLocationException{
        Content c = getContent();
        if(c instanceof ManagerContent)
            ((ManagerContent)c).unload(offset, length);

    }

    private Vector added = new Vector();
    private Vector removed = new Vector();

    public boolean getExpand(){
        return expand;
    }
    /**
     * The data source must be non-null, because its clean-text mode is switched along with the
     * flag.
     */
    public void setExpand(boolean b){
        expand = b;
        is.setCleanText(b);
    }

    /**
     * HexDocument overrides this to return true.
     */
    public boolean isLeft(){
        return false;
    }

    public boolean getChanged()
    {
        return ((ManagerContent)getContent()).getChanged();
    }

    public DataSource getDataSource(){
        return is;
    }

}
