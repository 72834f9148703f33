/*
 * A Canvas that shows one Image and reports its size to layout managers. The three-argument
 * constructor fixes the size at w by h, while the one-argument form starts at -1 by -1 and lets
 * calcImageSize take the image's own dimensions. On each axis where the clip area is larger than
 * the image, paint centres it; otherwise it draws at 0.
 */
package DradeLio.awt;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

public class ImageViewer  extends Canvas
{
   Image     image;
   Dimension size;
   int       W;
   int       H;

   public ImageViewer(Image img, int w, int h )
   {
     if ( img == null )
     {
        System.err.println("Canvas got invalid image object!");
        return;
     }
     image = img;
     W     = w;
     H     = h;
     size  = new Dimension(W, H);
   }
// ====================================================================
   public ImageViewer(Image img)
   {
     if ( img == null )
     {
        System.err.println("Canvas got invalid image object!");
        return;
     }
     image = img;
     size  = new Dimension(-1,-1);
     calcImageSize();
   }
// ====================================================================
   public Dimension getPreferredSize()
   {
     calcImageSize();
     return size;
   }
// ====================================================================
   public synchronized Dimension getMinimumSize ()
   {
     calcImageSize();
     return size;
   }
// ====================================================================
   protected void calcImageSize()
   {
     // getWidth and getHeight return -1 while the image is still loading, so the size stays
     // unknown and the next call asks again; a size fixed by the constructor is never replaced.
     if ( size.width == -1 || size.height == -1)
     {
        size.width  = image.getWidth(this);
        size.height = image.getHeight(this);
     }

   }
// ====================================================================
   public void paint(Graphics gr)
   {
     calcImageSize();
     int x0=0;
     int y0=0;

     if(image!=null)
     {
       Rectangle rect = gr.getClipBounds();
       // Example: a clip at x 0 with width 200 and an image 50 wide gives x0 = 0 + 100 - 25 = 75.
       if(rect.width > size.width)
          x0 = rect.x+rect.width/2-size.width/2;
       if(rect.height > size.height)
          y0 = rect.y+rect.height/2-size.height/2;
       gr.drawImage(image, x0, y0, this);
     }
  }
}
