/*
 * File chooser filter that keeps directories, so the user can still navigate, and files whose
 * extension is tiff, tif, gif, jpeg or jpg.
 */
package DradeLio.swing;

public class ImageFilter extends javax.swing.filechooser.FileFilter
		implements Extension
{

	public boolean accept(java.io.File f)
	{
		if (f.isDirectory())
		{
			return true;
		}

		// Files with no extension, where Utils.getExtension returns null, are rejected.
		String extension = Utils.getExtension(f);
		if (extension != null)
		{
			if (extension.equals("tiff") ||
					extension.equals("tif") ||
					extension.equals("gif") ||
					extension.equals("jpeg") ||
					extension.equals("jpg"))
				return true;
			else
				return false;
		}

		return false;
	}

	public String getDescription()
	{
		return "Image Files (*.tiff;*.tif;*.gif;*.jpeg;*.jpg)";
	}

	/**
	 * Reports jpg as the single extension for this filter.
	 */
	public String getExtension()
	{
		return "jpg";
	}
}
