/*
 * Abstracts where document bytes come from: ranged loading, a size in characters, in-place
 * conversion of displayed segments, an underlying stream and a clean-text flag.
 */
package DradeLio.swing.hexviewer;

import java.io.IOException;
import java.io.InputStream;

import javax.swing.text.BadLocationException;
import javax.swing.text.Segment;

interface DataSource
{
    public byte[] load(int offset, int length) throws BadLocationException;

    public int available () throws IOException;

    public void mark(int offset);

    public void convertChars(Segment seg);

    public DataSource createEmpty();

    public InputStream getInputStream();

    public void setCleanText(boolean b);

    public boolean isCleanText();


}
