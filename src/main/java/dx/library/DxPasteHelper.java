/*
 * Gate checks and paste actions for performances dropped from a DX library onto a synth. The two
 * checks accept only copy actions into a synth other than the clipboard's source, and
 * canInsertPerformance also requires the selection to fit in the performance bank. Each paste
 * applies the PasteSupport edit first and then, for a synth other than the clipboard's source,
 * marks the destination slots and calls DxCopyHelper.copyPerformances so the voices those
 * performances use are copied and remapped in the same undo group.
 */
package dx.library;

import app.performance.Performance;
import common.Clipboard;
import common.edit.NamedCompoundEdit;
import common.synth.Item;
import alveVio.DxSynth;
import alveVio.transfer.LibraryPerformanceSelectionTransfer;
import alveVio.edit.PasteSupport;

import java.awt.dnd.DnDConstants;

public final class DxPasteHelper extends PasteSupport
{
    //-----------------------------------------------------------------------------

	public static boolean canInsertPerformance(DxSynth synth, Item target, int longOperation)
	{
		if (longOperation != DnDConstants.ACTION_COPY)
		{
			return false;
		}

		if (Clipboard.isSourceSynth( synth ))
		{
			return false;
		}

		if ( target instanceof Performance)
		{
			Performance pc = (Performance)target;

			// The clipboard must hold a LibraryPerformanceSelectionTransfer or the cast throws.
			LibraryPerformanceSelectionTransfer transfer =
			    (LibraryPerformanceSelectionTransfer) Clipboard.getContents();

			// Every slot from the target index through index plus size minus one must lie inside
			// the bank.
			if ( pc.getIndex() + transfer.size() > 
			             synth.getPerformanceBank().getCount() )
			{
				return false;
			}

			return true;
		}

		return false;
	}

    //-----------------------------------------------------------------------------

	public static boolean isPastable(DxSynth synth, Item target, int longOperation)
	{
		if (longOperation != DnDConstants.ACTION_COPY)
		{
			return false;
		}

		if (Clipboard.isSourceSynth( synth ))
		{
			return false;
		}

		if (target instanceof Performance)
		{
			return true;
		}

		return false;
	}

    //-----------------------------------------------------------------------------

	public static void copyPerformance( int copyMode, PerformanceEntry source,
	                                    Performance destination,
	                                    NamedCompoundEdit undo )
	{
		// The entry's owner must be the DxLibrary that holds its voice entries.
		DxLibrary library = (DxLibrary) source.getOwner();

		PasteSupport.applyTransferEdit( copyMode, source, destination, undo );

		if (!Clipboard.isSourceSynth(destination.getOwner()))
		{
			// One flag per performance in the destination's bank, with only the pasted slot set.
			boolean[] copyFlags = PasteSupport.makeFlags( destination.getParent().getCount(), false );
			copyFlags[destination.getIndex()] = true;

			DxCopyHelper.copyPerformances( undo, library,
					                       (DxSynth)destination.getOwner(),
					                       source,
					                       copyFlags);
		}
	}

    //-----------------------------------------------------------------------------

	public static void copyAuthorPerformance( int copyMode,
								    LibraryPerformanceSelectionTransfer source,
								    Performance destination,
								    NamedCompoundEdit undo )
	{
		DxLibrary   library     = (DxLibrary)  source.getParent().getOwner();
		DxSynth synth       = (DxSynth) destination.getOwner();

		PasteSupport.applyGroupEdit( copyMode, source, destination, undo );

		if (!Clipboard.isSourceSynth(destination.getOwner()))
		{
			boolean[] copyFlags = PasteSupport.makeFlags(destination.getParent().getCount(), false );

			// Marks each pasted slot: destination index 5 with 3 performances sets flags 5, 6 and
			// 7.
			for( int i = 0; i < source.size(); i++)
			{
				copyFlags[destination.getIndex()+i] = true;
			}

			DxCopyHelper.copyPerformances( undo, library,
					                       synth, source, copyFlags);
		}
	}

}
