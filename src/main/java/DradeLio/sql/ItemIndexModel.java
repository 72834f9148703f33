package DradeLio.sql;

/**
 * A list model that can tell where an item stands in it.
 */
public interface ItemIndexModel
{
  /**
   * Index of the item in the model, or -1 when it is not there.
   */
  public int getItemIndex (Object obj);
}
