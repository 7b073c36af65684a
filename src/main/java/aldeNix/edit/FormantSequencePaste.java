package aldeNix.edit;

import common.edit.Edit;
import common.edit.MoveEdit;
import common.edit.CopyEdit;
import common.edit.NamedCompoundEdit;
import fs1r.performance.FormantSequence;

import java.awt.dnd.DnDConstants;

/**
 * Contains logic for pasting FormantSequence elements between documents.
 */
public final class FormantSequencePaste extends PasteBase {
    /**
     * Adds an edit that moves or copies one FormantSequence onto another.
     * @param cutMode Paste mode.
     * @param source Source FormantSequence.
     * @param target Destination FormantSequence.
     * @param undo UndoableEdit to receive Edits.
     */
    public static void addFormantSequenceEdit(final int cutMode,
                                    final FormantSequence source,
                                    final FormantSequence target,
                                    final NamedCompoundEdit undo) {
        // Both branches store into the common Edit type, so the rest of the method treats a move
        // and a copy alike.
        Edit move;
        // Mode 2 moves the sequence; any other value copies it.
        if (cutMode == DnDConstants.ACTION_MOVE) {
            move = new MoveEdit(source,
                                target);
        } else {
            move = new CopyEdit(source,
                                target);
        }
        // Applied before being recorded so the compound edit reflects changes already made.
        move.redo();
        // The caller's compound edit takes the already-applied edit, and undoing the compound
        // reverses it.
        undo.addEdit(move);
    }
}
