/*
 * Edits a table cell whose value is a Vector holding the file count at index 0 and the row data at
 * index 1, through a button that opens FileTableParamDlg preloaded with both. The dialog's OK
 * handler writes both back into that same Vector and sets fOk. fireEditingStopped then stops the
 * edit when fOk is set and cancels it otherwise.
 */
package DradeLio.swing.editors;

import DradeLio.sql.DradeLioConnection;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;

/**
 * Table cell editor shown as a button
 * that opens the table files dialog
 */
public class FilesPropEditor extends DefaultCellEditor {
	Frame parent;
	Object editValue;
	/**
	 * Set by the OK handler, read and then cleared in fireEditingStopped.
	 */
	boolean fOk = false;
	FileTableParamDlg m_dlg;
	DradeLioConnection m_connect;
	
	public FilesPropEditor(Frame parent, DradeLioConnection connect, String label) {
		super(new JCheckBox());
		this.parent = parent;
		m_connect = connect;
		
		editorComponent = new JButton(label);
		this.setClickCountToStart(1);

		// stop (or cancel, unless confirmed) the edit when the button is pressed
		((JButton)editorComponent).addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FilesPropEditor.this.fireEditingStopped();
			}
		});

		// Changes the cell's Vector in place rather than replacing it, so it must already hold at
		// least two elements, or setElementAt throws.
		ActionListener okListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fOk = true;
				((Vector)editValue).setElementAt(m_dlg.getFilesNumber(), 0);
				((Vector)editValue).setElementAt(m_dlg.getData(), 1);
			}
		};
		
		// button click handler
		((JButton)editorComponent).addActionListener ( new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// A new dialog is built on every click, so each edit starts from the cell's
				// current value.
				m_dlg = new FileTableParamDlg(
						FilesPropEditor.this.parent,
						FilesPropEditor.this.m_connect,
						okListener
					);
				Object value = getCellEditorValue();
				// The value must be a Vector with an Integer at index 0 and a Vector at index 1;
				// any other shape throws ClassCastException.
				m_dlg.setFilesNumber((Integer) ((Vector)value).elementAt(0));
				m_dlg.setData((Vector) ((Vector)value).elementAt(1));
				m_dlg.show();
			}
		});
	}
	/**
	 * Confirmed edits are stopped, so the table stores the updated Vector; any other ending is
	 * cancelled.
	 */
	protected void fireEditingStopped(){
		if (fOk) super.fireEditingStopped();
		else super.fireEditingCanceled();
		fOk = false; // reset this for the next edit.
	}


    public Object getCellEditorValue() {
        return editValue;
    }


    /**
     * Stores the cell's Vector for the button handler, and the button is returned whatever the
     * value is.
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
            int row, int column) {
        editValue = value;
        return editorComponent;
    }
}
