/*
 * A table header renderer drawn as a raised panel, with the column title in the centre and sort
 * marks on the right. When its source is a TableSortingImage, each call asks it for the column's
 * sort icon and key position and shows the position counted from one.
 * SetHeaderCellRendererForTable installs a new renderer, with the table as source, on every
 * current column.
 */
package DradeLio.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

public class HeaderCellRenderer extends JPanel implements TableCellRenderer
{
  private static final Border headerBorder = new BevelBorder(BevelBorder.RAISED);
  
  private JLabel l_text;
  private JLabel l_icon;
  /**
   * Usually the table; any source that is not a TableSortingImage gets plain titles.
   */
  private Object m_source;
  
  public HeaderCellRenderer( Object source )
  {
    m_source = source; 
    setOpaque(false);
    setBorder(headerBorder);
    setLayout(new BorderLayout(0, 0));

    l_text = new JLabel();
    l_text.setVerticalTextPosition(SwingConstants.CENTER);
    l_text.setHorizontalTextPosition(SwingConstants.LEFT);
    l_text.setOpaque(false);
    add("Center", l_text);

    l_icon = new JLabel("");
    l_icon.setOpaque(false);
    l_icon.setForeground(Color.blue);
    add("East", l_icon);
  }

  // implements javax.swing.table.TableCellRenderer
  public Component getTableCellRendererComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus,
                                                 int row,
                                                 int column)
  {
	if( m_source instanceof TableSortingImage ){
    	TableSortingImage ts = (TableSortingImage) m_source;
		ImageIcon icon = ts.getImageSorting( column );
		l_icon.setIcon( icon );
		l_icon.setBackground( l_text.getBackground() );
		int k = ts.getIndexSortingColumn( column );
    	// A position k of 0 shows "1 "; a negative k clears the text.
    	l_icon.setText( 0>k ? "" : new StringBuffer( new Integer(k+1).toString() ).append( " " ).toString() );
	}
    l_text.setText(value.toString());
    return( this );
  }

  public static void SetHeaderCellRendererForTable( JTable table )
  {
  	// Only the columns present now get the renderer, so columns added later need another call.
  	for( int i=0; i<table.getColumnCount(); ++i )
  		table.getColumnModel().getColumn(i).setHeaderRenderer( new HeaderCellRenderer( table ) );
  }

}
