/*
 * Edits the sort order of a TableSorterEx in a two-column grid, one row per sort key, each holding
 * an ascending flag and a column name picked from a combo box. The constructor takes a snapshot of
 * the sorter's column names. setSortedCols fills the grid with the current keys followed by blank
 * rows, so the grid has as many rows as the sorter has columns. OnOk turns the non-blank rows back
 * into column indexes and flags and writes them into the Vectors the sorter returns, while Cancel
 * leaves them untouched.
 */
package DradeLio.util;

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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

//***************************************************************************
public class SelectSortDlg extends CenteredDialog implements ActionListener
{
	//-----------------------------------------------------------------------
	private JTable 				m_table;
	private DefaultTableModelEx m_model;
	private Vector				m_data;
	public	boolean				m_ok = false;
	JScrollPane					m_scrollPane;
	JButton						btnOk;
	JButton						btnCancel;
	TableSorterEx               m_sorter;
	/**
	 * Entry 0 is an empty string meaning no column, so each name sits at its sorter index plus
	 * one.
	 */
	Vector 						m_columns;

public SelectSortDlg( Frame parent, TableSorterEx sorter )
{
	super( parent, "Select columns", true );
	setResizable( false );
	
	m_sorter = sorter;
	int nColumnCount = m_sorter.getColumnCount( );
	m_columns = new Vector( );
	m_columns.addElement( "" );
	// Example: sorter columns "Id" and "Name" give ["", "Id", "Name"].
	for( int i = 0; i < nColumnCount; i++ )
		m_columns.addElement( m_sorter.getColumnName( i ) );
	
	this.getContentPane( ).setLayout( new BorderLayout( ) );

	// Create table of columns to select..
	m_model = new DefaultTableModelEx(  );
	m_model.setAllowEdit( true );
	m_table = new ComforTable( );
	// AUTO_RESIZE_OFF keeps each column at its own width inside the 200 by 150 scroll pane.
	m_table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
	m_scrollPane = new JScrollPane( m_table );
	m_scrollPane.setPreferredSize( new Dimension( 200, 150 ) );

	getContentPane( ).add( m_scrollPane );

	// Assemble ok and cancel buttons into a panel at the south.
	JPanel bp = new JPanel( );
	bp.setLayout( new BoxLayout( bp, BoxLayout.X_AXIS ) );
	bp.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
	btnOk = new JButton( "Ok" );
	btnCancel = new JButton( "Cancel" );
	bp.add( Box.createHorizontalGlue( ) );
	bp.add( btnOk );
	bp.add( Box.createRigidArea( new Dimension( 10, 0 ) ) );
	bp.add( btnCancel );
	getContentPane( ).add( bp, BorderLayout.SOUTH );

	// Set the listeners.
	btnOk.addActionListener(this);
	btnCancel.addActionListener(this);
	getRootPane( ).setDefaultButton( btnOk );
	setSortedCols( );
	 

	this.pack( );
}
//-----------------------------------------------------------------------
void OnOk( ) 
{
	int rows = m_model.getRowCount( );
	int cols = m_model.getColumnCount( );
	Vector sorting = m_sorter.getSortingColumnVector( );
	Vector ascending = m_sorter.getAscendingColumnVector( );
	
	// Both Vectors are emptied and refilled in place, so their earlier contents are lost once Ok
	// is pressed.
	sorting.removeAllElements( );
	
	ascending.removeAllElements( );
	for( int i = 0; i < rows; i++ )
	{
		String s = (String)m_model.getValueAt( i, 1 );
		// Rows whose column cell is still empty are skipped, so blank rows anywhere in the grid do
		// not become keys.
		if( !s.equals( "" ) )
		{
			// Example: choosing "Name" from ["", "Id", "Name"] gives 2 - 1 = 1. If two columns
			// share a name, indexOf finds only the first.
			sorting.addElement( new Integer( m_columns.indexOf( s ) - 1 ) );
			// The key's flag is the Boolean held in column 0 of the same row.
			ascending.addElement( m_model.getValueAt( i, 0 ) );
		}
	}
	
	m_ok = true;
	this.setVisible( false );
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
public void setSortedCols( )
{
	Vector columnNames = new Vector( );
	columnNames.addElement( "Asc/Desc" );
	columnNames.addElement( "Column" );
	Vector rows = new Vector( );
	int nSortingColumnCount = m_sorter.getSortingColumnCount( );
	for( int i = 0; i < nSortingColumnCount; i++ )
	{
		Vector vRow = new Vector( );
		// Existing keys come first, in the sorter's order, mapped back to names through m_columns.
		vRow.addElement( new Boolean( m_sorter.isAscendingSorting( i ) ) );
		vRow.addElement( m_columns.elementAt( m_sorter.getSortingColumn( i ) + 1 ) );
		rows.addElement( vRow );
	}
	// Blank rows fill up to the column count, leaving room for every column to become a key.
	int nFreeSorting = m_sorter.getColumnCount( ) - nSortingColumnCount;
	for( int i =0; i < nFreeSorting; i++ )
	{
		Vector vRow = new Vector( );
		vRow.addElement( new Boolean( false ) );
		vRow.addElement( "" );
		rows.addElement( vRow );
	}
	m_model.setDataVector( rows, columnNames );
	m_table.setModel( m_model );

	// The combo box also offers the empty entry, so a row can be cleared.
	m_table.getColumnModel( ).getColumn( 1 ).setCellEditor( new DefaultCellEditor( new JComboBox( m_columns ) ) );
}
//-----------------------------------------------------------------------
//***************************************************************************
}
