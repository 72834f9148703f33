package DradeLio.sql;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Vector;

/**
 * Reads the records of a dBASE (.dbf) file one after another. Field values come as text, one
 * character a byte (the caller decodes them), and null for an empty date, number or logical.
 * Deleted records are skipped; memo fields give the text of their block number.
 */
public class DBase
{
	DataInputStream m_in;
	int m_rowCount;
	int m_recordLength;
	Vector m_types = new Vector();   // field type letters, as Character
	Vector m_lengths = new Vector(); // field lengths, as Integer
	byte[] m_record;

	public DBase(String fileName) throws Exception
	{
		m_in = new DataInputStream(new BufferedInputStream(new FileInputStream(fileName)));
		try {
			// The fixed part of the header is 32 bytes.
			byte[] header = new byte[32];
			m_in.readFully(header);
			// Record count at offset 4 (4 bytes), header length at 8 (2 bytes), record length at
			// 10 (2 bytes).
			m_rowCount = getInt(header, 4, 4);
			int headerLength = getInt(header, 8, 2);
			m_recordLength = getInt(header, 10, 2);
			// one 32-byte descriptor a field, ended by 0x0D
			int read = 32;
			byte[] field = new byte[32];
			// read counts the bytes consumed, so the loop never goes past the header length.
			while (read + 32 < headerLength) {
				// Only one byte is read first, so the 0x0D terminator does not take 31 more bytes.
				m_in.readFully(field, 0, 1);
				read++;
				if (field[0] == 0x0D)
					break;
				m_in.readFully(field, 1, 31);
				read += 31;
				// In each descriptor, the type letter is at offset 11 and the length at offset 16.
				m_types.addElement(new Character((char)(field[11] & 0xFF)));
				m_lengths.addElement(new Integer(field[16] & 0xFF));
			}
			// Skips what is left of the header, so the stream stands at the first record.
			m_in.skipBytes(headerLength - read);
		}
		catch (Exception e) {
			// Closes the file before rethrowing, since no DBase is returned to close it.
			m_in.close();
			throw e;
		}
	}

	// little-endian unsigned number of len bytes
	static int getInt(byte[] b, int off, int len)
	{
		int value = 0;
		for (int i = len - 1; i >= 0; i--)
			value = (value << 8) | (b[off + i] & 0xFF);
		return value;
	}

	/**
	 * Number of records the header counts, deleted ones included.
	 */
	public int getRowCount()
	{
		return m_rowCount;
	}

	/**
	 * Moves to the next record that is not deleted; false (and the file closed) after the last.
	 */
	public boolean next() throws Exception
	{
		m_record = new byte[m_recordLength];
		while (true) {
			try {
				// A short last record also ends the records, through EOFException.
				m_in.readFully(m_record);
			}
			catch (EOFException e) {
				m_in.close();
				return false;
			}
			// 0x1A ends the records; '*' marks a deleted one
			if (m_record[0] == 0x1A) {
				m_in.close();
				return false;
			}
			if (m_record[0] != '*')
				return true;
		}
	}

	/**
	 * Text of the field (0-based) of the current record. Character fields lose their trailing
	 * blanks, other fields their leading and trailing ones; a blank field that is not a character
	 * field is null.
	 */
	public String getString(int field) throws Exception
	{
		// Offset 1 skips the deletion flag. With field lengths 10 and 8, field 2 starts at 19.
		int offset = 1;
		for (int i = 0; i < field; i++)
			offset += ((Integer)m_lengths.elementAt(i)).intValue();
		int length = ((Integer)m_lengths.elementAt(field)).intValue();
		// ISO-8859-1 turns each byte into exactly one char.
		String value = new String(m_record, offset, length, "ISO-8859-1");
		char type = ((Character)m_types.elementAt(field)).charValue();
		if (type == 'C') {
			int end = value.length();
			while (end > 0 && value.charAt(end - 1) == ' ')
				end--;
			return value.substring(0, end);
		}
		value = value.trim();
		// A logical field holding '?' is unset and gives null.
		if (value.equals("") || (type == 'L' && value.equals("?")))
			return null;
		return value;
	}

	/**
	 * Value of a date field (YYYYMMDD) of the current record; null when the field is not a date
	 * or is empty.
	 */
	public Timestamp getDate(int field) throws Exception
	{
		if (((Character)m_types.elementAt(field)).charValue() != 'D')
			return null;
		String value = getString(field);
		if (value == null || value.length() != 8)
			return null;
		try {
			Calendar calendar = Calendar.getInstance();
			// clear() zeroes the time of day, giving midnight in the default time zone.
			calendar.clear();
			// Calendar months start at 0, so "03" becomes 2.
			calendar.set(Integer.parseInt(value.substring(0, 4)), Integer.parseInt(value.substring(4, 6)) - 1,
				Integer.parseInt(value.substring(6, 8)));
			return new Timestamp(calendar.getTimeInMillis());
		}
		catch (NumberFormatException e) {
			return null;
		}
	}
}
