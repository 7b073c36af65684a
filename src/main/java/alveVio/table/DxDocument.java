package alveVio.table;

import alveVio.AlveVio;
import alveVio.DxSynth;

import java.io.File;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JOptionPane;
import javax.swing.undo.UndoableEditSupport;

public final class DxDocument extends common.DocumentView
{
	/**
	 * Shared by all documents, so each untitled path gets a new number; it starts at 1 and only
	 * increases.
	 */
	private static int untitledCount = 1;
	
	//---------------------------------------------------------------------
	public DxDocument(DxSynth synth, AlveVio parent, UndoableEditSupport undoSupport, 
		common.AppSettings settings, HelpSet helpSet, HelpBroker helpBroker, 
		boolean primaryOnly, boolean secondaryOnly, boolean cancelIfOpen, boolean combine)
	{
		// Wraps an already built synth instead of creating one from a file.
		super(	synth,
				parent,
				undoSupport,
				settings,
				helpSet,
				helpBroker,
				primaryOnly,
				secondaryOnly,
				cancelIfOpen,
				combine
		);
	}

	//---------------------------------------------------------------------
	public DxDocument(	AlveVio parent,  
							File file,
							common.FileType fileType,
							UndoableEditSupport undoSupport,
							common.AppSettings settings,
							HelpSet helpSet,
							HelpBroker helpBroker,
							boolean isVoiceEnabled,
							boolean isBank1Enabled,
							boolean isBank2Enabled,
							boolean isPerformanceEnabled,
							boolean isNewEnabled,
							boolean isOpenEnabled,
							boolean isSaveEnabled)
	{
		// Builds the synth from the file with voice and bank flags; isPerformanceEnabled goes in
		// the base position where the first constructor passes primaryOnly.
		super(	new DxSynth(file, fileType,  isVoiceEnabled, isBank1Enabled, isBank2Enabled),
				parent,
				undoSupport,
				settings,
				helpSet,
				helpBroker,
				isPerformanceEnabled,
				isNewEnabled,
				isOpenEnabled,
				isSaveEnabled
		);
    }    

	//---------------------------------------------------------------------
	public DxDocument(AlveVio parent,  
							File file,
							common.FileType fileType,
							UndoableEditSupport undoSupport,
							common.AppSettings settings,
							HelpSet helpSet,
							HelpBroker helpBroker,
							boolean isNewButtonVisible,
							boolean isOpenButtonVisible,
							boolean isSaveButtonVisible,
							boolean isStackButtonVisible)
	{
		// Builds the synth from file and type only; the four button flags fill the base class's
		// four flag positions in order.
		super(	new DxSynth(file, fileType),
				parent,
				undoSupport,
				settings,
				helpSet,
				helpBroker,
				isNewButtonVisible,
				isOpenButtonVisible,
				isSaveButtonVisible,
				isStackButtonVisible
		);
    }

	//---------------------------------------------------------------------
	//	Returns the file name, or the synthesizer name for the synthesizer
	//---------------------------------------------------------------------
	@Override
	public final String getShortName()
	{
		// Documents other than the synthesizer need a file here, since its name is read directly.
		if (document.getFileType() != common.FileType.DX_SYNTHESIZER)
		{
			return document.getFile().getName();
		}
		else
		{
			return "DX Synthesizer";
		}
	}

	//---------------------------------------------------------------------
	//	Returns the file path or name, or the synthesizer name
	//---------------------------------------------------------------------
	@Override
	public final String getDisplayName(boolean bPath_name)
	{
		// bPath_name picks the absolute path over the bare name, but only for file-backed
		// documents.
		if (document.getFileType() != common.FileType.DX_SYNTHESIZER)
		{
			if (bPath_name == true)
			{
				return document.getFile().getAbsolutePath();
			}
			return document.getFile().getName();
		}
		else
		{
			return "DX Synthesizer";
		}
	}

	//-------------------------------------------------------------------
	//	create a new file path in the user directory
	//-------------------------------------------------------------------
	@Override
	public final String createUntitledPath()
	{
		common.FileType p_fileType = document.getFileType();
		String filePath = new String(common.synth.Settings.userDirectory + System.getProperty("file.separator")+"alveVio_"); 
		// Post-increment, so the first call yields alveVio_1, then alveVio_2, each followed by
		// the type's extension.
		filePath += untitledCount++;
		filePath += common.FileType.getExtension(p_fileType);
		
		return filePath;
	}

	//---------------------------------------------------------------------
	//	Returns true if the document is the synthesizer itself
	//---------------------------------------------------------------------
	@Override
	public final boolean isSynthesizer()
	{
		if (document.getFileType() == common.FileType.DX_SYNTHESIZER)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	//---------------------------------------------------------------------
	@Override
	public final boolean isEditable()
	{
		// Only the synthesizer document reports itself editable.
		return isSynthesizer();
	}
	
	//---------------------------------------------------------------------
	//	Returns true if the document is a synthesizer library
	//---------------------------------------------------------------------
	@Override
	public final boolean isLibrary()
	{
		if (document.getFileType() == common.FileType.DX_SYNTHESIZER_LIBRARY)
		{
			return true;
		}
		return false;
	}
	

	//-------------------------------------------------------------------
	//	Open a file
	//-------------------------------------------------------------------
	@Override
	public final void open(common.AppInfo info, File file)
	{
		boolean fileLoaded = false;

		try
		{
			// The file is set before reading, so it stays assigned even when loading fails.
			document.setFile(file);
			fileLoaded = document.readFrom(info, false);

			// A false result means no DX7 data was found; an exception means the read failed. Both
			// are reported in a dialog, not thrown.
			if (fileLoaded == false)
			{
				JOptionPane.showMessageDialog(	this, 
												"Error: No DX7 data found in \"" + file.getAbsolutePath() + "\"", 
												common.AppInfo.getAppName(),
												JOptionPane.ERROR_MESSAGE
				);
			}
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(	this, 
											"Run Time Error: " + e.getMessage(), 
											common.AppInfo.getAppName(),
											JOptionPane.ERROR_MESSAGE
			);
												
			common.ErrorLog.log("Application Error", e);
		}
		finally
		{ 
			// The modified flag is cleared and the view refreshed only after a load that returned
			// true; otherwise the window is not shown.
			openFailed = !fileLoaded;
			if (fileLoaded == true)
			{
				String filename = file.getAbsolutePath();
				String extension = filename.toUpperCase().toLowerCase();

				document.clearModified();

				updateView();
			}
		}
	}

	//----------------------------------------------------------------
	//	Save the document, asking for the file if bFlag is set.
	//----------------------------------------------------------------
	@Override
	public final boolean save(boolean bFlag)
	{
		try
		{
			//----------------------------------------------------------------
			//	If b == true
			//	OR the document has not in any way been saved previously
			//	Use the dialog to get the file name
			//----------------------------------------------------------------
			if ((bFlag == true) || (untitled == true))
			{
				// The chooser opens when bFlag forces it or the document was never saved; it
				// starts in the current file's folder, so getFile must not be null.
				common.FileChooser fileChooser = new FileFilterChooser();

				boolean bCompleted = fileChooser.selectFile(	this, 
													common.AppInfo.getAppName() + " - Select the file to save to",
													document.getFile().getParentFile(),
													document.getFile(),
													document.getFileType(),
													"FileSave"
				);

				//----------------------------------------------------------------
				//	If the user has cancelled the dialog return
				//----------------------------------------------------------------
				if (bCompleted == false)
				{
					// Cancelling leaves the file, modified flag and untitled state unchanged.
					return false;
				}

				//----------------------------------------------------------------
				//	Otherwise set the file name to the new file name
				//----------------------------------------------------------------
				document.setFile(fileChooser.getChosenFile());
			}	

			// Writing comes before the title and flag updates, so a failed write leaves them as
			// they were, although a newly chosen file stays set.
			document.save();

			setTitle(document.getFile().getName());
			document.clearModified();

			updateView();

			//----------------------------------------------------------------
			//	Note that the document has been saved
			//----------------------------------------------------------------
			untitled = false;

			return true;
		}
		catch (Exception e)
		{
			// Failures are shown and logged, and the method returns false.
			JOptionPane.showMessageDialog(	this, 
											"Run Time Error: " + e.getMessage(), 
											common.AppInfo.getAppName(), JOptionPane.ERROR_MESSAGE);
												
			common.ErrorLog.log("Application Error", e);
		}

		return false;
	}

	//----------------------------------------------------------------
	//	Save the document as a new file
	//----------------------------------------------------------------
	@Override
	public final boolean saveAs(File file, common.FileType fileType)
	{
		try
		{
			// No chooser is shown; the file is set before writing and stays set even if the write
			// fails.
			document.setFile(file);

			document.save();
			setTitle(document.getFile().getName());
			document.clearModified();

			untitled = false;

			updateView();

			return true;
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(	this, "Run Time Error: " + e.getMessage(), common.AppInfo.getAppName(), JOptionPane.ERROR_MESSAGE);
												
			e.printStackTrace();
		}
		return false;
	}

	//---------------------------------------------------------------
	//	Create the editor for the document
	//---------------------------------------------------------------
	@Override
	public final common.Editor createEditor()
	{
		// The editor shares this view's help and undo support.
		return new DxSynthEditor(this,
											document,
											helpSet,
											helpBroker,
											undoSupport);
	}
}
