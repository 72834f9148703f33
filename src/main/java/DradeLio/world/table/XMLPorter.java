package DradeLio.world.table;

import DradeLio.reader.db.DBDescription;
import DradeLio.sql.DradeLioConnection;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.LongTask;
import DradeLio.util.DataTypeEnum;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import jdbc.LinJdbc.ResultSetEx;
import jdbc.LinJdbc.UnicodeConverterImpl;

/**
* The class XMLPorter saves resultset to the file in XML format.
* <p>
*/

public class XMLPorter extends HTMLPorter implements Portable
{
  // not public static final

  static final String
    REPLACE_DEFAULT_ENCODING = "UNICODE";

  String m_sDateFormat = m_sPattern;

  //  CONSTRUCTORS

  public XMLPorter()
  {
    m_bSkip = false;
  }

  /**
    * The method returns the default extension for file with xml.
    *
    * @return extension.
    */

  public String getDefaultExtension()
  {
    return "xml";
  }

  // -------------------------------------------------------------------------------

  public void setDataTimeFormat(String sDate, String sDelimiter, String sTime)
  {
    // blanks in the date format are replaced by the delimiter
    if(!sDelimiter.equals(""))
      sDate = sDate.replace(' ', sDelimiter.charAt(0));
    else
      sDate = sDate.replace(' ', '.');

    m_sDateFormat = sDate;
    m_sPattern =  sDate.replace('m','M');
    if(!sTime.equals("")) 
    {
      m_sDateFormat = sDate + ":" + sTime;
      m_sPattern += ":" +
        sTime.replace('i','m').replace('f','S').replace('h','H');
    }
  }

  // -------------------------------------------------------------------------------

  /**
    * Save ResultSet
    *
    * @param  sFile     Filename.
    * @param  sCharset  Charset (unused, the encoding of the porter is used).
    * @param  rs        Data to save.
    * @param  sQuery    Query text.
    * @param  nStartRow Id of start row.
    * @param  nEndRow   Id of end row.
    * @param  oConn     Connection.
    * @param  task      Longtask to display progress.
    *
    * @exception Exception if error has occurred while write the resultset to the output stream.
    *
    */

  public void saveToOutputStream
    (String sFile, String sCharset, ResultSet rs, String sQuery,
    int nStartRow, int nEndRow, Object oConn, LongTask task)
    throws Exception
  {
    // open the file stream
    OutputStream os = 
      new BufferedOutputStream(new FileOutputStream(new File(sFile)));

    // If nStartRow is at or past the row count, the cursor is not moved and rows are read from the
    // current position.
    try
    {
       // for very first page, set offset to 0
      if(nStartRow > 0)
      {
        if(nStartRow < ((ResultSetEx)rs).getRowCount())
          ((ResultSetEx)rs).absolute(nStartRow);
      }
      else
        nStartRow = 0;
  
      if(nEndRow <= 0) 
        nEndRow = ((ResultSetEx)rs).getRowCount() - 1;

      // From here on nEndRow holds the number of rows to write, not an index; for example start 10
      // and end 19 gives 10 rows.
      nEndRow = nEndRow - nStartRow + 1;

      // column count
      ResultSetMetaData md = rs.getMetaData();
      int cColumnCount = md.getColumnCount();


      // Escape quotes
      String sQueryFix = "";
      // Ampersands and angle brackets are escaped first. The tokenizer then returns each quote as
      // its own token, so every double quote in the query becomes &quot; and the query can sit
      // inside the XML element text.
      StringTokenizer st = new StringTokenizer(escapeMarkup(sQuery), "\"", true);
      while(st.hasMoreTokens())
      {
          String s = st.nextToken();
          if(s.equals("\"")) s = "&quot;";
          sQueryFix += s;
      }
      sQuery = sQueryFix;


      // create a formatter
      SimpleDateFormat formatter = new SimpleDateFormat(m_sPattern);

      //------------------------------------------------------------------------------------------
      // Put header

      UnicodeConverterImpl convTo = null;
      // Any encoding name that is a substring of "UnicodeLittle" (for example "Unicode" or
      // "UnicodeLittle" itself) is written as raw UTF-16LE with a BOM, with no converter.
      if("UnicodeLittle".indexOf(m_sEncoding) < 0)
        convTo = new UnicodeConverterImpl(m_sEncoding);

      String sLine;

      if(convTo == null)
      {
        // Write UTF-16 Little BOM
        sLine = (char)(0xFEFF) + "";
        // Only the two BOM bytes are written, and the stream holds no BOM when a converter is
        // used.
        os.write(sLine.getBytes("UnicodeLittle"), 0, 2);
      }

      Vector vb2 = new Vector();
      // UTF-16 output declares the encoding as UNICODE; other encoding names have underscores
      // turned into hyphens.
      vb2.addElement("<?xml version=\"1.0\" encoding=\"" +
        ("UnicodeLittle".indexOf(m_sEncoding) < 0 ? m_sEncoding.replace('_', '-') : REPLACE_DEFAULT_ENCODING) + "\" ?>");
      vb2.addElement("<select>");
      vb2.addElement("<info>");
      vb2.addElement("  <version num=\"1.2\" nullformat=\"&lt;i&gt;" + m_sNull + "&lt;/i&gt;\" " +
                     "unknownformat=\"&lt;i&gt;UNKNOWN&lt;/i&gt;\"");
      vb2.addElement("    dateformat=\"" + m_sDateFormat + "\" " +
                     "binaryformat=\"ByteHex\" booleanformat=\"TrueFalse\" />");

      String sVersion = ((Connection)oConn).getMetaData().getDatabaseProductVersion();
      // The build number is the text after the last dot of the product version, or the whole
      // string when it has no dot.
      int nChar = sVersion.lastIndexOf(".");
      DBDescription db = ((DradeLioConnection)oConn).getDBDescription();
      vb2.addElement("  <database name=\"" + db.DbName + "\" vermajor=\"" + db.MajorVer + "\" verminor=\""+
        db.MinorVer + "\" verbuild=\"" + sVersion.substring(nChar + 1) + "\"/>");

      // User and table name come from the first column only, so a query over several tables
      // reports the table of column 1.
      vb2.addElement("  <query date=\"" + formatter.format(new java.util.Date()) + 
        "\" user=\"" + md.getSchemaName(1) + "\" tablename=\"" + md.getTableName(1) + "\">" +
        sQuery+ ";" + "</query>");

      // Each save call writes the collected lines, and the vector is then refilled for the next
      // part, so the calls keep the header, columns and each row in order.
      saveVectorToOutputStream(vb2, os, convTo);

      vb2.addElement("  <columns count=\"" + md.getColumnCount() + "\">");

      byte tmp[] = null;
      InputStream fis = null;
      String s = "";

      DataTypeEnum dte = new DataTypeEnum();
      // Put column names 
      for(int nColumn = 1; nColumn <= md.getColumnCount(); nColumn++)
      {
        // for char types the length is the precision
        boolean bCharTypes = SqlUtils.isCharByteTypes(md.getColumnType(nColumn));
        vb2.addElement("    <column num=\"" + nColumn + "\" name=\"" + md.getColumnName(nColumn) +
          "\" length=\"" + 
          (bCharTypes ? md.getPrecision(nColumn)
          :
          dte.findSqlType(md.getColumnType(nColumn)).typeSize
          ) +
          "\" type=\"" + md.getColumnTypeName(nColumn).toUpperCase() +
          "\" precision=\"" + (bCharTypes ? 0 : md.getPrecision(nColumn)) +
          "\" scale=\"" + md.getScale(nColumn) + "\" />");
      }

      vb2.addElement("  </columns>");
      vb2.addElement("</info>");

      saveVectorToOutputStream(vb2, os, convTo);

      // The count attribute is the whole result set size, not the number of rows written in the
      // requested range.
      vb2.addElement("<rows count=\"" +
        ((ResultSetEx)rs).getRowCount() + "\">");

      // progress-bar
      int nCount = 1;
      // The length is one more than the row count because the counter starts at 1 and is advanced
      // after every row.
      task.setLengthOfTask(nEndRow + 1);
      task.setCurrent(nCount);

      // enumerating the rows
      while((rs.next()) && (nCount <= nEndRow) && !task.isStopped())
      {
        vb2.addElement("  <tr num=\"" + nCount + "\">");

        s = "";
        for(int nColumn = 1; nColumn <= md.getColumnCount(); nColumn++)
        {
          // A NULL BLOB has no stream and is written below as a NULL cell.
          if(SqlUtils.isBlobType(md.getColumnType(nColumn))
            && (fis = rs.getAsciiStream(nColumn)) != null)
          {
            // The ascii stream is read in chunks, and each chunk is split into 32-character lines
            // inside the cell.

            vb2.addElement("    <td num=\"" + nColumn + "\">");

            // The stream is read in chunks of up to 8192 bytes until read returns 0 or -1,
            // whatever available() reports.
            tmp = new byte[8192];
            int nRead = 0;
            while((nRead = fis.read(tmp)) > 0)
            {
              int nPos = 0;
              while(nPos < nRead)
              {
                nPos += 32;
                // The last piece of a chunk can be shorter than 32; for example 70 bytes gives
                // lines of 32, 32 and 6.
                vb2.addElement("      " + new String(tmp, nPos-32, Math.min(32, nRead-(nPos-32))));
              }
            }
            fis.close();
            vb2.addElement("    </td>");
            continue;
          }
          s = rs.getString(nColumn);
          if(s != null && SqlUtils.isByteTypes(md.getColumnType(nColumn)))
          {
            vb2.addElement("    <td num=\"" + nColumn + "\">");

            int nLen = s.length();
            int nPos = 0;
            while(nPos < nLen)
            {
              nPos += 32;
              // Byte column text is split into 32-character lines the same way; the loader removes
              // the breaks by dropping blanks.
              vb2.addElement("      " + s.substring(nPos-32, nPos-32+Math.min(32, nLen-(nPos-32))));
            }

            vb2.addElement("    </td>");
            continue;
          }
          if(s != null && md.getColumnType(nColumn) == Types.TIMESTAMP)
          {
            try{
              // If the formatter rejects the value, the plain getString text is kept.
              s = formatter.format(rs.getObject(nColumn));
            }
            catch(IllegalArgumentException e)
            {
            }
          }

          // A null value is written with null="yes" and the text <i>NULL</i> so it can be told
          // apart from an empty string.
          s = ( s != null ? ">" +  escapeMarkup(s):  " null=\"yes\"><i>NULL</i>");
          vb2.addElement(new String("    <td num=\"" + nColumn + "\"" + s + "</td>"));
        }

        vb2.addElement("  </tr>");

        saveVectorToOutputStream(vb2, os, convTo);

        // refresh progress
        nCount++;
        task.setCurrent(nCount);
        task.setMessage("Completed " + nCount + " out of " + nEndRow + " rows.");
      }
      vb2.addElement("</rows>");
      vb2.addElement("</select>");

      saveVectorToOutputStream(vb2, os, convTo);
    }
    finally{
      // Flush and close run even after a failure, so a partly written file is still released.
      os.flush();
      os.close();
    }
  }

  /**
    * Prepare reader stream
    */

  public Reader getDecoratedReader(Reader r)
  {
    // Wraps the input in a NoSelectReader before it is parsed.
    return new NoSelectReader(r);
  }

  /**
    * Load next row from the buffer
    */

  public void loadRowFromInputStream()
  {
    String sValue = "";
    InputStream is = null;
    try
    {
      int nIns = 0;
      int nSize = 0;

      // Values are bound in order, stopping at whichever comes first: the end of the values or the
      // parameter count. nIns is 1-based after the increment.
      while((nIns < m_vector.size()) && (nIns++ < m_pstm.getParamCount()) && !m_task.isStopped())
      {
        sValue = (String)(m_vector.elementAt(nIns - 1));
        // A value equal to the null marker is bound as SQL NULL and its length is not added to the
        // progress size.
        if(sValue.equals(m_sNull))
        {
          // insert new value 
          ((PreparedStatement)m_pstm).setNull(nIns, m_pstm.getParamSqlType(nIns));
          continue;
        }
        else
        {
          if(SqlUtils.isBlobType(m_pstm.getParamSqlType(nIns)) || 
            SqlUtils.isByteTypes(m_pstm.getParamSqlType(nIns)))
          {
            // Blanks, including the line breaks added on export, are removed before binary data is
            // bound.
            StringTokenizer st = new StringTokenizer(sValue, " ");
            StringBuffer sb = new StringBuffer();
            while(st.hasMoreTokens())
              sb.append(st.nextToken());

            if(SqlUtils.isByteTypes(m_pstm.getParamSqlType(nIns)))
              ((PreparedStatement)m_pstm).setObject(nIns, sb.toString());
            else
            {
              // close the previous stream
              if(is != null)
                is.close();

              is = new ByteArrayInputStream(sb.toString().getBytes());
              ((PreparedStatement)m_pstm).setAsciiStream(nIns, is, is.available());
            }
          }
          else 
          if(m_pstm.getParamSqlType(nIns) == Types.TIMESTAMP)
          {
            Date date = null;
            try{
              date = m_formatter.parse(sValue);
            }
            catch(ParseException e)
            {
            }
            if(date != null)
              ((PreparedStatement)m_pstm).setObject(nIns, new Timestamp(date.getTime()));
            else
              ((PreparedStatement)m_pstm).setObject(nIns, sValue);
          }
          else
            ((PreparedStatement)m_pstm).setObject(nIns, sValue);
        }

        nSize += sValue.length();
      }

      // The row counts only when at least one value was bound and the task was not stopped.
      if(nIns > 0 && !m_task.isStopped())
      {
        m_cInsertedRows++;

        if(m_bBatchUpdates)
        {
          m_pstm.addBatch();

          // In batch mode the statement is executed every 20 rows; rows after the last multiple of
          // 20 stay in the batch here.
          if (m_cInsertedRows % 20 == 0)
          {
            m_aiUpdateCounts = m_pstm.executeBatch();
            m_pstm.clearBatch();
          }
        }
        else
          ((PreparedStatement)m_pstm).executeUpdate();

        // set the task bar
        m_task.setMessage("Completed " + m_cInsertedRows + " rows.");
        // Progress goes forward by the total character count of the bound values, not by rows.
        m_task.setCurrent(m_task.getCurrent() + nSize);
      }
    }
    catch(Exception e)
    {
      // The exception is stored and the task stopped rather than rethrown, so the caller has to
      // check m_exception.
      m_exception = e;
      m_task.stop();
    }
    finally{
      if(is != null)
        try{is.close();}catch(Exception e){}
    }
  }

  protected boolean getSkipped()
  {
    return false;
  }
}
