/*
 * Edits a binary table cell through a button that opens a viewer dialog for the cell's value.
 * Pressing the button both starts the dialog and ends the table edit. The OK listener given to the
 * viewer copies its bytes into editValue and sets fOk, and fireEditingStopped uses fOk to choose
 * between storing the value and cancelling.
 */
package DradeLio.swing.editors;

import DradeLio.swing.BlobViewer;
import DradeLio.swing.MaskItem;
import DradeLio.swing.hexviewer.HexViewer;
import DradeLio.swing.imageviewer.ImageViewer;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;

public class BinaryObjectEditor extends DefaultCellEditor {
	Frame parent;
	/**
	 * Holds the value handed in by getTableCellEditorComponent; once OK is confirmed it holds the
	 * viewer's bytes instead, and getCellEditorValue returns it.
	 */
	Object editValue;
	/**
	 * Set only by the OK listener, read and then cleared by fireEditingStopped, so each edit
	 * starts unconfirmed.
	 */
	boolean fOk = false;
	BlobViewer hexViewer;
	
	public static final String BLOB_STRING = "BLOB";
	public static final String BYTES_STRING = "BYTES";
	
	public BinaryObjectEditor(Frame parent, String label, boolean bInputStream) {
		// DefaultCellEditor's constructor needs a component; editorComponent is replaced by the
		// button right after.
		super(new JCheckBox());
		this.parent = parent;
		
		editorComponent = new JButton(label);
		// A single click starts editing, so one click on the cell brings up the button.
		this.setClickCountToStart(1);

		// stop (or cancel, unless confirmed) the edit when the button is pressed
		((JButton)editorComponent).addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				BinaryObjectEditor.this.fireEditingStopped();
			}
		});

		// Handed to whichever viewer is opened; when it fires, it marks the edit as confirmed and
		// takes the viewer's current bytes as the new cell value.
		ActionListener okListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fOk = true;
				editValue = hexViewer.getBytes();
			}
		};
		
		// button click handler
		((JButton)editorComponent).addActionListener ( new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// The image viewer is tried first; if its setBytes returns false, a hex viewer
				// with the same OK listener shows the value instead.
				hexViewer = new ImageViewer(
						BinaryObjectEditor.this.parent,
						okListener
					);
				Object value = getCellEditorValue();
				MaskItem item = null;
				// A MaskItem wraps the real value: the viewer gets the inner object, and the item
				// is kept so that its read-only flag can lock the viewer.
				if (value != null && value instanceof MaskItem) {
					item = (MaskItem) value;
					value = item.getObject();
				}
				if (!hexViewer.setBytes(value)) {
					hexViewer = new HexViewer(
							BinaryObjectEditor.this.parent,
							okListener
						);
					hexViewer.setBytes(value);
				}
				hexViewer.setInputStreamProperty(bInputStream);
				if (item != null && item.isReadOnly()) hexViewer.setEditable(false);
				hexViewer.show();
			}
		});
	}
	/**
	 * Confirmed edits are stopped, so the table stores getCellEditorValue; any other ending is
	 * cancelled and leaves the cell unchanged.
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
     * Stores the cell's current value for the button handler, which reads it back through
     * getCellEditorValue; the same button is returned for every cell.
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        editValue = value;
        return editorComponent;
    }
}
