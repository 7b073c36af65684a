package common;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a rating (an Integer from 0 to 5) in a list or combo box as a row of five stars, as many
 * of them filled as the rating.
 */
public final class RatingRenderer extends DefaultListCellRenderer
{
	/** The highest rating */
	public static final int MAX_RATING = 5;

	public RatingRenderer()
	{
		super();
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		// The super call sets the selection colours and font. Only the text is replaced.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		setText(getRatingText(value));
		return this;
	}

	/**
	 * Returns the stars for a rating; a value that is not a number is shown as it is.
	 */
	public static String getRatingText(Object value)
	{
		if (!(value instanceof Number))
		{
			return value == null ? "" : value.toString();
		}

		// Clamped and truncated: 7 shows five filled stars, -1 none, 3.9 three.
		int rating = Math.max(0, Math.min(MAX_RATING, ((Number)value).intValue()));
		StringBuilder stars = new StringBuilder(MAX_RATING);
		for (int i = 0; i < MAX_RATING; i++)
		{
			// With rating 3 this gives three filled stars, then two empty ones.
			stars.append(i < rating ? '\u2605' : '\u2606');
		}
		return stars.toString();
	}
}
