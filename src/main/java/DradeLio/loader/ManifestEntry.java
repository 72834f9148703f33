/*
 * Holds one manifest section as key/value pairs in order, with m_name copying the most recent
 * "Name" value. An entry is built either from a file name, with backslashes turned into slashes,
 * or from raw "key: value" lines, where lines starting with a space continue the previous value.
 * Equality compares names only.
 */
package DradeLio.loader;

import java.util.Vector;

public class ManifestEntry {

    public ManifestEntry(String name) {
        addValue("Name", name.replace('\\', '/'));
    }

    public ManifestEntry(String l[]) {
        String key = null;
        String value = null;
        for (int i = 0; i < l.length; i++) {
            String s = l[i];
            // A line starting with a space continues the previous value. The joined value
            // replaces the last pair, so getValue returns the whole value.
            if (s.startsWith(" ")) {
                // A continuation line that comes before any key is ignored.
                if (key != null) {
                    value = new StringBuffer(String.valueOf(value)).append(s.substring(1)).toString();
                    m_values.removeElementAt(m_values.size() - 1);
                    addValue(key, value);
                }
            } else {
                // Requires ": " after at least one character, so "Name: a/B.class" gives key
                // "Name" and value "a/B.class", while lines without that separator are skipped.
                int p = s.indexOf(": ");
                if (p > 0) {
                    key = s.substring(0, p);
                    value = s.substring(p + 2);
                    addValue(key, value);
                }
            }
        }

    }

    /**
     * Returns the first pair with an exactly matching key, or null.
     */
    public String getValue(String key) {
        int l = m_values.size();
        for (int i = 0; i < l; i++) {
            KeyValue kv = (KeyValue)m_values.elementAt(i);
            if (key.equals(kv.key))
                return kv.value;
        }

        return null;
    }

    public void addValue(String key, String value) {
        // Each later "Name" pair replaces m_name, although all pairs stay in the list.
        if (key.equals("Name"))
            m_name = value;
        m_values.addElement(new KeyValue(key, value));
    }

    public String m_name;

    public synchronized boolean equals(Object o) {
        // Only the names are compared, so two sections with the same Name are equal whatever their
        // other values.
        return m_name.equals(((ManifestEntry)o).m_name);
    }

    private Vector m_values;

    {
        m_values = new Vector();
    }

    private static class KeyValue {

        /**
         * Formats a pair in the same "key: value" form the line constructor parses.
         */
        public String getAsText() {
            return new StringBuffer(String.valueOf(key)).append(": ").append(value).toString();
        }

        public final String key;
        public final String value;

        public KeyValue(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
