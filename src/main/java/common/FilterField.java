package common;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * A titled panel editing the default filter of one library table column: a choice between two
 * ways of matching and the value to match. The filter is kept as one string: the number of the
 * chosen way (0 or 1), a colon, then the value; an empty string is the first way with no value.
 */
public final class FilterField extends JPanel
{
	private final JRadioButton	firstOption;
	private final JRadioButton	secondOption;
	private final JTextField	valueField	= new JTextField(20);

	/**
	 * Creates the panel with its title, the names of the two ways of matching, and the filter
	 * to show.
	 */
	public FilterField(String title, String firstName, String secondName, String filter)
	{
		super(new FlowLayout(FlowLayout.LEFT));
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title));

		firstOption		= new JRadioButton(firstName);
		secondOption	= new JRadioButton(secondName);
		firstOption.setOpaque(false);
		secondOption.setOpaque(false);

		ButtonGroup group = new ButtonGroup();
		group.add(firstOption);
		group.add(secondOption);

		add(firstOption);
		add(secondOption);
		add(valueField);

		setFilter(filter);
	}

	/**
	 * Shows the given filter; null or empty selects the first way with no value.
	 */
	public void setFilter(String filter)
	{
		boolean second = false;
		String value = "";

		if (filter != null && filter.length() > 0)
		{
			// Only the first colon splits, so the value may hold colons: "1:a:b" gives the second
			// way with value "a:b".
			int colon = filter.indexOf(':');
			if (colon == -1)
			{
				// Without a colon the whole string is the value, read with the first way.
				value = filter;
			}
			else
			{
				// Anything before the colon other than "1", blanks aside, selects the first way.
				second = filter.substring(0, colon).trim().equals("1");
				value = filter.substring(colon + 1);
			}
		}

		firstOption.setSelected(!second);
		secondOption.setSelected(second);
		valueField.setText(value);
	}

	/**
	 * Returns the filter as edited.
	 */
	public String getFilter()
	{
		// The prefix is always written, so an empty first-way filter comes back as "0:". setFilter
		// reads it the same as "".
		return (secondOption.isSelected() ? "1" : "0") + ":" + valueField.getText();
	}
}
