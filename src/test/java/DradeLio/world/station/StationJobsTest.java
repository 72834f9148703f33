/*
 * Exercises the station viewer and the SqlUtils station calls against one database. setUp prepares
 * levels LOW=1 and HIGH=2 and groups G1 and G2, and builds the viewer directly without a tree. The
 * viewer and connection are shared statics, so each test uses its own station names and none
 * depends on another's. run selects the named row when one is given, then triggers the action with
 * its dialog filled and Ok pressed, and row finds stations by their name in column 0. Results are
 * checked either in the grid or through SqlUtils getters.
 */
package DradeLio.world.station;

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
import DradeLio.util.SheduleDlg;

/** I11-I17: stations listed, created, renamed, deleted, their login schedule and the groups' access, as StationViewer does it. */
public class StationJobsTest {
	static DradeLioConnection c;
	static StationViewer v;

	@BeforeClass
	public static void setUp() throws Exception {
		TestDb.closeDialogs();
		c = TestDb.connect("stations");
		SqlUtils.executeQuery(c, "CREATE LEVEL \"LOW\" = 1");
		SqlUtils.executeQuery(c, "CREATE LEVEL \"HIGH\" = 2");
		SqlUtils.executeQuery(c, "create group \"G1\"");
		SqlUtils.executeQuery(c, "create group \"G2\"");
		v = new StationViewer(new Explorer("test"), c);
	}
	static int row(String name) {
		for(int i = 0; i < v.m_table.getRowCount(); i++) if(name.equals(v.m_table.getValueAt(i, 0))) return i;
		return -1;
	}
	/** Runs a viewer action whose dialog gets every text field filled and Ok pressed. */
	static void run(final String action, String fill, String select) {
		// A null select leaves the current selection as it is.
		if(select != null) v.m_table.setRowSelectionInterval(row(select), row(select));
		TestDb.press("Ok", fill, new Runnable() { public void run() { v.actionPerformed(new ActionEvent(v, 0, action)); } });
	}

	@Test
	public void refreshListsStationsMadeElsewhere() throws Exception {
		// The station is made on a second connection, so the viewer lists it only after the
		// refresh action.
		SqlUtils.createStation(TestDb.connect("stations"), "S11", "NETBIOS", "WORK11", "", "");
		assertEquals(-1, row("S11"));
		v.actionPerformed(new ActionEvent(v, 0, StationNode.actRefresh));
		assertEquals("NETBIOS", v.m_table.getValueAt(row("S11"), 1));
		// The address is read with length 20 and comes back padded, hence the trim.
		assertEquals("WORK11", SqlUtils.getStationAddress(c, "S11", 20).trim());
	}

	@Test
	public void createFromTheDialog() throws Exception {
		// the dialog's first protocol is IPX: its address is 10 bytes in hex
		run(StationNode.actCreate, "ABCD", null);
		assertEquals("IPX", v.m_table.getValueAt(row("ABCD"), 1));
		// The typed ABCD is left-padded with zeros to 20 hex digits, the 10 bytes an IPX address
		// takes.
		assertEquals("0000000000000000ABCD", SqlUtils.getStationAddress(c, "ABCD", 20));
	}

	@Test
	public void propertiesRenameAndKeepLevels() throws Exception {
		SqlUtils.createStation(c, "S13", "TCPIP", "10.1.2.3", "LOW", "HIGH");
		v.OnRefresh();
		// The properties dialog filled with S13B renames the station, and its protocol, address
		// and both levels must survive.
		run(StationNode.actProperties, "S13B", "S13");
		assertEquals(-1, row("S13"));
		assertEquals("TCPIP", v.m_table.getValueAt(row("S13B"), 1));
		assertEquals("10.1.2.3", SqlUtils.getStationAddress(c, "S13B", 20));
		// With true the call returns the level given first to createStation, with false the
		// second.
		assertEquals("LOW", SqlUtils.getStationAL(c, "S13B", 99, true));
		assertEquals("HIGH", SqlUtils.getStationAL(c, "S13B", 99, false));
	}

	@Test
	public void deleteAsksThenDrops() throws Exception {
		SqlUtils.createStation(c, "S14", "TCPIP", "10.1.2.4", "", "");
		v.OnRefresh();
		// No text is filled; the Ok press answers the delete question.
		run(StationNode.actDelete, null, "S14");
		assertEquals(-1, row("S14"));
	}

	@Test
	public void scheduleDatesDaysAndHalfHours() throws Exception {
		SqlUtils.createStation(c, "S15", "TCPIP", "10.1.2.5", "", "");
		v.OnRefresh();
		// Every text field of the schedule dialog gets the same date, so both date elements read
		// it back.
		run(StationNode.actShedule, "01.02.2024", "S15");
		Vector sh = SqlUtils.getStationShedule(c, "S15");
		assertEquals("01.02.2024", sh.elementAt(0));
		assertEquals("01.02.2024", sh.elementAt(1));
		// Tuesday unticked in the dialog's day row
		SheduleDlg dlg = new SheduleDlg(null, sh);
		// Unticking row 0, column 1 leaves Tuesday out, and the day mask read back is then 2, bit
		// 1.
		TestDb.table(dlg).setValueAt(Boolean.FALSE, 0, 1);
		Vector clauses = dlg.getSheduleString();
		clauses.addElement(" DISABLE LOGIN FROM '01:00' TO '02:00' FOR 'Tue'");
		clauses.addElement(" DISABLE LOGIN FROM '23:30' FOR 'Sun'");
		SqlUtils.alterStation2(c, "S15", clauses);
		sh = SqlUtils.getStationShedule(c, "S15");
		assertEquals(2, ((byte[])sh.elementAt(3))[0]);
		// Tuesday 01:00-02:00 are half hours 48+2 and 48+3, Sunday 23:30 is the last bit
		byte[] bits = (byte[])sh.elementAt(2);
		// Taking Monday as day 0 with 48 half hours a day, Tuesday 01:00 to 02:00 is half hours 50
		// and 51, byte 6 bits 2 and 3, so 4 + 8 = 12.
		assertEquals(12, bits[6]);
		// Sunday 23:30 is half hour 6 * 48 + 47 = 335, byte 41 bit 7, so 0x80.
		assertEquals((byte)0x80, bits[41]);
		dlg = new SheduleDlg(null, sh);
		TestDb.table(dlg).setValueAt(Boolean.TRUE, 0, 1);
		SqlUtils.alterStation2(c, "S15", dlg.getSheduleString());
		// Ticking Tuesday again and saving clears the day mask to 0.
		assertEquals(0, ((byte[])SqlUtils.getStationShedule(c, "S15").elementAt(3))[0]);
	}

	@Test
	public void groupMaskDeniesAndGrants() throws Exception {
		SqlUtils.createStation(c, "S16", "TCPIP", "10.1.2.6", "", "");
		v.OnRefresh();
		// 16 bytes hold 128 group bits; the value 3 sets bits 0 and 1, and the later value 1
		// clears bit 1.
		byte[] mask = new byte[16];
		mask[0] = 3;
		// Writing through the sorter uses the view row that row() returns, and the mask is read
		// back from column 2.
		v.m_sorter.setValueAt(new MaskItem(mask, false), row("S16"), StationTableModel.GROUP_MASK_COLUMN);
		assertEquals(3, ((byte[])((MaskItem)v.m_sorter.getValueAt(row("S16"), 2)).getObject())[0]);
		mask[0] = 1;
		v.m_sorter.setValueAt(new MaskItem(mask, false), row("S16"), StationTableModel.GROUP_MASK_COLUMN);
		assertEquals(1, ((byte[])((MaskItem)v.m_sorter.getValueAt(row("S16"), 2)).getObject())[0]);
	}

	@Test
	public void unlistedStationsForAGroupAndForAll() throws Exception {
		Vector g = new Vector();
		g.addElement("\"G2\"");
		SqlUtils.grantAccess2Groups(c, "UNLISTED STATION", null, g, true);
		// After granting G2 alone, the query for id 2 reads 1 and the query for -1 reads 0.
		assertEquals(1, ((Number)SqlUtils.getUnlistedStationDevice(c, 2).elementAt(0)).intValue());
		assertEquals(0, ((Number)SqlUtils.getUnlistedStationDevice(c, -1).elementAt(0)).intValue());
		g.setElementAt("ALL", 0);
		SqlUtils.grantAccess2Groups(c, "UNLISTED STATION", null, g, true);
		assertEquals(1, ((Number)SqlUtils.getUnlistedStationDevice(c, -1).elementAt(0)).intValue());
		assertEquals(0, ((Number)SqlUtils.getUnlistedStationDevice(c, -1).elementAt(1)).intValue());
		// Passing false revokes the grant made for ALL, so the -1 query reads 0 again.
		SqlUtils.grantAccess2Groups(c, "UNLISTED STATION", null, g, false);
		assertEquals(0, ((Number)SqlUtils.getUnlistedStationDevice(c, -1).elementAt(0)).intValue());
	}

	/** I17: the unlisted-stations dialog shows and grants groups 8 and 9 each on its own mask bit. */
	@Test
	public void unlistedStationsDialogKeepsGroups8And9Apart() throws Exception {
		// Ids 7, 8 and 9 straddle a byte boundary: 7 is byte 0 bit 7, 8 is byte 1 bit 0, 9 is byte
		// 1 bit 1.
		SqlUtils.executeQuery(c, "create group \"G7\"=7");
		SqlUtils.executeQuery(c, "create group \"G8\"=8");
		SqlUtils.executeQuery(c, "create group \"G9\"=9");
		Vector g = new Vector();
		g.addElement("\"G9\"");
		SqlUtils.grantAccess2Groups(c, "UNLISTED STATION", null, g, true);
		// as the dialog opens, before the Ok press: the checked ids are noted and G8 is ticked
		Vector checked = TestDb.tickInCheckDlg(8, new Runnable() { public void run() { StationJobsTest.run(StationNode.actGrant, null, null); } });
		assertTrue(checked.contains(Integer.valueOf(9)));
		assertFalse(checked.contains(Integer.valueOf(8)));
		assertEquals(1, ((Number)SqlUtils.getUnlistedStationDevice(c, 8).elementAt(0)).intValue());
		assertEquals(1, ((Number)SqlUtils.getUnlistedStationDevice(c, 9).elementAt(0)).intValue());
		// G7, never ticked or granted, stays at 0.
		assertEquals(0, ((Number)SqlUtils.getUnlistedStationDevice(c, 7).elementAt(0)).intValue());
	}

	@Test
	public void aWrongAddressIsRefusedByTheDialog() throws Exception {
		// "X" passes the dialog's check for IPX but is no hex address
		run(StationNode.actCreate, "X", null);
		// The refusal message shows, and no station named X is listed.
		assertTrue(TestDb.sawDialog("is not 10 bytes in hex"));
		assertEquals(-1, row("X"));
	}
}
