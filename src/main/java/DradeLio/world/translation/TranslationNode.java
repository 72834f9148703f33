/*
 * An explorer tree node stands for the translations of one connection. It hands DefaultNode three
 * parallel arrays of actions, icons and key strokes, creates a TranslationViewer as its view and
 * builds its popup menu on first request.
 */
package DradeLio.world.translation;

import DradeLio.awt.ImageContainer;
import DradeLio.explorer.DefaultNode;
import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.sql.SQLException;

import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

/**
 *
 * This class represents an administrator node for Translation
 *
 */
public class TranslationNode extends DefaultNode
{
	private final static boolean m_debug = false;
    protected DradeLioConnection m_connect;
	protected Explorer m_propWnd;
	protected Explorer m_expl;

	public static final String actCreate 			= "Create";
	public static final String actRefresh			= "Refresh";

    // icon ids of the actions, -1 for the separator
    protected static final int[] m_icons = new int[]
	{
   		100,
            -1,
    		105
	};

	/**
	 * Entries line up by index with m_icons and m_keys; a null entry marks the separator.
	 */
	protected static final String[] m_actions = new String[]
	{
    	actCreate,
            null,
    		actRefresh
	};

	protected static final KeyStroke[] m_keys = new KeyStroke[]
	{
    	KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.CTRL_MASK),
            null,
    		KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0)
	};

   public TranslationNode(Explorer expl, DradeLioConnection connect)
   {
      super(connect, expl, "Translation", m_actions, m_icons, m_keys);

      m_expl = expl;
      m_connect = connect;
      setLeafIcon(ImageContainer.icons(151));
   }

   public DefaultViewer CreateViewer() throws SQLException
   {
      return new TranslationViewer(this, m_connect);
   }

	public JPopupMenu getPopupMenu()
	{
		if(m_menu == null)
		{
      		// This local array shadows the field and drops the separator, so the popup shows just
      		// Create and Refresh; the menu is built once and cached in m_menu.
      		String[] m_actions =
	  		{
	    		actCreate, actRefresh
	  		};
			m_menu = makePopupMenu(new JPopupMenu(), m_actions);
		}
		return m_menu;
	}

	/**
	 * return menu name for tool-bar
	 */
	public String getToolMenuString()
	{
	   return "Translation";
	}

}
