/*
 * Table component for the table list, adding nothing beyond ComforTable.
 */
package DradeLio.world.table;

import DradeLio.util.ComforTable;

public class TablesTable
	extends ComforTable
{
	/*
	 * FIELDS
	 */

	private static boolean m_debug;

}
