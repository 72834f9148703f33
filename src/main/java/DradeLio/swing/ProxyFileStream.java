/*
 * Input stream that opens its file on first use and reopens it from the start on reset, so the
 * same file can be read again with the same stream object. A value set with setAvailable overrides
 * what available reports until the next reset.
 */
package DradeLio.swing;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ProxyFileStream extends InputStream {
  File m_file;
  InputStream m_is;
  int m_size = 4096;
  int m_available = -1;

  public ProxyFileStream(File file, int size) {
    m_file = file;
    m_size = size;
  }

  public ProxyFileStream(File file) {
    m_file = file;
  }

  public void setAvailable(int available) {
    m_available = available;
  }

  InputStream getFileStream() throws IOException {
    InputStream str = null;
    // Any stream already open is closed first, so callers always get a fresh stream at byte 0.
    close();
    try {
      str = new FileInputStream(m_file);
    }
    catch (Exception ex) {
      // Open failures of any kind surface as an IOException carrying the same message.
      throw new IOException(ex.getMessage());
    }
    return str;
  }

  void checkFileStream() throws IOException {
    if (m_is == null) {
      m_is = getFileStream();
    }
  }

  public int read() throws IOException {
    checkFileStream();
    return m_is.read();
  }

  public int read(byte[] b, int off, int len) throws IOException {
    checkFileStream();
    return m_is.read(b, off, len);
  }

  public long skip(long n) throws IOException {
    checkFileStream();
    return m_is.skip(n);
  }

  public int available() throws IOException {
    checkFileStream();
    if (m_available >= 0)
      return m_available;
    return m_is.available();
  }

  public void close() throws IOException {
    if (m_is != null) {
      m_is.close();
      m_is = null;
    }
  }

  public synchronized void mark(int readlimit) {
    try {
      checkFileStream();
      m_is.mark(readlimit);
    }
    catch (IOException ex) {
    }
  }
  
  /**
   * Reset ignores any mark and rewinds by reopening the file.
   */
  public synchronized void reset() throws IOException {
    checkFileStream();
    m_is.close();
    m_is = getFileStream();
    m_available = -1;
  }
  
  public boolean markSupported() {
    try {
      checkFileStream();
      return m_is.markSupported();
    }
    catch (IOException ex) {
      return false;
    }
  }
  
}
