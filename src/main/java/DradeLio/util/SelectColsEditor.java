/*
 * A table cell editor that shows a button in the cell and, when it is clicked, opens SelectColsDlg
 * on the cell's value. The dialog's Ok button reports the chosen columns through okListener, which
 * stores them in editValue and sets fOk. The button's other listener calls fireEditingStopped,
 * which commits the edit only when fOk is set, cancels it otherwise, and then clears the flag for
 * the next edit.
 */
package DradeLio.util;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;

//***************************************************************************
public class SelectColsEditor extends DefaultCellEditor
{
	//-----------------------------------------------------------------------
	Frame				parent;
	Object				editValue;
	boolean						fOk = false;
	SelectColsDlg				m_dlg;

	public static final String ACTION_STRING = "...";

	public SelectColsEditor( final Frame parent, String iconFileName )
	{
		// The checkbox only satisfies the DefaultCellEditor constructor; the button assigned to
		// editorComponent below is what the table shows.
		super( new JCheckBox( ) );

		this.parent = parent;
		final AbstractButton button = new JButton( iconFileName );
		editorComponent = button;
		// A single click starts editing, so that one click on the cell reaches the button.
		setClickCountToStart( 1 );
		button.addActionListener( new ActionListener( )
							{
								public void actionPerformed( ActionEvent e )
								{
									fireEditingStopped ();
								}
							} );
		final ActionListener okListener = new ActionListener( )
							{
								public void actionPerformed(ActionEvent e)
								{
									fOk = true;
									editValue = m_dlg.getSelectedCols( );
								}
							};
		button.addActionListener( new ActionListener( )
							{
								public void actionPerformed( ActionEvent ev )
								{
									Object items = getCellEditorValue( );
									// The cell value must be a Vector. If its first element is
									// null, no dialog opens, fOk stays false and the edit is
									// cancelled.
									if( ((Vector)items).elementAt( 0 ) != null )
									{
										m_dlg = new SelectColsDlg( parent, okListener, items );
										m_dlg.show( );
									}
								}
							} );
	}
	//-----------------------------------------------------------------------
    protected void fireEditingStopped( )
    {
    	if( fOk )
			super.fireEditingStopped( );
		else
			super.fireEditingCanceled( );
		fOk = false;
    }
	//-----------------------------------------------------------------------
	public Object getCellEditorValue( )
	{
		return editValue;
	}
	//-----------------------------------------------------------------------
	public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column )
	{
		// Keeps the incoming value so it can be passed to the dialog, and is returned unchanged
		// when nothing was chosen.
		editValue = value;
		return	editorComponent;
	}
	//-----------------------------------------------------------------------
//***************************************************************************
}
