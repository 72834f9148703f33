/*
 * Maps an integer index to an ImageIcon and to a column number.
 */
package DradeLio.util;

import javax.swing.ImageIcon;

public interface TableSortingImage
{
	public ImageIcon getImageSorting(int index);
	public int getIndexSortingColumn(int index);
}
