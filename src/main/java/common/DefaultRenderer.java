package common;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer for the rating column of the library tables: a number is shown as its
 * rating stars (see RatingRenderer), any other value as its text.
 */
public final class DefaultRenderer extends DefaultTableCellRenderer
{
	public DefaultRenderer()
	{
		super();
	}

	@Override
	protected void setValue(Object value)
	{
		// Only the text is replaced, so the base renderer's selection colours and focus border are
		// kept.
		setText(RatingRenderer.getRatingText(value));
	}
}
