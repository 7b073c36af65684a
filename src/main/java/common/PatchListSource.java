package common;

import common.synth.Settings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * The patch list: the paths of the document files whose patches the patch list export writes.
 * The program opens it at startup and closes it at exit; it is kept in a text file (one path a
 * line) beside the settings file, named after the program.
 */
public final class PatchListSource
{
	/**
	 * One list for the whole program. getPatchList hands out this same object, and close writes
	 * whatever it holds then.
	 */
	private static final Vector<String> patchList = new Vector<String>();

	private static File listFile = null;

	private PatchListSource()
	{
	}

	/**
	 * Reads the patch list of the program.
	 *
	 * @param	programName	The program's name, which names the list's file
	 */
	public static synchronized void open(String programName)
	{
		// Made absolute so that a relative settings path still has a parent folder.
		File folder = Settings.getFile().getAbsoluteFile().getParentFile();
		// For example, a program named X keeps its list in ".X.patchlist".
		listFile = new File(folder, "." + programName + ".patchlist");
		// Cleared before the existence check, so a missing file leaves an empty list.
		patchList.clear();
		if (!listFile.isFile())
		{
			return;
		}

		try (BufferedReader reader = new BufferedReader(
			new InputStreamReader(new FileInputStream(listFile), StandardCharsets.UTF_8)))
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				// Empty lines are skipped, so a trailing blank line adds no entry.
				if (line.length() > 0)
				{
					patchList.add(line);
				}
			}
		}
		catch (IOException e)
		{
			// On a read error the paths read so far are kept.
			ErrorLog.log("The patch list could not be read from " + listFile, e);
		}
	}

	/**
	 * Writes the patch list back to its file.
	 */
	public static synchronized void close()
	{
		// Without an earlier open there is no file to write, so nothing is written.
		if (listFile == null)
		{
			return;
		}

		// The file is rewritten whole from the list.
		try (PrintWriter writer = new PrintWriter(
			new OutputStreamWriter(new FileOutputStream(listFile), StandardCharsets.UTF_8)))
		{
			for (String path : patchList)
			{
				writer.println(path);
			}
		}
		catch (IOException e)
		{
			ErrorLog.log("The patch list could not be written to " + listFile, e);
		}
	}

	/**
	 * @return	the paths of the files in the patch list; the patch list window changes it in place
	 */
	public static Vector<String> getPatchList()
	{
		return patchList;
	}
}
