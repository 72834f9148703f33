/*
 * Hosts an ExplorerPanel in a frame and forwards tree, viewer, toolbar and status calls to it. The
 * constructor only builds the panel. Create must run next, because it builds the tree, the
 * splitter and the status label that getTree, getRoot and the status methods rely on, and then
 * packs the frame. Toolbars live as named cards in the panel's toolbar area, while the menu bar is
 * created on first request and placed in the content pane's north slot. Window closing goes
 * through OnClose, which can stop the default dispose by returning false.
 */
package DradeLio.explorer;

import DradeLio.swing.StatusBar;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.WindowEvent;
import java.util.Observable;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.JTree;

//-------------------------------------------------------------------------
public class Explorer extends JFrame implements StatusBar
//-------------------------------------------------------------------------
//-------------------------------------------------------------------------
{

	//-------------------------------------------------------------------------
    // Свойства, команды.
	//-------------------------------------------------------------------------
    public static class PropertyObservable extends Observable 
    //-------------------------------------------------------------------------
    {
        /**
         * Owning frame, set once by the constructor.
         */
        private Explorer explorer;
        /**
         * Exposes Observable's protected change flag. True marks the object changed, so a
         * following notifyObservers call reaches the observers. False clears the mark, so that
         * call does nothing.
         */
        public void setChanged (boolean changed)
  //-------------------------------------------------------------------------
  {
		   if (changed) 
			 setChanged();
		   else 
			 clearChanged();
  }

  /**
   * Overridden only to make the protected Observable method public; it keeps the inherited
   * behavior.
   */
  public void setChanged()
  //-------------------------------------------------------------------------
  {
		   super.setChanged();
  }
  
  public PropertyObservable (Explorer explorer) {
  	this.explorer=explorer;
  }

    };

	//-------------------------------------------------------------------------
    // Поля объекта.
	//-------------------------------------------------------------------------

    private boolean m_validate=true;
    /**
     * Holds all the explorer's content; it is created in the constructor and filled by Create.
     */
    protected ExplorerPanel m_ePanel;
    /**
     * Created lazily by getJMenuBar; it stays null until a menu is requested.
     */
    private JMenuBar m_menubar;

    /**
     * Created lazily by getPropertyObservable, one per frame.
     */
    protected PropertyObservable m_propertyObservable;

	//-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    public Explorer(String title) 
    //-------------------------------------------------------------------------
    {
	  super(title);
	  // Enables window events so that processWindowEvent receives closing and opening events even
	  // when no WindowListener is registered.
	  enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	  m_ePanel=new ExplorerPanel();
    }

	//-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    public void Create(DefaultNode m_root, int width, int height) 
    //-------------------------------------------------------------------------
    {
	  // The panel must be built before it is added and the frame packed, because pack sizes the
	  // frame from the splitter's preferred width and height passed here.
	  m_ePanel.Create(m_root, width, height);
      
      // Disposal still goes through processWindowEvent, so a false OnClose result stops it.
      setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

      getContentPane().add(m_ePanel, BorderLayout.CENTER);

      pack();

    }

	//-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    public void AddToolbar(JToolBar newBar, String name) 
    //-------------------------------------------------------------------------
    {
  	// Toolbars are cards in a CardLayout panel, so only the one chosen by ShowToolbar is visible.
  	// Floating is turned off to keep them inside that panel.
  	newBar.setFloatable(false);
    JPanel tbp=m_ePanel.getToolbarPanel();
    tbp.add(newBar, name);
    // One-shot relayout: the first added bar that has at least one component triggers validate and
    // updateUI, and later bars do not. For example, adding an empty bar leaves the flag set, and a
    // following bar with three buttons then clears it.
    if (m_validate && newBar.getComponentCount()>0 ) {
      m_validate=false;
      tbp.validate();
      tbp.updateUI();
    }

    }

	//-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    public void ShowToolbar(String name) 
    //-------------------------------------------------------------------------
    {
      // Shows the card registered under this name in AddToolbar; CardLayout ignores a name that
      // matches no card.
      JPanel toolbarPanel=m_ePanel.getToolbarPanel();
      ((CardLayout)toolbarPanel.getLayout()).show(toolbarPanel, name);
    }

	//-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    public void AddViewerPage(DefaultViewer newPage, String name) 
    //-------------------------------------------------------------------------
    {
      m_ePanel.addViewerPage(newPage, name);
    }

	//-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    public void RemoveViewerPage(DefaultViewer newPage) 
    //-------------------------------------------------------------------------
    {
      // The node's toolbar is taken out of the toolbar cards before the viewer page is removed, so
      // no stale card is left behind. A page without a node only loses its viewer.
      DefaultNode node=newPage.getNode();
      if(node!=null) {
        JToolBar tb=node.getToolBar();
        if(tb!=null) m_ePanel.getToolbarPanel().remove(tb);
      }
      m_ePanel.removeViewerPage(newPage);
    }

	//-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    public void AddToolMenu(JMenu tm) 
    //-------------------------------------------------------------------------
    {
      // Null menus are ignored. The bar is validated and its UI updated so the new menu appears at
      // once.
      if (tm!=null) {
        JMenuBar mb=getJMenuBar();
        if(mb!=null) {
          mb.add(tm);
          mb.validate();
          mb.updateUI();
        }
      }
    }

	//-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    public void RemoveToolMenu(JMenu tm) 
    //-------------------------------------------------------------------------
    {
      // Mirror of AddToolMenu: removes the menu and lays out the bar again.
      if (tm!=null) {
        JMenuBar mb=getJMenuBar();
        if(mb!=null) {
          mb.remove(tm);
          mb.validate();
          mb.updateUI();
        }
      }
    }

	//-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    protected void processWindowEvent(WindowEvent e) 
    //-------------------------------------------------------------------------
    {
      // On closing, a false OnClose returns before the inherited handling, so the DISPOSE_ON_CLOSE
      // set in Create is not applied and the frame is not disposed.
      if (e.getID() == WindowEvent.WINDOW_CLOSING) {
        if (!OnClose())
          return;
      }
      else if (e.getID() == WindowEvent.WINDOW_OPENED) {
        // OnOpen runs before the event reaches the inherited handling and any window listeners.
        OnOpen();
      }
      super.processWindowEvent(e);
    }

	//-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    protected boolean OnClose() 
    //-------------------------------------------------------------------------
    {
	  // Hides the frame first, then returns the panel's answer, which decides whether
	  // processWindowEvent lets the close go on.
	  setVisible(false);
	  return m_ePanel.OnClose();
    }

	//-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    protected void OnOpen() {}
    
    //-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    public JTree getTree() 
    //-------------------------------------------------------------------------
    {
      // Returns null until Create has built the tree.
      return (JTree)m_ePanel.getTree();
    }

    //-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    public ObjectViewer getViewer() 
    //-------------------------------------------------------------------------
    {
      return m_ePanel.getViewer();
    }

    //-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    public DefaultNode getRoot() 
    //-------------------------------------------------------------------------
    {
      // Reads the root from the tree's model, so Create must have run.
      return m_ePanel.getRoot();
    }

    //-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    public void UpdateViewer() 
    //-------------------------------------------------------------------------
    {
      m_ePanel.UpdateViewer();
    }

	//-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    public JMenuBar getJMenuBar()
    //-------------------------------------------------------------------------
    {
      // Overrides JFrame's accessor. The bar is not installed with setJMenuBar; instead it is
      // added to the content pane's north area on the first call. Every later call returns the
      // same bar, so the menu methods here never see null.
      if(m_menubar==null) {
        m_menubar=new JMenuBar();
        getContentPane().add( m_menubar, BorderLayout.NORTH);
      }
      return m_menubar;
    }

  //-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    public void setStatusBarMessage(String msg) 
    //-------------------------------------------------------------------------
    {
    	// The label exists only after Create; before that, the call does nothing.
    	JLabel sbl=m_ePanel.getStatusBarLabel();
        if(sbl!=null) {
          sbl.setText(msg);
          sbl.repaint();
        }
    }

    //-------------------------------------------------------------------------
    //-------------------------------------------------------------------------
    public void clearStatusBarMessage() 
    //-------------------------------------------------------------------------
    {
    	JLabel sbl=m_ePanel.getStatusBarLabel();
         if(sbl!=null) {
          // Restores the panel's default help text.
          sbl.setText(ExplorerPanel.DEFAULT_STATUS_BAR_MESSAGE);
          sbl.repaint();
        }
    }
    //-------------------------------------------------------------------------------
    public void refresh() 
    //-------------------------------------------------------------------------------
    {
    }

    //-------------------------------------------------------------------------------
    public PropertyObservable getPropertyObservable()
    //-------------------------------------------------------------------------------
    {
    	// Lazy creation keeps one observable per frame; the check is not synchronized.
    	if (m_propertyObservable==null) 
    		m_propertyObservable=new PropertyObservable((Explorer)this);
    	return m_propertyObservable;
    }

}
