/*
 * Parses manifest text into sections separated by blank lines, turning each section's lines into a
 * ManifestEntry kept in file order. Lookup by name is a linear scan. The entries vector is created
 * in an instance initializer, which runs before the constructor body, so addEntry works while
 * parsing.
 */
package DradeLio.loader;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

public class Manifest {

    public Manifest(InputStream in)
        throws IOException {
        DataInputStream dis = new DataInputStream(in);
        String buf;
        Vector tmpent = new Vector();
        // A final section with no trailing blank line is added after the loop.
        while ((buf = dis.readLine()) != null) {
            buf.trim();
            // Every blank line closes a section, so two blank lines in a row add an entry with no
            // values and a null name.
            if (buf.length() == 0) {
                String s[] = new String[tmpent.size()];
                tmpent.copyInto(s);
                addEntry(new ManifestEntry(s));
                tmpent = new Vector();
            } else {
                tmpent.addElement(buf);
            }
        }
        if (tmpent.size() > 0) {
            String s[] = new String[tmpent.size()];
            tmpent.copyInto(s);
            addEntry(new ManifestEntry(s));
        }
    }

    public Vector entries;

    public Enumeration getEntries() {
        return entries.elements();
    }

    /**
     * Returns the first entry whose Name equals the argument exactly, case-sensitive, or null if
     * none does.
     */
    public ManifestEntry getEntry(String name) {
        int l = entries.size();
        for (int i = 0; i < l; i++) {
            ManifestEntry me = (ManifestEntry)entries.elementAt(i);
            if (name.equals(me.m_name))
                return me;
        }
        return null;
    }

    public void addEntry(ManifestEntry me) {
        entries.addElement(me);
    }

    /**
     * removeElement uses ManifestEntry.equals, so this drops the first entry whose name matches.
     */
    public void removeEntry(ManifestEntry me) {
        entries.removeElement(me);
    }

    {
        entries = new Vector();
    }
}
