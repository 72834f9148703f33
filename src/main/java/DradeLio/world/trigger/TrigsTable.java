/*
 * A ComforTable subtype with no added behaviour, used for the trigger list.
 */
package DradeLio.world.trigger;

import DradeLio.util.ComforTable;

public class TrigsTable extends ComforTable {

	public TrigsTable() {
	}
}
