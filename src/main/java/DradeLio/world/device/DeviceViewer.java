/*
 * Shows the devices of the connected database in a sortable table of name, path and comment, and
 * lets the user create, drop and alter them through dialogs. actionPerformed routes menu commands
 * to handlers. Each handler opens a dialog, calls the matching SqlUtils method, then rebuilds the
 * table with OnRefresh and reselects a row near the one affected. setEditors loads the user groups
 * and installs a group mask editor on column 3, and runs again after each OnRefresh.
 * OnGrantRevokeAccess builds a bit mask of the groups that already have access on unlisted devices
 * and shows it for editing. It then sends grant and revoke calls for each group whose bit changed.
 */
package DradeLio.world.device;

import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.LinterTableModel;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.JTableStatusBar;
import DradeLio.swing.editors.CheckDlg;
import DradeLio.swing.editors.LabelRenderer;
import DradeLio.swing.editors.MaskListEditor;
import DradeLio.util.ComforTable;
import DradeLio.util.ConfirmationDlg;
import DradeLio.world.group.GroupTableModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;

import jdbc.LinJdbc.ResultSetEx;

public class DeviceViewer extends DefaultViewer implements ActionListener
{
/*----- fields --------------------------------------------------------------*/  
	protected static final boolean m_debug = false;
	protected Explorer m_expl		    ;	
 	protected DradeLioConnection m_connect;
 	ComforTable m_table;
	/**
	 * Serves as both the table's model and its sorter; OnRefresh reloads rows through it, and
	 * setEditors hands it the group names and ids.
	 */
	DeviceTableModel m_sorter;
	/**
	 * Statement and result set opened by refresh(); they stay open while the table reads from them
	 * and are closed before the next query runs.
	 */
	ResultSetEx m_rs;
	Statement m_stmt;
	/**
	 * The column order Name, Path, Comment matches NAME_COLUMN, PATH_COLUMN and COMMENT_COLUMN;
	 * the text is run by refresh().
	 */
	private String m_query = "select $$$LNAME as \"Name\","+
							 "$$$PNAME as \"Path\","+
							 "$$$NAME as \"Comment\""+
							 " from SYSTEM.$$$DEVICE";
	protected static final int NAME_COLUMN = 0;
	protected static final int PATH_COLUMN = 1;
	protected static final int COMMENT_COLUMN = 2;
/*----- constructors --------------------------------------------------------*/  
	public DeviceViewer (Explorer expl, DradeLioConnection connect) 
    	throws SQLException
    {
		super(expl.getPropertyObservable());
    	m_expl		 = expl;
    	m_connect	 = connect;
		setLayout(new BorderLayout());
		m_sorter = new DeviceTableModel(m_connect);
		m_table     = new ComforTable();
		m_table.setModel(m_sorter);
		add(new JTableStatusBar(m_table),BorderLayout.SOUTH);
		m_sorter.addMouseListenerToHeaderInTable(m_table);
		// Registers the table with the "Properties" command, which actionPerformed routes to
		// OnProperties.
		addViewerMouseListener(m_table,"Properties");		
		add(new JScrollPane(m_table));
		// Runs after the model is set, since it configures column 3 of the table's column model.
		setEditors();
	}
/*----- public methods ------------------------------------------------------*/  
	public void refresh() throws SQLException
	{
		// The old cursor and statement are closed before the new query, so this method keeps at
		// most one result set open.
		if (m_rs != null) ((ResultSet)m_rs).close();
		if (m_stmt != null) m_stmt.close();
		m_stmt = m_connect.createStatement();
		m_rs = (ResultSetEx)m_stmt.executeQuery(m_query);
		// The fresh rows are wrapped in a LinterTableModel and placed under the sorter, which is
		// then reattached to the table and told to repaint.
		m_sorter.setModel(new LinterTableModel(m_rs));
		m_table.setModel(m_sorter);
		m_sorter.fireTableDataChanged(); // repaint component
	}
/*---------------------------------------------------------------------------*/  
	public void OnRefresh() 
	// work with sorter instead of refresh()
	{
		try 
		{
			m_sorter.refresh();
			setEditors();
		} 
		catch (SQLException e) {
			SqlUtils.handleException(m_expl,e);
		}
	} 
/*--- the implementation of ActionListener ----------------------------------*/
    public void actionPerformed(ActionEvent e) 
    {
		String cmd = e.getActionCommand();	
		// Commands are matched by exact text, and an unrecognized command does nothing. Both
		// access labels lead to OnGrantRevokeAccess and differ only in the flag passed.
		if (cmd.equals("Create new")) OnCreate();
		else
		if (cmd.equals("Delete")) OnDelete();
		else
		if (cmd.equals("Properties")) OnProperties();				
		else
		if (cmd.equals("Refresh")) OnRefresh();				
		else
		if (cmd.equals("Grant/revoke access on unlisted device")) 
			OnGrantRevokeAccess(true);				
		else
		if (cmd.equals("Revoke access on unlisted device")) 
			OnGrantRevokeAccess(false);				
    }
/*----- private methods -----------------------------------------------------*/  
    private void OnCreate()
    {
		int row2select = m_table.getSelectedRow();
		// With no selection the last row is used, so the new selection lands one past it. With 5
		// rows and none selected, row2select is 4, and row 5 is selected once the table holds 6
		// rows. An empty table gives -1, and then row 0.
		if (row2select < 0) row2select = m_table.getRowCount() - 1;			
		CreateDeviceDlg d = new CreateDeviceDlg(m_expl
												,"Create new device"
												,m_connect
												,null); 
		d.show();
		// A cancelled dialog or an empty name leaves the database and the table unchanged.
		if (!d.m_ok || d.m_DeviceName.getText().equals("")) return;
		try 
		{
			SqlUtils.createDevice(m_connect,d.m_DeviceName.getText()
											,d.m_DevicePath.getText()
										 	,d.m_DeviceComment.getText()
										 	,d.m_DeviceRAL.getSelectedItem()
										 	,d.m_DeviceWAL.getSelectedItem());
			OnRefresh(); // which rebuilds the table - all row numbers change
			m_table.setRowSelectionInterval(row2select + 1,row2select + 1);
		} 
	 	catch (Exception ex) 
	 	{
			SqlUtils.handleException(m_expl,ex);
		}
	}
/*---------------------------------------------------------------------------*/  
    private void OnDelete()
    {
		int n = m_table.getSelectedRow();
		if (n >= 0) 															    
		{
			String linterName = m_table.getValueAt(n,NAME_COLUMN).toString();
			String message =
				new StringBuffer("Delete device ").append(linterName)
				                                  .append(" ? ").toString();
			ConfirmationDlg d = new ConfirmationDlg(m_expl,message);
			d.show();
			if (d.m_ok)
				try 
				{
					SqlUtils.dropDevice(m_connect,linterName);
					OnRefresh();
					// Selection moves to the row above the dropped one, so deleting row 3 selects
					// row 2. When row 0 was dropped, the new row 0 is selected if any rows remain.
					if (n != 0) 
						m_table.setRowSelectionInterval(n - 1,n - 1);
					else if (m_table.getRowCount() > 0)
						m_table.setRowSelectionInterval(n,n);
				} 
				catch (Exception ex) 
			 	{
					SqlUtils.handleException(m_expl,ex);
				}
		}
	}
/*---------------------------------------------------------------------------*/  
    private void OnProperties()
    {
		int row2select = m_table.getSelectedRow();
		if (m_table.isEditing())
		{
			// A cell edit in progress is committed first, so the values read below reflect it.
			m_table.editingStopped(new ChangeEvent(m_table));
		}
		if (row2select >= 0)
		{
			String deviceName = m_table.getValueAt(row2select,NAME_COLUMN).toString();
			String ral		  = "",
				   wal		  = "";
			try
			{
				// If reading an access level fails, the error is shown and the dialog opens with
				// whichever levels were read and the rest empty.
				ral = SqlUtils.getDeviceAL(m_connect,deviceName,true);
				wal = SqlUtils.getDeviceAL(m_connect,deviceName,false);
			} 
			catch (SQLException e)
			{
				SqlUtils.handleException(m_expl,e);
			}
			// The values are ordered name, path, comment, read level, write level; the dialog gets
			// them in this order as its initial values.
			Object[] param = { deviceName
							 ,m_table.getValueAt(row2select,PATH_COLUMN)
							 ,m_table.getValueAt(row2select,COMMENT_COLUMN)
							 ,ral
							 ,wal};
			CreateDeviceDlg d = new CreateDeviceDlg(m_expl	
												   ,"Device properties"
												   ,m_connect
												   ,param);
			d.show();
			if (d.m_ok)
			{
				try 
				{
					// Only the path and the two access levels are passed on; the name identifies
					// the device and the comment is not sent.
					SqlUtils.alterDevice(m_connect,deviceName
										  ,d.m_DevicePath.getText()
										  ,d.m_DeviceRAL.getSelectedItem()
										  ,d.m_DeviceWAL.getSelectedItem());
					OnRefresh(); // which rebuilds the table 
								 // - all row numbers change
					m_table.setRowSelectionInterval(row2select,row2select);
				} 
				catch (Exception ex) 
			 	{
					SqlUtils.handleException(m_expl,ex);
				}
			}
		}
	}
/*---------------------------------------------------------------------------*/  
	public void setEditors()
	{
		try
		{
			GroupTableModel gModel = new GroupTableModel(m_connect);
			String[] groups = 
				new String[gModel.getRowCount()];
			int[] groupIDs = new int[gModel.getRowCount()];
			// With no groups the method returns before touching the sorter or column 3, so those
			// keep their earlier settings.
			if (groups.length == 0) return;
			for (int i = 0;i < groups.length;i++)
			{
				// Column 1 of the group model holds the name and column 0 the integer id; the two
				// arrays stay parallel by index.
				groups[i] = (String)gModel.getValueAt(i,1);
				groupIDs[i] = ((Integer)gModel.getValueAt(i,0)).intValue();
			}
			gModel.cleanup();
			m_sorter.setGroups(groups,groupIDs);
			// Column 3 shows the text "..." and, on edit, opens a mask editor over the same group
			// names and ids.
			m_table.getColumnModel().getColumn(3).setCellRenderer(
			   new LabelRenderer("..."));
			m_table.getColumnModel().getColumn(3).setCellEditor(
			   new MaskListEditor(m_expl,"Select groups","...",groups,groupIDs,false));
		} 
		catch (SQLException e) {}

    }
/*----- overrides -----------------------------------------------------------*/    
    public void Refresh()
    {
    	// The table is reloaded only when the viewer has been marked changed, and the mark is
    	// cleared afterwards.
    	if (getChanged())
        {
    		try
            {
    			OnRefresh();
    			setChanged(false);
    	        return;
            } 
            catch (Exception e) { } 
    	}
    }
/*---------------------------------------------------------------------------
Grant revoke access for unlisted devices
--------------------------------------------------------------------------*/
	public void OnGrantRevokeAccess(boolean isGrant)
	{
		try
		{
			GroupTableModel gModel = new GroupTableModel(m_connect);		
			// ALL takes index 0 with id 32 ahead of the real groups, so each group sits one index
			// later here than in the group model.
			final int m_ALLid =	32;
			String[] groups = 
				new String[gModel.getRowCount() + 1];
			groups[0] = "ALL";
			int[] groupIDs = new int[gModel.getRowCount() + 1];
			groupIDs[0] = m_ALLid;		
			for (int i = 0;i < groups.length - 1;i++)
			{
				groups[i + 1] = (String)gModel.getValueAt(i,1);
				groupIDs[i + 1] = ((Integer)gModel.getValueAt(i,0)).intValue();
			}
			CheckDlg cd = new CheckDlg(m_expl
									  ,"Select groups"
									  ,this
									  ,groups
									  ,groupIDs
									  ,true);
			int i;
			// Five bytes hold one bit per id for ids 0 through 39.
			byte[] oldMask = new byte[5];
			for (i = 0;i < groupIDs.length;i++)
			{
				int id = i == 0 ? -1 : groupIDs[i]; // override for ALL
				// Element 1 of the returned Vector is read as a Number. ALL is queried with id -1,
				// while its bit still uses id 32.
				Vector infoDevice = SqlUtils.getUnlistedStationDevice(m_connect
																 	 ,id);

				// A nonzero element 1 of the returned row (access) sets the group's bit, which
				// marks it as already checked in the dialog.
				if (((Number)infoDevice.elementAt(1)).intValue() != 0)
				{
					// Position of the group in its mask byte: bit id % 8 of byte id / 8. For id 32
					// (ALL) this is bit 0 of byte 4; for id 10 it is bit 2 of byte 1.
					int bitNumber = 1 << (groupIDs[i] % 8);
					oldMask[groupIDs[i] / 8] |= bitNumber;
				}
			}
			
			// The dialog starts from the current access state, so the user edits that state rather
			// than building a list from scratch.
			cd.setMaskList(oldMask,false);
			cd.show();
			if (cd.m_ok)
			{
				byte[] newMask = (byte[])cd.getMaskList();
				Vector revoke = new Vector();
				Vector grant = new Vector();
				for (i = 0;i < groupIDs.length;i++)
				{
					String name;
					int bitNumber = 1 << (groupIDs[i] % 8);
					// Each group's old and new bits are compared, and only a group whose bit
					// changed produces a grant or revoke entry.
					int wasChecked = (oldMask[groupIDs[i] / 8] & bitNumber) != 0 ? 1 : 0;
					int nowChecked = (newMask[groupIDs[i] / 8] & bitNumber) != 0 ? 1 : 0;		
					if (nowChecked != wasChecked)
					{
						// ALL is sent bare, while real group names are wrapped in double quotes,
						// so admins becomes "admins".
						name = i == 0 
									? groups[i] 
									: new StringBuffer("\"")
												 .append(groups[i])
												 .append("\"").toString();
						if (nowChecked == 0) revoke.addElement(name);
						else grant.addElement(name);					
					}
				}
								
				// The checked list is sent with the last argument true and the unchecked list with
				// false, so the two calls differ only in that flag.
				if (grant.size() != 0)
					SqlUtils.grantAccess2Groups(m_connect
											   ,"UNLISTED DEVICE"
											   ,null
											   ,grant
											   ,true);
				// Grants are sent before revokes, and each call is skipped when its list is empty.
				if (revoke.size() != 0)
					SqlUtils.grantAccess2Groups(m_connect
											   ,"UNLISTED DEVICE"
											   ,null
											   ,revoke
											   ,false);								
			}
		} catch (SQLException e)
		{
			SqlUtils.handleException(m_expl,e);
		}
	}	
}
