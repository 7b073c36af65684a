/*
 * Pastes or drops unvoiced operator data onto a target and records the change as one named
 * compound edit for undo. paste first registers the target with the clipboard, forces copy mode
 * unless the transfer is drag-and-drop, then branches on the flavor the transferable offers: a
 * single operator or a selection. apply makes the same copy-or-move choice for whole collections,
 * but adds its edit to an open compound edit that the caller ends and posts.
 */
package aldeNix.edit;

import common.Clipboard;
import common.edit.CopyEdit;
import common.edit.Edit;
import common.edit.MoveEdit;
import common.edit.NamedCompoundEdit;

import app.format.UnvoicedOperator;
import app.format.UnvoicedOperatorCollection;

import aldeNix.Fs1rSynth;
import aldeNix.transfer.UnvoicedOperatorSelection;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;

import javax.swing.undo.UndoableEditSupport;

public final class UnvoicedOperatorPaste {

    /**
     * Inserts copied item into voice
     */
    public static void paste(
            final Fs1rSynth synth,
            final int mode,
            final Transferable transferable,
            final UnvoicedOperator item,
            final UndoableEditSupport undoSupport) {
        // set current item as source of copy
        Clipboard.setTarget(item, synth);
        // data that came from elsewhere
        // is always pasted (mode 1),
        // never moved (mode 2)
        int correctedMode = mode;
        // The label is the name of the undo step, e.g. "move Unvoiced Operator" for a drag with
        // ACTION_MOVE.
        String label;
        if (Clipboard.isDragAndDrop()) {
            label = mode == DnDConstants.ACTION_MOVE ? "move Unvoiced Operator" : "copy Unvoiced Operator";
        } else {
            correctedMode = DnDConstants.ACTION_COPY;
            label = "paste Unvoiced Operator";
        }
        // paste data from transferable
        // into item
        if (transferable.isDataFlavorSupported(UnvoicedOperator.flavor)) {
            // create new undo object
            final NamedCompoundEdit undo = new NamedCompoundEdit(label);
            final UnvoicedOperator source = (UnvoicedOperator) Clipboard.getContents();
            Edit edit;
            // Any mode other than ACTION_MOVE, including ACTION_LINK from a drag, becomes a copy
            // edit.
            if (correctedMode == DnDConstants.ACTION_MOVE) {
                edit = new MoveEdit(source, item);
            } else {
                edit = new CopyEdit(source, item);
            }
            // redo performs the change right away; adding the edit afterwards lets undo reverse
            // it.
            edit.redo();
            undo.addEdit(edit);
            // finish the compound edit
            undo.end();
            // add undo object to support
            undoSupport.postEdit(undo);
        } else if (transferable.isDataFlavorSupported(UnvoicedOperatorSelection.unvoicedOperatorFlavor)) {
            // create new undo object
            final NamedCompoundEdit undo = new NamedCompoundEdit(label + "s");
            // This branch is reached only when the single-operator flavor is absent; its label has
            // "s" appended, e.g. "paste Unvoiced Operators". If neither flavor is offered, nothing
            // is changed or posted.
            final UnvoicedOperatorSelection source = (UnvoicedOperatorSelection) Clipboard.getContents();
            Edit edit;
            if (correctedMode == DnDConstants.ACTION_MOVE) {
                edit = new MoveEdit(source, item);
            } else {
                edit = new CopyEdit(source, item);
            }
            edit.redo();
            undo.addEdit(edit);
            // finish the compound edit
            undo.end();
            // add undo object to support
            undoSupport.postEdit(undo);
        }
    }

    /**
     * The caller must pass a compound edit that is still open, since this method neither ends nor
     * posts it.
     */
    public static void apply(final int mode, final UnvoicedOperatorCollection source, final UnvoicedOperatorCollection dest, final NamedCompoundEdit undo) {
        Edit edit;
        if (mode == DnDConstants.ACTION_MOVE) {
            edit = new MoveEdit(source, dest);
        } else {
            edit = new CopyEdit(source, dest);
        }
        edit.redo();
        undo.addEdit(edit);
    }
}
