/* Stand-in for the vendor JDBC driver jdbc.LinJdbc, which cannot be had: written from the program's callers, works on H2. */
package jdbc.LinJdbc;

import java.sql.SQLException;

public interface DBClientReader {
	int read(short MsgType, java.io.DataInputStream dis, int DataOffset) throws SQLException;
}
