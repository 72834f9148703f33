package DradeLio.util;

import java.util.Vector;

public interface MutableTableModel
{
    // add default (empty) row
    boolean insertAt( int row );  
    boolean insertAt( Vector vec );
    /**
     * Return values report whether the row change succeeded.
     */
    boolean deleteAt( int row );  
    // for insert mode
    Object getInsertEmptyValueAt( int col );
}
