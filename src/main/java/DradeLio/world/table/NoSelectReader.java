package DradeLio.world.table;

import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

/**
* The class NoSelectReader hides the root &lt;select&gt; and &lt;/select&gt; tags of the XML
* that XMLPorter writes. The Swing HTML parser reads SELECT as a form list and would take the
* rows inside it for list text.
* <p>
*/

public class NoSelectReader extends FilterReader
{
  private boolean m_filtered = false;

  public NoSelectReader(Reader r)
  {
    super(r);
  }

  /**
    * On the first read the whole input is taken in and the tags are cut out of it.
    */

  private void filter() throws IOException
  {
    // The flag is set before reading, so a failed read is not repeated on the next call.
    if(m_filtered)
      return;
    m_filtered = true;

    StringBuffer sb = new StringBuffer();
    char[] buf = new char[4096];
    int n;
    // The input is read to its end and held in memory as one string.
    while((n = in.read(buf)) > 0)
      sb.append(buf, 0, n);
    in.close();

    in = new StringReader(sb.toString().replaceAll("(?i)<\\s*/?\\s*select\\s*>", ""));
  }

  public int read() throws IOException
  {
    filter();
    return in.read();
  }

  public int read(char[] cbuf, int off, int len) throws IOException
  {
    filter();
    return in.read(cbuf, off, len);
  }

  public long skip(long n) throws IOException
  {
    filter();
    return in.skip(n);
  }

  public boolean ready() throws IOException
  {
    filter();
    return in.ready();
  }

  public boolean markSupported()
  {
    // in is replaced after the first read, so mark and reset are not offered.
    return false;
  }
}
