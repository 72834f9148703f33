/*
 * Lets a file chooser show directories, so the user can browse into them, plus files whose
 * extension is sql.
 */
package DradeLio.swing;

/**
 * File chooser filter accepting directories and SQL script files.
 */
public class SqlFilter extends javax.swing.filechooser.FileFilter
		implements Extension
{

	public boolean accept(java.io.File f)
	{
		if (f.isDirectory())
		{
			return true;
		}

		String extension = Utils.getExtension(f);
		// A name without an extension gives null and is rejected; "Q1.SQL" matches because the
		// extension comes back lower-case.
		return extension != null && extension.equals(getExtension());
	}

	public String getDescription()
	{
		return "SQL Files (*.sql)";
	}

	public String getExtension()
	{
		return "sql";
	}
}
