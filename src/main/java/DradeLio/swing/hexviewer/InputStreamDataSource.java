/*
 * Turns an InputStream into text for the hex view: load() rewinds the stream to its mark, skips to
 * a byte offset and returns up to the requested count of bytes, while convertChars() can mask
 * control characters in a Segment as '.'. Static tables built once are shared by every instance,
 * and bCleanText switches the masking off. A source made by createEmpty() has no stream, so it
 * loads null and reports zero bytes available.
 */
package DradeLio.swing.hexviewer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.swing.text.BadLocationException;
import javax.swing.text.Segment;

/**
 * Class data source for converting into ascii-hex-dump from input stream
 */
public class InputStreamDataSource implements DataSource {

    /**
     * instance of inputstream
     */
    InputStream is;
    /**
     * Special control characters table
     */
    private static char chars[];

    /**
     * String version chars[] array. Delimiters
     */
    private static String delim;

    private int pos[];

    /**
     * String version chars[] array
     */
    private static String delimiter[];

    public static final String DELIMITER_STRING = ".";

    /**
     * Each slot gets its own index, so the table lists every char value from 0 to 31; slot 0 keeps
     * the default zero, so NUL is masked as well.
     */
    static
    {
        //initializing chars[] array if special characters
        chars = new char[32];
        chars[0x01] = 0x01;
        chars[0x02] = 0x02;
        chars[0x03] = 0x03;
        chars[0x04] = 0x04;
        chars[0x05] = 0x05;
        chars[0x06] = 0x06;
        chars[0x07] = 0x07;
        chars[0x08] = 0x08;
        chars[0x09] = 0x09;
        chars[0x0A] = 0x0A;
        chars[0x0B] = 0x0B;
        chars[0x0C] = 0x0C;
        chars[0x0D] = 0x0D;
        chars[0x0E] = 0x0E;
        chars[0x0F] = 0x0F;
        chars[0x10] = 0x10;
        chars[0x11] = 0x11;
        chars[0x12] = 0x12;
        chars[0x13] = 0x13;
        chars[0x14] = 0x14;
        chars[0x15] = 0x15;
        chars[0x16] = 0x16;
        chars[0x17] = 0x17;
        chars[0x18] = 0x18;
        chars[0x19] = 0x19;
        chars[0x1A] = 0x1A;
        chars[0x1B] = 0x1B;
        chars[0x1C] = 0x1C;
        chars[0x1D] = 0x1D;
        chars[0x1E] = 0x1E;
        chars[0x1F] = 0x1F;

        delim = new String(chars);
        // Splits delim into one-character strings, one per table slot, in the same order as
        // chars[].
        delimiter = new String[delim.length()];
        for (int i = 0; i < delim.length(); i++)
            delimiter[i] = delim.substring(i, i + 1);
    }

    public InputStreamDataSource(InputStream _is) {
        pos = new int[delim.length()];
        is = _is;
    }

    public InputStream getInputStream() {
        return is;
    }

    /* (non-Javadoc)
	 * @see DradeLio.swing.hexviewer.DataSource#createEmpty()
	 */
    public DataSource createEmpty() {
        // A null stream makes load() return null and available() return 0.
        return new InputStreamDataSource(null);
    }

    /* (non-Javadoc)
     * @see DradeLio.swing.hexviewer.DataSource#unload(int, int)
     */
    public void unload(int start, int len) throws javax.swing.text.BadLocationException {
    }

    /* (non-Javadoc)
     * @see DradeLio.swing.hexviewer.DataSource#load(int, int)
     */
    public byte[] load(int start, int size) throws BadLocationException {

        try {
            if (is == null) return null;

            // FIXME: возможно некоректно вызывать каждый раз reset + mark
            // TODO: каждый раз вначале InputStream
            is.reset();

            // reset() needs an earlier mark on the stream; marking again at the same spot keeps
            // later calls able to rewind to it.
            is.mark(4096);

            // пропускаем все что было до start
            long toSkip = start;
            // skip() may move fewer bytes than asked or none at all; reading one byte keeps the
            // loop moving, and a -1 from read() ends it at end of stream.
            while (toSkip > 0) {
                long skipped = is.skip(toSkip);
                if (skipped <= 0) {
                    if (is.read() < 0) break;
                    skipped = 1;
                }
                toSkip -= skipped;
            }

            // available() is asked after the skip, so the buffer holds at most what is left past
            // start; for example, size 4096 with 100 bytes left gives a 100-byte buffer.
            byte[] buffer = new byte[Math.min(size, is.available())];

            int off = 0;
            // read() may return fewer bytes than asked, so it loops until the buffer is full or
            // the stream ends, and a short result is trimmed to the bytes actually read.
            while (off < buffer.length) {
                int n = is.read(buffer, off, buffer.length - off);
                if (n < 0) break;
                off += n;
            }
            if (off < buffer.length) buffer = Arrays.copyOf(buffer, off);

            return buffer;

        } catch (IOException e) {
            // Any I/O failure is reported as a bad location at the requested start offset.
            throw new BadLocationException("", start);
        }
    }

    /* (non-Javadoc)
     * @see DradeLio.swing.hexviewer.DataSource#available()
     */
    public int available() throws IOException {
        if (is != null)
        {
            return is.available();
        }
        else
        {
            return 0;
        }
    }

    /**
     * Marks the current position in this input stream.
     * @see java.io.InputStream#mark(int)
     */
    public void mark(int readAheadLimit) {
        if (is != null) is.mark(readAheadLimit);
    }

    public void convertChars(javax.swing.text.Segment s) {
        Segment s1 = new Segment();
        s1.array = new char[s.count];
        s1.count = s.count;
        s1.offset = 0;

        // Works on a copy, so the caller's original array is never changed; only the Segment
        // fields are pointed at the new array.
        System.arraycopy(s.array, s.offset, s1.array, s1.offset, s1.count);

        // With clean text off, any char found in the table is replaced, so a char of value 0x0A
        // becomes '.' while 'A' stays 'A'.
        if (!isCleanText()) {
            for (int i = 0; i < s1.count; i++)
                for (int j = 0; j < chars.length; j++)
                    if (s1.array[i] == chars[j]) {
                        s1.array[i] = DELIMITER_STRING.charAt(0);
                        break;
                    }
        }


        // The Segment now starts at offset 0 of the copy, with the same count as before.
        s.array = s1.array;
        s.offset = s1.offset;
        s.count = s1.count;
    }

    boolean bCleanText = false;

    public void setCleanText(boolean bCleanText) {
        this.bCleanText = bCleanText;
    }

    public boolean isCleanText() {
        return bCleanText;
    }
}
