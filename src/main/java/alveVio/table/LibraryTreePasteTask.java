/*
 * Runs the import of a dropped or pasted transferable as a task for the library tree. The
 * transferable is only checked for its flavor, and the objects themselves come from the shared
 * Clipboard. run adds them to the tree's library, then finish clears the clipboard and makes the
 * tree its owner.
 */
package alveVio.table;

import common.AppInfo;
import common.Clipboard;
import common.ComponentThread;
import common.synth.Item;
import common.synth.ObjectList;

import alveVio.DxSynth;
import alveVio.transfer.PerformanceSelectionTransfer;
import alveVio.transfer.VoiceSelectionTransfer;

import java.awt.datatransfer.Transferable;

final class LibraryTreePasteTask extends ComponentThread
{
	private Transferable transferable;
	private ObjectTree tree;

	LibraryTreePasteTask(ObjectTree tree, AppInfo app, Transferable t)
	{
		super(app);

		this.tree = tree;
		transferable = t;
	}

	@Override
	public final void run()
	{
		/*	The user has completed the drop operation
		*/
		ObjectList objects = new ObjectList();

		// A whole synth adds two objects, its voice bank and then its performance bank. A flavor
		// matching none of the checks treats the clipboard content as one Item.
		if (transferable.isDataFlavorSupported(DxSynth.flavor))
		{
			DxSynth synth = (DxSynth)Clipboard.getContents();
			objects.add(synth.getVoiceBank());
			objects.add(synth.getPerformanceBank());
		}
		else if (transferable.isDataFlavorSupported(VoiceSelectionTransfer.flavor))
			objects = (ObjectList)Clipboard.getContents();
		else if (transferable.isDataFlavorSupported(PerformanceSelectionTransfer.flavor))
			objects = (ObjectList)Clipboard.getContents();
		else
			objects.add((Item)Clipboard.getContents());

		tree.library.addItems(tree.app.getApplication(), objects);
	}

	@Override
	public final void finish()
	{
		Clipboard.clear();
		Clipboard.setOwner(tree);
	}

}
