package common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A field holding a directory path with a "Browse..." button that picks the directory through
 * the program's file chooser (createFileChooser), set to directories only.
 */
public abstract class DirectoryDialog extends JPanel
{
	private final Component		parent;
	private final String		title;
	private final String		dialogTitle;
	private final JTextField	pathField	= new JTextField(30);
	private final JButton		browseButton	= new JButton("Browse...");

	/**
	 * Creates the field.
	 *
	 * @param	parent		Window the chooser is shown over
	 * @param	title		Name of the program, shown in the chooser's title
	 * @param	dialogTitle	What the chooser asks for
	 */
	public DirectoryDialog(Component parent, String title, String dialogTitle)
	{
		// There are 5 pixels between the field and the button.
		super(new BorderLayout(5, 0));
		this.parent			= parent;
		this.title			= title;
		this.dialogTitle	= dialogTitle;

		add(pathField, BorderLayout.CENTER);
		add(browseButton, BorderLayout.EAST);

		browseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				browse();
			}
		});
	}

	/**
	 * Creates the file chooser with the program's file filters.
	 */
	protected abstract FileChooser createFileChooser();

	/**
	 * Shows the chooser, starting in the directory in the field, and puts the directory chosen
	 * into the field.
	 */
	private void browse()
	{
		JFileChooser chooser = createFileChooser();
		chooser.setDialogTitle(title + " - " + dialogTitle);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// The all-files filter stays offered next to the program's filters, which showDialog adds.
		chooser.setAcceptAllFileFilterUsed(true);

		String path = getDirectory();
		// A blank field, or one of spaces only, leaves the chooser in its default folder.
		if (path.trim().length() > 0)
		{
			chooser.setCurrentDirectory(new File(path));
		}

		// Without a parent window the panel itself owns the chooser. An approve with nothing
		// selected leaves the field as it was.
		if (chooser.showDialog(parent != null ? parent : this, "Select") == JFileChooser.APPROVE_OPTION
			&& chooser.getSelectedFile() != null)
		{
			// The path is stored as absolute, so the field does not depend on the working folder.
			setDirectory(chooser.getSelectedFile().getAbsolutePath());
		}
	}

	/**
	 * Returns the directory path in the field.
	 */
	public String getDirectory()
	{
		return pathField.getText();
	}

	/**
	 * Puts a directory path into the field; null empties it.
	 */
	public void setDirectory(String directory)
	{
		pathField.setText(directory == null ? "" : directory);
	}

	/**
	 * Names the path field, so a form reading its named fields (a wizard page) finds the path
	 * under this name.
	 */
	public void setFieldName(String name)
	{
		pathField.setName(name);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		// The panel's enabled flag does not reach its children, so the field and the button are
		// set as well.
		super.setEnabled(enabled);
		pathField.setEnabled(enabled);
		browseButton.setEnabled(enabled);
	}
}
