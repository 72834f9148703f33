package DradeLio.world.user;

import DradeLio.util.ComforTable;

/**
 *	User table
 */

public class UserTable extends ComforTable{
	 
}
