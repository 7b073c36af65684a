package alveVio.table;

import alveVio.DxSynth;
import app.performance.PerformanceCollection;
import app.synth.commands.ImportFromMemory;
import app.synth.model.VoiceCollection;
import common.ComponentThread;
import common.synth.Settings;
import common.synth.SynthAction;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

/**
 * Reads the selected bank (or both banks and the performances, for the synth node) from the DX7's
 * memory into the synth, as one undoable edit; the transfer runs in the background.
 */
final class ImportDx7Action extends SynthAction
{
	private TreeTransferHandler tree;

	ImportDx7Action(TreeTransferHandler tree)
	{
		super(tree);
		this.tree = tree;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		TreePath path = tree.getSelectionPath();
		if (path == null || !tree.checkSingleSelection("importing from the DX7"))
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

		final ImportFromMemory edit = new ImportFromMemory(tree.view.getApplication(), synth, null, voices, performances);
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
				tree.undoSupport.postEdit(edit);
			}
		}.execute();
	}
}
