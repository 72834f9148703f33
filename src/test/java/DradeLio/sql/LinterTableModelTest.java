package DradeLio.sql;

import static org.junit.Assert.assertEquals;

import java.sql.Statement;

import org.junit.Test;

import DradeLio.TestDb;
import jdbc.LinJdbc.PreparedStatementEx;
import jdbc.LinJdbc.ResultSetEx;

public class LinterTableModelTest {
	/** A query grid reads its rows through a cache smaller than the result; dropped rows come back. */
	@Test
	public void rowsComeThroughASmallCache() throws Exception {
		DradeLioConnection c = TestDb.connect("shellcash");
		Statement st = c.createStatement();
		st.executeUpdate("create table CASHT (N int)");
		java.sql.PreparedStatement ins = c.prepareStatement("insert into CASHT values (?)");
		for(int i = 1; i <= 5; i++){
			ins.setInt(1, i);
			ins.executeUpdate();
		}
		ins.close();

		PreparedStatementEx ps = (PreparedStatementEx)c.prepareStatement("select N from CASHT order by N");
		// The cache holds two rows and the result has five, so reading them all drops the earlier
		// rows.
		LinterTableModel m = new LinterTableModel((ResultSetEx)ps.executeQuery(), 2);
		assertEquals(5, m.getRowCount());
		for(int i = 0; i < 5; i++)
			assertEquals(i + 1, ((Number)m.getValueAt(i, 0)).intValue());
		// row 0 left the cache of two and is fetched again
		assertEquals(1, ((Number)m.getValueAt(0, 0)).intValue());
		// an edit stays on a cached row
		m.setValueAt(new Integer(99), 0, 0);
		// Reading row 0 just fetched it again, so the edit lands on a cached row and reads back at
		// once.
		assertEquals(99, ((Number)m.getValueAt(0, 0)).intValue());
		// Row 3 keeps its own value after row 0 is edited.
		assertEquals(4, ((Number)m.getValueAt(3, 0)).intValue());
		c.close();
	}
}
