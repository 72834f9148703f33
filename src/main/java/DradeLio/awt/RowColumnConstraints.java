/*
 * Per-component constraint record holding insets, internal padding, a public visited counter and
 * protected scratch fields for position and size. It is cloneable, and each clone gets its own
 * Insets copy.
 */
package DradeLio.awt;

import java.awt.Insets;
import java.io.Serializable;

public class RowColumnConstraints
   implements           Cloneable, Serializable
{
    public        RowColumnConstraints()
  {
    resetConstraints();
  }

  public Insets           insets = new Insets(0,0,0,0);
  public int              ipadx;
  public int              ipady;

  protected int           tempX;
  protected int           tempY;
  protected int           tempWidth;
  protected int           tempHeight;
  protected int           prefWidth;
  protected int           prefHeight;
  public int              visited;

   /**
    * Zeroes only ipadx, ipady and visited; insets and the protected position and size fields keep
    * their values.
    */
   public void  resetConstraints()
   {
     ipadx     = 0;
     ipady     = 0;
     visited   = 0;
   }

   public synchronized RowColumnConstraints setInsets(Insets defaultInsets)
   {
     // Stores the caller's Insets object itself, so later changes to it show here; returns this so
     // calls can be chained.
     insets = defaultInsets;
     return this;
   }

   public synchronized Insets getInsets()
   {
      return insets;
   }

   public Object clone()
   {
     try
     {
       RowColumnConstraints result = (RowColumnConstraints)super.clone();
       // super.clone copies the int fields, but insets would still be shared; cloning it keeps the
       // copy's insets independent.
       result.insets = (Insets)this.insets.clone();
       return result;
     }
     catch(CloneNotSupportedException e)
     {
        // Not reached, because the class implements Cloneable.
        throw new InternalError();
     }
  }

}
