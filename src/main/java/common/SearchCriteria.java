package common;

/**
 * The current search of the application, shared by all tables: the text to look for, the
 * category to look for, and the location (type code and 1-based number) to go to.
 */
public final class SearchCriteria
{
	private static String text = "";
	private static int category = -1;
	private static int bankType = 0;
	private static int location = 1;

	private SearchCriteria()
	{
	}

	/** Sets the text searched for by {@link #matches(String)}. */
	public static void setText(String searchText)
	{
		text = (searchText == null) ? "" : searchText;
	}

	public static String getText()
	{
		return text;
	}

	/** Sets the category searched for by {@link #matches(int)}. */
	public static void setCategory(int searchCategory)
	{
		category = searchCategory;
	}

	public static int getCategory()
	{
		return category;
	}

	/** Sets the location to go to: the type code of a ComboItem and a 1-based number. */
	public static void setLocation(int type, int number)
	{
		bankType = type;
		location = number;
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
		return value.toLowerCase().contains(text.toLowerCase());
	}

	/** True if the value is the category searched for. */
	public static boolean matches(int value)
	{
		return category >= 0 && value == category;
	}
}
