/*
 * Copies or moves voiced operator data into a target and wraps the change in a named compound edit
 * that undo support can reverse. paste registers the target with the clipboard, keeps the
 * requested mode only for drag-and-drop, and chooses between a single-operator branch and a
 * selection branch by the transferable's flavor. Each branch builds one edit, applies it, ends the
 * compound edit and posts it. apply serves callers that build a larger compound edit, such as a
 * whole-voice paste, and leaves ending and posting to them.
 */
package aldeNix.edit;

import common.Clipboard;
import common.edit.CopyEdit;
import common.edit.Edit;
import common.edit.MoveEdit;
import common.edit.NamedCompoundEdit;

import app.format.VoicedOperator;
import app.format.VoicedOperatorCollection;

import aldeNix.Fs1rSynth;
import aldeNix.transfer.VoicedOperatorSelection;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;

import javax.swing.undo.UndoableEditSupport;

public final class VoicedOperatorPaste {

    /**
     * Inserts copied item into voice
     */
    public static void paste(
            final Fs1rSynth synth,
            final int mode,
            final Transferable transferable,
            final VoicedOperator item,
            final UndoableEditSupport undoSupport) {
        // set current item as source of copy
        Clipboard.setTarget(item, synth);
        // data that came from elsewhere
        // is always pasted (mode 1),
        // never moved (mode 2)
        int correctedMode = mode;
        // The label names the undo step; a clipboard paste always reads "paste Voiced Operator".
        String label;
        if (Clipboard.isDragAndDrop()) {
            label = mode == DnDConstants.ACTION_MOVE ? "move Voiced Operator" : "copy Voiced Operator";
        } else {
            // Clipboard data came from outside a drag, so it is pasted as a copy and the source is
            // never removed.
            correctedMode = DnDConstants.ACTION_COPY;
            label = "paste Voiced Operator";
        }
        // paste data from transferable
        // into item
        if (transferable.isDataFlavorSupported(VoicedOperator.flavor)) {
            // create new undo object
            final NamedCompoundEdit undo = new NamedCompoundEdit(label);
            final VoicedOperator source = (VoicedOperator) Clipboard.getContents();
            Edit edit;
            // Only ACTION_MOVE yields a move edit; every other mode yields a copy edit.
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
        } else if (transferable.isDataFlavorSupported(VoicedOperatorSelection.voicedOperatorFlavor)) {
            // create new undo object
            final NamedCompoundEdit undo = new NamedCompoundEdit(label + "s");
            // A selection is handled the same way, with "s" added to the label, e.g. "copy Voiced
            // Operators".
            final VoicedOperatorSelection source = (VoicedOperatorSelection) Clipboard.getContents();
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
     * The compound edit must still be open; this method does not end or post it.
     */
    public static void apply(final int mode, final VoicedOperatorCollection source, final VoicedOperatorCollection dest, final NamedCompoundEdit undo) {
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
