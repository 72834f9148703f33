package DradeLio.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/*
 *	popup menu of a table header: how a ComforTable sizes its columns
 */
public class TablePopupMenu extends MouseAdapter implements ActionListener{

	/**
	 * m_items and m_modes are parallel, so entry i of one goes with entry i of the other. The null
	 * item has no mode, and its 0 is never applied, because actionPerformed skips null items.
	 */
	static final String[] m_items = { "Fit to header", "Fit to contents", "Fit to header and contents", null, "Keep widths" };
	static final int[] m_modes = { ComforTable.BY_HEADER, ComforTable.BY_CONTENTS, ComforTable.BY_TOTAL, 0, ComforTable.RESIZE_DISABLED };

	private ComforTable m_table;
	private JPopupMenu m_menu;

	private TablePopupMenu( ComforTable table ){
		m_table = table;
		m_menu = new JPopupMenuEx( m_items, this );
	}

	/**
	 * Puts the menu on the header once; later calls for the same header do nothing. Tables other
	 * than ComforTable have no sizing modes and get no menu.
	 */
	public static void setColumnsPopupMenuInTable( JTable table ){
		JTableHeader header = table.getTableHeader();
		if( !(table instanceof ComforTable) || null == header )
			return;
		// A client property keyed by this class marks a header that already has the listener, so
		// repeated calls never stack menus.
		if( null != header.getClientProperty( TablePopupMenu.class ) )
			return;
		TablePopupMenu popup = new TablePopupMenu( (ComforTable)table );
		header.putClientProperty( TablePopupMenu.class, popup );
		header.addMouseListener( popup );
	}

	// the popup trigger is the press on some systems and the release on others
	public void mousePressed( MouseEvent e ){
		showMenu( e );
	}

	public void mouseReleased( MouseEvent e ){
		showMenu( e );
	}

	private void showMenu( MouseEvent e ){
		if( e.isPopupTrigger() )
			m_menu.show( e.getComponent(), e.getX(), e.getY() );
	}

	public void actionPerformed( ActionEvent e ){
		String command = e.getActionCommand();
		// The command is matched against the item texts. Every item is tested, but the texts are
		// distinct, so at most one mode is set.
		for( int i=0; i<m_items.length; ++i )
			if( null != m_items[i] && m_items[i].equals( command ) )
				m_table.setResizeColMode( m_modes[i] );
	}
}
