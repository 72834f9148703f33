package DradeLio.world.channel;

import static org.junit.Assert.*;

import org.junit.Test;

import DradeLio.TestDb;
import DradeLio.explorer.Explorer;
import DradeLio.sql.DradeLioConnection;

/** B12: the channels grid lists the open connections and follows a closed one. */
public class ChannelViewerTest {
	@Test
	public void listsOpenConnections() throws Exception {
		DradeLioConnection c = TestDb.connect("channels");
		DradeLioConnection other = TestDb.connect("channels");
		ChannelViewer v = new ChannelViewer(new Explorer("test"), c);
		assertEquals(2, v.m_table.getRowCount());
		other.close();
		v.refresh();
		assertEquals(1, v.m_table.getRowCount());
	}
}
