/* Stand-in for the vendor JDBC driver jdbc.LinJdbc, which cannot be had: written from the program's callers, works on H2. */
package jdbc.LinJdbc;

public interface UnicodeConverter {
	String getString(byte[] b);
	String getString(byte[] b, int off, int len);
	byte[] getBytes(String s);
}
