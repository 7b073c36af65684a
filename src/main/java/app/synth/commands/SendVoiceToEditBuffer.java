package app.synth.commands;

import app.format.FS1RVoice;
import fs1r.performance.Performance;
import common.AppInfo;
import common.ErrorLog;
import common.edit.Edit;
import common.synth.Item;
import common.synth.Settings;
import common.synth.sysex.EditBufferSession;
import aldeNix.Fs1rSynth;
import fs1r.performance.PerformancePart;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Sends an FS1R Voice or Performance to the Edit Buffer for viewing.
 */
public final class SendVoiceToEditBuffer extends Edit
{
	/*
	 * Parent component for error dialogs.
	 */
	private Component parent;
	private int index;

	/**
	 * @param p
	 *        The parent component for error dialogs.
	 * @param item
	 *        a Voice or Performance to send.
	 * @param index
	 *        The part that receives a voice.
	 */
	public SendVoiceToEditBuffer(Component p, Item item, int index)
	{
		parent = p;
		this.items = new Item[1];
		this.items[0] = item;
		this.description = "import " + item.getName() + " from Synth Memory";
		// The index names the part that receives a single voice and is unused when a Performance
		// is sent.
		this.index = index;
	}

	/**
	 * Send the voice or Performance to the Edit buffer; a Performance's parts
	 * that use a library voice get that voice as well.
	 */
	@Override
	public final void redo()
	{
		Fs1rSynth synth = (Fs1rSynth) items[0].getSynth();
		if (Settings.logTransfers)
		{
			ErrorLog.log("Transmitting to Edit Buffer " + items[0].getName() + " "
			        + items[0].getTypeName());
		}

		try
		{
			EditBufferSession.begin();

			try
			{
				// An item that is neither a voice nor a Performance sends nothing and raises no
				// error.
				if (items[0] instanceof FS1RVoice)
				{

					FS1RVoice voice = (FS1RVoice) items[0];
					Fs1rSynth.addPart(voice, index);
				}
				else if (items[0] instanceof Performance)
				{
					Performance p = (Performance) items[0];
					// The Performance is sent before its voices, and each part with source type 1
					// then gets its library voice at the same part number.
					Fs1rSynth.sendPerformance(p);
					for (int i = 0; i < p.getParts().getCount(); i++)
					{
						PerformancePart pp = p.getPart(i);
						if (pp.getSourceType() == 1)
						{
							FS1RVoice voice = synth.getVoices().getVoice(pp.getSourceIndex());
							Fs1rSynth.addPart(voice, i);
						}
					}
				}
			}
			catch (Exception e)
			{
				ErrorLog.log("Application Error", e);
				JOptionPane.showMessageDialog(parent, e.getMessage(), AppInfo.getAppName()
				        + " Error", JOptionPane.ERROR_MESSAGE);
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
			// The session always ends, including when starting it fails.
			EditBufferSession.end();
		}
	}

	/**
	 * Sending to the Edit Buffer changes no library data, so there is nothing to undo.
	 */
	@Override
	public final void undo()
	{
	}

}
