package common;

/**
 * The current search of the application, shared by all tables: the text to look for, the
 * category to look for, and the location (type code and 1-based number) to go to. Nothing in the
 * programs sets a search, so the tables find nothing and go to the first location.
 */
public final class SearchCriteria
{
	/**
	 * These never change, so both matches methods always answer false.
	 */
	private static final String text = "";
	private static final int category = -1;
	private static final int bankType = 0;
	private static final int location = 1;

	private SearchCriteria()
	{
	}

	public static int getBankType()
	{
		return bankType;
	}

	public static int getLocation()
	{
		return location;
	}

	/** True if the value contains the search text, ignoring case; an empty search matches nothing. */
	public static boolean matches(String value)
	{
		if (value == null || text.length() == 0)
		{
			return false;
		}
		// Both sides are lower-cased in the default locale.
		return value.toLowerCase().contains(text.toLowerCase());
	}

	/** True if the value is the category searched for. */
	public static boolean matches(int value)
	{
		// A negative category means none is searched for, so even a value of -1 does not match.
		return category >= 0 && value == category;
	}
}
