package alveVio.table;

import common.ListFrame;

import alveVio.AlveVio;
import alveVio.export.CubaseScriptWriter;

import javax.swing.JOptionPane;

public final class PatchListFrame	extends ListFrame
{
	//---------------------------------------------------------------------
	//	Construct the patch list frame
	//---------------------------------------------------------------------
	public PatchListFrame(AlveVio parent)
	{
		// The frame lists DX synthesizer files.
		super(parent, "dx.factory", common.FileType.DX_SYNTHESIZER, false);
	}

	//--------------------------------------------------------------------------------------------
	//	Return a file dialog with the correct filetype specified
	//--------------------------------------------------------------------------------------------
	@Override
	public final common.DocumentFileDialog createDocumentDialog(common.FileRole fileRole)
	{
		// Dialogs use this frame's title and file type, with no categories.
		return new DocumentChooser(this, title, "",
															fileType,	// fileType
															fileRole				// fileRole
		);
	}

	//--------------------------------------------------------------------------------------------
	//	Export the patch list file for use with Cubase
	//--------------------------------------------------------------------------------------------
	@Override
	public final void exportPatchList(boolean isUsingDir)
	{
		// The export always goes to the shared export path from settings.
		new CubaseScriptWriter().exportMotifMasterList(this, common.synth.Settings.exportPath);
	}

	//--------------------------------------------------------------------------------------------
	//	Check to be sure the file is a valid export type
	//--------------------------------------------------------------------------------------------
	@Override
	public final boolean isExportable(String filePath)
	{
		// The check ignores case, so bank.syx and BANK.SYX pass, while bank.sq is refused.
		filePath = filePath.toUpperCase();
		
		if (filePath.endsWith(".SYX") == true)
		{
			return true;
		}
		else
		{
			// The refusal is reported here, so callers only need to check the result.
			JOptionPane.showMessageDialog(this, "Only SYX files can be exported to the Cubase Patch list", "dx.factory", 
						JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}
}
