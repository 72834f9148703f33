/*
 * Keeps a static registry that maps integer image ids to resource paths under DradeLio/images/,
 * and loads and caches each image on demand. initialize must run once before any lookup. It takes
 * the class used for resource lookup, a MediaTracker and a Toolkit from the given applet, or from
 * Common.m_mainWindow when the applet is null, and then loads every registered image. images
 * resolves an id to its path, reads the resource bytes through loadImageForApplet, builds an Image
 * with the toolkit and caches it, while icons wraps those images in cached ImageIcon objects.
 * Failures are shown in modal dialogs and come back as null.
 */
package DradeLio.awt;

import DradeLio.Common;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class ImageContainer
{

    /**
     * Prefixed to the resource path so Class.getResourceAsStream resolves it from the classpath
     * root rather than relative to the package of m_class.
     */
    private static final String file_sep = "/";
    /**
     * Set once by initialize; while it is false, images refuses to load and shows a warning.
     */
    protected static boolean m_isInitialized = false;
    /**
     * Stays null when initialize gets no applet; it is passed on to loadImage.
     */
    protected static Applet   m_applet  = null;
    /**
     * Class whose getResourceAsStream finds image files; initialize sets it from the applet or
     * from the main window.
     */
    protected static Class    m_class   = null;
    /**
     * Tracker that images registers each newly created image with, so it can wait for loading to
     * finish.
     */
    protected static MediaTracker mt    = null;
    /**
     * Toolkit that turns the raw resource bytes into an Image.
     */
    protected static Toolkit  tk        = null;
    protected static Component comp     = null;
    private static final boolean m_debug = false;
    /**
     * Directory placed between file_sep and each registered name, giving for example
     * "/DradeLio/images/icons/atom.gif".
     */
    protected static final String m_imageDir = "DradeLio/images/";
    /**
     * Maps each id, boxed as Integer, to its path relative to m_imageDir; only add_name fills it.
     */
    private static Hashtable  name_hash  = new Hashtable();
    /**
     * Cache of loaded images by id; an entry is added only when loading succeeds, so an id that
     * failed is tried again on the next call.
     */
    private static Hashtable  image_hash = new Hashtable();
    /**
     * Cache of ImageIcon wrappers by id, filled by icons.
     */
    private static Hashtable  icon_hash  = new Hashtable();

    /**
     * Ids used as keys into name_hash; every constant below is registered with a path in the
     * static block, and the values need not be contiguous.
     */
    public static final int IMAGE_SPLASH      =  0;

    public static final int ICON_ATOM         =  5;
    public static final int ICON_GROUPS       =  6;
    public static final int ICON_QUERY        =  7;
    public static final int ICON_TABLES       = 22;

    public static final int ICON_USERS        = 28;
    public static final int ICON_VIEWS        = 29;
    public static final int ICON_PROCEDURES   = 30;

    public static final int ICON_SECURITY     = 32;
    public static final int ICON_SQL          = 33;
    public static final int ICON_ROLES        = 34;
    public static final int ICON_DB           = 35;
    public static final int ICON_WORLD        = 36;
    public static final int ICON_SERVER       = 37;
    public static final int ICON_COLUMNS      = 38;
    public static final int IMG_WORLDS_BACKGROUND = 98;
    public static final int IMG_RELEX_BACKGROUND  = 99;


    public static final int ICON_TBL_CREATE   = 100;
    public static final int ICON_TBL_DELETE   = 101;
    public static final int ICON_TBL_PRESS    = 102;
    public static final int ICON_TBL_REBUILD  = 103;
    public static final int ICON_TBL_PROPS    = 104;
    public static final int ICON_TBL_REFRESH  = 105;
    public static final int ICON_VIEW_CREATE  = 106;
    public static final int ICON_VIEW_DELETE  = 107;
    public static final int ICON_VIEW_REFRESH = 108;
    public static final int ICON_VIEW_PROPS   = 109;
    public static final int ICON_ROLE_NOMINATE= 110;
    public static final int ICON_DATA         = 111;
    public static final int ICON_SYNON        = 112;
    public static final int ICON_REFER        = 113;
    public static final int ICON_TRIGGER      = 114;
    public static final int ICON_ACCESS       = 115;
    public static final int ICON_OTHER        = 116;
    public static final int ICON_PERM_INSERT  = 117;
    public static final int ICON_PERM_SET     = 118;
    public static final int ICON_LVL_RENAME   = 119;
    public static final int ICON_QUERY_EXECUTE= 120;
    public static final int ICON_QUERY_CLEAR  = 121;
    public static final int ICON_QUERY_CUT    = 122;
    public static final int ICON_QUERY_COPY   = 123;
    public static final int ICON_QUERY_PASTE  = 124;
    public static final int ICON_QUERY_UNDO   = 125;
    public static final int ICON_QUERY_REDO   = 126;
    public static final int ICON_SORT_ASC     = 127;
    public static final int ICON_SORT_DESC    = 128;
    public static final int ICON_ADDSERVER    = 129;
    public static final int ICON_CONNECT      = 130;
    public static final int ICON_DISCONNECT   = 131;
    public static final int ICON_INDEXES      = 132;
    public static final int ICON_DEVICE       = 133;
    public static final int ICON_CHANNEL      = 134;
    public static final int ICON_STATION      = 135;

    public static final int ICON_OPEN         = 136;
    public static final int ICON_SAVE         = 137;
    public static final int ICON_SHEDULE      = 138;
    public static final int ICON_EVENT_LOG      = 139;
    public static final int ICON_REPLICATION    = 140;
    public static final int ICON_SELECT       = 141;
    public static final int ICON_UPDATE       = 142;
    public static final int ICON_INSERT       = 143;
    public static final int ICON_DELETE       = 144;
    public static final int ICON_SCHEME       = 145;
    public static final int ICON_SEQUENCE     = 146;
    public static final int ICON_TBL_TEST     = 147;
    public static final int ICON_GRANT_ACCESS = 148;
    public static final int ICON_REVOKE_ACCESS= 149;
    public static final int ICON_CHARSET      = 150;
    public static final int ICON_TRANSLATION  = 151;

    /**
     * Dialog texts, public and non-final so they can be replaced; images shows msg_iic and
     * msg_bafi as the two lines of the not-initialized warning, msg_imgc as that dialog's title,
     * and msg_vioor when an id has no registered path.
     */
    public static String msg_iic         = "Initialize ImageContainer";
    public static String msg_bafi        = "before asking for images";
    public static String msg_imgc        = "Image Container";
    public static String msg_vioor       = "The value of index out of range";
    public static String msg_notfound    =  " not found";
    public static String msg_nlyet       =  " is not loaded yet:";
    public static String msg_imgloader   =  "Image Loader";

    /**
     * Registers every id with its path when the class loads, so name_hash is complete before
     * initialize calls loadAllImages; registering an id a second time would replace its earlier
     * path.
     */
    static
    {
       ImageContainer.add_name("DradeLioAbout.gif",         IMAGE_SPLASH);
       ImageContainer.add_name("icons/atom.gif",          ICON_ATOM);
       ImageContainer.add_name("icons/groups.gif",        ICON_GROUPS);
       ImageContainer.add_name("icons/simquery.gif",      ICON_QUERY);
       ImageContainer.add_name("icons/tables.gif",        ICON_TABLES);
       ImageContainer.add_name("icons/users.gif",         ICON_USERS);
       ImageContainer.add_name("icons/views.gif",         ICON_VIEWS);
       ImageContainer.add_name("icons/procedures.gif",    ICON_PROCEDURES);
       ImageContainer.add_name("icons/Security.gif",      ICON_SECURITY);
       ImageContainer.add_name("icons/Sql.gif",           ICON_SQL);
       ImageContainer.add_name("Trees/role.gif",          ICON_ROLES);
       ImageContainer.add_name("icons/db.gif",            ICON_DB);
       ImageContainer.add_name("icons/world.gif",         ICON_WORLD);
       ImageContainer.add_name("icons/sql_server.gif",    ICON_SERVER);
       ImageContainer.add_name("icons/dbcolumns.gif",     ICON_COLUMNS);
       ImageContainer.add_name("Trees/data.gif",          ICON_DATA);
       ImageContainer.add_name("Trees/synon.gif",         ICON_SYNON);
       ImageContainer.add_name("Trees/refer.gif",         ICON_REFER);
       ImageContainer.add_name("Trees/trigger2.gif",      ICON_TRIGGER);
       ImageContainer.add_name("Trees/access.gif",        ICON_ACCESS);
       ImageContainer.add_name("Trees/other.gif",         ICON_OTHER);
       ImageContainer.add_name("Trees/indexes.gif",       ICON_INDEXES);
       ImageContainer.add_name("Trees/device.gif",        ICON_DEVICE);
       ImageContainer.add_name("Trees/channel.gif",       ICON_CHANNEL);
       ImageContainer.add_name("Trees/station.gif",       ICON_STATION);
       ImageContainer.add_name("icons/open.gif",          ICON_OPEN);
       ImageContainer.add_name("icons/save.gif",          ICON_SAVE);
       ImageContainer.add_name("backgrounds/worlds.jpg",  IMG_WORLDS_BACKGROUND);
       ImageContainer.add_name("backgrounds/relex_background.gif",IMG_RELEX_BACKGROUND);

       ImageContainer.add_name("toolbars/explorer-table/table_create.gif",   ICON_TBL_CREATE);
       ImageContainer.add_name("toolbars/explorer-table/table_delete.gif",   ICON_TBL_DELETE);
       ImageContainer.add_name("toolbars/explorer-table/table_press.gif",    ICON_TBL_PRESS);
       ImageContainer.add_name("toolbars/explorer-table/table_build.gif",    ICON_TBL_REBUILD);
       ImageContainer.add_name("toolbars/explorer-table/table_props.gif",    ICON_TBL_PROPS);
       ImageContainer.add_name("toolbars/explorer-table/table_refresh.gif",  ICON_TBL_REFRESH);
       ImageContainer.add_name("toolbars/explorer-table/view_create.gif",    ICON_VIEW_CREATE);
       ImageContainer.add_name("toolbars/explorer-table/view_refresh.gif",   ICON_VIEW_REFRESH);
       ImageContainer.add_name("toolbars/explorer-table/view_delete.gif",    ICON_VIEW_DELETE);
       ImageContainer.add_name("toolbars/explorer-table/view_props.gif",     ICON_VIEW_PROPS);
       ImageContainer.add_name("toolbars/explorer-table/role_nominate.gif",  ICON_ROLE_NOMINATE);
       ImageContainer.add_name("toolbars/explorer-table/permis_insertrow.gif",ICON_PERM_INSERT);
       ImageContainer.add_name("toolbars/explorer-table/permis_set.gif",     ICON_PERM_SET);
       ImageContainer.add_name("toolbars/explorer-table/level_rename.gif",     ICON_LVL_RENAME);
       ImageContainer.add_name("toolbars/explorer-table/query_execute.gif",  ICON_QUERY_EXECUTE);
       ImageContainer.add_name("toolbars/explorer-table/query_clear.gif",    ICON_QUERY_CLEAR);
       ImageContainer.add_name("toolbars/explorer-table/query_cut.gif",      ICON_QUERY_CUT);
       ImageContainer.add_name("toolbars/explorer-table/query_copy.gif",     ICON_QUERY_COPY);
       ImageContainer.add_name("toolbars/explorer-table/query_paste.gif",    ICON_QUERY_PASTE);
       ImageContainer.add_name("toolbars/explorer-table/query_undo.gif",     ICON_QUERY_UNDO);
       ImageContainer.add_name("toolbars/explorer-table/query_redo.gif",     ICON_QUERY_REDO);
       ImageContainer.add_name("icons/item-down.gif",        ICON_SORT_ASC);
       ImageContainer.add_name("icons/item-up.gif",          ICON_SORT_DESC);
       ImageContainer.add_name("icons/server.gif",           ICON_ADDSERVER);
       ImageContainer.add_name("icons/connect.gif",          ICON_CONNECT);
       ImageContainer.add_name("icons/disconn.gif",          ICON_DISCONNECT);

       ImageContainer.add_name("icons/shedule.gif",          ICON_SHEDULE);
       ImageContainer.add_name("icons/eventlog.gif",         ICON_EVENT_LOG);
       ImageContainer.add_name("icons/replication.gif",      ICON_REPLICATION);
       ImageContainer.add_name("icons/select.gif",           ICON_SELECT);
       ImageContainer.add_name("icons/update.gif",           ICON_UPDATE);
       ImageContainer.add_name("icons/insert.gif",           ICON_INSERT);
       ImageContainer.add_name("icons/delete.gif",           ICON_DELETE);
       ImageContainer.add_name("icons/scheme.gif",           ICON_SCHEME);
       ImageContainer.add_name("icons/sequence.gif",         ICON_SEQUENCE);
       ImageContainer.add_name("icons/test_table.gif",       ICON_TBL_TEST);
       ImageContainer.add_name("icons/grant.gif",            ICON_GRANT_ACCESS);
       ImageContainer.add_name("icons/revoke.gif",           ICON_REVOKE_ACCESS);

       ImageContainer.add_name("icons/charset.gif",          ICON_CHARSET);
       ImageContainer.add_name("icons/translation.gif",      ICON_TRANSLATION);

    }
// ---------------------------------------------------------------------
    protected static final void add_name(int id_name, String name)
    {
        // Both add_name overloads store the same mapping and differ only in the order of their
        // arguments; the static block uses the (name, id) form.
        name_hash.put(new Integer(id_name), name);
    }
// ---------------------------------------------------------------------
    protected static final void add_name(String name, int id_name)
    {
        name_hash.put(new Integer(id_name), name);
    }
// ---------------------------------------------------------------------
    public static synchronized boolean initialize(Applet applet)
    {
       // Repeated calls return at once and keep the first applet or window and the loaded caches;
       // because the method is synchronized, two first calls cannot both initialize.
       if(m_isInitialized) return true;

       m_applet = applet;
       // The flag is set before loading because loadAllImages goes through images, which would
       // otherwise warn and return null for every id.
       m_isInitialized = true;

       if (applet != null)
       {
         // An applet supplies its own class for resource lookup and is also the component that the
         // MediaTracker observes.
         m_class = m_applet.getClass();
         mt = new MediaTracker(applet);
         tk = m_applet.getToolkit();
       }
       else
       {
         // Without an applet, the main window from Common takes the same roles, so it must already
         // exist by this point.
         Component comp = Common.m_mainWindow;
         m_class = comp.getClass();
         mt = new MediaTracker(comp);
         tk = comp.getToolkit();
       }
       // Loads eagerly so that later images calls are served from image_hash.
       loadAllImages();
       return true;
    }
// ---------------------------------------------------------------------
    public static void loadAllImages()
    {
        // Hashtable enumeration order is unspecified, so images load in no fixed order; each call
        // to images waits on the tracker, so they load one after another.
        for (Enumeration e = name_hash.keys();  e.hasMoreElements();)
        {
            Integer id_img = (Integer)e.nextElement();
            images(id_img.intValue());
        }
    }
// ---------------------------------------------------------------------
    public static Image images(int id_img)
    {
       String file_name = null;
       Integer id_img_int = new Integer(id_img);
       Image image = null;

       if(!m_isInitialized)
       {
          // Called before initialize: m_class, mt and tk are not yet set, so it warns with a
          // two-line message and returns null.
          JOptionPane.showMessageDialog(null,
            new String[] {msg_iic, msg_bafi},
            msg_imgc, JOptionPane.WARNING_MESSAGE);
          return null;
       }

       file_name = (String) name_hash.get(id_img_int);
       if (file_name == null)
       {
          // An id with no registered path, such as 2, which falls between the constants, gets a
          // warning and a null result.
          JOptionPane.showMessageDialog(null, msg_vioor,
            msg_imgc, JOptionPane.WARNING_MESSAGE);
          return null;
       }

       // On a cache miss the image is loaded from the resources; on success it is cached, then
       // handed to the tracker under its own id and waited for, so it is fully loaded when it is
       // returned.
       if((image = (Image)image_hash.get(id_img_int))== null )
       {
          image = loadImage(m_applet, m_imageDir, file_name);
          if(image != null)
          {
             image_hash.put(id_img_int, image);
             mt.addImage(image, id_img );
             try
             {
               // waitForAll also waits for any earlier image that is still loading; an interrupt
               // ends the wait early and the image is returned anyway.
               mt.waitForAll();
             }
             catch ( InterruptedException est)
             {
             }
          }
       }
       return image;
    }
// ---------------------------------------------------------------------
    public static Icon icons( int id_img)
    {
       Integer id_img_int = new Integer(id_img);
       Icon icon = null;
       Image image = null;
       // Icons are built from images only on first request; if the image cannot be loaded, null is
       // returned and nothing is cached, so a later call tries again.
       if ( (icon = (Icon)icon_hash.get(id_img_int)) == null )
       {
         if(  (image = images(id_img)) != null )
         {
            icon = new ImageIcon(image);
            icon_hash.put(id_img_int, icon);
         }

       }
       return icon;
    }
// ---------------------------------------------------------------------
//  Load Image from file ===============================================
// ---------------------------------------------------------------------
    public static Image loadImage(Applet applet, String img_dir, String img_file)
    {
        Image image = null;

        try
        {
          // Both branches load the same way, from the classpath through m_class; the applet only
          // decides which branch runs.
          if (applet == null)
          {
            if(image == null)
            {
              image = loadImageForApplet(img_file, img_dir);
            }
          }
          else
          {
            applet.getDocumentBase();
            image = loadImageForApplet(img_file, img_dir);
          }
          return image;
        }
        catch (Exception exception)
        {
            // Any failure, including a missing resource, is shown in an error dialog titled "Image
            // Loader", printed, and turned into a null result.
            showErrorMsg(exception);
            exception.printStackTrace();
            return null;
        }
    }
// ----------------------------------------------------------------------
    protected static Image loadImageForApplet(String file_name, String dir)
                       throws IOException, Exception
    {
        InputStream inputstream = null;
        // The leading separator makes the path absolute; a missing resource gives a null stream,
        // which is turned into an Exception whose message names the file.
        if (( inputstream = m_class.getResourceAsStream(file_sep + dir + file_name)) == null )
        {
          throw new Exception("File  " + file_name + " not found ");
        }
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        int i;
        // Reads one byte at a time until read returns -1, buffering the whole file, because
        // createImage(byte[]) needs the complete encoded data.
        while((i = inputstream.read()) >= 0)
          bytearrayoutputstream.write(i);
        // createImage may decode asynchronously, which is why images waits on the MediaTracker
        // afterwards.
        return tk.createImage(bytearrayoutputstream.toByteArray());
    }
// ----------------------------------------------------------------------
    public static void showError(String msg, String title)
    {
        // Modal error dialog with no parent component.
        JOptionPane.showMessageDialog(null, msg, title, JOptionPane.ERROR_MESSAGE);
    }
// ----------------------------------------------------------------------
    protected static void showErrorMsg(Exception exception)
    {
       // The dialog text is the exception's own message.
       showError(exception.getMessage(), "Image Loader");
    }
}
