/*
 * Writes a result set out as delimited text and reads such text back into a prepared insert.
 * saveToOutputStream walks the rows from fromRow to toRow and writes each column by its SQL type,
 * copying BLOB values either to a file each or into one shared file. loadFromInputStream takes
 * rows one at a time from readRow, which splits a line by the delimiter and limiter settings, and
 * binds each value by the statement's parameter types, getting BLOBs back through readBlob. Both
 * passes read the same settings, so the setters must be called before them; loadFromInputStream
 * also sets the BLOB directory that readBlob resolves names against.
 */
package DradeLio.world.table;

import DradeLio.sql.SqlUtils;
import DradeLio.swing.LongTask;
import DradeLio.swing.hexviewer.HexDataSource;
import DradeLio.swing.hexviewer.HexNumberFormat;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import jdbc.LinJdbc.PreparedStatementEx;
import jdbc.LinJdbc.ResultSetEx;

/**
 * Delimited text: one line a row, values parted by the delimiter. Texts, dates and BLOB
 * references stand between limiters (a limiter inside is doubled), numbers and NULL (the NULL
 * string) stand bare; BYTES are written as hex digits. A BLOB goes to a file beside the text
 * file, and the value names it: "name.blb", or "name.blb:offset:length" when all BLOBs are
 * saved to one file.
 */
public class TextPorter implements Portable {
  /**
   * Rows added to a batch before it is executed when loading.
   */
  static final int BATCH_SIZE=20;
  /**
   * Size of the byte buffer used to copy BLOB streams, and of the reader's buffer when loading.
   */
  static final int CACHE_SIZE=8192;

  String m_sDelimiter=",";
  String m_sLimiter="\"";
  /**
   * When true each row begins with a delimiter, and readRow drops the empty first value this
   * yields.
   */
  boolean m_bFirst=false;
  /**
   * When true each row ends with a delimiter, and readRow drops the empty last value this yields.
   */
  boolean m_bLast=false;
  /**
   * SimpleDateFormat pattern used both to write dates and to parse them back.
   */
  String m_sPattern="dd.MM.yyyy:HH:mm:ss";
  /**
   * Bare text standing for SQL NULL; read back as null only when it stands without limiters.
   */
  String m_sNull="NULL";
  /**
   * Charset name used for both the written and the read text.
   */
  String m_sEncoding="Cp1251";
  /**
   * When true, all BLOBs of one save go to a single file and each value carries its offset and
   * length.
   */
  boolean m_bOneFile=false;

  /**
   * Directory of the text file being loaded, set by loadFromInputStream; readBlob resolves BLOB
   * names against it.
   */
  File m_blobDir;

  public TextPorter(){
	}

  public boolean isText(){
     return true;
	}

  public String getDefaultExtension(){
     return "txt";
	}

  public void setDelimiter(String delimiter){
     m_sDelimiter= delimiter;
	}

  public void setFirstLastDelimiter(boolean first, boolean last){
     m_bFirst= first;
     m_bLast= last;
	}

  public void setLimiter(String limiter){
     m_sLimiter= limiter;
	}

  public void setNullString(String nullString){
     m_sNull= nullString;
	}

  // the same letters as HTMLPorter's
  public void setDataTimeFormat(String format, String sep, String timeSep){
      m_sPattern= HTMLPorter.datePattern(format, sep, timeSep);
	}

  public void setEncoding(String encoding){
     m_sEncoding= encoding;
	}

  public void setSavingBlobToOneFile(boolean oneFile){
     m_bOneFile= oneFile;
	}

  // value between limiters, limiters inside doubled
  String limit(String value){
    // With an empty limiter values are written bare, and readRow then never treats a value as
    // limited.
    if (m_sLimiter.equals(""))
      return value;
    // With limiter " the text a"b is written as "a""b".
    return m_sLimiter+value.replace(m_sLimiter, m_sLimiter+m_sLimiter)+m_sLimiter;
  }

  public void saveToOutputStream (String fileName,
                                  String blobFileName,
                                  ResultSet result,
                                  String queryTable,
                                  int fromRow, int toRow,
                                  Object CSVFormat, LongTask task) throws Exception {

    // BLOB files go in the text file's directory; a bare file name has no parent, so the current
    // directory is used.
    String path=new File(fileName).getParent();
    if(path==null)
      path=".";
    // Only the name part of blobFileName is kept, and its directory is replaced by the text
    // file's.
    String blobBase=new File(blobFileName).getName();

    Writer os=new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(new File(fileName))), m_sEncoding);
    OutputStream osBlob=null;
    long blobOffset=0;
    try {
      // fromRow is the 0-based first row, toRow the last; 0 means from the top or to the end
      if (fromRow>0) {
        // absolute counts from 1, so absolute(fromRow) lands on the row before the 0-based
        // fromRow, and the first next() below reaches it: fromRow 5 puts the cursor on row 5, and
        // next() reads 0-based row 5.
        if (fromRow < ((ResultSetEx)result).getRowCount())
          ((ResultSetEx)result).absolute(fromRow);
      } else
        fromRow=0;

      // A toRow of zero or below exports through the last row, the row count minus one.
      if (toRow<=0)
        toRow=((ResultSetEx)result).getRowCount()-1;

      // Both ends are included: fromRow 2 and toRow 4 give 3 rows.
      int iLength=toRow-fromRow+1;

      ResultSetMetaData rsmd= result.getMetaData();
      int col_count= rsmd.getColumnCount();
      SimpleDateFormat fo= new SimpleDateFormat(m_sPattern);

      int row=1;
      // Progress runs from 1 to iLength+1, one step for each row written.
      task.setLengthOfTask(iLength+1);
      task.setCurrent(row);
      // The loop ends after iLength rows, when the task is stopped, or when the result set runs
      // out.
      while(row<=iLength && !task.isStopped() && result.next()){
        // The leading delimiter matches what readRow drops when m_bFirst is set.
        StringBuffer line= new StringBuffer(m_bFirst ? m_sDelimiter : "");
        for (int j=1; j<=col_count; j++){
          if (j>1)
            line.append(m_sDelimiter);
          int type= rsmd.getColumnType(j);
          if (SqlUtils.isBlobType(type)) {
            InputStream is= result.getBinaryStream(j);
            // wasNull reports on the column just read, so it must follow getBinaryStream.
            if (result.wasNull()) {
              line.append(m_sNull);
              continue;
            }
            String blobName;
            long length=0;
            if (m_bOneFile) {
              // All BLOBs are appended to one file, opened at the first BLOB and kept open until
              // the finally block.
              blobName= blobBase+".blb";
              if (osBlob==null)
                osBlob= new BufferedOutputStream(new FileOutputStream(new File(path, blobName)));
            } else {
              // e.g. "T1_3_2.blb" for row 3, column 2
              blobName= blobBase+"_"+(fromRow+row)+"_"+j+".blb";
              // Each BLOB gets its own file, which is closed right after the copy.
              osBlob= new BufferedOutputStream(new FileOutputStream(new File(path, blobName)));
            }
            byte[] buff= new byte[CACHE_SIZE];
            int cReaded;
            // Copies in CACHE_SIZE chunks, counting the bytes for the offset:length reference.
            while((cReaded= is.read(buff))>0) {
              osBlob.write(buff,0,cReaded);
              length+= cReaded;
            }
            is.close();
            if (m_bOneFile) {
              // Records where this BLOB starts in the shared file: with base T, BLOBs of 100 and
              // 50 bytes give T.blb:0:100 and then T.blb:100:50.
              line.append(limit(blobName+":"+blobOffset+":"+length));
              blobOffset+= length;
            } else {
              osBlob.close();
              osBlob= null;
              line.append(limit(blobName));
            }
          } else if (SqlUtils.isByteTypes(type)) {
            byte[] bytes= result.getBytes(j);
            if (bytes==null)
              line.append(m_sNull);
            else
              line.append(HexDataSource.convertCharsWithoutBlanks(new String(bytes, "ISO-8859-1")));
          } else {
            // Time columns are read as Timestamp, a Date, so they go through the date pattern, as
            // does any other value that comes back as a Date.
            Object value= SqlUtils.isTimeTypes(type) ? result.getTimestamp(j) : result.getObject(j);
            if (value==null)
              line.append(m_sNull);
            else if (value instanceof Date)
              line.append(limit(fo.format((Date)value)));
            else if (SqlUtils.is_NumberTypes(type))
              line.append(value.toString());
            else
              line.append(limit(result.getString(j)));
          }
        }
        if (m_bLast)
          line.append(m_sDelimiter);
        // Lines end in CR LF; readRow accepts CR, LF or both.
        line.append("\r\n");
        os.write(line.toString());
        row++;
        task.setCurrent(row);
        task.setMessage("Completed "+(row-1)+" out of "+iLength+" rows.");
      }
    } finally {
      // Closes the shared BLOB file, or a per-BLOB file left open by a failed copy, before the
      // text writer is closed.
      if (osBlob!=null)
        osBlob.close();
      os.flush();
      os.close();
    }
	}

  /**
   * Reads one row of values; null at the end of the file. A value equal to the NULL string
   * and not between limiters becomes a Java null, and so does a missing value.
   */
  Vector readRow(BufferedReader in, LongTask task) throws IOException {
    Vector values= new Vector();
    StringBuffer value= new StringBuffer();
    boolean limited= false;   // the value began with a limiter
    boolean inside= false;    // between limiters
    boolean any= false;       // the row has a character
    int limLen= m_sLimiter.length();
    int delLen= m_sDelimiter.length();
    // Characters taken by this call, added to the task's progress, which loadFromInputStream
    // measures against the file's length in bytes.
    int readed= 0;
    while (true) {
      int c= in.read();
      // End of input before any character of a row means there are no more rows.
      if (c<0 && !any) {
        task.setCurrent(task.getCurrent()+readed);
        return null;
      }
      readed++;
      // A row ends at end of input or at CR or LF outside limiters; inside limiters a line break
      // becomes part of the value.
      if (c<0 || (!inside && (c=='\n' || c=='\r'))) {
        // CR LF counts as one break: the LF after a CR is consumed, and any other character is
        // pushed back.
        if (c=='\r') {
          in.mark(1);
          if (in.read()!='\n')
            in.reset();
        }
        if (!any) {
          // an empty line
          continue;
        }
        // A limited value keeps its text even when it equals the NULL string.
        values.addElement(limited ? value.toString() : bareValue(value.toString()));
        break;
      }
      any= true;
      value.append((char)c);
      // The limiter is matched at the tail of the buffer, so limiters of several characters work.
      if (limLen>0 && endsWith(value, m_sLimiter)) {
        // Only a limiter at the very start of a value opens it; a limiter later in a bare value
        // stays as text.
        if (!inside && value.length()==limLen) {
          // the value begins with a limiter
          inside= true;
          limited= true;
          value.setLength(0);
          continue;
        }
        if (inside) {
          // a doubled limiter stands for one, a single one closes the value
          in.mark(limLen);
          char[] next= new char[limLen];
          int n= in.read(next, 0, limLen);
          if (n==limLen && new String(next).equals(m_sLimiter))
            continue;
          // Nothing is pushed back at end of input, where nothing was read.
          if (n>0)
            in.reset();
          value.setLength(value.length()-limLen);
          inside= false;
          continue;
        }
      }
      // Outside limiters a delimiter ends the value, and limited is reset so the next value is
      // judged by its own start.
      if (!inside && delLen>0 && endsWith(value, m_sDelimiter)) {
        String v= value.substring(0, value.length()-delLen);
        values.addElement(limited ? v : bareValue(v));
        value.setLength(0);
        limited= false;
      }
    }
    task.setCurrent(task.getCurrent()+readed);
    // a first delimiter leaves an empty value before it, a last one after it
    if (m_bFirst && values.size()>0)
      values.removeElementAt(0);
    if (m_bLast && values.size()>0)
      values.removeElementAt(values.size()-1);
    return values;
  }

  /**
   * True when the buffer ends in tail; false when the buffer is shorter than tail.
   */
  static boolean endsWith(StringBuffer buffer, String tail){
    int start= buffer.length()-tail.length();
    return start>=0 && buffer.indexOf(tail, start)==start;
  }

  // a value that stood without limiters
  String bareValue(String value){
    // Only an exact, case-sensitive match of the NULL string becomes null.
    if (value.equals(m_sNull))
      return null;
    return value;
  }

	public int loadFromInputStream(String fileName, PreparedStatementEx pstm, LongTask task) throws Exception{
    int cInsertedRows=0;
    boolean bBatchUpdates=true;
    // BLOB names in the text are resolved against the text file's directory, or the current
    // directory when it has none.
    String blobPath=new File(fileName).getParent();
    if(blobPath==null)
      blobPath=".";
    m_blobDir=new File(blobPath);

    // Indexed from 1 like JDBC parameters; slot 0 stays unused.
    int[] types= new int[pstm.getParamCount()+1];
    for (int i=1; i<types.length; i++) {
       types[i]= pstm.getParamSqlType(i);
       // A single LONGVARBINARY parameter turns batching off for the whole load, and each row is
       // then executed on its own.
       if (types[i]==java.sql.Types.LONGVARBINARY)
          bBatchUpdates=false;
    }

    SimpleDateFormat formatter= new SimpleDateFormat(m_sPattern);
    // The file's length in bytes, capped at Integer.MAX_VALUE; readRow advances progress by the
    // characters it reads.
    task.setLengthOfTask((int)Math.min(Integer.MAX_VALUE, new File(fileName).length()));
    task.setCurrent(0);

    BufferedReader in= new BufferedReader(new InputStreamReader(new FileInputStream(fileName), m_sEncoding), CACHE_SIZE);
    try {
      Vector values;
      // The stop flag is checked only between rows.
      while(!task.isStopped() && (values= readRow(in, task))!=null) {
        for (int c=1; c<types.length; c++) {
          // The parameter's declared type, not the text, chooses the binding: NULL first, then a
          // BLOB reference, hex bytes, a date parsed with m_sPattern, or the plain string.
          int type= types[c];
          // A row with fewer values than parameters binds the rest as NULL; extra values are
          // ignored.
          String value= c<=values.size() ? (String)values.elementAt(c-1) : null;
          if (value==null)
            ((PreparedStatement)pstm).setNull(c, type);
          else if (SqlUtils.isBlobType(type)) {
            byte[] bytes= readBlob(value);
            ((PreparedStatement)pstm).setBinaryStream(c, new ByteArrayInputStream(bytes), bytes.length);
          } else if (SqlUtils.isByteTypes(type)) {
            // Two hex digits make one byte, so "0AFF" gives two bytes; an odd last digit is
            // dropped.
            byte[] bytes= new byte[value.length()/2];
            for (int k=0; k<bytes.length; k++)
              bytes[k]= (byte)HexNumberFormat.parse(value.substring(2*k, 2*k+2));
            ((PreparedStatement)pstm).setBytes(c, bytes);
          } else if (SqlUtils.isTimeTypes(type))
            ((PreparedStatement)pstm).setTimestamp(c, new Timestamp(formatter.parse(value).getTime()));
          else
            ((PreparedStatement)pstm).setObject(c, value);
        }
        // Counted before the batch check so that the modulo includes this row.
        cInsertedRows++;
        if (bBatchUpdates) {
          pstm.addBatch();
          // The batch is sent at every BATCH_SIZE rows, for example after rows 20 and 40.
          if ((cInsertedRows % BATCH_SIZE) == 0) {
            pstm.executeBatch();
            pstm.clearBatch();
          }
        } else
          ((PreparedStatement)pstm).executeUpdate();
        task.setMessage("Completed "+cInsertedRows+" rows.");
      }
      // the rows read so far go in even when the task was stopped
      if (bBatchUpdates && (cInsertedRows % BATCH_SIZE)!=0) {
        // Sends the remainder, for example the 7 rows left after 47 have been read.
        pstm.executeBatch();
        pstm.clearBatch();
      }
    } finally {
      in.close();
    }
    // Sets progress to full, because characters read need not add up to the file's byte length.
    task.setCurrent(task.getLengthOfTask());
    return(cInsertedRows);
	}

  /**
   * Bytes a BLOB value names: a whole file, or "file:offset:length" of one.
   */
  byte[] readBlob(String value) throws IOException {
    String name= value;
    long offset= -1;
    int length= 0;
    // The last two colons split off offset and length, so "T.blb:100:50" reads 50 bytes from
    // offset 100 of T.blb; fewer colons, or non-numbers between them, name a whole file.
    int p2= value.lastIndexOf(':');
    int p1= p2>0 ? value.lastIndexOf(':', p2-1) : -1;
    if (p1>0) {
      try {
        offset= Long.parseLong(value.substring(p1+1, p2));
        length= Integer.parseInt(value.substring(p2+1));
        name= value.substring(0, p1);
      } catch (NumberFormatException e) {
        offset= -1;
      }
    }
    File file= HTMLPorter.resolveBlobFile(m_blobDir, name);
    RandomAccessFile raf= new RandomAccessFile(file, "r");
    try {
      // Without an offset the whole file is read.
      if (offset<0) {
        offset= 0;
        length= (int)raf.length();
      }
      byte[] bytes= new byte[length];
      raf.seek(offset);
      // readFully throws EOFException when the file holds fewer than length bytes after offset.
      raf.readFully(bytes);
      return bytes;
    } finally {
      raf.close();
    }
  }
}
