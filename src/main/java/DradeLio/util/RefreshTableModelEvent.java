/*
 * A TableModelEvent built from its source alone, which Swing treats as a change to all rows of the
 * model.
 */
package DradeLio.util;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

//***************************************************************************
public class RefreshTableModelEvent extends TableModelEvent
{
public RefreshTableModelEvent(TableModel source)
{
    super(source) ;
}
//***************************************************************************
}
