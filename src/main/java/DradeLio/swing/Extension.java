/*
 * Lets an object report one file extension, written without the dot as ImageFilter does.
 */
package DradeLio.swing;

public interface Extension
{
	public String getExtension();
}
