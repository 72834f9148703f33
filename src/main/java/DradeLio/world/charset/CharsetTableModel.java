/*
 * Loads every row of SYSTEM.$$$CHARSET as a sortable table model: the name, the Windows code, and
 * four byte ranges cut from the INFO column. refresh closes the previous statement and result set,
 * runs the prepared query again, and places a new LinterTableModel under this sorter. When the
 * parent component is a JTable whose model is a TableMap, refresh also notifies that TableMap.
 * getValueAt wraps the columns after the Windows code in MaskItem objects. A column is editable
 * only when its class is byte[].
 */
package DradeLio.world.charset;

import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.LinterTableModel;
import DradeLio.swing.MaskItem;
import DradeLio.util.TableMap;
import DradeLio.util.TableSorterEx;

import java.awt.Component;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

import jdbc.LinJdbc.ResultSetEx;

public
class CharsetTableModel extends TableSorterEx
{
	private static final boolean	m_debug = false;

	protected DradeLioConnection 				m_connect;
    protected 	PreparedStatement			m_pstmt;
    protected	ResultSetEx					m_rs;
 	protected	LinterTableModel			m_linModel;

    /**
     * These indexes follow the order of the select list in m_query, so changing one requires
     * changing the other.
     */
    public final static int colCharsetName 			= 0;
    public final static int colCharsetWinCode		= 1;
    public final static int colCharsetCType			= 2;
    public final static int colCharsetWeights		= 3;
    public final static int colCharsetCase			= 4;
    public final static int colCharsetToUnicode 	= 5;

  	protected Component							m_parent;
    /**
     * The four binary columns slice INFO at offsets 0, 512, 768 and 1024 with lengths 512, 256,
     * 256 and 512, covering bytes 0 to 1535 without overlap; CreateCharsetDlg seeds its editors
     * with the same sizes.
     */
    protected String 
    m_query = " Select "	+ 
	    " NAME as \"Name\","											+
	    " WIN_CODE as \"Windows Code\","										+
	    " GetRaw(INFO,0,512) as \"Char Type\","							+
    	" GetRaw(INFO,512,256) as \"Weights\","								+
    	" GetRaw(INFO,768,256) as \"Case\","								+	
	    " GetRaw(INFO,1024,512) as \"To Unicode\""							+
    " From SYSTEM.$$$CHARSET";

    //------------------------------------------------------------------

    public
    CharsetTableModel(Component pResultPane, DradeLioConnection connect)
            throws SQLException
    {
    	super();

    	m_parent	= pResultPane;
    	m_connect	= connect;
    	refresh();
    }

    //------------------------------------------------------------------

	  public String
	  getCharsetName(int row)
	  {
	  	// Column 0 is not wrapped by getValueAt (0 is not greater than colCharsetWinCode), so the
	  	// cast to String holds; a null name would make the String constructor throw
	  	// NullPointerException.
	  	return new String( (String)getValueAt(row,colCharsetName) );
	  }

    //------------------------------------------------------------------

    protected void
    refresh()
            throws SQLException
    {
        // The old statement and result set are closed before the new query so that repeated
        // refreshes do not leave earlier ones open.
        if ( m_pstmt != null )
            m_pstmt.close();

        if ( m_rs != null )
            ((ResultSet)m_rs).close();

        m_pstmt = (PreparedStatement) m_connect.prepareStatement(m_query);
        m_rs    = (ResultSetEx)      m_pstmt.executeQuery();
        m_linModel = new LinterTableModel(m_rs, 32);

        setModel( m_linModel );

        // The notification only happens when the table's current model is a TableMap; when
        // CharsetViewer constructs this model the table still holds its earlier model, so the
        // first refresh notifies nothing.
        if ( (m_parent != null)
        &&   (m_parent instanceof JTable) )
        {
            JTable m_table = (JTable)m_parent;

            TableModel model = m_table.getModel();

            if ( model instanceof TableMap )
            {
                TableMap tableModel = (TableMap)model;
                tableModel.tableChanged( new TableModelEvent(tableModel) );
            }
        }
    }

    //------------------------------------------------------------------

    public boolean
    isCellEditable(int row, int col)
    {
        Class  colClass;

        colClass = getColumnClass(col);

        // The byte[] class is looked up by the name "[B" on first use and cached in the static
        // byteArrayClass; later calls reuse the cached value.
        if (colClass.equals(byteArrayClass != null ? byteArrayClass
                : (byteArrayClass = classForName("[B")))){
	   		return true;
        }

        return false;
    }

    //------------------------------------------------------------------

    static Class byteArrayClass;

    public Object
    getValueAt(int r, int c)
    {
    	// Indexes 2 to 5, the four binary columns, are wrapped; for example c = 3 returns the
    	// Weights bytes inside a MaskItem, while c = 1 returns the Windows code unchanged.
    	if (c > colCharsetWinCode) {
    		// Binary columns are wrapped in a MaskItem
    		return new MaskItem(  super.getValueAt(r, c), true);
    	} else {
    		return super.getValueAt(r, c);
    	}
    }

    //------------------------------------------------------------------

    static
    Class classForName(String name)
    {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as an Error, so callers need no checked-exception
            // handling for this lookup.
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

    //------------------------------------------------------------------

} // CharsetTableModel
