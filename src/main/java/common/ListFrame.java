package common;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

/**
 * The patch list window: the list of document files kept by PatchListSource (their paths), with
 * buttons to add a file (through the program's document dialog, createDocumentDialog, if
 * isExportable accepts it), remove the selected files, and export the patch list
 * (exportPatchList).
 */
public abstract class ListFrame extends JFrame
{
	protected final AppInfo		owner;
	protected final String		title;
	protected final FileType	fileType;

	/** Passed on to exportPatchList */
	private final boolean		exportFlag;

	private final DefaultListModel<String>	listModel	= new DefaultListModel<String>();
	private final JList<String>				fileList	= new JList<String>(listModel);
	private File					lastDirectory	= null;

	/**
	 * Creates the window over the program's main window.
	 *
	 * @param	owner		The program's main window
	 * @param	title		Name of the program
	 * @param	fileType	Type of the files listed
	 * @param	exportFlag	Passed on to exportPatchList
	 */
	public ListFrame(AppInfo owner, String title, FileType fileType, boolean exportFlag)
	{
		super(title + " - Patch List");
		this.owner		= owner;
		this.title		= title;
		this.fileType	= fileType;
		this.exportFlag	= exportFlag;

		// Closing disposes the window only. The patch list itself stays in PatchListSource.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		// Several files may be selected, so Remove can take them all at once.
		fileList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		JScrollPane scroller = new JScrollPane(fileList);
		scroller.setBorder(BorderFactory.createTitledBorder("Files in the Patch List"));

		JButton addButton		= new JButton("Add File...");
		JButton removeButton	= new JButton("Remove");
		JButton exportButton	= new JButton("Export Patch List");
		JButton closeButton		= new JButton("Close");

		addButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				addFile();
			}
		});
		removeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				removeSelected();
			}
		});
		exportButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				exportPatchList(ListFrame.this.exportFlag);
			}
		});
		closeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				dispose();
			}
		});

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(addButton);
		buttons.add(removeButton);
		buttons.add(exportButton);
		buttons.add(closeButton);

		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(scroller, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);

		// Shows the patch list as it is when the window opens.
		refreshList();
		setSize(600, 400);
		setLocationRelativeTo(owner);
	}

	/**
	 * Creates the dialog that asks for a document file.
	 */
	public abstract DocumentFileDialog createDocumentDialog(FileRole fileRole);

	/**
	 * Writes the patch list from the files listed.
	 */
	public abstract void exportPatchList(boolean exportFlag);

	/**
	 * Returns true if the file at the given path can go into the patch list (and tells the user
	 * why not otherwise).
	 */
	public abstract boolean isExportable(String filePath);

	/**
	 * Asks for a file and adds it to the patch list, unless it is there already or is refused by
	 * isExportable.
	 */
	private void addFile()
	{
		DocumentFileDialog dialog = createDocumentDialog(FileRole.OPEN);
		// If no file is chosen, nothing changes, not even the remembered folder.
		if (!dialog.choose(lastDirectory))
		{
			return;
		}

		File file = dialog.getFile();
		// Set before the isExportable check, so even a refused file moves the next dialog to its
		// folder.
		lastDirectory = file.getParentFile();
		String path = file.getAbsolutePath();
		if (!isExportable(path))
		{
			return;
		}

		// This is the shared list itself, changed in place. PatchListSource.close writes these
		// changes to the file.
		Vector<String> patchList = PatchListSource.getPatchList();
		// Duplicates are judged by the exact absolute path string.
		if (!patchList.contains(path))
		{
			patchList.add(path);
		}
		// The view is rebuilt even when nothing was added.
		refreshList();
	}

	/**
	 * Removes the selected files from the patch list.
	 */
	private void removeSelected()
	{
		Vector<String> patchList = PatchListSource.getPatchList();
		for (String path : fileList.getSelectedValuesList())
		{
			// Removes the first entry with that path. The list is rebuilt afterwards, so the view
			// matches the shared list.
			patchList.remove(path);
		}
		refreshList();
	}

	/**
	 * Shows the files of the patch list again.
	 */
	public void refreshList()
	{
		// Rebuilt from the shared list, so changes made elsewhere show too.
		listModel.clear();
		for (String path : PatchListSource.getPatchList())
		{
			listModel.addElement(path);
		}
	}
}
