package common;

/**
 * An entry of a "go to" type combo box: a label shown in the box, the type code it stands for
 * (0 voices, 1 performances) and the first and last location numbers of that type.
 */
public class ComboItem
{
	private final String label;
	private final int type;
	private final int first;
	private final int last;

	/**
	 * There are no checks: first may exceed last, and type may be any number.
	 */
	public ComboItem(String label, int type, int first, int last)
	{
		this.label = label;
		this.type = type;
		this.first = first;
		this.last = last;
	}

	public final String getLabel()
	{
		return label;
	}

	public final int getType()
	{
		return type;
	}

	public final int getFirst()
	{
		return first;
	}

	public final int getLast()
	{
		return last;
	}

	/** The combo box shows the label. */
	@Override
	public String toString()
	{
		// The combo box shows toString, so it must return the label alone.
		return label;
	}
}
