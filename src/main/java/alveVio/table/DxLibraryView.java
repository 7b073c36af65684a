package alveVio.table;

import java.io.File;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JOptionPane;
import javax.swing.undo.UndoableEditSupport;

/**
* Panel for a DX Library. It can be initialised to either DX Synthesizer
* or DX Library.
*/
public final class DxLibraryView extends common.DocumentPanel
{
	public DxLibraryView(dx.library.DxLibrary library, alveVio.AlveVio application, UndoableEditSupport support, common.AppSettings settings, HelpSet helpSet, HelpBroker helpBroker, boolean primaryOnly, boolean secondaryOnly, boolean cancelIfOpen, boolean combine)
	{			
		super(library, application, support, settings, helpSet, helpBroker, primaryOnly, secondaryOnly, cancelIfOpen, combine);
	}
	@Override
	public final common.DocumentTable createTable()
	{
		return new DxLibraryEditor(this, (dx.library.DxLibrary)library, helpSet, helpBroker, undoSupport);
	}
	@Override
	public final String getTitle()
	{
		// The window asks for its title while it is being made, before the library is set.
		if (library == null)
			return super.getTitle();
		if (library.getFileType() == common.FileType.DX_SYNTHESIZER)
			return "DX Synthesizer";
		else if (library.getFileType() == common.FileType.DX_SYNTHESIZER_LIBRARY)
			return "DX Library";
		else
			return library.getFile().getName();
	}
	@Override
	public final String getTypeName(boolean plural)
	{
		return "DX Library";
	}
	@Override
	public final String getDisplayName()
	{
		return getName();
	}
	@Override
	public final boolean isSynthesizer()
	{
		if (library.getFileType() == common.FileType.DX_SYNTHESIZER)
			return true;
		else
			return false;
	}
	@Override
	public final boolean isEditor()
	{
		return false;
	}
	@Override
	public final boolean isLibrary()
	{
		if (library.getFileType() == common.FileType.DX_SYNTHESIZER_LIBRARY)
			return true;
		else
			return false;
	}
	@Override
	public final void openFile(common.AppInfo newDocument, File file)
	{
		boolean error = false;
		
		try
		{
			library.setFile(file);
			
			// Load the file into the tree
			error = ((dx.library.DxLibrary)library).load(newDocument, false);
					
			if (!error)
			{
				 // This is reached when load returns false, which means no system exclusive data
				 // was found.
				 JOptionPane.showMessageDialog(this, "Error: No EX data found in \"" + file.getAbsolutePath() + "\"", common.AppInfo.getAppName(), JOptionPane.ERROR_MESSAGE);
			}
		}
		catch (Exception ex)
		{
			JOptionPane.showMessageDialog(this, "Run Time Error: " + ex.getMessage()
				, common.AppInfo.getAppName(), JOptionPane.ERROR_MESSAGE);
			common.ErrorLog.log("Application Error", ex);
		}
		finally
		{
			// If loaded ok then set the document's file
			if (error)
			{
				// Now set the new document's Library file
				String fileName = file.getAbsolutePath();
				// Only the lowercase form counts; the uppercase call has no effect on the result.
				String temp = fileName.toUpperCase().toLowerCase();
				// After a successful .an1 load, the file is set to the same base name with .s1v
				// (for example, a.an1 becomes a.s1v), so a save does not overwrite the source
				// file. Any other extension clears the file.
				if (temp.endsWith(".an1"))
				{
					fileName = fileName.substring(0, fileName.length() - 4);
					String libraryFileName = fileName + ".s1v";
					library.setFile(new File(libraryFileName));
				}
				else
				{
					library.clearFile();
				}
				
				// Update any other views on the document
				updateView();
			}
		}
	}
	@Override
	public final boolean canSave(boolean mono)
	{
		return false;
	}

	@Override
	public final boolean saveFile(File file, common.FileType fileType)
	{
		return false;
	}
}
