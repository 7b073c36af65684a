package common;

import common.synth.library.Library;

import java.awt.Component;
import java.io.File;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.undo.UndoableEditSupport;

/**
 * A library window: a document window whose content is the library's table (createTable) in
 * place of a document editor. The library tells the window when its contents change. A subclass
 * names the library in getTitle, which the window also asks while it is being made, before the
 * library is set.
 */
public abstract class DocumentPanel extends DocumentView
{
	protected final Library library;

	private DocumentTable table = null;

	public DocumentPanel(Library library, AppInfo application, UndoableEditSupport undoSupport,
		AppSettings settings, HelpSet helpSet, HelpBroker helpBroker,
		boolean primaryOnly, boolean secondaryOnly, boolean cancelIfOpen, boolean combine)
	{
		// With no document, the base constructor reads no file and listens to no document; the
		// library takes that role here.
		super(null, application, undoSupport, settings, helpSet, helpBroker,
			primaryOnly, secondaryOnly, cancelIfOpen, combine);
		this.library = library;
		// The title is taken again now that library is set, because it was still null while the
		// base constructor ran.
		setName(getTitle());
		setTitle(getTitle());

		// The table is made once the library is known, after the window itself.
		table = createTable();
		// The table takes the place an editor would have, above the port bar.
		showContent((Component)table);

		// Changes to the library reach the table through updateView.
		library.createView(new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent event)
			{
				updateView();
			}
		});
	}

	/**
	 * A library window has no document editor: its table (createTable) takes the editor's place,
	 * shown when the window has been made.
	 */
	@Override
	public final Editor createEditor()
	{
		return null;
	}

	/**
	 * Makes the table that shows the library.
	 */
	public abstract DocumentTable createTable();

	/**
	 * @return	the name of what the library holds
	 */
	public abstract String getTypeName(boolean plural);

	public abstract String getDisplayName();

	/**
	 * @return	true if the window edits what it shows
	 */
	public abstract boolean isEditor();

	/**
	 * Reads a file into the library.
	 */
	public abstract void openFile(AppInfo application, File file);

	/**
	 * @return	true if the library can be saved to a file
	 */
	public abstract boolean canSave(boolean choose);

	/**
	 * Saves the library to a file.
	 */
	public abstract boolean saveFile(File file, FileType fileType);

	@Override
	public final String getShortName()
	{
		return getTitle();
	}

	@Override
	public final String getDisplayName(boolean withPath)
	{
		return getDisplayName();
	}

	@Override
	public final String createUntitledPath()
	{
		File file = library.getFile();
		// A library with no file yet uses its title as its path.
		return (file != null) ? file.getPath() : getTitle();
	}

	@Override
	public final boolean isEditable()
	{
		return isEditor();
	}

	@Override
	public final void open(AppInfo application, File file)
	{
		openFile(application, file);
	}

	@Override
	public final boolean save(boolean choose)
	{
		File file = library.getFile();
		// A library without a file is not saved here: the result is false even when choose asks
		// for a file.
		if (!canSave(choose) || file == null)
		{
			return false;
		}
		return saveFile(file, library.getFileType());
	}

	@Override
	public final boolean saveAs(File file, FileType fileType)
	{
		return saveFile(file, fileType);
	}

	/**
	 * Shows the library's current contents.
	 */
	@Override
	public void updateView()
	{
		// The table is null until createTable has returned in the constructor.
		if (table != null)
		{
			((Component)table).repaint();
		}
	}
}
