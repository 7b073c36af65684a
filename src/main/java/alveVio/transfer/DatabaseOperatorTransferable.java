package alveVio.transfer;

import common.synth.ObjectList;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

/**
 * Operator selection built only from tree paths, tagged with its own flavor.
 */
public class DatabaseOperatorTransferable extends ObjectList
{
	public static final DataFlavor flavor = new DataFlavor(DatabaseOperatorTransferable.class, "DX Operator Selection");

	public DatabaseOperatorTransferable(TreePath[] selection)
	{
		super("Operator", selection);
		flavors[0] = flavor;
	}
}
