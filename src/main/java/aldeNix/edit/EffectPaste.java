/*
 * Pastes clipboard contents onto a performance's effect section as one undoable step: either the
 * whole effects block or one of its reverb, variation, insert or EQ units. The destination's
 * static type picks the pasteItem overload. Each overload records the destination with
 * Clipboard.setTarget and turns the mode into a copy unless the transfer is a drag and drop. It
 * then checks the transfer's data flavor and hands source and destination to PasteBase.addEditFor.
 * That helper applies a MoveEdit or CopyEdit at once through redo() and adds it to a
 * NamedCompoundEdit, which is ended and then posted to the caller's UndoableEditSupport.
 */
package aldeNix.edit;

import common.Clipboard;
import common.edit.NamedCompoundEdit;
import common.synth.Item;
import fs1r.performance.EqEffectUnit;
import fs1r.performance.InsertEffectUnit;
import fs1r.performance.PerformanceEffects;
import fs1r.performance.PerformanceReverbUnit;
import fs1r.performance.PerformanceVariationUnit;
import aldeNix.Fs1rSynth;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;

import javax.swing.undo.UndoableEditSupport;

/**
 * Contains logic for pasting PerformanceItems.
 */
public final class EffectPaste extends PasteBase {
    /**
     * Pastes PerformanceEffects or one of its units.
     * @param synth Destination synth.
     * @param cutMode Cut mode.
     * @param t Transferable.
     * @param effects Destination PerformanceEffects.
     * @param undoSupport UndoableEdit receiver.
     */
    public static void pasteItem(final Fs1rSynth synth,
                                 int cutMode,
                                 final Transferable t,
                                 final PerformanceEffects effects,
                                 final UndoableEditSupport undoSupport) {
        // Recorded first so that isDragAndDrop() below reflects this paste.
        Clipboard.setTarget(effects,
                         synth);
        // Menu or keyboard pastes are never moves: outside drag and drop a requested ACTION_MOVE
        // becomes ACTION_COPY, so addEditFor builds a CopyEdit and the source is left unchanged.
        if (!(Clipboard.isDragAndDrop())) {
            cutMode = DnDConstants.ACTION_COPY;
        }
        final NamedCompoundEdit undo;
        // pasteLabel reads the drag state and clipboard contents recorded by setTarget, so a drag
        // with ACTION_MOVE gives a label starting with move and a menu paste gives one starting
        // with paste.
        undo = new NamedCompoundEdit(PasteBase.pasteLabel(cutMode));
        // Flavors are tried in this order and only the first supported one is used: the whole
        // block replaces the destination block, and each unit flavor goes to the unit of the same
        // kind returned by the matching getter.
        if (t.isDataFlavorSupported(PerformanceEffects.flavor)) {
            PasteBase.addEditFor(cutMode,
                                 (PerformanceEffects) Clipboard.getContents(),
                                 effects,
                                 undo);
        } else if (t.isDataFlavorSupported(PerformanceReverbUnit.flavor)) {
            PasteBase.addEditFor(cutMode,
                                 (PerformanceReverbUnit) Clipboard.getContents(),
                                 effects.getReverb(),
                                 undo);
        } else if (t.isDataFlavorSupported(PerformanceVariationUnit.flavor)) {
            PasteBase.addEditFor(cutMode,
                                 (PerformanceVariationUnit) Clipboard.getContents(),
                                 effects.getVariation(),
                                 undo);
        } else if (t.isDataFlavorSupported(InsertEffectUnit.flavor)) {
            PasteBase.addEditFor(cutMode,
                                 (InsertEffectUnit) Clipboard.getContents(),
                                 effects.getInsert(),
                                 undo);
        } else if (t.isDataFlavorSupported(EqEffectUnit.flavor)) {
            PasteBase.addEditFor(cutMode,
                                 (EqEffectUnit) Clipboard.getContents(),
                                 effects.getEq(),
                                 undo);
        }
        // If none of the five flavors is supported, no child edit was added before the compound
        // edit is ended.
        undo.end();
        // Only an edit that reports itself significant reaches the undo support; the per-unit
        // overloads below post without this test.
        if (undo.isSignificant()) {
            undoSupport.postEdit(undo);
        }
    }
    
    /**
     * Pastes an EqEffectUnit onto another.
     * @param synth Destination synth.
     * @param cutMode Cut mode.
     * @param t Transferable.
     * @param target Destination EqEffectUnit.
     * @param undoSupport UndoableEdit receiver.
     */
    public static void pasteItem(final Fs1rSynth synth,
                                 int cutMode,
                                 final Transferable t,
                                 final EqEffectUnit target,
                                 final UndoableEditSupport undoSupport) {
        // The unit overloads follow the same sequence; setTarget has to come before the drag test
        // and before pasteLabel, since both read the clipboard state it sets.
        Clipboard.setTarget(target,
                         synth);
        if (!(Clipboard.isDragAndDrop())) {
            cutMode = DnDConstants.ACTION_COPY;
        }
        final NamedCompoundEdit undo;
        undo = new NamedCompoundEdit(PasteBase.pasteLabel(cutMode));
        // Nothing is built or posted unless the transfer carries an EQ unit, so an effects block
        // or another unit type dropped here has no effect.
        if (t.isDataFlavorSupported(EqEffectUnit.flavor)) {
            final Item source;
            // The cast runs before the instanceof test, so the test only fails for null contents;
            // in that case an empty compound edit is still ended and posted.
            if ((source = (EqEffectUnit) Clipboard.getContents()) instanceof EqEffectUnit) {
                PasteBase.addEditFor(cutMode,
                                     (EqEffectUnit) source,
                                     target,
                                     undo);
            }
            undo.end();
            undoSupport.postEdit(undo);
        }
    }
    
    /**
     * Pastes an InsertEffectUnit onto another.
     * @param synth Destination synth.
     * @param cutMode Cut mode.
     * @param t Transferable.
     * @param target Destination InsertEffectUnit.
     * @param undoSupport UndoableEdit receiver.
     */
    public static void pasteItem(final Fs1rSynth synth,
                                 int cutMode,
                                 final Transferable t,
                                 final InsertEffectUnit target,
                                 final UndoableEditSupport undoSupport) {
        Clipboard.setTarget(target,
                         synth);
        if (!(Clipboard.isDragAndDrop())) {
            cutMode = DnDConstants.ACTION_COPY;
        }
        final NamedCompoundEdit undo;
        undo = new NamedCompoundEdit(PasteBase.pasteLabel(cutMode));
        // Same flow as the EQ overload, accepting only the insert-effect flavor and an
        // InsertEffectUnit as clipboard contents.
        if (t.isDataFlavorSupported(InsertEffectUnit.flavor)) {
            final Item source;
            if ((source = (InsertEffectUnit) Clipboard.getContents()) instanceof InsertEffectUnit) {
                PasteBase.addEditFor(cutMode,
                                     (InsertEffectUnit) source,
                                     target,
                                     undo);
            }
            undo.end();
            undoSupport.postEdit(undo);
        }
    }
    
    /**
     * Pastes a PerformanceReverbUnit onto another.
     * @param synth Destination synth.
     * @param cutMode Cut mode.
     * @param t Transferable.
     * @param target Destination PerformanceReverbUnit.
     * @param undoSupport UndoableEdit receiver.
     */
    public static void pasteItem(final Fs1rSynth synth,
                                 int cutMode,
                                 final Transferable t,
                                 final PerformanceReverbUnit target,
                                 final UndoableEditSupport undoSupport) {
        Clipboard.setTarget(target,
                         synth);
        if (!(Clipboard.isDragAndDrop())) {
            cutMode = DnDConstants.ACTION_COPY;
        }
        final NamedCompoundEdit undo;
        undo = new NamedCompoundEdit(PasteBase.pasteLabel(cutMode));
        // Only a reverb-unit flavor is handled here; any other clipboard type leaves both the
        // target and the undo history unchanged.
        if (t.isDataFlavorSupported(PerformanceReverbUnit.flavor)) {
            final Item source;
            if ((source = (PerformanceReverbUnit) Clipboard.getContents()) instanceof PerformanceReverbUnit) {
                PasteBase.addEditFor(cutMode,
                                     (PerformanceReverbUnit) source,
                                     target,
                                     undo);
            }
            undo.end();
            undoSupport.postEdit(undo);
        }
    }
    
    /**
     * Pastes a PerformanceVariationUnit onto another.
     * @param synth Destination synth.
     * @param cutMode Cut mode.
     * @param t Transferable.
     * @param target Destination PerformanceVariationUnit.
     * @param undoSupport UndoableEdit receiver.
     */
    public static void pasteItem(final Fs1rSynth synth,
                                 int cutMode,
                                 final Transferable t,
                                 final PerformanceVariationUnit target,
                                 final UndoableEditSupport undoSupport) {
        Clipboard.setTarget(target,
                         synth);
        if (!(Clipboard.isDragAndDrop())) {
            cutMode = DnDConstants.ACTION_COPY;
        }
        final NamedCompoundEdit undo;
        undo = new NamedCompoundEdit(PasteBase.pasteLabel(cutMode));
        // The variation unit on the clipboard replaces the target unit, as a MoveEdit for a drag
        // with ACTION_MOVE and as a CopyEdit in every other case.
        if (t.isDataFlavorSupported(PerformanceVariationUnit.flavor)) {
            final Item source;
            if ((source = (PerformanceVariationUnit) Clipboard.getContents()) instanceof PerformanceVariationUnit) {
                PasteBase.addEditFor(cutMode,
                                     (PerformanceVariationUnit) source,
                                     target,
                                     undo);
            }
            undo.end();
            undoSupport.postEdit(undo);
        }
    }
    
}
