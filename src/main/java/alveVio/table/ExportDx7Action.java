package alveVio.table;

import alveVio.DxSynth;
import app.performance.PerformanceCollection;
import app.synth.commands.ExportToMemory;
import app.synth.model.VoiceCollection;
import common.ComponentThread;
import common.synth.Settings;
import common.synth.SynthAction;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

/**
 * Sends the selected bank (or both banks and the performances, for the synth node) to the DX7's
 * memory; the transfer runs in the background. Nothing in the synth changes, so no edit is posted.
 */
final class ExportDx7Action extends SynthAction
{
	private TreeTransferHandler tree;

	ExportDx7Action(TreeTransferHandler tree)
	{
		super(tree);
		this.tree = tree;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		TreePath path = tree.getSelectionPath();
		if (path == null || !tree.checkSingleSelection("exporting to the DX7"))
		{
			return;
		}
		Object obj = path.getLastPathComponent();
		if (!tree.checkMidiTransferable(obj, true))
		{
			return;
		}

		DxSynth synth = tree.model;
		boolean voices = (obj instanceof DxSynth || obj instanceof VoiceCollection)
			&& (synth.isBank1Enabled() || synth.isBank2Enabled());
		boolean performances = (obj instanceof DxSynth || obj instanceof PerformanceCollection)
			&& synth.isPerformanceEnabled() && Settings.includePerformances;
		if (!voices && !performances)
		{
			return;
		}

		// The synth is both source and target, so the edit only transmits it.
		final ExportToMemory edit = new ExportToMemory(tree.view.getApplication(), synth, synth, voices, performances);
		new ComponentThread(tree.view.getApplication())
		{
			@Override
			public void run()
			{
				edit.redo();
			}

			@Override
			public void finish()
			{
			}
		}.execute();
	}
}
