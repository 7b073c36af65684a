/*
 * Pastes clipboard contents onto performance-level destinations and decides whether a selection
 * may be dropped on a performance or a part. The destinations are a single performance, the whole
 * performance list, a performance part and a part collection. Each paste method records the
 * destination with Clipboard.setTarget, turns a non-drag paste into a copy, and collects edits in
 * one NamedCompoundEdit labelled by pasteLabel, which is posted when significant. Edits are
 * applied immediately through PasteBase.addEditFor or through ControllerPaste,
 * FormantSequencePaste, PerformanceTransfer and SetPerformancePartVoice. When the source belongs
 * to another synth, a boolean array with one entry per slot of the list holding the destination's
 * performance marks the affected slots. That array is passed to VoiceEdits.copyVoicesTo or
 * moveVoicesTo after the main edit.
 */
package aldeNix.edit;

import app.synth.commands.SetPerformancePartVoice;

import common.DocumentView;
import common.Clipboard;
import common.edit.NamedCompoundEdit;
import common.synth.Item;

import app.format.FS1RVoice;
import fs1r.performance.EqEffectUnit;
import fs1r.performance.FormantSequence;
import fs1r.performance.InsertEffectUnit;
import fs1r.performance.PerformanceCollection;
import fs1r.performance.PerformanceControllers;
import fs1r.performance.PerformanceEffects;
import fs1r.PerformanceEntry;
import fs1r.performance.Performance;
import fs1r.performance.PerformancePart;
import fs1r.performance.PerformancePartCollection;
import fs1r.performance.PerformanceReverbUnit;
import fs1r.performance.PerformanceVariationUnit;
import fs1r.preset.PresetVoice;
import aldeNix.Fs1rSynth;
import aldeNix.transfer.PerformancePartSelection;
import aldeNix.transfer.PerformancePathSelection;
import aldeNix.transfer.PerformanceSelection;
import fs1r.PerformanceTransfer;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;

import javax.swing.JOptionPane;
import javax.swing.undo.UndoableEditSupport;

/**
 * Contains logic for pasting PerformanceEntry elements between documents.
 */
public final class PerformancePaste extends PasteBase {
    /**
     * Pastes clipboard contents onto a Performance.
     * @param view Parent component for dialogs.
     * @param synth Destination synth.
     * @param cutMode Paste mode.
     * @param t Transferable.
     * @param target Destination Performance.
     * @param undoSupport UndoableEdit receiver.
     */
    public static void pastePerformance(final DocumentView view,
                                     final Fs1rSynth synth,
                                     int cutMode,
                                     final Transferable t,
                                     final Performance target,
                                     final UndoableEditSupport undoSupport) {
        // Must run before isDragAndDrop() and the isSourceSynth() checks below, which depend on this
        // destination.
        Clipboard.setTarget(target,
                         synth);
        // Outside drag and drop the mode is forced to ACTION_COPY, so a menu paste never removes
        // anything from its source.
        if (!(Clipboard.isDragAndDrop())) {
            cutMode = DnDConstants.ACTION_COPY;
        }
        
        final NamedCompoundEdit undo;
        undo = new NamedCompoundEdit(PasteBase.pasteLabel(cutMode));
        // Flavors are tested in the order below and only the first one the transfer supports is
        // handled; a transfer matching none adds no child edit.
        if (t.isDataFlavorSupported(Performance.flavor)) {
            boolean good = true;
            final Performance source = (Performance) Clipboard.getContents();
            final PerformanceCollection performances = synth.getPerformances();
            // The overwrite question is asked only when the clipboard came from another synth and
            // the destination performance list already holds the source; within one synth the
            // paste goes ahead without a dialog.
            if (!(Clipboard.isSourceSynth(performances.getSynth()))) {
                if (performances.hasItem(source)) {
                    String message = "\"" + source.toString() + "\" already exists in the destination file. Continue?";
                    // Any answer other than YES, including closing the dialog, cancels the branch,
                    // so neither the performance edit nor the voice copy is added.
                    if (JOptionPane.showConfirmDialog(view,
                                                      message,
                                                      "fsFactory", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
                        good = false;
                    }
                }
            }
            if (good) {
                // The source synth is read before addEditFor applies the move or copy.
                final Fs1rSynth sourceSynth = (Fs1rSynth) source.getSynth();
                addEditFor(cutMode,
                           (Item) source,
                           (Item) target,
                           undo);
                // Voices are brought across only when the destination synth differs from the
                // clipboard's source synth.
                if (!(Clipboard.isSourceSynth(target.getSynth()))) {
                    // The flags have one entry per slot in the target's parent list, and only the
                    // target's slot is set; a target at index 3 gives flags[3] true and every
                    // other entry false.
                    final boolean[] flags;
                    (flags = PasteBase.newFlags(target.getParent().getCount(), false))[target.getIndex()] = true;
                    VoiceEdits.copyVoicesTo(undo,
                                            sourceSynth,
                                            (Fs1rSynth) target.getSynth(),
                                            (Item) source,
                                            flags);
                }
            }
        } else if (t.isDataFlavorSupported(PerformancePathSelection.performanceFlavor)) {
            final PerformancePathSelection source;
            // The selection is pasted only if none of its performances already exists in the
            // destination or the user agrees to continue; confirmOverwriteAll asks nothing when
            // both synths are the same.
            if (PasteBase.confirmOverwriteAll(view, synth.getPerformances(), source = (PerformancePathSelection) Clipboard.getContents())) {
                final Fs1rSynth sourceSynth = (Fs1rSynth) source.getParent().getSynth();
                final Fs1rSynth targetSynth = (Fs1rSynth) target.getSynth();
                addEditFor(cutMode,
                           source,
                           (Item) target,
                           undo);
                if (!(Clipboard.isSourceSynth(target.getSynth()))) {
                    // One flag is set per consecutive slot starting at the target: three
                    // performances pasted onto index 4 set flags 4, 5 and 6. canPastePerformances
                    // refuses a drop whose index plus selection size exceeds the performance
                    // count.
                    final boolean[] flags = PasteBase.newFlags(target.getParent().getCount(), false);
                    for (int i = 0; i < source.size(); ++i) {
                        flags[target.getIndex() + i] = true;
                    }
                    VoiceEdits.copyVoicesTo(undo,
                                            sourceSynth,
                                            targetSynth,
                                            source,
                                            flags);
                }
            }
        } else if (t.isDataFlavorSupported(PerformancePartCollection.flavor)) {
            // A part collection replaces all parts of this performance; addPartsEdit also hands
            // voices to moveVoicesTo when the paste crosses synths.
            addPartsEdit(cutMode,
                        (PerformancePartCollection) Clipboard.getContents(),
                        target.getParts(),
                        undo);
        } else if (t.isDataFlavorSupported(PerformanceEffects.flavor)) {
            // Effect flavors go to the matching piece of this performance's effects: the whole
            // block, or its reverb, variation, insert or EQ unit.
            PasteBase.addEditFor(cutMode,
                                (PerformanceEffects) Clipboard.getContents(),
                                target.getEffects(),
                                undo);
        } else if (t.isDataFlavorSupported(PerformanceReverbUnit.flavor)) {
            PasteBase.addEditFor(cutMode,
                                 (PerformanceReverbUnit) Clipboard.getContents(),
                                 target.getEffects().getReverb(),
                                 undo);
        } else if (t.isDataFlavorSupported(PerformanceVariationUnit.flavor)) {
            PasteBase.addEditFor(cutMode,
                                 (PerformanceVariationUnit) Clipboard.getContents(),
                                 target.getEffects().getVariation(),
                                 undo);
        } else if (t.isDataFlavorSupported(InsertEffectUnit.flavor)) {
            PasteBase.addEditFor(cutMode,
                                 (InsertEffectUnit) Clipboard.getContents(),
                                 target.getEffects().getInsert(),
                                 undo);
        } else if (t.isDataFlavorSupported(EqEffectUnit.flavor)) {
            PasteBase.addEditFor(cutMode,
                                 (EqEffectUnit) Clipboard.getContents(),
                                 target.getEffects().getEq(),
                                 undo);
        } else if (t.isDataFlavorSupported(PerformanceControllers.flavor)) {
            // Controller and formant sequence pastes are delegated to the helpers of their own
            // classes, which likewise apply the edit immediately and add it to undo.
            ControllerPaste.addControllersEdit(cutMode,
                                       (PerformanceControllers) Clipboard.getContents(),
                                       target.getControllers(),
                                       undo);
        } else if (t.isDataFlavorSupported(FormantSequence.flavor)) {
            FormantSequencePaste.addFormantSequenceEdit(cutMode,
                                          (FormantSequence) Clipboard.getContents(),
                                          target.getTone(),
                                          undo);
        } else if (t.isDataFlavorSupported(PerformanceEntry.flavor)) {
            final PerformanceEntry source;
            // A single entry goes to PerformanceTransfer after the single-item overwrite check,
            // which asks only when the entry exists in the destination list and comes from another
            // synth.
            if (PasteBase.confirmOverwrite(view, synth.getPerformances(),
                                           source = (PerformanceEntry) Clipboard.getContents())) {
                PerformanceTransfer.pastePerformance(cutMode,
                                                     source,
                                                     target,
                                                     undo);
            }
        } else if (t.isDataFlavorSupported(PerformanceSelection.performanceFlavor)) {
            final PerformanceSelection source;
            if (PasteBase.confirmOverwriteAll(view, synth.getPerformances(),
                                              source = (PerformanceSelection) Clipboard.getContents())) {
                // A multi-entry selection goes through PerformanceTransfer.pastePerformances once
                // the whole selection has passed the overwrite check.
                PerformanceTransfer.pastePerformances(cutMode,
                                                     source,
                                                     target,
                                                     undo);
            }
        }
        
        undo.end();
        // The compound edit is posted only when it reports itself significant; a cancelled dialog
        // or an unmatched flavor adds no child edit to it.
        if (undo.isSignificant()) {
            undoSupport.postEdit(undo);
        }
    }
    
    /**
     * Pastes a PerformanceCollection.
     * @param synth Destination synth.
     * @param cutMode Paste mode.
     * @param t Transferable.
     * @param target Destination PerformanceCollection.
     * @param undoSupport UndoableEdit receiver.
     */
    public static void pastePerformances(final Fs1rSynth synth,
                                  int cutMode,
                                  final Transferable t,
                                  final PerformanceCollection target,
                                  final UndoableEditSupport undoSupport) {
        // The supplied target serves only as the recorded clipboard destination; the collection
        // edit below is applied to synth.getPerformances().
        Clipboard.setTarget(target,
                         synth);
        if (!(Clipboard.isDragAndDrop())) {
            cutMode = DnDConstants.ACTION_COPY;
        }
        final NamedCompoundEdit undo;
        undo = new NamedCompoundEdit(PasteBase.pasteLabel(cutMode));
        if (t.isDataFlavorSupported(PerformanceCollection.flavor)) {
            // addPerformancesEdit marks every destination performance for the voice copy, while
            // the single-performance paste marks only one.
            addPerformancesEdit(cutMode, (PerformanceCollection) Clipboard.getContents(),
                         synth.getPerformances(),
                         undo);
        }
        undo.end();
        if (undo.isSignificant()) {
            undoSupport.postEdit(undo);
        }
    }
    
    /**
     * Pastes onto a PerformancePart.
     * @param synth Destination synth.
     * @param cutMode Paste mode.
     * @param t Transferable.
     * @param target Destination PerformancePart.
     * @param undoSupport UndoableEdit receiver.
     */
    public static void pastePart(final Fs1rSynth synth,
                                   int cutMode,
                                   final Transferable t,
                                   final PerformancePart target,
                                   final UndoableEditSupport undoSupport) {
        Clipboard.setTarget(target,
                         synth);
        Clipboard.setTarget(target,
                         synth);
        if (!(Clipboard.isDragAndDrop())) {
            cutMode = DnDConstants.ACTION_COPY;
        }
        final NamedCompoundEdit undo;
        undo = new NamedCompoundEdit(PasteBase.pasteLabel(cutMode));
        // Dropping a voice copies no part data: it records a SetPerformancePartVoice edit on the
        // owning performance, two parents above the part, and cutMode plays no role.
        if (t.isDataFlavorSupported(FS1RVoice.flavor)) {
            final FS1RVoice source = (FS1RVoice) Clipboard.getContents();
            // The part is identified by its index within its collection, and the last argument is
            // the voice's index in its list.
            final SetPerformancePartVoice setPerformancePartVoice = new SetPerformancePartVoice((Performance) target.getParent().getParent(),
                                                                                                target.getIndex(),
                                                                                                1,
                                                                                                source.getIndex());
            setPerformancePartVoice.redo();
            undo.addEdit(setPerformancePartVoice);
        } else if (t.isDataFlavorSupported(PresetVoice.flavor)) {
            // A preset voice supplies its own bank and voice number instead of a list index.
            final PresetVoice source = (PresetVoice) Clipboard.getContents();
            final SetPerformancePartVoice setPerformancePartVoice = new SetPerformancePartVoice((Performance) target.getParent().getParent(),
                                                                                                 target.getIndex(),
                                                                                                 source.getBank(),
                                                                                                 source.getVoiceNumber());
            setPerformancePartVoice.redo();
            undo.addEdit(setPerformancePartVoice);
        } else if (t.isDataFlavorSupported(PerformancePart.flavor)) {
            // A whole part is moved or copied onto the target part by PasteBase.addEditFor.
            final PerformancePart source = (PerformancePart) Clipboard.getContents();
            final Fs1rSynth sourceSynth = (Fs1rSynth) source.getSynth();
            final Fs1rSynth targetSynth = (Fs1rSynth) target.getSynth();
            PasteBase.addEditFor(cutMode,
                                 (Item) source,
                                 (Item) target,
                                 undo);
            if (!(Clipboard.isSourceSynth(target.getSynth()))) {
                // For a cross-synth paste the flags span the destination synth's performance list,
                // and only the performance that owns the target part, two levels up, is marked
                // before moveVoicesTo runs.
                final boolean[] flags;
                (flags = PasteBase.newFlags(targetSynth.getPerformances().getCount(), false))[target.getParent().getParent().getIndex()] = true;
                VoiceEdits.moveVoicesTo(undo,
                                        sourceSynth,
                                        targetSynth,
                                        (Item) source,
                                        flags);
            }
        } else if (t.isDataFlavorSupported(PerformancePartSelection.performancePartFlavor)) {
            final PerformancePartSelection source;
            // A part selection takes its source synth from the selection itself.
            final Fs1rSynth sourceSynth = (Fs1rSynth) (source = (PerformancePartSelection) Clipboard.getContents()).getSynth();
            PasteBase.addEditFor(cutMode,
                                 source,
                                 (Item) target,
                                 undo);
            if (!(Clipboard.isSourceSynth(target.getSynth()))) {
                // Here the flags array is sized from the list three levels above the part, the one
                // holding its performance, and again only that performance's slot is set.
                final boolean[] flags;
                (flags = PasteBase.newFlags(target.getParent().getParent().getParent().getCount(), false))[target.getParent().getParent().getIndex()] = true;
                VoiceEdits.moveVoicesTo(undo,
                                        sourceSynth,
                                        (Fs1rSynth) target.getSynth(),
                                        source,
                                        flags);
            }
        }
        undo.end();
        if (undo.isSignificant()) {
            undoSupport.postEdit(undo);
        }
    }
    
    /**
     * Pastes a complete PerformancePartCollection.
     * @param synth Destination synth.
     * @param cutMode Paste mode.
     * @param t Transferable.
     * @param dest Destination PerformancePartCollection.
     * @param undoSupport UndoableEdit receiver.
     */
    public static void pasteParts(final Fs1rSynth synth,
                                 int cutMode,
                                 final Transferable t,
                                 final PerformancePartCollection dest,
                                 final UndoableEditSupport undoSupport) {
        Clipboard.setTarget(dest,
                         synth);
        if (!(Clipboard.isDragAndDrop())) {
            cutMode = DnDConstants.ACTION_COPY;
        }
        final NamedCompoundEdit undo;
        undo = new NamedCompoundEdit(PasteBase.pasteLabel(cutMode));
        // Only a whole part collection is accepted; it goes through addPartsEdit, so the voice
        // handling matches the part-collection branch of pastePerformance.
        if (t.isDataFlavorSupported(PerformancePartCollection.flavor)) {
            addPartsEdit(cutMode,
                        (PerformancePartCollection) Clipboard.getContents(),
                        dest, undo);
        }
        undo.end();
        if (undo.isSignificant()) {
            undoSupport.postEdit(undo);
        }
    }
    
    /**
     * Returns true if the clipboard part selection can be pasted onto target.
     * @param synth Destination synth.
     * @param target Destination item.
     * @param cutMode Cut mode.
     * @return True if the paste is allowed.
     */
    public static boolean canPastePart(final Fs1rSynth synth, final Item target, final int cutMode) {
        // Via PasteBase.canPaste with parts from the same performance of this synth: copying parts
        // 0 and 1 onto part 2 passes because 2 plus 2 does not exceed 4. Copying them onto part 3
        // fails, and so does any target inside the selection.
        if (target instanceof PerformancePart) {
            // a performance holds four parts
            if (PasteBase.canPaste(synth, (PerformancePartSelection) Clipboard.getContents(), target, 4, cutMode)) {
                return true;
            }
            return false;
        }
        return false;
    }
    
    /**
     * Returns true if the clipboard performance selection can be pasted onto target.
     * @param synth Destination synth.
     * @param target Destination item.
     * @param cutMode Cut mode.
     * @return True if the paste is allowed.
     */
    public static boolean canPastePerformances(final Fs1rSynth synth, final Item target, final int cutMode) {
        if (target instanceof Performance) {
            final PerformancePathSelection src = (PerformancePathSelection) Clipboard.getContents();
            final int index = ((Performance) target).getIndex();
            // Same-synth rules: a target inside the selected range is refused, a move is then
            // allowed outright, and a copy is refused if its range would start before the
            // selection and overlap it.
            if (Clipboard.isSourceSynth(synth)) {
                if (index >= src.getFirstIndex() && index <= src.getLastIndex()) {
                    return false;
                }
                if (cutMode == DnDConstants.ACTION_MOVE) {
                    return true;
                }
                // For example, a selection of indices 5 to 7 copied to index 3 would cover 3 to 5
                // and hit index 5, so it is refused; copied to index 2 it covers 2 to 4 and
                // passes.
                if (index < src.getFirstIndex() && index + src.size() > src.getFirstIndex()) {
                    return false;
                }
            }
            // The bound is the performance list's size, since the targets are performances.
            if (index + src.size() > synth.getPerformances().getCount()) {
                // With ten performances, three items dropped at index 8 would need slots 8 to 10,
                // and 8 plus 3 exceeds 10, so the drop is refused; a same-synth move already
                // returned true above without reaching this bound.
                return false;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Returns true if the clipboard contents can be pasted onto target.
     * @param synth Destination synth.
     * @param target Destination item.
     * @return True if the paste is allowed.
     */
    public static boolean canPastePerformance(final Fs1rSynth synth, final Item target) {
        boolean ok = false;
        if (target instanceof Performance) {
            // Within one synth only the very object on the clipboard is refused, compared by
            // identity; from another synth any performance target is accepted.
            ok = (Clipboard.isSourceSynth(synth)) ? target != Clipboard.getContents() : true;
        }
        return ok;
    }
    
    /**
     * Pastes a PerformanceCollection onto another, including the voices it uses.
     * @param cutMode Paste mode.
     * @param source Source PerformanceCollection.
     * @param target Destination PerformanceCollection.
     * @param undo UndoableEdit to receive Edits.
     */
    public static void addPerformancesEdit(final int cutMode,
                                    final PerformanceCollection source,
                                    final PerformanceCollection target,
                                    final NamedCompoundEdit undo) {
        // Every flag is true, so the voice copy that follows covers all destination performances,
        // whatever the cut mode.
        final boolean[] flags = PasteBase.newFlags(target.getCount(), true);
        // The source synth is found through the collection's parent, while the target's synth
        // comes straight from the target.
        final Fs1rSynth sourceSynth = (Fs1rSynth) source.getParent().getSynth();
        final Fs1rSynth targetSynth = (Fs1rSynth) target.getSynth();
        PasteBase.addEditFor(cutMode, source, target, undo);
        // No same-synth test is made here, so VoiceEdits.copyVoicesTo runs after every collection
        // paste.
        VoiceEdits.copyVoicesTo(undo, sourceSynth, targetSynth, source, flags);
    }
    
    /**
     * Pastes a PerformancePartCollection onto another.
     * @param cutMode Paste mode.
     * @param source Source PerformancePartCollection.
     * @param target Destination PerformancePartCollection.
     * @param undo UndoableEdit to receive Edits.
     */
    private static void addPartsEdit(final int cutMode,
                                    final PerformancePartCollection source,
                                    final PerformancePartCollection target,
                                    final NamedCompoundEdit undo) {
        // The source synth is read before the part edit is applied.
        final Fs1rSynth sourceSynth = (Fs1rSynth) source.getSynth();
        PasteBase.addEditFor(cutMode, source, target, undo);
        // The flags span the list two levels above the part collection, the one holding its
        // performance, and mark only that performance's slot.
        final boolean[] flags;
        (flags = PasteBase.newFlags(target.getParent().getParent().getCount(), false))[target.getParent().getIndex()] = true;
        // Within one synth only the part edit is kept; voices go to moveVoicesTo only for a paste
        // from another synth.
        if (Clipboard.isSourceSynth(target.getSynth())) {
            return;
        }
        VoiceEdits.moveVoicesTo(undo,
                                sourceSynth,
                                (Fs1rSynth) target.getSynth(),
                                source,
                                flags);
    }
}
