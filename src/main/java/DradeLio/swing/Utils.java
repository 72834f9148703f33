package DradeLio.swing;

import java.io.File;

/**
 * File name helpers for the file chooser filters.
 */
public class Utils
{
	/**
	 * The lower-case text after the last dot of the file name, or null when the name has no dot
	 * or ends with one; for example "Q1.SQL" gives "sql".
	 */
	public static String getExtension(File f)
	{
		String name = f.getName();
		int i = name.lastIndexOf('.');
		// i > 0 means a name like ".sql" has no extension.
		if (i > 0 && i < name.length() - 1)
			return name.substring(i + 1).toLowerCase();
		return null;
	}
}
