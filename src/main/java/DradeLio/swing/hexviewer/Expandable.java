/*
 * Exposes an expand flag and whether a document reports itself as left.
 */
package DradeLio.swing.hexviewer;

interface Expandable
{
    public boolean getExpand();
    public void setExpand(boolean b);

    public boolean isLeft();

}
