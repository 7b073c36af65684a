/*
 * Selection of synth performances carried through data transfer. Both constructors build the base
 * ObjectList under the kind name Performance, then set flavors[0] to this class's flavor.
 */
package alveVio.transfer;

import common.synth.ObjectList;

import alveVio.DxSynth;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

public class PerformanceSelectionTransfer extends ObjectList
{
	public static final DataFlavor flavor = new DataFlavor(PerformanceSelectionTransfer.class,
                                                               "DX Performance Selection");

	public PerformanceSelectionTransfer(DxSynth synth, int[] objects)
	{
		// The indexes in objects pick items from the synth's performance bank.
		super("Performance", synth.getPerformanceBank(), objects);
		flavors[0] = flavor;
	}

	public PerformanceSelectionTransfer(TreePath[] selection)
	{
		super("Performance", selection);
		flavors[0] = flavor;
	}
}
