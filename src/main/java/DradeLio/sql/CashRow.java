package DradeLio.sql;

/**
 * One row of LinterTableModel's cache, kept in its Queue under the 1-based row number of the
 * result set.
 */
public class CashRow implements QueueElement
{
	/**
	 * Row number this row is found by.
	 */
	protected int m_row;

	/**
	 * Column values of the row, from column 0.
	 */
	protected Object[] m_values;

	/**
	 * The next element in the Queue's chain, or null at the end.
	 */
	protected QueueElement m_next;

	public CashRow(int row, int colCount)
	{
		m_row = row;
		// All values are null until set. Valid columns are 0 to colCount - 1.
		m_values = new Object[colCount];
	}

	public Object getValue(int col)
	{
		return m_values[col];
	}

	public void setValue(int col, Object value)
	{
		m_values[col] = value;
	}

	public QueueElement next()
	{
		return m_next;
	}

	public void bind(QueueElement element)
	{
		m_next = element;
	}

	public void unbind()
	{
		m_next = null;
	}

	/**
	 * The search value is the row number, as an Integer.
	 */
	public boolean isA(Object fields)
	{
		// Any other type, Long included, never matches.
		return (fields instanceof Integer) && isA(((Integer)fields).intValue());
	}

	public boolean isA(int searchedIndex)
	{
		return m_row == searchedIndex;
	}
}
