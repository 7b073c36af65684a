package common.synth;

import java.util.Comparator;

/**
 * Orders items by name, ignoring case (sort by name).
 */
public class NameComparator implements Comparator<Item>
{
	public int compare(Item a, Item b)
	{
		// Both names must be non-null; "Bass" and "BASS" compare equal.
		return a.getName().compareToIgnoreCase(b.getName());
	}
}
