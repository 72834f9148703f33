/*
 * Arranges a container's visible children in a grid with a fixed number of columns (VERTICAL) or
 * rows (HORIZONTAL), assigning children to cells in row-major order by child index. Every AWT size
 * query and layoutContainer go through performLayout. It measures each child, adds the constraint
 * insets, and stores the result in that child's RowColumnConstraints. internalLayoutComponent then
 * writes cell positions and sizes into the same objects' temp fields. Constraints live in a
 * per-component hashtable and are cloned from a default on first lookup. A container under two
 * pixels on a side is grown to fit its content and laid out again, and only layoutContainer
 * applies bounds to the children.
 */
package DradeLio.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Hashtable;

/**
 * RowColumnLayout gridLayout for components in a row or column.
 */
public class RowColumnLayout implements LayoutManager
{
	/**
	 * Lays the components out in columns; num_rowcols is the number of columns.
	 */
	public final static int VERTICAL = 1;

	/**
	 * Lays the components out in rows; num_rowcols is the number of rows.
	 */
	public final static int HORIZONTAL = 2;

	/**
	 * Gives every cell the largest preferred height (or width for horizontal layout).
	 * If the container is too small, that size is shrunk to fit.
	 */
	public final static int PACK_COLUMN = 0;

	/**
	 * Same value as PACK_COLUMN.
	 */
	public final static int PACK_ROW = 0;

	/**
	 * Gives each cell its own preferred height (or width for horizontal layout). If the cells of a
	 * column (or row) do not fit into the container, each gets an equal share of the space.
	 */
	public final static int PACK_TIGHT = 1;

	/**
	 * Gives each cell its own preferred height (or width for horizontal layout) without refitting.
	 */
	public final static int PACK_NONE = 2;

	/**
	 * When true, every layout pass prints container size, measured child sizes and final cell
	 * rectangles to standard output.
	 */
	protected static boolean debug = false;

//-------------------------------------------------------------------------------------------------
  // orientationToString()
//-------------------------------------------------------------------------------------------------
	static public String orientationToString( int orientation )
	{
		// Any value other than VERTICAL or HORIZONTAL yields UNKNOWN instead of throwing.
		switch( orientation )
		{
			case VERTICAL:
				return "VERTICAL";
			case HORIZONTAL:
				return "HORIZONTAL";
			default:
				return "UNKNOWN";
		}
	}

//-------------------------------------------------------------------------------------------------
  // packingToString()
//-------------------------------------------------------------------------------------------------
	static public String packingToString( int packing )
	{
		// PACK_ROW shares PACK_COLUMN's value, so 0 always reports as PACK_COLUMN; values other
		// than 0, 1 and 2 give UNKNOWN.
		switch( packing )
		{
			case PACK_COLUMN:
				return "PACK_COLUMN";
			case PACK_TIGHT:
				return "PACK_TIGHT";
			case PACK_NONE:
				return "PACK_NONE";
			default:
				return "UNKNOWN";
		}
	}

	/**
	 * When false, internalLayoutComponent never shrinks cells to the container, whatever the
	 * packing mode.
	 */
	protected boolean fitContainerSize = true;
	/**
	 * Maps each Component to its own RowColumnConstraints clone. Entries come from setConstraints
	 * or from the first lookup of a component that has none.
	 */
	protected Hashtable comptable = new Hashtable();
	/**
	 * Template cloned for every component that is looked up without explicit constraints.
	 */
	protected RowColumnConstraints defaultConstraints = new RowColumnConstraints();

	/**
	 * Starts at 100 by 100 and is stored by reference in setGridSize, so later changes to the
	 * caller's Dimension show through getGridSize.
	 */
	protected Dimension gridSize;
	protected Dimension prefSize;

	/**
	 * Margins sit inside the container insets and outside the outer spacing, so each edge of the
	 * grid is inset by insets plus margin plus spacing.
	 */
	protected int margin_width;
	protected int margin_height;
	/**
	 * Used both as the extra gap at each edge and as the gap between neighbouring cells.
	 */
	protected int spacing;
	protected int packing;
	protected int orientation;
	//
	// num_rowcols is either columns or rows depending on the orientation. If orientation is VERTICAL,
	// then num_rowcols refers to the number of columns, otherwise num_rowcols is the number of rows.
	protected int num_rowcols;
	/**
	 * Recomputed on every internal layout from num_rowcols and the child count, so they hold the
	 * values from the most recent pass.
	 */
	protected int num_rows;
	protected int num_columns;
	/**
	 * Allocated once on first use with one spare slot. column_sizes holds per-column widths in
	 * VERTICAL mode and row_sizes holds per-row heights in HORIZONTAL mode.
	 */
	protected int [] column_sizes;
	protected int [] row_sizes;

	/**
	 * Defaults are a margin of 5 on both axes and a spacing of 1.
	 */
	public RowColumnLayout( int orientation, int num_rowcols, int packing ) {
		this( orientation, num_rowcols, packing, 5, 5, 1 );
	}

	public RowColumnLayout( int orientation, int num_rowcols, int packing, int spacing ) {
		this( orientation, num_rowcols, packing, 5, 5, spacing );
	}

	public RowColumnLayout( int orientation, int num_rowcols, int packing, int margin_height, int margin_width ) {
		this( orientation, num_rowcols, packing, margin_height, margin_width, 1 );
	}

//-------------------------------------------------------------------------------------------------
  // RowColumnLayout()
//-------------------------------------------------------------------------------------------------
	public RowColumnLayout( int orientation, int num_rowcols, int packing, int margin_height, int margin_width, int spacing )
	{
		// Nothing is validated here. A bad orientation or negative count only raises
		// ImpossibleLayoutException once a layout or size query runs.
		this.orientation = orientation;
		this.num_rowcols = num_rowcols;
		this.packing = packing;
		this.margin_width = margin_width;
		this.margin_height = margin_height;
		this.spacing = spacing;
		gridSize = new Dimension( 100, 100 );
		prefSize = new Dimension( 0, 0 );
	}  

//-------------------------------------------------------------------------------------------------
  // setFitContainerSize(  )
  //
	//! If true ( default ) RowColumnLayout will resize components to fit the size of its container.
//-------------------------------------------------------------------------------------------------
	public synchronized RowColumnLayout setFitContainerSize( boolean fitContainerSize ) {
		// Returns this so setters can be chained after construction.
		this.fitContainerSize = fitContainerSize;
		return this;
	}

//-------------------------------------------------------------------------------------------------
  // getFitContainerSize(  )
  // (same as setFitContainerSize(  )
//-------------------------------------------------------------------------------------------------
	public synchronized boolean getFitContainerSize() {
		return fitContainerSize;
	}

//-------------------------------------------------------------------------------------------------
  // setGridSize(  )
//-------------------------------------------------------------------------------------------------
	public synchronized RowColumnLayout setGridSize( final Dimension dim )
	{
		// Stores the Dimension itself, not a copy.
		gridSize = dim;
		return this;
	}

//-------------------------------------------------------------------------------------------------
  // getGridSize(  )
//-------------------------------------------------------------------------------------------------
	public synchronized Dimension getGridSize() {
		return gridSize;
	}

//-------------------------------------------------------------------------------------------------
  // setConstraints(  )
//-------------------------------------------------------------------------------------------------
	public void setConstraints( final Component comp, RowColumnConstraints values )
	{
		// Stores a clone, so later edits to values do not change this component's layout.
		// Re-adding a component replaces its entry.
		comptable.put(comp, values.clone());
	}

//-------------------------------------------------------------------------------------------------
  // getConstraints(  )
//-------------------------------------------------------------------------------------------------
	public RowColumnConstraints getConstraints( Component comp )
	{
		// A component with no entry first gets a copy of the defaults stored. The clone returned
		// means caller edits have no effect until passed back through setConstraints.
		RowColumnConstraints constraints = (RowColumnConstraints)comptable.get( comp );
		if( constraints == null ){
			setConstraints( comp, defaultConstraints );
			constraints = (RowColumnConstraints)comptable.get( comp );
		}
		return ( RowColumnConstraints ) constraints.clone();
	}

	protected RowColumnConstraints lookupConstraints( Component comp )
	{
		// Unlike getConstraints, this returns the stored object itself, because the layout passes
		// write pref and temp fields into it and read them back later.
		RowColumnConstraints constraints = (RowColumnConstraints)comptable.get( comp );
		if( constraints == null ){
			setConstraints( comp, defaultConstraints );
			constraints = (RowColumnConstraints)comptable.get( comp );
		}
		return constraints;
	}

	/**
	 * Name-based adds are ignored; such components receive default constraints at their first
	 * lookup.
	 */
	public void	addLayoutComponent(
		String name,
		Component comp
	)
	{ 
	}

	/**
	 * The table entry is kept after removal; layout only walks the container's current children,
	 * so a stale entry is not visited.
	 */
	public void	removeLayoutComponent( Component comp )
	{
	}

	public Dimension preferredLayoutSize( Container parent )
	{
		// The sizetype codes select which component size is measured: 1 is preferred, 2 minimum,
		// and 3 maximum. Even a size query can call parent.setSize when the container is under two
		// pixels on a side.
		return performLayout( parent, false, 1 );
	}

	public Dimension minimumLayoutSize( Container parent )
	{
		return performLayout( parent, false, 2 );
	}

	public Dimension maximumLayoutSize( Container target )
	{
		return performLayout( target, false, 3 );
	}

	public void layoutContainer( Container parent )
	{
		// Only this call passes true, so only a real layout moves and resizes the children.
		performLayout(parent, true, 1 );
	}

	public void addLayoutComponent(Component comp, Object constraints)
	{
		// A null constraint is accepted silently and leaves any existing entry in place; any other
		// non-matching type throws.
		if (constraints instanceof RowColumnConstraints)
		{
			setConstraints(comp, (RowColumnConstraints) constraints);
		}
		else if (constraints != null)
		{
			throw new IllegalArgumentException(
				"cannot add to layout: constraint must be a RowColumnConstraint");
		}
	}

	public float getLayoutAlignmentX(Container target)
	{
		// Both alignments report centre, 0.5, for containers that ask.
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target)
	{
		return 0.5f;
	}

	public void invalidateLayout(Container target)
	{
	}

	/**
	 * usePrefSizes controls whether computed cells are applied with setBounds. The returned size
	 * is the parent's current size, or the size it was grown to in the small-container branch, not
	 * a sum of child sizes.
	 */
	protected Dimension performLayout( Container parent, boolean usePrefSizes, int sizetype )
	{	
		Insets insets = parent.getInsets();	
		Component [] children = parent.getComponents();

		Dimension rec;
		Dimension parentSize;
		Rectangle bnds;
        RowColumnConstraints constraints;
		
        if( debug ) {
			System.out.println( new StringBuffer( "performLayout(" ).append( parent.getName() ).append( ")" ).toString() );
		}
        
        parentSize = parent.getSize();

		if( debug ){
			System.out.println( new StringBuffer( " parentSize:" ).append( parentSize.width ).append( "," ).append( parentSize.height ).toString() );
		}
	
		//
		// always calculate up the preferred sizes.
		//
		for( int indx = 0; indx < children.length; indx++ )
		{
			Component comp = children[indx];
			// Invisible children are skipped in every pass and keep whatever temp values they had.
			if( !comp.isVisible() ) continue;

			constraints = lookupConstraints( comp );
			// visited is reset each pass and read only by debug output.
			constraints.visited = 0;
			// A missing insets object is replaced in the stored constraints, so every later pass
			// can add and subtract insets without a null check.
			if( constraints.insets == null ) constraints.insets = new Insets( 0, 0, 0, 0 );

      bnds = comp.getBounds();
      // Any sizetype other than 1 or 2 measures the maximum size.
      if( sizetype == 1 ) rec = comp.getPreferredSize();
      else if( sizetype == 2 ) rec = comp.getMinimumSize();
      else rec = comp.getMaximumSize();
      if( debug ) {
        System.out.println( new StringBuffer( "     pref[" ).append( comp.getName() ).append( "]   sizetype:" ).
        	append( sizetype ).append( "  rec:" ).append( rec.width ).append( "," ).append( rec.height ).toString() );
      }
      // Cell sizes include the constraint insets, which are subtracted again at setBounds. For
      // example, a preferred 80 by 20 with insets of 2 on every side becomes 84 by 24.
      rec.width += constraints.insets.left + constraints.insets.right;
      rec.height += constraints.insets.top + constraints.insets.bottom;
      constraints.prefWidth = rec.width;
      constraints.prefHeight = rec.height;

      // The temp position starts at the child's current bounds. internalLayoutComponent overwrites
      // it for every child that gets a cell.
      constraints.tempX	= bnds.x;
      constraints.tempY	= bnds.y;
      constraints.tempWidth = rec.width;
      constraints.tempHeight = rec.height;
		}

		// The first pass uses the container's current size; the refitting passes are disabled when
		// that size is tiny.
		internalLayoutComponent( parent );

    // The result stays the parent's current size unless the branch below grows it.
    Dimension resizedDimension = parentSize;
        
    // A container under two pixels wide or high is treated as unsized. Content is shifted to the
    // insets origin, its extent is measured, and the parent is grown to that extent before a
    // second pass.
    if( ( parentSize.width < 2 ) || ( parentSize.height < 2 ) ){
            
       Dimension greatestSize;

       // Starts far above any realistic coordinate so the first visible child sets the minimum.
       Point smallestOrigin = new Point( 9999999, 9999999 );
       insets = parent.getInsets();

       // find the smallest x and y.
       if( debug ) {
          System.out.println( "**** Finding smallest origin." );
       }
       for( int indx = 0; indx < children.length; indx++ ){
          Component comp = children[indx];
          RowColumnConstraints gravy = lookupConstraints(comp);
            
          if(  !comp.isVisible() ) continue;

          // The minimum is taken over x and y separately, so it need not be any single child's
          // origin.
          if( smallestOrigin.x > gravy.tempX ) smallestOrigin.x = gravy.tempX;
          if( smallestOrigin.y > gravy.tempY ) smallestOrigin.y = gravy.tempY;
       }
       if( debug ) {
          System.out.println( new StringBuffer( "smallestOrigin:" ).append( smallestOrigin ).toString() );
          System.out.println( "**** Translating coordinates of kids now." );
       }
          
       //
       // Translate the origins of the children.
       //
       for( int indx = 0; indx < children.length; indx++ ){
          Component comp = children[indx];
          RowColumnConstraints gravy = lookupConstraints(comp);

          if(   !comp.isVisible() ) continue;

          //
          // simulate the next call to internalLayoutComponent().
          //
          gravy.tempX += -smallestOrigin.x + insets.left;
          // For example, with a smallest origin of (6,6) and zero insets, a child at (6,6) moves
          // to (0,0) and one at (90,6) moves to (84,0).
          gravy.tempY += -smallestOrigin.y + insets.top;
          // Sizes are reset to the measured sizes so the extent reflects content rather than any
          // cell refit.
          gravy.tempWidth = gravy.prefWidth;
          gravy.tempHeight = gravy.prefHeight;
       }

       greatestSize = new Dimension( 0, 0 );
		
       if( debug ) System.out.println( "**** Finding greatest size." );
       for( int indx = 0; indx < children.length; indx++ ){
          Component comp = children[indx];
          RowColumnConstraints gravy = lookupConstraints(comp);

          if( !comp.isVisible() ) continue;

          // greatestSize ends as the farthest right and bottom edge among visible children.
          if( greatestSize.width < ( gravy.tempX + gravy.tempWidth ) )
            greatestSize.width = ( gravy.tempX + gravy.tempWidth );
          if( greatestSize.height < ( gravy.tempY + gravy.tempHeight ) )
            greatestSize.height = ( gravy.tempY + gravy.tempHeight );

          if( debug ) {
            System.out.print( new StringBuffer( "kid:" ).append( comp.getName() ).toString() );
            System.out.print( new StringBuffer( " ( x:" ).append( gravy.tempX ).append( " y:" ).append( gravy.tempY ).toString() );
            System.out.print( new StringBuffer( " w:" ).append( gravy.tempWidth ).append( " h:" ).append( gravy.tempHeight ).append( " )" ).toString() );
            System.out.println( new StringBuffer( "  greatestSize:[" ).append( greatestSize.width ).append( "," ).append( greatestSize.height ).append( "]" ).toString() );
          }
       }
            
       //
       // add padding.
       //
       greatestSize.width += 2 * spacing + 2 * margin_width + insets.right;
       // Width gets spacing and margin on both sides plus the right inset, and HORIZONTAL also
       // adds the left inset. Height adds only the bottom inset. For example, a right edge of 100
       // with spacing 1, margin 5 and zero insets gives 112.
       if( orientation == HORIZONTAL ) greatestSize.width += insets.left;
       greatestSize.height += 2 * spacing + 2 * margin_height + insets.bottom;
            
       // This runs even for preferred, minimum and maximum queries, so measuring a tiny container
       // resizes it.
       parent.setSize( greatestSize );
            
       parentSize = resizedDimension = greatestSize;

   	   if( debug ) System.out.println( new StringBuffer( "***** greatest width:" ).append( parentSize.width ).append( ", height:" ).append( parentSize.height ).toString() );

       // The second pass sees the new size. If that size is above two pixels, the packing refits
       // can apply.
       internalLayoutComponent( parent );
    }
	
	//
	// loop back through and set all the components bounds.
	//
	if( usePrefSizes ){
	    // The constraint insets are removed again, so the component fills its cell minus padding.
	    // For example, cell (10,10,84,24) with insets of 2 gives bounds (12,12,80,20).
	    for( int indx = 0; indx < children.length; indx++ ){
            Component comp = children[ indx ];
            if( !comp.isVisible() ) continue;
                
            constraints = lookupConstraints( comp );
            comp.setBounds( constraints.tempX + constraints.insets.left, constraints.tempY + constraints.insets.top,
                constraints.tempWidth - constraints.insets.left - constraints.insets.right,
                constraints.tempHeight - constraints.insets.top - constraints.insets.bottom );
            // Validating each child lets a nested container lay out its own children at the new
            // size.
            comp.validate();
            if( debug ) {
                System.out.print( new StringBuffer( "kid:" ).append( comp.getName() ).toString() );
                System.out.print( new StringBuffer( " ( x:" ).append( constraints.tempX ).append( " y:" ).append( constraints.tempY ).toString() );
                System.out.println( new StringBuffer( " w:" ).append( constraints.tempWidth ).append( " h:" ).append( constraints.tempHeight ).append( " )" ).toString() );
            }
        }
    }
        
    if( debug ) System.out.println( "\n" );

	return resizedDimension;
	}

	/**
	 * Row-major cell index: with 3 columns, row 1 column 2 is child 5.
	 */
	protected int indexOf( int row, int column )
	{ 
		return row * num_columns + column;
	}

	//  internalLayoutComponent packs all the visible components in the container.
	protected void internalLayoutComponent( Container parent )
	{
		Component comp;
		Component [] children = parent.getComponents();
        
		int row, column, x, y;
		Dimension parentSize;
		RowColumnConstraints constraints;
		Insets insets;
		int left, right, top, bottom;
		Dimension bounds;
		// Refitting to the container happens only when fitting is enabled and the container has a
		// usable size.
		boolean knowSize = fitContainerSize; // fitContainerSize if we know our parents size.

		int biggest_width = 0, biggest_height = 0;
        
		parentSize = parent.getSize();
		insets = parent.getInsets();
    
		// These edges bound the grid's content box. For example, width 200, margin 5, spacing 1
		// and zero insets give left 6, right 194 and a usable width of 188.
		left = margin_width + spacing + insets.left;
		right = parentSize.width - margin_width - spacing - insets.right;
		top = margin_height + spacing + insets.top;
		bottom = parentSize.height - margin_height - spacing - insets.bottom;
		bounds = new Dimension( right - left, bottom - top );
    
	    // Containers of two pixels or less on either side are treated as unsized, so no cell is
	    // shrunk.
	    if( ( parentSize.width <= 2 ) || ( parentSize.height <= 2 ) )
	        knowSize = false;

		// A negative count is rejected; a container with no children has nothing to lay out.
		if( num_rowcols < 0 ) throw new ImpossibleLayoutException( "num_rowcols must be greater than zero.");
		// With no children the method returns before touching row and column counts.
		if( children.length == 0 ) return;
        
		int colwidth;
		int rowheight;

		switch( orientation )
		{
		case VERTICAL:
		{
			//
			// find the greatest height and width per column
			//
			num_columns = num_rowcols;
			// Ceiling division: 7 children in 3 columns give 3 rows, and child 5 lands at row 1,
			// column 2.
			num_rows = ( children.length + num_columns - 1 ) / num_columns;

			colwidth = bounds.width / num_columns;
			rowheight = bounds.height / num_rows;

			if( debug ) System.out.println( new StringBuffer( "  num_rows=" ).append( num_rows ).
				append( "  num_columns=" ).append( num_columns ).
				append( "  num_rowcols=" ).append( num_rowcols ).toString() );

			// These arrays keep the length from the first pass in which they were allocated.
			if( column_sizes == null ) column_sizes = new int[num_columns+1];
			if( row_sizes == null ) row_sizes = new int[num_rows+1];

			//
			// First pass to determine column sizes
			//
			int child_index = 0;
			// Each column's width becomes the widest preferred width in it. biggest_height is not
			// reset between columns, so it carries the tallest cell seen so far across columns.
			for( column = 0; column < num_columns; column++ )
			{
				column_sizes[column] = 0;
				int total_column_height = 0;

				int child_index_test = child_index;
				// Walks down one column. The walk stops at the first cell past the last child.
				for( row = 0; row < num_rows; row++, child_index++ )
				{
					if( indexOf(row,column) >= children.length ) break;

					comp = children[ indexOf(row,column) ];
					if( !comp.isVisible() ) continue;

					constraints = lookupConstraints( comp );

					if( column_sizes[column] < constraints.prefWidth ) column_sizes[column] = constraints.prefWidth;

					if( biggest_height < constraints.prefHeight ) biggest_height = constraints.prefHeight;

					total_column_height += constraints.prefHeight;
				}
        
				if( debug ) {
					System.out.println( new StringBuffer( "    column_sizes[" ).append( column ).
						append( "] = " ).append( column_sizes[ column ] ).toString() );
					System.out.println( new StringBuffer( "    biggest_height = " ).append( biggest_height ).toString() );
				}

				//
				// refit container size
				//
				if( knowSize ){
					// PACK_COLUMN shrinks the shared row height to an equal share. For example, 3
					// rows at a biggest height of 50 against 120 pixels gives 40.
					if( ( packing == PACK_COLUMN ) && ( ( biggest_height * num_rows ) > ( bottom - top ) ) ){
						if( debug ) System.out.println( new StringBuffer( "PACK_COLUMN:" ).append( biggest_height * num_rows ).append( " , " ).append( bottom - top ).toString() );
						biggest_height = ( bottom - top ) / num_rows;
					}
					else if( ( packing == PACK_TIGHT ) && ( total_column_height > ( bottom - top ) ) ){
						if( debug ) System.out.println( new StringBuffer( "PACK_TIGHT:" ).append( biggest_height * num_rows ).append( " , " ).append( bottom - top ).toString() );

						int total_height = bottom - top;
						int avg_colheight = total_height / num_rows;
						child_index = child_index_test;
                
						for( row = 0; row < num_rows; row++, child_index++ )
						{
							if( indexOf(row,column) >= children.length ) break;

							comp = children[ indexOf(row,column) ];
							if( !comp.isVisible() ) continue;

							constraints = lookupConstraints( comp );
							constraints.prefHeight = avg_colheight;
                            
							constraints.tempHeight = avg_colheight;
						}
					}
				}
			}

			//
			// second pass to determine placement.
			//
			child_index = 0;
			// x advances past each column by its own width plus spacing, so columns can differ in
			// width.
			for( column = 0, x = left; column < num_columns; x += spacing  + column_sizes[ column ], column++ )
			{
				for( row = 0, y = top; row < num_rows; row++, child_index++ )
				{
					// Cells past the last child are left empty.
					if( indexOf(row,column) >= children.length ) continue;

					// Cells are read row-major, so with 3 columns column 0 holds children 0, 3, 6
					// and so on.
					comp = children[ indexOf(row,column) ];
					if( !comp.isVisible() ) continue;

					constraints = lookupConstraints( comp );
        
					constraints.tempX = x;
					constraints.tempY = y;
					constraints.tempWidth = column_sizes[ column ];
						
					// Only PACK_COLUMN forces the shared height; the other two modes keep each
					// cell's own, possibly refitted, height.
					if( packing == PACK_COLUMN ) constraints.tempHeight = biggest_height;
					else if( ( packing == PACK_NONE ) || ( packing == PACK_TIGHT ) ) constraints.tempHeight = constraints.prefHeight;
					
					// PACK_TIGHT stacks cells by their own heights. PACK_NONE and PACK_COLUMN step
					// by biggest_height, so PACK_NONE cells keep their own height on a uniform
					// pitch.
					if( packing == PACK_TIGHT ) y += spacing + constraints.prefHeight;
					else y += spacing + biggest_height;

					if( debug ) {
						System.out.print( new StringBuffer( "\t(" ).append( comp.getName() ).append( ", v:" ).append( constraints.visited ).append( ")  " ).toString() );
						System.out.println( new StringBuffer( "constraints = " ).append( constraints.tempX ).append( "," ).append( constraints.tempY ).append( "," ).append( constraints.tempWidth ).append( "," ).append( constraints.tempHeight ).toString() );
					}
				} // row
			} // col
		} // case
		break;

		case HORIZONTAL:
		{
			//
			// find the greatest height and width per row
			//
			num_rows = num_rowcols;
			// Ceiling division: 7 children in 2 rows give 4 columns, and child 5 lands at row 1,
			// column 1.
			num_columns = ( children.length + num_rows - 1 ) / num_rows;

			colwidth = bounds.width / num_columns;
			rowheight = bounds.height / num_rows;

			if( debug ) System.out.println( new StringBuffer( "  num_rows=" ).append( num_rows ).
				append( "  num_columns=" ).append( num_columns ).
				append( "  num_rowcols=" ).append( num_rowcols ).toString() );

			if( column_sizes == null ) column_sizes = new int[num_columns+1];
			if( row_sizes == null ) row_sizes = new int[num_rows+1];

			//
			// First pass to determine row sizes
			//
			int child_index = 0;
            
			// Each row's height becomes the tallest preferred height in it. biggest_width is
			// shared across rows and not reset.
			for( row = 0; row < num_rows; row++ )
			{
				row_sizes[row] = 0;
				int total_row_width = 0;
				int child_index_test = child_index;
				for( column = 0; column < num_columns; column++, child_index++ )
				{
					// Columns are the inner loop and every iteration advances child_index, so it
					// equals indexOf(row,column) here. The break therefore stops exactly at the
					// first cell past the last child.
					if( child_index >= children.length ) break;

					comp = children[ indexOf(row,column) ];
					if( !comp.isVisible() ) continue;
        
					constraints = lookupConstraints(comp);
        
					if( row_sizes[row] < constraints.prefHeight ) row_sizes[row] = constraints.prefHeight;
					if( biggest_width < constraints.prefWidth ) biggest_width = constraints.prefWidth;
					total_row_width += constraints.prefWidth;
				}
				if( debug ) {
					System.out.println( new StringBuffer( "    row_sizes[" ).append( row ).append( "] = " ).append( row_sizes[ row ] ).toString() );
					System.out.println( new StringBuffer( "    biggest_width = " ).append( biggest_width ).toString() );
				}

				//
				// refit container size
				//
				if( knowSize ){
					// PACK_COLUMN shrinks the shared column width. For example, 4 columns at a
					// biggest width of 60 against 200 pixels gives 50.
					if( ( packing == PACK_COLUMN ) && ( ( biggest_width * num_columns ) > ( right - left ) ) ){
						if( debug ) System.out.println( new StringBuffer( "PACK_COLUMN:" ).append( biggest_width * num_columns ).append( " , " ).append( right - left ).toString() );
						biggest_width = ( right - left ) / num_columns;
					}
					else if( ( packing == PACK_TIGHT ) && ( total_row_width > ( right - left ) ) ){
						if( debug ) System.out.println( new StringBuffer( "PACK_TIGHT:" ).append( biggest_width * num_columns ).append( " , " ).append( right - left ).toString() );

						int total_width = right - left;
						int avg_rowwidth = total_width / num_columns;
						child_index = child_index_test;

						for( column = 0; column < num_columns; column++, child_index++ )
						{
							if( child_index >= children.length ) break;

							comp = children[ indexOf(row,column) ];
							if( !comp.isVisible() ) continue;
                    
							constraints = lookupConstraints( comp );
							constraints.prefWidth = avg_rowwidth;

							constraints.tempWidth = avg_rowwidth;
						}
					}
				}
			}

			//
			// second pass to determine placement.
			//
			child_index = 0;
			// y advances past each row by that row's height plus spacing, so rows can differ in
			// height.
			for( row = 0, y = top; row < num_rows; y += spacing  + row_sizes[ row ], row++ )
			{
				for( column = 0, x = left; column < num_columns; column++, child_index++ )
				{
					// Cells fill row-major, so once one cell is past the last child every later
					// cell is too, and returning ends the layout.
					if( child_index >= children.length ) return;

					comp = children[ indexOf(row,column) ];
					if( !comp.isVisible() ) continue;

					constraints = lookupConstraints( comp );
        
					constraints.tempX = x;
					constraints.tempY = y;
					constraints.tempHeight = row_sizes[ row ];
						
					// Only PACK_COLUMN forces the shared width; the other two modes keep each
					// cell's own, possibly refitted, width.
					if( packing == PACK_COLUMN ) constraints.tempWidth = biggest_width;
					else if( ( packing == PACK_NONE ) || ( packing == PACK_TIGHT ) ) constraints.tempWidth = constraints.prefWidth;
					
					// PACK_TIGHT places cells by their own widths. PACK_NONE and PACK_COLUMN step
					// by biggest_width, so PACK_NONE cells keep their own width on a uniform
					// pitch.
					if( packing == PACK_TIGHT ) x += spacing + constraints.prefWidth;
					else x += spacing + biggest_width;

					if( debug ) {
						System.out.print( new StringBuffer( "\t(" ).append( comp.getName() ).append( ", v:" ).append( constraints.visited ).append( ")  " ).toString() );
						System.out.println( new StringBuffer( "constraints = " ).append( constraints.tempX ).append( "," ).append( constraints.tempY ).append( "," ).append( constraints.tempWidth ).append( "," ).append( constraints.tempHeight ).toString() );
					}
				} // col
			} // row
		} // case
		break;

		default:
			// An unknown orientation fails on every layout and size query, after the
			// empty-container check.
			throw new ImpossibleLayoutException( "orientation must be horizontal or vertical" );
		}
	}
}
