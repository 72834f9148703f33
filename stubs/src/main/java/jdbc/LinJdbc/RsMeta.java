/* Stand-in for the vendor JDBC driver jdbc.LinJdbc, which cannot be had: written from the program's callers, works on H2. */
package jdbc.LinJdbc;

import java.sql.SQLException;
import java.sql.Types;

/** Result column descriptions with the server's type names (util/DataTypeEnum) and SQL types. */
class RsMeta implements java.sql.ResultSetMetaData {
	java.sql.ResultSetMetaData m_md;
	static final String[][] NAMES = {{"CHARACTER", "char"}, {"CHARACTER VARYING", "varchar"}, {"INTEGER", "int"}, {"BIGINT", "bigint"},
		{"SMALLINT", "smallint"}, {"TINYINT", "smallint"}, {"REAL", "real"}, {"DOUBLE PRECISION", "double"}, {"NUMERIC", "numeric"},
		{"DECIMAL", "decimal"}, {"DECFLOAT", "decimal"}, {"DATE", "date"}, {"TIMESTAMP", "timestamp"}, {"BINARY", "byte"},
		{"BINARY VARYING", "varbyte"}, {"BINARY LARGE OBJECT", "blob"}, {"CHARACTER LARGE OBJECT", "blob"}, {"BOOLEAN", "boolean"}};

	RsMeta(java.sql.ResultSetMetaData md) {
		m_md = md;
	}
	public String getColumnTypeName(int i) throws SQLException {
		String t = m_md.getColumnTypeName(i);
		for(int k = 0; k < NAMES.length; k++) if(NAMES[k][0].equals(t)) return NAMES[k][1];
		// H2 type names missing from NAMES come back lower-cased, for example TIME as time.
		return t.toLowerCase();
	}
	/** As DataTypeEnum has them: boolean is BIT, blob LONGVARBINARY, real FLOAT. */
	public int getColumnType(int i) throws SQLException {
		return type(m_md.getColumnType(i));
	}
	static int type(int t) {
		return t == Types.BOOLEAN ? Types.BIT : t == Types.BLOB ? Types.LONGVARBINARY : t == Types.REAL ? Types.FLOAT : t;
	}
	public boolean isWrapperFor(Class<?> c) throws SQLException {
		return c.isInstance(this);
	}
	public <T> T unwrap(Class<T> c) throws SQLException {
		if(c.isInstance(this)) return c.cast(this);
		throw new SQLException("Not a wrapper of " + c.getName(), "HY000", 1);
	}
	public String getCatalogName(int p0) throws java.sql.SQLException {
		return m_md.getCatalogName(p0);
	}
	public String getColumnClassName(int p0) throws java.sql.SQLException {
		return m_md.getColumnClassName(p0);
	}
	public int getColumnCount() throws java.sql.SQLException {
		return m_md.getColumnCount();
	}
	public int getColumnDisplaySize(int p0) throws java.sql.SQLException {
		return m_md.getColumnDisplaySize(p0);
	}
	public String getColumnLabel(int p0) throws java.sql.SQLException {
		return m_md.getColumnLabel(p0);
	}
	/** The alias when the column has one, as the program's grid headers ("Name", "Path", ...) expect. */
	public String getColumnName(int p0) throws java.sql.SQLException {
		// Unlike the ResultSetMetaData contract, where getColumnName gives the underlying column
		// even when the query aliases it.
		return m_md.getColumnLabel(p0);
	}
	public int getPrecision(int p0) throws java.sql.SQLException {
		return m_md.getPrecision(p0);
	}
	public int getScale(int p0) throws java.sql.SQLException {
		return m_md.getScale(p0);
	}
	public String getSchemaName(int p0) throws java.sql.SQLException {
		return m_md.getSchemaName(p0);
	}
	public String getTableName(int p0) throws java.sql.SQLException {
		return m_md.getTableName(p0);
	}
	public boolean isAutoIncrement(int p0) throws java.sql.SQLException {
		return m_md.isAutoIncrement(p0);
	}
	public boolean isCaseSensitive(int p0) throws java.sql.SQLException {
		return m_md.isCaseSensitive(p0);
	}
	public boolean isCurrency(int p0) throws java.sql.SQLException {
		return m_md.isCurrency(p0);
	}
	public boolean isDefinitelyWritable(int p0) throws java.sql.SQLException {
		return m_md.isDefinitelyWritable(p0);
	}
	public int isNullable(int p0) throws java.sql.SQLException {
		return m_md.isNullable(p0);
	}
	public boolean isReadOnly(int p0) throws java.sql.SQLException {
		return m_md.isReadOnly(p0);
	}
	public boolean isSearchable(int p0) throws java.sql.SQLException {
		return m_md.isSearchable(p0);
	}
	public boolean isSigned(int p0) throws java.sql.SQLException {
		return m_md.isSigned(p0);
	}
	public boolean isWritable(int p0) throws java.sql.SQLException {
		return m_md.isWritable(p0);
	}
}
