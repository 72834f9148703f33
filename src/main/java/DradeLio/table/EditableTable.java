package DradeLio.table;

import DradeLio.explorer.Explorer;
import DradeLio.swing.editors.BinaryObjectEditor;
import DradeLio.swing.editors.LabelRenderer;
import DradeLio.util.ComforTable;

import java.io.InputStream;

/**
*       This class represents the data grid of a table or a view: BYTES and BLOB cells open
*       the binary viewer, and NULL values show as "NULL".
*/
public class EditableTable extends ComforTable {

	public EditableTable(Explorer expl) {
		super();
		// BYTES cells arrive as byte[] and BLOB cells as InputStream, so each class gets its own
		// label and its own binary editor.
		setDefaultRenderer(byte[].class, new LabelRenderer(BinaryObjectEditor.BYTES_STRING));
		setDefaultEditor(byte[].class, new BinaryObjectEditor(expl, BinaryObjectEditor.BYTES_STRING, false));
		setDefaultRenderer(InputStream.class, new LabelRenderer(BinaryObjectEditor.BLOB_STRING));
		setDefaultEditor(InputStream.class, new BinaryObjectEditor(expl, BinaryObjectEditor.BLOB_STRING, true));
		setNullableRenderer();
	}
}
