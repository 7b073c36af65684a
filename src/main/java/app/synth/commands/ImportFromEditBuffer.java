package app.synth.commands;

import app.performance.Performance;
import app.synth.model.Voice;
import common.AppInfo;
import common.ErrorLog;
import common.edit.Edit;
import common.synth.Item;
import common.synth.Settings;
import common.synth.sysex.EditBufferSession;
import alveVio.DxSynth;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Reads a Voice or Performance from the synth's Edit Buffer into its library.
 */
public final class ImportFromEditBuffer extends Edit
{
	private Component parent;

	/**
	 * @param p
	 *        The parent component for error dialogs.
	 * @param item
	 *        a Voice or Performance to read from the edit buffer.
	 */
	public ImportFromEditBuffer(Component p, Item item)
	{
		parent = p;
		this.items = new Item[1];
		this.items[0] = item;
		this.description = "import " + item.getName() + " from Synth Edit Buffer";
	}

	/**
	 * Copy voice or Performance from Buffer to its library
	 */
	@Override
	public final void redo()
	{
		try
		{
			if (Settings.logTransfers)
				ErrorLog.log("Receiving from Edit Buffer " + items[0].getName() + " "
				        + items[0].getTypeName());

			// The document is looked up inside the try so that a failed cast is reported and the
			// session is still ended.
			EditBufferSession.begin();
			DxSynth synth = (DxSynth) items[0].getSynth();

			Item voices = synth.getVoiceBank();
			Item performances = synth.getPerformanceBank();

			if (items[0] instanceof Voice)
			{
				// The read slot is the selected item's own index, and the new object replaces it
				// in the bank at that same index.
				Voice voice = synth.readVoice(items[0].getIndex());
				voices.put(voice, items[0].getIndex());
				voice.refresh();
			}
			else
			{
				Performance performance = synth.readPerformance(items[0].getIndex());
				performances.put(performance, items[0].getIndex());
				performance.refresh();
			}
		}
		catch (Exception e)
		{
			ErrorLog.log("Application Error", e);
			JOptionPane.showMessageDialog(parent, e.getMessage(), AppInfo.getAppName()
			        + " Error", JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			EditBufferSession.end();
		}
	}

	/**
	 * Put the original items back into their containers.
	 */
	@Override
	public final void undo()
	{
		// The original items, which redo replaced, go back into their containers and their views
		// are reloaded.
		for (int i = 0; i < items.length; i++)
		{
			items[i].getContainer().put(items[i], items[i].getIndex());
			items[i].refresh();
		}
	}

}
