package aldeNix.edit;

import app.synth.commands.ControllerSetMove;
import app.synth.commands.ControllerSetCopy;
import app.synth.commands.ControllersMove;
import app.synth.commands.ControllersCopy;
import common.Clipboard;
import common.edit.Edit;
import common.edit.NamedCompoundEdit;
import common.synth.Item;
import fs1r.performance.ControllerSet;
import fs1r.performance.PerformanceControllers;
import aldeNix.Fs1rSynth;
import aldeNix.transfer.PerformanceControllerSetSelection;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;

import javax.swing.undo.UndoableEditSupport;

/**
 * Contains logic for pasting performance controller elements between documents.
 */
public final class ControllerPaste extends PasteBase {
    /**
     * Pastes a ControllerSet or PerformanceControllerSetSelection.
     * @param synth Destination synth.
     * @param cutMode Paste mode.
     * @param t Transferable.
     * @param target Destination ControllerSet.
     * @param undoSupport UndoableEdit receiver.
     */
    public static void pasteControllerSet(final Fs1rSynth synth,
                                     int cutMode,
                                     final Transferable t,
                                     ControllerSet target,
                                     final UndoableEditSupport undoSupport) {
        // The clipboard is told about the destination before it is asked whether the contents were
        // cut, so this call comes first.
        Clipboard.setTarget(target,
                         synth);
        // Only a cut clipboard can move; any other paste is forced to mode 1, which builds copy
        // edits.
        if (!(Clipboard.isDragAndDrop())) {
            cutMode = DnDConstants.ACTION_COPY;
        }
        final NamedCompoundEdit undo;
        // The label is computed from the adjusted mode, so a non-cut paste never reads "move".
        undo = new NamedCompoundEdit(PasteBase.pasteLabel(cutMode));
        // The single-set flavor is tried first, then the multi-set selection.
        if (t.isDataFlavorSupported(ControllerSet.flavor)) {
            // The clipboard contents are cast to the type the flavor announced, so the flavor and
            // the contents must agree.
            addEditFor(cutMode,
                       (ControllerSet) Clipboard.getContents(),
                       target,
                       undo);
        } else {
            // Neither flavor matches: return before end() and postEdit, so nothing is posted.
            if (!t.isDataFlavorSupported(PerformanceControllerSetSelection.performanceControllerSetFlavor)) {
                return;
            }
            // Step added to the destination slot after each pasted item; 1 walks forward one slot
            // per source item.
            int step = 1;
            int slot = target.getIndex();
            final PerformanceControllerSetSelection src = (PerformanceControllerSetSelection) Clipboard.getContents();
            // Moving forward within the same list: every moved item shifts the rest down, so the slot stays put.
            if (cutMode == DnDConstants.ACTION_MOVE && Clipboard.isSourceSynth(synth)) {
                // Only when moving forward inside the same parent, for example items 2..3 onto
                // slot 5, does the slot stay fixed at 5 for every item, so step becomes 0.
                if (target.getParent() == src.get(0).getParent() && src.get(0).getIndex() < target.getIndex()) {
                    step = 0;
                }
            }
            // Without a same-list forward move, the slots visited are target index to index plus
            // size minus one. For example, three sets onto slot 2 visit slots 2, 3 and 4. Nothing
            // here bounds slot.
            for (int i = 0; i < src.size(); ++i) {
                final ControllerSet sourceSet = (ControllerSet) src.get(i);
                // The target is looked up again on each pass because earlier moves may have
                // changed which set sits at slot.
                target = (ControllerSet) target.getParent().getItem(slot);
                addEditFor(cutMode,
                           sourceSet,
                           target,
                           undo);
                slot += step;
            }
        }
        // Closing the compound edit stops it from accepting further edits before it is posted.
        undo.end();
        // Posted even when no edit was added, unlike the pastes that check isSignificant().
        undoSupport.postEdit(undo);
    }
    
    /**
     * Pastes a PerformanceControllers.
     * @param synth Destination synth.
     * @param cutMode Cut mode.
     * @param t Transferable.
     * @param target Destination PerformanceControllers.
     * @param undoSupport UndoableEdit receiver.
     */
    public static void pasteControllers(final Fs1rSynth synth,
                                  int cutMode,
                                  final Transferable t,
                                  final PerformanceControllers target,
                                  final UndoableEditSupport undoSupport) {
        // Recorded first so that the cut state tested below refers to this destination.
        Clipboard.setTarget(target,
                         synth);
        // As in pasteControllerSet, a paste that is not a drag and drop always copies.
        if (!(Clipboard.isDragAndDrop())) {
            cutMode = DnDConstants.ACTION_COPY;
        }
        // With an unmatched flavor nothing is created or posted.
        if (t.isDataFlavorSupported(PerformanceControllers.flavor)) {
            final NamedCompoundEdit undo;
            undo = new NamedCompoundEdit(PasteBase.pasteLabel(cutMode));
            addControllersEdit(cutMode,
                         (PerformanceControllers) Clipboard.getContents(),
                         target,
                         undo);
            undo.end();
            // Posted only when the flavor matched; otherwise nothing is created.
            undoSupport.postEdit(undo);
        }
    }
    
    
    /**
     * Returns true if the clipboard selection can be pasted onto target.
     * @param synth Destination synth.
     * @param target Destination item.
     * @param cutMode Cut mode.
     * @return True if target can accept the paste.
     */
    public static boolean canPasteControllerSets(final Fs1rSynth synth, Item target, final int cutMode) {
        // Any item that is not a ControllerSet is refused.
        boolean ok = false;
        if (target instanceof ControllerSet) {
            PerformanceControllerSetSelection src = (PerformanceControllerSetSelection) Clipboard.getContents();
            // The parent's size bounds how many sets fit from the target slot onward.
            PerformanceControllers controllers = (PerformanceControllers) target.getParent();
            // The parent's count is passed so that the paste can be checked against the slots that
            // remain.
            ok = PasteBase.canPaste(synth, src, target, controllers.getCount(), cutMode);
        }
        return ok;
    }
    
    /**
     * Pastes a ControllerSet onto another.
     * @param cutMode Cut mode.
     * @param src Source ControllerSet.
     * @param target Destination ControllerSet.
     * @param undo UndoableEdit to receive Edits.
     */
    private static void addEditFor(final int cutMode,
                                   final ControllerSet src,
                                   final ControllerSet target,
                                   final NamedCompoundEdit undo) {
        Edit move;
        // Mode 2 moves; every other value copies.
        if (cutMode == DnDConstants.ACTION_MOVE) {
            // The source and target sets are passed to the edit unchanged; the edit decides what a
            // move leaves in the source slot.
            move = new ControllerSetMove(src,
                                         target);
        } else {
            move = new ControllerSetCopy(src,
                                         target);
        }
        // The edit is applied here, before it is added, so the compound edit holds work already
        // done; undo reverses it.
        move.redo();
        undo.addEdit(move);
    }
    
    /**
     * Adds an UndoableEdit to move a PerformanceControllers onto another.
     * @param cutMode Cut mode.
     * @param src Source PerformanceControllers.
     * @param target Destination PerformanceControllers.
     * @param undo UndoableEdit to receive Edits.
     */
    public static void addControllersEdit(final int cutMode, 
                                    final PerformanceControllers src,
                                    final PerformanceControllers target,
                                    final NamedCompoundEdit undo) {
        Edit move;
        // Mode 2 moves; every other value copies.
        if (cutMode == DnDConstants.ACTION_MOVE) {
            move = new ControllersMove(src,
                                       target);
        } else {
            move = new ControllersCopy(src,
                                       target);
        }
        // Applied first, then recorded, like the other edit builders.
        move.redo();
        undo.addEdit(move);
    }
}
