package DradeLio.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Hashtable;

/**
 * Lays out children by attaching each side to the form, to another child, or to a fraction of the
 * form. Per-pass scratch values (tempX/tempY/tempWidth/tempHeight, visited) live in the stored
 * FormConstraints, so two layouts of the same children must not run at once.
 */
public class FormLayout implements LayoutManager2 {

    /**
     * When true, every pass prints its traces to System.out.
     */
    protected static boolean debug = false;

    /** If a component is visited more than RECURSION_LIMIT times while laying out,
     *  then the FormLayout throws a ImpossibleLayoutException.
     *  This is to avoid infinite recursion in unimplementable layout problems.
     */
    public static final int RECURSION_LIMIT = 1024;

    /**
     * The component does not have an attachment on this side.
     */
    public static final int ATTACH_NONE = 0;

    /**
     * The specified side of the component attaches to the corresponding side
     * of the FormLayout.
     */
    public static final int ATTACH_FORM = 1;

    /**
     * The specified side of the component attaches to the opposite side of the FormLayout.
     */
    public static final int ATTACH_OPPOSITE_FORM = 2;

    /**
     * The specified side of the component attaches to the facing side of the
     * widget specified for that side.  For a constraint on any given
     * side of the component, you must also specify the offset.
     */
    public static final int ATTACH_WIDGET = 3;

    /**
     * The specified side of the component is aligned with the widget
     * specified for that side.  For a constraint on any given
     * side of the component, you must also specify the offset.
     */
    public static final int ATTACH_OPPOSITE_WIDGET = 4;

    /**
     * No adjustment is made for this side.
     */
    public static final int ATTACH_SELF = 5;

    /**
     * The specified side of the component attaches to the position given by the attachment position,
     * normalized within a fixed frame defined by the setGridSize() call in the FormLayout.
     */
    public static final int ATTACH_POSITION = 6;


    /**
     * Used only to build trace and error messages; any value outside 0..6 prints as "UNKNOWN".
     */
    public static String attachmentToString(int state) {
        switch (state) {
            case ATTACH_NONE : return "ATTACH_NONE";
            case ATTACH_FORM : return "ATTACH_FORM";
            case ATTACH_OPPOSITE_FORM : return "ATTACH_OPPOSITE_FORM";
            case ATTACH_WIDGET : return "ATTACH_WIDGET";
            case ATTACH_OPPOSITE_WIDGET : return "ATTACH_OPPOSITE_WIDGET";
            case ATTACH_SELF : return "ATTACH_SELF";
            case ATTACH_POSITION : return "ATTACH_POSITION";
            default : return "UNKNOWN";
        }
    }



    /************************************
     * member data
     ************************************/
    protected Hashtable comptable = new Hashtable();

    /**
     * Constraints used for components that have none set.
     */
    protected FormConstraints defaultConstraints = new FormConstraints();

    /**
     * This dimension is used to quantize the kids into position.
     * Default is 100x100.
     */
    protected Dimension gridSize;
    protected Dimension prefSize;

    /**
     * This is the width and height of the internal margin, inside the boundary of the container.
     */
    protected int margin_width;
    protected int margin_height;

    /**
     * This is the horizontal and vertical spacing between the container
     * and the children.
     */
    protected int spacing;






    /************************************
     * Constructors
     ************************************/

    public FormLayout() {
        // The default is margin_height 5, margin_width 5 and spacing 1. The first two arguments
        // are height and then width, which is the reverse of the field order.
        this(5, 5, 1);
    }
    public FormLayout(int margin_height, int margin_width, int spacing) {
        this.margin_width	= margin_width;
        this.margin_height 	= margin_height;
        this.spacing 		= spacing;
        // With a 100x100 grid, a position of 50 means halfway across the usable area.
        gridSize = new Dimension(100,100);
        prefSize = new Dimension(0,0);
    }

    /**
     * The size is stored as given. ATTACH_POSITION divides by its width and height, so a zero in
     * either throws ArithmeticException at layout time.
     */
    public synchronized FormLayout setGridSize(Dimension size) {
        gridSize = size;
        return this;
    }

    public synchronized Dimension getGridSize() {
        return gridSize;
    }


    /************************************
     * Accessors
     ************************************/


    /**
     * Sets the constraints for the specified component in this layout.
     * @param comp the component where the constraints will be set.
     * @param constraints the constraints to be applied.         */
    public void setConstraints( Component comp, FormConstraints constraints ) {
        // A null constraints argument throws NullPointerException here. The table holds whatever
        // clone() returns, keyed by the component.
        comptable.put( comp, constraints.clone() );
    }


    /**
     * Gets the constraints for the specified component.  A copy of
     * the actual FormConstraints object is returned, it must be
     * modified <i>before</i> being set as constraints of some component.
     * @param comp the component to be queried.
     * @return the constraints for the specified component.
     * @see setConstraints
     */
    public FormConstraints getConstraints( Component comp ) {
        // A component that has never been given constraints gets the defaults stored for it as a
        // side effect, so a plain query still adds a table entry.
        FormConstraints constraints = (FormConstraints) comptable.get(comp);
        if (constraints == null) {
            setConstraints(comp, this.defaultConstraints);
            constraints = (FormConstraints) comptable.get(comp);
        }
        return (FormConstraints) constraints.clone();
    }


    /** This method is used to fetch the current FormConstraints for a comp -- note that for efficiency, we don't
     * return a clone of the FormConstraints.  If the component has no constraints yet, the default
     * constraints are stored for it first.
     */
    protected FormConstraints lookupConstraints( Component comp ) {
       // This returns the stored object itself. The layout pass writes its temp fields and visited
       // count into it, and those writes must persist between calls to layoutComponent.
       FormConstraints constraints = (FormConstraints)comptable.get(comp);
       if( constraints == null ) {
            setConstraints( comp, this.defaultConstraints );
            constraints = (FormConstraints)comptable.get(comp);
      }
      return constraints;
    }






    /********************************
     * LayoutManager AND LayoutManager2 COMPATIBILITY
     ********************************
     * implements the LayoutManager2 interface
     */

    public void addLayoutComponent(String str, Component comp) {
    }

    /**
     * Entries are never removed, so the table keeps constraints for components that have left the
     * container.
     */
    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        // Preferred, minimum and maximum all return the parent's current size whenever it is at
        // least 2x2. The children's sizes affect the result only when the parent is smaller than
        // that.
        return performLayout(parent, false, 1);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return performLayout(parent, false, 2);
    }

    public Dimension maximumLayoutSize(Container target) {
        return performLayout(target, false, 3);
    }

    public void layoutContainer(Container parent) {
        // Real layout always starts from preferred sizes.
        performLayout(parent, true, 1);
    }

    public void addLayoutComponent(Component comp, Object constraints) {
        // Null constraints are accepted and leave the component on the defaults until
        // lookupConstraints stores them.
        if (constraints instanceof FormConstraints) {
            setConstraints( comp, (FormConstraints) constraints);
        } else if (constraints != null) {
            throw new IllegalArgumentException("cannot add to layout: constraint must be a FormConstraint");
        }
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    public void invalidateLayout(Container target) {
    }












    /********************************
     * BODY OF MAGIC ALGORITHM AND METHODS
     ********************************/


    /** This is the heart of the form layout. The parent componient is examined to access their geometry constraints,
     *  and a Dimension of the size of the parent is returned; sizeType selects the preferred (1), minimum (2)
     *  or maximum (otherwise) size of the children.  If layoutParent is true, then the
     *  constraints of each child are acted on; in other words, the children are positioned and resized according to
     *  their constraints in the Form.*/
    protected Dimension performLayout( Container parent, boolean layoutParent, int sizeType ) {

        // performLayout always runs in three phases in this order: reset each child's scratch
        // values, resolve the attachments, then optionally apply the bounds. Children that are not
        // visible are skipped in every phase.
        Component[] kids = parent.getComponents();

        if( debug) System.out.println("performLayout(" + parent.getName()+")");
        Dimension parentSize = parent.getSize();
        if( debug)System.out.println(" parentSize:"+parentSize.width+","+parentSize.height);

        /** first get the prefWidth and prefHeight, to compute the minimum component size */
        for (int ai = 0; ai < kids.length; ++ai) {
            Component kid = kids[ai];

            if( kid.isVisible() ) {
                FormConstraints	constraints = lookupConstraints(kid);
                // The visit counter is reset here, and again before the second resolution when
                // the parent has no size yet.
                constraints.visited = 0;

                // Null insets are replaced in place, so the stored constraints keep the empty
                // Insets afterwards.
                if( constraints.insets == null)
                    constraints.insets = new Insets(0,0,0,0);

                // The child's current location is the starting point. Sides with ATTACH_NONE or
                // ATTACH_SELF keep the old x and y.
                Rectangle r = kid.getBounds();
                Dimension size;
                if( sizeType == 1 )
                    size = kid.getPreferredSize();
                else if( sizeType == 2 )
                    size = kid.getMinimumSize();
                else
                    size = kid.getMaximumSize();

                if ( debug ){System.out.println("     pref["
                        + kid.getName()
                        + "]   sizetype:" + sizeType
                        + "  rec:" + size.width
                        + ","	+ size.height); }

                // Inset space is added to the measured size, and the bounds later applied include
                // it. For example, a preferred width of 80 with left and right insets of 2 gives a
                // tempWidth of 84.
                size.width 	+= constraints.insets.left + constraints.insets.right;
                size.height += constraints.insets.top + constraints.insets.bottom;

                constraints.prefWidth = size.width;
                constraints.prefHeight = size.height;
                constraints.tempX = r.x;
                constraints.tempY = r.y;
                constraints.tempWidth = size.width;
                constraints.tempHeight = size.height;
            }
        }


        // Every visible child is resolved once. Children reached through widget attachments are
        // resolved again each time they are referenced.
        for (int ai = 0; ai < kids.length; ++ai) {
            Component kid = kids[ai];
            if( kid.isVisible() ) {
                layoutComponent( parent, kid );
            }
        }
        /** IDENTIFY SMALLEST X AND Y COORDINATES
         *	If the parent has no usable size yet (width or height below 2), the kids are
         *	shifted so the smallest origin becomes 0,0, the enclosing size is computed,
         *	the parent is resized to it and the kids are laid out again.
         */
        if( parentSize.width < 2 || parentSize.height < 2 ) {
            // This is a large starting value so that the first visible child's position always
            // replaces it.
            Point smallestOrigin = new Point(9999999,9999999);
            if( debug ) System.out.println("**** Finding smallest origin.");
            for( int ai=0; ai<kids.length; ai++) {
                Component kid = kids[ai];
                FormConstraints	constraints = lookupConstraints(kid);
                if( kid.isVisible() ) {
                    if( smallestOrigin.x > constraints.tempX )
                        smallestOrigin.x = constraints.tempX;
                    if( smallestOrigin.y > constraints.tempY )
                        smallestOrigin.y = constraints.tempY;
                }
            }

            if( debug ) {
                System.out.println("smallestOrigin:" + smallestOrigin);
                System.out.println("**** Translating coordinates of kids now.");
            }

            for( int ai=0; ai<kids.length; ai++) {
                Component kid = kids[ai];
                FormConstraints	constraints = lookupConstraints(kid);
                if( kid.isVisible() ) {
                    // Shifting by the smallest origin makes the leftmost and topmost child start
                    // at 0. For example, x values of 12 and 40 become 0 and 28.
                    constraints.tempX += (-smallestOrigin.x);
                    constraints.tempY += (-smallestOrigin.y);
                    // Sizes go back to the measured sizes, because the first resolution may have
                    // stretched them against a parent that had no size.
                    constraints.tempWidth = constraints.prefWidth;
                    constraints.tempHeight = constraints.prefHeight;
                    constraints.visited = 0;
                }
            }

            /** NOW FIND THE SIZE OF THE Form AT THIS POINT IN TIME */
            Dimension greatestSize = new Dimension(0,0);
            if( debug) System.out.println("**** Finding greatest size.");
            for( int ai=0; ai<kids.length; ai++) {
                Component kid = kids[ai];
                FormConstraints	constraints = lookupConstraints(kid);
                if( kid.isVisible() ) {
                    // The form's extent is the furthest right and bottom edge among the visible
                    // children.
                    if( greatestSize.width < ( constraints.tempX+constraints.tempWidth ) )
                        greatestSize.width = constraints.tempX+constraints.tempWidth;
                    if( greatestSize.height < ( constraints.tempY+constraints.tempHeight ) )
                        greatestSize.height = constraints.tempY+constraints.tempHeight;

                    if(debug){
                        System.out.print("kid:" + kid.getName());
                        System.out.print(" ( x:" + constraints.tempX	+ " y:" + constraints.tempY);
                        System.out.print(" w:" + constraints.tempWidth + " h:" + constraints.tempHeight + " )");
                        System.out.println("  greatestSize:" + greatestSize);
                    }
                }
            }

            Insets insets = parent.getInsets();
            greatestSize.width 	+=	insets.left
                    + 2*spacing    // spacing and margins are added on both sides
                    + 2*margin_width
                    + insets.right;
            greatestSize.height +=	insets.top
                    + 2*spacing
                    + 2*margin_height
                    + insets.bottom;

            // The parent is resized so the second resolution sees real edges. When only a size
            // was asked for, the old size is put back afterwards.
            Dimension originalSize = parentSize;
            parent.setSize(greatestSize);
            parentSize = greatestSize;
            if (debug) System.out.println("***** greatest width:" + parentSize.width + ", height:" + parentSize.height);

            // Attachments are resolved a second time against the new parent size, so form and
            // position attachments now see real edges.
            for (int ai = 0; ai < kids.length; ++ai) {
                Component kid = kids[ai];
                if( kid.isVisible() ) {
                    layoutComponent( parent, kid );
                }
            }
            if( !layoutParent )
                parent.setSize(originalSize);
        }	// SMALLEST X,Y CHECK

        if( layoutParent )
            /**	FIT THE COMPONENTS TOGETHER IN THE CORRECT LOCATION INSIDE PARENT */
            for (int ai = 0; ai < kids.length; ++ai) {
                Component kid = kids[ai];

                if( kid.isVisible() ) {
                    FormConstraints constraints = lookupConstraints(kid);

                    // Bounds are applied only when laying out for real. A size query leaves the
                    // children where they were.
                    kid.setBounds( constraints.tempX + constraints.insets.left, constraints.tempY + constraints.insets.top,
                        constraints.tempWidth - constraints.insets.left - constraints.insets.right,
                        constraints.tempHeight - constraints.insets.top - constraints.insets.bottom );
                    kid.validate();

                    if(debug){
                        System.out.print("kid:" + kid.getName());
                        System.out.print(" ( x:" + constraints.tempX	+ " y:" + constraints.tempY);
                        System.out.println(" w:" + constraints.tempWidth + " h:" + constraints.tempHeight + " )");
                    }

                }
            }

        if(debug) System.out.println("\n");
        return parentSize;
    }


    /** This routine uses a hyper complex bit of logic to layout the components! */
    protected void layoutComponent( Container parent, Component kid ) {

        Dimension size = parent.getSize();
        Insets insets = parent.getInsets();
        FormConstraints	constraints = lookupConstraints(kid);
        int top_temp_temp = 0;
        int left_temp_temp = 0;
        int bottom_temp_temp = 0;
        int right_temp_temp = 0;

        // Each call counts as a visit. A cycle of widget attachments, or a widget referenced by
        // many children, eventually passes the limit and throws ImpossibleLayoutException instead
        // of overflowing the stack.
        if (constraints.visited >= RECURSION_LIMIT)
            throw new ImpossibleLayoutException( "Container:" + parent + "  kid:" + kid + " Infinite recursion reached after "
                    + RECURSION_LIMIT + " iterations in FormLayout." );

        constraints.visited++;

        // These four values are the edges of the usable area inside the insets, margin and
        // spacing. For example, a width of 300 with no insets, margin_width 5 and spacing 1 gives
        // edges at 6 and 294.
        int neg_infinity = margin_width + spacing + insets.left;
        int pos_infinity = size.width - margin_width - spacing - insets.right;
        int neg_inf_y = margin_height + spacing + insets.top;
        int pos_inf_y = size.height - margin_height - spacing - insets.bottom;

        // This is the span that grid positions divide. In the example above the width is 288.
        Dimension positionDimension = new Dimension( pos_infinity - neg_infinity, pos_inf_y - neg_inf_y );

        if(debug) {
            System.out.print("\t("+ kid.getName() + ", v:" + constraints.visited + ")  ");
            System.out.println("constraints = "+constraints.tempX+","+constraints.tempY
                    +","+constraints.tempWidth+","+constraints.tempHeight);
        }


        /** TOP CONSTRAINT
         *	constraints.tempY is adjusted by changing the top_attachment or by a recursive layoutComponent
         *	call to some widget of which we are taking the opposite
         */
        if(debug) {
            System.out.print("kid:" + kid.getName() + "  Top:" + attachmentToString(constraints.top_attachment));
            System.out.print("  offset:" + constraints.top_offset);
            System.out.println(" pos:" + constraints.top_position);
        }
        switch( constraints.top_attachment )
        {
            /**
             * The top of the component is placed top_offset pixels below the top of the Form;
             * with a bottom attachment the height is stretched as well. */
            case ATTACH_FORM :
                // When the bottom is also attached, the height grows or shrinks by the amount the
                // top moves, which keeps the bottom edge in place. For example, tempY 40, height
                // 20, neg_inf_y 6 and offset 4 give a height of 50 and a top of 10, so the bottom
                // stays at 60. A parent of height 0 skips the stretch.
                if( constraints.bottom_attachment == ATTACH_NONE || size.height == 0 ){ }
                else
                    constraints.tempHeight = ( constraints.tempHeight+constraints.tempY-neg_inf_y-constraints.top_offset );

                constraints.tempY = neg_inf_y + constraints.top_offset;
                break;

            /**
             * The component is placed against the bottom of the Form, shifted by top_offset. */
            case ATTACH_OPPOSITE_FORM :
                // The height is computed before tempY moves, and it uses the old tempY.
                if( constraints.bottom_attachment != ATTACH_NONE && size.height != 0 )
                    constraints.tempHeight = ((pos_inf_y - constraints.tempHeight + constraints.top_offset ) - (constraints.tempY + constraints.tempHeight));
                constraints.tempY = pos_inf_y - constraints.tempHeight + constraints.top_offset;
                break;

            /**
             * The north west corner of the component is within top_offset pixels of the
             * south west corner of the top_widget.*/
            case ATTACH_WIDGET :
                if( constraints.top_widget == null )
                    throw new NullPointerException( "null pointer detected for " + attachmentToString( constraints.top_attachment )
                            + " in container:" + parent.getName() );
                // The referenced widget is resolved first so that its temp values are current.
                // This recursion is what the visit counter limits.
                layoutComponent( parent, constraints.top_widget );
                FormConstraints opp_constraints = lookupConstraints( constraints.top_widget );
                if( constraints.bottom_attachment == ATTACH_NONE )
                    constraints.tempY = opp_constraints.tempY + opp_constraints.tempHeight + constraints.top_offset + 2*spacing;	// spacing added twice
                else
                    constraints.tempY = opp_constraints.tempY + opp_constraints.tempHeight + constraints.top_offset + 2*spacing;
                break;

            /**
             * The top of the component is aligned with the top of the top_widget,
             * shifted by top_offset.*/
            case ATTACH_OPPOSITE_WIDGET :
                if( constraints.top_widget == null )
                    throw new NullPointerException( "null pointer detected for " + attachmentToString( constraints.top_attachment )
                            + " in container:" + parent.getName() );

                layoutComponent( parent, constraints.top_widget );
                constraints.tempY = lookupConstraints( constraints.top_widget ).tempY + constraints.top_offset;
                break;
            /**
             * The component is placed top_position/(row resolution) of the height from the top of the
             * Form. The default row resolution is 100. */
            case ATTACH_POSITION :
                // The multiplication happens before the integer division. With a span of 288,
                // position 50 and grid 100, the offset is 50*288/100 = 144, so tempY is neg_inf_y
                // + 144.
                constraints.tempY = neg_inf_y + constraints.top_position*positionDimension.height/gridSize.height;
                break;
        }

        /** LEFT CONSTRAINT*/
        if(debug) {
            System.out.print("kid:" + kid.getName() + "  Left:" + attachmentToString(constraints.left_attachment));
            System.out.print("  offset:" + constraints.left_offset);
            System.out.println(" pos:" + constraints.left_position);
        }
        switch( constraints.left_attachment )
        {
            /**
             * The left of the component is placed left_offset pixels right of the left of the Form;
             * with a right attachment the width is stretched as well. */
            case ATTACH_FORM :
                // This mirrors the top case. With a right attachment, the width changes by the
                // amount the left edge moves, which keeps the right edge fixed.
                if( constraints.right_attachment == ATTACH_NONE || size.width == 0 ) {	}
                else
                    constraints.tempWidth = constraints.tempWidth + constraints.tempX - neg_infinity - constraints.left_offset;

                constraints.tempX = (int)(neg_infinity + constraints.left_offset);
                break;
            /**
             * The component is placed against the right of the Form, shifted by left_offset. */
            case ATTACH_OPPOSITE_FORM :
                if( constraints.right_attachment != ATTACH_NONE && size.width != 0 )
                    constraints.tempWidth = ((pos_infinity - constraints.tempWidth + constraints.left_offset) - (constraints.tempX + constraints.tempWidth));
                constraints.tempX = pos_infinity - constraints.tempWidth + constraints.left_offset;
                break;
            /**
             * The north west corner of the component is within left_offset pixels of the
             * north east corner of the left_widget.*/
            case ATTACH_WIDGET :
                if( constraints.left_widget == null )
                    throw new NullPointerException( "null pointer detected for " + attachmentToString( constraints.left_attachment )
                            + " in container:" + parent.getName() );

                // The left widget is resolved before its right edge is read.
                layoutComponent( parent, constraints.left_widget );
                FormConstraints opp_constraints = lookupConstraints( constraints.left_widget );
                if( constraints.left_attachment == ATTACH_NONE )
                    constraints.tempX = opp_constraints.tempX + opp_constraints.tempWidth + constraints.left_offset + 2*spacing;
                else
                    constraints.tempX = opp_constraints.tempX + opp_constraints.tempWidth + constraints.left_offset + 2*spacing;
                break;
            /**
             * The left of the component is aligned with the left of the left_widget,
             * shifted by left_offset.*/
            case ATTACH_OPPOSITE_WIDGET :
                if( constraints.left_widget == null )
                    throw new NullPointerException( "null pointer detected for " + attachmentToString( constraints.left_attachment )
                            + " in container:" + parent.getName() );

                layoutComponent( parent, constraints.left_widget );
                constraints.tempX = lookupConstraints( constraints.left_widget ).tempX + constraints.left_offset;
                break;
            /**
             * The component is placed left_position/(column resolution) of the width from the left of the
             * Form. The default column resolution is 100. */
            case ATTACH_POSITION :
                // For example, with neg_infinity 6, a span of 288, position 25 and grid 100, tempX
                // is 6 + 72 = 78.
                constraints.tempX = neg_infinity + constraints.left_position*positionDimension.width/gridSize.width;
                break;
        }

        /** BOTTOM CONSTRAINT */
        if(debug) {
            System.out.print("kid:" + kid.getName() + "  Bottom:" + attachmentToString(constraints.bottom_attachment));
            System.out.print(" offset:" + constraints.bottom_offset);
            System.out.println(" pos:" + constraints.bottom_position);
            System.out.flush();
        }
        switch( constraints.bottom_attachment )
        {
            /**
             * The bottom of the component is placed bottom_offset pixels above the bottom of the Form;
             * with a top attachment the height is stretched instead. */
            case ATTACH_FORM :
                // With no top attachment the child keeps its height and moves up. Otherwise it
                // keeps its top and stretches, with spacing subtracted here on top of the spacing
                // already in pos_inf_y. For example, pos_inf_y 294, offset 0, tempY 10 and spacing
                // 1 give a height of 283.
                if( constraints.top_attachment == ATTACH_NONE )
                    constraints.tempY = pos_inf_y - ( constraints.tempHeight + constraints.bottom_offset + spacing);
                else if( size.height == 0 )
                {}
                else {
                    constraints.tempHeight = pos_inf_y - constraints.bottom_offset - constraints.tempY - spacing;
                }
                break;

            /**
             * The component is placed at the top of the Form, shifted by bottom_offset. */
            case ATTACH_OPPOSITE_FORM :
                if( constraints.top_attachment == ATTACH_NONE || size.height == 0 )	{ }
                else
                    constraints.tempHeight = ((constraints.tempY + constraints.tempHeight ) - (neg_inf_y - constraints.bottom_offset));	// negative is possible
                constraints.tempY = neg_inf_y - constraints.bottom_offset;
                break;

            /**
             * The bottom of the component is placed above the top of bottom_widget,
             * bottom_offset pixels apart. */
            case ATTACH_WIDGET :
                if( constraints.bottom_widget == null )
                    throw new NullPointerException( "null pointer detected for " + attachmentToString( constraints.bottom_attachment )
                            + " in container:" + parent.getName() );

                layoutComponent( parent, constraints.bottom_widget );
                FormConstraints opp_constraints = lookupConstraints( constraints.bottom_widget );

                // The top is saved before anything moves.
                top_temp_temp = constraints.tempY;
                // This is the top the child would have if its bottom sat 2*spacing plus
                // bottom_offset above the widget's top. It is used as the new top or to derive the
                // stretched height.
                bottom_temp_temp = opp_constraints.tempY - constraints.tempHeight - spacing *2 - constraints.bottom_offset;
                if( constraints.top_attachment != ATTACH_NONE )
                    constraints.tempHeight = bottom_temp_temp + constraints.tempHeight-top_temp_temp;
                else
                    constraints.tempY = bottom_temp_temp;

                if(debug) System.out.println("constraints = "+constraints.tempX+","+constraints.tempY
                        +","+constraints.tempWidth+","+constraints.tempHeight);
                break;
            case ATTACH_OPPOSITE_WIDGET :
                if( constraints.bottom_widget == null )
                    throw new NullPointerException( "null pointer detected for " + attachmentToString( constraints.bottom_attachment )
                            + " in container:" + parent.getName() );
                layoutComponent( parent, constraints.bottom_widget );
                FormConstraints opp_constraints2 = lookupConstraints( constraints.bottom_widget );
                top_temp_temp = constraints.tempY;
                // The child's top follows the widget's top plus bottom_offset. When the top is
                // also attached, the height becomes the old top minus the new one.
                constraints.tempY = opp_constraints2.tempY + constraints.bottom_offset;
                if( constraints.top_attachment != ATTACH_NONE )
                    constraints.tempHeight = top_temp_temp - constraints.tempY;
                break;

            /**
             * The bottom of the component is placed bottom_position/(row resolution) of the height
             * from the top of the Form. */
            case ATTACH_POSITION :
                // With no top attachment the child keeps its height and ends at the position.
                // Otherwise its bottom is stretched to the position.
                if( constraints.top_attachment == ATTACH_NONE ) {
                    constraints.tempY = neg_inf_y + constraints.bottom_position*positionDimension.height/gridSize.height - constraints.tempHeight;
                } else
                    constraints.tempHeight = neg_inf_y + constraints.bottom_position*positionDimension.height/gridSize.height - constraints.tempY;
                break;
        }

        /** RIGHT CONSTRAINT */
        if(debug) {
            System.out.print("kid:" + kid.getName() + "  Right:" + attachmentToString(constraints.right_attachment));
            System.out.print(" offset:" + constraints.right_offset);
            System.out.println(" pos:" + constraints.right_position);
        }
        switch( constraints.right_attachment )
        {
            /**
             * The right of the component is placed right_offset pixels left of the right of the Form;
             * with a left attachment the width is stretched instead. */
            case ATTACH_FORM :
                // The right side mirrors the bottom side. With no left attachment the child moves,
                // otherwise it stretches. A width of 0 is treated as variable and left alone.
                if( constraints.left_attachment == ATTACH_NONE )
                    constraints.tempX = pos_infinity - ( constraints.tempWidth + constraints.right_offset + spacing);
                else if( size.width == 0 ) {} 			// variable width; do nothing.
                else constraints.tempWidth = pos_infinity - constraints.right_offset - constraints.tempX - spacing;
                break;

            /**
             * The component is placed at the left of the Form, shifted by right_offset. */
            case ATTACH_OPPOSITE_FORM :
                if( constraints.left_attachment == ATTACH_NONE || size.width == 0 )	{ }
                else
                    constraints.tempWidth = ((constraints.tempX + constraints.tempWidth ) - (neg_infinity - constraints.right_offset));	// negative is possible
                constraints.tempX = neg_infinity - constraints.right_offset;
                break;

            /**
             * The right of the component is placed left of right_widget,
             * right_offset pixels apart. */
            case ATTACH_WIDGET :
                if( constraints.right_widget == null )
                    throw new NullPointerException( "null pointer detected for " + attachmentToString( constraints.right_attachment )
                            + " in container:" + parent.getName() );
                layoutComponent( parent, constraints.right_widget );
                FormConstraints opp_constraints = lookupConstraints( constraints.right_widget );
                left_temp_temp = constraints.tempX;
                // This is the left edge that would put the child's right edge 2*spacing plus
                // right_offset before the widget's left edge.
                right_temp_temp = opp_constraints.tempX - constraints.tempWidth - 2*spacing - constraints.right_offset;
                if( constraints.left_attachment != ATTACH_NONE )
                    constraints.tempWidth = ( right_temp_temp + constraints.tempWidth-left_temp_temp );
                else
                    constraints.tempX = right_temp_temp;
                break;
            case ATTACH_OPPOSITE_WIDGET :
                if( constraints.right_widget == null )
                    throw new NullPointerException( "null pointer detected for " + attachmentToString( constraints.right_attachment )
                            + " in container:" + parent.getName() );
                layoutComponent( parent, constraints.right_widget );
                FormConstraints opp_constraints2 = lookupConstraints( constraints.right_widget );
                left_temp_temp = constraints.tempX;
                // When the left is also attached, the width becomes the old left minus the new
                // left.
                constraints.tempX = opp_constraints2.tempX + constraints.right_offset;
                if( constraints.left_attachment != ATTACH_NONE )
                    constraints.tempWidth = ( left_temp_temp-constraints.tempX );
                break;
            /**
             * The component is placed right_position/(column resolution) of the width from the left of the
             * Form. The default column resolution is 100. */
            case ATTACH_POSITION :
                // For example, with neg_infinity 6, a span of 288, position 100 and a width of 50,
                // tempX is 6 + 288 - 50 = 244, so the right edge lands at 294.
                if( constraints.left_attachment == ATTACH_NONE )
                    constraints.tempX = neg_infinity + constraints.right_position*positionDimension.width/gridSize.width - constraints.tempWidth;
                else
                    constraints.tempWidth = neg_infinity + constraints.right_position*positionDimension.width/gridSize.width - constraints.tempX;
                break;
        }


    }  // layoutComponent()

}
