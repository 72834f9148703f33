/*
 * Role table component that adds nothing to ComforTable.
 */
package DradeLio.world.role;

import DradeLio.util.ComforTable;

public class RoleTable extends ComforTable {
}
