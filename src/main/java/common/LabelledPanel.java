package common;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel of rows, each a label on the left and its control on the right.
 */
public class LabelledPanel extends JPanel
{
	private int rowCount = 0;

	public LabelledPanel()
	{
		super(new GridBagLayout());
	}

	/**
	 * Adds a row with a label made from the text.
	 */
	public final void addRow(String text, Component component)
	{
		addRow(new JLabel(text), component);
	}

	/**
	 * Adds a row with the given label, which the caller may later change or hide.
	 */
	public final void addRow(JLabel label, Component component)
	{
		GridBagConstraints constraints = new GridBagConstraints();
		// Rows go down in the order they are added. rowCount only grows.
		constraints.gridy = rowCount;
		constraints.insets = new Insets(4, 8, 4, 8);

		constraints.gridx = 0;
		constraints.anchor = GridBagConstraints.LINE_END;
		add(label, constraints);

		// add copies the constraints, so changing them here leaves the label's placement as it
		// was.
		constraints.gridx = 1;
		constraints.anchor = GridBagConstraints.LINE_START;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		// Only the control column takes extra width, so labels stay at their preferred size.
		constraints.weightx = 1.0;
		add(component, constraints);

		rowCount++;
	}
}
