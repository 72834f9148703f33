/* Stand-in for the vendor JDBC driver jdbc.LinJdbc, which cannot be had: written from the program's callers, works on H2. */
package jdbc.LinJdbc;

import java.nio.charset.Charset;

public class UnicodeConverterImpl implements UnicodeConverter {
	Charset m_charset;

	public UnicodeConverterImpl(String encoding) {
		m_charset = Charset.forName(encoding);
	}
	public String getString(byte[] b) {
		return new String(b, m_charset);
	}
	public String getString(byte[] b, int off, int len) {
		return new String(b, off, len, m_charset);
	}
	public byte[] getBytes(String s) {
		return s.getBytes(m_charset);
	}
}
