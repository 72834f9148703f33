/*
 * Opens a frame titled JVM Info showing a scrollable, read-only table of system properties from
 * JavaPropsTableModel; the constructor packs and shows it, so creating it is enough.
 */
package DradeLio.help;

import DradeLio.util.ComforTable;

import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class JavaPropsWindow
  extends JFrame
{
  public JavaPropsWindow()
  {
    super( "JVM Info" );
    Container jp = getContentPane();

    m_model = new JavaPropsTableModel();
    m_table = new ComforTable( m_model );
    m_scroller = new JScrollPane( m_table );
        
    jp.add( m_scroller );
    
    pack();
    show();
  }
    
  private ComforTable m_table;
  
  private JavaPropsTableModel m_model;
  
  private JScrollPane m_scroller;
}
