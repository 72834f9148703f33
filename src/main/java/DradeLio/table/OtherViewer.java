/*
 * Shows storage attributes of one database table in a grid of fields, lists the table's extent
 * files in a sortable table, and runs ALTER TABLE statements that change the table's check,
 * comment and files. The constructor builds the grid, appends an owner and table filter to the
 * three query strings, and then calls refresh. refresh runs one attribute query, chosen by server
 * version, fills the fields, and then runs one file query per extent to rebuild the file list.
 * Each action command sends its statement and then calls refresh again, so the view shows the
 * server state after every change. The node's file and update actions stay disabled until a
 * refresh runs to its end.
 */
package DradeLio.table;

import DradeLio.awt.WaitCursor;
import DradeLio.explorer.DefaultViewer;
import DradeLio.reader.table.TableDesc;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.JTextFieldEx;
import DradeLio.swing.NumberField;
import DradeLio.swing.editors.FilesPropDlg;
import DradeLio.util.ComforTable;
import DradeLio.util.DefaultTableModelEx;
import DradeLio.util.TableInserter;
import DradeLio.util.TableSorterEx;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

import jdbc.LinJdbc.ResultSetEx;

/**
 * Serves as the ActionListener for the node's actions; actionPerformed dispatches on the command
 * text, so those strings must match the ones passed to setActionEnabled.
 */
public class OtherViewer extends DefaultViewer implements ActionListener
{

  protected JLabel m_status;
  /**
   * Reread from the property window at the start of every refresh; when it is null, refresh
   * returns without querying anything.
   */
  protected TableDesc m_reader;
  protected JPanel m_attrPanel;
  /**
   * Filled by position from attribute query columns 1 to 7 and 17; all of them are set disabled
   * after each load.
   */
  protected NumberField m_MaxROWID, m_LastROWID, m_RowCount, m_PCTFIL;
  protected NumberField m_RowLength;
  protected NumberField m_IndexCount;
  /**
   * m_Charset is created only when isDatabaseVersion60 is true and stays null otherwise, so every
   * use of it sits behind the same version test.
   */
  protected JTextFieldEx m_RAL, m_WAL, m_Charset, m_Comments;
  protected JLabel m_labelComments;
  protected NumberField m_ColCount;
  protected NumberField m_BLOBPCT;
  protected JTextFieldEx m_Check;
  /**
   * Comment text as last loaded by refresh; OnUpdate compares the field with it so that an
   * unchanged comment is not written back.
   */
  protected String m_strComments;
  protected OtherNode m_node;

  protected JTable m_files;
  protected JScrollPane m_tablePane;
  protected DefaultTableModelEx m_tmFiles;

  TablePropWindow m_expl;

  /**
   * Sits between m_tmFiles and the sorter shown in m_files; refresh writes rows only into
   * m_tmFiles.
   */
  protected TableInserter m_model;

  /**
   * Attribute query with 17 positional columns read at fixed byte offsets, left-joined to the
   * comments table. Its WHERE clause ends in "and". The constructor completes it with the owner
   * and table condition, so it can only be run after that.
   */
  String m_query =
          "Select GetLong( $$$S14, 86 ),          /* 1) max ROWID */ "
          + "GetLong( $$$S14, 90 ),          /* 2) last ROWID */ "
          + "GetLong( $$$S14, 94 ),          /* 3) row count */ "
          + "GetByte( $$$S14, 9  ),          /* 4) cortege filling percent */ "
          + "GetWord( $$$S14, 98 ),          /* 5) row length */ "
          + "GetByte( $$$S14, 7  ),          /* 6) column count */ "
          + "GetByte( $$$S14, 8  ),          /* 7) index count */ "
          + "GetByte( $$$S14, 100 ),         /* 8) AS extent length */ "
          + "GetByte( $$$S14, 101 ),         /* 9) DT extent length */ "
          + "GetByte( $$$S14, 102 ),         /* 10)BL extent length */ "
          + "GetRaw( $$$S14, 110, 36 ),      /* 11)AS extent description */ "
          + "GetRaw( $$$S14, 146, 36 ),      /* 12)DT extent description */ "
          + "GetRaw( $$$S14, 182, 36 ),      /* 13)BL extent description */ "
          + "GetByte( $$$S14, 12 ),          /* 14)RAL */ "
          + "GetByte( $$$S14, 13 ),          /* 15)WAL */ "
          + "COMMENTS,                       /* 16)Comments */ "
          + "GetByte($$$S14,109)\t\t\t        /* 17)BLOBPCT*/ "
          + "From SYSTEM.$$$USR, SYSTEM.$$$SYSRL left join $$$COMMENTS on $$$S11=TABLE_ID "
          + "Where $$$S12 = $$$S31 AND $$$S32 = 0 AND $$$S11 <> 0 and";

  /**
   * Same 17 columns in the same order as m_query, with shifted offsets for row length, extent
   * lengths, extent descriptions and BLOBPCT; refresh uses it when checkDatabaseVersion accepts
   * "6.1". The column order must stay identical because refresh reads the columns by number.
   */
  String m_query_61 =
          "Select GetLong( $$$S14, 86 ),          /* 1) max ROWID */ "
          + "GetLong( $$$S14, 90 ),          /* 2) last ROWID */ "
          + "GetLong( $$$S14, 94 ),          /* 3) row count */ "
          + "GetByte( $$$S14, 9  ),          /* 4) cortege filling percent */ "
          + "GetWord( $$$S14, 102 ),         /* 5) row length */ "
          + "GetByte( $$$S14, 7  ),          /* 6) column count */ "
          + "GetByte( $$$S14, 8  ),          /* 7) index count */ "
          + "GetByte( $$$S14, 104 ),         /* 8) AS extent length */ "
          + "GetByte( $$$S14, 105 ),         /* 9) DT extent length */ "
          + "GetByte( $$$S14, 106 ),         /* 10)BL extent length */ "
          + "GetRaw( $$$S14, 114, 36 ),      /* 11)AS extent description */ "
          + "GetRaw( $$$S14, 150, 36 ),      /* 12)DT extent description */ "
          + "GetRaw( $$$S14, 186, 36 ),      /* 13)BL extent description */ "
          + "GetByte( $$$S14, 12 ),          /* 14)RAL */ "
          + "GetByte( $$$S14, 13 ),          /* 15)WAL */ "
          + "COMMENTS,                       /* 16)Comments */ "
          + "GetByte($$$S14, 113)            /* 17)BLOBPCT*/ "
          + "From SYSTEM.$$$USR, SYSTEM.$$$SYSRL left join $$$COMMENTS on $$$S11=TABLE_ID "
          + "Where $$$S12 = $$$S31 AND $$$S32 = 0 AND $$$S11 <> 0 and";
          
            /**
             * Three fragments of the per-extent file query. refresh splices "type,number" between
             * them twice. For the second DT extent (type 1, number 2) this gives
             * "...linter_file_size($$$S11,1,2)),nulliferror(linter_file_device($$$S11,1,2)) from
             * ...", so column 1 is the size and column 2 the device.
             */
            String m_queryFiles = "select "
            + "nulliferror(linter_file_size($$$S11,";
    String m_queryFiles2 = ")),"+ "nulliferror(linter_file_device($$$S11,";
    /**
     * The constructor appends " where " plus the owner and table condition to this fragment.
     */
    String m_queryFiles3 = ")) from SYSTEM.$$$SYSRL, SYSTEM.$$$USR";


  /**
   * Throws SQLException because it ends by calling refresh; a failed first load aborts
   * construction.
   */
  public OtherViewer( TablePropWindow expl, OtherNode node )
          throws SQLException
  {
    super( expl.getPropertyObservable() );
    
    setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );
    
    m_strComments = "";
    m_expl = expl;
    m_node = node;
    m_reader = m_expl.getTableProp();
    
    m_attrPanel = new JPanel();
    // Grid rows are counted to fit the components: 12 label/field pairs, one empty pair and the
    // lone Files label make 27 cells in 14x2. The Charset pair makes 29 cells in 15x2.
    boolean ver60 = SqlUtils.isDatabaseVersion60(m_expl.m_connect);
    if (!ver60) {
    	m_attrPanel.setLayout(new GridLayout(14,2));
    } else {
    	m_attrPanel.setLayout(new GridLayout(15,2));
    };
    m_attrPanel.setBorder(new EmptyBorder( 5, 5, 5, 5 ) );

    if( m_reader != null )
    {
      // Both names go through escapeLiteral, so a name with an apostrophe stays one literal:
      // O'Neil becomes 'O''Neil'. The same condition text is shared by all three queries.
      String cond=new StringBuffer(
        " $$$S34='").append(escapeLiteral(m_reader.OwnerName)).append("' and $$$S13='").append(escapeLiteral(m_reader.TableName)).
        append("'").toString();
      m_query += cond;
      m_query_61 += cond;
      m_queryFiles3 += " where "+cond;
    }

    m_MaxROWID = new NumberField( 5, 0 );
    m_LastROWID = new NumberField( 5, 0 );
    m_RowCount = new NumberField( 5, 0 );
    m_PCTFIL = new NumberField( 5, 0 );
    m_RowLength = new NumberField( 5, 0 );
    m_ColCount = new NumberField( 5, 0 );
    m_IndexCount = new NumberField( 5, 0 );
    m_BLOBPCT = new NumberField( 5, 0 );
    m_RAL = new JTextFieldEx( 5 );
    m_WAL = new JTextFieldEx( 5 );
    m_Comments = new JTextFieldEx( 5 );
    m_Check = new JTextFieldEx( 5 );
    m_labelComments = new JLabel( "Comments:" );

    m_attrPanel.add( new JLabel( "Max ROWID:" ) );
    m_attrPanel.add( m_MaxROWID );
    m_MaxROWID.setEditable( false );
    m_attrPanel.add( new JLabel( "Last ROWID:" ) );
    m_attrPanel.add( m_LastROWID );
    m_LastROWID.setEditable( false );
    m_attrPanel.add( new JLabel( "Row count:" ) );
    m_attrPanel.add( m_RowCount );
    m_RowCount.setEditable( false );
    m_attrPanel.add( new JLabel( "Row length:" ) );
    m_attrPanel.add( m_RowLength );
    m_RowLength.setEditable( false );
    m_attrPanel.add( new JLabel( "Column count:" ) );
    m_attrPanel.add( m_ColCount );
    m_ColCount.setEditable( false );
    m_attrPanel.add( new JLabel( "Index count:" ) );
    m_attrPanel.add( m_IndexCount );
    m_IndexCount.setEditable( false );
    m_attrPanel.add( new JLabel( "PCTFIL:" ) );
    m_attrPanel.add( m_PCTFIL );
    // PCTFIL and BLOBPCT are editable only when the window reports a created table; all other
    // numeric fields are read-only.
    m_PCTFIL.setEditable( m_expl.getCreatedTable());

    m_attrPanel.add( new JLabel( "BLOBPCT:" ) );
    m_attrPanel.add( m_BLOBPCT );
    m_BLOBPCT.setEditable( m_expl.getCreatedTable());
    m_attrPanel.add( new JLabel( "RAL:" ) );
    m_attrPanel.add( m_RAL );

    m_RAL.setEditable( false );
    m_attrPanel.add( new JLabel( "WAL:" ) );
    m_attrPanel.add( m_WAL );
    m_WAL.setEditable( false );
    m_attrPanel.add( m_labelComments );
    m_attrPanel.add( m_Comments );
    m_attrPanel.add( new JLabel( "Check:" ) );
    m_attrPanel.add( m_Check );

    if (ver60) {
      m_Charset = new JTextFieldEx( 5 );
      m_attrPanel.add( new JLabel( "Charset:" ) );
      m_attrPanel.add( m_Charset);
    };
    // An empty pair pads the grid so that the Files label falls into the left cell of the last
    // row.
    m_attrPanel.add( new JLabel( "" ) );
    m_attrPanel.add( new JLabel( "" ) );


    /* table files */
    m_attrPanel.add( new JLabel( "Files:" ) );

    m_tmFiles = new DefaultTableModelEx();
    m_tmFiles.addColumn( "Type" );
    m_tmFiles.addColumn( "Device" );
    m_tmFiles.addColumn( "PageCount" );
    m_tmFiles.addColumn( "State mask" );
    // The model chain is m_tmFiles, then TableInserter, then TableSorterEx, then ComforTable.
    // Clicking the header sorts through the sorter without reordering m_tmFiles.
    m_model = new TableInserter( m_tmFiles );
    TableSorterEx sorter = new TableSorterEx( m_model );
    // These four actions are switched back on only at the end of a refresh that reaches the extent
    // list.
    m_node.setActionEnabled( "Add file", false );
    m_node.setActionEnabled( "Delete file", false );
    m_node.setActionEnabled( "Refresh", false );
    m_node.setActionEnabled( "Update", false );


    m_files = new ComforTable( sorter );
    sorter.addMouseListenerToHeaderInTable( m_files );
    m_files.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
    m_tablePane = new JScrollPane( m_files );
    // Runs before the panels are added to this viewer, so the first load happens while the panels
    // are still detached.
    refresh();

    this.add( m_attrPanel );
    this.add( m_tablePane );
  }

  /**
   * Doubles single quotes so the value can be placed inside an SQL string literal.
   */
  private static String escapeLiteral( String value )
  {
    // A null name passes through unchanged; StringBuffer.append then writes it as the text null.
    return value == null ? null : value.replace( "'", "''" );
  }

  /**
   * Reloads the view in one pass: the attribute row first, then the file rows built from the three
   * extent counts in that row. SQLExceptions from the attribute or file queries reach the caller,
   * and fields already set keep their new values.
   */
  public void refresh() throws SQLException
  {
    Statement st = null;
    ResultSetEx rs = null;

    // With no table description, nothing is queried and the action states are left as they are.
    if( (m_reader = m_expl.getTableProp()) == null )
    {
      return;
    }


    // Shows a wait cursor during the queries; restore is called at the end of the method.
    WaitCursor waitCursor = new WaitCursor( this );

    if( m_reader != null )
    {
      st = m_expl.m_connect.createStatement();
      try
      {
        // The version test selects the query whose offsets suit that server; both queries return
        // the same 17 columns.
        if (SqlUtils.checkDatabaseVersion( m_expl.m_connect,"6.1"))
        {
          rs = (ResultSetEx)st.executeQuery( m_query_61 );
        } else{
          rs = (ResultSetEx)st.executeQuery( m_query );
        };
       // Moves to the single expected row; all later reads use this row by column number.
       rs.next();
      }
      catch( SQLException se )
      {
        throw se;
      }
    }

    // getRowCount comes from ResultSetEx; with zero rows, the fields keep their previous values.
    if( rs != null && rs.getRowCount() > 0 )
    {
      m_MaxROWID.setValue( new Integer( rs.getInt( 1) ) );
      m_MaxROWID.setEnabled( false );
      m_LastROWID.setValue( new Integer( rs.getInt( 2) ) );
      m_LastROWID.setEnabled( false );
      m_RowCount.setValue( new Integer( rs.getInt( 3) ) );
      m_RowCount.setEnabled( false );
      m_PCTFIL.setValue( new Integer( rs.getInt( 4) ) );
      m_PCTFIL.setEnabled( false );
      m_RowLength.setValue( new Integer( rs.getInt( 5) ) );
      m_RowLength.setEnabled( false );
      m_ColCount.setValue( new Integer( rs.getInt( 6) ) );
      m_ColCount.setEnabled( false );
      m_IndexCount.setValue( new Integer( rs.getInt( 7) ) );
      m_IndexCount.setEnabled( false );
      m_BLOBPCT.setValue( new Integer( rs.getInt(17)));
      m_BLOBPCT.setEnabled( false );
	// RAL and WAL codes from columns 14 and 15 are turned into text by SqlUtils.getStringAL. A
	// failure there is swallowed, so the comment, charset and files still load.
	try {
      m_RAL.setText( SqlUtils.getStringAL( m_expl.m_connect, rs.getInt( 14 ) ) );
      m_RAL.setEnabled( false );
      m_WAL.setText( SqlUtils.getStringAL( m_expl.m_connect, rs.getInt( 15 ) ) );
      m_WAL.setEnabled( false );
	} catch (SQLException e) {
	};
      // Storing the loaded text here sets the baseline for the change test in OnUpdate.
      m_Comments.setText(rs.getString(16));
      m_strComments = m_Comments.getText();
      // Charset is looked up only on servers that pass isDatabaseVersion60, the same test that
      // created the field. A lookup failure leaves the previous text.
      boolean ver60 = SqlUtils.isDatabaseVersion60(m_expl.m_connect);
      if (ver60) {
        try {
          m_Charset.setText(SqlUtils.getTableCharset(m_expl.m_connect,m_expl.m_owner,m_expl.m_tableName));
        } catch (SQLException e) {
	};
        m_Charset.setEditable( false );
        m_Charset.setEnabled( false );
      };
    }

    // The index i is both the prefix index and the extent type number sent to the file functions.
    // The counts come from columns 8, 9 and 10. For example, counts 1, 2 and 0 produce the rows
    // AS1, DT1 and DT2.
    String[] prefix = {"AS", "DT", "BL"};
    int extCount = 0;
    Vector row;
    
    // The data vector is emptied directly, before any rows are added, so that the list does not
    // grow across refreshes; the updateUI call below repaints after this bypass.
    m_tmFiles.getDataVector().removeAllElements();
    
    Statement st1 = m_expl.m_connect.createStatement();
    for( int i = 0; i < 3; i++ )
    {
      extCount = rs.getInt( 8 + i );
      for( int kk = 1; kk <= extCount; kk++ )
      {
        row = new Vector();
        row.addElement( new StringBuffer( prefix[i] ).append( kk ).toString() );
        try
        {
          
          // One query per extent, run on a separate statement so that the attribute result set rs
          // stays open; rs is still read for the next extent count.
          ResultSet fileRs = (ResultSetEx)st1.executeQuery(
           new StringBuffer(m_queryFiles).append(i).append(",").append(kk).append(m_queryFiles2).
           append(i).append(",").append(kk).append(m_queryFiles3).toString() 
          );
          
          fileRs.next();
          // Values follow the model's columns: name, device (query column 2), page count (query
          // column 1), and a fixed 0 for the state mask.
          row.addElement( fileRs.getString( 2 ) );
          row.addElement( fileRs.getObject( 1 ) );
          row.addElement( new Integer( 0 ) );
          
          fileRs.close();
        }
        catch( SQLException se )
        {
          throw se;
        }
        
        m_tmFiles.addRow( row );
      }
    }
    st1.close();

    if( rs != null )
    {
      rs.close();
      st.close();
    }

    // Selecting row 0 gives OnDeleteFile a default target after each reload.
    m_files.updateUI();
    m_files.setRowSelectionInterval( 0, 0 );

    // Re-enabled only here, after the attribute and file loads have both completed.
    m_node.setActionEnabled( "Add file", true );
    m_node.setActionEnabled( "Delete file", true );
    m_node.setActionEnabled( "Refresh", true );
    m_node.setActionEnabled( "Update", true );

    waitCursor.restore();
  }

  public void addMouseListener( MouseListener l )
  {
    super.addMouseListener( l );
  }

  /**
   * Commands other than the four listed are ignored.
   */
  public void actionPerformed( ActionEvent e )
  {
    String cmd = e.getActionCommand();

    if( cmd.equals( "Add file" ) )
    {
      OnAddFile();
    }
    else if( cmd.equals( "Delete file" ) )
    {
      OnDeleteFile();
    }
    else if( cmd.equals( "Update" ) )
    {
      OnUpdate();
    }
    else if( cmd.equals( "Refresh" ) )
    {
      OnRefresh();
    }
  }

  /**
   * Prompts for a check expression with strOld as the starting text. Cancel (null) or an unchanged
   * entry returns without any statement.
   */
  public void OnAddCheck()
  {
    String strInput = "";
    String strOld = "";

    strInput = ( String ) JOptionPane.showInputDialog(
            m_expl,
            "Table Check",
            "Add table check",
            JOptionPane.PLAIN_MESSAGE,
            null,
            null,
            strOld );

    if( strInput == null ||
            strInput.equals( strOld ) )
    {
      return;
    }

    try
    {
      // When a previous check exists, it is dropped first; a failure here is reported, but the
      // method still goes on to add the new check.
      if( !strOld.equals( "" ) )
      {
        String query = new StringBuffer( "ALTER TABLE " ).
                append( "\"" ).append( m_expl.m_owner ).append( "\"" ).
                append( "." ).
                append( "\"" ).append( m_expl.m_tableName ).append( "\"" ).
                append( " DROP CHECK" ).toString();
        SqlUtils.executeQuery( m_expl.m_connect, query );
      }
    }
    catch( SQLException se )
    {
      SqlUtils.handleException( m_expl.m_connect, m_expl, se );
    }

    try
    {
      // An empty entry means the check is only removed, so no ADD CHECK is sent.
      if( strInput.equals( "" ) )
      {
        return;
      }

      String query = new StringBuffer( "ALTER TABLE " ).
              append( "\"" ).append( m_expl.m_owner ).append( "\"" ).
              append( "." ).
              append( "\"" ).append( m_expl.m_tableName ).append( "\"" ).
              append( " ADD CHECK " ).
              append( "(" ).append( strInput ).append( ")" ).
              toString();
      SqlUtils.executeQuery( m_expl.m_connect, query );
    }
    catch( SQLException se )
    {
      // If adding fails, the previous expression is re-added before the original error is
      // reported, so the table keeps its old check.
      try
      {
        if( !strOld.equals( "" ) )
        {
          String query = new StringBuffer( "ALTER TABLE " ).
                  append( "\"" ).append( m_expl.m_owner ).append( "\"" ).
                  append( "." ).
                  append( "\"" ).append( m_expl.m_tableName ).append( "\"" ).
                  append( " ADD CHECK " ).
                  append( "(" ).append( strOld ).append( ")" ).toString();
          SqlUtils.executeQuery( m_expl.m_connect, query );
        }
      }
      catch( SQLException ex )
      {
        SqlUtils.handleException( m_expl.m_connect, m_expl, ex );
      }

      SqlUtils.handleException( m_expl.m_connect, m_expl, se );
      return;
    }
  }

  /**
   * Reloads only when the viewer is flagged as changed. Errors are dropped without a message, and
   * the flag is cleared only after a successful refresh, so a failed reload is tried again on the
   * next call.
   */
  public void Refresh()
  {
    if( getChanged() )
    {
      try
      {
        refresh();
      }
      catch( SQLException se )
      {
        return;
      }
      setChanged( false );
    }
  }

  /**
   * When the dialog reports OK through m_ok, its file string is appended to ALTER TABLE ... ADD.
   * The refresh afterwards makes the new extent appear in the list.
   */
  public void OnAddFile()
  {
    FilesPropDlg dlg = new FilesPropDlg( m_expl, m_expl.m_connect );
    dlg.show();

    if( dlg.m_ok )
    {
      String query = new StringBuffer( "ALTER TABLE " ).
              append( "\"" ).append( m_expl.m_owner ).append( "\"" ).
              append( "." ).
              append( "\"" ).append( m_expl.m_tableName ).append( "\"" ).
              append( " ADD " ).
              append( dlg.getFileString() ).toString();
      try
      {
        SqlUtils.executeQuery( m_expl.m_connect, query );
        refresh();
      }
      catch( SQLException se )
      {
        SqlUtils.handleException( m_expl.m_connect, m_expl, se );
      }
    }

  }

  /**
   * Maps the first letter of the selected name to the DROP keyword: AS rows map to indexfile, DT
   * rows to datafile, and anything else, such as BL rows, to BLOBfile. Only the kind is sent, not
   * the extent number.
   */
  public void OnDeleteFile()
  {
    int r = m_files.getSelectedRow();
    String file = null;
    String objtype = null;
    String text = null;

    // No selected row means there is nothing to delete, so no prompt is shown.
    if( r < 0 )
    {
      return;
    }


    // Column 0 of the view holds the AS/DT/BL name built by refresh, read through the sorter's row
    // order.
    file = ( String ) m_files.getValueAt( r, 0 );
    switch( file.charAt( 0 ) )
    {
      case 'A':
        objtype = "index file";
        text = "indexfile";
        break;
      case 'D':
        objtype = "data file";
        text = "datafile";
        break;
      default:
        objtype = "BLOB file";
        text = "BLOBfile";
        break;
    }

    if( JOptionPane.showConfirmDialog( this, "Delete " + objtype + " ?",
            "Linter Administrator - Proc SQL",
            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE ) == JOptionPane.YES_OPTION )
    {
      String query = new StringBuffer( "ALTER TABLE " ).
              append( "\"" ).append( m_expl.m_owner ).append( "\"" ).
              append( "." ).
              append( "\"" ).append( m_expl.m_tableName ).append( "\"" ).
              append( " DROP " ).
              append( text ).toString();
      try
      {
        SqlUtils.executeQuery( m_expl.m_connect, query );
        refresh();
      }
      catch( SQLException se )
      {
        SqlUtils.handleException( m_expl.m_connect, m_expl, se );
      }
    }

  }

  /**
   * Writes the comment only if it differs from the loaded baseline, adds a check when the Check
   * field is non-empty, and then refreshes. The first failure skips the remaining steps and is
   * reported through handleException.
   */
  public void OnUpdate()
  {
    String queryAddCheck = new StringBuffer( "ALTER TABLE " ).
            append( "\"" ).append( m_expl.m_owner ).append( "\"" ).
            append( "." ).
            append( "\"" ).append( m_expl.m_tableName ).append( "\"" ).
            append( " ADD CHECK " ).
            append( "(" ).toString();
    String query = null;

    try
    {
      if( !m_Comments.getText().equals( m_strComments ) )
      {
        SqlUtils.updateComment( m_expl.m_connect, m_expl.m_owner,
                m_expl.m_tableName, m_Comments.getText() );
      }

      if( !m_Check.getText().equals( "" ) )
      {
        query = new StringBuffer( queryAddCheck ).
                append( m_Check.getText() ).
                append( ")" ).toString();
        SqlUtils.executeQuery( m_expl.m_connect, query );
        // The field is cleared only after the statement succeeds, so a rejected expression stays
        // there for editing.
        m_Check.setText( "" );
      }

      refresh();
    }
    catch( SQLException se )
    {
      SqlUtils.handleException( m_expl.m_connect, m_expl, se );
    }
  }

  /**
   * Unlike Refresh, this always reloads and reports any error to the user.
   */
  public void OnRefresh()
  {
    try
    {
      refresh();
    }
    catch( SQLException se )
    {
      SqlUtils.handleException( m_expl.m_connect, m_expl, se );
      return;
    }
  }
        
}
