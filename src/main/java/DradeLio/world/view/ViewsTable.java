package DradeLio.world.view;

import DradeLio.util.ComforTable;

/**
 * Class representing the table of views.
 * It just uses toplevel ComforTable in the DradeLio.util package without any changes.
 *
 */
public class ViewsTable extends ComforTable {
	
}
