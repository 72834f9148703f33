/*
 * Shows one table of a query as an internal frame holding a checkable list of its columns, read
 * from the connection's table description. The owner, the table name, the checked columns and the
 * frame's position are turned into SQL fragments. These are quoted column lists with optional tN
 * aliases and ? placeholders, and a quoted owner.table reference with an optional tN alias. The
 * position also sets where the frame opens.
 */
package DradeLio.world.query;

import DradeLio.reader.table.ColumnDesc;
import DradeLio.reader.table.TableDesc;
import DradeLio.sql.DradeLioConnection;
import DradeLio.swing.Checkable;
import DradeLio.swing.DefaultCheckableItem;
import DradeLio.swing.JMaskCheckList;

import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

//! Внутренняя рамка в окне для создания запроса
public class TableInternalFrame extends JInternalFrame implements 
		ListSelectionListener 
{

	//! Смешение в X
	static final int xOffset = 30;

	//! Смешение в Y
	static final int yOffset = 30;

	//! Владелец
	String owner;

	//! Таблица
	String table;

	//! Имена колонок
	String[] cols;

	//! Элементы списка колонок
	Object data[];

	//! Позиция
	int position;

	//! Описания колонок
	Vector descColumns;

	//! Конструктор
	public TableInternalFrame (DradeLioConnection conn, String tblName, int posY) 
	{
		// The frame is resizable, closable and iconifiable but not maximizable. The name must
		// contain a dot and is split at the first one: OWN.EMP gives owner OWN and table EMP, and
		// A.B.C gives owner A and table B.C. A name with no dot makes substring throw.
		super (tblName, true, true, false, true);
		position = posY;
		int i = tblName.indexOf (".");
		owner = tblName.substring (0, i);
		table = tblName.substring (i + 1);
		try 
		{
			TableDesc tblDesc = conn.getTableDesc (owner, table);
			descColumns = tblDesc.columns;
			data = new DefaultCheckableItem[tblDesc.getColCount ()];
			cols = new String[tblDesc.getColCount ()];
			// Uses one byte per started group of eight columns: 10 columns give 10/8 + 1 = 2
			// bytes, and 16 columns give 2.
			byte[] mask = new byte[tblDesc.getColCount () % 8 != 0 ? 
					tblDesc.getColCount () / 8 + 1 : tblDesc.getColCount () / 8];

			for (int j = 0; j < mask.length; j++) 
			{
				// Each byte is set to 255, so every bit is on, including the unused bits of the
				// last byte.
				mask[j] = (byte) 255;
			}

			for (int j = 0; j < data.length; j++) 
			{
				// cols, data and descColumns share the same index, which getColumnList relies on
				// to pair a list item with its name and data type.
				cols[j] = ((ColumnDesc) tblDesc.columns.elementAt (j)).ColName;
				data[j] = new DefaultCheckableItem (cols[j]);
			}

			JMaskCheckList list = new JMaskCheckList (data);
			list.setMask (mask, false);
			list.addListSelectionListener (this);
			getContentPane ().add (new JScrollPane (list));
		} 
		catch (SQLException e) 
		{
			// невозможно обработать ошибку
			e.printStackTrace ();
			data = new DefaultCheckableItem[0];
			cols = new String[0];
		}
		// If the table description fails, the frame still opens with an empty content pane, and
		// data and cols are empty.
		setSize (200, 80);
		// Frames cascade by position: position 2 opens at (60, 60).
		setLocation (xOffset * posY, yOffset * posY);
		setDefaultCloseOperation (JInternalFrame.DISPOSE_ON_CLOSE);
	}

	//! Владелец
	public String getOwner () 
	{
		return owner;
	}

	//! Таблица
	public String getTableName () 
	{
		return table;
	}

	//! Колонки
	public String[] getColumns () 
	{
		return cols;
	}

	//! Список колонок
	public String[] getColumnList (boolean withAlias, boolean withQue) 
	{
		// Builds two strings in one pass over the checked items: list[0] holds column references
		// and list[1] holds placeholders. Unchecked columns are skipped, and with none checked
		// both strings stay empty. Example with position 0, columns A and B checked, withAlias
		// false and withQue true: list[0] is "A"=?,"B"=? and list[1] is ?,?.
		String list[] = new String[2];
		list[0] = new String ();
		list[1] = new String ();
		for (int i = 0; i < data.length; i++) 
		{
			if (!((Checkable) data[i]).isSelected ()) 
			{
				continue;
			}
			// The comma test looks only at list[0], which gains text for every checked column, so
			// both lists get a separator at the same points.
			if (!list[0].equals ("")) 
			{
				list[0] = new StringBuffer (String.valueOf (list[0])).append (",").
						toString ();
				list[1] = new StringBuffer (String.valueOf (list[1])).append (",").
						toString ();
			}

			// A column whose DataType is 18 uses EF(?) instead of a bare ? in both the placeholder
			// list and the =? suffix.
			boolean isNLOB = ((ColumnDesc) descColumns.elementAt (i)).DataType == 
					18;

			// With an alias, each name is prefixed tN., where N is position + 1. In that case
			// list[1] receives only commas and no placeholders.
			if (withAlias) 
			{
				list[0] = new StringBuffer (String.valueOf (list[0])).append ("t").
						append (position + 1).append (".").toString ();
			} 
			else 
			{
				list[1] = new StringBuffer (String.valueOf (list[1])).append (isNLOB ? 
						"EF(?)" : "?").toString ();
			}
			list[0] = new StringBuffer (String.valueOf (list[0])).append ("\"").
					append (cols[i]).append ("\"").toString ();
			if (withQue) list[0] = new StringBuffer (String.valueOf (list[0])).append 
					(isNLOB ? "=EF(?)" : "=?").toString ();
		}
		return list;
	}

	//! Таблица
	public String getTableString (boolean withAlias) 
	{
		// Gives "OWN"."EMP", or with withAlias at position 0 "OWN"."EMP" t1, the same alias that
		// getColumnList uses.
		String tblQue = new StringBuffer ("\"").append (owner).append ("\"").
				append (".").append ("\"").append (table).append ("\"").toString ();
		if (withAlias) tblQue = new StringBuffer (String.valueOf (tblQue)).append 
				(" t").append (position + 1).toString ();
		return tblQue;
	}

	//! Событие выбора строк
	public void valueChanged (ListSelectionEvent e) 
	{
		// Each selection change in the column list reaches this frame's InternalFrameListeners as
		// an iconified event, whether or not the frame is iconified.
		fireInternalFrameEvent (InternalFrameEvent.
				INTERNAL_FRAME_ICONIFIED);
	}

	//! Позиция
	public int getPosition () 
	{
		return position;
	}
}
