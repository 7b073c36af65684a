package aldeNix.edit;

import common.Clipboard;
import common.edit.NamedCompoundEdit;

import fs1r.system.ControlData;

import aldeNix.Fs1rSynth;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;

import javax.swing.undo.UndoableEditSupport;

/**
 * Paste entry point for system data (ControlData); the edit is built by the shared transfer in the base class.
 */
public final class SystemPaste extends PasteBase {

    /**
     * Inserts copied item into voice
     */
    public static void paste(
            final Fs1rSynth synth,
            final int mode,
            final Transferable transferable,
            final ControlData item,
            final UndoableEditSupport undoSupport) {
        // set current item as source of copy
        Clipboard.setTarget(item, synth);
        // data that came from elsewhere
        // is always pasted (mode 1),
        // never moved
        final int correctedMode = Clipboard.isDragAndDrop() ? mode : DnDConstants.ACTION_COPY;
        // create new undo object
        final NamedCompoundEdit undo = new NamedCompoundEdit(pasteLabel(correctedMode));
        // paste data from transferable
        // into item
        if (transferable.isDataFlavorSupported(ControlData.flavor)) {
            // The object is read from the clipboard itself rather than from the transferable; the
            // flavor check only decides whether it is used.
            final ControlData source = (ControlData) Clipboard.getContents();
            // The corrected mode is passed on, so a plain paste always copies and leaves the
            // clipboard source as it was. Only a drag and drop with action 2 moves it.
            transfer(correctedMode, source, item, undo);
        }
        // finish the compound edit
        undo.end();
        // add undo object to support
        if (undo.isSignificant())
            undoSupport.postEdit(undo);
    }

    /**
     * Applies mode 2 as a move and any other mode as a copy, recording into the caller's undo
     * object.
     */
    public static void transfer(final int mode, final ControlData source, final ControlData dest, final NamedCompoundEdit undo) {
        // The edit is only recorded into the caller's undo object. Ending and posting it is left
        // to the caller, as paste does above.
        PasteBase.addEditFor(mode, source, dest, undo);
    }

}
