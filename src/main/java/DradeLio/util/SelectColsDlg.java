/*
 * Lets the user fill a grid with column names, one grid column per header and one combo box per
 * TableDesc column. setSelectedCols takes a Vector whose last element holds the row data and whose
 * other elements are the headers. OnOk checks every row and, if all are complete, writes the new
 * rows into that same Vector. The caller reads the result through getSelectedCols and m_ok.
 */
package DradeLio.util;

import DradeLio.reader.table.ColumnDesc;
import DradeLio.reader.table.TableDesc;
import DradeLio.swing.CenteredDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

//***************************************************************************
public class SelectColsDlg extends CenteredDialog implements ActionListener
{
	//-----------------------------------------------------------------------
	private JTable 				m_table;
	private DefaultTableModelEx m_model;
	private Vector				m_data;
	/**
	 * Set true only when OnOk accepts the grid; a rejected grid leaves it unchanged.
	 */
	public	boolean				m_ok = false;
	JScrollPane					m_scrollPane;
	JButton						btnOk;
	JButton						btnCancel;

public SelectColsDlg( Frame parent, ActionListener l, Object selected )
{
	super( parent, "Select columns", true );
	setResizable( false );
	this.getContentPane( ).setLayout(new BorderLayout());
	// Create table of columns to select.
	m_model = new DefaultTableModelEx(  );
	m_table = new ComforTable( );
	m_scrollPane = new JScrollPane( m_table );
	m_scrollPane.setPreferredSize( new Dimension( 270, 200 ) );
	getContentPane( ).add( m_scrollPane );
	// Assemble ok and cancel buttons into a panel at the south.
	JPanel bp = new JPanel( );
	bp.setLayout( new BoxLayout( bp, BoxLayout.X_AXIS ) );
	bp.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
	btnOk = new JButton("Ok");
	btnCancel = new JButton("Cancel");
	bp.add( Box.createHorizontalGlue( ) );
	bp.add( btnOk );
	bp.add( Box.createRigidArea( new Dimension( 10, 0 ) ) );
	bp.add( btnCancel );
	getContentPane( ).add( bp, BorderLayout.SOUTH );
	// Set the listeners.
	btnOk.addActionListener( l );
	btnOk.addActionListener(this);
	btnCancel.addActionListener(this);
	getRootPane( ).setDefaultButton( btnOk );
	setSelectedCols( selected );
	this.pack( );
}
//-----------------------------------------------------------------------
void OnOk() 
{
	// If setSelectedCols left the model read-only, there is nothing to save, so Ok just closes
	// with m_ok false.
	if( !m_model.isAllowEdit( ) )
	{
		OnCancel( );
		return;
	}
		
	int rows = m_model.getRowCount( );
	int cols = m_model.getColumnCount( );
	Vector data = new Vector( );
	boolean fSelected = false;
	for( int i = 0; i < rows; i++ )
	{
		Vector row = new Vector( );
		Object lastValue = null;
		// A row is complete once it has two non-empty cells, or one cell when the grid has a
		// single column. Example with 3 columns: ["a","","b"] is complete, while ["a","",""]
		// leaves lastValue set.
		for( int j = 0; j < cols; j++ )
		{
			row.addElement( m_model.getValueAt( i, j ) );
			if( m_model.getValueAt( i, j ) == null || m_model.getValueAt( i, j ).equals( "" ) )
				continue;
			if( lastValue == null )
			{
				if( cols > 1 )
					lastValue = m_model.getValueAt( i, j ) ;
				else
					fSelected = true;
			}
			else
			{
				fSelected = true;
				lastValue = null;
				// The rest of the row is copied without checks, so the row keeps its full width.
				for( j++; j < cols; j++ )
					row.addElement( m_model.getValueAt( i, j ) );
				break;
			}
		}
		// a row with only one column chosen is incomplete
		if( lastValue != null )
		{
			fSelected = false;
			break;
		}
		data.addElement( row );
	}

	if( fSelected )
	{
		// Writes into the caller's own Vector, replacing only its last element, so the headers
		// stay and the caller sees the new rows.
		m_data.setElementAt( data, m_data.size( ) - 1 );
		m_ok = true;
		this.setVisible( false );
	}
	else
	{
		JOptionPane.showMessageDialog(m_parent, "You must select a column(s).", "Linter Administrator", JOptionPane.INFORMATION_MESSAGE);
	}
}
//-----------------------------------------------------------------------
void OnCancel( )
{
	m_ok = false;
	this.setVisible( false );
}
//-----------------------------------------------------------------------
synchronized public void actionPerformed( ActionEvent event )
{
	String cmd = event.getActionCommand( );
	if (cmd.equals("Ok"))
		OnOk( );
	else if (cmd.equals("Cancel"))
		OnCancel( );
}
//-----------------------------------------------------------------------
public Object getSelectedCols( )
{
	return m_data;
}
//-----------------------------------------------------------------------
public void setSelectedCols( Object data )
{
	Vector columnNames = new Vector( );
	Vector items = (Vector)( m_data = (Vector)data );
	int length = items.size( );
	// Every element but the last is a header. Edit mode is set for each one, so the last header
	// decides whether the grid is editable.
	for( int i = 0; i < length - 1; i++ )
	{
		if( items.elementAt( i ) instanceof TableDesc )
		{
			TableDesc desc = (TableDesc)items.elementAt( i );
			columnNames.addElement( new StringBuffer( String.valueOf( desc.OwnerName ) ).append( "." ).append( desc.TableName ).toString( ) );
			m_model.setAllowEdit( true );
			setEditable( true );
		}
		else
		{
			columnNames.addElement( items.elementAt( i ) );
			m_model.setAllowEdit( false );
			setEditable( false );
		}
    }

	m_model.setDataVector( (Vector)items.elementAt( length - 1 ), columnNames );
	m_table.setModel( m_model );

	for( int i = 0; i < length - 1; i++ )
	{
		if( items.elementAt( i ) instanceof TableDesc )
		{
			TableDesc desc = (TableDesc)(items.elementAt( i ));
			// Slot 0 holds an empty string so that a cell can be cleared back to no column.
			String[] colosList = new String[desc.columns.size( ) + 1];
			colosList[0] = "";
			for( int j = 0; j < desc.columns.size( ); j++ )
				colosList[j + 1] = ((ColumnDesc)(desc.columns.elementAt( j ))).ColName;
			m_table.getColumnModel( ).getColumn( i ).setCellEditor( new DefaultCellEditor( new JComboBox( colosList ) ) );
		}
    }
}
//-----------------------------------------------------------------------
public void setEditable( boolean fEdit )
{
	btnOk.setVisible( fEdit );
	// In read-only mode only Cancel is shown, labelled "Ok". Its action command follows its text,
	// so pressing it reaches OnOk, which sees the read-only model and cancels.
	btnCancel.setText( fEdit ? "Cancel" : "Ok" );
	getRootPane( ).setDefaultButton( fEdit ? btnOk : btnCancel );
	if( !fEdit )
		btnCancel.requestFocus( );
}
//-----------------------------------------------------------------------
//***************************************************************************
}
