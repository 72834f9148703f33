/*
 * Contract for a viewer that holds, shows and optionally edits raw bytes.
 */
package DradeLio.swing;

public interface BlobViewer
{
	boolean setBytes(Object bytes);

	Object getBytes();

	void setInputStreamProperty(boolean yes);

	void setEditable(boolean editable);

	void show();
}
