package DradeLio.swing.hexviewer;

import javax.swing.text.BadLocationException;

/**
 * Content whose cached data outside a given range can be released
 */
interface Unloadable {

    /**
     * Releases cached data outside the range where to where + len.
     */
    void unload(int where, int len) throws BadLocationException;

}
