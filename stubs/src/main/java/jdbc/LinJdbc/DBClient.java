/* Stand-in for the vendor JDBC driver jdbc.LinJdbc, which cannot be had: written from the program's callers, works on H2. */
package jdbc.LinJdbc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.SQLException;

/**
 * The native message channel of a connection. sendMsg and the send* calls fill a request;
 * receiveMsg has Replies compute the reply from the node database, sets statusOper and calls
 * the reader's read, which pulls the fields through the read* calls in the order it reads them.
 * The byte layout is the stand-in's own, the same on both sides (see Replies).
 */
public class DBClient {
	public int statusOper;
	DBConnect m_con;
	short m_type;
	ByteArrayOutputStream m_req;
	DataOutputStream m_out;
	DataInputStream m_in;

	DBClient(DBConnect con) {
		m_con = con;
	}
	static SQLException io(IOException e) {
		return new SQLException("Broken native message: " + e.getMessage(), "08S01", 1);
	}
	public void sendMsg(short type, short a, short counter, String s, int payloadLen) throws SQLException {
		m_type = type;
		m_req = new ByteArrayOutputStream();
		m_out = new DataOutputStream(m_req);
	}
	public void sendShort(short v) throws SQLException {
		try {
			m_out.writeShort(v);
		}
		catch(IOException e) {
			throw io(e);
		}
	}
	public void sendInt(int v) throws SQLException {
		try {
			m_out.writeInt(v);
		}
		catch(IOException e) {
			throw io(e);
		}
	}
	public void sendBoolean(boolean v) throws SQLException {
		try {
			m_out.writeBoolean(v);
		}
		catch(IOException e) {
			throw io(e);
		}
	}
	/** The characters only: the caller sent their count before. */
	public void sendStr(String s) throws SQLException {
		try {
			m_out.writeChars(s);
		}
		catch(IOException e) {
			throw io(e);
		}
	}
	public void receiveMsg(DBClientReader r) throws SQLException {
		Replies reply = new Replies();
		try {
			Replies.reply(m_con.session(), m_type, new DataInputStream(new ByteArrayInputStream(m_req.toByteArray())), reply);
		}
		catch(SQLException e) {
			statusOper = e.getErrorCode();
			throw e;
		}
		statusOper = 0;
		m_in = new DataInputStream(new ByteArrayInputStream(reply.m_bytes.toByteArray()));
		r.read(m_type, m_in, 0);
	}
	public short readShort() throws SQLException {
		try {
			return m_in.readShort();
		}
		catch(IOException e) {
			throw io(e);
		}
	}
	public int readInt() throws SQLException {
		try {
			return m_in.readInt();
		}
		catch(IOException e) {
			throw io(e);
		}
	}
	public byte readByte() throws SQLException {
		try {
			return m_in.readByte();
		}
		catch(IOException e) {
			throw io(e);
		}
	}
	public boolean readBoolean() throws SQLException {
		try {
			return m_in.readBoolean();
		}
		catch(IOException e) {
			throw io(e);
		}
	}
	public String readVarChar() throws SQLException {
		return readLongVarChar();
	}
	public String readLongVarChar() throws SQLException {
		try {
			byte[] b = new byte[m_in.readInt()];
			m_in.readFully(b);
			return new String(b, java.nio.charset.StandardCharsets.UTF_8);
		}
		catch(IOException e) {
			throw io(e);
		}
	}
	public byte[] readRow(int n) throws SQLException {
		try {
			byte[] b = new byte[n];
			m_in.readFully(b);
			return b;
		}
		catch(IOException e) {
			throw io(e);
		}
	}
	/** null stands for "unlimited". */
	public java.sql.Timestamp readTimestamp() throws SQLException {
		try {
			long t = m_in.readLong();
			return t == Long.MIN_VALUE ? null : new java.sql.Timestamp(t);
		}
		catch(IOException e) {
			throw io(e);
		}
	}
}
