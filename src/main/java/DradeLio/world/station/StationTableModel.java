/*
 * Sortable table of stations read from the system station table: name, protocol and a raw group
 * mask. The prepared query runs in the constructor and again on each refresh, and every fresh
 * result set is wrapped into the sorter's underlying model. Only the group mask column is
 * editable. Editing it compares old and new bits for the groups passed to setGroups, issues grant
 * and revoke statements, then rereads.
 */
package DradeLio.world.station;

import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.LinterTableModel;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.MaskItem;
import DradeLio.util.TableSorterEx;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.event.TableModelEvent;

import jdbc.LinJdbc.ResultSetEx;

public class StationTableModel extends TableSorterEx
{
	////////////////////////////////
    // Данные модели
    //
    private static final boolean m_debug=false;    // Отладочная инфа
    protected DradeLioConnection m_connect;
    /**
     * Prepared once in the constructor and executed again on each refresh.
     */
    protected PreparedStatement m_stmt;
    /**
     * Current result set; refresh closes it before running the query again.
     */
    protected ResultSetEx m_rs;
    protected LinterTableModel m_stationModel;
    /**
     * Group names and ids as parallel arrays, supplied by StationViewer; they must be set before a
     * group mask is edited.
     */
    protected String[] m_groups;
    protected int[] m_id;
    
    // Индексы колонок
    protected static final int 	NAME_COLUMN=0;
    /**
     * Indices follow the select list order: name, protocol, groups.
     */
    protected static final int 	PROTOCOL_COLUMN=1;
    protected static final int 	GROUP_MASK_COLUMN=2;
    
    // SQL запрос на выбор таблицы
    private String m_query=new StringBuffer
    (
        "select $$$SNAME as \"Name\" ,case getbyte($$$DESCR,0)"+
        "when 1 then 'IPX'"+
        "when 2 then 'SPX'"+
        "when 3 then 'TCPIP'"+
        "when 4 then 'NETBIOS'"+
        "end as \"Protocol\", "+
        "getraw($$$DESCR,101,16) as \"Groups\""+
        " from SYSTEM.$$$STATION"
    ).toString();


	//=========================================================
	//	Constructor
	//
    public StationTableModel(DradeLioConnection connect) throws SQLException
	{
        m_connect=connect;
        // The query maps descriptor byte 0, codes 1 to 4, to protocol names and yields NULL for
        // other codes; it reads 16 raw bytes from offset 101 as the group mask, room for 128 group
        // bits.
        m_stmt=m_connect.prepareStatement(m_query);

        // Loading here means construction needs a live connection and can throw.
        refresh();
	}

	//=========================================================
	//
	public void setGroups(String[] groups, int[] id)
	{
		m_groups=groups;
		m_id=id;
	}

	//=========================================================
	//
	public String[] getGroups()
	{
		return m_groups;
	};


	//=========================================================
	//
	public int[] getGroupsId()
	{
		return m_id;
	};



    ///////////////////////////////////////////////
    // Обновление модели (повторное чтение результатов запроса)
    //
    public void refresh() throws SQLException
    {
        if(m_rs!=null) ((ResultSet)m_rs).close();
        try
        {
            m_rs=(ResultSetEx)m_stmt.executeQuery();
        }
        catch(SQLException e){ throw e; };
        m_stationModel=new LinterTableModel(m_rs);
        setModel(m_stationModel);
        // A fresh event on this sorter makes attached tables redraw from the new model.
        tableChanged(new TableModelEvent(this));
    }

    //=========================================================
	//	Получает тип ячейки
	//
    public Class getColumnClass(int column)
    {
        // Delegated to the unsorted model by column index, since row order does not affect column
        // types.
        return m_stationModel.getColumnClass(column);
    }

    //=========================================================
	//	Получает 'Возможность редактировать' или нет
	//
    public boolean isCellEditable(int row, int col)
    {
		if(col==GROUP_MASK_COLUMN)
			return true;
        return false;
    }

	//=========================================================
	//	Получает значение ячейки
	//
    public Object getValueAt(int row, int column)
    {
		// The raw mask bytes are wrapped in a MaskItem, so editors and setValueAt see MaskItem
		// objects rather than byte arrays.
		if(column==GROUP_MASK_COLUMN)
			return new MaskItem(super.getValueAt(row, column), false);
		return super.getValueAt(row, column);
    }

    //=========================================================
	//	Устанавливает значение ячейки
	//
    public void setValueAt(Object value, int row, int col)
    {
		// old comes through getValueAt, so for the group column it is a fresh MaskItem and the
		// equality test is MaskItem.equals.
		Object	old=getValueAt(row, col);
        if(value==null && old==null) return;

        if(value!=null && old!=null && value.equals(old)) return;
		// Есть изменения...
		if(col==GROUP_MASK_COLUMN)
		{
			// value must be a MaskItem holding a byte array, as produced by the column's editor.
			byte[]	new_mask=(byte[])((MaskItem)value).getObject();
			byte[]	old_mask=(byte[])((MaskItem)old).getObject();
			Vector	grant=new Vector();
			Vector	revoke=new Vector();
			// Only ids listed in m_id are compared; differing bits of other ids produce no
			// statement.
			for (int i=0; i<m_id.length;i++)
			{
				// Bit position for an id: for id 10 the byte is 10/8 = 1 and the shift is 10 - 8 -
				// 1 = 1, so the mask is 2.
				int	val=1<<(m_id[i]-m_id[i]/8*8-(m_id[i]%8!=0?1:0));
				int	new_bit=(new_mask[m_id[i]/8]&val)==0?0:1;
				int	old_bit=(old_mask[m_id[i]/8]&val)==0?0:1;
				if(new_bit!=old_bit)
				{
					if(old_bit!=0)
						grant.addElement(new StringBuffer("\"").append(m_groups[i]).append("\"").toString());
					else
						revoke.addElement(new StringBuffer("\"").append(m_groups[i]).append("\"").toString());
				}
			}
			// The name comes from the same view row, so it matches the row edited in sorted order.
			String	name=(String)getValueAt(row, NAME_COLUMN);
			try
			{
				if(grant.size()!=0)
					SqlUtils.grantAccess2Groups(m_connect, "STATION", name, grant, true);
				if(revoke.size()!=0)
					SqlUtils.grantAccess2Groups(m_connect, "STATION", name, revoke, false);
				// After the change the model is reread so the table shows the stored state; SQL
				// errors are reported to the user.
				refresh();
			}
			catch(SQLException e)
			{
				// Rereading after a failure puts the table back to the stored state; a second
				// failure is dropped and the original error is reported.
				try
				{
					refresh();
				}
				catch(SQLException e2){};
				SqlUtils.handleException(null, e);
			}
		}
    }

};
