package DradeLio.swing.editors;

/**
 * A value that is taken as it is written, such as the keyword of a default (NULL, SYSDATE, USER)
 * or an item picked from a combo box list, as against text the user typed.
 */
public class DefinedString {
	String m_text;

	public DefinedString(Object text) {
		// A null text becomes "null".
		m_text = String.valueOf(text);
	}
	public String toString() {
		return m_text;
	}
	public boolean equals(Object obj) {
		// Only another DefinedString with the same text is equal; a plain String never is.
		return obj instanceof DefinedString && m_text.equals(obj.toString());
	}
	public int hashCode() {
		// Matches equals, since both use the text.
		return m_text.hashCode();
	}
}
