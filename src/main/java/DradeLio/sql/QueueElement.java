package DradeLio.sql;

/**
 * Кэшируемый объект
 */

public interface QueueElement
{
	/**
	 * Получить следующий объект в очереди
	 * @return next object
	 */

	QueueElement next ();


	/**
	 * Присоединить объект к очереди
	 * @param oldElement 	присоединяемый объект
	 */

	void bind (QueueElement oldElement);


	/**
	 * Отсоединить объект от очереди
	 */

	void unbind ();

	/**
	 * Сравнение переданного значения поиска с текущим элементом очереди
	 * @param fields  значения полей, по которым идёт поиск
	 * @return A or not
	 */

	boolean isA (Object fields);

	/**
	 * Сравнение переданного значения поиска с текущим элементом очереди
	 * @param searchedIndex  какой объект искать
	 * @return A or not
	 */

	boolean isA (int searchedIndex);
}
