package common;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Modal dialog asking for the name of a new author for the library. After setVisible(true)
 * returns, isCancelled tells whether the user gave up and getAuthorName returns the name entered.
 */
public final class NewAuthorDialog extends BaseDialog
{
	private final JTextField	nameField	= new JTextField(30);

	/**
	 * Builds the dialog centred over its owner.
	 */
	public NewAuthorDialog(JFrame owner)
	{
		super(owner, "New Author");

		JPanel fieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		fieldPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		fieldPanel.add(new JLabel("Author Name"));
		fieldPanel.add(nameField);
		setContentPane(fieldPanel);

		// The OK button (Enter in the field presses it) is only enabled while a name is entered
		final JButton okButton = getRootPane().getDefaultButton();
		// Disabled at first because the field starts empty. This needs the default button to be
		// set by BaseDialog's constructor.
		okButton.setEnabled(false);
		nameField.getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent event)
			{
				// The name is trimmed, so blanks alone leave OK disabled.
				okButton.setEnabled(getAuthorName().length() > 0);
			}

			public void removeUpdate(DocumentEvent event)
			{
				okButton.setEnabled(getAuthorName().length() > 0);
			}

			public void changedUpdate(DocumentEvent event)
			{
				okButton.setEnabled(getAuthorName().length() > 0);
			}
		});

		pack();
		setResizable(false);
		setLocationRelativeTo(owner);
	}

	/**
	 * Returns the name entered, without leading and trailing blanks.
	 */
	public String getAuthorName()
	{
		return nameField.getText().trim();
	}
}
