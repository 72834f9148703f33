/*
 * Gap-buffer content that stands for one range of a DataSource and loads it lazily. Until readData
 * runs, length() reports the range length plus the trailing character GapContent always holds, so
 * offsets work before the bytes are in memory. closeData discards loaded text again unless it has
 * been edited. setChanged loads the data before setting the flag, so edits act on real data. Bytes
 * map one to one onto characters through ISO-8859-1.
 */
package DradeLio.swing.hexviewer;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.GapContent;
import javax.swing.text.Segment;

public class GapContentEx extends GapContent{

    int offset, length;
    DataSource is;
    Document doc;
    boolean changed = false;
    boolean reload = true;

    public GapContentEx(Document doc, DataSource is, int offset, int length)
    {
        this.doc = doc;
        this.is = is;
        this.offset = offset;
        this.length = length;
    }

    public GapContentEx(DataSource is, int offset, int length)
    {
        this(null, is, offset, length);
    }

    public void setDocument(Document doc){
        this.doc = doc;
    }

    /**
     * Reads pass through the source's convertChars for display, while getSourceChars returns the
     * stored characters unconverted.
     */
    public void getChars(int where, int len, Segment txt) throws BadLocationException {
       super.getChars(where, len, txt);
       if(is!=null)
           is.convertChars(txt);
    }

    public void getSourceChars(int where, int len, Segment txt) throws BadLocationException {
       super.getChars(where, len, txt);

    }

    void readData(){
        if(reload&&is!=null&&is.getInputStream()!=null){
            try{
               String s = new String(is.load(offset, length), java.nio.charset.StandardCharsets.ISO_8859_1);
               insertString(0, new String(s));
               changed = false;
               reload = false;
            }
            catch (BadLocationException e){}
        }
    }

    void closeData(){
        if(reload||changed||is==null||is.getInputStream()==null)
            return;
        try{
            reload = true;
            // Removes all but the final character, which GapContent keeps: 16 loaded characters
            // plus that one give length() 17, and removing 16 restores the unloaded state.
            remove(0, length()-1);
        }
        catch (BadLocationException e){}
    }

    void setChanged(boolean b){
        readData();
        changed = b;
    }

    boolean getChanged(){
        return changed;
    }

    public int getOffset(){
        return offset;
    }

    public int length(){
        if(!reload||is==null||is.getInputStream()==null)
            return super.length();
        else
            return length+1;
    }

    public int getLength(){
        if(!changed||is==null||is.getInputStream()==null)
            return length;
        else
            return super.length()+2;
    }

}
