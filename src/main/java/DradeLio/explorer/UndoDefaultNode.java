/*
 * Adds editing commands to a tree node: cut, copy, paste and the text component's other default
 * actions, plus Undo and Redo backed by an UndoManager that a subclass supplies. getToolBar,
 * getPopupMenuViewer and getToolMenu each build their widget once and cache it. getToolBar must
 * run first, because only it registers the actions in the node's action table and sets actRedo,
 * actUndo and the two buttons that the state updates write to. The two listener classes feed that
 * state: recorded edits refresh Undo and Redo, and caret moves enable cut and copy only while text
 * is selected.
 */
package DradeLio.explorer;

import DradeLio.awt.ImageContainer;
import DradeLio.swing.JFlatButton;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

//-------------------------------------------------------------------------
public abstract class UndoDefaultNode extends DefaultNode
//-------------------------------------------------------------------------
{
  
  /**
   * Created in getToolBar; the undo and redo actions set these buttons' tooltips on every state
   * update.
   */
  protected JButton m_undoButton, m_redoButton;
  /**
   * Action table keys of the Redo and Undo actions, set in getToolBar.
   */
  protected String actRedo, actUndo;
  /**
   * Undo command; it stays disabled until the undo manager reports something to undo.
   */
  static class UndoAction extends AbstractAction {

    private UndoDefaultNode owner;
    public UndoAction(UndoDefaultNode owner) {
      super("Undo");
      this.owner=owner;
      setEnabled(false);
    }

    /**
     * After undoing, both states are refreshed, since an undo makes a redo possible. With one
     * recorded edit, undo leaves canUndo false and canRedo true, so Undo turns off and Redo turns
     * on.
     */
    public void actionPerformed(ActionEvent e) {
      try {
        owner.getUndoManager().undo();
      } catch (CannotUndoException ex) {
        // A failed undo is printed to standard output and the error stream, and the states are
        // still refreshed.
        System.out.println("Unable to undo: " + ex);
        ex.printStackTrace();
      }
      updateUndoState();
      ((RedoAction)owner.getActionByName(owner.actRedo)).updateRedoState();
    }

    protected void updateUndoState() {
      String name;
      if (owner.getUndoManager().canUndo()) {
        setEnabled(true);
        name=owner.getUndoManager().getUndoPresentationName();
      }
      else {
        setEnabled(false);
        name = "Undo";
      }
      // Setting the name updates menu items built from this action. A button built from it also
      // takes the name as its text, so the text is cleared again to keep the button icon-only,
      // with the name as its tooltip.
      putValue("Name", name);
      owner.m_undoButton.setToolTipText(name);
      owner.m_undoButton.setText("");
    }
  }


  /**
   * Redo counterpart of UndoAction, with the same structure.
   */
  static class RedoAction extends AbstractAction {

    private UndoDefaultNode owner;

    public RedoAction(UndoDefaultNode owner) {
      super("Redo");
      this.owner=owner;
      setEnabled(false);
    }

    /**
     * Refreshes the Undo state too, since a redo makes an undo possible again.
     */
    public void actionPerformed(ActionEvent e) {
      try {
        owner.getUndoManager().redo();
      } catch (CannotRedoException ex) {
        System.out.println("Unable to redo: " + ex);
        ex.printStackTrace();
      }
      updateRedoState();
      ((UndoAction)owner.getActionByName(owner.actUndo)).updateUndoState();
    }

    protected void updateRedoState() {
      String name;
      if (owner.getUndoManager().canRedo()) {
        setEnabled(true);
        name=owner.getUndoManager().getRedoPresentationName();
      }
      else {
        setEnabled(false);
        name = "Redo";
      }
      putValue("Name", name);
      owner.m_redoButton.setToolTipText(name);
      owner.m_redoButton.setText("");
    }
  }


  /**
   * Records each undoable edit it receives in the enclosing node's manager, then refreshes both
   * command states.
   */
  public class ViewerUndoableEditListener implements UndoableEditListener {

    public void undoableEditHappened(UndoableEditEvent e) {
      getUndoManager().addEdit(e.getEdit());
      updateUndoRedoStates();
    }

  }


  public class ViewerCaretListener implements CaretListener {
    public void caretUpdate(CaretEvent e) {
      int dot=e.getDot();
      int mark=e.getMark();
      // Dot and mark differ only when text is selected. Dot 8 and mark 3 enable cut and copy; dot
      // 5 and mark 5 disable them.
      updateCutCopyStates(dot!=mark);

    }
  }


  /**
   * Parallel arrays: entry i of EDITOR_ACTIONS, EDITOR_ICONS and EDITOR_KEYS describes the same
   * item. The last entry is null in the action and key arrays and -1 in the icon array.
   */
  private String[] EDITOR_ACTIONS = {
      DefaultEditorKit.cutAction,
      DefaultEditorKit.copyAction,
      DefaultEditorKit.pasteAction,
      null
  };
  private int[] EDITOR_ICONS = {
    122, 123, 124, -1
  };
  /**
   * Defaults, overwritten per instance by the keymap lookup in the menu builders.
   */
  private KeyStroke[] EDITOR_KEYS = {
    KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK),
    KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK),
    KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK),
    null
  };
  /**
   * Index 0 is Redo with Ctrl+Y and index 1 is Undo with Ctrl+Z, matching the order in which the
   * menus add them.
   */
  private KeyStroke[] m_keysRedoUndo = {
    KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK),
    KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK),
  };

  public UndoDefaultNode(Connection con, String text){
    super(con, text);
  }
  
  
  public UndoDefaultNode(Connection con, Explorer parent, String text) {
    super(con, parent, text);
  }
  
  public UndoDefaultNode(Connection con, String text, 
                               String[] toolActions, int[] toolIcons) {
    super(con, text, toolActions, toolIcons);
  }

  public UndoDefaultNode(Connection con, Explorer parent, String text, 
                               String[] toolActions, int[] toolIcons) {
    super(con, parent, text, toolActions, toolIcons);
  }

  public UndoDefaultNode(Connection con, Explorer parent, String text, 
                               String[] toolActions, int[] toolIcons,
                               KeyStroke[] toolKeys) {
    super(con, parent, text, toolActions, toolIcons, toolKeys);
  }
  
  public JToolBar getToolBar() {
    if (m_toolBar==null) {
      // A throwaway text area supplies Swing's default editor actions.
      JTextComponent aTc= new JTextArea();
      Hashtable actions=getActionList();
      // Without an action table nothing is built, and the cached toolbar, still null, is returned.
      if (actions==null) return m_toolBar;

	    Action[]  allActs = aTc.getActions();
	    
	    for (int i = 0; i < allActs.length; i++) {
	      Action a = allActs[i];
	      // Actions are keyed by their name, so DefaultEditorKit names such as cutAction resolve
	      // through getActionByName.
	      actions.put(a.getValue(Action.NAME), a);
	    }

	    // Cut and copy start disabled until a caret update reports a selection.
	    setActionEnabled("cut-to-clipboard", false);
	    setActionEnabled("copy-to-clipboard", false);

      Action act=new RedoAction(this);
      // The keys are the actions' own names, "Redo" and "Undo".
      actRedo=(String)act.getValue(act.NAME);
      actions.put(actRedo, act);

      act=new UndoAction(this);
      actUndo=(String)act.getValue(act.NAME);
      actions.put(actUndo, act);

      // Editor buttons are appended to the base class toolbar, and redo and undo follow after
      // them.
      m_toolBar=makeToolBar(super.getToolBar(), EDITOR_ACTIONS, EDITOR_ICONS);
      
      // JToolBar.add(Action) returns the JButton it creates. Its initial text, the action name,
      // becomes the tooltip before the text is cleared.
      m_redoButton=(JButton)m_toolBar.add(getActionByName(actRedo));
      m_redoButton.setBorder(JFlatButton.getFlatBorder());
      m_redoButton.setIcon(ImageContainer.icons(126));
      m_redoButton.setToolTipText(m_redoButton.getText());

      m_redoButton.setText("");

      m_undoButton=(JButton)m_toolBar.add(getActionByName(actUndo));
      m_undoButton.setIcon(ImageContainer.icons(125));
      m_undoButton.setToolTipText(m_undoButton.getText());

      m_undoButton.setText("");
      m_undoButton.setBorder(JFlatButton.getFlatBorder());

    }      
    return m_toolBar;
  }      

  public JPopupMenu getPopupMenuViewer() {
	  
    if (m_menuViewer==null) {
      JTextComponent aTc = new JTextArea();
      Hashtable actions=getActionList();
      if (actions==null) return m_menuViewer;
      JPopupMenu jm= super.getPopupMenuViewer();
      Keymap keymap = aTc.getKeymap();
      for (int i = 0; i < EDITOR_ACTIONS.length; i++) {
        if(EDITOR_ACTIONS[i]!=null) {
          // When the text area's keymap binds the action, its first key stroke replaces the
          // default in EDITOR_KEYS, so the menu shows that binding.
          KeyStroke[] keys=keymap.getKeyStrokesForAction(getActionByName(EDITOR_ACTIONS[i]));
          if(keys!=null) EDITOR_KEYS[i]=keys[0];
        }
      }
      
      m_menuViewer=makePopupMenu(jm, EDITOR_ACTIONS, EDITOR_ICONS, EDITOR_KEYS); 
  
      JMenuItem imnu;
      // Redo and undo are appended after the editor items, with fixed Ctrl+Y and Ctrl+Z
      // accelerators.
      imnu= m_menuViewer.add(getActionByName(actRedo));
      imnu.setAccelerator(m_keysRedoUndo[0]);
      imnu.setIcon(ImageContainer.icons(126));
      imnu= m_menuViewer.add(getActionByName(actUndo));
      imnu.setAccelerator(m_keysRedoUndo[1]);
      imnu.setIcon(ImageContainer.icons(125));

    }      
    return m_menuViewer;
  }      
   
  public JMenu getToolMenu() {
    // Same lazy build as getPopupMenuViewer, applied to the tool menu.
    if (m_menuTool==null) {
      JTextComponent aTc = new JTextArea();
      Hashtable actions=getActionList();
      if (actions==null) return m_menuTool;
      JMenu jm = super.getToolMenu();
      Keymap keymap = aTc.getKeymap();
      for (int i = 0; i < EDITOR_ACTIONS.length; i++) {
        if(EDITOR_ACTIONS[i]!=null) {
          KeyStroke[] keys=keymap.getKeyStrokesForAction(getActionByName(EDITOR_ACTIONS[i]));
          if(keys!=null) EDITOR_KEYS[i]=keys[0];
        }
      }
      
      m_menuTool=makeMenu(jm, EDITOR_ACTIONS, EDITOR_ICONS, EDITOR_KEYS); 
      
      JMenuItem imnu;
      imnu= m_menuTool.add(getActionByName(actRedo));
      imnu.setAccelerator(m_keysRedoUndo[0]);
      imnu.setIcon(ImageContainer.icons(126));
      imnu= m_menuTool.add(getActionByName(actUndo));
      imnu.setAccelerator(m_keysRedoUndo[1]);
      imnu.setIcon(ImageContainer.icons(125));

    }      
    return m_menuTool;
  }      

  /**
   * Both actions and the edit listener call this on every use, so they share one history only if
   * it returns the same manager each time.
   */
  protected abstract UndoManager getUndoManager();

  /**
   * Does nothing while getViewer returns null. Otherwise it refreshes both actions, which requires
   * getToolBar to have run.
   */
  public void updateUndoRedoStates() {
    if(getViewer()!=null) {
      ((UndoDefaultNode.UndoAction)getActionByName(actUndo)).updateUndoState();
      ((UndoDefaultNode.RedoAction)getActionByName(actRedo)).updateRedoState();
    }
  }

   /**
    * Enables or disables cut and copy together; the names are the DefaultEditorKit action names
    * registered in getToolBar.
    */
   public void updateCutCopyStates(boolean flag) {
     getActionByName("cut-to-clipboard").setEnabled(flag);
     getActionByName("copy-to-clipboard").setEnabled(flag);
   }

}
