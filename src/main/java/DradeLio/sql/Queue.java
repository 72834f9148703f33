package DradeLio.sql;

/**
  * Очередь
  */

public class Queue
{
  /**
    	* Максимальный размер очереди
  	*/
	public static final int MAX_SIZE = 30;

	/**
	 * The cap is read on each add, so lowering it below the current size trims only one element
	 * per later add, never all at once.
	 */
	protected int m_maxSize = MAX_SIZE;

	/**
	  * Первый объект очереди
	  */
	protected QueueElement m_first;

	protected int m_size;
	/**
	 * Добавить объект в очередь
	 * @param p_newElement	добавляемый объект
	 */

	void add (QueueElement p_newElement)
	{
		// A full queue drops its oldest element first, so with the default cap of 30 the 31st add
		// evicts the first one added.
		if (m_size >= m_maxSize)
			remove ();

		if (m_first == null)
			m_first = p_newElement;
		else
			getLast ().bind (p_newElement);

		m_size++;
	}

	/**
	 * Извлечь первый элемент очереди
     * @return first object
    */

	QueueElement remove ()
	{
		if (m_first == null) return null;
		QueueElement secondEl = m_first.next ();
		QueueElement firstEl = m_first;
		if (secondEl == null)
		{
			m_first = null;
		}
		else
		{
			// The old head is detached only when a successor exists; a lone element is returned
			// without unbind.
			m_first.unbind ();
			m_first = secondEl;
		}
		m_size--;
		return firstEl;
	}

	/**
	 * Получить последний объект очереди
	 * @return  last object
	 */

	QueueElement getLast ()
	{
		if (m_first == null) return null;
		QueueElement lastEl;
		// The loop body is empty on purpose; it stops at the element whose next is null.
		for (lastEl = m_first; lastEl.next() != null; lastEl = lastEl.next());
		return lastEl;
	}


  /**
    * Поиск нужного объекта в очереди
    * @param fields  значения полей, по которым ищется объект
    * @return found object or null
    */

	QueueElement find (Object fields)
	{
		if (m_first == null) return null;
		QueueElement possEl = m_first;
		// Returns the first match from the head, so the oldest matching element wins.
		for (; possEl != null; possEl = possEl.next())
		{
			if (possEl.isA(fields))
				return possEl; 
		}
		return null;

	}

  /**
    * Поиск объекта в очереди по индексу
    * @param searchedIndex  какой объект искать
    * @return found object or null
  */


	QueueElement find (int searchedIndex)
	{
		if (m_first == null) return null;
		QueueElement possEl = m_first;
		for (; possEl != null; possEl = possEl.next())
		{
			if (possEl.isA (searchedIndex))
				return possEl; 
		}
		return null;
	}

	public int getMaxSize() { return m_maxSize; }
	public void setMaxSize(int maxSize) { m_maxSize = maxSize; }
}
