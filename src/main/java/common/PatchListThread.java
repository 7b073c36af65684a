package common;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

/**
 * Background thread writing a master patch list: the script's header, one group for every file of
 * the patch list, then its end. Progress is shown in the monitor, which also lets the user stop
 * between files; an error is logged and shown, and the monitor is closed at the end.
 */
public abstract class PatchListThread extends Thread
{
	/** The output path: the script file, or a directory to write it into. */
	private final String fileName;
	/** The script's name in a directory. */
	private final String defaultName;
	/** The paths of the files in the patch list. */
	private final Vector<String> patches;
	/** Shows the file being read. */
	protected final ProgressMonitor progress;
	/** The parent of the error message. */
	private final Component parent;

	protected PatchListThread(String name, String fileName, String defaultName, Vector<String> patches,
			ProgressMonitor progress, Component parent)
	{
		super(name);
		this.fileName = fileName;
		this.defaultName = defaultName;
		this.patches = patches;
		this.progress = progress;
		this.parent = parent;
	}

	/**
	 * Opens the script file.
	 *
	 * @return	the stream the script is printed to, closed at the end
	 */
	protected abstract PrintStream open(File output) throws IOException;

	/**
	 * Writes what comes before the files' groups.
	 */
	protected abstract void writeHeader(String name);

	/**
	 * Reads a file of the patch list and writes its group; a file that can't be read is logged and
	 * left out.
	 */
	protected abstract void writeFile(File file);

	/**
	 * Writes the end of the script.
	 */
	protected abstract void writeEnd();

	@Override
	public void run()
	{
		try
		{
			// All the work runs inside this try, so any exception is reported and the monitor is
			// still closed.
			writeList(outputFile());
		}
		catch (final Exception error)
		{
			ErrorLog.log("Application Error", error);
			// This runs on a background thread, so the message is shown on the event thread.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					JOptionPane.showMessageDialog(parent, error.getMessage(), AppInfo.getAppName() + " Error",
							JOptionPane.ERROR_MESSAGE);
				}
			});
		}
		finally
		{
			// Runs after a cancel or an error as well.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					progress.close();
				}
			});
		}
	}

	/**
	 * The output path names the script file, or a directory to write the default name into.
	 */
	private File outputFile()
	{
		// A null name is taken as an empty path, so no exception is raised here.
		File file = new File(fileName == null ? "" : fileName);
		if (file.isDirectory())
		{
			// For example, a directory "/out" and default name "list.txt" give "/out/list.txt".
			file = new File(file, defaultName);
		}
		return file;
	}

	private void writeList(File output) throws IOException
	{
		// Opened outside the try: if open throws, there is nothing to close and no header is
		// written.
		PrintStream printer = open(output);
		try
		{
			// The header gets only the file's name, not its path.
			writeHeader(output.getName());

			for (int i = 0; i < patches.size(); i++)
			{
				// Checked before each file, so a file already started is finished. writeEnd still
				// runs after a cancel.
				if (progress.isCanceled())
				{
					break;
				}

				final File file = new File(patches.get(i));
				// The monitor shows the index of the file about to be read: 0 for the first.
				final int step = i;
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						progress.setNote(file.getName());
						progress.setProgress(step);
					}
				});

				writeFile(file);
			}

			writeEnd();
		}
		finally
		{
			// Closing the PrintStream also closes the FileOutputStream under it.
			printer.close();
		}
	}
}
