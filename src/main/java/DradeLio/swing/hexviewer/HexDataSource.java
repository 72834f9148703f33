/*
 * Presents bytes as hex text, three characters per byte: the formatted value and a space. load and
 * available translate between hex-text positions or sizes and byte ones by dividing or multiplying
 * by three. The static helpers do the formatting with one formatter shared by all instances.
 * Display segments are left unchanged by convertChars(Segment).
 */
package DradeLio.swing.hexviewer;

import java.io.IOException;
import java.io.InputStream;
import java.text.FieldPosition;

import javax.swing.text.BadLocationException;
import javax.swing.text.Segment;

public class HexDataSource extends InputStreamDataSource
{
    private static HexNumberFormat m_format =
        new HexNumberFormat("XX");

    public HexDataSource(InputStream is)
    {
        super(is);
    }

    public DataSource createEmpty() {
        return new HexDataSource(null);
    }

    public byte[] load(int offset, int length) throws BadLocationException {
        // Offset 48 and length 48 in hex text fetch bytes 16 to 31, which format back into 48
        // characters.
        return HexDataSource.convertChars(super.load(offset/3,length/3));
    }

    public int available() throws IOException{
        return super.available()*3;
    }

    public static String convertChars(String un)
    {
        StringBuffer result = new StringBuffer();
        FieldPosition fp = new FieldPosition(0);
        int sz = un.length();

        // One character a byte, as the documents hold the bytes.
        byte[] array = un.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);

        for(int i = 0; i < sz; i++){
            m_format.format(new Integer(array[i]),result,fp);
            result.append(" ");
        }
        return new String(result);
    }

    public static byte[] convertChars(byte[] array)
    {
        StringBuffer result = new StringBuffer();
        FieldPosition fp = new FieldPosition(0);
        int sz = array.length;
        for(int i = 0; i < sz; i++){
            m_format.format(new Integer(array[i]),result,fp);
            result.append(" ");
        }
        return (new String(result)).getBytes();
    }

    /**
     * Same as convertChars but without separators, so each byte yields only its formatted value.
     */
    public static String convertCharsWithoutBlanks(String un)
    {
        StringBuffer result = new StringBuffer();
        FieldPosition fp = new FieldPosition(0);
        int sz = un.length();

        byte[] array = un.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);

        for(int i = 0; i < sz; i++){
            m_format.format(new Integer(array[i]),result,fp);
           }
        return new String(result);
    }

    public void convertChars( Segment seg){
    }


}
