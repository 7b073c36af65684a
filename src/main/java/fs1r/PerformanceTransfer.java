package fs1r;

import fs1r.performance.Performance;
import common.Clipboard;
import common.edit.NamedCompoundEdit;
import common.synth.Item;
import aldeNix.Fs1rSynth;
import aldeNix.edit.PasteBase;
import aldeNix.transfer.PerformanceSelection;

import java.awt.dnd.DnDConstants;

public final class PerformanceTransfer extends PasteBase {

    /**
     * Determine whether the clipboard Performances may be added to the synth's Performances
     * starting at the target.<br>
     * @param type The paste operation type; only type 1 is accepted.
     * @param target The object that will receive the data in the operation.
     */
    public static boolean canAddPerformance(Fs1rSynth synth, Item target, int type)
    {
        // Checked in order: operation type, clipboard source, target type, then whether there is
        // room.
        if (type != DnDConstants.ACTION_COPY)
            return false;

        // A clipboard that came from this same synth is refused.
        if (Clipboard.isSourceSynth(synth))
            return false;

        if (target instanceof Performance) {
            PerformanceSelection selection = (PerformanceSelection)Clipboard.getContents();
            int location = ((Performance)target).getIndex();
            // The pasted run has to fit. For example, a location of 126 with 3 items fails when
            // there are 128 performances.
            if (location + selection.size() > synth.getPerformances().getCount()) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Determine whether a Performance may be dropped onto a Performance under the specified
     * condition.<br>
     * @param type The paste operation type; only type 1 is accepted.
     * @param target The object that will receive the data in the operation.
     */
    public static boolean canDropPerformance(Fs1rSynth synth, Item target, int type)
    {
        if (type != DnDConstants.ACTION_COPY)
            return false;

        if (Clipboard.isSourceSynth(synth))
            return false;

        if (target instanceof Performance) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Handle a single Performance to Performance paste operation.<br>
     */
    public static void pastePerformance(int type, PerformanceEntry source, Performance target, NamedCompoundEdit undoManager)
    {
        // The source's owner must be an FS1rLibrary, otherwise this cast fails.
        FS1rLibrary library = (FS1rLibrary)source.getOwner();

        // The paste edit is recorded before any voice copy, so the undo history keeps the same
        // order.
        addEditFor(type, source, target, undoManager);

        /* The referenced Voices are copied as well unless the clipboard came from the target's synth. */
        if (!Clipboard.isSourceSynth(target.getOwner())) {
            /* FLAGS                                                              */
            /* One element per target location, marking the locations affected.  */
            boolean[] flags = newFlags(target.getParent().getCount(), false);
            // Only the target location is flagged, so the part remapping affects only that
            // performance.
            flags[target.getIndex()] = true;

            VoiceTransfer.copyPerformances(undoManager, library, (Fs1rSynth)target.getOwner(), source, flags);
        }
    }

    /**
     * Handle a multiple Performance to Performance paste operation.<br>
     */
    public static void pastePerformances(int type, PerformanceSelection source, Performance target, NamedCompoundEdit undoManager)
    {
        // For a selection, the library is found through the selection's parent.
        FS1rLibrary library = (FS1rLibrary)source.getParent().getOwner();
        Fs1rSynth synth = (Fs1rSynth)target.getOwner();

        addEditFor(type, source, target, undoManager);

        /* The referenced Voices are copied as well unless the clipboard came from the target's synth. */
        if (!Clipboard.isSourceSynth(target.getOwner())) {
            /* FLAGS                                                              */
            /* One element per target location, marking the locations affected.  */
            boolean[] flags = newFlags(target.getParent().getCount(), false);
            // Flags a run of consecutive locations from the target onward. If the run goes past
            // the end it throws, so canAddPerformance should be checked first.
            for (int i = 0; i < source.size(); ++i)
                flags[target.getIndex() + i] = true;

            // This may do nothing, depending on the copyReferencedVoices setting.
            VoiceTransfer.copyPerformances(undoManager, library, synth, source, flags);
        }
    }

}
