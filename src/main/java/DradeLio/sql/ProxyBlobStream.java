/*
 * Reads one BLOB column of one table row lazily: the first read, skip, available, mark or
 * markSupported call runs a select by rowId on the given connection, then forwards to the driver's
 * binary stream. close releases the stream, result set and statement, and reset takes the column
 * again from the open result set.
 */
package DradeLio.sql;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ProxyBlobStream extends InputStream
{
	Connection m_conn;
	String m_fullTableName;
	String m_blobField;
	long m_rowId   = -1;
	Statement m_stmt;
	ResultSet m_rs;
	InputStream m_is;

	public ProxyBlobStream(Connection q, String tablename, String field, long rowid)
	{
		m_conn = q;
		m_fullTableName = tablename;
		m_blobField = field;
		m_rowId = rowid;
	}
	
	/**
	 * Closes any earlier query first, so at most one statement and result set are held; every
	 * failure, a null connection included, comes out as an IOException.
	 */
	InputStream getBlobStream() throws IOException {
	
		if(m_conn != null) {
			close();
			try {
				m_stmt = m_conn.createStatement();
	
				// The field is put in double quotes and the table name is used as given: field
				// DATA, table T and rowid 7 give select "DATA" from T where rowId=7.
				String sql = new StringBuffer("select ")
					.append('\"').append(m_blobField).append('\"')
					.append(" from ").append(m_fullTableName)
					.append(" where rowId=").append(new Long(m_rowId).toString()).toString();
				m_rs = m_stmt.executeQuery(sql);
				m_rs.next();
				return m_rs.getBinaryStream(1);
			}
			catch(Exception ex) {
				throw new IOException(ex.getMessage());
			}
		}
		throw new IOException("Connection is null.");
	}

	void checkBlobStream() throws IOException {
		if(m_is == null)
			m_is = getBlobStream();
	}

	public int read() throws IOException {
		checkBlobStream();
		return m_is.read();
	}

	public int read(byte buf[], int off, int len) throws IOException {
		checkBlobStream();
		return m_is.read(buf, off, len);
	}

	public long skip(long n) throws IOException {
		checkBlobStream();
		return m_is.skip(n);
	}

	public int available() throws IOException {
		checkBlobStream();
		return m_is.available();
	}

	/**
	 * Each field is set to null, so a later read runs the query again through checkBlobStream.
	 */
	public void close() throws IOException {
		if(m_is != null) {
			m_is.close();
			m_is = null;
		}
		try {
			if(m_rs != null) {
				m_rs.close();
				m_rs = null;
			}
			if(m_stmt != null) {
				m_stmt.close();
				m_stmt = null;
			}
		}
		catch(SQLException ex) {
			throw new IOException(ex.getMessage());
		}
	}

	public synchronized void mark(int readlimit) {
		try {
			checkBlobStream();
			m_is.mark(readlimit);
		}
		catch(IOException ex) {
		}
	}

	/**
	 * Takes a new stream of the current row's column rather than returning to a marked position,
	 * so reading starts again from its first byte.
	 */
	public synchronized void reset() throws IOException {
		checkBlobStream();
		if(m_rs != null) {
			m_is.close();
			try {
				m_is = m_rs.getBinaryStream(1);
			}
			catch(SQLException ex) {
			}
		}
	}

	public boolean markSupported() {
		try {
			checkBlobStream();
			return m_is.markSupported();
		}
		catch(IOException ex) {
		}
		return false;
	}
}
