/* Stand-in for the vendor JDBC driver jdbc.LinJdbc, which cannot be had: written from the program's callers, works on H2. */
package jdbc.LinJdbc;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * DatabaseMetaData as the program reads it: the server's version and name lengths, users as
 * schemas, H2's columns, indexes and keys as scrollable ResultSetEx, procedure columns from Procs.
 */
class Meta implements java.sql.DatabaseMetaData {
	DBConnect m_con;
	java.sql.DatabaseMetaData m_md;

	Meta(DBConnect con, java.sql.DatabaseMetaData md) {
		m_con = con;
		m_md = md;
	}
	ResultSet rs(ResultSet r) {
		return new Rs(r, null, false);
	}
	static String cat(String c) {
		// An empty catalog is turned into null, which widens the search to every catalog; in the
		// JDBC DatabaseMetaData contract, an empty string means only objects without a catalog,
		// and null means the catalog is not used to narrow the search.
		return c == null || c.length() == 0 ? null : c;
	}
	public java.sql.Connection getConnection() throws SQLException {
		return m_con;
	}
	/** The users (not H2's schemas), by name. */
	public ResultSet getSchemas() throws SQLException {
		return getSchemas(null, null);
	}
	/**
	 * The catalog argument is ignored, and every row carries a null TABLE_CATALOG.
	 */
	public ResultSet getSchemas(String catalog, String pattern) throws SQLException {
		return rs(m_con.session().query("SELECT \"$$$S34\" AS TABLE_SCHEM, CAST(NULL AS VARCHAR) AS TABLE_CATALOG FROM SYSTEM.\"$$$USR\""
			+ " WHERE \"$$$S32\" = 0 AND \"$$$S31\" > 0 AND \"$$$S34\" LIKE ? ESCAPE '\\' ORDER BY 1", pattern == null ? "%" : pattern));
	}
	public ResultSet getColumns(String c, String s, String t, String col) throws SQLException {
		return rs(m_md.getColumns(cat(c), s, t, col));
	}
	/**
	 * The catalog and approximate arguments are ignored; only the schema, table and unique flag
	 * reach Ddl.indexInfo.
	 */
	public ResultSet getIndexInfo(String c, String s, String t, boolean unique, boolean approximate) throws SQLException {
		return rs(Ddl.indexInfo(m_con.session(), s, t, unique));
	}
	public ResultSet getImportedKeys(String c, String s, String t) throws SQLException {
		return rs(m_md.getImportedKeys(cat(c), s, t));
	}
	public ResultSet getExportedKeys(String c, String s, String t) throws SQLException {
		return rs(m_md.getExportedKeys(cat(c), s, t));
	}
	public ResultSet getPrimaryKeys(String c, String s, String t) throws SQLException {
		return rs(m_md.getPrimaryKeys(cat(c), s, t));
	}
	public ResultSet getTables(String c, String s, String t, String[] types) throws SQLException {
		return rs(m_md.getTables(cat(c), s, t, types));
	}
	public ResultSet getProcedureColumns(String c, String s, String p, String col) throws SQLException {
		return rs(Procs.procedureColumns(m_con.session(), s, p, col));
	}
	public String getDatabaseProductVersion() throws SQLException {
		return "6.1";
	}
	public String getDatabaseProductName() throws SQLException {
		return "SQL server stand-in";
	}
	public int getDatabaseMajorVersion() throws SQLException {
		return 6;
	}
	public int getDatabaseMinorVersion() throws SQLException {
		return 1;
	}
	public String getDriverName() throws SQLException {
		return "jdbc.LinJdbc stand-in";
	}
	public String getDriverVersion() throws SQLException {
		return "6.1";
	}
	public int getDriverMajorVersion() {
		return 6;
	}
	public int getDriverMinorVersion() {
		return 1;
	}
	/** The server's name length (LINTER_NAME_LENGTH), also the trigger slot width. */
	public int getMaxColumnNameLength() throws SQLException {
		return Catalog.NAME;
	}
	public int getMaxCatalogNameLength() throws SQLException {
		return Catalog.NAME;
	}
	public int getMaxSchemaNameLength() throws SQLException {
		return Catalog.NAME;
	}
	public int getMaxTableNameLength() throws SQLException {
		return Catalog.NAME;
	}
	public String getUserName() throws SQLException {
		return m_con.session().m_user;
	}
	public String getURL() throws SQLException {
		return m_con.m_url;
	}
	public boolean isWrapperFor(Class<?> c) throws SQLException {
		return c.isInstance(this);
	}
	public <T> T unwrap(Class<T> c) throws SQLException {
		if(c.isInstance(this)) return c.cast(this);
		throw new SQLException("Not a wrapper of " + c.getName(), "HY000", 1);
	}
	public boolean allProceduresAreCallable() throws java.sql.SQLException {
		return m_md.allProceduresAreCallable();
	}
	public boolean allTablesAreSelectable() throws java.sql.SQLException {
		return m_md.allTablesAreSelectable();
	}
	public boolean autoCommitFailureClosesAllResultSets() throws java.sql.SQLException {
		return m_md.autoCommitFailureClosesAllResultSets();
	}
	public boolean dataDefinitionCausesTransactionCommit() throws java.sql.SQLException {
		return m_md.dataDefinitionCausesTransactionCommit();
	}
	public boolean dataDefinitionIgnoredInTransactions() throws java.sql.SQLException {
		return m_md.dataDefinitionIgnoredInTransactions();
	}
	public boolean deletesAreDetected(int p0) throws java.sql.SQLException {
		return m_md.deletesAreDetected(p0);
	}
	public boolean doesMaxRowSizeIncludeBlobs() throws java.sql.SQLException {
		return m_md.doesMaxRowSizeIncludeBlobs();
	}
	public boolean generatedKeyAlwaysReturned() throws java.sql.SQLException {
		return m_md.generatedKeyAlwaysReturned();
	}
	public java.sql.ResultSet getAttributes(String p0, String p1, String p2, String p3) throws java.sql.SQLException {
		return m_md.getAttributes(p0, p1, p2, p3);
	}
	public java.sql.ResultSet getBestRowIdentifier(String p0, String p1, String p2, int p3, boolean p4) throws java.sql.SQLException {
		return m_md.getBestRowIdentifier(p0, p1, p2, p3, p4);
	}
	public String getCatalogSeparator() throws java.sql.SQLException {
		return m_md.getCatalogSeparator();
	}
	public String getCatalogTerm() throws java.sql.SQLException {
		return m_md.getCatalogTerm();
	}
	public java.sql.ResultSet getCatalogs() throws java.sql.SQLException {
		return m_md.getCatalogs();
	}
	public java.sql.ResultSet getClientInfoProperties() throws java.sql.SQLException {
		return m_md.getClientInfoProperties();
	}
	public java.sql.ResultSet getColumnPrivileges(String p0, String p1, String p2, String p3) throws java.sql.SQLException {
		return m_md.getColumnPrivileges(p0, p1, p2, p3);
	}
	public java.sql.ResultSet getCrossReference(String p0, String p1, String p2, String p3, String p4, String p5) throws java.sql.SQLException {
		return m_md.getCrossReference(p0, p1, p2, p3, p4, p5);
	}
	public int getDefaultTransactionIsolation() throws java.sql.SQLException {
		return m_md.getDefaultTransactionIsolation();
	}
	public String getExtraNameCharacters() throws java.sql.SQLException {
		return m_md.getExtraNameCharacters();
	}
	public java.sql.ResultSet getFunctionColumns(String p0, String p1, String p2, String p3) throws java.sql.SQLException {
		return m_md.getFunctionColumns(p0, p1, p2, p3);
	}
	public java.sql.ResultSet getFunctions(String p0, String p1, String p2) throws java.sql.SQLException {
		return m_md.getFunctions(p0, p1, p2);
	}
	public String getIdentifierQuoteString() throws java.sql.SQLException {
		return m_md.getIdentifierQuoteString();
	}
	public int getJDBCMajorVersion() throws java.sql.SQLException {
		return m_md.getJDBCMajorVersion();
	}
	public int getJDBCMinorVersion() throws java.sql.SQLException {
		return m_md.getJDBCMinorVersion();
	}
	public int getMaxBinaryLiteralLength() throws java.sql.SQLException {
		return m_md.getMaxBinaryLiteralLength();
	}
	public int getMaxCharLiteralLength() throws java.sql.SQLException {
		return m_md.getMaxCharLiteralLength();
	}
	public int getMaxColumnsInGroupBy() throws java.sql.SQLException {
		return m_md.getMaxColumnsInGroupBy();
	}
	public int getMaxColumnsInIndex() throws java.sql.SQLException {
		return m_md.getMaxColumnsInIndex();
	}
	public int getMaxColumnsInOrderBy() throws java.sql.SQLException {
		return m_md.getMaxColumnsInOrderBy();
	}
	public int getMaxColumnsInSelect() throws java.sql.SQLException {
		return m_md.getMaxColumnsInSelect();
	}
	public int getMaxColumnsInTable() throws java.sql.SQLException {
		return m_md.getMaxColumnsInTable();
	}
	public int getMaxConnections() throws java.sql.SQLException {
		return m_md.getMaxConnections();
	}
	public int getMaxCursorNameLength() throws java.sql.SQLException {
		return m_md.getMaxCursorNameLength();
	}
	public int getMaxIndexLength() throws java.sql.SQLException {
		return m_md.getMaxIndexLength();
	}
	public int getMaxProcedureNameLength() throws java.sql.SQLException {
		return m_md.getMaxProcedureNameLength();
	}
	public int getMaxRowSize() throws java.sql.SQLException {
		return m_md.getMaxRowSize();
	}
	public int getMaxStatementLength() throws java.sql.SQLException {
		return m_md.getMaxStatementLength();
	}
	public int getMaxStatements() throws java.sql.SQLException {
		return m_md.getMaxStatements();
	}
	public int getMaxTablesInSelect() throws java.sql.SQLException {
		return m_md.getMaxTablesInSelect();
	}
	public int getMaxUserNameLength() throws java.sql.SQLException {
		return m_md.getMaxUserNameLength();
	}
	public String getNumericFunctions() throws java.sql.SQLException {
		return m_md.getNumericFunctions();
	}
	public String getProcedureTerm() throws java.sql.SQLException {
		return m_md.getProcedureTerm();
	}
	public java.sql.ResultSet getProcedures(String p0, String p1, String p2) throws java.sql.SQLException {
		return m_md.getProcedures(p0, p1, p2);
	}
	public java.sql.ResultSet getPseudoColumns(String p0, String p1, String p2, String p3) throws java.sql.SQLException {
		return m_md.getPseudoColumns(p0, p1, p2, p3);
	}
	public int getResultSetHoldability() throws java.sql.SQLException {
		return m_md.getResultSetHoldability();
	}
	public java.sql.RowIdLifetime getRowIdLifetime() throws java.sql.SQLException {
		return m_md.getRowIdLifetime();
	}
	public String getSQLKeywords() throws java.sql.SQLException {
		return m_md.getSQLKeywords();
	}
	public int getSQLStateType() throws java.sql.SQLException {
		return m_md.getSQLStateType();
	}
	public String getSchemaTerm() throws java.sql.SQLException {
		return m_md.getSchemaTerm();
	}
	public String getSearchStringEscape() throws java.sql.SQLException {
		return m_md.getSearchStringEscape();
	}
	public String getStringFunctions() throws java.sql.SQLException {
		return m_md.getStringFunctions();
	}
	public java.sql.ResultSet getSuperTables(String p0, String p1, String p2) throws java.sql.SQLException {
		return m_md.getSuperTables(p0, p1, p2);
	}
	public java.sql.ResultSet getSuperTypes(String p0, String p1, String p2) throws java.sql.SQLException {
		return m_md.getSuperTypes(p0, p1, p2);
	}
	public String getSystemFunctions() throws java.sql.SQLException {
		return m_md.getSystemFunctions();
	}
	public java.sql.ResultSet getTablePrivileges(String p0, String p1, String p2) throws java.sql.SQLException {
		return m_md.getTablePrivileges(p0, p1, p2);
	}
	public java.sql.ResultSet getTableTypes() throws java.sql.SQLException {
		return m_md.getTableTypes();
	}
	public String getTimeDateFunctions() throws java.sql.SQLException {
		return m_md.getTimeDateFunctions();
	}
	public java.sql.ResultSet getTypeInfo() throws java.sql.SQLException {
		return m_md.getTypeInfo();
	}
	public java.sql.ResultSet getUDTs(String p0, String p1, String p2, int[] p3) throws java.sql.SQLException {
		return m_md.getUDTs(p0, p1, p2, p3);
	}
	public java.sql.ResultSet getVersionColumns(String p0, String p1, String p2) throws java.sql.SQLException {
		return m_md.getVersionColumns(p0, p1, p2);
	}
	public boolean insertsAreDetected(int p0) throws java.sql.SQLException {
		return m_md.insertsAreDetected(p0);
	}
	public boolean isCatalogAtStart() throws java.sql.SQLException {
		return m_md.isCatalogAtStart();
	}
	public boolean isReadOnly() throws java.sql.SQLException {
		return m_md.isReadOnly();
	}
	public boolean locatorsUpdateCopy() throws java.sql.SQLException {
		return m_md.locatorsUpdateCopy();
	}
	public boolean nullPlusNonNullIsNull() throws java.sql.SQLException {
		return m_md.nullPlusNonNullIsNull();
	}
	public boolean nullsAreSortedAtEnd() throws java.sql.SQLException {
		return m_md.nullsAreSortedAtEnd();
	}
	public boolean nullsAreSortedAtStart() throws java.sql.SQLException {
		return m_md.nullsAreSortedAtStart();
	}
	public boolean nullsAreSortedHigh() throws java.sql.SQLException {
		return m_md.nullsAreSortedHigh();
	}
	public boolean nullsAreSortedLow() throws java.sql.SQLException {
		return m_md.nullsAreSortedLow();
	}
	public boolean othersDeletesAreVisible(int p0) throws java.sql.SQLException {
		return m_md.othersDeletesAreVisible(p0);
	}
	public boolean othersInsertsAreVisible(int p0) throws java.sql.SQLException {
		return m_md.othersInsertsAreVisible(p0);
	}
	public boolean othersUpdatesAreVisible(int p0) throws java.sql.SQLException {
		return m_md.othersUpdatesAreVisible(p0);
	}
	public boolean ownDeletesAreVisible(int p0) throws java.sql.SQLException {
		return m_md.ownDeletesAreVisible(p0);
	}
	public boolean ownInsertsAreVisible(int p0) throws java.sql.SQLException {
		return m_md.ownInsertsAreVisible(p0);
	}
	public boolean ownUpdatesAreVisible(int p0) throws java.sql.SQLException {
		return m_md.ownUpdatesAreVisible(p0);
	}
	public boolean storesLowerCaseIdentifiers() throws java.sql.SQLException {
		return m_md.storesLowerCaseIdentifiers();
	}
	public boolean storesLowerCaseQuotedIdentifiers() throws java.sql.SQLException {
		return m_md.storesLowerCaseQuotedIdentifiers();
	}
	public boolean storesMixedCaseIdentifiers() throws java.sql.SQLException {
		return m_md.storesMixedCaseIdentifiers();
	}
	public boolean storesMixedCaseQuotedIdentifiers() throws java.sql.SQLException {
		return m_md.storesMixedCaseQuotedIdentifiers();
	}
	public boolean storesUpperCaseIdentifiers() throws java.sql.SQLException {
		return m_md.storesUpperCaseIdentifiers();
	}
	public boolean storesUpperCaseQuotedIdentifiers() throws java.sql.SQLException {
		return m_md.storesUpperCaseQuotedIdentifiers();
	}
	public boolean supportsANSI92EntryLevelSQL() throws java.sql.SQLException {
		return m_md.supportsANSI92EntryLevelSQL();
	}
	public boolean supportsANSI92FullSQL() throws java.sql.SQLException {
		return m_md.supportsANSI92FullSQL();
	}
	public boolean supportsANSI92IntermediateSQL() throws java.sql.SQLException {
		return m_md.supportsANSI92IntermediateSQL();
	}
	public boolean supportsAlterTableWithAddColumn() throws java.sql.SQLException {
		return m_md.supportsAlterTableWithAddColumn();
	}
	public boolean supportsAlterTableWithDropColumn() throws java.sql.SQLException {
		return m_md.supportsAlterTableWithDropColumn();
	}
	public boolean supportsBatchUpdates() throws java.sql.SQLException {
		return m_md.supportsBatchUpdates();
	}
	public boolean supportsCatalogsInDataManipulation() throws java.sql.SQLException {
		return m_md.supportsCatalogsInDataManipulation();
	}
	public boolean supportsCatalogsInIndexDefinitions() throws java.sql.SQLException {
		return m_md.supportsCatalogsInIndexDefinitions();
	}
	public boolean supportsCatalogsInPrivilegeDefinitions() throws java.sql.SQLException {
		return m_md.supportsCatalogsInPrivilegeDefinitions();
	}
	public boolean supportsCatalogsInProcedureCalls() throws java.sql.SQLException {
		return m_md.supportsCatalogsInProcedureCalls();
	}
	public boolean supportsCatalogsInTableDefinitions() throws java.sql.SQLException {
		return m_md.supportsCatalogsInTableDefinitions();
	}
	public boolean supportsColumnAliasing() throws java.sql.SQLException {
		return m_md.supportsColumnAliasing();
	}
	public boolean supportsConvert() throws java.sql.SQLException {
		return m_md.supportsConvert();
	}
	public boolean supportsConvert(int p0, int p1) throws java.sql.SQLException {
		return m_md.supportsConvert(p0, p1);
	}
	public boolean supportsCoreSQLGrammar() throws java.sql.SQLException {
		return m_md.supportsCoreSQLGrammar();
	}
	public boolean supportsCorrelatedSubqueries() throws java.sql.SQLException {
		return m_md.supportsCorrelatedSubqueries();
	}
	public boolean supportsDataDefinitionAndDataManipulationTransactions() throws java.sql.SQLException {
		return m_md.supportsDataDefinitionAndDataManipulationTransactions();
	}
	public boolean supportsDataManipulationTransactionsOnly() throws java.sql.SQLException {
		return m_md.supportsDataManipulationTransactionsOnly();
	}
	public boolean supportsDifferentTableCorrelationNames() throws java.sql.SQLException {
		return m_md.supportsDifferentTableCorrelationNames();
	}
	public boolean supportsExpressionsInOrderBy() throws java.sql.SQLException {
		return m_md.supportsExpressionsInOrderBy();
	}
	public boolean supportsExtendedSQLGrammar() throws java.sql.SQLException {
		return m_md.supportsExtendedSQLGrammar();
	}
	public boolean supportsFullOuterJoins() throws java.sql.SQLException {
		return m_md.supportsFullOuterJoins();
	}
	public boolean supportsGetGeneratedKeys() throws java.sql.SQLException {
		return m_md.supportsGetGeneratedKeys();
	}
	public boolean supportsGroupBy() throws java.sql.SQLException {
		return m_md.supportsGroupBy();
	}
	public boolean supportsGroupByBeyondSelect() throws java.sql.SQLException {
		return m_md.supportsGroupByBeyondSelect();
	}
	public boolean supportsGroupByUnrelated() throws java.sql.SQLException {
		return m_md.supportsGroupByUnrelated();
	}
	public boolean supportsIntegrityEnhancementFacility() throws java.sql.SQLException {
		return m_md.supportsIntegrityEnhancementFacility();
	}
	public boolean supportsLikeEscapeClause() throws java.sql.SQLException {
		return m_md.supportsLikeEscapeClause();
	}
	public boolean supportsLimitedOuterJoins() throws java.sql.SQLException {
		return m_md.supportsLimitedOuterJoins();
	}
	public boolean supportsMinimumSQLGrammar() throws java.sql.SQLException {
		return m_md.supportsMinimumSQLGrammar();
	}
	public boolean supportsMixedCaseIdentifiers() throws java.sql.SQLException {
		return m_md.supportsMixedCaseIdentifiers();
	}
	public boolean supportsMixedCaseQuotedIdentifiers() throws java.sql.SQLException {
		return m_md.supportsMixedCaseQuotedIdentifiers();
	}
	public boolean supportsMultipleOpenResults() throws java.sql.SQLException {
		return m_md.supportsMultipleOpenResults();
	}
	public boolean supportsMultipleResultSets() throws java.sql.SQLException {
		return m_md.supportsMultipleResultSets();
	}
	public boolean supportsMultipleTransactions() throws java.sql.SQLException {
		return m_md.supportsMultipleTransactions();
	}
	public boolean supportsNamedParameters() throws java.sql.SQLException {
		return m_md.supportsNamedParameters();
	}
	public boolean supportsNonNullableColumns() throws java.sql.SQLException {
		return m_md.supportsNonNullableColumns();
	}
	public boolean supportsOpenCursorsAcrossCommit() throws java.sql.SQLException {
		return m_md.supportsOpenCursorsAcrossCommit();
	}
	public boolean supportsOpenCursorsAcrossRollback() throws java.sql.SQLException {
		return m_md.supportsOpenCursorsAcrossRollback();
	}
	public boolean supportsOpenStatementsAcrossCommit() throws java.sql.SQLException {
		return m_md.supportsOpenStatementsAcrossCommit();
	}
	public boolean supportsOpenStatementsAcrossRollback() throws java.sql.SQLException {
		return m_md.supportsOpenStatementsAcrossRollback();
	}
	public boolean supportsOrderByUnrelated() throws java.sql.SQLException {
		return m_md.supportsOrderByUnrelated();
	}
	public boolean supportsOuterJoins() throws java.sql.SQLException {
		return m_md.supportsOuterJoins();
	}
	public boolean supportsPositionedDelete() throws java.sql.SQLException {
		return m_md.supportsPositionedDelete();
	}
	public boolean supportsPositionedUpdate() throws java.sql.SQLException {
		return m_md.supportsPositionedUpdate();
	}
	public boolean supportsResultSetConcurrency(int p0, int p1) throws java.sql.SQLException {
		return m_md.supportsResultSetConcurrency(p0, p1);
	}
	public boolean supportsResultSetHoldability(int p0) throws java.sql.SQLException {
		return m_md.supportsResultSetHoldability(p0);
	}
	public boolean supportsResultSetType(int p0) throws java.sql.SQLException {
		return m_md.supportsResultSetType(p0);
	}
	public boolean supportsSavepoints() throws java.sql.SQLException {
		return m_md.supportsSavepoints();
	}
	public boolean supportsSchemasInDataManipulation() throws java.sql.SQLException {
		return m_md.supportsSchemasInDataManipulation();
	}
	public boolean supportsSchemasInIndexDefinitions() throws java.sql.SQLException {
		return m_md.supportsSchemasInIndexDefinitions();
	}
	public boolean supportsSchemasInPrivilegeDefinitions() throws java.sql.SQLException {
		return m_md.supportsSchemasInPrivilegeDefinitions();
	}
	public boolean supportsSchemasInProcedureCalls() throws java.sql.SQLException {
		return m_md.supportsSchemasInProcedureCalls();
	}
	public boolean supportsSchemasInTableDefinitions() throws java.sql.SQLException {
		return m_md.supportsSchemasInTableDefinitions();
	}
	public boolean supportsSelectForUpdate() throws java.sql.SQLException {
		return m_md.supportsSelectForUpdate();
	}
	public boolean supportsStatementPooling() throws java.sql.SQLException {
		return m_md.supportsStatementPooling();
	}
	public boolean supportsStoredFunctionsUsingCallSyntax() throws java.sql.SQLException {
		return m_md.supportsStoredFunctionsUsingCallSyntax();
	}
	public boolean supportsStoredProcedures() throws java.sql.SQLException {
		return m_md.supportsStoredProcedures();
	}
	public boolean supportsSubqueriesInComparisons() throws java.sql.SQLException {
		return m_md.supportsSubqueriesInComparisons();
	}
	public boolean supportsSubqueriesInExists() throws java.sql.SQLException {
		return m_md.supportsSubqueriesInExists();
	}
	public boolean supportsSubqueriesInIns() throws java.sql.SQLException {
		return m_md.supportsSubqueriesInIns();
	}
	public boolean supportsSubqueriesInQuantifieds() throws java.sql.SQLException {
		return m_md.supportsSubqueriesInQuantifieds();
	}
	public boolean supportsTableCorrelationNames() throws java.sql.SQLException {
		return m_md.supportsTableCorrelationNames();
	}
	public boolean supportsTransactionIsolationLevel(int p0) throws java.sql.SQLException {
		return m_md.supportsTransactionIsolationLevel(p0);
	}
	public boolean supportsTransactions() throws java.sql.SQLException {
		return m_md.supportsTransactions();
	}
	public boolean supportsUnion() throws java.sql.SQLException {
		return m_md.supportsUnion();
	}
	public boolean supportsUnionAll() throws java.sql.SQLException {
		return m_md.supportsUnionAll();
	}
	public boolean updatesAreDetected(int p0) throws java.sql.SQLException {
		return m_md.updatesAreDetected(p0);
	}
	public boolean usesLocalFilePerTable() throws java.sql.SQLException {
		return m_md.usesLocalFilePerTable();
	}
	public boolean usesLocalFiles() throws java.sql.SQLException {
		return m_md.usesLocalFiles();
	}
}
