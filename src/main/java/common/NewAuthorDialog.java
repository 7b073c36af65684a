package common;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Modal dialog asking for the name of a new author for the library. After setVisible(true)
 * returns, isCancelled tells whether the user gave up and getAuthorName returns the name entered.
 */
public final class NewAuthorDialog extends JDialog
{
	private final JTextField	nameField	= new JTextField(30);
	private final JButton		okButton	= new JButton("OK");
	private boolean				cancelled	= true;

	/**
	 * Builds the dialog centred over its owner.
	 */
	public NewAuthorDialog(Frame owner)
	{
		super(owner, "New Author", true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JPanel fieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		fieldPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		fieldPanel.add(new JLabel("Author Name"));
		fieldPanel.add(nameField);

		JButton cancelButton = new JButton("Cancel");
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fieldPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		AbstractAction okAction = new AbstractAction("OK")
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				if (getAuthorName().length() == 0)
				{
					return;
				}
				cancelled = false;
				dispose();
			}
		};
		AbstractAction cancelAction = new AbstractAction("Cancel")
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				cancelled = true;
				dispose();
			}
		};
		okButton.addActionListener(okAction);
		nameField.addActionListener(okAction);
		cancelButton.addActionListener(cancelAction);

		// The OK button is only enabled while a name is entered
		okButton.setEnabled(false);
		nameField.getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent event)
			{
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

		// Escape cancels whichever control has the focus
		KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escape, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", cancelAction);

		pack();
		setResizable(false);
		setLocationRelativeTo(owner);
	}

	/**
	 * Returns true unless the dialog was closed with OK.
	 */
	public boolean isCancelled()
	{
		return cancelled;
	}

	/**
	 * Returns the name entered, without leading and trailing blanks.
	 */
	public String getAuthorName()
	{
		return nameField.getText().trim();
	}
}
