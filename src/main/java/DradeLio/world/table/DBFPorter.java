/*
 * Imports the records of a DBF file into a table through a prepared insert. Every setter and
 * saveToOutputStream have empty bodies, so only loading does any work. loadFromInputStream reads
 * each record through DBase and binds its fields by position to the statement's parameters,
 * decoding text with a Cp866 converter. It then inserts the row, in batches of BATCH_SIZE unless a
 * LONGVARBINARY parameter forces one executeUpdate per row. Progress and stop requests go through
 * the LongTask.
 */
package DradeLio.world.table;

import DradeLio.sql.DBase;
import DradeLio.sql.SqlUtils;
import DradeLio.swing.LongTask;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;

import jdbc.LinJdbc.PreparedStatementEx;
import jdbc.LinJdbc.UnicodeConverter;
import jdbc.LinJdbc.UnicodeConverterImpl;

public class DBFPorter implements Portable{
  /**
   * Number of rows added to a batch before executeBatch runs.
   */
  static final int BATCH_SIZE=20;

  /**
   * Charset name handed to the UnicodeConverterImpl that decodes text fields.
   */
  String m_sEncoding="Cp866";

  public boolean isText(){
     return false;
	}

  public String getDefaultExtension(){
     return "dbf";
	}

  public void setDelimiter(String delimiter){
	}

  public void setDataTimeFormat(String format, String sep, String timeSep){
	}

  public void setEncoding(String encoding){
	}

  public void setSavingBlobToOneFile(boolean oneFile){
	}

  public void setLimiter(String limiter){
	}

  public void setNullString(String nullString){
	}

  public void setFirstLastDelimiter(boolean first, boolean last){
	}

  public void saveToOutputStream (String fileName,
                                  String blobFileName,
                                  ResultSet result,
                                  String queryTable,
                                  int fromRow, int toRow,
                                  Object CSVFormat, LongTask task) throws Exception{
	}

	public int loadFromInputStream(String fileName, PreparedStatementEx pstm, LongTask task) throws Exception{
    int cInsertedRows=0;
	  boolean bBatchUpdates=true;
    InputStream is=null;

    // A LONGVARBINARY parameter turns batching off, so each row runs through executeUpdate on its
    // own.
    for (int i=1; i<=pstm.getParamCount(); i++)
       if (pstm.getParamSqlType(i)==java.sql.Types.LONGVARBINARY) {
          bBatchUpdates=false;
          break;
       }

    UnicodeConverter convertor= new UnicodeConverterImpl(m_sEncoding);

    DBase in= new DBase(fileName);
    task.setLengthOfTask(in.getRowCount());
    task.setCurrent(0);

    try {
      while(in.next() && !task.isStopped()) {
        int		c=0;
				// c is the 1-based parameter index and c-1 the DBase field index. The loop ends
				// after the last parameter, so fields past the parameter count are never read.
				while(c++ < pstm.getParamCount() && !task.isStopped()) {
	          String value= in.getString(c-1);
    	      if (value==null) {
      	       ((PreparedStatement)pstm).setNull(c, pstm.getParamSqlType(c));
        	     continue;
          	}

						// ISO_8859_1 turns each char up to 255 back into the byte of the same
						// value, so the converter decodes the field's original bytes.
						value= convertor.getString(value.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));

      	    if (SqlUtils.isBlobType(pstm.getParamSqlType(c))) {
        	     // Blob parameters take the field's bytes as read, without the text conversion.
        	     is= new ByteArrayInputStream(in.getString(c-1).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
          	   ((PreparedStatement)pstm).setBinaryStream(c, is, is.available());
            } else if (pstm.getParamSqlType(c)==java.sql.Types.TIMESTAMP) {
              // A date that DBase can read is bound as a Timestamp; otherwise the decoded text is
              // passed on.
              Timestamp date= in.getDate(c-1);
              if (date!=null)
                ((PreparedStatement)pstm).setObject(c, date);
              else
                ((PreparedStatement)pstm).setObject(c, value);
            }	else {
        	     ((PreparedStatement)pstm).setObject(c, value);
          	}
        } // END WHILE

        if(c>0 && !task.isStopped()) {
          cInsertedRows++;

          if (bBatchUpdates) {
          	pstm.addBatch();

            // For example, 45 rows run batches at rows 20 and 40, and the last 5 are flushed after
            // the loop.
            if ((cInsertedRows % BATCH_SIZE) == 0)  {
              pstm.executeBatch();
              pstm.clearBatch();
            }
          } else
            ((PreparedStatement)pstm).executeUpdate();

          task.setMessage("Completed "+cInsertedRows+" rows.");
          task.setCurrent(cInsertedRows);
        } // END IF
      } // END WHILE

      if (bBatchUpdates && (!task.isStopped()) && (cInsertedRows % BATCH_SIZE)!=0)  {
        pstm.executeBatch();
        pstm.clearBatch();
        task.setMessage("Completed "+cInsertedRows+" rows.");
      }
    } finally {
      // Only the stream of the most recent blob field is held in is.
      if (is!=null) is.close();
    }

	  return(cInsertedRows);
	}
}
