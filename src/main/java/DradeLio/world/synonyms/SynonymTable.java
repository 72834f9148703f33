/*
 * Empty subclass of ComforTable that gives the synonym list its own table type.
 */
package DradeLio.world.synonyms;

import DradeLio.util.ComforTable;

public class SynonymTable extends ComforTable
{
}
