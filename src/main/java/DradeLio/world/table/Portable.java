/*
 * Contract shared by the table file formats. The setters configure format options,
 * saveToOutputStream writes ResultSet rows to a file, and loadFromInputStream reads a file into a
 * prepared insert, both reporting progress through a LongTask.
 */
package DradeLio.world.table;

import DradeLio.swing.LongTask;

import java.sql.ResultSet;

import jdbc.LinJdbc.PreparedStatementEx;

public interface Portable {
  public boolean isText();
  public String getDefaultExtension();
  public void setDelimiter(String delimiter);
  public void setLimiter(String limiter);
  public void setDataTimeFormat(String format, String sep, String timeSep);
  public void setEncoding(String encoding);
  public void setNullString(String nullString);
  public void setSavingBlobToOneFile(boolean oneFile);
  public void setFirstLastDelimiter(boolean first, boolean last);
  public void saveToOutputStream (String fileName,
                                  String blobFileName,
                                  ResultSet result,
                                  String queryTable,
                                  int fromRow, int toRow,
                                  Object CSVFormat, LongTask task) throws Exception;

	/**
	 * Both implementations shown return the number of rows they inserted.
	 */
	public int loadFromInputStream(String fileName, PreparedStatementEx pstm, LongTask task) throws Exception;
}
