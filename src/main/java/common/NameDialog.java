package common;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFrame;

/**
 * Asks for a name, such as an author's: typed in, or picked from the names that exist already.
 */
public final class NameDialog extends BaseDialog
{
	private final JComboBox<String> nameBox;

	/**
	 * A dialog for a new name.
	 */
	public NameDialog(JFrame frame)
	{
		// With no names to offer, the box only takes typed text.
		this(frame, new String[0]);
	}

	/**
	 * A dialog offering the existing names.
	 *
	 * @param	frame	Parent frame
	 * @param	names	Names to choose from; another may be typed
	 */
	public NameDialog(JFrame frame, String[] names)
	{
		super(frame, "Name");

		nameBox = new JComboBox<String>(names);
		nameBox.setEditable(true);
		// Starts blank rather than showing the first existing name.
		nameBox.setSelectedItem("");

		LabelledPanel panel = new LabelledPanel();
		panel.setBorder(BorderFactory.createEtchedBorder());
		panel.addRow("Name", nameBox);
		setContentPane(panel);

		setResizable(false);
		pack();
		setLocationRelativeTo(frame);
	}

	/**
	 * @return	the name typed or chosen, without surrounding blanks
	 */
	public final String getEnteredName()
	{
		// Reads the editor's text rather than the selected item, so a name typed without pressing
		// Enter is still returned.
		Object name = nameBox.getEditor().getItem();
		return (name == null) ? "" : name.toString().trim();
	}
}
