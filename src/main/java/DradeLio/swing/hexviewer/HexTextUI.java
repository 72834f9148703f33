package DradeLio.swing.hexviewer;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JTextArea;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Segment;
import javax.swing.text.View;
import javax.swing.text.WrappedPlainView;

/**
 * Text area view for formatting ascii-hex-dump
 */
public class HexTextUI extends javax.swing.plaf.basic.BasicTextAreaUI {

    /**
     * Caching the text data by lines for the window of the JViewport
     *
     * @see javax.swing.text.View
     */
    static class HexView extends WrappedPlainView {

        private HexTextUI textUI;

        // we have to draw only visible part of lines in case of expand view
        Element m_elem;
        /**
         * True until the first visible line of a paint pass is drawn; drawLine sets it false on
         * that line and back to true on the first line below the clip.
         */
        boolean start;  // flag for tracking visible area
        int where;  // start position of visible area
        int nitems; // size of visible area

        /**
         * The view keeps a back reference to its UI so that it reads the current expand flag and
         * column count at layout time, not a copy taken at construction.
         */
        HexView(HexTextUI g, Element elem) {
            super(elem);
            textUI = g;
            start = true;
            m_elem = elem;
        }

        /* (non-Javadoc)
		 * @see javax.swing.text.PlainView#drawLine(int, int, java.awt.Graphics, int, int)
		 */
        protected void drawLine(int p0, int p1, Graphics g, int x, int y) {
            Rectangle clip = g.getClipBounds();

            // draw only visible lines 
            if (y >= clip.y && y <= clip.y + clip.height) {
                // cache only visible lines
                try {
                    // The text is fetched only to raise BadLocationException before painting; a
                    // bad range is logged and that line is skipped.
                    if (getDocument().getText(p0, p1 - p0) != null)
                        super.drawLine(p0, p1, g, x, y);
                } catch (BadLocationException e) {
                    System.out.println(e + " p0=" + p0 + " p1=" + p1);
                    e.printStackTrace(System.out);
                }

                // special block for defining start position
                if (start) {
                    start = false;
                    where = p0;
                }
            } else if (!start) { //special block of code for defining end of visible area
                start = true;
                // Offsets form a half-open range [where, where + nitems); the first line past the
                // clip supplies the end offset.
                nitems = p0 - where;
            }
        }

        /* (non-Javadoc)
		 * @see javax.swing.text.PlainView#calculateBreakPosition(int, int)
		 */
        protected int calculateBreakPosition(int p0, int p1) {
            if (textUI.expand) {
                int p = p1;
                Segment text = new Segment();

                try {
                    // At most 2048 chars are scanned for a line break, so in expanded mode a
                    // longer line is broken at 2048 even without a newline.
                    int size = p1 - p0 - 1;
                    if (size > 2048)
                        size = 2048;

                    // The document must implement Unloadable here, because the cast on the next
                    // line throws ClassCastException otherwise.
                    m_elem.getDocument().getText(p0, size, text);
                    // string consists of lines till \n
                    ((Unloadable) m_elem.getDocument()).unload(p0, size);
                    // A failed read leaves p at p1, so the whole remaining range becomes one row.
                    p = p0 + getBreakLocation(text);
                    // The end mark at p1 - 1 is not scanned; a last row that reaches it without a
                    // line break takes it too, so it does not form a stray row of its own.
                    char last = (p > p0) ? text.array[text.offset + p - p0 - 1] : '\n';
                    if (p == p1 - 1 && last != '\n' && last != '\r')
                        p = p1;

                } catch (BadLocationException e) {
                }
                // In collapsed mode rows break on multiples of columns; for example, with columns
                // 16, p0 = 20 and p1 = 50 give a break at 32.
                return p;
            }

            // for two cases of line: 1-in-the-middle, 2-last line
            if (p0 / textUI.columns == p1 / textUI.columns)
                return p1;

            // calculate new break position by row width 
            return ((p0 / textUI.columns) + 1) * textUI.columns;
        }

        /* (non-Javadoc)
		 * @see javax.swing.text.WrappedPlainView#getBreakLocation(javax.swing.text.Segment)
		 */
        public int getBreakLocation(Segment text) {
            char[] txt = text.array;
            int nchars = text.offset + text.count;

            // Text is scanned from text.offset, but the returned value is relative to it, so a
            // newline at offset + 3 returns 4 and the newline stays on its row.
            for (int i = text.offset; i < nchars; i++) {
                char ch = txt[i];
                if (ch == '\r' || ch == '\n') {
                    // found line break, we ignore space/word break
                    return i + 1 - text.offset;
                }
            }
            return text.count;
        }

        /* (non-Javadoc)
		 * @see javax.swing.text.WrappedPlainView#paint(java.awt.Graphics, java.awt.Shape)
		 */
        public void paint(Graphics g, Shape a) {

            // The tracking fields are reset before super.paint, because its drawLine calls
            // recompute the visible range.
            start = true;
            where = 0;
            nitems = 0;

            super.paint(g, a);

            Document doc = getDocument();

            if (doc instanceof Unloadable) {
                try {

                    // visible area reaches the end of the view
                    if (!start) {
                        // If start is still false, no line below the clip was reached, so the
                        // visible range runs to the end of this view.
                        nitems = getEndOffset() - where;
                    }

                    ((Unloadable) doc).unload(where, nitems);

                } catch (BadLocationException e) {
                }
            }
            // re-view caret position
            if (!textUI.expand) {
                Caret caret = textUI.getTextComponent().getCaret();

                int i = caret.getDot();

                // In collapsed mode the caret is shown only while its offset is inside the visible
                // range found during this paint.
                caret.setVisible(i >= where && i <= where + nitems);
            }
        }

        /**
         * getting width of line (calculate with the help of text parts)
         * @return
         */
        int getLineWidth() {
            if (textUI.expand) {
                int width = 0;
                int lineEnd = getEndOffset();

                for (int lineStart = getStartOffset(); lineStart < lineEnd; ) {
                    int breakSpot = calculateBreakPosition(lineStart, lineEnd);

                    if (breakSpot - lineStart > width) width = breakSpot - lineStart;

                    // A zero-width break would never advance the scan, so the loop jumps to
                    // lineEnd to stop.
                    lineStart = (breakSpot == lineStart ? lineEnd : breakSpot);

                }
                return width;
            } else {
                return textUI.columns;
            }

        }

        /* (non-Javadoc)
		 * @see javax.swing.text.View#getPreferredSpan(int)
		 */
        public float getPreferredSpan(int axis) {
            if (axis == View.X_AXIS) {
                // The width is measured in 'm' widths, which are exact for a monospaced font and
                // at least enough for the widest glyph otherwise.
                int m_width = textUI.getTextComponent().getFontMetrics(
                        textUI.getTextComponent().getFont()).charWidth('m')
                        * getLineWidth();

                return m_width;
            }
            return super.getPreferredSpan(axis);
        }

    }

    /**
     * Width of text-area
     */
    int columns;

    /**
     * flag for changing width of text-area
     */
    boolean expand = false;

    /**
     * flag for tracking expand view of text-area
     */
    boolean isExpanded = true;

    /**
     * c-tor for initialize
     * @param columns
     * @param isExpanded
     */
    public HexTextUI(int columns, boolean isExpanded) {
        this.columns = columns;
        this.isExpanded = isExpanded;
    }

    /* (non-Javadoc)
	 * @see javax.swing.plaf.basic.BasicTextUI#getPropertyPrefix()
	 */
    protected String getPropertyPrefix() {
        return "TextArea";
    }

    /**
     * Set text area width
     * @param columns
     */
    public void setColumns(int columns) {
        this.columns = columns;
    }

    /**
     * Expanding width of text area
     * @param bExpand
     */
    public void setExpand(boolean bExpand) {
        // Expanding is allowed only when the UI was built with isExpanded true; otherwise expand
        // stays false.
        if (isExpanded) expand = bExpand;
    }

    /* (non-Javadoc)
	 * @see javax.swing.plaf.basic.BasicTextUI#create(javax.swing.text.Element)
	 */
    public View create(Element elem) {
        JTextComponent c = getComponent();

        if (c instanceof JTextArea) {
            return new HexView(this, elem);
        }
        // For a component that is not a JTextArea, null is returned and the caller decides the
        // view.
        return null;
    }

    JTextComponent getTextComponent() {
        return (JTextComponent) getComponent();
    }
}
