/*
 * Explorer tree node for the station list. The constructor hands the base class three
 * index-aligned arrays of action commands, icon ids and shortcut keys. CreateViewer builds a
 * StationViewer on demand, and the context menu offers only Create and Refresh. The action strings
 * are also the commands that StationViewer.actionPerformed compares against.
 */
package DradeLio.world.station;

import DradeLio.awt.ImageContainer;
import DradeLio.explorer.DefaultNode;
import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;

import java.awt.event.KeyEvent;
import java.sql.SQLException;

import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

public class StationNode extends DefaultNode
{
    ///////////////////////////////////////////////
    // Настроечные данные объекта
    //
    protected static final boolean m_debug=false;
    protected DradeLioConnection m_connect;
	protected Explorer m_expl;

    //=========================================================
	//	Командные строки меню
	//
	public static final String actCreate="Create new";
	public static final String actDelete="Delete";
	public static final String actProperties="Properties";
	public static final String actRefresh="Refresh";
	public static final String actShedule="Shedule";
	public static final String actGrant="Grant/revoke access on unlisted station";
	/**
	 * Has no slot in m_actions; StationViewer routes it to OnGrantRevokeAccess(false).
	 */
	public static final String actRevoke="Revoke access on unlisted station";

    // Список иконок
    protected static final int[] m_icons=
    {
        100, 101, -1,
        118, 105, -1,
        138, -1,  148
    };

    // Список аксселераторов
    protected static final KeyStroke[] m_keys=
    {
        KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, KeyEvent.CTRL_MASK),
        KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, KeyEvent.CTRL_MASK),
        null,
        KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.CTRL_MASK),
        KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0),
        null,
        null,
        null,
        null
    };

    // Список действий
    protected static final String[] m_actions=
    {
        actCreate,
        actDelete,
        null,
        actProperties,
        actRefresh,
        null,
        actShedule,
        null,
        actGrant
    };

	//=========================================================
	///	Constructor
	//
    public StationNode(Explorer parent, DradeLioConnection atcConnect)
    {
        // All three arrays have nine slots; slots 2, 5 and 7 pair a null action with icon -1 and a
        // null key.
        super(atcConnect, parent, "Stations", m_actions, m_icons, m_keys);
        m_expl=parent;
        m_connect=atcConnect;
		setLeafIcon(ImageContainer.icons(135));
    }

    ///////////////////////////////////////////////
    // Построитель видов объекта
    //
    public DefaultViewer CreateViewer() throws SQLException
    {
        // The viewer's constructor runs the station query, so its SQLException reaches the caller
        // here.
        return new StationViewer(m_expl, m_connect);
    }

	//=========================================================
	//	Контекстное меню объекта
	//
	public JPopupMenu getPopupMenu()
	{
        // Built on first request and cached in m_menu, so later calls return the same menu.
        if(m_menu==null)
        {
            // This local array shadows the static m_actions and holds only Create and Refresh.
            String[] m_actions=
            {
                actCreate,
                actRefresh
            };
			m_menu=makePopupMenu(new JPopupMenu(), m_actions);
		}
		return m_menu;
	}

    //=========================================================
	//	Возвращает ключ строки в меню
    //
	public String getToolMenuString()
	{
		return "Stations";
	}
}
