package alveVio.export;

import common.AppInfo;
import common.ErrorLog;
import common.synth.Item;

import alveVio.DxSynth;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

/** Exports a Sonar patch script
	 */

public final class SonarPatchExporter
{
	//------------------------------------------------------------------------------------------------

	/**	Name of the file export */
	private String fileName = null;

	/**	Stream to write the file */
	private FileOutputStream outputStream = null;

	/**	Helper to print to the output stream */
	private PrintStream printer = null;

	//-----------------------------------------------------------------------------------------

	public SonarPatchExporter()
	{

	}

	/**
	 * Writes an INS script listing voice names, and performance names when performances are
	 * enabled. Nothing is written unless the save dialog is approved.
	 */
	public final void exportPatchScript(JFrame parent, DxSynth dxSynth, File selectedFile, File currentDirectory)
	{
		Item item = null;

		int firstItem = 0;
		// Voice indices run from 0 to 63: bank 1 is 0..31 and bank 2 is 32..63. The loop bound is
		// exclusive.
		int lastItem  = 64;


		// Create and show file selection dialog
		JFileChooser chooser = new JFileChooser();
		chooser.addChoosableFileFilter(new InsFileFilter());
		chooser.setDialogTitle("Select Output Sonar Patch Script File");
		if (currentDirectory != null)
		{
			chooser.setCurrentDirectory(currentDirectory);
		}
		int returnVal;

		// Determine name of initially selected file
		fileName = selectedFile.getName();
		int pos;
		// Replaces only the last extension, so "a.b.syx" becomes "a.b.ins". A name with no dot
		// just gets ".ins" appended.
		if ((pos = fileName.lastIndexOf('.')) != -1)
		{
			fileName = fileName.substring(0, pos) + ".ins";
		}
		else
		{
			fileName = fileName + ".ins";
		}
		chooser.setSelectedFile(new File(fileName));

		// Configure the chooser for this application
		AppInfo.setupChooser(chooser, "EditSonarCubase");

		// Show file selection dialog
		boolean isOk = false;
		returnVal = chooser.showSaveDialog(parent);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			// Get file name
			fileName = chooser.getSelectedFile().getAbsolutePath();
			// The check is case sensitive, so "x.INS" becomes "x.INS.ins".
			if (!fileName.endsWith(".ins"))
			{
				fileName = fileName + ".ins";
			}

			isOk = true;
		}

		if (isOk == true)
		{
			// If opening the file fails, the error is logged and nothing is written.
			try
			{
				// Create stream
				outputStream = new FileOutputStream(fileName);
				printer      = new PrintStream(outputStream);
			}
			catch (IOException e)
			{
				ErrorLog.log("Application Error", e);
				return;
			}

			// Write header
			printer.println("; ----------------------------------------------------------------------");
			printer.println();
			printer.println(".Patch Names");
			printer.println();


			// With only bank 2 enabled the range is 32..63, and with only bank 1 it is 0..31. With
			// neither enabled, firstItem and lastItem are both 32, so no voice lines are written.
			if (dxSynth.isBank1Enabled() == false)
			{
				firstItem = 32;
			}

			if (dxSynth.isBank2Enabled() == false)
			{
				lastItem = 32;
			}

			printer.println();
			printer.println("[Voices]");

			for (int index = firstItem; index < lastItem; index++)
			{
				item = dxSynth.getVoiceBank().getItem(index);
				// Each line has the form "number=bankName name".
				printer.println(Integer.toString(item.getIndex()) + "=" + item.getSlotLabel() + " " + item.getName());
			}

            if (dxSynth.isPerformanceEnabled() == true)
            {
                printer.println();
                printer.println("[Performances]");
                for (int index = 0; index < dxSynth.getPerformanceBank().getCount(); index++)
                {
                    item = dxSynth.getPerformanceBank().getItem(index);
                    printer.println(Integer.toString(item.getIndex()) + "=" + item.getSlotLabel() + " " + item.getName());
                }
            }

			printer.close();
		}
	}


}
