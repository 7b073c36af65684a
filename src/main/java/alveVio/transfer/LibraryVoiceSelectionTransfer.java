/*
 * Selection of library voices carried through data transfer under its own DataFlavor. Each
 * constructor builds the base ObjectList with the kind name Voice, then puts this flavor in
 * flavors[0].
 */
package alveVio.transfer;

import common.synth.ObjectList;

import dx.library.DxLibrary;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

public class LibraryVoiceSelectionTransfer extends ObjectList
{
	public static final DataFlavor flavor = new DataFlavor(LibraryVoiceSelectionTransfer.class, "DX Database Voice Selection");

	public LibraryVoiceSelectionTransfer()
	{
		super("Voice");
		flavors[0] = flavor;
	}

	public LibraryVoiceSelectionTransfer(TreePath[] selection)
	{
		super("Voice", selection);
		flavors[0] = flavor;
	}
	
	public LibraryVoiceSelectionTransfer(DxLibrary library, int[] objects)
	{
		// The indexes in objects pick items from the library's voice list.
		super("Voice", library.getVoices(), objects);
		flavors[0] = flavor;
	}
}
