/*
 * Explorer window for a single trigger, with a root node named owner.name and one TrigDescNode
 * child. It holds the owner, name, row id and "created" flag that the description viewer reads.
 * After a save it re-reads the owner and name from the SQL text to set its title, then marks the
 * viewer that opened it as changed and refreshes it. Closing asks the description viewer first, so
 * unsaved SQL can be kept.
 */
package DradeLio.trigger;

import DradeLio.awt.WaitCursor;
import DradeLio.explorer.DefaultNode;
import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class TrigPropWindow extends Explorer implements ActionListener {
  private static final boolean m_debug = false;
  // Components
  protected DradeLioConnection m_connect;
  protected String m_ownerName;
  protected String m_TrigName;
  
  // Fields
  protected JPopupMenu m_menu;
  /**
   * Read by TrigDescViewer to build its query for the stored body.
   */
  protected int m_rowId = -1;
    
  // Children
  protected DefaultNode m_root;
  protected TrigDescNode m_descNode;
  /**
   * True while the trigger's text has not been executed yet. The viewer then skips loading and
   * runs the text without dropping anything first.
   */
  private boolean m_createdTrig = false;
  private DefaultViewer m_viewer;
  
  public TrigPropWindow(DefaultViewer viewer, DradeLioConnection connect, String owner, String trigName, int rowId, boolean createdTrig) {
    super(new StringBuffer("Trigger ").append(owner).append(".").append(trigName).append(" properties").toString());
    m_viewer = viewer;
    m_connect = connect;
    m_ownerName = new String(owner);
    m_TrigName = new String(trigName);
    m_createdTrig = createdTrig;
    m_rowId = rowId;
    // Adds "(created)" to the title while the trigger is new.
    setTitle(m_createdTrig);
    
    String text = new StringBuffer(m_ownerName).append(".").append(m_TrigName).toString();
    initPopupMenu();
    createMenu();
    
    WaitCursor wc = new WaitCursor(this);
    try {
      m_root = new DefaultNode(connect, this, text);
      m_descNode = new TrigDescNode(this, connect, m_ownerName, m_TrigName);
      m_root.add(m_descNode);
      super.Create(m_root, 480, 320);
      setVisible(true);
      m_descNode.setActionEnabled(TrigDescNode.actUpdate, m_createdTrig);
    } catch(Exception e) {
      e.printStackTrace();
      JOptionPane.showMessageDialog(this, e.getMessage(), "Linter Administrator", JOptionPane.ERROR_MESSAGE);
      dispose();
    }
    wc.restore();
  } // TrigPropWindow(viewer, connect, owner, trigName, rowId, createdTrig)
  
  public void setTitle(boolean created) {
    super.setTitle(new StringBuffer("Trigger ").append(m_ownerName).append(".").append(m_TrigName).append(created ? " (created)  " : "  ").append("properties").toString());
  }
  
  /**
   * Parse trigger name and owner from query.
   */
  public void setTitle(String query) {
    // Finds the word after "trigger " in any case. The name ends at the next white space or the
    // end of the text, and one pair of quotes around the owner and the name is removed, so
    // "U"."T" becomes owner U, trigger T; a bare name is upper-cased, as the server keeps it.
    String proc = query, trig = "trigger ";
    // If "trigger " is absent, indexOf gives -1, so pos is 7 and parsing starts at the eighth
    // character. For "create trigger u.t before ...", the token is "u.t", giving owner U and
    // trigger T. When the token has no dot, the owner stays as it was.
    int pos = trig.length() + query.toLowerCase().indexOf(trig);
    proc = proc.substring(pos);
    int start = 0;
    while(start < proc.length() && Character.isWhitespace(proc.charAt(start)))
      start++;
    int end = start;
    while(end < proc.length() && !Character.isWhitespace(proc.charAt(end)))
      end++;
    proc = proc.substring(start, end);
    int ownerPos = proc.indexOf(".");
    if(ownerPos >= 0) {
      String owner = proc.substring(0, ownerPos);
      proc = proc.substring(ownerPos + 1);
      if(owner.charAt(0) == '"')
        owner = owner.substring(1, owner.length() - 1);
      else
        owner = owner.toUpperCase();
      m_ownerName = owner;
    }
    if(proc.charAt(0) == '"')
      proc = proc.substring(1, proc.length() - 1);
    else
      proc = proc.toUpperCase();
    m_TrigName = proc;
    // The title is reset without "(created)".
    setTitle(false);
  } // setTitle(query)
  
  public boolean getCreatedTrig() {
    return m_createdTrig;
  }
  
  public void setCreatedTrig(boolean createdTrig) {
    m_createdTrig = createdTrig;
  }
  
  protected void createMenu() {
    JMenuBar mb = getJMenuBar();
    JMenu menu;
    JMenuItem menuItem;
    
    menu = new JMenu("File");
    menuItem = new JMenuItem("Close");
    menuItem.addActionListener(this);
    menu.add(menuItem);
    mb.add(menu);
    
    getContentPane().add(mb, BorderLayout.NORTH);
  } // createMenu()
  
  protected boolean OnClose() {
    // A null viewer means the text was never opened, so there is nothing to save and closing goes
    // ahead.
    if(m_descNode.getViewer() == null || m_descNode.getViewer().QueryClose()) {
      return super.OnClose();
    }
    return false;
  } // OnClose()
  
  
  public void initPopupMenu() {
    m_menu = new JPopupMenu();
    JMenuItem menuItem;
    
    menuItem = new JMenuItem("Close");
    menuItem.addActionListener(this);
    m_menu.add(menuItem);
  } // initPopupMenu()
  
  public void actionPerformed(ActionEvent event) {
    String command = event.getActionCommand();
    if(command.equals("Close"))
      OnClose();
  } // actionPerformed(event)
  
  public String getTriggerOwner() {
    return m_ownerName;
  } // getTriggerOwner()
  
  public String getTriggerName() {
    return m_TrigName;
  } // getTriggerName()
  
  public void updateTriggers() {
    // Setting the changed flag first lets the viewer's Refresh reload the trigger list instead of
    // skipping it.
    m_viewer.setChanged(true);
    m_viewer.Refresh();
  } // updateTriggers()
  
} // TrigPropWindow
