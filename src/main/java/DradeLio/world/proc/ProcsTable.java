package DradeLio.world.proc;

import DradeLio.util.ComforTable;

/**
 * Table to view the procedures list.
 */
public class ProcsTable extends ComforTable
{
}
