package DradeLio.swing.hexviewer;

import java.io.IOException;
import java.util.Vector;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.GapContent;
import javax.swing.text.Segment;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

/**
 * Реализация класс контента текст-области на основе gapcontent
 * с использованием списка gapcontentex,
 * для каждого из которых локальный буфер содержимого и и в позицию
 * устанавливается отдельно ( для расширенного представления контента.
 *
 * Замечание: для обеспечения возможности undo-функции необходимо
 * дополнительное представление содержимого.
 *
 * @see javax.swing.text.AbstractDocument.Content
 *
 */
public class ManagerContent extends javax.swing.text.GapContent implements Unloadable {
    public static final int CACHE_SIZE = 4096;
    int sizeCache;

    /**
     * list of gapcontentex
     */
    Vector list;

    DataSource is;

    Document doc;


    /**
     * Inner class for realizing insert-undo for specified content text area
     */
    static class InsertUndo extends AbstractUndoableEdit {
        private ManagerContent content;
        protected int offset;
        protected int length;
        protected String string;

        protected InsertUndo(ManagerContent content, int offset, int length) {
            this.content = content;
            this.content = content;
            this.offset = offset;
            this.length = length;
            try {
                string = content.getString(offset, length);
            } catch (BadLocationException bl) {
            }
        }

        public void undo() throws CannotUndoException {
            super.undo();
            try {
                string = content.getString(offset, length);
                content.remove(offset, length);
            } catch (BadLocationException bl) {
                throw new CannotUndoException();
            }
        }

        public void redo() throws CannotRedoException {
            super.redo();
            try {
                content.insertString(offset, string);
            } catch (BadLocationException bl) {
                throw new CannotRedoException();
            }
        }
    }

    /**
     * Inner class for realizing remove-undo for specified content text area
     */
    static class RemoveUndo extends AbstractUndoableEdit {
        private ManagerContent content;
        protected int offset;
        protected int length;
        protected String string;

        protected RemoveUndo(ManagerContent content, int offset, String string) {
            this.content = content;
            this.content = content;
            this.offset = offset;
            this.string = string;
            this.length = string.length();
            try {
                content.getString(offset, length);
            } catch (BadLocationException bl) {
            }
        }

        public void undo() throws CannotUndoException {
            super.undo();
            try {
                content.insertString(offset, string);
            } catch (BadLocationException bl) {
                throw new CannotUndoException();
            }
        }

        public void redo() throws CannotRedoException {
            super.redo();
            try {
                string = content.getString(offset, length);
                content.remove(offset, length);
            } catch (BadLocationException bl) {
                throw new CannotRedoException();
            }
        }
    }

    /**
     *
     * @param _is - instance of data source
     * @param _sizeCache - size of cache in data source
     * @throws IOException
     */
    public ManagerContent(DataSource _is, int _sizeCache) throws IOException {

        sizeCache = _sizeCache;

        is = _is;

        list = new Vector();

        int pos = 0;

        // The content is split into blocks of _sizeCache bytes, plus a remainder block that is
        // always added; for 10000 bytes and a 4096 cache that gives 4096, 4096 and 1808.
        int count = _is.available() / _sizeCache;

        for (int i = 0; i < count; i++) {
            // doc is still null here; setDocument passes the real document to the blocks later.
            list.addElement(new GapContentEx(doc, _is, pos, _sizeCache));
            pos += _sizeCache;
        }

        // добавляем остаток
        list.addElement(new GapContentEx(doc, _is, pos, _is.available() - pos));

    }

    /**
     * Creates a new ManagerContent with an allocation object the given size.
     * @see equivalent method in super class GapContent
     */
    public ManagerContent(DataSource _is) throws IOException {
        this(_is, CACHE_SIZE);
    }

    public void setDocument(Document doc) {
        this.doc = doc;
        for (int i = 0; i < list.size(); i++)
            ((GapContentEx) list.elementAt(i)).setDocument(doc);
    }


    /**
     * Returns the current length of the content.
     * @see equivalent method in super class GapContent
     */
    public int length() {
        int count = 0;

        for (int i = 0; i < list.size(); i++)
            count += ((GapContentEx) list.elementAt(i)).length();

        // скорректируем для исключения повторений переводов строк на стыках буферов
        count -= list.size() - 1;

        return count;
    }


    /**
     * @see equivalent method in super class GapContent
     */
    public UndoableEdit insertString(int where, String str) throws BadLocationException {

        if (where >= length())
            throw new BadLocationException("Invalid insert", length());

        String in = new String(str);
        int p0 = where;
        int size = list.size();

        // 1 найти номер куска-буфера в который нужно вставить данные
        // 2 индекс в буфере для вставки (offset)
        // 3 остаток в буфере

        int offset, cutWhere = 0, pos = 0, l = 0;
        GapContentEx s;

        // вставка данных
        for (int i = 0; i < size && in.length() != 0; i++) {
            s = (GapContentEx) list.elementAt(i);
            // l is the block length without its trailing newline, and it is the step used to
            // advance pos across blocks.
            l = s.length() - 1;
            offset = s.getLength() - (where - pos);


            // найден блок
            if (pos <= where && where <= pos + l && offset >= 0) {
                int len = in.length();
                String data;

                if (len > offset && offset == 0) {
                    data = "";

                    if (i + 1 == size) {//  в текущем блоке данные закончились, но остались еще мета-данные

                        size++;
                        // When the data runs past the last block, an empty block backed by
                        // createEmpty is appended to take the rest.
                        list.addElement(new GapContentEx(doc, is.createEmpty(), where + offset, sizeCache));
                    }
                } else {
                    // данные одного блока
                    offset = len;
                    data = in;
                    in = "";
                }

                if (offset > 0) {
                    s.setChanged(true);
                    s.insertString(where - pos, data);
                    where += offset;
                    cutWhere += len;
                    pos += offset;
                }
            }

            if (offset <= 0) pos += l;

        }

        return new InsertUndo(this, p0, str.length());
    }


    /**
     * @see equivalent method in super class GapContent
     */
    public UndoableEdit remove(int where, int nitems) throws BadLocationException {

        // A range that touches the final newline is rejected, so that newline can never be
        // removed.
        if (where + nitems >= length())
            throw new BadLocationException("Invalid remove 111", length() + 1);

        // операция с памятью: получаем весть регион для удаления в виде строки
        String str = getString(where, nitems);
        // упаковываем в единую строку (с учетом того, что строка поддерживает возможность
        // удаления части обрабатываемых данных)
        RemoveUndo undo = new RemoveUndo(this, where, str);

        int i = 0;
        int pos = 0;
        int size = list.size();
        GapContentEx s;
        int l;

        while (i < size && nitems != 0) {
            s = (GapContentEx) list.elementAt(i);
            l = s.length() - 1;

            if (pos <= where && where < pos + l) {
                s.setChanged(true);
                // The removal is split across blocks; each block gives up at most the part from
                // where to its end.
                int len = Math.min(pos + l - where, nitems);
                s.remove(where - pos, len);
                nitems -= len;
                // сдвигаем точку удаления
                where += len;
            }

            pos += l;
            i++;
        }
        return undo;
    }

    // TODO: сделать общий метод с параметром
    // для irirLine true- не конвертим,
    // для true конвертим
    // (не очень красиво выходит expand-версия)
    public String getSourceString(int where, int len) throws BadLocationException {
        Segment seg = new Segment();
        getSourceChars(where, len, seg);
        return (null != seg.array) ? new String(seg.array, seg.offset, seg.count) : null;
    }


    public void getChars(int where, int len, Segment chars)
            throws BadLocationException {

        if (where < 0)
            throw new BadLocationException("Invalid location", -1);

        // A range may span several blocks; the pieces are collected first and then joined.
        if (where + len > length())
            throw new BadLocationException("Invalid location", length() + 1);

        Vector seg = new Vector();

        // список кусков t=text
        int size = list.size();
        int pos = 0;
        int l;
        int dlen = len;

        for (int i = 0; i < size && len > 0; i++) {
            GapContentEx s = (GapContentEx) list.elementAt(i);
            // длина куска
            l = s.length() - 1;

            if (pos <= where && where < pos + l) {
                // нужно добавить кусок в сегмент
                Segment s2 = new Segment();
                // Each block loads its data before it is read.
                s.readData();
                int lc = Math.min(pos + l - where, len);

                s.getChars(where - pos, lc, s2);

                seg.addElement(s2);
                // уменьшаем колво извлекаемых
                len -= lc;
                where += lc;
            }
            pos += l;
        }

        int sc = seg.size();
        Segment s;

        if (sc > 1) {
            // Pieces from several blocks are copied into one fresh array; a single piece is shared
            // without copying.
            chars.array = new char[dlen];
            chars.count = 0;
            chars.offset = 0;

            // copy data into one segment
            for (int i = 0; i < sc; i++) {
                s = (Segment) seg.elementAt(i);
                System.arraycopy(s.array, s.offset, chars.array, chars.offset, s.count);

                // новое смещение в исходном массиве
                chars.offset += s.count;
                // новый размер
                chars.count += s.count;
            }

            chars.offset = 0;
        } else if (sc > 0) {
            s = (Segment) seg.elementAt(0);
            chars.array = s.array;
            chars.offset = s.offset;
            chars.count = s.count;

        } else {
            // An empty result gives a single newline, so callers always receive at least one char.
            chars.array = new char[1];
            chars.array[0] = '\n';
            chars.offset = 0;
            chars.count = 1;

        }
    }


    public void getSourceChars(int where, int len, Segment chars)
            throws BadLocationException {

        if (where < 0)
            throw new BadLocationException("Invalid location", -1);

        if (where + len > length())
            throw new BadLocationException("Invalid location", length() + 1);

        Vector seg = new Vector();

        // список кусков t=text
        int size = list.size();
        int pos = 0;
        int l;
        int dlen = len;

        for (int i = 0; i < size && len > 0; i++) {
            GapContentEx s = (GapContentEx) list.elementAt(i);
            // длина куска
            l = s.length() - 1;

            if (pos <= where && where < pos + l) {
                // нужно добавить кусок в сегмент
                Segment s2 = new Segment();
                s.readData();
                int lc = Math.min(pos + l - where, len);

                s.getSourceChars(where - pos, lc, s2);

                seg.addElement(s2);
                // уменьшаем колво извлекаемых
                len -= lc;
                where += lc;
            }
            pos += l;
        }

        int sc = seg.size();
        Segment s;

        if (sc > 1) {
            chars.array = new char[dlen];
            chars.count = dlen;
            chars.offset = 0;

            // copy data into one segment
            for (int i = 0; i < sc; i++) {
                s = (Segment) seg.elementAt(i);
                System.arraycopy(s.array, s.offset, chars.array, chars.offset, s.count);

                // новое смещение в исходном массиве
                chars.offset += s.count;
            }

            chars.offset = 0;

        } else if (sc > 0) {
            s = (Segment) seg.elementAt(0);
            chars.array = s.array;
            chars.offset = s.offset;
            chars.count = s.count;

        } else {
            // This version returns a null array on empty, and getSourceString turns that into a
            // null string.
            chars.array = null;
            chars.offset = 0;
            chars.count = 0;
        }

    }

    /* (non-Javadoc)
	 * @see DradeLio.swing.hexviewer.Unloadable#unload(int, int)
	 */
    public void unload(int where, int len) throws BadLocationException {

        // Blocks that do not overlap [where, where + len) free their data; overlapping blocks keep
        // it.
        if (where + len >= length())
            throw new BadLocationException("Invalid remove", length() + 1);

        int i = 0;
        int pos = 0;
        int size = list.size();

        GapContentEx s;
        int l;

        // blocks outside the requested range release their data
        while (i < size) {
            s = (GapContentEx) list.elementAt(i);
            l = s.length() - 1;
            boolean b = (pos <= where && where < pos + l);
            if (b) {
                int len2 = Math.min(pos + l - where, len);
                len -= len2;
                where += len2;

            } else {
                s.closeData();
            }

            pos += l;
            i++;
        }

    }

    public boolean getChanged() {
        boolean b = false;

        // The loop stops at the first changed block.
        for (int i = 0; i < list.size() && !b; i++) {
            b |= ((GapContentEx) list.elementAt(i)).getChanged();
        }

        return b;
    }

}
