/*
 * Pastes, drops and bulk-transfers performances into a synth's performance bank, recording each
 * change in a named compound edit for undo. pasteItems picks a branch by the transferable's
 * flavor, may ask before duplicating an entry that another file already holds, and applies a move
 * or copy edit. For performances from another synth it then copies the voices they reference and
 * remaps them. canPasteAt and canPaste vet a drop target beforehand from the shared Clipboard
 * state, and transferRange moves or copies a whole collection and then remaps voices across every
 * destination performance.
 */
package alveVio.edit;

import dx.library.DxPasteHelper;
import dx.library.PerformanceEntry;

import app.performance.Performance;
import app.performance.PerformanceCollection;

import common.Clipboard;
import common.DocumentView;
import common.edit.CopyEdit;
import common.edit.Edit;
import common.edit.MoveEdit;
import common.edit.NamedCompoundEdit;
import common.synth.Container;
import common.synth.Item;

import alveVio.DxSynth;
import alveVio.transfer.LibraryPerformanceSelectionTransfer;
import alveVio.transfer.PerformanceSelectionTransfer;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;

import javax.swing.JOptionPane;
import javax.swing.undo.UndoableEditSupport;

public final class OperatorPasteEdits extends PasteSupport {
        /**
         * Pastes clipboard items into a performance.
         * @param view
         *            <code>DocumentView</code> associated with this paste
         *            operation (for messages)
         * @param source
         *            current selected user file
         * @param action
         *            copy or move action
         * @param transferable
         *            transferable source object
         * @param destination
         *            <code>Item</code> within selected user file, if copying in
         *            place
         * @param undoSupport
         *            supports undo action for this paste operation
         */
        public static void pasteItems(DocumentView view, DxSynth source,
                int action, Transferable transferable,
                Performance destination, UndoableEditSupport undoSupport) {
            NamedCompoundEdit undoManager;
            Edit copyEdit;
            // Records the destination and synth on the Clipboard before this method queries it for
            // drag state, source synth and the description.
            Clipboard.setTarget(destination, source);
            // A keyboard paste is always treated as a copy; only a drag can move.
            if (!Clipboard.isDragAndDrop()) {
                action = DnDConstants.ACTION_COPY;
            }
            undoManager = new NamedCompoundEdit(describeAction(action), true);
            if (transferable.isDataFlavorSupported(Performance.flavor)) {
                Performance clipboardItem = (Performance) Clipboard.getContents();
                Container dest2 = source.getPerformanceBank();
                // Pasting within the same synth needs no prompt; from another synth, only an
                // existing duplicate raises the dialog.
                boolean canPaste = false;
                if (Clipboard.isSourceSynth(dest2.getSynth())) {
                	canPaste = true;
                } else {
	                if (!dest2.hasItem(clipboardItem)) {
	                	canPaste = true;
	                } else {
	                    int choice = JOptionPane.showConfirmDialog(view, "\""
	                                    + clipboardItem.toString()
	                                    + "\" already exists in the destination file. Continue?",
	                            "alveVio", JOptionPane.YES_NO_OPTION,
	                            JOptionPane.QUESTION_MESSAGE);
	                    // Closing the dialog counts as No, so canPaste stays false and the
	                    // compound edit gets nothing.
	                    switch (choice) {
	                        case JOptionPane.CLOSED_OPTION:
	                        case JOptionPane.NO_OPTION:
	                            canPaste = false;
	                            break;
	                        case JOptionPane.YES_OPTION:
	                            canPaste = true;
	                    }
	                }
                }
                if (canPaste) {
                    // synth the pasted performance came from
                    DxSynth clipboardSynth = (DxSynth) clipboardItem.getSynth();
                    copyEdit = (action == DnDConstants.ACTION_MOVE) ? new MoveEdit(
                            clipboardItem, destination)
                            : new CopyEdit(clipboardItem, destination);
                    // redo performs the edit now; the compound edit only keeps it so it can be
                    // undone together with the voice remap.
                    copyEdit.redo();
                    undoManager.addEdit(copyEdit);
                    // Voice copying is needed only across synths, because a performance refers to
                    // voices by slot in its own synth's bank.
                    if (!Clipboard.isSourceSynth(destination.getSynth())) {
                        // Only the slot just pasted into is flagged for remapping; for a bank of
                        // 32 with destination index 5, only flags[5] is true.
                        boolean[] flags = makeFlags(destination.getContainer().getCount(), false);
                        flags[destination.getIndex()] = true;
                        VoiceEdits.copyVoices(undoManager, clipboardSynth,
                                (DxSynth) destination.getSynth(), clipboardItem,
                                flags);
                    }
                }
            } else if (transferable
                    .isDataFlavorSupported(PerformanceSelectionTransfer.flavor)) {
                PerformanceSelectionTransfer clipboard = (PerformanceSelectionTransfer) Clipboard
                        .getContents();
                if (confirmOverwriteAny(view, source.getPerformanceBank(), clipboard)) {
                    DxSynth clipboardSynth = (DxSynth) clipboard.getContainer().getSynth();
                    DxSynth destinationSynth = (DxSynth) destination.getSynth();
                    copyEdit = action == DnDConstants.ACTION_MOVE ? new MoveEdit(
                            clipboard, destination)
                            : new CopyEdit(clipboard, destination);
                    copyEdit.redo();
                    undoManager.addEdit(copyEdit);
                    if (!Clipboard.isSourceSynth(destination.getSynth())) {
                        boolean[] flags = makeFlags(destination
                                .getContainer().getCount(), false);
                        // Flags one slot per selected performance, e.g. a 3-item selection at
                        // index 10 flags 10, 11 and 12. This relies on the selection fitting in
                        // the bank from the destination index, which canPasteAt checks.
                        for (int i = 0; i < clipboard.size(); i++) {
                            flags[destination.getIndex() + i] = true;
                        }
                        VoiceEdits.copyVoices(undoManager, clipboardSynth,
                                destinationSynth, clipboard,
                                flags);
                    }
                }
            } else if (transferable
                    .isDataFlavorSupported(PerformanceEntry.flavor)) {
                PerformanceEntry clipboard = (PerformanceEntry) Clipboard
                        .getContents();
                if (confirmOverwrite(view, source.getPerformanceBank(), clipboard)) {
                    // Library entries are copied by DxPasteHelper, which adds its own edits to
                    // undoManager.
                    DxPasteHelper.copyPerformance(action,
                            clipboard, destination, undoManager);
                }
            } else if (transferable
                    .isDataFlavorSupported(LibraryPerformanceSelectionTransfer.flavor)) {
                LibraryPerformanceSelectionTransfer clipboard = (LibraryPerformanceSelectionTransfer) Clipboard
                        .getContents();
                if (confirmOverwriteAny(view, source.getPerformanceBank(), clipboard)) {
                    DxPasteHelper.copyAuthorPerformance(action,
                            clipboard, destination, undoManager);
                }
            }
            // Nothing is posted when the compound edit does not report itself significant.
            undoManager.end();
            if (undoManager.isSignificant()) {
                undoSupport.postEdit(undoManager);
            }
        }

    /**
     * Assumes the clipboard holds a PerformanceSelectionTransfer. Within one synth a drop inside
     * the selection is refused, a move elsewhere is accepted, and a copy starting just before the
     * selection is refused if it would overlap it. For a selection 10..12, a copy to 8 is refused
     * since 8 + 3 = 11 > 10, while a copy to 7 gives 7 + 3 = 10 and passes.
     */
    public static boolean canPasteAt(DxSynth source, Item destination,
            int action) {
        boolean canPaste = true;
        if (destination instanceof Performance) {
            PerformanceSelectionTransfer clipboard = (PerformanceSelectionTransfer) Clipboard.getContents();
            int destIndex = ((Performance) destination).getIndex();
            if (Clipboard.isSourceSynth(source)) {
                if (destIndex >= clipboard.getFirstIndex()
                        && destIndex <= clipboard.getLastIndex()) {
                    canPaste = false;
                } else if (action == DnDConstants.ACTION_MOVE) {
                    // This early return skips the bank-size check below.
                    return true;
                } else if (destIndex < clipboard.getFirstIndex()
                        && destIndex + clipboard.size() > clipboard.getFirstIndex()) {
                    canPaste = false;
                }
            }
            // The range check uses the performance bank size. For
            // example, a drop at 30 of a 3-item selection into 32 slots is rejected because 30 + 3
            // > 32.
            if (destIndex + clipboard.size() > source
                    .getPerformanceBank().getCount()) {
                canPaste = false;
            }
        } else {
            // Only a performance can be a drop target.
            canPaste = false;
        }
        return canPaste;
    }

    /**
     * A single performance can go anywhere except onto itself in the same synth; the check
     * compares object identity.
     */
    public static boolean canPaste(DxSynth source, Item destination) {
        boolean canPaste = true;
        if (destination instanceof Performance) {
            if (Clipboard.isSourceSynth(source)) {
                if (destination == Clipboard.getContents()) {
                    canPaste = false;
                }
            }
        } else {
            canPaste = false;
        }
        return canPaste;
    }

    /**
     * Transfer performances.
     * @param action
     * @param source
     * @param destination
     */
    public static void transferRange(int action, PerformanceCollection source,
            PerformanceCollection destination, NamedCompoundEdit compoundEdit) {
        // force overwrite
        boolean[] flags = makeFlags(destination.getCount(), true);

        // The source synth comes through the source collection's container, the destination synth
        // from the destination directly.
        DxSynth sourceSynth = (DxSynth) source.getContainer().getSynth();
        DxSynth destinationSynth = (DxSynth) destination.getSynth();

        // The performances are moved or copied before their voices, and the all-true flags make
        // copyVoices remap every destination performance.
        applyTransferEdit(action, source, destination, compoundEdit);

        VoiceEdits.copyVoices(compoundEdit, sourceSynth, destinationSynth, source, flags);
    }

}
