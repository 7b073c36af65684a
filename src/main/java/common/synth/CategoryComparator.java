package common.synth;

import java.util.Comparator;

/**
 * Orders items by category code, then by name (sort by category).
 */
public class CategoryComparator implements Comparator<Item>
{
	public int compare(Item a, Item b)
	{
		// Integer.compare, unlike subtraction, cannot overflow. Equal categories fall back to the
		// name, ignoring case.
		int c = Integer.compare(a.getCategory(), b.getCategory());
		return c != 0 ? c : a.getName().compareToIgnoreCase(b.getName());
	}
}
