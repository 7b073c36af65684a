package app.synth.commands;

import app.performance.PerformanceCollection;
import app.synth.model.VoiceCollection;
import common.ErrorLog;
import common.edit.CopyEdit;
import common.edit.Edit;
import common.synth.Settings;
import alveVio.DxSynth;

import java.awt.Component;

/**
 * Copies the specified library into the target, then transmits the target to
 * Memory.
 */
public final class ExportToMemory extends Edit
{
	/*
	 * Parent component for the transmission.
	 */
	private Component parent;
	private boolean exportVoices;
	private boolean exportPerformances;
	private DxSynth source;
	private DxSynth target;
	private VoiceCollection savedVoices;
	private PerformanceCollection savedPerformances;

	/**
	 * Creates an edit representing a transmission of the source library to
	 * the specified target synth.
	 * 
	 * @param parent
	 *        A parent frame or dialog.
	 * @param source
	 *        The library to be exported.
	 * @param target
	 *        The destination of the export.
	 * @param exportVoices
	 *        Are the voices to be saved?
	 * @param exportPerformances
	 *        Are the Performances to be saved?
	 * @see alveVio.DxSynth
	 * @see Edit
	 */
	public ExportToMemory(Component parent, DxSynth source, DxSynth target, boolean exportVoices, boolean exportPerformances)
	{
		this.parent = parent;
		this.synth = source;
		this.source = source;
		this.target = target;
		this.exportVoices = exportVoices;
		this.exportPerformances = exportPerformances;

		// The target's banks are cloned only when a distinct target exists, because undo restores
		// from these copies; when source and target are the same object nothing is copied and
		// nothing is saved.
		if (target != null && source != target)
		{
			if (exportVoices)
				savedVoices = (VoiceCollection) target.getVoiceBank().clone();
			if (exportPerformances)
				savedPerformances = (PerformanceCollection) target.getPerformanceBank().clone();
		}
		description = "export to Synth Memory";
	}

	/**
	 * Copy the source to the target, then transmit to Memory
	 */
	@Override
	public final void redo()
	{
		// Exporting a library onto itself skips the copy and only transmits.
		if (exportVoices && source != target)
		{
			// bank layouts match, do a bank to bank copy.
			if ((source.isBank1Enabled() == target.isBank1Enabled())
			        && (source.isBank2Enabled() == target.isBank2Enabled()))
			{
				CopyEdit edit = new CopyEdit(source.getVoiceBank(), target.getVoiceBank());
				edit.redo();
			}
			else
			// layouts differ and the source has bank one: copy voice for voice
			if (source.isBank1Enabled())
				for (int i = 0; i < 32; i++)
				{
					CopyEdit edit = new CopyEdit(source.getVoiceBank().getVoice(i), target
					        .getVoiceBank().getVoice(i));
					edit.redo();
				}
			else
			// otherwise copy the first 32 source voices into the target's
			// second bank
				for (int i = 0; i < 32; i++)
				{
					CopyEdit edit = new CopyEdit(source.getVoiceBank().getVoice(i), target
					        .getVoiceBank().getVoice(i + 32));
					edit.redo();

				}
		}

		/*
		 * Copy the performance bank when source and target differ.
		 */
		if (exportPerformances && source != target)
		{
			CopyEdit edit = new CopyEdit(source.getPerformanceBank(), target.getPerformanceBank());
			edit.redo();
		}

		// The target is transmitted even when source and target are the same object, so exporting
		// a library to its own synth only sends it.
		if (exportPerformances || exportVoices)
		{
			if (Settings.logTransfers)
				ErrorLog.log("Transmitting to Memory");

			target.writeToDevice(parent, true);
		}
	}

	@Override
	public final void undo()
	{
		// The saved copies exist only under the same condition the constructor used, so this check
		// keeps savedVoices and savedPerformances from being read while null.
		if (target != null && source != target)
		{
			// restore the target's previous data
			if (exportVoices)
			{
				CopyEdit edit = new CopyEdit(savedVoices, target.getVoiceBank());
				edit.redo();
			}
			if (exportPerformances)
			{
				CopyEdit edit = new CopyEdit(savedPerformances, target.getPerformanceBank());
				edit.redo();
			}
		}

		// and re-transmit to Memory.
		if (exportPerformances || exportVoices)
			target.writeToDevice(parent, true);
	}

}
