/*
 * A JPopupMenu built the same way from a label array: null or empty labels give separators, and
 * other labels give items wired to one listener. img_index[i] picks an ImageContainer icon for
 * label i when that index exists. The no-argument constructor leaves the menu empty.
 */
package DradeLio.util;

import DradeLio.awt.ImageContainer;

import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/*
 *	JPopupMenu helper
 */
public class JPopupMenuEx extends JPopupMenu{

	public JPopupMenuEx(){}

	public JPopupMenuEx( String[] items, ActionListener listener ){
		this( items, null, listener );
	}

	public JPopupMenuEx( String[] items, int[] img_index, ActionListener listener ){
		int cItems = items.length;

		int cImages = ( null == img_index ? 0 : img_index.length );
		for (int i=0; i<cItems; ++i){
			if( null == items[i] )
				super.addSeparator();
			else if( items[i].equals("") )
		    	super.addSeparator();
			else{
				Icon img = null;
				if( i < cImages )
					img = ImageContainer.icons( img_index[i] );

		    	JMenuItem item = ( null == img ? new JMenuItem( items[i] ) : new JMenuItem( items[i], img ) );
		    	item.addActionListener( listener );
		    	super.add( item );
			}
		}
	}

}
