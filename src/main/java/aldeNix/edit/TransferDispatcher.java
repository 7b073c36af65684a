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

import javax.swing.JOptionPane;
import javax.swing.undo.UndoableEditSupport;

/**
 * Contains logic for pasting PerformanceEntry elements between documents.
 */
public final class TransferDispatcher extends PasteBase {
    /**
     * Pastes clipboard contents onto a Performance.
     * @param view Parent component for dialogs.
     * @param synth Destination synth.
     * @param cutMode Paste mode.
     * @param t Transferable.
     * @param e0 Destination Performance.
     * @param undoSupport UndoableEdit receiver.
     */
    public static void pasteElements(final DocumentView view,
                                     final Fs1rSynth synth,
                                     int cutMode,
                                     final Transferable t,
                                     final Performance e0,
                                     final UndoableEditSupport undoSupport) {
        // Must run before isDragAndDrop() and the isSourceSynth() checks below, which depend on this
        // destination.
        Clipboard.setTarget(e0,
                         synth);
        if (!(Clipboard.isDragAndDrop())) {
            cutMode = 1;
        }
        
        final NamedCompoundEdit undo;
        undo = new NamedCompoundEdit(PasteBase.pasteLabel(cutMode));
        if (t.isDataFlavorSupported(Performance.flavor)) {
            boolean good = true;
            final Performance e1 = (Performance) Clipboard.getContents();
            final PerformanceCollection p0 = synth.getPerformances();
            // The duplicate prompt is only shown when pasting between different synths.
            if (!(Clipboard.isSourceSynth(p0.getSynth()))) {
                if (p0.hasItem(e1)) {
                    String string = "\"" + e1.toString() + "\" already exists in the destination file. Continue?";
                    if (JOptionPane.showConfirmDialog(view,
                                                      string,
                                                      "fsFactory", 0, 3) != 0) {
                        good = false;
                    }
                }
            }
            if (good) {
                final Fs1rSynth synth2 = (Fs1rSynth) e1.getSynth();
                addEditFor(cutMode,
                           (Item) e1,
                           (Item) e0,
                           undo);
                // Performances pasted into another synth also pull in the voices they use; within
                // the same synth the voices are already there.
                if (!(Clipboard.isSourceSynth(e0.getSynth()))) {
                    final boolean[] array4;
                    (array4 = PasteBase.newFlags(e0.getParent().getCount(), false))[e0.getIndex()] = true;
                    VoiceEdits.copyVoicesTo(undo,
                                            synth2,
                                            (Fs1rSynth) e0.getSynth(),
                                            (Item) e1,
                                            array4);
                }
            }
        } else if (t.isDataFlavorSupported(PerformancePathSelection.performanceFlavor)) {
            final PerformancePathSelection v7;
            if (PasteBase.confirmOverwriteAll(view, synth.getPerformances(), v7 = (PerformancePathSelection) Clipboard.getContents())) {
                final Fs1rSynth synth2 = (Fs1rSynth) v7.getParent().getSynth();
                final Fs1rSynth synth3 = (Fs1rSynth) e0.getSynth();
                addEditFor(cutMode,
                           v7,
                           (Item) e0,
                           undo);
                if (!(Clipboard.isSourceSynth(e0.getSynth()))) {
                    final boolean[] array5 = PasteBase.newFlags(e0.getParent().getCount(), false);
                    for (int array6 = 0; array6 < v7.size(); ++array6) {
                        // Flags the run of slots the selection lands on; a selection running past
                        // the end of the list would overflow the array, which canPastePerformances
                        // is meant to prevent.
                        array5[e0.getIndex() + array6] = true;
                    }
                    VoiceEdits.copyVoicesTo(undo,
                                            synth2,
                                            synth3,
                                            v7,
                                            array5);
                }
            }
        } else if (t.isDataFlavorSupported(PerformancePartCollection.flavor)) {
            addKindEdit(cutMode,
                        (PerformancePartCollection) Clipboard.getContents(),
                        e0.getParts(),
                        undo);
        } else if (t.isDataFlavorSupported(PerformanceEffects.flavor)) {
            PasteBase.addEditFor(cutMode,
                                (PerformanceEffects) Clipboard.getContents(),
                                e0.getEffects(),
                                undo);
        } else if (t.isDataFlavorSupported(PerformanceReverbUnit.flavor)) {
            PasteBase.addEditFor(cutMode,
                                 (PerformanceReverbUnit) Clipboard.getContents(),
                                 e0.getEffects().getReverb(),
                                 undo);
        } else if (t.isDataFlavorSupported(PerformanceVariationUnit.flavor)) {
            PasteBase.addEditFor(cutMode,
                                 (PerformanceVariationUnit) Clipboard.getContents(),
                                 e0.getEffects().getVariation(),
                                 undo);
        } else if (t.isDataFlavorSupported(InsertEffectUnit.flavor)) {
            PasteBase.addEditFor(cutMode,
                                 (InsertEffectUnit) Clipboard.getContents(),
                                 e0.getEffects().getInsert(),
                                 undo);
        } else if (t.isDataFlavorSupported(EqEffectUnit.flavor)) {
            PasteBase.addEditFor(cutMode,
                                 (EqEffectUnit) Clipboard.getContents(),
                                 e0.getEffects().getEq(),
                                 undo);
        } else if (t.isDataFlavorSupported(PerformanceControllers.flavor)) {
            SequencePaste.addRangeEdit(cutMode,
                                       (PerformanceControllers) Clipboard.getContents(),
                                       e0.getControllers(),
                                       undo);
        } else if (t.isDataFlavorSupported(FormantSequence.flavor)) {
            PieceEditFactory.addPieceEdit(cutMode,
                                          (FormantSequence) Clipboard.getContents(),
                                          e0.getTone(),
                                          undo);
        } else if (t.isDataFlavorSupported(PerformanceEntry.flavor)) {
            final PerformanceEntry v8;
            // Asks before overwriting only when the data comes from another synth and is already
            // present.
            if (PasteBase.confirmOverwrite(view, synth.getPerformances(),
                                           v8 = (PerformanceEntry) Clipboard.getContents())) {
                PerformanceTransfer.pastePerformance(cutMode,
                                                     v8,
                                                     e0,
                                                     undo);
            }
        } else if (t.isDataFlavorSupported(PerformanceSelection.performanceFlavor)) {
            final PerformanceSelection v9;
            if (PasteBase.confirmOverwriteAll(view, synth.getPerformances(),
                                              v9 = (PerformanceSelection) Clipboard.getContents())) {
                PerformanceTransfer.pastePerformances(cutMode,
                                                     v9,
                                                     e0,
                                                     undo);
            }
        }
        
        undo.end();
        // When no flavor matched, or the user refused, nothing is posted.
        if (undo.isSignificant()) {
            undoSupport.postEdit(undo);
        }
    }
    
    /**
     * Pastes a PerformanceCollection.
     * @param synth Destination synth.
     * @param cutMode Paste mode.
     * @param t Transferable.
     * @param p0 Destination PerformanceCollection.
     * @param undoSupport UndoableEdit receiver.
     */
    public static void pasteBlock(final Fs1rSynth synth,
                                  int cutMode,
                                  final Transferable t,
                                  final PerformanceCollection p0,
                                  final UndoableEditSupport undoSupport) {
        Clipboard.setTarget(p0,
                         synth);
        // A non-cut paste always copies.
        if (!(Clipboard.isDragAndDrop())) {
            cutMode = 1;
        }
        final NamedCompoundEdit undo;
        undo = new NamedCompoundEdit(PasteBase.pasteLabel(cutMode));
        // Any other flavor leaves an empty edit, which the isSignificant() check keeps off the
        // undo history.
        if (t.isDataFlavorSupported(PerformanceCollection.flavor)) {
            addBlockEdit(cutMode, (PerformanceCollection) Clipboard.getContents(),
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
     * @param part0 Destination PerformancePart.
     * @param undoSupport UndoableEdit receiver.
     */
    public static void pasteFolder(final Fs1rSynth synth,
                                   int cutMode,
                                   final Transferable t,
                                   final PerformancePart part0,
                                   final UndoableEditSupport undoSupport) {
        Clipboard.setTarget(part0,
                         synth);
        Clipboard.setTarget(part0,
                         synth);
        if (!(Clipboard.isDragAndDrop())) {
            cutMode = 1;
        }
        final NamedCompoundEdit undo;
        undo = new NamedCompoundEdit(PasteBase.pasteLabel(cutMode));
        // A voice dropped on a part only reassigns the part's voice; the first argument after the
        // index is fixed at 1 here, while presets pass their own bank.
        if (t.isDataFlavorSupported(FS1RVoice.flavor)) {
            final FS1RVoice p1 = (FS1RVoice) Clipboard.getContents();
            // The part's grandparent is the performance entry that owns it.
            final SetPerformancePartVoice setPerformancePartVoice = new SetPerformancePartVoice((Performance) part0.getParent().getParent(),
                                                                                                part0.getIndex(),
                                                                                                1,
                                                                                                p1.getIndex());
            setPerformancePartVoice.redo();
            undo.addEdit(setPerformancePartVoice);
        } else if (t.isDataFlavorSupported(PresetVoice.flavor)) {
            final PresetVoice p2 = (PresetVoice) Clipboard.getContents();
            final SetPerformancePartVoice setPerformancePartVoice2 = new SetPerformancePartVoice((Performance) part0.getParent().getParent(),
                                                                                                 part0.getIndex(),
                                                                                                 p2.getBank(),
                                                                                                 p2.getVoiceNumber());
            setPerformancePartVoice2.redo();
            undo.addEdit(setPerformancePartVoice2);
        } else if (t.isDataFlavorSupported(PerformancePart.flavor)) {
            final PerformancePart item0 = (PerformancePart) Clipboard.getContents();
            final Fs1rSynth synth2 = (Fs1rSynth) item0.getSynth();
            final Fs1rSynth synth3 = (Fs1rSynth) part0.getSynth();
            PasteBase.addEditFor(cutMode,
                                 (Item) item0,
                                 (Item) part0,
                                 undo);
            // Voices follow the part only across synths; the flag marks the performance that owns
            // the part.
            if (!(Clipboard.isSourceSynth(part0.getSynth()))) {
                final boolean[] array0;
                (array0 = PasteBase.newFlags(synth3.getPerformances().getCount(), false))[part0.getParent().getParent().getIndex()] = true;
                VoiceEdits.moveVoicesTo(undo,
                                        synth2,
                                        synth3,
                                        (Item) item0,
                                        array0);
            }
        } else if (t.isDataFlavorSupported(PerformancePartSelection.performancePartFlavor)) {
            final PerformancePartSelection v4;
            final Fs1rSynth synth4 = (Fs1rSynth) (v4 = (PerformancePartSelection) Clipboard.getContents()).getSynth();
            PasteBase.addEditFor(cutMode,
                                 v4,
                                 (Item) part0,
                                 undo);
            if (!(Clipboard.isSourceSynth(part0.getSynth()))) {
                final boolean[] array2;
                (array2 = PasteBase.newFlags(part0.getParent().getParent().getParent().getCount(), false))[part0.getParent().getParent().getIndex()] = true;
                VoiceEdits.moveVoicesTo(undo,
                                        synth4,
                                        (Fs1rSynth) part0.getSynth(),
                                        v4,
                                        array2);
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
    public static void pasteKind(final Fs1rSynth synth,
                                 int cutMode,
                                 final Transferable t,
                                 final PerformancePartCollection dest,
                                 final UndoableEditSupport undoSupport) {
        Clipboard.setTarget(dest,
                         synth);
        if (!(Clipboard.isDragAndDrop())) {
            cutMode = 1;
        }
        final NamedCompoundEdit undo;
        undo = new NamedCompoundEdit(PasteBase.pasteLabel(cutMode));
        if (t.isDataFlavorSupported(PerformancePartCollection.flavor)) {
            addKindEdit(cutMode,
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
            if (Clipboard.isSourceSynth(synth)) {
                // A target inside the copied range is always refused.
                if (index >= src.getFirstIndex() && index <= src.getLastIndex()) {
                    return false;
                }
                // Moves are allowed once the target lies outside the source range.
                if (cutMode == 2) {
                    return true;
                }
                // A copy starting before the source must not overlap it; for example, source 5..7
                // onto slot 4 would overwrite slots 5 and 6 while they are being read.
                if (index < src.getFirstIndex() && index + src.size() > src.getFirstIndex()) {
                    return false;
                }
            }
            // The bound is the performance list's size, since the targets are performances.
            if (index + src.size() > synth.getPerformances().getCount()) {
                return false;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Returns true if the clipboard contents can be pasted onto p0.
     * @param synth Destination synth.
     * @param p0 Destination item.
     * @return True if the paste is allowed.
     */
    public static boolean canPasteElement(final Fs1rSynth synth, final Item p0) {
        boolean ok = false;
        if (p0 instanceof Performance) {
            // Within the same synth, pasting an entry onto itself is refused; from another synth
            // any entry is accepted.
            ok = (Clipboard.isSourceSynth(synth)) ? p0 != Clipboard.getContents() : true;
        }
        return ok;
    }
    
    /**
     * Pastes a PerformanceCollection onto another, including the voices it uses.
     * @param cutMode Paste mode.
     * @param item0 Source PerformanceCollection.
     * @param p0 Destination PerformanceCollection.
     * @param undo UndoableEdit to receive Edits.
     */
    public static void addBlockEdit(final int cutMode,
                                    final PerformanceCollection item0,
                                    final PerformanceCollection p0,
                                    final NamedCompoundEdit undo) {
        // Every slot is flagged, since the whole collection is replaced.
        final boolean[] array0 = PasteBase.newFlags(p0.getCount(), true);
        final Fs1rSynth synth = (Fs1rSynth) item0.getParent().getSynth();
        final Fs1rSynth synth2 = (Fs1rSynth) p0.getSynth();
        // The performances are pasted first and their voices copied afterwards, both into the same
        // compound edit.
        PasteBase.addEditFor(cutMode, item0, p0, undo);
        VoiceEdits.copyVoicesTo(undo, synth, synth2, item0, array0);
    }
    
    /**
     * Pastes a PerformancePartCollection onto another.
     * @param cutMode Paste mode.
     * @param l0 Source PerformancePartCollection.
     * @param el0 Destination PerformancePartCollection.
     * @param undo UndoableEdit to receive Edits.
     */
    private static void addKindEdit(final int cutMode,
                                    final PerformancePartCollection l0,
                                    final PerformancePartCollection el0,
                                    final NamedCompoundEdit undo) {
        final Fs1rSynth synth = (Fs1rSynth) l0.getSynth();
        PasteBase.addEditFor(cutMode, l0, el0, undo);
        final boolean[] array0;
        (array0 = PasteBase.newFlags(el0.getParent().getParent().getCount(), false))[el0.getParent().getIndex()] = true;
        // Within one synth the voices are already present, so the part edit alone is enough.
        if (Clipboard.isSourceSynth(el0.getSynth())) {
            return;
        }
        VoiceEdits.moveVoicesTo(undo,
                                synth,
                                (Fs1rSynth) el0.getSynth(),
                                l0,
                                array0);
    }
}
