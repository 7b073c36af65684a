/*
 * Selection of library performances carried through data transfer under its own DataFlavor. Each
 * constructor builds the base ObjectList with the kind name Performance, then puts this flavor in
 * flavors[0].
 */
package alveVio.transfer;

import common.synth.ObjectList;

import dx.library.DxLibrary;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

public class LibraryPerformanceSelectionTransfer extends ObjectList
{
	public static final DataFlavor flavor = new DataFlavor(LibraryPerformanceSelectionTransfer.class, "DX Database Performance Selection");

	public LibraryPerformanceSelectionTransfer()
	{
		super("Performance");
		flavors[0] = flavor;
	}

	public LibraryPerformanceSelectionTransfer(TreePath []selection)
	{
		super("Performance", selection);
		flavors[0] = flavor;
	}
	
	public LibraryPerformanceSelectionTransfer(DxLibrary library, int [] objects)
	{	 
		// The indexes in objects pick items from the library's performance list.
		super("Performance", library.getPerformances(), objects);
		flavors[0] = flavor;
	}
}
