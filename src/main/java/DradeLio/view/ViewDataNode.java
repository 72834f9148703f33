/*
 * Tree node that shows a view's rows. It takes the connection from the owning ViewPropWindow and
 * registers one Refresh action bound to F5. When the explorer asks for a viewer, it builds a
 * DataViewer for the stored owner and view name.
 */
package DradeLio.view;

import DradeLio.awt.ImageContainer;
import DradeLio.explorer.DefaultNode;
import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;
import DradeLio.table.DataViewer;

import java.awt.event.KeyEvent;
import java.sql.SQLException;

import javax.swing.KeyStroke;

public class ViewDataNode extends DefaultNode
{
	private static final boolean m_debug = false;

	protected DradeLioConnection m_connect;
	protected String m_owner;
	protected String m_viewName;
	protected Explorer m_expl;

	static public final String actRefresh = "Refresh";

	protected static final int m_icons[] = { 
		105 									//actRefresh
	};
	protected static final String m_actions[] = {
		actRefresh
	};
	/**
	 * Keys line up index by index with m_actions and m_icons, so F5 maps to Refresh.
	 */
	protected static final KeyStroke m_keys[] = {
		KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0),					//actRefresh
		null
	};
 
	//Constructor
	public ViewDataNode(Explorer expl, String owner, String viewName)
	{
		// The explorer must be a ViewPropWindow, because its connection is read in the super call
		// before the constructor body can run; any other Explorer type fails the cast here.
		super(((ViewPropWindow)expl).m_connect, expl, "Data", m_actions, m_icons, m_keys);
		m_expl = expl;
		if(m_expl != null){
			m_connect = ((ViewPropWindow)m_expl).m_connect;
			m_owner = owner;
			m_viewName = viewName;
		}
		setLeafIcon(ImageContainer.icons(111));
	}

	/**
	 * Each call builds a fresh DataViewer over the owner and view name captured in the
	 * constructor.
	 */
	public DefaultViewer CreateViewer() throws SQLException{
		return new DataViewer(m_expl, m_connect, m_owner, m_viewName, true);
	}

	public String getToolMenuString(){
		return "Data";
	}
}
