package alveVio.edit;

import common.Clipboard;
import common.edit.CopyEdit;
import common.edit.Edit;
import common.edit.MoveEdit;
import common.edit.NamedCompoundEdit;

import app.synth.model.Operator;
import app.synth.model.OperatorCollection;
import alveVio.DxSynth;
import alveVio.transfer.OperatorSelectionTransfer;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;

import javax.swing.undo.UndoableEditSupport;

/**
 * Provides paste/copy actions for operator objects.
 */
public final class OperatorEdits {
    /**
     * Paste an operator.
     * @param source
     *            synth the paste is performed in
     * @param action
     *            copy or move action
     * @param transferable
     *            transferable containing an operator
     * @param destination
     *            selected destination operator in tree
     * @param undoSupport
     *            supports undo action for this paste action
     */
    public static void pasteOperators(DxSynth source, int action,
                                      Transferable transferable,
                                      Operator destination,
                                      UndoableEditSupport undoSupport) {
        // Registers where the paste lands and which synth receives it, so the Clipboard.isDragAndDrop()
        // and later source checks answer for this paste.
        Clipboard.setTarget(destination, source);
        Edit edit;
        String description;
        if (Clipboard.isDragAndDrop()) {
            if (action == DnDConstants.ACTION_MOVE) {
                description = "move Operator";
            } else {
                description = "copy Operator";
            }
        } else {
            description = "paste Operator";
            // A plain paste always copies, even when the caller passed ACTION_MOVE, so the
            // clipboard contents stay intact.
            action = DnDConstants.ACTION_COPY;
        }

        NamedCompoundEdit undoManager;

        // Only two flavors are handled; any other transferable posts nothing and leaves the model
        // untouched.
        if (transferable.isDataFlavorSupported(Operator.flavor)) {
            undoManager = new NamedCompoundEdit(description);
            Operator clipboard = (Operator) Clipboard.getContents();
            if (action == DnDConstants.ACTION_MOVE) {
                edit = new MoveEdit(clipboard, destination);
            } else {
                edit = new CopyEdit(clipboard, destination);
            }
            // The edit is applied once here through redo(); the undo manager only records it, so
            // skipping this call would post an edit that never happened.
            edit.redo();
            undoManager.addEdit(edit);
            // The compound edit is closed before posting so later edits cannot be merged into it.
            undoManager.end();
            undoSupport.postEdit(undoManager);
        } else if (transferable
                .isDataFlavorSupported(OperatorSelectionTransfer.flavor)) {
            // The plural description, such as "paste Operators", marks a selection of several
            // operators.
            undoManager = new NamedCompoundEdit(description + "s");
            OperatorSelectionTransfer clipboard = (OperatorSelectionTransfer) Clipboard
                    .getContents();
            if (action == DnDConstants.ACTION_MOVE) {
                edit = new MoveEdit(clipboard, destination);
            } else {
                edit = new CopyEdit(clipboard, destination);
            }
            edit.redo();
            undoManager.addEdit(edit);
            undoManager.end();
            undoSupport.postEdit(undoManager);
        }
    }

    /**
     * Transfer an operator.
     * @param action
     * @param source
     * @param destination
     */
    public static void transferOperator(int action, OperatorCollection source,
                                        OperatorCollection destination, NamedCompoundEdit compoundEdit) {
        // Applies the edit and adds it to the caller's undo manager without ending or posting it;
        // the caller owns the compound edit.
        Edit edit;
        if (action == DnDConstants.ACTION_MOVE) {
            edit = new MoveEdit(source, destination);
        } else {
            edit = new CopyEdit(source, destination);
        }
        edit.redo();
        compoundEdit.addEdit(edit);
    }
}
