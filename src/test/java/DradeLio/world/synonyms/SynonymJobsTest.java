package DradeLio.world.synonyms;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.sql.Statement;

import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.explorer.DefaultNode;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.table.TablePropWindow;
import DradeLio.world.table.TableNode;
import DradeLio.world.table.TableViewer;

/** G01-G04, C09, E09, E10: synonyms made, listed, opened and dropped from the Synonyms node, the Tables node and a table's window. */
public class SynonymJobsTest {
	static DradeLioConnection c;
	static Explorer e;
	static SynonymNode n;
	static SynonymViewer v;

	@BeforeClass
	public static void setUp() throws Exception {
		TestDb.closeDialogs();
		c = TestDb.connect("synjobs");
		// The comments table and its public synonym exist before the Synonyms node is built and
		// selected.
		exec("create table $$$COMMENTS ( TABLE_ID int primary key, COMMENTS char(240)) MAXROW 1;");
		exec("create public synonym $$$COMMENTS for \"SYSTEM\".\"$$$COMMENTS\" ;");
		exec("create table \"SYSTEM\".\"ST\" (\"N\" int)");
		// SU owns OT, so there is a table whose owner differs from the connected SYSTEM user.
		exec("CREATE USER \"SU\" IDENTIFIED BY 'pw'");
		exec("create table \"SU\".\"OT\" (\"N\" int)");
		e = new Explorer("test");
		DradeLio.world.RootNode root = new DradeLio.world.RootNode(e);
		n = new SynonymNode(e, c);
		root.add(n);
		e.Create(root, 600, 420);
		assertTrue(n.Select());
		v = (SynonymViewer)n.getViewer();
	}
	static void exec(String sql) throws Exception {
		Statement st = c.createStatement();
		st.executeUpdate(sql);
		st.close();
	}
	/** The Synonyms grid row of a synonym, or -1. */
	static int row(String name) {
		// The viewer is refreshed first so synonyms made by plain SQL show up; the result is -1 if
		// none matches.
		v.OnRefresh();
		for(int i = 0; i < v.m_table.getRowCount(); i++) if(name.equals(v.m_table.getValueAt(i, SynonymTableModel.colSynonymName))) return i;
		return -1;
	}
	/** The Synonyms grid row of a private synonym of an owner, or -1. */
	static int row(String owner, String name) {
		v.OnRefresh();
		// The owner in column 1 is trimmed before comparing, and synonyms with the same name are
		// told apart by it.
		for(int i = 0; i < v.m_table.getRowCount(); i++) if(name.equals(v.m_table.getValueAt(i, SynonymTableModel.colSynonymName)) && owner.equals(((String)v.m_table.getValueAt(i, 1)).trim())) return i;
		return -1;
	}
	static String cells(int r) {
		StringBuffer sb = new StringBuffer();
		// Every column is joined with |, and a null cell reads as "null".
		for(int i = 0; i < v.m_table.getColumnCount(); i++) sb.append(String.valueOf(v.m_table.getValueAt(r, i))).append('|');
		return sb.toString();
	}

	@Test
	public void publicSynonymMadeListedOpenedAndDropped() throws Exception {
		// G02: the dialog with owner and table picked and PUBLIC ticked; the viewer runs its text
		CreateSynomDlg d = new CreateSynomDlg(e, "Create synonym", c, "", "");
		d.m_users.setSelectedItem("SYSTEM");
		d.m_tables.setSelectedItem("ST");
		d.m_SynomName.setText("PS");
		// doClick fires the checkbox's listeners, which setSelected would not.
		d.m_public.doClick();
		d.actionPerformed(new ActionEvent(d, 0, "Ok"));
		assertEquals("CREATE PUBLIC SYNONYM \"PS\" FOR \"SYSTEM\".\"ST\"", d.m_resultSQL);
		exec(d.m_resultSQL);
		// G01
		int r = row("PS");
		// A public synonym has its flag true and an empty owner cell.
		assertEquals("true||PS|SYSTEM|ST|", cells(r));
		// G04: the target's properties window
		v.m_table.setRowSelectionInterval(r, r);
		v.actionPerformed(new ActionEvent(v, 0, SynonymNode.actProperties));
		// The title is passed as the failure message so a mismatch shows what opened.
		assertTrue(n.m_propWnd.getTitle(), n.m_propWnd.getTitle().indexOf("SYSTEM.ST") >= 0);
		n.m_propWnd.dispose();
		// G03
		TestDb.press("Ok", null, new Runnable() { public void run() { v.actionPerformed(new ActionEvent(v, 0, SynonymNode.actDelete)); } });
		assertEquals(-1, row("PS"));
	}

	@Test
	public void aPrivateSynonymShowsAndOpensItsTarget() throws Exception {
		// a synonym of SYSTEM for a table of another owner names that owner as the table's
		exec("CREATE  SYNONYM \"OS\" FOR \"SU\".\"OT\"");
		int r = row("OS");
		assertEquals("false|SYSTEM|OS|SU|OT|", cells(r));
		v.m_table.setRowSelectionInterval(r, r);
		v.actionPerformed(new ActionEvent(v, 0, SynonymNode.actProperties));
		assertTrue(n.m_propWnd.getTitle(), n.m_propWnd.getTitle().indexOf("SU.OT") >= 0);
		// OS is the only synonym on SU.OT, so the table's properties count one.
		assertEquals(1, ((TablePropWindow)n.m_propWnd).getTableProp().SynonymCount);
		n.m_propWnd.dispose();
	}

	@Test
	public void synonymsOfATableFromTheTablesNodeAndTheTableWindow() throws Exception {
		// C09: from the Tables node, the selected table prefilled
		TableNode tn = new TableNode(e, c);
		((DefaultNode)n.getParent()).add(tn);
		assertTrue(tn.Select());
		final TableViewer tv = (TableViewer)tn.getViewer();
		JTable grid = TestDb.table(tv);
		// ST is found by the name in column 1 and selected, so the Create Synonym dialog starts
		// from it.
		for(int i = 0; i < grid.getRowCount(); i++) if("ST".equals(grid.getValueAt(i, 1))) grid.setRowSelectionInterval(i, i);
		TestDb.press("Ok", "TS", new Runnable() { public void run() { tv.actionPerformed(new ActionEvent(tv, 0, "Create Synonym")); } });
		assertTrue(row("TS") >= 0);
		// E09: the table window's Synonyms page lists it, and makes another
		TablePropWindow w = new TablePropWindow(c, "SYSTEM", "ST", null, false);
		DefaultNode syn = null;
		javax.swing.tree.TreeNode root = (javax.swing.tree.TreeNode)w.getTree().getModel().getRoot();
		// The window's tree holds a table-level SynonymNode child; if there is none, syn stays
		// null and Select fails.
		for(int i = 0; i < root.getChildCount(); i++) if(root.getChildAt(i) instanceof DradeLio.table.SynonymNode) syn = (DefaultNode)root.getChildAt(i);
		assertTrue(syn.Select());
		final DradeLio.table.SynonymViewer sv = (DradeLio.table.SynonymViewer)syn.getViewer();
		JTable list = TestDb.table(sv);
		// The message shows the first and last names listed, so an extra row can be seen on
		// failure; only TS should be there.
		assertEquals(list.getValueAt(0, 1) + " " + list.getValueAt(list.getRowCount() - 1, 1), 1, list.getRowCount());
		assertEquals("TS", list.getValueAt(0, 1));
		TestDb.press("Ok", "WS", new Runnable() { public void run() { sv.actionPerformed(new ActionEvent(sv, 0, "Create New")); } });
		assertEquals(2, list.getRowCount());
		// E10: one dropped from the window
		for(int i = 0; i < list.getRowCount(); i++) if("WS".equals(list.getValueAt(i, 1))) list.setRowSelectionInterval(i, i);
		TestDb.press("Ok", null, new Runnable() { public void run() { sv.actionPerformed(new ActionEvent(sv, 0, "Delete")); } });
		// The list is refreshed after the delete before the rows are counted.
		sv.actionPerformed(new ActionEvent(sv, 0, "Refresh"));
		assertEquals(1, list.getRowCount());
		assertEquals(-1, row("WS"));
		w.dispose();
	}

	/** G03, E10: a private synonym of another user, dropped from the Synonyms node and from a table's window, drops that user's and not the caller's of the same name. */
	@Test
	public void anotherUsersSynonymIsTheOneDropped() throws Exception {
		exec("create table \"SYSTEM\".\"SD\" (\"N\" int)");
		// SU gets RESOURCE and SELECT on SD before creating its own synonym for that table.
		exec("GRANT RESOURCE TO \"SU\"");
		exec("GRANT SELECT ON \"SYSTEM\".\"SD\" TO \"SU\"");
		exec("CREATE SYNONYM \"SS\" FOR \"SYSTEM\".\"SD\"");
		// A second connection logged in as SU makes SU.SS next to SYSTEM.SS, both with the same
		// name.
		Statement su = TestDb.connect("synjobs", "SU", "pw").createStatement();
		su.executeUpdate("CREATE SYNONYM \"SS\" FOR \"SYSTEM\".\"SD\"");
		// The row is looked up by owner and name, since both synonyms are named SS.
		int r = row("SU", "SS");
		v.m_table.setRowSelectionInterval(r, r);
		TestDb.press("Ok", null, new Runnable() { public void run() { v.actionPerformed(new ActionEvent(v, 0, SynonymNode.actDelete)); } });
		assertEquals(-1, row("SU", "SS"));
		assertTrue(row("SYSTEM", "SS") >= 0);
		// the same from the table window's Synonyms page
		su.executeUpdate("CREATE SYNONYM \"SS\" FOR \"SYSTEM\".\"SD\"");
		TablePropWindow w = new TablePropWindow(c, "SYSTEM", "SD", null, false);
		javax.swing.tree.TreeNode root = (javax.swing.tree.TreeNode)w.getTree().getModel().getRoot();
		DefaultNode syn = null;
		for(int i = 0; i < root.getChildCount(); i++) if(root.getChildAt(i) instanceof DradeLio.table.SynonymNode) syn = (DefaultNode)root.getChildAt(i);
		assertTrue(syn.Select());
		final DradeLio.table.SynonymViewer sv = (DradeLio.table.SynonymViewer)syn.getViewer();
		JTable list = TestDb.table(sv);
		// In the window's list, column 0 holds the owner; SU's row is the one selected.
		for(int i = 0; i < list.getRowCount(); i++) if("SU".equals(list.getValueAt(i, 0))) list.setRowSelectionInterval(i, i);
		TestDb.press("Ok", null, new Runnable() { public void run() { sv.actionPerformed(new ActionEvent(sv, 0, "Delete")); } });
		assertEquals(-1, row("SU", "SS"));
		assertTrue(row("SYSTEM", "SS") >= 0);
		w.dispose();
	}

	/** G02: switching the dialog's owner lists that owner's tables only, the owner listed before the first having one table. */
	@Test
	public void theTableListFollowsTheOwnerPicked() throws Exception {
		// The dialog opens on SYSTEM and is then switched to SU, who owns OT only.
		CreateSynomDlg d = new CreateSynomDlg(e, "Create synonym", c, "", "SYSTEM");
		d.m_users.setSelectedItem("SU");
		assertEquals(1, d.m_tables.getItemCount());
		assertEquals("OT", d.m_tables.getItemAt(0));
		d.dispose();
	}
}
