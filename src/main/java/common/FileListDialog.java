package common;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Modal dialog in which the user makes a list of files (Add Files..., Remove). After
 * setVisible(true) returns, isCancelled tells whether the user gave up and getFiles returns the
 * files listed.
 */
public final class FileListDialog extends BaseDialog
{
	private final DefaultListModel<File>	listModel	= new DefaultListModel<File>();
	private final JList<File>				fileList	= new JList<File>(listModel);
	private File							directory	= null;

	public FileListDialog(JFrame owner)
	{
		super(owner, "Select Files");

		JButton addButton		= new JButton("Add Files...");
		JButton removeButton	= new JButton("Remove");

		addButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				addFiles();
			}
		});
		removeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				for (File file : fileList.getSelectedValuesList())
				{
					listModel.removeElement(file);
				}
			}
		});

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(addButton);
		buttons.add(removeButton);

		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(new JScrollPane(fileList), BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);

		setSize(500, 300);
		setLocationRelativeTo(owner);
	}

	/**
	 * Adds the files chosen in a file chooser to the list.
	 */
	private void addFiles()
	{
		// A null directory opens the chooser in the user's default directory. Later calls open
		// where the last approved choice was made.
		JFileChooser chooser = new JFileChooser(directory);
		chooser.setMultiSelectionEnabled(true);
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			// Remembered only on approval, so a cancelled chooser leaves the next start folder as
			// it was.
			directory = chooser.getCurrentDirectory();
			for (File file : chooser.getSelectedFiles())
			{
				// File equality compares pathnames, so the same file reached by two different
				// paths can be listed twice.
				if (!listModel.contains(file))
				{
					listModel.addElement(file);
				}
			}
		}
	}

	/**
	 * Returns the files listed.
	 */
	public File[] getFiles()
	{
		// An empty list gives an empty array, not null.
		File[] files = new File[listModel.size()];
		listModel.copyInto(files);
		return files;
	}
}
