/*
 * Cell editor whose component is a button that opens a CheckDlg loaded with the cell's mask.
 * Confirming the dialog stores the dialog's byte mask, either inside a MaskItem or as the new
 * value. In extended mode the table row is mapped, through the Integer in column 0 and the m_id
 * array, to an index. The dialog entry at that index is hidden while the dialog is open and shown
 * again when editing stops.
 */
package DradeLio.swing.editors;

import DradeLio.swing.MaskItem;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;

public class MaskListEditor extends DefaultCellEditor
{
	Frame parent;
	Object editValue;
	boolean fOk = false;
	CheckDlg m_dlg;
	public static final String ACTION_STRING = "...";
	int m_iRow;
	boolean m_bExtended;
	/**
	 * Ids matched against column 0 in extended mode. The matching index becomes m_iRow.
	 */
	int[] m_id;


	public MaskListEditor(Frame parent, String title, String buttonText, String items[])
	{
		// No ids and not extended, so getTableCellEditorComponent does not read m_id.
		this(parent, title, buttonText, items, null,false);
	}

	public MaskListEditor(final Frame parent, String title, String buttonText, String items[], int[] id, boolean extended)
	{
		super(new JCheckBox());
		this.parent = parent;
		m_bExtended = extended;
		m_id = id;
		final JButton button = new JButton(buttonText);
		editorComponent = button;
		setClickCountToStart(1);

		//Button press ends editing.
		button.addActionListener(new ActionListener()
		{
		public void actionPerformed(ActionEvent e)
			{
				fireEditingStopped();
			}
		});
		//Takes over the dialog's mask list when it is confirmed.
		ActionListener okListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Marks the edit as confirmed, so fireEditingStopped commits instead of
				// cancelling.
				fOk = true;
				byte[] bm = m_dlg.getMaskList();
				// A MaskItem is updated in place and returned as the same object. Any other value
				// is replaced by the array.
				if(editValue instanceof MaskItem )
					((MaskItem)editValue).setObject(bm);
				else
					editValue = bm;
			}
		};
		// With an empty items array no dialog is built, and the button only ends editing.
		if(items.length>0)
		{
			m_dlg = new CheckDlg(parent, title, okListener,items, id, extended);
			button.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					boolean fReadOnly = true;
					Object val = getCellEditorValue();
					// A MaskItem is unwrapped to its object and its own read-only flag. Any other
					// value is passed with fReadOnly left true.
					if(val instanceof MaskItem )
					{
						MaskItem mi = (MaskItem)val;
						val = mi.getObject();
						fReadOnly = mi.isReadOnly();
					}
					m_dlg.setMaskList(val, fReadOnly);
					if(m_bExtended)
						m_dlg.setMaskListVisible(m_iRow, false);
					m_dlg.show();
				}
			});
		}
	}
	protected void fireEditingStopped()
	{
		// Shows again the entry that was hidden when the dialog opened.
		if(m_bExtended && m_dlg!=null)
			m_dlg.setMaskListVisible(m_iRow, true);
		
		if(fOk)	super.fireEditingStopped(); else	super.fireEditingCanceled();
		fOk = false;
	}

	public Object getCellEditorValue()
	{
		return editValue;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		editValue = value;
		m_iRow = row;
		if (m_bExtended)
		{

			// Column 0 must hold an Integer. For example, 42 with m_id {10, 42} gives m_iRow 1.
			// With no match, m_iRow stays the table row.
			int iObject = ((Integer)table.getValueAt(row, 0)).intValue();
			for (int i=0; i<m_id.length; i++)
			{
				if(iObject == m_id[i])
				{
					m_iRow = i;
					break;
				}
			}
		}
		return editorComponent;
	}
}
