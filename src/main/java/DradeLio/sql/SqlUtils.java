/*
 * Gathers static helpers that an administration tool runs against a database connection. They map
 * SQL type codes to Java value classes, test families of type codes, read catalog and system
 * tables, and build and run DDL and grant statements. Most executing methods follow one pattern:
 * open a Statement or PreparedStatement on the given connection, print the SQL when m_debug is
 * set, run it, print and rethrow any SQLException, and close the statement in a finally block.
 * Identifiers are wrapped in double quotes, and literal text passes through quoteLiteral. The two
 * class mappers share one lazily filled set of cached Class fields, and the TableDesc helpers turn
 * column descriptions into CREATE TABLE, PRIMARY KEY and DEFAULT text.
 */
package DradeLio.sql;

import DradeLio.reader.table.ColumnDesc;
import DradeLio.reader.table.TableDesc;
import DradeLio.swing.editors.DefinedString;
import DradeLio.swing.hexviewer.HexNumberFormat;
import DradeLio.util.DataTypeEnum;
import DradeLio.util.DataTypeInfo;

import java.awt.Component;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jdbc.LinJdbc.ResultSetEx;

// SQL General Utils
public class SqlUtils
{

  /**
   * When true, the executing methods print each SQL text to standard output, followed by "Success"
   * or by "Fail:" with the exception. It never changes what is executed.
   */
  private static boolean m_debug;

  /**
   * Referential action words indexed by the result of getIndexUpdateDeleteRule: 0 no action, 1 set
   * null, 2 set default, 3 cascade. getTableReferences stores these strings in each reference
   * entry.
   */
  public static final String[] UPDATE_DELETE_ACT_ARRAY =
  {
    "no action",
    "set null",
    "set default",
    "cascade"
  };

  // cached column classes
  static Class classBoolean = null;
  /**
   * Each cached field stays null until the first mapping call that needs it, then holds the loaded
   * Class. getColumnClass and getColumnApiClass read and fill the same fields, so a class loaded
   * by one is reused by the other.
   */
  static Class classByte = null;
  static Class classShort = null;
  static Class classInteger = null;
  static Class classLong = null;
  static Class classDouble = null;
  static Class classFloat = null;
  static Class classBigDecimal = null;
  static Class classString = null;
  static Class classSqlDate = null;
  static Class classSqlTime = null;
  static Class classSqlTimestamp = null;
  static Class byteArrayClass = null;
  static Class classInputStream = null;

  /**
   * Maps a java.sql.Types code to the Java class of its values, loading each class through
   * classForName on first use and reusing the cached field afterwards. For example, Types.DECIMAL
   * yields BigDecimal, and a code not listed falls back to String.
   */
  public static Class getColumnClass(int sqlColumnType)
  {
    Class columnClass;
    switch (sqlColumnType)
    {
      // All three character types share the String class, and so does the default branch below.
      case Types.CHAR:
      case Types.VARCHAR:
      case Types.LONGVARCHAR:
        if (classString == null)
          columnClass = classString = classForName("java.lang.String");
        else
          columnClass = classString;
        break;
      // NUMERIC and DECIMAL both map to BigDecimal; isDecimalNumericTypes groups the same pair.
      case Types.NUMERIC:
      case Types.DECIMAL: // 2, 3
        if (classBigDecimal == null)
          columnClass = classBigDecimal = classForName("java.math.BigDecimal");
        else
          columnClass = classBigDecimal;
        break;
      case Types.BIT:
        if (classBoolean == null)
          columnClass = classBoolean = classForName("java.lang.Boolean");
        else
          columnClass = classBoolean;
        break;
      case Types.TINYINT:
        if (classByte == null)
          columnClass = classByte = classForName("java.lang.Byte");
        else
          columnClass = classByte;
        break;
      case Types.SMALLINT:
        if (classShort == null)
          columnClass = classShort = classForName("java.lang.Short");
        else
          columnClass = classShort;
        break;
      case Types.INTEGER: // 4
        if (classInteger == null)
          columnClass = classInteger = classForName("java.lang.Integer");
        else
          columnClass = classInteger;
        break;
      case Types.BIGINT:
        if (classLong == null)
          columnClass = classLong = classForName("java.lang.Long");
        else
          columnClass = classLong;
        break;
      case Types.REAL: // 7
        if (classFloat == null)
          columnClass = classFloat = classForName("java.lang.Float");
        else
          columnClass = classFloat;
        break;
      // FLOAT shares Double with DOUBLE, while REAL above gets Float.
      case Types.FLOAT: // 6, 8
      case Types.DOUBLE:
        if (classDouble == null)
          columnClass = classDouble = classForName("java.lang.Double");
        else
          columnClass = classDouble;
        break;
      // "[B" is the JVM class name for byte[], so BINARY and VARBINARY values map to byte arrays.
      case Types.BINARY:
      case Types.VARBINARY:
        if (byteArrayClass == null)
          columnClass = byteArrayClass = classForName("[B");
        else
          columnClass = byteArrayClass;
        break;
      case Types.DATE: // 91
        if (classSqlDate == null)
          columnClass = classSqlDate = classForName("java.sql.Date");
        else
          columnClass = classSqlDate;
        break;
      case Types.TIME:
        if (classSqlTime == null)
          columnClass = classSqlTime = classForName("java.sql.Time");
        else
          columnClass = classSqlTime;
        break;
      case Types.TIMESTAMP:
        if (classSqlTimestamp == null)
          columnClass = classSqlTimestamp = classForName("java.sql.Timestamp");
        else
          columnClass = classSqlTimestamp;
        break;
      // LONGVARBINARY maps to InputStream rather than byte[], matching the single type that
      // isBlobType accepts.
      case Types.LONGVARBINARY:
        if (classInputStream == null)
          columnClass = classInputStream = classForName("java.io.InputStream");
        else
          columnClass = classInputStream;
        break;
      // Any code without its own case is treated as text.
      default:
        if (classString == null)
          columnClass = classString = classForName("java.lang.String");
        else
          columnClass = classString;
        break;
    }
    return columnClass;
  }

  /**
   * Maps the numeric codes of a separate numbering, not java.sql.Types, onto the same cached
   * classes. For example, code 2 yields Integer, code 12 yields byte[], code 7 yields InputStream,
   * and any unmatched code yields String.
   */
  public static Class getColumnApiClass(int apiType)
  {
    Class columnClass;
    switch (apiType)
    {
      case 1:
      case 11:
      case 16:
      case 17:
        if (classString == null)
          columnClass = classString = classForName("java.lang.String");
        else
          columnClass = classString;
        break;
      case 12:
        if (byteArrayClass == null)
          columnClass = byteArrayClass = classForName("[B");
        else
          columnClass = byteArrayClass;
        break;
      case 7:
        if (classInputStream == null)
          columnClass = classInputStream = classForName("java.io.InputStream");
        else
          columnClass = classInputStream;
        break;
      case 2:
        if (classInteger == null)
          columnClass = classInteger = classForName("java.lang.Integer");
        else
          columnClass = classInteger;
        break;
      case 8:
        if (classShort == null)
          columnClass = classShort = classForName("java.lang.Short");
        else
          columnClass = classShort;
        break;
      case 3:
        if (classFloat == null)
          columnClass = classFloat = classForName("java.lang.Float");
        else
          columnClass = classFloat;
        break;
      case 4:
        if (classSqlTimestamp == null)
          columnClass = classSqlTimestamp = classForName("java.sql.Timestamp");
        else
          columnClass = classSqlTimestamp;
        break;
      case 9:
        if (classDouble == null)
          columnClass = classDouble = classForName("java.lang.Double");
        else
          columnClass = classDouble;
        break;
      case 5:
        if (classBigDecimal == null)
          columnClass = classBigDecimal = classForName("java.math.BigDecimal");
        else
          columnClass = classBigDecimal;
        break;
      case 6:
        if (classByte == null)
          columnClass = classByte = classForName("java.lang.Byte");
        else
          columnClass = classByte;
        break;
      case 13:
        if (classBoolean == null)
          columnClass = classBoolean = classForName("java.lang.Boolean");
        else
          columnClass = classBoolean;
        break;
      case 10:
        if (classLong == null)
          columnClass = classLong = classForName("java.lang.Long");
        else
          columnClass = classLong;
        break;
      default:
        if (classString == null)
          columnClass = classString = classForName("java.lang.String");
        else
          columnClass = classString;
        break;
    }
    return columnClass;
  }

  /**
   * Returns true for the types that getColumnString writes with a single (precision) suffix: CHAR,
   * VARCHAR, BINARY, VARBINARY and the codes 16 and 17. LONGVARCHAR and LONGVARBINARY are not
   * included, so they get no length.
   */
  public static boolean isCharByteTypes(int sqlType)
  {
    switch (sqlType)
    {
      case Types.BINARY:
      case Types.VARBINARY:
      case Types.CHAR:
      case Types.VARCHAR:
      case 16:
      case 17:
        return true;
      default:
        return false;
    }
  }

  /**
   * Returns true for the character types, including LONGVARCHAR and codes 16 and 17 but no binary
   * types. getColumnString uses it to decide whether a plain default value is written in single
   * quotes.
   */
  public static boolean isCharTypes(int sqlType)
  {
    switch (sqlType)
    {
      case Types.CHAR:
      case Types.VARCHAR:
      case Types.LONGVARCHAR:
      case 16:
      case 17:
        return true;
      default:
        return false;
    }
  }

  public static boolean isByteTypes(int sqlType)
  {
    switch (sqlType)
    {
      case Types.BINARY:
      case Types.VARBINARY:
        return true;
      default:
        return false;
    }
  }

  /**
   * Only LONGVARBINARY counts as a blob here. getColumnDefault2 uses this test to select an empty
   * literal instead of default() for such columns.
   */
  public static boolean isBlobType(int sqlType)
  {
    switch (sqlType)
    {
      case Types.LONGVARBINARY: // blob
        return true;
      default:
        return false;
    }
  }

  /**
   * Returns true for the two types that getColumnString writes with a (precision,scale) suffix.
   */
  public static boolean isDecimalNumericTypes(int sqlType)
  {
    switch (sqlType)
    {
      case Types.NUMERIC:
      case Types.DECIMAL:
        return true;
      default:
        return false;
    }
  }

  /**
   * Returns true for the integer, decimal, DOUBLE and REAL types; FLOAT and BIT are outside this
   * set.
   */
  public static boolean is_NumberTypes(int sqlType)
  {
    switch (sqlType)
    {
      case Types.TINYINT:
      case Types.SMALLINT:
      case Types.BIGINT:
      case Types.INTEGER:
      case Types.NUMERIC:
      case Types.DECIMAL:
      case Types.DOUBLE:
      case Types.REAL:
        return true;
      default:
        return false;
    }
  }

  // Predicate: table exists
  public static boolean isExistTable(DradeLioConnection dc, String sOwner, String sName)
  {
    // Owner and name are bound as parameters, and the table counts as present when any
    // SYSTEM.TABLES row of type SYSTEM TABLE or TABLE matches. A false result covers both "no
    // match" and "query failed", because the SQLException is printed and swallowed below.
    String sSql = new StringBuffer("select TABLE_SCHEM").append(" FROM SYSTEM.TABLES ").append(" where ").append(" TABLE_TYPE in ( 'SYSTEM TABLE', 'TABLE')").append(
                    " and TABLE_SCHEM=?").append(" and TABLE_NAME=?").toString();
    boolean bRet = false;
    try
    {
      PreparedStatement query = dc.prepareStatement(sSql);
      try
      {
        query.setString(1, sOwner);
        query.setString(2, sName);
        // The cast requires the driver to return its ResultSetEx type, whose getRowCount answers
        // existence without stepping through the rows.
        ResultSetEx rs = (ResultSetEx) (query.executeQuery());
        bRet = rs.getRowCount() != 0;
        rs.close();
      }
      finally
      {
        // The statement is closed in finally, so it is released even when binding or execution
        // throws.
        query.close();
      }
    }
    catch(SQLException e)
    {
      System.out.println(e);
    }
    return bRet;
  }

  // Predicate: view exists
  public static boolean isExistView(DradeLioConnection dc, String sOwner, String sName)
  {
    // When sOwner is null, both the schema condition and its placeholder are left out, so a view
    // of that name in any schema matches. With an owner, the SQL ends "and TABLE_SCHEM=? and
    // TABLE_NAME=?".
    String sSql = new StringBuffer("select TABLE_SCHEM").append(" FROM SYSTEM.TABLES ").append(" where ").append(" TABLE_TYPE in ( 'VIEW') ").append(sOwner != null ? "and TABLE_SCHEM=?" : "").append(
                    " and TABLE_NAME=?").toString();
    boolean bRet = false;
    try
    {
      PreparedStatement query = dc.prepareStatement(sSql);
      try
      {
        // The parameter index follows the SQL shape: with an owner, the name is bound at position
        // 2; without one, it is bound at position 1.
        int iParam = 1;
        if(sOwner != null)
          query.setString(iParam++, sOwner);
        query.setString(iParam, sName);
        ResultSetEx rs = (ResultSetEx) (query.executeQuery());
        bRet = rs.getRowCount() != 0;
        rs.close();
      }
      finally
      {
        query.close();
      }
    }
    catch(SQLException e)
    {
      System.out.println(e);
    }
    return bRet;
  }

  // Predicate: procedure exists
  public static boolean isExistProc(DradeLioConnection dc, String sOwner, String sName)
  {
    // Checks a procedure by owner and name against a join of system tables, both bound as
    // parameters. As with the table check, an SQLException is printed and reported as false.
    String sSql = new StringBuffer(" select cast $$$s34 as char(128) as PROCEDURE_OWNER, cast $$$NAME as char(128) as PROCEDURE_NAME").append(" from SYSTEM.$$$USR, SYSTEM.$$$PROC").append(" where ").append(
                    "  $$$s32 = 0 and $$$OWNER <> 0 and $$$OWNER = $$$s31").append(" and $$$s34=?").append(" and $$$NAME=?").toString();
    boolean bRet = false;
    try
    {
      PreparedStatement query = dc.prepareStatement(sSql);
      try
      {
        query.setString(1, sOwner);
        query.setString(2, sName);
        ResultSetEx rs = (ResultSetEx) (query.executeQuery());
        bRet = rs.getRowCount() != 0;
        rs.close();
      }
      finally
      {
        query.close();
      }
    }
    catch(SQLException e)
    {
      System.out.println(e);
    }
    return bRet;
  }

  /**
   * arInfo[0] and arInfo[1] become the quoted owner and table, and arInfo[2] is inserted unquoted
   * inside the parentheses. The caller therefore supplies the column list already in SQL form,
   * e.g. {"S","T","A,B"} gives ALTER TABLE "S"."T" DROP FOREIGN KEY (A,B).
   */
  public static void dropForeignKey(DradeLioConnection lc, String[] arInfo) throws SQLException
  {
    Statement stmt = lc.createStatement();
    String sSql = new StringBuffer("ALTER TABLE \"").append(arInfo[0]).append("\"").append(".").append("\"").append(arInfo[1]).append("\"").append(
                    " DROP FOREIGN KEY (").append(arInfo[2]).append(")").toString();
    try
    {
      if(m_debug)
        System.out.println(sSql);
      stmt.execute(sSql);
      if(m_debug)
        System.out.println("Success");
    }
    catch(SQLException e)
    {
      if(m_debug)
        System.out.println(new StringBuffer("Fail:").append(e).toString());
      throw e;
    }
    finally
    {
      stmt.close();
    }
  }

  /**
   * arInfo gives the owner, table and column list of the referencing table, and arRefInfo gives
   * the owner, table, column list, update action and delete action of the referenced one. The
   * action words are copied verbatim, e.g. ALTER TABLE "S"."T" ADD FOREIGN KEY (PID) REFERENCES
   * "S"."P"(ID) ON UPDATE cascade ON DELETE no action.
   */
  public static void addForeignKey(DradeLioConnection lc, String[] arInfo, String arRefInfo[]) throws SQLException
  {
    Statement stmt = lc.createStatement();
    String sSql = new StringBuffer("ALTER TABLE \"").append(arInfo[0]).append("\"").append(".").append("\"").append(arInfo[1]).append("\"").append(
                    " ADD FOREIGN KEY (").append(arInfo[2]).append(") REFERENCES ").append("\"").append(arRefInfo[0]).append("\"").append(".").append(
                    "\"").append(arRefInfo[1]).append("\"").append("(").append(arRefInfo[2]).append(")").append(" ON UPDATE ").append(
                    arRefInfo[3]).append(" ON DELETE ").append(arRefInfo[4]).toString();
    try
    {
      if(m_debug)
        System.out.println(sSql);
      stmt.execute(sSql);
      if(m_debug)
        System.out.println("Success");
    }
    catch(SQLException e)
    {
      if(m_debug)
        System.out.println(new StringBuffer("Fail:").append(e).toString());
      throw e;
    }
    finally
    {
      stmt.close();
    }
  }

  /**
   * Builds DROP INDEX "name" ON "owner"."table" from arInfo[2], arInfo[0] and arInfo[1], with
   * every part quoted.
   */
  public static void dropIndex(DradeLioConnection lc, String[] arInfo) throws SQLException
  {
    Statement stmt = lc.createStatement();
    String sSql = new StringBuffer("DROP INDEX \"").append(arInfo[2]).append("\"").append(" ON ").append("\"").append(arInfo[0]).append("\"").append(".").append(
                    "\"").append(arInfo[1]).append("\"").toString();
    try
    {
      if(m_debug)
        System.out.println(sSql);
      stmt.execute(sSql);
      if(m_debug)
        System.out.println("Success");
    }
    catch(SQLException e)
    {
      if(m_debug)
        System.out.println(new StringBuffer("Fail:").append(e).toString());
      throw e;
    }
    finally
    {
      stmt.close();
    }
  }

  /**
   * Only the table is quoted here: the index name arInfo[2] goes in as written, and no column list
   * follows the table, e.g. CREATE INDEX IX ON "S"."T".
   */
  public static void createIndex(DradeLioConnection lc, String[] arInfo) throws SQLException
  {
    Statement stmt = lc.createStatement();
    String sSql = new StringBuffer("CREATE INDEX ").append(arInfo[2]).append(" ON ").append("\"").append(arInfo[0]).append("\"").append(".").append(
                    "\"").append(arInfo[1]).append("\"").toString();
    try
    {
      if(m_debug)
        System.out.println(sSql);
      stmt.execute(sSql);
      if(m_debug)
        System.out.println("Success");
    }
    catch(SQLException e)
    {
      if(m_debug)
        System.out.println(new StringBuffer("Fail:").append(e).toString());
      throw e;
    }
    finally
    {
      stmt.close();
    }
  }

  /**
   * Unlike createIndex, the index name is quoted and arInfo[3] supplies an unquoted column list,
   * e.g. {"S","T","IX","A,B"} gives CREATE INDEX "IX" ON "S"."T"(A,B).
   */
  public static void createCompoundIndex(DradeLioConnection lc, String[] arInfo) throws SQLException
  {
    Statement stmt = lc.createStatement();
    String sSql = new StringBuffer("CREATE INDEX ").append("\"").append(arInfo[2]).append("\"").append(" ON ").append("\"").append(arInfo[0]).append(
                    "\"").append(".").append("\"").append(arInfo[1]).append("\"").append("(").append(arInfo[3]).append(")").toString();
    try
    {
      if(m_debug)
        System.out.println(sSql);
      stmt.execute(sSql);
      if(m_debug)
        System.out.println("Success");
    }
    catch(SQLException e)
    {
      if(m_debug)
        System.out.println(new StringBuffer("Fail:").append(e).toString());
      throw e;
    }
    finally
    {
      stmt.close();
    }
  }

  /**
   * Shows the exception message with nothing appended.
   */
  public static void handleException(Component oParent, Exception sqle)
  {
    handleException(oParent, sqle, "");
  }

  /**
   * The message goes through String.valueOf, so a null message shows as "null". sTail is appended
   * with no separator. With a null parent the dialog has no owner window; otherwise it is tied to
   * the parent's root pane.
   */
  public static void handleException(Component oParent, Exception sqle, String sTail)
  {
    JOptionPane.showMessageDialog(oParent != null ? SwingUtilities.getRootPane(oParent) : null, new StringBuffer(String.valueOf(sqle.getMessage())).append(sTail).toString(), "Linter Administrator",
                                  JOptionPane.ERROR_MESSAGE);
  }

  /**
   * The exception must be an SQLException because of the cast below. After the message is shown,
   * error code 0 also prompts for a reconnect.
   */
  public static void handleException(Connection oConn, Component oParent, Exception sqle)
  {
    handleException(oParent, sqle, "");
    if(((SQLException) sqle).getErrorCode() == 0)
    {
      int iButton = JOptionPane.showConfirmDialog(oParent, "Do you want reconnect ?", "Linter Administrator", JOptionPane.YES_NO_OPTION,
                      JOptionPane.QUESTION_MESSAGE);
      // OK_OPTION has the same value as YES_OPTION in Swing, so a Yes answer passes true to fail
      // and No passes false. With a null connection the question is still asked but no action
      // follows.
      if(oConn != null)
        ((DradeLioConnection) oConn).fail(iButton == JOptionPane.OK_OPTION);
    }
  }

  /**
   * Appends the index names of one table to vNames and the index entries to vIndexes. It returns
   * false only when the metadata query returns no rows at all, and true otherwise, even if every
   * row is filtered out.
   */
  public static boolean getTableIndexes(DradeLioConnection lc, String p_sOwner, String p_sName, TableDesc td, Vector vNames, Vector vIndexes, boolean unique) throws SQLException
  {
    ResultSetEx rs;
    Vector vOne = null;
    int ix;
    String sName = null;
    final int INDEX_NAME = 6;
    final int COL_NAME = 9;
    final int NON_UNIQUE = 4;
    DatabaseMetaData dm = lc.getMetaData();
    try
    {
      // Passes an empty catalog, the unique flag, and false for approximate. The filter below
      // decides which rows are kept.
      rs = (ResultSetEx) dm.getIndexInfo("", p_sOwner, p_sName, unique, false);
      if(rs.getRowCount() > 0)
      {
        int iColCount = td.columns.size();
        Object obAdmIndex = null;
        while(rs.next())
        {
          sName = rs.getString(INDEX_NAME);
          boolean unique2 = rs.getBoolean(NON_UNIQUE);
          // Column 4 is NON_UNIQUE. With unique=true, only rows where NON_UNIQUE is false are
          // kept; with unique=false, only rows where it is true are kept. Rows without an index
          // name are always skipped.
          if(unique && unique2 || !unique && !unique2 || sName == null)
            continue;
          sName = sName.trim();
          String sColName = rs.getString(COL_NAME).trim();
          // vNames and vIndexes must be kept in step: position ix in vNames is entry ix in
          // vIndexes. For example, rows I1/A, I1/B, I2/C with empty inputs give vNames [I1, I2]
          // and vIndexes [[o.t, [[A],[B]]], [o.t, [[C]]]].
          if((ix = vNames.indexOf(sName)) < 0)
          {
            vNames.addElement(sName);
            Vector v = new Vector(); // one index vector
            // Each new entry starts with "owner.table", built through String.valueOf so a null
            // owner reads "null", followed by its list of one-element column vectors.
            v.addElement(new StringBuffer(String.valueOf(p_sOwner)).append(".").append(p_sName).toString());
            Vector vIndexColumns = new Vector();
            Vector vOnecol = new Vector();
            vOnecol.addElement(sColName);
            vIndexColumns.addElement(vOnecol);
            v.addElement(vIndexColumns);
            vIndexes.addElement(v);
          }
          else
          {
            // A repeated index name appends another one-column vector to element 1 of the existing
            // entry.
            vOne = ((Vector) vIndexes.elementAt(ix));
            Vector vOnecol = new Vector();
            vOnecol.addElement(sColName);
            ((Vector) vOne.elementAt(1)).addElement(vOnecol);
          }
        }
      }
      else
        return false;
    }
    catch(SQLException e)
    {
      if(m_debug)
        System.out.println(new StringBuffer("Fail:").append(e).toString());
      throw e;
    }
    return true;
  }

  /**
   * Folds a DatabaseMetaData rule into an index of UPDATE_DELETE_ACT_ARRAY. Both NO ACTION and
   * RESTRICT give 0, and so does any unknown value, so the lookup there stays within range.
   */
  public static short getIndexUpdateDeleteRule(short h)
  {
    switch(h)
    {
      case DatabaseMetaData.importedKeyNoAction:
        return 0;
      case DatabaseMetaData.importedKeyRestrict:
        return 0;
      case DatabaseMetaData.importedKeySetNull:
        return 1;
      case DatabaseMetaData.importedKeySetDefault:
        return 2;
      case DatabaseMetaData.importedKeyCascade:
        return 3;
      default:
        return 0;
    }
  }

  // Return the table's imported/exported keys references
  public static boolean getTableReferences(DradeLioConnection lc, String p_sOwner, String p_sName, Vector vExpImpStruct, boolean bImport) throws SQLException
  {
    ResultSetEx rs;
    Vector vOne = null, vIndexColumns = null;
    String sPastTbl = null, sPastOwn = null;
    // These ordinals follow the standard column order of getImportedKeys and getExportedKeys: PK
    // schema 2, PK table 3, PK column 4, FK schema 6, FK table 7, FK column 8, update rule 10,
    // delete rule 11 and FK name 12.
    final int PK_OWNER = 2;
    final int PK_TABLE = 3;
    final int PK_COL = 4;
    final int FK_OWNER = 6;
    final int FK_TABLE = 7;
    final int FK_COL = 8;
    final int UPDATE_RULE = 10;
    final int DELETE_RULE = 11;
    final int FK_NAME = 12;
    Vector vNames = null;
    try
    {
      DatabaseMetaData dm = lc.getMetaData();
      // Import lists the keys this table uses to reference others, where the other side is the PK
      // table. Export lists keys in other tables that reference this one, where the other side is
      // the FK table.
      rs = (ResultSetEx) (bImport ? dm.getImportedKeys(null, p_sOwner, p_sName) : dm.getExportedKeys(null, p_sOwner, p_sName));
      vOne = null;
      int ix;
      String sName = null;
      // A result with no rows returns false. vNames is local and starts empty, so position ix in
      // it equals an entry's index in vExpImpStruct only when the caller passes an empty vector.
      if(rs.getRowCount() > 0)
      {
        vNames = new Vector();
        while(rs.next())
        {
          sName = rs.getString(FK_NAME);
          // A row continues an existing entry only when its other-side owner and table equal those
          // of the most recently started entry and its key name was already seen. The lookup then
          // reaches the column-pair list at element 2 of element 2 of that entry; any other row
          // starts a new entry.
          if(rs.getString(bImport ? PK_OWNER : FK_OWNER).equals(sPastOwn) && rs.getString(bImport ? PK_TABLE : FK_TABLE).equals(sPastTbl) && (ix = vNames.indexOf(sName)) >= 0)
          {
            vNames.setElementAt(sName, ix);
            vIndexColumns = (Vector) ((Vector) ((Vector) vExpImpStruct.elementAt(ix)).elementAt(2)).elementAt(2);
          }
          else
          {
            // Entry layout: [other owner, other table, ["owner.table", "otherOwner.otherTable",
            // column pairs], update word, delete word]. The rules are read from the first row of
            // each key.
            vOne = new Vector(); // one vector
            vIndexColumns = new Vector();
            sPastOwn = rs.getString(bImport ? PK_OWNER : FK_OWNER);
            sPastTbl = rs.getString(bImport ? PK_TABLE : FK_TABLE);
            vNames.addElement(sName);
            vOne.addElement(sPastOwn);
            vOne.addElement(sPastTbl);
            Vector vInfo = new Vector();
            vInfo.addElement(new StringBuffer(String.valueOf(p_sOwner)).append(".").append(p_sName).toString());
            vInfo.addElement(new StringBuffer(String.valueOf(sPastOwn)).append(".").append(sPastTbl).toString());
            vInfo.addElement(vIndexColumns);
            vOne.addElement(vInfo);
            vOne.addElement(UPDATE_DELETE_ACT_ARRAY[getIndexUpdateDeleteRule(rs.getShort(UPDATE_RULE))]);
            vOne.addElement(UPDATE_DELETE_ACT_ARRAY[getIndexUpdateDeleteRule(rs.getShort(DELETE_RULE))]);
            vExpImpStruct.addElement(vOne); // Put next index vector on
          }
          // Each pair lists the column in the given table first and the matching column in the
          // other table second. That is the FK then the PK column for imports, and the PK then the
          // FK column for exports.
          Vector vOnecol = new Vector();
          vOnecol.addElement(rs.getString(!bImport ? PK_COL : FK_COL));
          vOnecol.addElement(rs.getString(bImport ? PK_COL : FK_COL));
          vIndexColumns.addElement(vOnecol);
        }
      }
      else
        return false;
    }
    catch(SQLException e)
    {
      if(m_debug)
        System.out.println(new StringBuffer("Fail:").append(e).toString());
      throw e;
    }
    return true;
  }

  /**
   * Builds DROP TRIGGER "owner"."name" and runs it with the shared debug, rethrow and close
   * handling.
   */
  public static void dropTrigger(DradeLioConnection lc, String sOwner, String sName) throws SQLException
  {
    Statement stmt = lc.createStatement();
    String sSql = new StringBuffer("DROP TRIGGER \"").append(sOwner).append("\"").append(".").append("\"").append(sName).append("\"").toString();
    try
    {
      if(m_debug)
        System.out.println(sSql);
      stmt.execute(sSql);
      if(m_debug)
        System.out.println("Success");
    }
    catch(SQLException e)
    {
      if(m_debug)
        System.out.println(new StringBuffer("Fail:").append(e).toString());
      throw e;
    }
    finally
    {
      stmt.close();
    }
  }

  // Add escape characters (use '%', '_' wild cards in search strings)
  public static String getStringEscape(DradeLioConnection lc, String str) throws SQLException
  {
    // Inserts the driver's search-string escape before each '_' and '%' so they match literally in
    // metadata patterns.
    String searchStringEscape = lc.getMetaData().getSearchStringEscape();
    char[] escapeChars =
    {
      '_', '%'
    };
    int ix = -1;
    // Each search resumes two characters past the last hit, skipping the escape just inserted and
    // the wildcard after it. With escape "\" and "A_B%": '_' is found at 1, giving "A\_B%"; the
    // loop then ends with ix at -1, so the '%' search starts afresh and finds index 4, giving
    // "A\_B\%".
    for(int i = 0; i < escapeChars.length; i++)
      while((ix = str.indexOf(escapeChars[i], ix + 2)) >= 0)
        str = new StringBuffer(String.valueOf(str.substring(0, ix))).append(searchStringEscape).append(str.substring(ix)).toString();
    return str;
  }

  // Returns a procedure invocation string
  public static String getExecuteProcedureQuery(DradeLioConnection lc, String sOwner, String sProcName) throws SQLException
  {
    // Owner and procedure name are escaped only for the metadata lookup; the call text uses them
    // unescaped inside double quotes. The "%" pattern asks for every column of the procedure.
    String sResult;
    ResultSet rs = ((ResultSetEx) lc.getMetaData().getProcedureColumns("", getStringEscape(lc, sOwner), getStringEscape(lc, sProcName), "%"));
    sResult = new StringBuffer("call \"").append(sOwner).append("\"").append(".").append("\"").append(sProcName).append("\"").append("(").toString();
    boolean bHasParam = false;
    while(rs.next())
    {
      // A return column prepends "?=" whatever its position, result columns add nothing, and every
      // other column adds a comma-separated placeholder. For example, a return plus two inputs
      // give {?=call "S"."P"(?,?)}, and no columns give {call "S"."P"()}.
      switch(rs.getInt("COLUMN_TYPE"))
      {
        case DatabaseMetaData.procedureColumnReturn:
          sResult = new StringBuffer("?=").append(sResult).toString();
          break;
        case DatabaseMetaData.procedureColumnResult:
          break;
        default:
          if(bHasParam)
            sResult = new StringBuffer(String.valueOf(sResult)).append(",").toString();
          else
            bHasParam = true;
          sResult = new StringBuffer(String.valueOf(sResult)).append("?").toString();
      }
    }
    sResult = new StringBuffer(String.valueOf(sResult)).append(")").toString();
    sResult = new StringBuffer("{").append(sResult).append("}").toString();
    rs.close();
    return sResult;
  }

  public static void createDevice(DradeLioConnection lc, String sName, String sDirectory, String sComment, Object oLev1, Object oLev2) throws SQLException
  {
    Statement stmt = lc.createStatement();
    // The LEVEL clause is added only when both levels are non-null and non-empty, each written via
    // toString inside double quotes, e.g. LEVEL ("L1","L2").
    String sAL = oLev1 != null && oLev2 != null && !oLev1.equals("") && !oLev2.equals("") ? new StringBuffer(" LEVEL (\"").append(
                    oLev1.toString()).append("\"").append(",").append("\"").append(oLev2.toString()).append("\"").append(
                    ")").toString() : "";
    // Directory and comment go in single quotes after quoteLiteral doubles their quotes. A null
    // value becomes the text null inside the quotes, because StringBuffer appends "null" for a
    // null String.
    String sSql = new StringBuffer("CREATE DEVICE \"").append(sName).append("\"").append(" DIRECTORY ").append("'").append(quoteLiteral(sDirectory)).append(
                    "'").append(" COMMENT ").append("'").append(quoteLiteral(sComment)).append("'").append(sAL).toString();
    try
    {
      if(m_debug)
        System.out.println(sSql);
      stmt.execute(sSql);
      if(m_debug)
        System.out.println("Success");
    }
    catch(SQLException e)
    {
      if(m_debug)
        System.out.println(new StringBuffer("Fail:").append(e).toString());
      throw e;
    }
    finally
    {
      stmt.close();
    }
  }

  /**
   * Builds DROP DEVICE "name" and runs it with the shared debug, rethrow and close handling.
   */
  public static void dropDevice(DradeLioConnection lc, String sName) throws SQLException
  {
    Statement stmt = lc.createStatement();
    String sSql = new StringBuffer("DROP DEVICE \"").append(sName).append("\"").toString();
    try
    {
      if(m_debug)
        System.out.println(sSql);
      stmt.execute(sSql);
      if(m_debug)
        System.out.println("Success");
    }
    catch(SQLException e)
    {
      if(m_debug)
        System.out.println(new StringBuffer("Fail:").append(e).toString());
      throw e;
    }
    finally
    {
      stmt.close();
    }
  }

  public static void alterDevice(DradeLioConnection lc, String sName, String sDirectory, Object oLev1, Object oLev2) throws SQLException
  {
    Statement stmt = lc.createStatement();
    // Same LEVEL rule as createDevice: the clause appears only when both levels are non-null and
    // non-empty.
    String sAL = oLev1 != null && oLev2 != null && !oLev1.equals("") && !oLev2.equals("") ? new StringBuffer(" LEVEL (\"").append(oLev1).append(
                    "\"").append(",").append("\"").append(oLev2).append("\"").append(")").toString() : "";
    // Like createDevice, but without a COMMENT clause.
    String sSql = new StringBuffer("ALTER DEVICE \"").append(sName).append("\"").append(" DIRECTORY ").append("'").append(quoteLiteral(sDirectory)).append(
                    "'").append(sAL).toString();
    try
    {
      if(m_debug)
        System.out.println(sSql);
      stmt.execute(sSql);
      if(m_debug)
        System.out.println("Success");
    }
    catch(SQLException e)
    {
      if(m_debug)
        System.out.println(new StringBuffer("Fail:").append(e).toString());
      throw e;
    }
    finally
    {
      stmt.close();
    }
  }

  // Returns AL name for Device Name
  // is_start - Device or Start
  public static String getDeviceAL(DradeLioConnection lc, String sLName, boolean is_start) throws SQLException
  {
    String sAL = "";
    // Reads byte 0 of the device descriptor when is_start is true and byte 1 otherwise, matches it
    // against the level id, and returns the first name found. The result is "" when no row
    // matches.
    String sSql = new StringBuffer("select lev.$$$NAME from SYSTEM.$$$LEVEL lev,SYSTEM.$$$DEVICE dev where getbyte(dev.$$$DESCR,").append(
                    is_start ? "0" : "1").append(") = lev.$$$ID and $$$LNAME=?").toString();
    PreparedStatement stmt = lc.prepareStatement(sSql);
    try
    {
      if(m_debug)
        System.out.println(sSql);
      stmt.setString(1, sLName);
      ResultSet rs = stmt.executeQuery();
      if(rs.next())
        sAL = rs.getString(1);
      rs.close();
      if(m_debug)
        System.out.println("Success");
    }
    catch(SQLException e)
    {
      if(m_debug)
        System.out.println(new StringBuffer("Fail:").append(e).toString());
      throw e;
    }
    finally
    {
      stmt.close();
    }
    return sAL;
  }

  public static void addUnique(DradeLioConnection lc, String[] arInfo) throws SQLException
  {
    Statement stmt = lc.createStatement();
    // arInfo[2] is placed unquoted in the parentheses, e.g. ALTER TABLE "S"."T" ADD UNIQUE(A,B).
    String sSql = new StringBuffer("ALTER TABLE \"").append(arInfo[0]).append("\"").append(".").append("\"").append(arInfo[1]).append("\"").append(
                    " ADD UNIQUE").append("(").append(arInfo[2]).append(")").toString();
    try
    {
      if(m_debug)
        System.out.println(sSql);
      stmt.execute(sSql);
      if(m_debug)
        System.out.println("Success");
    }
    catch(SQLException e)
    {
      if(m_debug)
        System.out.println(new StringBuffer("Fail:").append(e).toString());
      throw e;
    }
    finally
    {
      stmt.close();
    }
  }

  public static void dropUnique(DradeLioConnection lc, String[] arInfo) throws SQLException
  {
    Statement stmt = lc.createStatement();
    // Mirrors addUnique with DROP, so the same column list text identifies the constraint.
    String sSql = new StringBuffer("ALTER TABLE \"").append(arInfo[0]).append("\"").append(".").append("\"").append(arInfo[1]).append("\"").append(
                    " DROP UNIQUE").append("(").append(arInfo[2]).append(")").toString();
    try
    {
      if(m_debug)
        System.out.println(sSql);
      stmt.execute(sSql);
      if(m_debug)
        System.out.println("Success");
    }
    catch(SQLException e)
    {
      if(m_debug)
        System.out.println(new StringBuffer("Fail:").append(e).toString());
      throw e;
    }
    finally
    {
      stmt.close();
    }
  }

  public static Vector getColumnDefault(DradeLioConnection lc, String p_sOwner, String p_sRName, String p_sCol_pattern) throws SQLException
  {
    // Ordinal 13 is COLUMN_DEF in standard getColumns results.
    final int COL_DEFAULT = 13;
    ResultSet rs;
    // Escaping all three arguments, including the column pattern, makes '_' and '%' in them match
    // literally. The result holds one default per matching column in result order, and a column
    // without a default adds null.
    rs = lc.getMetaData().getColumns("", getStringEscape(lc, p_sOwner), getStringEscape(lc, p_sRName), getStringEscape(lc, p_sCol_pattern));
    Vector vDefault = new Vector();
    while(rs.next())
      vDefault.addElement(rs.getString(COL_DEFAULT));
    rs.close();
    return vDefault;
  }

  public static void createStation(DradeLioConnection lc, String sName, String sProtocol, String sAddress, Object oLev1, Object oLev2) throws SQLException
  {
    Statement stmt = lc.createStatement();
    // The LEVEL clause follows the same rule as for devices: both levels must be non-null and
    // non-empty.
    String sAL = oLev1 != null && oLev2 != null && !oLev1.equals("") && !oLev2.equals("") ? new StringBuffer(" LEVEL (\"").append(
                    oLev1.toString()).append("\"").append(",").append("\"").append(oLev2.toString()).append("\"").append(
                    ")").toString() : "";
    // Protocol and address become single-quoted literals after quoteLiteral, e.g. CREATE STATION
    // "S1" PROTOCOL 'p' ADDRESS 'a'.
    String sSql = new StringBuffer("CREATE STATION \"").append(sName).append("\"").append(" PROTOCOL ").append("'").append(quoteLiteral(sProtocol)).append("'").append(
                    " ADDRESS ").append("'").append(quoteLiteral(sAddress)).append("'").append(sAL).toString();
    try
    {
      if(m_debug)
        System.out.println(sSql);
      stmt.execute(sSql);
      if(m_debug)
        System.out.println("Success");
    }
    catch(SQLException e)
    {
      if(m_debug)
        System.out.println(new StringBuffer("Fail:").append(e).toString());
      throw e;
    }
    finally
    {
      stmt.close();
    }
  }

  /**
   * Builds DROP STATION "name" and runs it with the shared debug, rethrow and close handling.
   */
  public static void dropStation(DradeLioConnection lc, String sName) throws SQLException
  {
    Statement stmt = lc.createStatement();
    String sSql = new StringBuffer("DROP STATION \"").append(sName).append("\"").toString();
    try
    {
      if(m_debug)
        System.out.println(sSql);
      stmt.execute(sSql);
      if(m_debug)
        System.out.println("Success");
    }
    catch(SQLException e)
    {
      if(m_debug)
        System.out.println(new StringBuffer("Fail:").append(e).toString());
      throw e;
    }
    finally
    {
      stmt.close();
    }
  }

  public static void alterStation(DradeLioConnection lc, String sName, String sProtocol, Object oLev1, Object oLev2) throws SQLException
  {
    Statement stmt = lc.createStatement();
    String sAL = oLev1 != null && oLev2 != null && !oLev1.equals("") && !oLev2.equals("") ? new StringBuffer(" LEVEL (\"").append(oLev1).append(
                    "\"").append(",").append("\"").append(oLev2).append("\"").append(")").toString() : "";
    // Here the protocol follows SET inside double quotes, so it is written like an identifier
    // rather than a literal.
    String sSql = new StringBuffer("ALTER STATION \"").append(sName).append("\"").append(" SET ").append("\"").append(sProtocol).append("\"").append(
                    sAL).toString();
    try
    {
      if(m_debug)
        System.out.println(sSql);
      stmt.execute(sSql);
      if(m_debug)
        System.out.println("Success");
    }
    catch(SQLException e)
    {
      if(m_debug)
        System.out.println(new StringBuffer("Fail:").append(e).toString());
      throw e;
    }
    finally
    {
      stmt.close();
    }
  }

  // Returns AL name for Station Name
  // offset - start AL byte offset into byte array, zero_based - is offset
  // zero-based?
  public static String getStationAL(DradeLioConnection lc, String sSName, int iOffset, boolean zero_based) throws SQLException
  {
    String sAL = "";
    // The descriptor byte read is iOffset, plus one when zero_based is false. For example, iOffset
    // 5 with zero_based false reads getbyte(st.$$$DESCR,6).
    String sSql = new StringBuffer("select lev.$$$NAME from SYSTEM.$$$LEVEL lev,SYSTEM.$$$STATION st where getbyte(st.$$$DESCR,").append(
                    iOffset + (zero_based ? 0 : 1)).append(") = lev.$$$ID and $$$SNAME=?").toString();
    PreparedStatement stmt = lc.prepareStatement(sSql);
    try
    {
      if(m_debug)
        System.out.println(sSql);
      stmt.setString(1, sSName);
      ResultSet rs = stmt.executeQuery();
      if(rs.next())
        sAL = rs.getString(1);
      rs.close();
      if(m_debug)
        System.out.println("Success");
    }
    catch(SQLException e)
    {
      if(m_debug)
        System.out.println(new StringBuffer("Fail:").append(e).toString());
      throw e;
    }
    finally
    {
      stmt.close();
    }
    return sAL;
  }

  // Returns Address for Station Name
  public static String getStationAddress(DradeLioConnection lc, String sSName, int iLength) throws SQLException
  {
    // Returns "" when no station matches. Otherwise the first byte of the descriptor selects one
    // of three renderings of the bytes from index 4 on.
    String sAddress = "";
    String sSql = "select st.$$$DESCR from SYSTEM.$$$STATION st where $$$SNAME=?";
    PreparedStatement stmt = lc.prepareStatement(sSql);
    try
    {
      if(m_debug)
        System.out.println(sSql);
      stmt.setString(1, sSName);
      ResultSet rs = stmt.executeQuery();
      if(rs.next())
      {
        // With first byte 4, iLength bytes starting at index 4 are decoded into text with the
        // platform default charset.
        byte[] arRet = rs.getBytes(1);
        if(arRet[0] == 4)
        {
          // address stored as text
          sAddress = new String(arRet, 4, iLength);
        }
        else
        {
          if(arRet[0] == 3)
          {
            // four dotted unsigned bytes
            for(int i = 0; i < 4; i++)
            {
              sAddress = new StringBuffer(String.valueOf(sAddress)).append(arRet[4 + i] < 0 ? arRet[4 + i] + 256 : arRet[4 + i]).toString();
              if(i != 3)
                sAddress = new StringBuffer(String.valueOf(sAddress)).append(".").toString();
            }
          }
          else
          {
            // Any other first byte renders the ten bytes at indexes 4 to 13 through
            // HexNumberFormat with pattern "XX", joined without separators, after the same
            // unsigned conversion.
            HexNumberFormat hf = new HexNumberFormat("XX");
            for(int i = 0; i < 10; i++)
            {
              sAddress = new StringBuffer(String.valueOf(sAddress)).append(hf.format(arRet[4 + i] < 0 ? arRet[4 + i] + 256 : arRet[4 + i])).toString();
            }
          }
        }
      }
      rs.close();
      if(m_debug)
        System.out.println("Success");
    }
    catch(SQLException e)
    {
      if(m_debug)
        System.out.println(new StringBuffer("Fail:").append(e).toString());
      throw e;
    }
    finally
    {
      stmt.close();
    }
    return sAddress;
  }

  // Update table comment
  public static void updateComment(DradeLioConnection lc, String sOwner, String sName, String sTxt) throws SQLException
  {
    Statement stmt = lc.createStatement();
    // Works in three ordered steps. It looks up the table's id by owner and name, checks whether a
    // comment row for that id exists, then updates or inserts. Both later statements embed nTabId
    // as a number, so the lookup has to come first.
    String sSql = new StringBuffer("SELECT $$$S11").append(" FROM SYSTEM.$$$SYSRL,SYSTEM.$$$USR").append(" WHERE $$$S34=?").append(
                    "  AND $$$S13=?").append(" AND $$$S12=$$$S31 AND $$$S32=0").toString();
    try
    {
      if(m_debug)
        System.out.println(sSql);
      int nTabId;
      PreparedStatement pstmt = lc.prepareStatement(sSql);
      try
      {
        pstmt.setString(1, sOwner);
        pstmt.setString(2, sName);
        ResultSet rsId = pstmt.executeQuery();
        rsId.next();
        nTabId = rsId.getInt(1);
        rsId.close();
      }
      finally
      {
        pstmt.close();
      }
      // Runs on the Statement created at the top, which the outer finally closes.
      ResultSet rs = stmt.executeQuery(new StringBuffer("SELECT TABLE_ID FROM $$$COMMENTS WHERE TABLE_ID=").append(nTabId).toString());
      boolean isExist = rs.next();
      rs.close();
      // For example, with id 42 an existing row gives UPDATE $$$COMMENTS SET COMMENTS=? WHERE
      // TABLE_ID=42, and a missing row gives INSERT INTO $$$COMMENTS VALUES(42,?). The text itself
      // is always bound as a parameter.
      sSql = isExist ? new StringBuffer("UPDATE $$$COMMENTS SET COMMENTS=?").append(" WHERE TABLE_ID=").append(
                      nTabId).toString() : new StringBuffer("INSERT INTO $$$COMMENTS VALUES(").append(nTabId).append(",").append("?").append(")").toString();
      PreparedStatement pstmtUpd = lc.prepareStatement(sSql);
      try
      {
        pstmtUpd.setString(1, sTxt);
        pstmtUpd.execute();
      }
      finally
      {
        pstmtUpd.close();
      }
      if(m_debug)
        System.out.println("Success");
    }
    catch(SQLException e)
    {
      if(m_debug)
        System.out.println(new StringBuffer("Fail:").append(e).toString());
      throw e;
    }
    finally
    {
      stmt.close();
    }
  }

  // Returns AL name for AL number
  public static String getStringAL(DradeLioConnection lc, int iAL) throws SQLException
  {
    String sAL = "";
    Statement stmt = lc.createStatement();
    // The level number is concatenated into the SQL. The name of the first matching row is
    // returned, or "" when there is none.
    String sSql = new StringBuffer("select $$$NAME from SYSTEM.$$$LEVEL where $$$ID=").append(iAL).toString();
    try
    {
      if(m_debug)
        System.out.println(sSql);
      ResultSet rs = stmt.executeQuery(sSql);
      if(rs.next())
        sAL = rs.getString(1);
      rs.close();
      if(m_debug)
        System.out.println("Success");
    }
    catch(SQLException e)
    {
      if(m_debug)
        System.out.println(new StringBuffer("Fail:").append(e).toString());
      throw e;
    }
    finally
    {
      stmt.close();
    }
    return sAL;
  }

  // Returns AL number for AL name
  public static int getNumberAL(DradeLioConnection lc, String sAL) throws SQLException
  {
    int iAL = 0;
    // Returns the id of the first level with this name, or 0 when no row matches.
    String sSql = "select $$$ID from SYSTEM.$$$LEVEL where $$$NAME=?";
    PreparedStatement stmt = lc.prepareStatement(sSql);
    try
    {
      if(m_debug)
        System.out.println(sSql);
      stmt.setString(1, sAL);
      ResultSet rs = stmt.executeQuery();
      if(rs.next())
        iAL = rs.getInt(1);
      rs.close();
      if(m_debug)
        System.out.println("Success");
    }
    catch(SQLException e)
    {
      if(m_debug)
        System.out.println(new StringBuffer("Fail:").append(e).toString());
      throw e;
    }
    finally
    {
      stmt.close();
    }
    return iAL;
  }

  // Returns AL name for User Name
  public static String getUserAL(DradeLioConnection lc, String sUserName, int iOffset, boolean is_high) throws SQLException
  {
    String sAL = "";
    // Reads a 4-bit field that starts at iOffset, moved 4 further when is_high is true. For
    // example, iOffset 8 with is_high gives getbits(usr.$$$S33,0,12,4).
    String sSql = new StringBuffer("select lev.$$$NAME from SYSTEM.$$$LEVEL lev,SYSTEM.$$$USR usr where getbits(usr.$$$S33,0,").append(
                    iOffset + (is_high ? 4 : 0)).append(",4) = lev.$$$ID and $$$S34=?").toString();
    PreparedStatement stmt = lc.prepareStatement(sSql);
    try
    {
      if(m_debug)
        System.out.println(sSql);
      stmt.setString(1, sUserName);
      ResultSet rs = stmt.executeQuery();
      if(rs.next())
        sAL = rs.getString(1);
      rs.close();
      if(m_debug)
        System.out.println("Success");
    }
    catch(SQLException e)
    {
      if(m_debug)
        System.out.println(new StringBuffer("Fail:").append(e).toString());
      throw e;
    }
    finally
    {
      stmt.close();
    }
    return sAL;
  }

  // Return users list
  public static Vector getUsers(DradeLioConnection lc, boolean withPublic) throws SQLException
  {
    // Column 1 of getSchemas is the schema name. With withPublic, "PUBLIC" comes first, followed
    // by each trimmed name in result order.
    final int SCHEMAS_COLUMN = 1;
    Vector vRes = new Vector();
    try
    {
      ResultSetEx rs = ((ResultSetEx) lc.getMetaData().getSchemas());
      if(withPublic)
        vRes.addElement("PUBLIC");
      while(rs.next())
        vRes.addElement(rs.getString(SCHEMAS_COLUMN).trim());
    }
    catch(SQLException e)
    {
      if(m_debug)
        System.out.println(new StringBuffer("Fail:").append(e).toString());
      throw e;
    }
    return vRes;
  }

  // Return users list
  public static String[] getUsersString(DradeLioConnection lc, boolean withPublic) throws SQLException
  {
    String[] arRet = null;
    // Copies getUsers' names into an array in the same order.
    Vector vTmp = getUsers(lc, withPublic);
    if(vTmp != null)
    {
      arRet = new String[vTmp.size()];
      int i = 0;
      for(i = 0; i < arRet.length; i++)
        arRet[i] = (String) vTmp.elementAt(i);
      return arRet;
    }
    return arRet;
  }

  // Return role granted users list
  public static byte[] getRoleUsers(DradeLioConnection lc, String sRoleName, Vector vAll) throws SQLException
  {
    // Uses two lookups: ids of entries linked to the role by name, then a name lookup for each
    // nonzero id. Id 0 is recorded directly as "PUBLIC".
    String sSql = new StringBuffer("select $$$S31").append(" from SYSTEM.$$$USR").append(" where $$$S32 =(select $$$S31 from SYSTEM.$$$USR where $$$S31<0 and $$$S32=0 and $$$S34=").append(
                    "?)").toString();
    PreparedStatement stmt = lc.prepareStatement(sSql);
    PreparedStatement pstmt = lc.prepareStatement("select $$$S34 from SYSTEM.$$$USR where $$$S32=0 and $$$S31=?");
    int id;
    PreparedStatement pstmt_usr = null;
    try
    {
      if(m_debug)
        System.out.println(sSql);
      stmt.setString(1, sRoleName);
      ResultSet rs = stmt.executeQuery();
      Vector vRes = new Vector();
      while(rs.next())
      {
        id = rs.getInt(1);
        if(id == 0)
          vRes.addElement("PUBLIC");
        else
        {
          pstmt.setInt(1, id);
          ResultSet rs_usr = pstmt.executeQuery();
          if(rs_usr.next())
            vRes.addElement(rs_usr.getString(1));
          rs_usr.close();
        }
      }
      rs.close();
      // Builds a bitmask over vAll: a granted name at position p sets bit p%8 of byte p/8. For
      // example, p=10 sets arRes[1] |= 4. The array has one byte per element of vAll.
      byte[] arRes = new byte[vAll.size()];
      int ind = 1;
      int iTmp;
      for(int i = 0; i < vRes.size(); i++)
      {
        iTmp = vAll.indexOf(vRes.elementAt(i));
        arRes[iTmp / 8] |= (ind << (iTmp % 8));
      }
      if(m_debug)
        System.out.println("Success");
      return arRes;
    }
    catch(SQLException e)
    {
      if(m_debug)
        System.out.println(new StringBuffer("Fail:").append(e).toString());
      throw e;
    }
    finally
    {
      stmt.close();
      pstmt.close();
    }
  }

  // Grant Role to users
  public static void grantRole2Users(DradeLioConnection lc, String sRoleName, String sUserNames, boolean is_grant) throws SQLException
  {
    Statement stmt = lc.createStatement();
    // sUserNames is appended exactly as given, so it carries the already formatted grantee list,
    // e.g. GRANT ROLE "R" TO U1,U2 or REVOKE ROLE "R" FROM U1,U2.
    String sSql = new StringBuffer(String.valueOf(is_grant ? "GRANT" : "REVOKE")).append(" ROLE ").append("\"").append(sRoleName).append("\"").append(
                    is_grant ? " TO " : " FROM ").append(sUserNames).toString();
    try
    {
      if(m_debug)
        System.out.println(sSql);
      stmt.executeUpdate(sSql);
      if(m_debug)
        System.out.println("Success");
    }
    catch(SQLException e)
    {
      if(m_debug)
        System.out.println(new StringBuffer("Fail:").append(e).toString());
      throw e;
    }
    finally
    {
      stmt.close();
    }
  }

  // Grant Access to groups
  public static void grantAccess2Groups(DradeLioConnection lc, String sPrivilege, String sObjectName, Vector vGroups, boolean is_grant)
                  throws SQLException
  {
    Statement stmt = lc.createStatement();
    try
    {
      // A null object name leaves the object part out; otherwise it is double-quoted after the
      // privilege text.
      String sGroupName = sObjectName != null ? new StringBuffer("\"").append(sObjectName).append("\"").toString() : "";
      String sSqlHead = new StringBuffer(String.valueOf(is_grant ? "GRANT" : "REVOKE")).append(" ACCESS ON ").append(sPrivilege).append(" ").append(
                      sGroupName).append(is_grant ? " TO " : " FROM ").toString();
      String sSql;
      // Runs one statement per group, e.g. GRANT ACCESS ON p "obj" TO G1. An exception stops the
      // loop, and statements already run are not undone here.
      for(int i = 0; i < vGroups.size(); i++)
      {
        sSql = new StringBuffer(String.valueOf(sSqlHead)).append((String) vGroups.elementAt(i)).toString();
        if(m_debug)
          System.out.println(sSql);
        stmt.executeUpdate(sSql);
        if(m_debug)
          System.out.println("Success");
      }
    }
    catch(SQLException e)
    {
      if(m_debug)
        System.out.println(new StringBuffer("Fail:").append(e).toString());
      throw e;
    }
    finally
    {
      stmt.close();
    }
  }

  public static Vector getStationShedule(DradeLioConnection lc, String sStBaseName) throws SQLException
  {
    Vector vRes = new Vector();
    // Returns the four values of the first matching station row, as getObject gives them, in
    // column order. The vector is empty when no row matches.
    String sSql =
                    new StringBuffer(
                                    "select to_char(to_date(cast getraw(st.$$$DESCR,66,16) as decimal),'DD.MM.YYYY'),to_char(to_date(cast getraw(st.$$$DESCR,82,16) as decimal),'DD.MM.YYYY'),getraw(st.$$$DESCR,24,42),getraw(st.$$$DESCR,98,1)").append(
                                    " from SYSTEM.$$$STATION st where $$$SNAME=?").toString();
    PreparedStatement stmt = lc.prepareStatement(sSql);
    try
    {
      if(m_debug)
        System.out.println(sSql);
      stmt.setString(1, sStBaseName);
      ResultSet rs = stmt.executeQuery();
      if(rs.next())
      {
        for(int i = 1; i < 5; i++)
          vRes.addElement(rs.getObject(i));
      }
      rs.close();
      if(m_debug)
        System.out.println("Success");
    }
    catch(SQLException e)
    {
      if(m_debug)
        System.out.println(new StringBuffer("Fail:").append(e).toString());
      throw e;
    }
    finally
    {
      stmt.close();
    }
    return vRes;
  }

  public static void alterStation2(DradeLioConnection lc, String sOldName, Vector vAlters) throws SQLException
  {
    Statement stmt = lc.createStatement();
    String sSqlHead = new StringBuffer("ALTER STATION \"").append(sOldName).append("\"").toString();
    try
    {
      // Each alteration text is appended directly after ALTER STATION "old" and executed on its
      // own, so the caller supplies any leading space. The debug line prints only the common head.
      for(int i = 0; i < vAlters.size(); i++)
      {
        if(m_debug)
          System.out.println(sSqlHead);
        stmt.execute(new StringBuffer(String.valueOf(sSqlHead)).append((String) vAlters.elementAt(i)).toString());
        if(m_debug)
          System.out.println("Success");
      }
    }
    catch(SQLException e)
    {
      if(m_debug)
        System.out.println(new StringBuffer("Fail:").append(e).toString());
      throw e;
    }
    finally
    {
      stmt.close();
    }
  }

  /**
   * Uses execute, so any statement kind is accepted and any result is discarded.
   */
  public static void executeQuery(DradeLioConnection lc, String sql) throws SQLException
  {
    Statement stmt = lc.createStatement();
    try
    {
      if(m_debug)
        System.out.println(sql);
      stmt.execute(sql);
      if(m_debug)
        System.out.println("Success");
    }
    catch(SQLException e)
    {
      if(m_debug)
        System.out.println(new StringBuffer("Fail:").append(e).toString());
      throw e;
    }
    finally
    {
      stmt.close();
    }
  }

  // Audit properties specific
  public static Vector getAuditProps(DradeLioConnection lc) throws SQLException
  {
    // Element 0 is a Boolean from isAuditStart, which runs its own statement first. Each row of
    // this query then adds two strings.
    String sql = "Select cast 0 as int as \"DayLimit\",GetLong($$$S14,42) as \"RowLimit\" From SYSTEM.$$$SYSRL, SYSTEM.$$$USR Where $$$S12 = $$$S31 AND $$$S32 = 0 AND $$$S11 <> 0 and $$$S34='SYSTEM' and $$$S13='$$$AUDIT'";
    Vector r = new Vector();
    Statement stmt = lc.createStatement();
    try
    {
      r.addElement(new Boolean(isAuditStart(lc)));
      ResultSet rs = stmt.executeQuery(sql);
      while(rs.next())
      {
        r.addElement(new String(rs.getString(1)));
        r.addElement(new String(rs.getString(2)));
      }
      rs.close();
      if(m_debug)
        System.out.println("Success");
    }
    catch(SQLException e)
    {
      if(m_debug)
        System.out.println(new StringBuffer("Fail:").append(e).toString());
      throw e;
    }
    finally
    {
      stmt.close();
    }
    return r;
  }

  // Audit properties specific
  public static boolean isAuditStart(DradeLioConnection lc) throws SQLException
  {
    // The last row read decides the result, with a nonzero byte meaning true; no rows leaves
    // false.
    String sql = "select GetByte( $$$S14, 88 ) as \"IsStart\" from SYSTEM.$$$SYSRL where $$$S11=0 and $$$S12=0";
    boolean r = false;
    Statement stmt = lc.createStatement();
    try
    {
      if(m_debug)
        System.out.println(sql);
      ResultSet rs = stmt.executeQuery(sql);
      while(rs.next())
      {
        r = rs.getByte(1) != 0;
      }
      rs.close();
      if(m_debug)
        System.out.println("Success");
    }
    catch(SQLException e)
    {
      if(m_debug)
        System.out.println(new StringBuffer("Fail:").append(e).toString());
      throw e;
    }
    finally
    {
      stmt.close();
    }
    return r;
  }

  public static Vector getListServers(DradeLioConnection lc) throws SQLException
  {
    // The SQL text, trailing semicolon included, is sent as written. The result lists each server
    // name in row order.
    String sql = "select SERVER_NAME from SYSTEM.SERVERS;";
    Vector r = new Vector();
    Statement stmt = lc.createStatement();
    try
    {
      if(m_debug)
        System.out.println(sql);
      ResultSet rs = stmt.executeQuery(sql);
      while(rs.next())
      {
        r.addElement(rs.getString(1));
      }
      rs.close();
      if(m_debug)
        System.out.println("Success");
    }
    catch(SQLException e)
    {
      if(m_debug)
        System.out.println(new StringBuffer("Fail:").append(e).toString());
      throw e;
    }
    finally
    {
      stmt.close();
    }
    return r;
  }

  // Function for work with TableDesc objects
  public static String getColumnString(ColumnDesc p_ocdInfo)
  {
    // Builds one column clause for CREATE TABLE from a ColumnDesc. For example, name NAME, a type
    // whose typeName is VARCHAR, precision 20, not nullable, and default O'Brien give "NAME"
    // VARCHAR(20) NOT NULL DEFAULT 'O''Brien'.
    DataTypeEnum oDte = new DataTypeEnum();
    String sResult = new String();
    sResult = new StringBuffer(String.valueOf(sResult)).append("\"").append(p_ocdInfo.ColName).append("\" ").toString();
    // The type name and SQL type come from the DataTypeInfo found for the column's DataType code.
    DataTypeInfo oDti = oDte.findType(p_ocdInfo.DataType);
    sResult = new StringBuffer(String.valueOf(sResult)).append(oDti.typeName).toString();
    // append precision and|or scale
    if(isCharByteTypes(oDti.sqlType))
      sResult = new StringBuffer(String.valueOf(sResult)).append("(").append(p_ocdInfo.Precision).append(")").toString();
    else if(isDecimalNumericTypes(oDti.sqlType))
    {
      sResult = new StringBuffer(String.valueOf(sResult)).append("(").append(p_ocdInfo.Precision).append(",").append(p_ocdInfo.Scale).append(
                      ")").toString();
    }
    if(!p_ocdInfo.Nullable)
      sResult = new StringBuffer(String.valueOf(sResult)).append(" NOT NULL").toString();
    if(p_ocdInfo.AutoInc)
    {
      // An auto-increment column gets its start value, e.g. AUTOINC INITIAL(1).
      sResult = new StringBuffer(String.valueOf(sResult)).append(" AUTOINC INITIAL(").append(p_ocdInfo.InitAutoinc).append(")").toString();
    }
    if(p_ocdInfo.Unique)
      sResult = new StringBuffer(String.valueOf(sResult)).append(" UNIQUE").toString();
    Object oDef = p_ocdInfo.ColDefault;
    // A null or empty default adds nothing. Plain values of character types are quoted with
    // doubled quotes; DefinedString values and all other types are written bare, so SYSDATE, USER
    // or NULL from getColumnDefault2 stays a keyword.
    if(oDef != null && !oDef.equals(""))
    {
      sResult =
                      new StringBuffer(String.valueOf(sResult)).append(" DEFAULT ").append(
                                      isCharTypes(oDti.sqlType) && !(oDef instanceof DefinedString) ? new StringBuffer("'").append(quoteLiteral(oDef.toString())).append("'").toString() : oDef
                                                      .toString()).toString();
    }
    return sResult;
  }

  public static String getCreateTableString(TableDesc p_oTableDesc)
  {
    // Joins the column clauses with commas and no trailing comma. A table with no columns yields
    // CREATE TABLE "O"."T" ().
    String sResult = new StringBuffer("CREATE TABLE \"").append(p_oTableDesc.OwnerName).append("\"").append(".").append(
                    "\"").append(p_oTableDesc.TableName).append("\"").append(" (").toString();
    int iCount = p_oTableDesc.getColCount();
    int i = 0;
    for(i = 0; i < iCount; i++)
    {
      sResult = new StringBuffer(String.valueOf(sResult)).append(getColumnString((ColumnDesc) p_oTableDesc.columns.elementAt(i))).toString();
      if(i != iCount - 1)
        sResult = new StringBuffer(String.valueOf(sResult)).append(",").toString();
    }
    sResult = new StringBuffer(String.valueOf(sResult)).append(")").toString();
    return sResult;
  }

  public static String getAddPrimaryKeyString(TableDesc p_oTableDesc)
  {
    // Collects the quoted PK columns in column order, e.g. ALTER TABLE "O"."T" ADD PRIMARY KEY
    // ("A","B"). It returns "" when no column is marked PK, and callers can test for that.
    int iCount = p_oTableDesc.getColCount();
    int i = 0;
    String sKeys = new String();
    for(i = 0; i < iCount; i++)
    {
      ColumnDesc ocd = (ColumnDesc) p_oTableDesc.columns.elementAt(i);
      if(ocd.PK)
      {
        if(!sKeys.equals(""))
          sKeys = new StringBuffer(String.valueOf(sKeys)).append(",").toString();
        sKeys = new StringBuffer(String.valueOf(sKeys)).append("\"").append(ocd.ColName).append("\"").toString();
      }
    }
    if(sKeys.equals(""))
      return sKeys;
    String sResult = new StringBuffer("ALTER TABLE \"").append(p_oTableDesc.OwnerName).append("\"").append(".").append(
                    "\"").append(p_oTableDesc.TableName).append("\"").append(" ADD PRIMARY KEY (").toString();
    sResult = new StringBuffer(String.valueOf(sResult)).append(sKeys).append(")").toString();
    return sResult;
  }

  /**
   * Returns true for DATE, TIME and TIMESTAMP only.
   */
  public static boolean isTimeTypes(int sqlType)
  {
    switch(sqlType)
    {
      case Types.DATE:
      case Types.TIME:
      case Types.TIMESTAMP:
        return true;
      default:
        return false;
    }
  }

  // Return database parameters
  public static Vector getDatabaseParameters(DradeLioConnection lc) throws SQLException
  {
    // The result holds the first column's value at element 0 and the charset at element 1. Element
    // 1 is read first as the id from the second column, then replaced by that charset's name.
    String sql = "select GETWORD($$$S14, 130) as kortsize, GETWORD($$$S14, 116) as charset from SYSTEM.$$$SYSRL where $$$S11 = 0";
    String sql_chars = "select NAME from SYSTEM.$$$CHARSET where IDENT = ";
    Vector r = new Vector();
    Statement stmt = lc.createStatement();
    try
    {
      if(m_debug)
        System.out.println(sql);
      ResultSet rs = stmt.executeQuery(sql);
      while(rs.next())
      {
        r.addElement(rs.getObject(1));
        r.addElement(rs.getObject(2));
      }
      rs.close();
      try
      {
        // The id at element 1 is turned into text and appended to the lookup. Should the lookup
        // fail, element 1 becomes "DEFAULT" and the outer query's result is kept.
        rs = stmt.executeQuery(new StringBuffer(String.valueOf(sql_chars)).append(r.elementAt(1).toString()).toString());
        while(rs.next())
        {
          r.setElementAt(rs.getObject(1), 1);
        }
        rs.close();
      }
      catch(SQLException e)
      {
        r.setElementAt("DEFAULT", 1);
      }
      if(m_debug)
        System.out.println("Success");
    }
    catch(SQLException e)
    {
      if(m_debug)
        System.out.println(new StringBuffer("Fail:").append(e).toString());
      throw e;
    }
    finally
    {
      stmt.close();
    }
    return r;
  }

  // Return database character set list
  public static Vector getCharsetList(DradeLioConnection lc) throws SQLException
  {
    // Returns every charset name in result order.
    String sql = "select NAME from SYSTEM.$$$CHARSET";
    Vector r = new Vector();
    Statement stmt = lc.createStatement();
    try
    {
      if(m_debug)
        System.out.println(sql);
      ResultSet rs = stmt.executeQuery(sql);
      while(rs.next())
      {
        r.addElement(rs.getObject(1));
      }
      rs.close();
      if(m_debug)
        System.out.println("Success");
    }
    catch(SQLException e)
    {
      if(m_debug)
        System.out.println(new StringBuffer("Fail:").append(e).toString());
      throw e;
    }
    finally
    {
      stmt.close();
    }
    return r;
  }

  // Return not listed stations and devices
  public static Vector getUnlistedStationDevice(DradeLioConnection lc, int iGroup) throws SQLException
  {
    String sql = "select GETBYTE($$$S14, 90) as \"UnlistedStations\", GETBYTE($$$S14, 89) as \"UnlistedDevices\" from SYSTEM.$$$SYSRL where $$$S11 = 0";
    String sql_groups = "select GETBITS($$$STATUS, 0, 0, 1) as \"UnlistedStations\", GETBITS($$$STATUS, 0, 1, 1) as \"UnlistedDevices\" from SYSTEM.$$$group where $$$ID = ";
    Vector r = new Vector();
    Statement stmt = lc.createStatement();
    try
    {
      if(m_debug)
        System.out.println(sql);
      // A negative iGroup reads the system-wide pair of flags; any other value appends the group
      // id to the group query. Each row adds two values.
      ResultSet rs = stmt.executeQuery(iGroup < 0 ? sql : new StringBuffer(String.valueOf(sql_groups)).append(iGroup).toString());
      while(rs.next())
      {
        r.addElement(rs.getObject(1));
        r.addElement(rs.getObject(2));
      }
      rs.close();
      if(m_debug)
        System.out.println("Success");
    }
    catch(SQLException e)
    {
      if(m_debug)
        System.out.println(new StringBuffer("Fail:").append(e).toString());
      throw e;
    }
    finally
    {
      stmt.close();
    }
    return r;
  }

  /**
   * Only the codes 16 and 17, which the char tests above also accept.
   */
  public static boolean isNCharTypes(int sqlType)
  {
    switch(sqlType)
    {
      case 16:
      case 17:
        return true;
      default:
        return false;
    }
  }

  // Checks whether the database version is 6.0 or later
  public static boolean isDatabaseVersion60(DradeLioConnection lc) throws SQLException
  {
    // String.compareTo orders character by character, so a version string "6.1" gives true and
    // "5.9" gives false.
    String ver = lc.getMetaData().getDatabaseProductVersion();
    if(ver.compareTo("6.0") < 0)
      return false;
    return true;
  }

  public static boolean checkDatabaseVersion(DradeLioConnection lc, String ver) throws SQLException
  {
    // Same character-by-character String comparison as isDatabaseVersion60, against the version
    // text the caller passes.
    String bdVersion = lc.getMetaData().getDatabaseProductVersion();
    if(bdVersion.compareTo(ver) < 0)
      return false;
    return true;
  }

  // Return column's charset
  public static Vector getColumnCharset(DradeLioConnection lc, String sOwner, String sName) throws SQLException
  {
    // Returns one charset name per column row. The query's NVL and CASE supply DEFAULT or UNKNOWN
    // text when no charset row joins.
    String sql = new StringBuffer("select CAST NVL($$$CHARSET.NAME,CASE WHEN GetWord($$$S24,22) = 0 THEN 'DEFAULT' ELSE 'UNKNOWN' END) AS char(66) as \"CharSet\"").append(
                    " From SYSTEM.$$$SYSRL, SYSTEM.$$$ATTRI LEFT OUTER JOIN SYSTEM.$$$CHARSET ON GetWord($$$S24,22) = $$$CHARSET.IDENT,").append(
                    " SYSTEM.$$$USR Where $$$S12 = $$$S31 and $$$S11 = $$$S21 and $$$S32 = 0 and  $$$S22 > 0").append(" and $$$S34=?").append(
                    " and $$$S13=?").toString();
    PreparedStatement stmt = lc.prepareStatement(sql);
    stmt.setString(1, sOwner);
    stmt.setString(2, sName);
    ResultSet rs = stmt.executeQuery();
    Vector r = new Vector();
    while(rs.next())
    {
      r.addElement(rs.getString(1));
    }
    rs.close();
    stmt.close();
    return r;
  }

  // Return table's charset
  public static String getTableCharset(DradeLioConnection lc, String sOwner, String sName) throws SQLException
  {
    // Binds owner and table as parameters; the last row read wins, and null is returned when there
    // are none.
    String sql = "select NAME from SYSTEM.$$$SYSRL, SYSTEM.$$$USR, SYSTEM.$$$CHARSET where $$$S31=$$$S12 and IDENT=GETBYTE($$$S14, 258) and $$$S34="
                    + "? and $$$S13 = ?";
    PreparedStatement stmt = lc.prepareStatement(sql);
    stmt.setString(1, sOwner);
    stmt.setString(2, sName);
    ResultSet rs = stmt.executeQuery();
    String r = null;
    while(rs.next())
    {
      r = rs.getString(1);
    }
    rs.close();
    stmt.close();
    return r;
  }

  public static Vector getColumnDefault2(DradeLioConnection lc, TableDesc p_oTd) throws SQLException
  {
    // Assembles one select over the table itself with one expression per column, e.g. select
    // default("A"),'' from "O"."T" for a normal column followed by a blob column.
    String sql = "select ";
    int iCount = p_oTd.getColCount();
    DataTypeEnum oDte = new DataTypeEnum();
    Vector r = new Vector();
    int i = 0;
    for(i = 0; i < iCount; i++)
    {
      ColumnDesc ocd = (ColumnDesc) p_oTd.columns.elementAt(i);
      DataTypeInfo dti = oDte.findType(ocd.DataType);
      // One "" per column makes every later setElementAt index valid, and it stays the result for
      // any column the queries do not set.
      r.addElement("");
      // Blob columns select an empty literal instead of default().
      if(isBlobType(dti.sqlType))
      {
        sql = new StringBuffer(String.valueOf(sql)).append("''").toString();
      }
      else
      {
        sql = new StringBuffer(String.valueOf(sql)).append("default(\"").append(ocd.ColName).append("\"").append(")").toString();
      }
      if(i != iCount - 1)
        sql = new StringBuffer(String.valueOf(sql)).append(",").toString();
    }
    sql = new StringBuffer(String.valueOf(sql)).append(" from \"").append(p_oTd.OwnerName).append("\"").append(".").append("\"").append(
                    p_oTd.TableName).append("\"").toString();
    String flags_sql =
                    new StringBuffer("select cast GetBits(GetLong($$$s24,60),0,12,1) as int as \"DEFAULT SYSDATE?\", cast GetBits(GetLong($$$s24,60),0,13,1) as int as \"DEFAULT USER?\"").append(
                                    " from SYSTEM.$$$SYSRL, SYSTEM.$$$USR,SYSTEM.$$$ATTRI where $$$S12 = $$$S31 and $$$S11 = $$$S21 and $$$S32 = 0").append(
                                    " and  $$$S22 > 0").append(" and $$$S34=?").append(
                                    " and $$$S13 = ?").toString();
    Statement stmt = lc.createStatement();
    ResultSet rs = null;
    try
    {
      // Any SQLException from the defaults query is swallowed, leaving the "" placeholders, and
      // the flag query still runs.
      rs = stmt.executeQuery(sql);
      while(rs.next())
      {
        for(i = 0; i < iCount; i++)
        {
          String sCur = rs.getString(i + 1);
          // A null default becomes DefinedString("NULL"), so getColumnString writes NULL unquoted.
          r.setElementAt(sCur != null ? (String) sCur : new DefinedString("NULL"), i);
        }
      }
      rs.close();
    }
    catch(SQLException e)
    {
    }
    PreparedStatement flagsStmt = lc.prepareStatement(flags_sql);
    flagsStmt.setString(1, String.valueOf(p_oTd.OwnerName));
    flagsStmt.setString(2, String.valueOf(p_oTd.TableName));
    rs = flagsStmt.executeQuery();
    i = 0;
    // Flag rows are applied by position to columns 0, 1, 2 and so on, so they have to arrive in
    // column order. When both flags are set, the first one wins and the column gets SYSDATE rather
    // than USER.
    while(rs.next())
    {
      if(rs.getInt(1) > 0)
        r.setElementAt(new DefinedString("SYSDATE"), i);
      else if(rs.getInt(2) > 0)
        r.setElementAt(new DefinedString("USER"), i);
      i++;
    }
    rs.close();
    flagsStmt.close();
    stmt.close();
    return r;
  }

  // Doubles single quotes so the text can stand inside an SQL string literal
  private static String quoteLiteral(String s)
  {
    // Doubles each single quote, e.g. it's becomes it''s. A null input returns null.
    if(s == null)
      return null;
    StringBuffer sb = new StringBuffer();
    for(int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if(c == '\'')
        sb.append('\'');
      sb.append(c);
    }
    return sb.toString();
  }

  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the type
   * mappers need no catch.
   */
  static Class classForName(String s)
  {
    try
    {
      return Class.forName(s);
    }
    catch(ClassNotFoundException __ex)
    {
      throw new NoClassDefFoundError(__ex.getMessage());
    }
  }

}
