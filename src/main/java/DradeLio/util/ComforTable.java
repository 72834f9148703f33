/*
 * A JTable that sizes its columns to their text, installs its renderers, editors and header
 * renderers, sets up the column popup menu, and shows sort state in its headers. Column sizing
 * needs a Graphics, so it runs from the first paint after construction or updateUI, and again from
 * tableChanged and setResizeColMode. Header renderers get sort icons and key numbers back through
 * TableSortingImage, which forwards to an inner SortingImage that reads a TableSorterEx model.
 */
package DradeLio.util;

import DradeLio.awt.ImageContainer;
import DradeLio.swing.editors.DateEditor;
import DradeLio.swing.editors.NumberEditor;
import DradeLio.swing.editors.NumberRenderer;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.Timestamp;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/*
 *  maintenance JTable State for application
 */
public class ComforTable extends JTable 
	implements MouseListener, TableSortingImage 
{
	/**
	 * Modes for resizeColumns: off, header text only, cell text only, or the larger of header and
	 * cell text.
	 */
	public final static int RESIZE_DISABLED = 0;
	public final static int BY_HEADER = 1;
	public final static int BY_CONTENTS = 2;
	public final static int BY_TOTAL = 3;

	protected boolean m_repaint = true;
	protected int m_resizeMode = BY_TOTAL;
	
	/**
	 * Bounds on a column's width, counted in '0' characters of the current font.
	 */
	public final static int MIN_COLUMN_WIDTH = 10;
	public final static int MAX_COLUMN_WIDTH = 25;
	
	
	/**
	 * Subtracts the row height from the preferred viewport height less the header until the space
	 * or the rows run out, so a partly shown row counts. With 400 px, a 20 px header and 16 px
	 * rows, 12 px is left after 23 rows, so the result is 24.
	 */
	protected int getVisibleRowCount(){
		int sh = getPreferredScrollableViewportSize().height
			-getTableHeader().getHeight();

		int cnt = getRowCount();
		int rowHeight = getRowHeight();
		int i = 0;
		for (/* i */; i<cnt && 0 < sh; ++i)
			sh -= rowHeight;

		return i;
	}

	protected void resizeColumns(){
		if (RESIZE_DISABLED == m_resizeMode)
			return;
			
		// getGraphics is null until the table can be drawn, so sizing waits for paint.
		Graphics g = getGraphics();
		if (null == g)
			return;

		FontMetrics fm = g.getFontMetrics();
		int cc = getColumnCount();
		int vrc = Math.min(getVisibleRowCount(), getRowCount());
		// extra pixels added to every measured text width
		int sw = 10;

		/*
		 *	minimal size without scrollbar
		 */
		StringBuffer sb = new StringBuffer("00000");
		// Doubling "00000" gives 10 characters for the minimum, then 20 and 40 for the maximum,
		// cut to 25; the widths of these strings bound every column.
		while( sb.length() < MIN_COLUMN_WIDTH )
			sb = sb.append(sb);
		int minw = fm.stringWidth(sb.toString().substring(0,MIN_COLUMN_WIDTH));

		/*
		 *	maximal size
		 */
		while( sb.length() < MAX_COLUMN_WIDTH )
			sb = sb.append(sb);
		int maxw = fm.stringWidth(sb.toString().substring(0,MAX_COLUMN_WIDTH));

		for (int i=0; i<cc; ++i){
			// Starting from the current width means the content modes only widen a column, up to
			// the maximum.
			int w = getColumnModel().getColumn(i).getWidth();

			Object o = null;
			int mw = 0;
			int hw = fm.stringWidth(getColumnName(i)) + sw;

			if (BY_HEADER != m_resizeMode){
				for (int j=0; j<vrc; ++j){
					o = getValueAt(j, i);
					String str = "";
					if (null != o)
						try{
							str = o.toString();
						}catch( Exception e){}
					mw = fm.stringWidth(str) + sw;
					w = Math.max(w, mw);
				}
				
				if (BY_CONTENTS != m_resizeMode)
					w = Math.max(hw, w);
			}else
				w = hw;

			if (w < minw)
				w = minw;
			else
			if (w > maxw)
				w = maxw;

			getColumnModel().getColumn(i).setPreferredWidth(w);
		}

		resizeAndRepaint();
		getTableHeader().resizeAndRepaint();
	}

	public void paint( Graphics g ) {
		if( m_repaint ){
			m_repaint = false;
			resizeColumns();
		}

		super.paint( g );
	}

	public void updateUI(){
		m_repaint = true;
		super.updateUI();
	}

	/*
	 * initialization routines
	 */
	public ComforTable(){
		setPreferredView();
	}

	/**
	 * setPreferredView runs again after the model is set because header renderers are installed
	 * per column, on the columns this model creates.
	 */
	public ComforTable(TableModel t){
		this();
		setModel(t);
		setPreferredView();
	}

	public void setResizeColMode( int mode ){
		m_resizeMode = mode;
		resizeColumns();
	}

	public int getResizeColMode(){
		return m_resizeMode;
	}

	/**
	 * A DefaultTableModel keeps its columns and only loses its rows; any other model is replaced
	 * by an empty DefaultTableModel with the same column count and default column names.
	 */
	public static void deleteAllData( JTable t ){
		if (t.getModel() instanceof DefaultTableModel )
			((DefaultTableModel)t.getModel()).setNumRows(0);
		else{
			int col = t.getModel().getColumnCount();
			t.setModel(new DefaultTableModel(0,col));
		}		
	}

	public void deleteAllData(){
		deleteAllData(this); 
	}

	/*
	 * mouse listener 
	 */
	/**
	 * callback for double mouse button click
	 */
	public void OnMouseDoubleClick(){
	}

	public void mouseClicked(MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e)){
			int clickCount = e.getClickCount();
			if (2 == clickCount)
				OnMouseDoubleClick();
		}
		
		if (SwingUtilities.isRightMouseButton(e)){
			int row = rowAtPoint(e.getPoint());
			if (0 <= row){
				setRowSelectionInterval(row, row);
			}
		}
	}

	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}

	public void setPreferredView(){
		/*
		 *	view params
		 */
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getTableHeader().setUpdateTableInRealTime(true);
		getTableHeader().setReorderingAllowed(true);

		/*
		 *	renderers
		 */
		DefaultTableCellRenderer r = new DefaultTableCellRenderer() {
			public void setValue( Object value )
			{ setText( value==null ? "" : value.toString() ); }
		};

		r.setHorizontalAlignment( DefaultTableCellRenderer.RIGHT );
		setDefaultRenderer( Timestamp.class, r );
		setDefaultEditor( Timestamp.class, new DateEditor() );
		// The superclass of Integer is Number, so this renderer and editor cover Number columns
		// that have no more specific entry.
		setDefaultRenderer( new Integer(0).getClass().getSuperclass(), new NumberRenderer() );
		setDefaultEditor( new Integer(0).getClass().getSuperclass(), new NumberEditor( 30, null, 0 ) );
		setDefaultRenderer( new Double(0).getClass(), new NumberRenderer() );

		HeaderCellRenderer.SetHeaderCellRendererForTable( this );

		/*
		 *	popup menu
		 */
		TablePopupMenu.setColumnsPopupMenuInTable( this );

		/*
		 * remove the F2 keyboard action
		 */
		unregisterKeyboardAction( KeyStroke.getKeyStroke( KeyEvent.VK_F2, 0 ) );
		
		/*
		 *	horizontal scroll bar instead of fitting columns to the width
		 */
		setAutoResizeMode( AUTO_RESIZE_OFF );
	}

	/**
	 * First row -1 is TableModelEvent.HEADER_ROW, a structure change that can rebuild the columns,
	 * so header renderers are reinstalled; column -1 means all columns, so widths are remeasured.
	 */
	public void tableChanged( TableModelEvent e ){
		super.tableChanged( e );
		if( null == e || -1 == e.getFirstRow() )
			HeaderCellRenderer.SetHeaderCellRendererForTable( this );
		if( null == e || -1 == e.getColumn() )
			resizeColumns();
	}

	private class SortingImage implements TableSortingImage{
		/**
		 * Maps the view column to the model column and asks the sorter for its position among the
		 * sort keys. It returns one of two container icons by that key's direction, or null when
		 * the column is unsorted or the model is not a TableSorterEx.
		 */
		public ImageIcon getImageSorting(int col){
			TableModel dm = getModel();
			if( dm instanceof TableSorterEx ){
				TableSorterEx ts = (TableSorterEx)dm;
				col = ts.getIndexOfSortingColumn( convertColumnIndexToModel( col ) );
				if( 0<= col )
					return( ts.isAscendingSorting( col ) ? 
						(ImageIcon)ImageContainer.icons( 127 ) :
						(ImageIcon)ImageContainer.icons( 128 ) );
			}
			return null;
		}
		/**
		 * Returns the key position only when more than one column is sorted, so headers number
		 * keys just for multi-column sorts; otherwise it returns -1.
		 */
		public int getIndexSortingColumn(int col){
			TableModel dm = getModel();
			if( dm instanceof TableSorterEx ){
				TableSorterEx ts = (TableSorterEx)dm;
				col = convertColumnIndexToModel( col );
				if(1 < ts.getSortingColumnCount())
					return( ts.getIndexOfSortingColumn(col) );
			}
			return -1;
		}
	}
	private SortingImage m_sorting = new SortingImage();
	public ImageIcon getImageSorting(int col){
		return m_sorting.getImageSorting( col );
	}
	public int getIndexSortingColumn( int col ){
		return m_sorting.getIndexSortingColumn( col );
	}
	
	public void setModel(TableModel m) {
		super.setModel(m);
		if (0 < getRowCount())
			setRowSelectionInterval(0, 0);
	}

    /**
     * Wraps every renderer registered by column class in a NullableRenderer given "NULL"; a second
     * call wraps the wrappers again.
     */
    public void setNullableRenderer()
    {
        for( Enumeration enumeration = defaultRenderersByColumnClass.keys(); enumeration.hasMoreElements(); )
        {
            Object o = enumeration.nextElement();
            setDefaultRenderer( (Class)o, new NullableRenderer((TableCellRenderer)defaultRenderersByColumnClass.get(o), "NULL" ) );
        }
    }
	
}
