/*
 * Paints offset labels beside the hex text area, one per font-height row, each label being the row
 * number times the bytes shown per row. setPattern sizes the label format and fixes the ruler's
 * width. paintComponent draws the labels and also pushes the current column count into the area's
 * UI, so the area's document must be a CleanDocument and its UI a HexTextUI.
 */
package DradeLio.swing.hexviewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JComponent;
import javax.swing.JTextArea;

/**
 * The class <code>HexRuler</code> provides a ruler component
 * showing the hex offsets of the lines of the hex viewer.
 */
public class HexRuler
    extends JComponent
{
    /** horizontal orientation */
    public static final int HORIZONTAL = javax.swing.SwingConstants.HORIZONTAL;
    /** vertical orientation */
    public static final int VERTICAL = javax.swing.SwingConstants.VERTICAL;

    /** The orientation of the ruler *
     */
    public int orientation = VERTICAL;

    private int increment;

    private Font m_font;
    private int m_size = 35;
    private FontMetrics m_fm;

    private HexNumberFormat m_format;

    private JTextArea m_area;

    public HexRuler( Font font, JTextArea area ){
        super();
        m_font = font;
        m_fm = Toolkit.getDefaultToolkit().
            getFontMetrics(m_font);
        // 0x1000 is 4096, four decimal digits, so the pattern is XXXX.
        setPattern(0x1000);
        m_area = area;
    }

    /**
     * Sets the format pattern of the ruler numbers
     */
    public void setPattern( int pattern ){
        // The number of X characters is the count of decimal digits of pattern, at least four; the
        // ruler width is that pattern plus one space, measured in the ruler font.
        String str = String.valueOf(pattern);
        char ch = 'X';
        char[] arr = new char[str.length()>4?str.length():4];
        for(int i = 0; i < arr.length; i++)
            arr[i] = ch;

        String pat = new String(arr);
        m_format = new HexNumberFormat(pat);
        pat = new String(pat + " ");
        m_size = m_fm.stringWidth(pat);
        // Gives the ruler a preferred height far beyond any visible area, with width m_size.
        setPreferredHeight(Integer.MAX_VALUE >> 3);
    }

    /**
     * Returns the increment of the ruler
     */
    public int getIncrement(){
        return increment;
    }
    /**
     * Sets the preferred height; the width is the
     * fixed ruler size
     */
    public void setPreferredHeight( int height )
    {
        setPreferredSize( new java.awt.Dimension( m_size, height ) );
    }

    /**
     * Sets the preferred width; the height is the
     * fixed ruler size
     */
    public void setPreferredWidth( int width )
    {
        setPreferredSize( new java.awt.Dimension( width, m_size ) );
    }

    /**
     * Paints the ruler component
     */
    public void paintComponent( Graphics g )
    {
        Rectangle clientBounds = g.getClipBounds();
        g.setColor( new Color( 230, 163, 4 ) );
        g.fillRect( clientBounds.x, clientBounds.y, clientBounds.width, clientBounds.height );

        g.setFont( m_font );
        g.setColor( Color.black );

        int start = 0;
        int end = 0;

        int completeStart = 0;
        int completeEnd = 0;
        int height = m_fm.getHeight();

        // Sixteen bytes per row by default; in expand mode it is as many three-character cells as
        // fit the area's width, for example 480 pixels over 24 per cell gives 20. The area's
        // column count is then set to three times that.
        int hexbytes = 16;
        if(((CleanDocument)m_area.getDocument()).getExpand())
            hexbytes = m_area.getSize().width / m_fm.stringWidth("000");

        ((HexTextUI)m_area.getUI()).setColumns(hexbytes*3);

        // Rows snap to multiples of the font height covering the clip: with height 15 and a clip
        // from y 40 of height 50, rows 30 through 90 are painted, and row 30 is labeled 2 times
        // 16, or 32.
        if ( orientation == HORIZONTAL ){
            start = ( clientBounds.x / height ) * height;
            end = ( ( ( clientBounds.x + clientBounds.width ) / height ) + 1 ) * height;
        }
        else{
            start = ( clientBounds.y / height ) * height;
            end = ( ( ( clientBounds.y + clientBounds.height ) / height ) + 1 ) * height;
        }

        for ( int i = start; i < end; i += height ){
            if ( orientation == HORIZONTAL ){
                // snap is fixed at 10, so a label is drawn whenever the format returns a string.
                int snap = 10;

                String s = m_format.format( ( ( i / height ) * (hexbytes) ) );

                if ( snap != 0 )
                    if ( s != null )
                        g.drawString( s, i - 3, 21 );
            }
            else{
                int snap = 10;

                String s = m_format.format( ( ( i / height ) * (hexbytes) ) );

                if ( snap != 0 )
                    if ( s != null )
                        g.drawString( s, 3, i + height - m_fm.getMaxDecent() );
            }
        }
    }

    /**
     * Keeps the ruler out of keyboard focus traversal.
     */
    public boolean isFocusTraversable()
    {
        return false;
    }


}
