/*
 * Unchecked exception with an optional message, so throwers need no throws clause.
 */
package DradeLio.awt;

public class       ImpossibleLayoutException
extends            RuntimeException
{
  public        ImpossibleLayoutException()
  {
  }
  public        ImpossibleLayoutException( String message )
  {
    super(message);
  }
}
