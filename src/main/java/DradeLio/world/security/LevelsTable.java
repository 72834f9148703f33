/*
 * Table component for the security level list; it adds nothing to its ComforTable base.
 */
package DradeLio.world.security;

import DradeLio.util.ComforTable;

/**************************************************************************
    Class LevelsTable
**************************************************************************/
public class LevelsTable extends ComforTable
{
  public LevelsTable() {}
}
