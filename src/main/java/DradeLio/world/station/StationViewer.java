/*
 * Explorer view that lists stations in a sortable table and runs the station commands. The
 * constructor builds a StationTableModel, which queries at once, then wraps it in a table with a
 * status bar and header sorting and installs the group mask editor. actionPerformed routes the
 * StationNode command strings to handlers. These open dialogs, call SqlUtils to change the
 * database, refresh the model and restore a row selection. setEditors rereads the group list after
 * every refresh, so the mask column and the model share the same group names and ids.
 */
package DradeLio.world.station;

import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.JTableStatusBar;
import DradeLio.swing.editors.CheckDlg;
import DradeLio.swing.editors.LabelRenderer;
import DradeLio.swing.editors.MaskListEditor;
import DradeLio.util.ComforTable;
import DradeLio.util.ConfirmationDlg;
import DradeLio.util.SheduleDlg;
import DradeLio.world.group.GroupTableModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;

import jdbc.LinJdbc.ResultSetEx;

public class StationViewer extends DefaultViewer implements ActionListener
{
	////////////////////////////////
	// Данные
	//
    protected static final boolean m_debug=false;    // Отладочная инфа
	protected Explorer m_expl;
    protected DradeLioConnection m_connect;
    ComforTable m_table;
    StationTableModel m_sorter;
    ResultSetEx m_rs;
    Statement m_stmt;

    //=========================================================
	//	Constructor
	//
	public StationViewer(Explorer parent,
                         DradeLioConnection connect) throws SQLException
	{
		super(parent.getPropertyObservable());
        m_expl=parent;
        m_connect=connect;
		setLayout(new BorderLayout());

        // Модель данных
        m_sorter=new StationTableModel(m_connect);
        m_table=new ComforTable();
        m_table.setModel(m_sorter);


        // The status bar is bound to the table and docked at the bottom; the scrolling table fills
        // the center.
        JTableStatusBar status=new JTableStatusBar(m_table);
        add(status, BorderLayout.SOUTH);

		// Добавим listener для заголовка
		m_sorter.addMouseListenerToHeaderInTable(m_table);
		// Mouse actions on the table are tied to the Properties command.
		addViewerMouseListener(m_table, StationNode.actProperties);
		add(new JScrollPane(m_table));
        // Installed last, once the table has its model, and again after every refresh.
        setEditors();
    }

	//=========================================================
	//	ActionListener implementation
	//
	public void actionPerformed(ActionEvent evt)
	{
		String	str=evt.getActionCommand();

        // Commands not listed here are ignored.
        if(str.equals(StationNode.actCreate)) OnCreate();
        else
        if(str.equals(StationNode.actDelete)) OnDelete();
        else
        if(str.equals(StationNode.actProperties)) OnProperties();
        else
        if(str.equals(StationNode.actRefresh)) OnRefresh();
        else
        if(str.equals(StationNode.actShedule)) OnShedule();
        else
        if(str.equals(StationNode.actGrant)) OnGrantRevokeAccess(true);
        else
        if(str.equals(StationNode.actRevoke)) OnGrantRevokeAccess(false);
	}

	///////////////////////////////////
	// Обработчики кнопок
	//
	private void OnCreate()
    {
        int selrow=m_table.getSelectedRow();
        // With no selection the last row is taken as the anchor, so a table of 5 rows selects row
        // 5 after the refresh, the slot after the old last row.
        if(selrow<0) selrow=m_table.getRowCount()-1;
       // строим диалог для ввода имени Станции
        CreateStationDlg dlg=new CreateStationDlg(m_expl, "Create new station", m_connect, null);

        dlg.show();
        // The result is read right after show returns; an empty name is checked again before
        // anything is written.
        if(dlg.m_ok && !dlg.m_StationName.getText().equals("")) 
        {
			try{
				// RAL and WAL are passed as the selected objects, which are null when the dialog
				// could not load the levels.
				SqlUtils.createStation(m_connect,
					dlg.m_StationName.getText (), 
					dlg.m_StationProtocol.getSelectedItem().toString(), 
					dlg.m_StationAddress.getText (), 
					dlg.m_StationRAL.getSelectedItem (),
					dlg.m_StationWAL.getSelectedItem ()
							); 
				OnRefresh();
				// If row selrow+1 does not exist after the refresh, JTable throws
				// IllegalArgumentException, which the catch below passes to handleException.
				m_table.setRowSelectionInterval(selrow+1, selrow+1 );
			}
			catch(Exception e){ SqlUtils.handleException(m_expl, e); } ;
		}
    }

    private void OnDelete()
    {
		int selrow=m_table.getSelectedRow();
		if(selrow>=0)
		{
			// Спрашиваем у пользователя разрешения на удаление текущей станции
			String name=m_table.getValueAt(selrow, 0).toString();
			String confirmation=new StringBuffer("Delete station ").append(name).append(" ? ").toString();
			ConfirmationDlg dlg=new ConfirmationDlg(m_expl, confirmation);
			dlg.show();
			if(dlg.m_ok)
			{
				try
				{
					// The name was taken from the view row before the drop, since the row
					// disappears on refresh.
					SqlUtils.dropStation(m_connect, name);
					OnRefresh();
					// Selects the row above the deleted one, or row 0 when the first row went and
					// rows remain; an empty table leaves nothing selected.
					if(selrow!=0 )
						m_table.setRowSelectionInterval(selrow-1, selrow-1 );
					else if(m_table.getRowCount()>0)
						 m_table.setRowSelectionInterval(selrow, selrow );
				}
				catch(Exception e){ SqlUtils.handleException(m_expl, e); } ;
			}
		}
	}

	private void OnProperties()
    {
		int selrow=m_table.getSelectedRow();
		// Ends an active cell edit first, so a pending group mask change is committed before the
		// dialog opens.
		if(m_table.isEditing())
			m_table.editingStopped(new ChangeEvent(m_table));
		
		if(selrow>=0)
		{
			String name=m_table.getValueAt(selrow, 0).toString();;
			String RAL="";
			String WAL="";
			try
			{
				RAL=SqlUtils.getStationAL(m_connect, name, 99, true);
				WAL=SqlUtils.getStationAL(m_connect, name, 99, false);
				// строим диалог свойств станции
				Object []sp={name, m_table.getValueAt(selrow, 1), SqlUtils.getStationAddress(m_connect, name, 20),RAL,WAL};

				// sp follows the dialog's values order (name, protocol, address, RAL, WAL), which
				// also locks protocol and address.
				CreateStationDlg dlg=new CreateStationDlg(m_expl, "Station properties", m_connect, sp);

				dlg.show();
				if(dlg.m_ok)
				{
					// Only the name and the two levels are written back; protocol and address
					// cannot change here.
					SqlUtils.alterStation(m_connect, name, dlg.m_StationName.getText(), dlg.m_StationRAL.getSelectedItem(), dlg.m_StationWAL.getSelectedItem());
					OnRefresh();
					m_table.setRowSelectionInterval(selrow, selrow );
				}
			}
			catch(Exception e){ SqlUtils.handleException(m_expl, e); } ;
		}
	}

	public void OnRefresh()
	{
		try
		{
			m_sorter.refresh();
			// Editors are reinstalled with a freshly read group list after each reload.
			setEditors();
		}
		catch(SQLException e){ SqlUtils.handleException(m_expl, e); };
	}

	//=========================================================
	//	Задает editors ячеек
	//
    public void setEditors()
    {
        try
		{
			// Groups are reread on every call; the name is column 1 and the id column 0 of the
			// group model.
			GroupTableModel	grp=new GroupTableModel(m_connect);
			int sz=grp.getRowCount();
			// With no groups, the previous renderer, editor and group arrays stay in place; an SQL
			// failure leaves them in place the same way.
			if(sz==0) return;
			String[]	gnames=new String[sz];
			int[]	gid=new int[sz];
			for (int i=0; i<sz; i++)
 			{
				gnames[i]=(String)grp.getValueAt(i, 1);
				gid[i]=((Integer)grp.getValueAt(i, 0)).intValue();
			}
			// Releases the group model once names and ids are copied out.
			grp.cleanup();
			m_sorter.setGroups(gnames, gid);
			m_table.getColumnModel().getColumn(StationTableModel.GROUP_MASK_COLUMN).setCellRenderer(new LabelRenderer("..."));
			// The editor gets the same names and ids as the model, so the bits it sets are the
			// ones setValueAt compares.
			m_table.getColumnModel().getColumn(StationTableModel.GROUP_MASK_COLUMN).setCellEditor(new MaskListEditor(m_expl, "Select groups", "...", gnames, gid, false));
		}
		catch(SQLException e){ };
    }
    
	public void Refresh()
    {
        // Reloads only when the shared change flag is set; OnRefresh reports SQL errors itself, so
        // the flag is cleared after those too.
        if(getChanged())
        {
            try
            {
                OnRefresh();
                setChanged(false);
            }
            catch(Exception e) {};
        }
    }

	public void OnShedule()
	{
		int	selrow=m_table.getSelectedRow();
		// Ends an active cell edit first, as OnProperties does.
		if(m_table.isEditing())
			m_table.editingStopped(new ChangeEvent(m_table));
		if(selrow>=0)
		{
			String	name=m_table.getValueAt(selrow, 0).toString();
			try
			{
				Vector	data=SqlUtils.getStationShedule(m_connect, name);
				SheduleDlg shedule=new SheduleDlg(m_expl, data);
				shedule.show();
				// Cancelling leaves the stored schedule untouched.
				if(!shedule.m_ok)
					return;
				SqlUtils.alterStation2(m_connect, name, shedule.getSheduleString());
			}
			catch(Exception e) { SqlUtils.handleException(m_expl, e); };
		}
	}			

	public void OnGrantRevokeAccess(boolean type)
	{
		try
		{
			GroupTableModel grp=new GroupTableModel(m_connect);
			int	sz=grp.getRowCount();
			// Slot 0 is reserved for the ALL entry, so both arrays are one longer than the group
			// count.
			String[] g_names=new String[sz+1];
			int[] g_ids=new int[sz+1];
			// Id 32 puts ALL in mask byte 4, bit 0, which is why the mask below has five bytes.
			final	int stationsid=32;
			g_names[0]="ALL";
			g_ids[0]=stationsid;
			for (int i=0; i<sz;i++)
			{
				g_names[i+1]=(String)grp.getValueAt(i,1);
				g_ids[i+1]=((Integer)grp.getValueAt(i, 0)).intValue();
			}
			CheckDlg	dlg=new CheckDlg(m_expl, "Select groups", this, g_names, g_ids, true);
			byte[] mask=new byte[5];
			for(int i=0; i<g_ids.length; i++)
			{
				// Group ALL is queried with id -1. A nonzero result sets bit id mod 8, so a set
				// bit means access (checked).
				Vector	grants=SqlUtils.getUnlistedStationDevice(m_connect, i==0?-1:g_ids[i]);
				// Only the first element of the returned vector is read, as a number.
				if(((Number)grants.elementAt(0)).intValue()!=0)
				{
					int val=1<<(g_ids[i]%8);
					mask[g_ids[i]/8]|=val;
				}
			}
			dlg.setMaskList(mask, false);

			dlg.show();
			if(!dlg.m_ok)
				return;
			byte []new_mask=(byte[])dlg.getMaskList();
			Vector	grant=new Vector();
			Vector	revoke=new Vector();
			for (int i=0; i<g_ids.length;i++)
			{
				// Same bit layout as the read loop: id 13 is byte 1, bit 5, mask 32.
				int	val=1<<(g_ids[i]%8);
				int old_bit=(mask[g_ids[i]/8]&val)==0?0:1;
				int	new_bit=(new_mask[g_ids[i]/8]&val)==0?0:1;
				if(new_bit!=old_bit)
				{
					String name;
					// Group names are quoted; ALL goes through unquoted.
					if(i!=0)
						name=new StringBuffer("\"").append(g_names[i]).append("\"").toString();
					else
						name=g_names[i];
					// Checking a cleared bit grants access and unchecking a set one revokes it.
					// The type parameter is not used.
					if(new_bit==1)
						grant.addElement(name);
					else
						revoke.addElement(name);
				}
			}
			// The object name is null because the grant targets unlisted stations as a whole.
			if(grant.size()!=0)
				SqlUtils.grantAccess2Groups(m_connect, "UNLISTED STATION", null, grant, true);
			if(revoke.size()!=0)
				SqlUtils.grantAccess2Groups(m_connect, "UNLISTED STATION", null, revoke, false);

		}
		catch(SQLException e)
		{
			SqlUtils.handleException(m_expl, e);
        }
	}
}
