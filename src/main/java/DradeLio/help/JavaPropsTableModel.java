/*
 * Fills a read-only two-column table model with Java system property names and values. The
 * constructor adds both columns, then calls refresh, which appends one row per property. When
 * System.getProperties returns null, refresh instead queries each name in m_knownProps.
 */
package DradeLio.help;

import DradeLio.util.DefaultTableModelEx;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/*!
  Implement custom table model for rendering Java system properties.
*/
public class JavaPropsTableModel
 extends DefaultTableModelEx
{
  /*! 
    Use two columns (property name and property value)
    Refresh table data after create
  */
  public JavaPropsTableModel()
  {
    super();
    addColumn( "Property name" );
    addColumn( "Property value" );
    refresh();
  }
  
  /*! Table is read-only */
  public boolean isCellEditable( int row, int column )
  {
    return false;
  }
  
  /*
    Read Java system properties; if they are not available,
    read the known properties one by one
  */
  protected void refresh()
  {
    Object keysEnum = null;
    String key = null;
    String value = null;
    Properties props = System.getProperties();

    if( props == null ) 
    {
      for( int i=0; i<m_knownPropsCount; i++ )
      {
        try
        {  
          key = m_knownProps[i];
          // An undefined property yields null, and new String(null) throws NullPointerException;
          // the catch then prints the key and skips that row.
          value = System.getProperty( key );
          String property = key;
          Vector row = new Vector();;
          row.addElement( new String( property ) );
          row.addElement( new String( value ) );
          addRow( row );
        }
        catch( Exception e )
        {
          e.printStackTrace();
          System.out.println( "Can not get property named \"" + key + "\"" ); 
        }
      }
    }
    else 
    {
      keysEnum = props.propertyNames();
      while( ((Enumeration)keysEnum).hasMoreElements() )
      {
        try
        {  
          key = (String) ((Enumeration)keysEnum).nextElement();
          // get ignores default properties and returns Object, so a name found only in the
          // defaults gives null and a non-String value fails the cast; either way the catch skips
          // the row.
          value = (String) props.get( key );
          String property = key;
          Vector row = new Vector();;
          row.addElement( new String( property ) );
          row.addElement( new String( value ) );
          addRow( row );
        }
        catch( Exception e )
        {
          e.printStackTrace();
          System.out.println( "Can not get property named \"" + key + "\"" ); 
        }
      }
    }
    System.out.flush();
  }
  
  
  private static final String[] m_knownProps =
  {
    "java.version",
    "java.vendor",
    "java.vendor.url",
    "os.arch",
    "os.name",
    "os.version",
    "http.agent",
    "user.home"
  };
  
  /**
   * Instance initializers run before the constructor body, so this count of 8 is set by the time
   * the constructor calls refresh.
   */
  private int m_knownPropsCount = m_knownProps.length;
}
