package aldeNix.edit;

import common.edit.Edit;
import common.edit.MoveEdit;
import common.edit.CopyEdit;
import common.edit.NamedCompoundEdit;
import fs1r.performance.FormantSequence;

/**
 * Contains logic for pasting FormantSequence elements between documents.
 */
public final class PieceEditFactory extends PasteBase {
    /**
     * Adds an edit that moves or copies one FormantSequence onto another.
     * @param cutMode Paste mode.
     * @param p0 Source FormantSequence.
     * @param p1 Destination FormantSequence.
     * @param compoundEdit0 UndoableEdit to receive Edits.
     */
    public static void addPieceEdit(final int cutMode,
                                    final FormantSequence p0,
                                    final FormantSequence p1,
                                    final NamedCompoundEdit compoundEdit0) {
        Edit move;
        // Mode 2 moves the sequence; any other value copies it.
        if (cutMode == 2) {
            move = new MoveEdit(p0,
                                p1);
        } else {
            move = new CopyEdit(p0,
                                p1);
        }
        // Applied before being recorded so the compound edit reflects changes already made.
        move.redo();
        compoundEdit0.addEdit(move);
    }
}
