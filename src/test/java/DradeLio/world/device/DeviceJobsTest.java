/*
 * Works DeviceViewer over one connection made once for the class, with levels LOW and HIGH and
 * groups G1 and G2. The run helper selects a device row if asked and then fires a viewer action.
 * It lets TestDb fill every text field of the dialog that opens and press Ok. Results are read
 * back from the grid or through SqlUtils, and unlisted-device access is checked per group id. Each
 * check uses its own device names because devices persist across checks.
 */
package DradeLio.world.device;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.MaskItem;

/** I05-I10: devices listed, created, changed, deleted and the groups' access to them, as DeviceViewer does it. */
public class DeviceJobsTest {
	static DradeLioConnection c;
	static DeviceViewer v;

	@BeforeClass
	public static void setUp() throws Exception {
		TestDb.closeDialogs();
		c = TestDb.connect("devices");
		SqlUtils.executeQuery(c, "CREATE LEVEL \"LOW\" = 1");
		SqlUtils.executeQuery(c, "CREATE LEVEL \"HIGH\" = 2");
		SqlUtils.executeQuery(c, "create group \"G1\"");
		SqlUtils.executeQuery(c, "create group \"G2\"");
		v = new DeviceViewer(new Explorer("test"), c);
	}
	/**
	 * Returns the grid row whose first column matches, or -1.
	 */
	static int row(String name) {
		for(int i = 0; i < v.m_table.getRowCount(); i++) if(name.equals(v.m_table.getValueAt(i, 0))) return i;
		return -1;
	}
	/** Runs a viewer action whose dialog gets every text field filled and Ok pressed. */
	static void run(final String action, String fill, String select) {
		// The row is selected first because Properties and Delete act on the selected device.
		if(select != null) v.m_table.setRowSelectionInterval(row(select), row(select));
		TestDb.press("Ok", fill, new Runnable() { public void run() { v.actionPerformed(new ActionEvent(v, 0, action)); } });
	}

	@Test
	public void refreshListsDevicesMadeElsewhere() throws Exception {
		// Made on a second connection, so the viewer does not list it until Refresh.
		SqlUtils.createDevice(TestDb.connect("devices"), "D5", "/data/d5", "five", "LOW", "HIGH");
		assertEquals(-1, row("D5"));
		v.actionPerformed(new ActionEvent(v, 0, "Refresh"));
		assertEquals("/data/d5", v.m_table.getValueAt(row("D5"), 1));
		assertEquals("five", v.m_table.getValueAt(row("D5"), 2));
		assertEquals("Path", v.m_table.getColumnName(1));
	}

	@Test
	public void createFromTheDialog() throws Exception {
		run("Create new", "D6", null);
		// Every text field got "D6", so the path column shows it too, while getDeviceAL gives an
		// empty string for no level.
		assertEquals("D6", v.m_table.getValueAt(row("D6"), 1));
		assertEquals("", SqlUtils.getDeviceAL(c, "D6", true));
	}

	@Test
	public void propertiesChangePathAndKeepLevels() throws Exception {
		SqlUtils.createDevice(c, "D7", "/data/d7", "seven", "LOW", "HIGH");
		v.OnRefresh();
		// The path column takes the filled text, while the description and both levels keep their
		// earlier values.
		run("Properties", "/new/d7", "D7");
		assertEquals("/new/d7", v.m_table.getValueAt(row("D7"), 1));
		assertEquals("seven", v.m_table.getValueAt(row("D7"), 2));
		assertEquals("LOW", SqlUtils.getDeviceAL(c, "D7", true));
		assertEquals("HIGH", SqlUtils.getDeviceAL(c, "D7", false));
	}

	@Test
	public void deleteAsksThenDrops() throws Exception {
		SqlUtils.createDevice(c, "D8", "/data/d8", "", null, null);
		v.OnRefresh();
		// Ok is pressed on the dialog the Delete action opens, after which the device is gone from
		// the grid.
		run("Delete", null, "D8");
		assertEquals(-1, row("D8"));
	}

	@Test
	public void groupMaskDeniesAndGrants() throws Exception {
		SqlUtils.createDevice(c, "D9", "/data/d9", "", null, null);
		v.OnRefresh();
		// G2 (id 2) is bit 1 of byte 0; a ticked group is denied
		byte[] mask = new byte[16];
		mask[0] = 2;
		// The write goes through the sorter, so the row index is a view row.
		v.m_sorter.setValueAt(new MaskItem(mask, false), row("D9"), DeviceTableModel.GROUP_MASK_COLUMN);
		assertEquals(2, ((byte[])((MaskItem)v.m_sorter.getValueAt(row("D9"), 3)).getObject())[0]);
		// Writing an all-zero 16-byte mask clears the bit set above.
		v.m_sorter.setValueAt(new MaskItem(new byte[16], false), row("D9"), DeviceTableModel.GROUP_MASK_COLUMN);
		assertEquals(0, ((byte[])((MaskItem)v.m_sorter.getValueAt(row("D9"), 3)).getObject())[0]);
	}

	@Test
	public void unlistedDevicesForAGroupAndForAll() throws Exception {
		Vector g = new Vector();
		g.addElement("ALL");
		// The grant is made once for ALL and once for G1, then read back per group id.
		SqlUtils.grantAccess2Groups(c, "UNLISTED DEVICE", null, g, true);
		g.setElementAt("\"G1\"", 0);
		SqlUtils.grantAccess2Groups(c, "UNLISTED DEVICE", null, g, true);
		assertEquals(1, ((Number)SqlUtils.getUnlistedStationDevice(c, -1).elementAt(1)).intValue());
		assertEquals(1, ((Number)SqlUtils.getUnlistedStationDevice(c, 1).elementAt(1)).intValue());
		assertEquals(0, ((Number)SqlUtils.getUnlistedStationDevice(c, 1).elementAt(0)).intValue());
		assertEquals(0, ((Number)SqlUtils.getUnlistedStationDevice(c, 2).elementAt(1)).intValue());
		// The final false argument revokes the G1 grant.
		SqlUtils.grantAccess2Groups(c, "UNLISTED DEVICE", null, g, false);
		assertEquals(0, ((Number)SqlUtils.getUnlistedStationDevice(c, 1).elementAt(1)).intValue());
	}

	/** I10: the unlisted-devices dialog shows and grants groups 8 and 9 each on its own mask bit. */
	@Test
	public void unlistedDevicesDialogKeepsGroups8And9Apart() throws Exception {
		// Explicit ids 7, 8 and 9 put G8 and G9 on bits that fall in different bytes of the mask.
		SqlUtils.executeQuery(c, "create group \"G7\"=7");
		SqlUtils.executeQuery(c, "create group \"G8\"=8");
		SqlUtils.executeQuery(c, "create group \"G9\"=9");
		Vector g = new Vector();
		g.addElement("\"G9\"");
		SqlUtils.grantAccess2Groups(c, "UNLISTED DEVICE", null, g, true);
		// as the dialog opens, before the Ok press: the checked ids are noted and G8 is ticked
		Vector checked = TestDb.tickInCheckDlg(8, new Runnable() { public void run() { DeviceJobsTest.run("Grant/revoke access on unlisted device", null, null); } });
		assertTrue(checked.contains(Integer.valueOf(9)));
		assertFalse(checked.contains(Integer.valueOf(8)));
		assertEquals(1, ((Number)SqlUtils.getUnlistedStationDevice(c, 8).elementAt(1)).intValue());
		assertEquals(1, ((Number)SqlUtils.getUnlistedStationDevice(c, 9).elementAt(1)).intValue());
		assertEquals(0, ((Number)SqlUtils.getUnlistedStationDevice(c, 7).elementAt(1)).intValue());
	}

	@Test
	public void aTakenNameShowsTheServersError() throws Exception {
		// DX already exists, so creating it again through the dialog brings up the server's error
		// text.
		SqlUtils.createDevice(c, "DX", "/data/dx", "", null, null);
		v.OnRefresh();
		run("Create new", "DX", null);
		assertTrue(TestDb.sawDialog("Device \"DX\" already exists"));
	}
}
