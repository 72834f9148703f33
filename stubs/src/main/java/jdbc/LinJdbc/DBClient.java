/* Stand-in for the vendor JDBC driver jdbc.LinJdbc, which cannot be had: written from the program's callers, works on H2. */
package jdbc.LinJdbc;

import java.sql.SQLException;

/** The native message channel of a connection; SKELETON. */
public class DBClient {
	public int statusOper;
	DBConnect m_con;

	DBClient(DBConnect con) {
		m_con = con;
	}
	public void sendMsg(short type, short a, short counter, String s, int payloadLen) throws SQLException {
	}
	public void sendShort(short v) throws SQLException {
	}
	public void sendInt(int v) throws SQLException {
	}
	public void sendBoolean(boolean v) throws SQLException {
	}
	public void sendStr(String s) throws SQLException {
	}
	public void receiveMsg(DBClientReader r) throws SQLException {
		throw new SQLException("not done");
	}
	public short readShort() throws SQLException {
		return 0;
	}
	public int readInt() throws SQLException {
		return 0;
	}
	public byte readByte() throws SQLException {
		return 0;
	}
	public boolean readBoolean() throws SQLException {
		return false;
	}
	public String readVarChar() throws SQLException {
		return "";
	}
	public String readLongVarChar() throws SQLException {
		return "";
	}
	public byte[] readRow(int n) throws SQLException {
		return new byte[n];
	}
	public java.sql.Timestamp readTimestamp() throws SQLException {
		return null;
	}
}
