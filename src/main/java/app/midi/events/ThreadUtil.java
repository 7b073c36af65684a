package app.midi.events;

import common.synth.Item;
import common.synth.sysex.EditBufferSession;

import app.format.FS1RVoice;
import app.synth.commands.ImportBulkData;
import aldeNix.Fs1rSynth;
import aldeNix.table.WaitDialog;

import javax.swing.JFrame;
import javax.swing.undo.UndoableEditSupport;

/**
 * Static helpers of the FS1R transfers: the 7-bit byte counts of the dump headers, the waits
 * between messages and the manual dump.
 */
public final class ThreadUtil
{
	private ThreadUtil()
	{
	}

	/**
	 * Joins the two 7-bit bytes of a dump's byte count; for example 04 60 gives 608.
	 */
	public static int combine(byte high, byte low)
	{
		// Bit 7 of each byte is dropped, so the result ranges from 0 to 16383.
		return ((high & 0x7F) << 7) | (low & 0x7F);
	}

	/**
	 * Waits a number of milliseconds between two messages.
	 */
	public static void sleep(int millis)
	{
		EditBufferSession.sleep(millis);
	}

	/**
	 * The manual dump: the wait dialog collects the voice or performance bulk dumps sent from the
	 * synthesizer by hand, then ImportBulkData loads them into the targets' document (copying them
	 * into the current synth too) and is posted for undo.
	 * @param frame        the owner of the wait dialog.
	 * @param undoSupport  where the edit is posted.
	 * @param synth        the current synth, which gets a copy, or null.
	 * @param device       the synth document the targets belong to.
	 * @param targets      the voices or performances selected to receive the dumps.
	 */
	public static void loadSelection(JFrame frame, UndoableEditSupport undoSupport, Fs1rSynth synth,
		Fs1rSynth device, Item[] targets)
	{
		if (targets == null || targets.length == 0)
			return;
		// The dump kind comes from the first target only; a mixed selection is treated as that
		// kind.
		BulkType type = (targets[0] instanceof FS1RVoice) ? BulkType.VOICE_BULK : BulkType.PERFORMANCE_BULK;
		WaitDialog dialog = new WaitDialog();
		dialog.showDialog(frame, type);
		// Cancelling, or receiving nothing, leaves the documents untouched and posts no edit.
		if (dialog.isCancelled() || dialog.getReceivedData().isEmpty())
			return;
		ImportBulkData edit = new ImportBulkData(frame, synth, targets, dialog.getReceivedData());
		// postEdit only records the edit, so redo applies it once here first.
		edit.redo();
		undoSupport.postEdit(edit);
		device.refreshViews();
	}
}
