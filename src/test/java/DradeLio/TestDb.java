package DradeLio;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.sql.DriverManager;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import DradeLio.sql.DradeLioConnection;
import DradeLio.swing.Checkable;
import DradeLio.swing.editors.CheckDlg;
import jdbc.LinJdbc.LinterConnection;

/**
 * Test helper: connects to a node of the stand-in as the program does, and closes the modal
 * dialogs the program opens, keeping their texts for the tests to read.
 */
public class TestDb {
	/** Titles and texts of the dialogs closed so far, one string per dialog. */
	public static Vector m_dialogs = new Vector();
	static Thread m_closer;
	/** When set, a dialog with a button of this text gets it pressed instead of being disposed. */
	public static volatile String m_press;
	/** When set with m_press, every enabled text field of the dialog gets this text, and every list that holds it picks it, before the press. */
	public static volatile String m_fill;
	static java.util.Map m_pressed = new java.util.WeakHashMap();
	/** Dialogs showing at the last look: one is handled only when still showing at the next, as one closed while its show() starts blocks that show() for ever. */
	static java.util.Map m_seen = new java.util.WeakHashMap();

	public static DradeLioConnection connect(String node) throws Exception {
		return connect(node, "SYSTEM", "MANAGER");
	}
	public static DradeLioConnection connect(String node, String user, String password) throws Exception {
		Properties p = new Properties();
		p.put("user", "\"" + user + "\"");
		p.put("password", "\"" + password + "\"");
		p.put("mode", "0");
		p.put("encoding", "Cp1251");
		Class.forName("jdbc.LinJdbc.LinterDriver");
		return new DradeLioConnection(
			(LinterConnection)DriverManager.getConnection("jdbc:Linter:localhost:1070:" + node, p));
	}

	/** Starts (once) a daemon thread that closes every modal dialog that shows. */
	public static synchronized void closeDialogs() {
		if(m_closer != null) return;
		m_closer = new Thread() {
			public void run() {
				while(true){
					Window[] ws = Window.getWindows();
					for(int i = 0; i < ws.length; i++){
						if(!ws[i].isShowing()) m_seen.remove(ws[i]);
						else if(m_seen.put(ws[i], "") == null) continue;
						if(ws[i] instanceof Dialog && ws[i].isShowing() && ((Dialog)ws[i]).isModal() && !m_pressed.containsKey(ws[i])){
							StringBuffer sb = new StringBuffer(((Dialog)ws[i]).getTitle() + ":");
							texts(ws[i], sb);
							m_dialogs.addElement(sb.toString());
							final javax.swing.AbstractButton b = m_press == null ? null : button(ws[i], m_press);
							if(b != null) m_pressed.put(ws[i], "");
							final Component d = ws[i];
							final String fill = m_fill;
							if(b != null && fill != null) javax.swing.SwingUtilities.invokeLater(new Runnable() { public void run() { fill(d, fill); } });
							if(b != null) javax.swing.SwingUtilities.invokeLater(new Runnable() { public void run() { b.doClick(); } });
							else ws[i].dispose();
						}
					}
					try { Thread.sleep(100); } catch(InterruptedException e) { return; }
				}
			}
		};
		m_closer.setDaemon(true);
		m_closer.start();
	}
	static void texts(Component c, StringBuffer sb) {
		if(c instanceof JLabel) sb.append(" ").append(((JLabel)c).getText());
		if(c instanceof JOptionPane) sb.append(" ").append(((JOptionPane)c).getMessage());
		if(c instanceof javax.swing.JTextField) sb.append(" ").append(((javax.swing.JTextField)c).getText());
		if(c instanceof Container){
			Component[] cs = ((Container)c).getComponents();
			for(int i = 0; i < cs.length; i++) texts(cs[i], sb);
		}
	}
	static void fill(Component c, String text) {
		if(c instanceof javax.swing.JTextField && c.isEnabled()) ((javax.swing.JTextField)c).setText(text);
		if(c instanceof javax.swing.JComboBox && c.isEnabled() && !((javax.swing.JComboBox)c).isEditable()) ((javax.swing.JComboBox)c).setSelectedItem(text);
		if(c instanceof Container){
			Component[] cs = ((Container)c).getComponents();
			for(int i = 0; i < cs.length; i++) fill(cs[i], text);
		}
	}
	/** The first table inside a component (a viewer's grid), or null. */
	public static javax.swing.JTable table(Component c) {
		if(c instanceof javax.swing.JTable) return (javax.swing.JTable)c;
		if(c instanceof Container){
			Component[] cs = ((Container)c).getComponents();
			for(int i = 0; i < cs.length; i++){
				javax.swing.JTable t = table(cs[i]);
				if(t != null) return t;
			}
		}
		return null;
	}
	static javax.swing.AbstractButton button(Component c, String text) {
		if(c instanceof javax.swing.AbstractButton && text.equals(((javax.swing.AbstractButton)c).getText())) return (javax.swing.AbstractButton)c;
		if(c instanceof Container){
			Component[] cs = ((Container)c).getComponents();
			for(int i = 0; i < cs.length; i++){
				javax.swing.AbstractButton b = button(cs[i], text);
				if(b != null) return b;
			}
		}
		return null;
	}
	/** Runs an action whose modal dialogs get their text fields filled with fill (when not null) and the button named press pressed. */
	public static void press(String press, String fill, Runnable action) {
		m_fill = fill;
		m_press = press;
		try {
			action.run();
		}
		finally {
			m_fill = null;
			m_press = null;
		}
	}
	/**
	 * Runs open, which shows a CheckDlg; as the dialog opens, on the event thread, the ids of the
	 * items shown checked are noted and the item with id tick is ticked. Returns the ids noted.
	 */
	public static Vector tickInCheckDlg(final int tick, Runnable open) {
		final Vector checked = new Vector();
		AWTEventListener listener = new AWTEventListener() { public void eventDispatched(AWTEvent e) {
			if(e.getID() != WindowEvent.WINDOW_OPENED || !(e.getSource() instanceof CheckDlg)) return;
			javax.swing.JList l = (javax.swing.JList)((javax.swing.JScrollPane)((CheckDlg)e.getSource()).getContentPane().getComponent(0)).getViewport().getView();
			for(int i = 0; i < l.getModel().getSize(); i++){
				Checkable item = (Checkable)l.getModel().getElementAt(i);
				if(item.isSelected()) checked.addElement(Integer.valueOf(item.getId()));
				if(item.getId() == tick) item.setSelected(true);
			}
		} };
		Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.WINDOW_EVENT_MASK);
		try { open.run(); }
		finally { Toolkit.getDefaultToolkit().removeAWTEventListener(listener); }
		return checked;
	}
	/** Sorts a list model by a column past its last, as a header sort whose query fails ("order by 100"). */
	public static void sortPastTheLastColumn(DradeLio.util.TableSorter m) {
		Vector cols = new Vector(), ascending = new Vector();
		cols.addElement(Integer.valueOf(99));
		ascending.addElement(Boolean.FALSE);
		m.setSortData(cols, ascending);
		m.sortByColumn(99, false);
	}
	/** True when a closed dialog's title or text held the given words. */
	public static boolean sawDialog(String words) {
		for(int i = 0; i < m_dialogs.size(); i++)
			if(((String)m_dialogs.elementAt(i)).indexOf(words) >= 0) return true;
		return false;
	}
}
