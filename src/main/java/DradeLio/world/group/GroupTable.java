/*
 * Group table type that adds nothing to ComforTable.
 */
package DradeLio.world.group;

import DradeLio.util.ComforTable;

public class GroupTable extends ComforTable {

}
