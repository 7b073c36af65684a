package alveVio.table;

import alveVio.DxSynth;
import app.performance.PerformanceCollection;
import app.synth.model.VoiceCollection;
import common.ComponentThread;
import common.edit.Edit;
import common.synth.Settings;
import common.synth.SynthAction;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

/**
 * Base of the tree actions that move data between the synth and the DX7: with exactly one node
 * selected, the subclass makes the edit that transfers it; the edit runs in the background and,
 * is posted as an undoable edit once done.
 */
abstract class DeviceTransferAction extends SynthAction
{
	final DxSynthTree tree;
	/** What the action does, for the message on a multiple selection. */
	private final String operation;

	DeviceTransferAction(DxSynthTree tree, String operation)
	{
		super(tree);
		this.tree = tree;
		this.operation = operation;
	}

	/**
	 * @param	obj	The selected node
	 * @return	the edit that transfers it, or null when there is nothing to transfer
	 */
	abstract Edit createEdit(Object obj);

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		TreePath path = tree.getSelectionPath();
		// With nothing selected, or more than one node, nothing runs; checkSingleSelection uses
		// the operation name in its message.
		if (path == null || !tree.checkSingleSelection(operation))
		{
			return;
		}
		final Edit edit = createEdit(path.getLastPathComponent());
		if (edit == null)
		{
			return;
		}

		// Only the transfer runs in the background; the edit is posted in finish, so undo gets it
		// after redo has run.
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

	/**
	 * For the transfers of the DX7's memory: checks the node can be sent over MIDI and works out what
	 * of the memory a transfer of it takes in, the voice banks (for the synth or a voice bank, with a
	 * bank enabled) and the performances (for the synth or the performance bank, when enabled and
	 * included by the settings).
	 * @return	the edit the factory makes of that, or null when the node can't be transferred or
	 * 			the transfer takes in nothing
	 */
	final Edit createMemoryEdit(Object obj, MemoryEditFactory factory)
	{
		// A node that can't go over MIDI gives null before any bank flag is read.
		if (!tree.checkMidiTransferable(obj, true))
		{
			return null;
		}

		DxSynth synth = tree.model;
		// A performance bank node never takes voices, and a voice bank node never takes
		// performances.
		boolean voices = (obj instanceof DxSynth || obj instanceof VoiceCollection)
			&& (synth.isBank1Enabled() || synth.isBank2Enabled());
		boolean performances = (obj instanceof DxSynth || obj instanceof PerformanceCollection)
			&& synth.isPerformanceEnabled() && Settings.includePerformances;
		// For example, the performance bank selected while the settings exclude performances gives
		// null, so nothing runs.
		if (!voices && !performances)
		{
			return null;
		}
		return factory.create(synth, voices, performances);
	}

	/**
	 * Makes the edit of a memory transfer.
	 */
	interface MemoryEditFactory
	{
		Edit create(DxSynth synth, boolean voices, boolean performances);
	}
}
