/*
 * A JMenu built from an array of labels: each null or empty label becomes a separator, and every
 * other label becomes an item sent to the one listener. Icons come from ImageContainer by
 * img_index[i], matched by array position including separators, and only for positions the index
 * array covers.
 */
package DradeLio.util;

import DradeLio.awt.ImageContainer;

import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class JMenuEx extends JMenu{

	public JMenuEx( String title, String[] items, ActionListener listener ){
		this( title, items, null, listener );
	}

	public JMenuEx( String title, String[] items, int[] img_index, ActionListener listener ){
		super( title );

		int cItems = items.length;
		int cImages = ( null == img_index ? 0 : img_index.length );
		for ( int i=0; i < cItems; ++i ){
			if( null == items[i] )
			{
		    	super.addSeparator();
			}
			else if( items[i].equals("") )
			{
		    	super.addSeparator();
			}
			else
			{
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
