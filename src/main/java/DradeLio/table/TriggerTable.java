package DradeLio.table;

import DradeLio.swing.editors.BinaryObjectEditor;
import DradeLio.swing.editors.LabelRenderer;
import DradeLio.util.ComforTable;

import java.io.InputStream;

/**
*       This class represents the triggers table of a table window; the trigger body (a BLOB
*       cell) opens the binary viewer over the window.
*/
public class TriggerTable extends ComforTable {

	public TriggerTable(TablePropWindow expl) {
		super();
		setDefaultRenderer(InputStream.class, new LabelRenderer(BinaryObjectEditor.BLOB_STRING));
		// Only BLOB cells get an editor here. The editor's owner is the table window, not an
		// Explorer.
		setDefaultEditor(InputStream.class, new BinaryObjectEditor(expl, BinaryObjectEditor.BLOB_STRING, true));
	}
}
