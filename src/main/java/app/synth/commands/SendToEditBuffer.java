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
 * Sends a Voice or Performance of a DX library to the synth's Edit Buffer for
 * viewing.
 */
public final class SendToEditBuffer extends Edit
{
	/*
	 * Parent component for error dialogs.
	 */
	private Component parent;

	/**
	 * @param p
	 *        The parent component for error dialogs.
	 * @param item
	 *        a Voice or Performance to send.
	 */
	public SendToEditBuffer(Component p, Item item)
	{
		parent = p;
		this.items = new Item[1];
		this.items[0] = item;
		this.description = "import " + item.getName() + " from Synth Memory";
	}

	/**
	 * Send the voice or Performance to the Edit buffer
	 */
	@Override
	public final void redo()
	{
		DxSynth synth = (DxSynth) items[0].getSynth();
		if (Settings.logTransfers)
		{
			ErrorLog.log("Transmitting to Edit Buffer " + items[0].getName() + " "
			        + items[0].getTypeName());

		}

		try
		{
			// The session is opened before any write and always closed in the finally block, so a
			// failed write still ends it.
			EditBufferSession.begin();

			// Anything that is not a Voice is cast to Performance; an item of another type throws
			// here and is reported by the dialog below.
			if (items[0] instanceof Voice)
				DxSynth.writeVoice((Voice) items[0]);
			else
				DxSynth.writePerformance((Performance) items[0]);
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
	 * Sending to the Edit Buffer changes no library data, so there is nothing to undo.
	 */
	@Override
	public final void undo()
	{
	}

}
