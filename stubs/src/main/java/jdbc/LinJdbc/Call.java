/* Stand-in for the vendor JDBC driver jdbc.LinJdbc, which cannot be had: written from the program's callers, works on H2. */
package jdbc.LinJdbc;

import java.sql.SQLException;
import java.util.Vector;

/**
 * A callable statement (`EXECUTE o.p(...)`, `{[?=]call "o"."p"(?,...)}`). It keeps its
 * parameters itself; executing it goes through the front end, where Procs carries it out and
 * puts the out values back with setOut. Procs.prepare describes its markers when it is made.
 */
class Call extends LinterPreparedStatement implements CallableStatementEx {
	/** Parameter values and out values (index 1 = element 0). */
	Vector m_in = new Vector(), m_out = new Vector();
	/** Per marker, filled by Procs.prepare: in/out kind (DatabaseMetaData.procedureColumn*), SQL type, scale, length. */
	int[] m_inout, m_types, m_scales, m_lengths;

	Call(DBConnect con, String sql) throws SQLException {
		super(con, sql);
		m_inout = new int[m_markers];
		m_types = new int[m_markers];
		m_scales = new int[m_markers];
		m_lengths = new int[m_markers];
		for(int i = 0; i < m_markers; i++){
			m_inout[i] = java.sql.DatabaseMetaData.procedureColumnIn;
			m_types[i] = java.sql.Types.VARCHAR;
			m_lengths[i] = 4000;
		}
		Procs.prepare(m_s, this);
	}
	/**
	 * Grows the vector with nulls up to index i, so parameters that were never set read as null.
	 * An index below 1 makes setElementAt throw ArrayIndexOutOfBoundsException here, where the
	 * setters of a JDBC CallableStatement throw SQLException for an invalid index.
	 */
	static void set(Vector v, int i, Object o) {
		if(v.size() < i) v.setSize(i);
		v.setElementAt(o, i - 1);
	}
	void param(int i, Object v) {
		set(m_in, i, v);
	}
	/** Parameter i (1-based) as set by the program, or null. */
	Object param(int i) {
		return i <= m_in.size() ? m_in.elementAt(i - 1) : null;
	}
	/** Procs puts the value of out parameter i here. */
	void setOut(int i, Object v) {
		set(m_out, i, v);
	}
	/** A call binds its parameters itself (the setters below); what else would go to H2 is not done. */
	java.sql.PreparedStatement h2ps() throws SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do this on a call");
	}

	public int getParamInOutType(int i) throws SQLException {
		return m_inout[i - 1];
	}
	public int getParamCount() throws SQLException {
		return m_markers;
	}
	public int getParamSqlType(int i) throws SQLException {
		return m_types[i - 1];
	}
	public String getParamSqlTypeName(int i) throws SQLException {
		return java.sql.JDBCType.valueOf(m_types[i - 1]).getName().toLowerCase();
	}
	public int getParamScale(int i) throws SQLException {
		return m_scales[i - 1];
	}
	public int getParamLength(int i) throws SQLException {
		return m_lengths[i - 1];
	}
	public boolean execute() throws SQLException {
		return run(m_sql);
	}
	public java.sql.ResultSetMetaData getMetaData() throws SQLException {
		return m_rs == null ? null : m_rs.getMetaData();
	}
	/**
	 * The length argument is ignored and the stream object itself is stored unread. JDBC's
	 * setBinaryStream reads that many bytes from the stream.
	 */
	public void setBinaryStream(int p0, java.io.InputStream p1, int p2) throws java.sql.SQLException {
		param(p0, p1);
	}
	/**
	 * The SQL type argument is ignored and only a plain null is kept. JDBC's setNull takes that
	 * type to describe the null it sends.
	 */
	public void setNull(int p0, int p1) throws java.sql.SQLException {
		param(p0, null);
	}
	public void setObject(int p0, Object p1) throws java.sql.SQLException {
		param(p0, p1);
	}
	/**
	 * The target SQL type is ignored and the object is kept as given. JDBC's setObject with a
	 * target type converts the value to that type first.
	 */
	public void setObject(int p0, Object p1, int p2) throws java.sql.SQLException {
		param(p0, p1);
	}
	public void setString(int p0, String p1) throws java.sql.SQLException {
		param(p0, p1);
	}
	public java.sql.Array getArray(String p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getArray");
	}
	public java.sql.Array getArray(int p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getArray");
	}
	public java.math.BigDecimal getBigDecimal(String p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getBigDecimal");
	}
	public java.math.BigDecimal getBigDecimal(int p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getBigDecimal");
	}
	public java.math.BigDecimal getBigDecimal(int p0, int p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getBigDecimal");
	}
	public java.sql.Blob getBlob(String p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getBlob");
	}
	public java.sql.Blob getBlob(int p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getBlob");
	}
	public boolean getBoolean(String p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getBoolean");
	}
	public boolean getBoolean(int p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getBoolean");
	}
	public byte getByte(String p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getByte");
	}
	public byte getByte(int p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getByte");
	}
	public byte[] getBytes(String p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getBytes");
	}
	public byte[] getBytes(int p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getBytes");
	}
	public java.io.Reader getCharacterStream(String p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getCharacterStream");
	}
	public java.io.Reader getCharacterStream(int p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getCharacterStream");
	}
	public java.sql.Clob getClob(String p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getClob");
	}
	public java.sql.Clob getClob(int p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getClob");
	}
	public java.sql.Date getDate(String p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getDate");
	}
	public java.sql.Date getDate(String p0, java.util.Calendar p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getDate");
	}
	public java.sql.Date getDate(int p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getDate");
	}
	public java.sql.Date getDate(int p0, java.util.Calendar p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getDate");
	}
	public double getDouble(String p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getDouble");
	}
	public double getDouble(int p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getDouble");
	}
	public float getFloat(String p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getFloat");
	}
	public float getFloat(int p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getFloat");
	}
	public int getInt(String p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getInt");
	}
	public int getInt(int p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getInt");
	}
	public long getLong(String p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getLong");
	}
	public long getLong(int p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getLong");
	}
	public java.io.Reader getNCharacterStream(String p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getNCharacterStream");
	}
	public java.io.Reader getNCharacterStream(int p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getNCharacterStream");
	}
	public java.sql.NClob getNClob(String p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getNClob");
	}
	public java.sql.NClob getNClob(int p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getNClob");
	}
	public String getNString(String p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getNString");
	}
	public String getNString(int p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getNString");
	}
	public Object getObject(String p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getObject");
	}
	public <T> T getObject(String p0, java.lang.Class<T> p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getObject");
	}
	public Object getObject(String p0, java.util.Map<String, java.lang.Class<?>> p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getObject");
	}
	public Object getObject(int p0) throws java.sql.SQLException {
		// This is the only getter that reads an out value. It returns the object that Procs stored
		// through setOut unchanged, and null past the last one stored. JDBC's typed getters such
		// as getString and getInt return the out value converted, but each of them throws in this
		// stub.
		return p0 <= m_out.size() ? m_out.elementAt(p0 - 1) : null;
	}
	public <T> T getObject(int p0, java.lang.Class<T> p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getObject");
	}
	public Object getObject(int p0, java.util.Map<String, java.lang.Class<?>> p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getObject");
	}
	public java.sql.Ref getRef(String p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getRef");
	}
	public java.sql.Ref getRef(int p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getRef");
	}
	public java.sql.RowId getRowId(String p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getRowId");
	}
	public java.sql.RowId getRowId(int p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getRowId");
	}
	public java.sql.SQLXML getSQLXML(String p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getSQLXML");
	}
	public java.sql.SQLXML getSQLXML(int p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getSQLXML");
	}
	public short getShort(String p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getShort");
	}
	public short getShort(int p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getShort");
	}
	public String getString(String p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getString");
	}
	public String getString(int p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getString");
	}
	public java.sql.Time getTime(String p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getTime");
	}
	public java.sql.Time getTime(String p0, java.util.Calendar p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getTime");
	}
	public java.sql.Time getTime(int p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getTime");
	}
	public java.sql.Time getTime(int p0, java.util.Calendar p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getTime");
	}
	public java.sql.Timestamp getTimestamp(String p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getTimestamp");
	}
	public java.sql.Timestamp getTimestamp(String p0, java.util.Calendar p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getTimestamp");
	}
	public java.sql.Timestamp getTimestamp(int p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getTimestamp");
	}
	public java.sql.Timestamp getTimestamp(int p0, java.util.Calendar p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getTimestamp");
	}
	public java.net.URL getURL(String p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getURL");
	}
	public java.net.URL getURL(int p0) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do getURL");
	}
	public void registerOutParameter(String p0, int p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do registerOutParameter");
	}
	public void registerOutParameter(String p0, int p1, String p2) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do registerOutParameter");
	}
	public void registerOutParameter(String p0, int p1, int p2) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do registerOutParameter");
	}
	/** Procs.prepare knows each marker's kind from the procedure: nothing to keep. */
	public void registerOutParameter(int p0, int p1) throws java.sql.SQLException {
	}
	public void registerOutParameter(int p0, int p1, String p2) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do registerOutParameter");
	}
	/**
	 * Empty, like the two-argument form: the type and the scale are dropped, so getObject applies
	 * no scale. JDBC uses this scale for DECIMAL and NUMERIC out values.
	 */
	public void registerOutParameter(int p0, int p1, int p2) throws java.sql.SQLException {
	}
	public void setAsciiStream(String p0, java.io.InputStream p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setAsciiStream");
	}
	public void setAsciiStream(String p0, java.io.InputStream p1, int p2) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setAsciiStream");
	}
	public void setAsciiStream(String p0, java.io.InputStream p1, long p2) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setAsciiStream");
	}
	public void setBigDecimal(String p0, java.math.BigDecimal p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setBigDecimal");
	}
	public void setBinaryStream(String p0, java.io.InputStream p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setBinaryStream");
	}
	public void setBinaryStream(String p0, java.io.InputStream p1, int p2) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setBinaryStream");
	}
	public void setBinaryStream(String p0, java.io.InputStream p1, long p2) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setBinaryStream");
	}
	public void setBlob(String p0, java.sql.Blob p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setBlob");
	}
	public void setBlob(String p0, java.io.InputStream p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setBlob");
	}
	public void setBlob(String p0, java.io.InputStream p1, long p2) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setBlob");
	}
	public void setBoolean(String p0, boolean p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setBoolean");
	}
	public void setByte(String p0, byte p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setByte");
	}
	public void setBytes(String p0, byte[] p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setBytes");
	}
	public void setCharacterStream(String p0, java.io.Reader p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setCharacterStream");
	}
	public void setCharacterStream(String p0, java.io.Reader p1, int p2) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setCharacterStream");
	}
	public void setCharacterStream(String p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setCharacterStream");
	}
	public void setClob(String p0, java.sql.Clob p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setClob");
	}
	public void setClob(String p0, java.io.Reader p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setClob");
	}
	public void setClob(String p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setClob");
	}
	public void setDate(String p0, java.sql.Date p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setDate");
	}
	public void setDate(String p0, java.sql.Date p1, java.util.Calendar p2) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setDate");
	}
	public void setDouble(String p0, double p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setDouble");
	}
	public void setFloat(String p0, float p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setFloat");
	}
	public void setInt(String p0, int p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setInt");
	}
	public void setLong(String p0, long p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setLong");
	}
	public void setNCharacterStream(String p0, java.io.Reader p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setNCharacterStream");
	}
	public void setNCharacterStream(String p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setNCharacterStream");
	}
	public void setNClob(String p0, java.sql.NClob p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setNClob");
	}
	public void setNClob(String p0, java.io.Reader p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setNClob");
	}
	public void setNClob(String p0, java.io.Reader p1, long p2) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setNClob");
	}
	public void setNString(String p0, String p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setNString");
	}
	public void setNull(String p0, int p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setNull");
	}
	public void setNull(String p0, int p1, String p2) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setNull");
	}
	public void setObject(String p0, Object p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setObject");
	}
	public void setObject(String p0, Object p1, int p2) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setObject");
	}
	public void setObject(String p0, Object p1, int p2, int p3) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setObject");
	}
	public void setRowId(String p0, java.sql.RowId p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setRowId");
	}
	public void setSQLXML(String p0, java.sql.SQLXML p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setSQLXML");
	}
	public void setShort(String p0, short p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setShort");
	}
	public void setString(String p0, String p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setString");
	}
	public void setTime(String p0, java.sql.Time p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setTime");
	}
	public void setTime(String p0, java.sql.Time p1, java.util.Calendar p2) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setTime");
	}
	public void setTimestamp(String p0, java.sql.Timestamp p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setTimestamp");
	}
	public void setTimestamp(String p0, java.sql.Timestamp p1, java.util.Calendar p2) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setTimestamp");
	}
	public void setURL(String p0, java.net.URL p1) throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do setURL");
	}
	/**
	 * JDBC's wasNull reports whether the last out value read was SQL NULL. Here it always throws,
	 * so callers can only test getObject's result for null.
	 */
	public boolean wasNull() throws java.sql.SQLException {
		throw new java.sql.SQLFeatureNotSupportedException("The stand-in does not do wasNull");
	}
}
