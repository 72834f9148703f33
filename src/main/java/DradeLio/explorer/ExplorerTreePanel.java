/*
 * Puts the explorer tree in a scroll pane and turns mouse clicks on it into node actions. A click
 * on a row selects that row first. A single middle or right click then opens the selected node's
 * popup menu, and a left double click sends the node a "default" action event. The other mouse
 * callbacks are empty.
 */
package DradeLio.explorer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

//-------------------------------------------------------------------------
public class ExplorerTreePanel extends JPanel implements MouseListener 
//-------------------------------------------------------------------------
{

	protected JScrollPane    m_scroller;
	protected ExplorerTree m_tree;
	protected Border         m_actBorder, m_deActBorder;

	//-------------------------------------------------------------------------
	//-------------------------------------------------------------------------
	public ExplorerTreePanel(ExplorerTree tree) 
	//-------------------------------------------------------------------------
	{
		super(new BorderLayout());

		m_tree                      = tree;
		m_actBorder                 = new CompoundBorder(
				new EtchedBorder(EtchedBorder.LOWERED),
				new LineBorder(Color.black,1));
		m_deActBorder               = new CompoundBorder(
				new EtchedBorder(EtchedBorder.LOWERED),
				new EmptyBorder(1,1,1,1));
		m_scroller                  = new JScrollPane(m_tree);

		add("Center", m_scroller);

		// The listener goes on the tree, not the panel, because the tree itself receives the
		// clicks.
		m_tree.addMouseListener(this);
		m_tree.setOpaque(true);
	}

	//-------------------------------------------------------------------------
	public void mouseClicked(MouseEvent e) 
	//-------------------------------------------------------------------------
	{
		int mod=e.getModifiers();
		int click=e.getClickCount();

		// getRowForLocation returns -1 outside any row, so clicking empty space keeps the current
		// selection and acts on that node.
		int selRow = m_tree.getRowForLocation(e.getX(), e.getY());
		if(selRow >= 0)
			m_tree.setSelectionRow(selRow);
		// Read after setSelectionRow because ExplorerPanel may veto the change, so the node used
		// is the one actually selected. For example, right-clicking row 3 while row 1 refuses to
		// deselect shows row 1's popup.
		DefaultNode dn = (DefaultNode)m_tree.getLastSelectedPathComponent();

		if(dn==null) return;

		// Modifier bits pick the action. A single click with button 2 or 3 opens the popup at the
		// click point, and a double click with button 1 sends the default action; other
		// combinations do nothing.
		if (click==1 && (mod&(InputEvent.BUTTON2_MASK|InputEvent.BUTTON3_MASK))!=0) 
		{
			JPopupMenu popup=dn.getPopupMenu();
			if(popup!=null) 
				popup.show((Component)e.getSource(),  e.getX(), e.getY());
		}
		else if (click==2 && (mod&InputEvent.BUTTON1_MASK)!=0) 
		{
			// The event's source is the node, its id is 0 and its command is "default".
			dn.actionPerformed(new ActionEvent(dn,0,
					"default"));
		}
	}

	//-------------------------------------------------------------------------
	public void mousePressed(MouseEvent e) 
	//-------------------------------------------------------------------------
	{

	}

	//-------------------------------------------------------------------------
	public void mouseReleased(MouseEvent e) 
	//-------------------------------------------------------------------------
	{

	}

	//-------------------------------------------------------------------------
	public void mouseEntered(MouseEvent e) 
	//-------------------------------------------------------------------------
	{

	}

	//-------------------------------------------------------------------------
	public void mouseExited(MouseEvent e) 
	//-------------------------------------------------------------------------
	{

	}
}
