package DradeLio.awt;

import java.awt.Component;
import java.awt.Insets;
import java.io.Serializable;

/**
 * Attachment constraints of a component in a form layout.
 */
public class FormConstraints implements Cloneable, Serializable {

        /**
         * How this component is attached to the top of the container.
         */
    public int top_attachment;

        /**
         *      Offset of the top attachment.
         */
    public int top_offset;

        /**
         *      Hard set top position
         */
    public int top_position;

        /**
         *      What widget this widget will attach to on its top side.
         */
    public Component top_widget;

        /**
         *      How this component is attached to the bottom of the container.
         */
    public int bottom_attachment;

        /**
         *      Offset of the bottom attachment.
         */
    public int bottom_offset;

        /**
         *      Hard set lower position
         */
    public int bottom_position;

        /**
         *      What widget this widget will attach to on its bottom side.
         */
    public Component bottom_widget;

        /**
         *      How this component is attached to the left of the container.
         */
    public int left_attachment;

        /**
         *      Offset of the left attachment.
         */
    public int left_offset;

        /**
         *      Hard set left position
         */
    public int left_position;

        /**
         *      What widget this widget will attach to on its left side.
         */
    public Component left_widget;

        /**
         *      How this component is attached to the right of the container.
         */
    public int right_attachment;

        /**
         *      Offset of the right attachment.
         */
    public int right_offset;

        /**
         *      Hard set right position
         */
    public int right_position;

        /**
         *      What widget this widget will attach to on its right side.
         */
    public Component right_widget;

        /**
         * Creates a FormConstraints object with all of
         * its fields initialized to reset() values.
         *
         * @see #resetConstraints()
         */
    public FormConstraints() {
                resetConstraints();
        }

        /**
         * This field specifies the external padding of the component,
         * the minimum amount of space between the component and
         * the edges of its form.
         */
    public Insets insets = new Insets(0, 0, 0, 0);

        /**
         * This field specifies the internal padding of the component, how
         * much space
         * to add to the minimum width of the component. The
         * width of the component is at least its minimum width
         * plus <code>ipadx</code> pixels.
         */
    public int ipadx;

        /**
         * This field specifies the internal padding, that is,  how much
         * space to add to the minimum height of the component. The
         * height of the component is at least its minimum height
         * plus <code>ipady</code> pixels.
         */
    public int ipady;

        /**
         * Plain counter that resetConstraints sets back to 0.
         */
        public int visited;

        /**
         * Working values with no public accessor; they are not reset by resetConstraints.
         */
        protected int tempX;
        protected int tempY;
        protected int tempWidth;
        protected int tempHeight;
        protected int prefWidth;
        protected int prefHeight;

        /**
         * Resets the constraints to their initial values.
         */
        public void resetConstraints() {

                // In every field group, 0 for an attachment and null for a widget mean nothing has
                // been set.
                top_attachment = 0;
                top_offset = 0;
                top_position = 0;
                top_widget = null;

                bottom_attachment = 0;
                bottom_offset = 0;
                bottom_position = 0;
                bottom_widget = null;

                left_attachment = 0;
                left_offset = 0;
                left_position = 0;
                left_widget = null;

                right_attachment = 0;
                right_offset = 0;
                right_position = 0;
                right_widget = null;

            ipadx = 0;
            ipady = 0;
                visited = 0;
        }

        /**
         * Sets the insets of this constraints object.
         * @param  insets  the insets
         * @return this Constraints object
         */
    public synchronized FormConstraints setInsets(Insets insets)
    {
        // Stores the given object without copying it, so later changes made by the caller show
        // through.
        this.insets = insets;
        return this;
    }

        /**
         * Returns the insets of this constraints object. Note
         * that this method should not be used to mutate the
         * Insets object. Instead, use the setInsets() method.
         * @see #setInsets
         */
    public synchronized Insets getInsets()
        {
        // Returns the shared instance and not a copy.
        return insets;
    }

        /**
         * Returns a copy of this constraints object.
         */
    public Object clone() {
        // The shallow copy still shares the widget references, but insets is cloned, so changing
        // the copy's insets leaves the original unchanged.
        try {
                        FormConstraints c = (FormConstraints)super.clone();
                        // A null insets set through setInsets makes this throw
                        // NullPointerException.
                        c.insets = (Insets)insets.clone();
                        return c;
                } catch (CloneNotSupportedException e) {
                        // this shouldn't happen, since we are Cloneable
                        throw new InternalError();
                }
        }
}
