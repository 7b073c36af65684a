package common;

/**
 * The voice and performance categories. A category is stored as its number (0 = none); it is
 * shown as its two-letter code, the same code the preset tables (fs1r.preset.ParamFormatter) use.
 */
public final class CategoryList
{
	private static final String[] codes =
	{
		"--", "Pf", "Cp", "Or", "Gt", "Ba", "St", "En", "Br", "Rd", "Pi",
		"Ld", "Pd", "Fx", "Et", "Pc", "Se", "Dr", "Sc", "Vo", "Co", "Sq"
	};

	/** The number of categories. */
	public static final int count = codes.length;

	private CategoryList()
	{
	}

	/**
	 * The shown text of a category number.
	 */
	public static String getName(int category)
	{
		// There is no range check: a number outside 0 to 21 throws ArrayIndexOutOfBoundsException.
		return codes[category];
	}

	/**
	 * The category number of a code (or of a category's shown text); 0 when it is not a known
	 * code.
	 */
	public static int fromCode(String code)
	{
		for (int i = 0; i < codes.length; i++)
		{
			if (codes[i].equals(code))
			{
				return i;
			}
		}
		// Unknown codes and null fall back to 0 (none), the same as "--".
		return 0;
	}

	/**
	 * The shown texts of all categories, in number order.
	 */
	public static String[] getNames()
	{
		// Returns a copy, so callers cannot change the table.
		return codes.clone();
	}
}
