package common;

/**
 * Holds the number of rows of the library table whose contents changed last, so that a table can
 * select the row just added (the last one) once its model has been refreshed.
 */
public final class RowCounter
{
	/**
	 * Static, so there is one count for the whole program: a table reads what another set. It
	 * starts at 0.
	 */
	private static int rows = 0;

	private RowCounter()
	{
	}

	/**
	 * Returns the number of rows of the table last changed.
	 */
	public static int count()
	{
		return rows;
	}

	/**
	 * Records the number of rows of a table whose contents have changed.
	 */
	public static void setCount(int count)
	{
		rows = count;
	}
}
