package app.synth.commands;

import app.performance.Performance;
import app.synth.model.Voice;
import common.AppInfo;
import common.ErrorLog;
import common.FileType;
import common.edit.CopyEdit;
import common.edit.Edit;
import common.synth.Item;
import common.synth.Settings;
import common.synth.sysex.EditBufferSession;
import alveVio.DxSynth;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;

/**
 * Receives the Voices and/ or Performances from Memory in a DX library.
 */
public final class ImportFromMemory extends Edit
{
	/*
	 * Parent component for the progress monitor and error dialogs.
	 */
	private Component parent;
	private boolean includeVoices;
	private boolean includePerformances;
	private Voice[] voiceBackup;
	private Performance[] performanceBackup;
	private DxSynth target;

	/**
	 * Creates an ImportFromMemory object
	 * 
	 * @param parent
	 *        The top level frame that heads the application display.
	 * @param library
	 *        The library into which the voices are stored.
	 * @param target
	 *        Library that receives a copy of the imported data, or null.
	 * @param importVoices
	 *        Should voices be downloaded?
	 * @param importPerformances
	 *        Should Performances be downloaded?
	 * @see alveVio.DxSynth
	 * @see Edit
	 */
	public ImportFromMemory(Component parent, DxSynth library, DxSynth target,
	        boolean importVoices, boolean importPerformances)
	{
		this.parent = parent;
		this.synth = library;
		this.target = target;
		this.includeVoices = importVoices;
		this.includePerformances = importPerformances;

		if (importVoices)
		{
			// Only references are stored, so undo can put the original objects back after redo
			// replaces them in the bank.
			voiceBackup = new Voice[library.getVoiceBank().getCount()];
			for (int i = 0; i < library.getVoiceBank().getCount(); i++)
				voiceBackup[i] = library.getVoiceBank().getVoice(i);
		}
		if (importPerformances)
		{
			performanceBackup = new Performance[library.getPerformanceBank().getCount()];
			for (int i = 0; i < library.getPerformanceBank().getCount(); i++)
				performanceBackup[i] = library.getPerformanceBank().getPerformance(i);
		}
		description = "import from Synth Memory";
	}

	/**
	 * Reads voices and/or Performances from the synthesizer into the library
	 * and copies them to the target, if any.
	 */
	@Override
	public final void redo()
	{
		ProgressMonitor transferMonitor = null;
		DxSynth library = (DxSynth) synth;

		try
		{
			// Worked example: with both banks enabled, synthType 1 and Performances enabled, the
			// total is (1 + 1) * 2 + 1 = 5 progress steps.
			int increment = 0;
			if (library.isBank1Enabled())
				++increment;
			if (library.isBank2Enabled())
				++increment;

			if (Settings.deviceType == 1)
				increment *= 2;

			if (library.isPerformanceEnabled())
				increment += 1;

			int progress = 0;
			int total = increment;
			int index = 0;

			// The session is opened before the monitor is created; the finally block closes both
			// even if reading fails.
			EditBufferSession.begin();

			// --- Create monitor with the new information
			transferMonitor = new ProgressMonitor(parent,
			        "Reading Data from the DX7. Please Wait ...", "", progress, total);
			transferMonitor.setProgress(index);
			// Both delays are zero so the progress dialog appears at once.
			transferMonitor.setMillisToDecideToPopup(0);
			transferMonitor.setMillisToPopup(0);

			// -- Get the Voices
			if (includeVoices)
			{
				if (Settings.logTransfers)
					ErrorLog.log("Receiving Voices from Memory ");

				if (library.isBank1Enabled())
					progress = library.readVoices(0, transferMonitor, progress);
				if (library.isBank2Enabled())
					progress = library.readVoices(1, transferMonitor, progress);

				if (library.isBank1Enabled() || library.isBank2Enabled())
				{
					Item last1 = library.getVoiceBank();
					Item last2 = library.getVoiceBank();
					notifyChanged(last1, last2);
				}

				// The copy into the target is skipped when the target is null or is the library
				// itself.
				if (target != null && target != library)
				{
					// bank layouts match, do a bank to bank copy.
					if ((target.isBank1Enabled() == library.isBank1Enabled())
					        && (target.isBank2Enabled() == library.isBank2Enabled()))
					{
						CopyEdit edit = new CopyEdit(library.getVoiceBank(), target
						        .getVoiceBank());
						edit.redo();
					}
					else
					// layouts differ and the library has bank one: copy voice
					// for voice
					if (library.isBank1Enabled())
						for (int i = 0; i < 32; i++)
						{
							CopyEdit edit = new CopyEdit(library.getVoiceBank().getVoice(i),
							        target.getVoiceBank().getVoice(i));
							edit.redo();
						}
					else
					// otherwise copy the first 32 voices into the target's
					// second bank
						for (int i = 0; i < 32; i++)
						{
							CopyEdit edit = new CopyEdit(library.getVoiceBank().getVoice(i),
							        target.getVoiceBank().getVoice(i + 32));
							edit.redo();
						}
					target.refresh();
				}
			}

			// Get the Performances
			if (includePerformances)
			{
				if (Settings.logTransfers)
					ErrorLog.log("Receiving Performances from Memory ");
				// The progress returned by this read is not kept, since this is the last step.
				library.readPerformances(transferMonitor, progress);
				Item last1 = library.getPerformanceBank();
				Item last2 = library.getPerformanceBank();
				notifyChanged(last1, last2);

				if (target != null && target != library)
				{
					CopyEdit edit = new CopyEdit(library.getPerformanceBank(), target
					        .getPerformanceBank());
					edit.redo();
					target.refresh();
				}

			}

			// refresh a library that is a synthesizer document
			if (library.getFileType() == FileType.DX_SYNTHESIZER)
			{
				library.refresh();
			}

		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(parent, e.getMessage(), AppInfo.getAppName()
			        + " Error", JOptionPane.ERROR_MESSAGE);
			ErrorLog.log("Application Error", e);
		}
		finally
		{
			if (transferMonitor != null)
				transferMonitor.close();
			EditBufferSession.end();
		}
	}

	@Override
	public final void undo()
	{
		// replace voices in the library
		DxSynth library = (DxSynth) synth;
		if (includeVoices)
		{
			// Each slot gets the object that was in it before redo, through the references saved
			// in the constructor.
			for (int i = 0; i < library.getVoiceBank().getCount(); i++)
				library.getVoiceBank().put(voiceBackup[i], i);

			if (library.isBank1Enabled())
			{
				// Slots 0 to 31 make up bank one and 32 to 63 make up bank two; each enabled bank
				// is reloaded over its own range.
				Item last1 = library.getVoiceBank().getItem(0);
				Item last2 = library.getVoiceBank().getItem(31);
				notifyChanged(last1, last2);
			}

			if (library.isBank2Enabled())
			{
				Item last1 = library.getVoiceBank().getItem(32);
				Item last2 = library.getVoiceBank().getItem(63);
				notifyChanged(last1, last2);
			}
		}

		// replace Performances in the Source Library
		if (includePerformances)
		{
			for (int i = 0; i < library.getPerformanceBank().getCount(); i++)
				library.getPerformanceBank().put(performanceBackup[i], i);

			Item last1 = library.getPerformanceBank();
			Item last2 = library.getPerformanceBank();
			notifyChanged(last1, last2);
		}
	}

}
