/*
 * Selection of synth voices carried through data transfer. Each constructor builds the base
 * ObjectList under the kind name Voice, then sets flavors[0] to this class's flavor.
 */
package alveVio.transfer;

import common.synth.ObjectList;

import alveVio.DxSynth;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

public class VoiceSelectionTransfer extends ObjectList
{
	public static final DataFlavor flavor = new DataFlavor(VoiceSelectionTransfer.class, 
                                                               "DX Voice Selection");

	public VoiceSelectionTransfer()
	{
		super("Voice");
		flavors[0] = flavor;
	}

	public VoiceSelectionTransfer(DxSynth synth, int[] objects)
	{
		// The indexes in objects pick items from the synth's voice bank.
		super("Voice", synth.getVoiceBank(), objects);
		flavors[0] = flavor;
	}

	public VoiceSelectionTransfer(TreePath[] selection)
	{
		super("Voice", selection);
		flavors[0] = flavor;
	}
}
