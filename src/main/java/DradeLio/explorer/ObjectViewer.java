/*
 * Viewer type with two abstract methods; getViewer in Explorer and ExplorerPanel returns it.
 */
package DradeLio.explorer;

public interface ObjectViewer {

	public void Refresh();
	public boolean QueryClose();

  }
