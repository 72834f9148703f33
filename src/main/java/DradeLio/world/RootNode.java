/*
 * Serves as the root of the explorer tree, whose children are server nodes, and saves and restores
 * that server list through Java externalization. writeExternal writes the child count followed by
 * each child's m_url. readExternal reads that layout back, splits each string on colons and adds
 * one ServerNode per entry. When the stored count is not positive, it adds a single default local
 * server instead. CreateViewer pairs the node with a RootViewer, which adds servers at runtime.
 */
package DradeLio.world;

import DradeLio.awt.ImageContainer;
import DradeLio.explorer.DefaultNode;
import DradeLio.explorer.DefaultViewer;
import DradeLio.explorer.Explorer;
import DradeLio.world.server.ServerNode;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

public class RootNode extends DefaultNode implements Externalizable
{
  public static final String actAddServer = "Add server";

  /**
   * Actions and icons are matched by position when handed to the superclass, so a new action needs
   * its icon at the same index.
   */
  protected static final String[] m_actions =
  {
      actAddServer
  };

  protected static final int[] m_icons =
  {
      129
  };

  /**
   * Public no-argument constructor, as Externalizable deserialization requires; unlike the
   * Explorer constructor it does not assign m_expl itself.
   */
  public RootNode()
  {
    super(null, "Linter World", m_actions, m_icons);

    Icon icon = ImageContainer.icons(36);
    setLeafIcon(icon);
    setOpenIcon(icon);
    setClosedIcon(icon);
  }

  public RootNode(Explorer expl)
  {
    super(null, expl, "Linter World", m_actions, m_icons);
    m_expl = expl;

    Icon icon = ImageContainer.icons(36);
    setLeafIcon(icon);
    setOpenIcon(icon);
    setClosedIcon(icon);
  }

  public JPopupMenu getPopupMenu()
  {
    if (m_menu == null)
    {
      m_menu = getPopupMenuViewer();
    }
    return m_menu;
  }

  public void writeExternal(ObjectOutput o) throws IOException
  {
    o.writeLong(getChildCount());

    Enumeration children = children();
    while (children.hasMoreElements())
    {
      // Every child is cast to ServerNode, so a child of any other type makes writing fail with
      // ClassCastException.
      ServerNode n = (ServerNode) children.nextElement();
      o.writeObject(n.m_url);
    }
  }

  public void readExternal(ObjectInput i) throws IOException, ClassNotFoundException
  {
    long cntServers = i.readLong();
    if (cntServers > 0)
    {
      for (int k = 0; k < cntServers; k++)
      {
        // server definition is "url:port:node"
        String serverDef = (String) i.readObject();
        String[] serverDefTokens =
        {
          "", "", ""}
        ;

        int tokenCount = 0;
        // StringTokenizer skips empty fields, so "host::node" gives "host" and "node" with the
        // third slot left "", and any field past the third is ignored.
        StringTokenizer st = new StringTokenizer(serverDef, ":");
        while (st.hasMoreElements() && (tokenCount < 3))
        {
          serverDefTokens[tokenCount++] = st.nextToken();
        }

        add(new ServerNode(m_expl, serverDefTokens[0], serverDefTokens[1], serverDefTokens[2]));
      }
    }
    else
    {
      add(new ServerNode(m_expl, "localhost", "1070", "local"));
    }
  }

  public DefaultViewer CreateViewer() throws SQLException
  {
    return new RootViewer(m_expl, this);
  }

  public String getToolMenuString()
  {
    return "Server";
  }
}
