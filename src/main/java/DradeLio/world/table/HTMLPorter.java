/*
 * Writes a ResultSet as an HTML table and reads such a table back into a prepared insert. Export
 * writes a header row of column names, then one tr per row with escaped cell text and marked
 * NULLs. Each blob is copied to its own .blb file beside the page and linked by name. Import reads
 * the file in chunks cut at the last "</tr>" and passes each chunk to the Swing HTML parser with
 * this object as the callback. The tag callbacks collect cell values into m_vector until a row
 * ends, then loadRowFromInputStream binds and inserts them; an error raised there is stored and
 * rethrown once parsing finishes.
 */
package DradeLio.world.table;

import DradeLio.sql.SqlUtils;
import DradeLio.swing.LongTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

import jdbc.LinJdbc.PreparedStatementEx;
import jdbc.LinJdbc.ResultSetEx;
import jdbc.LinJdbc.UnicodeConverter;
import jdbc.LinJdbc.UnicodeConverterImpl;

public class HTMLPorter extends HTMLEditorKit.ParserCallback implements Portable {
  /**
   * Java charset used when no converter is made; it encodes with a two-byte byte-order mark in
   * front, which the writers strip per line and write once at the file start.
   */
  static final String DEFAULT_ENCODING="UnicodeLittle";
  /**
   * Charset label put into the meta tag when the chosen encoding falls within DEFAULT_ENCODING.
   */
  static final String REPLACE_DEFAULT_ENCODING="UNICODE";
  static final int BATCH_SIZE=20;
  /**
   * Size in bytes of the read buffers for blob copying and for import chunks.
   */
  static final int CACHE_SIZE=8192;

  /**
   * Date pattern for TIMESTAMP cells on both export and import, replaced through
   * setDataTimeFormat.
   */
  String m_sPattern="dd mm yyyy:hh:mi:ss.ff";
  /**
   * Cell text loaded as SQL NULL; it matches the italic NULL text the exporter writes, so a cell
   * whose text is exactly NULL also loads as NULL.
   */
  String m_sNull="NULL";
  /**
   * A name contained in DEFAULT_ENCODING, such as "Unicode", makes both directions use
   * DEFAULT_ENCODING with no converter.
   */
  String m_sEncoding="Cp1251";

  int m_aiUpdateCounts[];
  int m_cInsertedRows;
  InputStream m_isBlob;
  /**
   * Set to false when any parameter is a blob type, so each row executes while its blob file
   * streams are still open.
   */
  boolean m_bBatchUpdates=true;
  PreparedStatementEx m_pstm;
  SimpleDateFormat m_formatter;
  /**
   * Values of the row being parsed, one entry per td, filled by the parser callbacks.
   */
  Vector m_vector= new Vector();
  /**
   * True between the start of a data row and its closing tag.
   */
  boolean m_bStartRow= false;
  /**
   * True until the first tr is seen, so the header row is passed over.
   */
  boolean m_bSkip= true;
  /**
   * True while parsed text belongs in the current cell.
   */
  boolean m_bGetData= false;

  UnicodeConverter m_convertor;
  LongTask m_task;
  /**
   * Exception raised while inserting a row, kept so loadFromInputStream can throw it after the
   * parser returns.
   */
  Exception m_exception;
  /**
   * Folder of the HTML file; blob file names are resolved against it.
   */
  File m_blobDir;

  public HTMLPorter(){
	}

  public boolean isText(){
     return false;
	}

  public String getDefaultExtension(){
     return "html";
	}

  public void setDelimiter(String delimiter){
	}

  public void setFirstLastDelimiter(boolean first, boolean last){
	}

  public void setLimiter(String limiter){
	}

  public void setNullString(String nullString){
	}

  public void setDataTimeFormat(String format, String sep, String timeSep){
      m_sPattern=datePattern(format, sep, timeSep);
	}

  /**
   * The SimpleDateFormat pattern of a date format and a time format as the export dialog gives
   * them.
   */
  static String datePattern(String format, String sep, String timeSep){
      // For example, "dd mm yyyy" with sep "." becomes "dd.mm.yyyy" and then "dd.MM.yyyy"; an
      // empty sep uses '.'.
      format= format.replace(' ', sep.equals("") ? '.' : sep.charAt(0));
			format= format.replace('m','M');
			// "hh:mi:ss.ff" becomes "HH:mm:ss.SS" and is appended after a colon, giving
			// "dd.MM.yyyy:HH:mm:ss.SS". An empty timeSep leaves the date part only.
			if (!timeSep.equals("")) {
				timeSep=timeSep.replace('i','m');
        timeSep=timeSep.replace('f','S');
        timeSep=timeSep.replace('h','H');
        format+=":"+timeSep;
			}
			return format;
	}

  public void setEncoding(String encoding){
     m_sEncoding= encoding;
	}

  public void setSavingBlobToOneFile(boolean oneFile){
	}

  /**
   * Writes each line followed by CRLF, then empties the vector so the caller can refill it for the
   * next block.
   */
  void saveVectorToOutputStream (Vector vector,
  															 OutputStream os,
  	                               UnicodeConverter conv)   throws IOException, UnsupportedEncodingException {

		for(int i=0; i<vector.size(); i++) {
			String line=(String)vector.elementAt(i)+"\r\n";

			// Without a converter, the encoded bytes begin with the two-byte mark; writing from
			// offset 2, two bytes per char, keeps only the text.
			if(conv!=null)
				os.write(conv.getBytes(line));
			else
				os.write(line.getBytes(DEFAULT_ENCODING),2,2*line.length());
		}
    vector.removeAllElements();
	}


  /**
   * Writes rows of result to fileName as one HTML table, putting blob files in the same folder as
   * the page.
   */
  public void saveToOutputStream (String fileName,
                                  String blobFileName,
                                  ResultSet result,
                                  String queryTable,
                                  int fromRow, int toRow,
                                  Object CSVFormat, LongTask task) throws Exception {

		// A bare file name has no parent, so the current folder is used.
		String path=new File(fileName).getParent();
    if(path==null)
      path=".";

    OutputStream  os=new BufferedOutputStream(new FileOutputStream(new File(fileName)));
		try {

			// A positive fromRow below the row count moves the cursor with absolute; a
			// non-positive one starts at the beginning.
			if (fromRow>0) {
				if (fromRow < ((ResultSetEx)result).getRowCount())
					((ResultSetEx)result).absolute(fromRow);
			} else
				fromRow=0;

			// A non-positive toRow means through the last row: 50 rows with fromRow 0 give toRow
			// 49 and iLength 50.
			if (toRow<=0)
				toRow=((ResultSetEx)result).getRowCount()-1;

        int iLength=toRow-fromRow+1;

			String col_name;
			int i;
			ResultSetMetaData rsmd	= result.getMetaData();

			int col_count = rsmd.getColumnCount();
			String blobFileNameTmp=blobFileName+".blb";
			OutputStream osBlob=null;

      String escapeQuery="";
		  // With delimiters returned, each double quote arrives as its own token and can be
		  // replaced on its own.
		  StringTokenizer tokenizer= new StringTokenizer(queryTable,"\"",true);

      while(tokenizer.hasMoreTokens()) {
        String token=tokenizer.nextToken();
        // Double quotes become &quot; and markup characters are escaped, so the query text can
        // sit in the page title.
        escapeQuery+= token.equals("\"") ? "&quot;" : escapeMarkup(token);
      }
      queryTable=escapeQuery;

  		String nullValue= "<i>NULL</i>";

      SimpleDateFormat fo= new SimpleDateFormat(m_sPattern);
			// The converter is null exactly when m_sEncoding is contained in DEFAULT_ENCODING;
			// otherwise every line is encoded through it.
			UnicodeConverterImpl conv=
				!DEFAULT_ENCODING.equals("")			&&
				DEFAULT_ENCODING.indexOf(m_sEncoding)<0 ?
			  new UnicodeConverterImpl(m_sEncoding):
				null;

      String rowstr=" ";

      // Encoding one space gives the mark plus two bytes, so writing the first two bytes starts
      // the file with the mark alone.
      if(conv==null)
      	os.write(rowstr.getBytes(DEFAULT_ENCODING),0,2);


			Vector vector=new Vector();
			vector.addElement("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.0 Transitional//EN\">");
			vector.addElement("<html>");
			vector.addElement("<head>");
			// For example, "ISO8859_5" is labelled "ISO8859-5", while the two-byte default is
			// labelled UNICODE.
			vector.addElement("<meta http-equiv=\"Content-Type\" content=\"text/html; charset="+(
				DEFAULT_ENCODING.indexOf(m_sEncoding)<0 ?
					m_sEncoding.replace('_','-') :
					REPLACE_DEFAULT_ENCODING)+"\">" );

			vector.addElement("<title>Result of query: "+queryTable+";</title>" );
			vector.addElement("</head>" );
			vector.addElement("<body>" );
			vector.addElement("<table width=\"100\" border=\"1\">" );
			vector.addElement("  <tr>" );
      saveVectorToOutputStream(vector, os, conv);
			fromRow=0;
			col_name="";
			rowstr="";

			for (i=1;i<=rsmd.getColumnCount(); i++)	{
				col_name = rsmd.getColumnName(i);
				vector.addElement("    <td><b>"+col_name+"</b></td>");
			}
			vector.addElement("  </tr>");
      saveVectorToOutputStream(vector, os, conv);

  		int row=1;
      // Progress starts at 1 and gains one per row, ending at iLength+1 when every row is written.
      task.setLengthOfTask(iLength+1);
      task.setCurrent(row);
			// Stops after iLength rows, at the end of the result, or when the task is stopped.
			while(result.next() && row<=iLength && !task.isStopped()){
				rowstr="";
				vector.addElement("  <tr num="+row+">");
  			for (int j=1; j<=rsmd.getColumnCount(); j++){
  				if (SqlUtils.isBlobType(rsmd.getColumnType(j))) {
   					String fileExt= Integer.toString(j);
            // Blob files are named row, underscore, then column, e.g. row 3 column 2 gives "3_2.blb".
            fileExt= Integer.toString(row)+"_"+fileExt;
	  				String blobName= fileExt+".blb";
  					InputStream is= result.getBinaryStream(j);
            rowstr="    <td num=\""+j+"\">";
      			String blobInfo= "";

  	  			// A SQL NULL blob is written as NULL text; any other blob, empty or not, gets a file
  	  			// and a link showing the bytes copied.
  	  			if (is!=null && !result.wasNull()) {
    	  			int blobCount= 0;
    	  			File file= new File(path+File.separator+blobName);
	      			// Each blob gets its own file, which is closed right after the copy.
	      			osBlob= new BufferedOutputStream(new FileOutputStream(file));

      				byte[] buff= new byte[CACHE_SIZE];
			  	  	int cReaded;
		      		while((cReaded= is.read(buff))>0) {
        				osBlob.write(buff,0,cReaded);
        				blobCount+=cReaded;
		      		}
          		osBlob.flush(); osBlob.close();
      		  	// The href and target are both the file name, for example "3_2.blb"; an empty blob
      		  	// shows "BLOB: 0 bytes".
      		  	blobInfo= "<A HREF=\""+blobName+"\" TARGET=\""+blobName+"\">"+"BLOB: "+blobCount+" bytes"+"</A>";
      			} else {
			    		blobInfo=  nullValue;
			  		}
	      		if (is!=null)
	      			is.close();

    				rowstr+=blobInfo;
    				rowstr+="</td>";
    				String row_txt= new String(rowstr);

    				vector.addElement(row_txt);
          } else	{
			  		// TIMESTAMP values are reformatted with m_sPattern; when the formatter rejects
			  		// the object, the getString text stays.
			  		String col_data= result.getString(j);
				  	if (col_data!=null)
                if (rsmd.getColumnType(j)==java.sql.Types.TIMESTAMP) {
                  try {
                    col_data= fo.format(result.getObject(j));
                  } catch (java.lang.IllegalArgumentException Ex) {}
                }
				  	rowstr=	"    <td num=\""+j+"\"";
				  	// Markup characters are escaped; NULL cells carry null="yes" plus italic text that
				  	// the loader reads back as "NULL".
				  	rowstr+=	col_data!=null ? ">"+escapeMarkup(col_data) : " null=\"yes\""+">"+nullValue;
				  	rowstr+= "</td>";
				  	String row_txt= new String(rowstr);
				  	vector.addElement(row_txt);
	  			} // END IF

  			} // END FOR
		  	vector.addElement("  </tr>");
        // Each row is written out at once, so the vector holds at most one row.
        saveVectorToOutputStream(vector, os, conv);
  			row++;
        task.setCurrent(row);
        task.setMessage("Completed "+row+" out of "+iLength+
                         " rows.");
      } // END WHILE

		  vector.addElement("</table>");
		  vector.addElement("</body>");
		  vector.addElement("</html>" );
      saveVectorToOutputStream(vector, os, conv);

    	if(osBlob!=null) {
				osBlob.flush();
      	osBlob.close();
			}

  	} finally {
			os.flush();
			os.close();
    }
	}

  /**
   * Hook for subclasses to wrap each chunk's reader before it is parsed; here the chunk is parsed
   * unchanged.
   */
  public Reader getDecoratedReader(Reader reader) {
    return reader;
	}

	/**
	 * Loads the data rows of an HTML table into pstm and returns the count inserted. Every parser
	 * state field is reset first so nothing carries over from an earlier call.
	 */
	public int loadFromInputStream(String fileName, PreparedStatementEx pstm, LongTask task) throws Exception{
		m_pstm=pstm;
    m_cInsertedRows=0;
    m_bBatchUpdates=true;

    String blobPath=new File(fileName).getParent();
    if(blobPath==null)
      blobPath=".";
    m_blobDir=new File(blobPath);

    m_vector.removeAllElements();
    // When getSkipped returns true, the first tr is treated as the header and not loaded.
    m_bSkip= getSkipped();
    m_bStartRow=false;
    m_bGetData=false;

    // Any blob parameter turns batching off; see loadRowFromInputStream for why the streams must
    // stay open.
    for (int i=1; i<=m_pstm.getParamCount(); i++)
       if (SqlUtils.isBlobType(m_pstm.getParamSqlType(i))) {
          m_bBatchUpdates=false;
          break;
       }

  	m_formatter = new SimpleDateFormat(m_sPattern);
		m_convertor = !DEFAULT_ENCODING.equals("")			&&
                  DEFAULT_ENCODING.indexOf(m_sEncoding)<0 ?
		              new UnicodeConverterImpl(m_sEncoding):
									null;

    ParserDelegator dlg= new ParserDelegator();
		InputStream is= new BufferedInputStream(new FileInputStream(fileName), CACHE_SIZE);
		m_task= task;
		m_exception= null;

    // Progress runs in decoded chars: with no converter, 1002 bytes count as 500 chars, the mark
    // left out.
    int lengthOfTask= m_convertor==null ? is.available()/2-1 : is.available();

    task.setLengthOfTask(lengthOfTask);
    task.setCurrent(0);

    int readed=0;
    byte[] b= new byte[CACHE_SIZE];
    int readedBytes;
    String strRead="";
    String endRow="</tr>";

		while ((readedBytes = is.read(b))>0) {
      String tmp= strRead+(m_convertor==null ?
                new String(b,0,readedBytes, DEFAULT_ENCODING) :
                m_convertor.getString(b,0,readedBytes));

		  int pos;
			// The text before the last "</tr>" is parsed now; the text after it is kept in strRead
			// and put in front of the next read.
			if ((pos=tmp.lastIndexOf(endRow))>=0) {
    		strRead=tmp.substring(pos+endRow.length());
				tmp=tmp.substring(0, pos);
      	Reader reader= getDecoratedReader(new StringReader(tmp));
        // The parser calls handleStartTag, handleText and handleEndTag, which insert rows as they
        // close. The true argument makes it ignore charset declarations in the page.
        dlg.parse(reader,(javax.swing.text.html.HTMLEditorKit.ParserCallback)this,true);

        readed+=tmp.length();
   	    task.setCurrent(readed);
			} else {
        // With no complete row in the buffer the text is kept and the next read uses a doubled
        // buffer.
        strRead=tmp;
        // The next buffer is twice the bytes just read, for example 8192 bytes with no "</tr>"
        // gives 16384.
        readedBytes*=2;
        b= new byte[readedBytes];
			}
      // loadRowFromInputStream stops the task on an error, so this check also ends reading after a
      // failed row.
      if (m_task.isStopped()) break;
    }
    is.close();

    // Flushes the partial batch: 45 rows leave 5 pending here.
    if (m_bBatchUpdates && (!m_task.isStopped()) && (m_cInsertedRows % BATCH_SIZE)!=0)  {
      m_aiUpdateCounts= m_pstm.executeBatch();
      pstm.clearBatch();
      m_task.setMessage("Completed "+m_cInsertedRows+" rows.");
    }
    m_task.setCurrent(lengthOfTask);
    // A stored exception is rethrown; a plain user stop returns the count so far.
    if (m_task.isStopped() && m_exception!=null)
    	throw m_exception;
    return(m_cInsertedRows);
	}

	/**
	 * Binds one row's cell values to pstm by position and inserts the row. A parser callback
	 * cannot throw checked exceptions, so any failure is kept in m_exception and the task is
	 * stopped.
	 */
	public void loadRowFromInputStream() {
	  InputStream is= null;
	  Vector blobStreams= new Vector();
    try {
		  int		c=0;
      int   dataLength=0;
			// Stops at whichever is smaller, the cell count or the parameter count.
			while(c < m_vector.size() && c++ < m_pstm.getParamCount() && !m_task.isStopped()) {
        String value= (String)m_vector.elementAt(c-1);
        if (value.equals(m_sNull)) {
          ((PreparedStatement)m_pstm).setNull(c, m_pstm.getParamSqlType(c));
          continue;
        }
        if (SqlUtils.isBlobType(m_pstm.getParamSqlType(c))) {
          // The previous blob stream is kept in blobStreams rather than closed, so every stream
          // bound to this row stays open until executeUpdate reads it; the finally block closes
          // them all.
          if (is!=null) {
            blobStreams.addElement(is);
          }
        	// The name comes from the link's href and must resolve inside the HTML file's folder.
        	is= new FileInputStream(resolveBlobFile(m_blobDir, value));
          ((PreparedStatement)m_pstm).setBinaryStream(c, is, is.available());
       	} else if (m_pstm.getParamSqlType(c)==java.sql.Types.TIMESTAMP) {
          Date date= null;
          // Text that does not match m_formatter leaves date null and is bound as the raw string.
          try { date= m_formatter.parse(value); } catch (java.text.ParseException Ex) {}
        	if (date!=null)
          	((PreparedStatement)m_pstm).setObject(c, new Timestamp(date.getTime()));
          else
          	((PreparedStatement)m_pstm).setObject(c, value);
        }	else {
       	  ((PreparedStatement)m_pstm).setObject(c, value);
      	}
 				// The cell text lengths are added to progress as the chars this row consumed.
 				dataLength+=value.length();
      } // END WHILE

    	// The header row's closing tag reaches here with an empty vector, so c stays 0 and nothing
    	// is inserted.
    	if(c>0 && !m_task.isStopped()) {
        m_cInsertedRows++;
        if (m_bBatchUpdates) {
        	m_pstm.addBatch();
          if ((m_cInsertedRows % BATCH_SIZE) == 0)  {
            m_aiUpdateCounts= m_pstm.executeBatch();
            m_pstm.clearBatch();
          }
        } else
          ((PreparedStatement)m_pstm).executeUpdate();

   	    m_task.setMessage("Completed "+m_cInsertedRows+" rows.");
			  m_task.setCurrent(m_task.getCurrent()+dataLength);
      }
		} catch (Exception Ex) {
      m_exception=Ex;
      m_task.stop();
		} finally {
			if (is!=null)
				try { is.close();} catch(Exception Ex){}
			for (int i=0; i<blobStreams.size(); i++)
				try { ((InputStream)blobStreams.elementAt(i)).close();} catch(Exception Ex){}
		}
	}

  /**
   * Resolves a blob file name against blobDir and rejects any name whose canonical path leaves
   * that folder, such as "../x.blb". The trailing separator in prefix stops a sibling folder like
   * "data2" beside "data" from matching.
   */
  static File resolveBlobFile(File blobDir, String name) throws IOException {
    File base= (blobDir!=null ? blobDir : new File(".")).getCanonicalFile();
    File file= new File(base, name).getCanonicalFile();
    String prefix= base.getPath().endsWith(File.separator) ? base.getPath() : base.getPath()+File.separator;
    if (!file.getPath().startsWith(prefix))
      throw new IOException("Invalid BLOB file reference: "+name);
    return file;
  }

	// ----------------------------------------------------------------------
  // Abstract HTMLEditorKit part
	// ----------------------------------------------------------------------

	public void flush() {
	}

  public void handleComment(char[] data,int pos) {
	}

  /**
   * Each closing tr once the header has been seen ends a row and inserts it.
   */
  public void handleEndTag(HTML.Tag t,int pos) {
  	if (t==HTML.Tag.TR && !m_bSkip) {
    	m_bStartRow=false;
    	loadRowFromInputStream();
    }
	}

  public void handleError(String errorMsg, int pos) {
	}

  public void handleSimpleTag(HTML.Tag tag, MutableAttributeSet attrSet, int pos) {
	}

  /**
   * The first tr only clears m_bSkip, so header cells are not collected; each later tr clears
   * m_vector and opens a row. A td adds an empty placeholder and turns on text capture. An a tag
   * with HREF stores the link target, the blob file name, and turns capture off so the link text
   * is ignored.
   */
  public void handleStartTag(HTML.Tag tag, MutableAttributeSet attrSet,int pos) {
    if (tag==HTML.Tag.TR) {
      if (!m_bSkip) {
	  	  m_vector.removeAllElements();
        m_bStartRow=true;
      } else {
        m_bSkip=false;
      }
    } else if (tag==HTML.Tag.TD && m_bStartRow) {
  	  m_vector.addElement("");
  	  m_bGetData=true;
    } else if (tag==HTML.Tag.A && m_bStartRow) {
    	Object value;
      if ((value=attrSet.getAttribute(HTML.Attribute.HREF))!=null) {
      	addCellValue(value);
        m_bGetData=false;
      } else
	    	m_bGetData=true;
    }
	}


  /**
   * Captured text fills the current cell; the italic NULL of a NULL cell arrives here as well.
   */
  public void handleText(char [] data,int pos) {
  	if(m_bGetData) {
  		String value=new String(data);
  		addCellValue(value);
    }
  }

  /** Escapes the markup characters &, < and > of a text. */
  static String escapeMarkup(String s) {
    // & is replaced first, so the entities made for < and > are not escaped again.
    return s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;");
  }

  private void addCellValue(Object value) {
    // An empty cell keeps its "" placeholder; a value fills the placeholder of its cell.
    if (!m_vector.isEmpty() && "".equals(m_vector.lastElement()))
      m_vector.setElementAt(value, m_vector.size()-1);
    else
      m_vector.addElement(value);
  }

	// ----------------------------------------------------------------------
  // Protected interface part
	// ----------------------------------------------------------------------

  protected boolean getSkipped() {
  	// A subclass returning false loads the first tr as data instead of skipping it as the header.
  	return true;
	}

}
