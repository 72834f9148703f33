package DradeLio.util;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/*
 *	cell renderer that shows a text such as "NULL" for null values
 */
public class NullableRenderer implements TableCellRenderer{

	private TableCellRenderer m_renderer;
	private String m_nullText;
	/**
	 * This one plain label shows null for wrapped renderers that are not labels.
	 */
	private DefaultTableCellRenderer m_nullRenderer = new DefaultTableCellRenderer();

	public NullableRenderer( TableCellRenderer renderer, String nullText ){
		m_renderer = renderer;
		m_nullText = nullText;
	}

	/**
	 * Values go to the wrapped renderer. A null goes there too, and its label then shows the null
	 * text; the text itself is never passed on, because renderers such as the Boolean check box
	 * cast their value. A renderer that is no label leaves the null to a plain label.
	 */
	public Component getTableCellRendererComponent( JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column ){
		// The wrapped renderer is asked first even for null, so colours, font and selection state
		// come from it.
		Component c = m_renderer.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
		if( null != value )
			return c;
		if( c instanceof JLabel ){
			((JLabel)c).setText( m_nullText );
			return c;
		}
		// Here the null text is passed as the value, which a DefaultTableCellRenderer shows as
		// plain text.
		return m_nullRenderer.getTableCellRendererComponent( table, m_nullText, isSelected, hasFocus, row, column );
	}
}
