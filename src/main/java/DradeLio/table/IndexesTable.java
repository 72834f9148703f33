package DradeLio.table;

import DradeLio.util.ComforTable;

/**
	IndexesTable presentation of the indexes or unique indexes.
*/

public class IndexesTable extends ComforTable
{
}
