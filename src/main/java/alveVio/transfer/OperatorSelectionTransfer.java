/*
 * Transfer object for operators selected in a tree; after the base ObjectList is built from the
 * tree paths, its own DataFlavor goes in flavors[0].
 */
package alveVio.transfer;

import common.synth.ObjectList;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

public class OperatorSelectionTransfer extends ObjectList
{
	public static final DataFlavor flavor = new DataFlavor(OperatorSelectionTransfer.class, "DX Operator Selection");

	public OperatorSelectionTransfer(TreePath[] selection)
	{
		super("Operator", selection);
		flavors[0] = flavor;
	}
}
