package common.synth;

import java.util.Comparator;

/**
 * Orders items by type name, then by name (sort by type).
 */
public class TypeComparator implements Comparator<Item>
{
	public int compare(Item a, Item b)
	{
		// Case is ignored in both keys, so "Bass" and "bass" of the same type compare as equal.
		int c = a.getTypeName().compareToIgnoreCase(b.getTypeName());
		return c != 0 ? c : a.getName().compareToIgnoreCase(b.getName());
	}
}
