package aldeNix.edit;

import app.synth.commands.ApplyPartControlLinks;

import common.Clipboard;
import common.DocumentView;
import common.edit.Edit;
import common.edit.NamedCompoundEdit;
import common.synth.Item;
import common.synth.ObjectList;
import common.synth.Settings;

import fs1r.performance.Performance;
import fs1r.performance.PerformanceCollection;
import fs1r.performance.PerformancePart;
import fs1r.performance.PerformancePartCollection;
import app.format.FS1RVoice;
import app.format.FormantData;
import app.format.UnvoicedOperatorCollection;
import app.format.VoicedOperatorCollection;

import aldeNix.Fs1rSynth;
import aldeNix.transfer.PerformancePartSelection;
import aldeNix.transfer.PerformancePathSelection;
import aldeNix.transfer.VoiceNodeSelection;
import aldeNix.transfer.VoiceSelection;

import fs1r.VoiceEntry;
import fs1r.VoiceTransfer;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;

import javax.swing.undo.UndoableEditSupport;

/**
 * Voice paste, drop checks, and the remapping of performance part links after voice list changes.
 */
public class VoiceEdits extends PasteBase {

    /**
     * Records where a part's source voice will be found in the destination synth. A voice with the
     * same name already there is reused by index in oldIndices; otherwise the voice is queued once
     * and its basket position goes into newIndices. Parts whose source type is not 1 are skipped.
     */
    private static void mapOperator(final Fs1rSynth sourceSynth, final Fs1rSynth targetSynth, final VoiceNodeSelection voices, final PerformancePart node, final int[] oldIndices, final int[] newIndices) {
        // find source voice of the part
        Item voice = null;
        if (node instanceof PerformancePart && node.getSourceType() == 1) {
            voice = sourceSynth.getVoices().getItem(node.getSourceIndex());
        }
        if (voice == null) {
            return;
        }
        // if voice exists in destination,
        // don't paste it again, use index
        // of existing node
        Item item;
        // Lookup is by name only, so two different voices with the same name are treated as the
        // same one.
        if ((item = (FS1RVoice) targetSynth.getVoices().findByName(voice.getName())) != null) {
            oldIndices[voice.getIndex()] = item.getIndex();
        } else {
            // add item to basket
            if (voices.findByName(voice.getName()) == null) {
                voices.add(voice);
            }
            newIndices[voice.getIndex()] = voices.indexOfName(voice.getName());
        }
    }

    /**
     * Maps every part of one performance into the shared basket and index maps.
     */
    private static void mapOperators(final Fs1rSynth sourceSynth, final Fs1rSynth targetSynth, final VoiceNodeSelection voices, final PerformancePartCollection nodes, final int[] oldIndices, final int[] newIndices) {
        for (int i = 0; i < nodes.getCount(); i++) {
            final PerformancePart node = (PerformancePart) nodes.getItem(i);
            VoiceEdits.mapOperator(sourceSynth, targetSynth, voices, node, oldIndices, newIndices);
        }
    }

    /**
     * Pastes the queued voices over a run of count voices named "Init Voice" and turns basket
     * positions into final indices. For example, if the run starts at voice 40 and a voice is
     * basket entry 2, its index becomes 42. Returns false when no such run exists, and nothing is
     * pasted.
     */
    private static boolean initVoice(final NamedCompoundEdit undo, final Fs1rSynth synth, final VoiceNodeSelection voices, final int[] oldIndices, final int[] newIndices) {
        final int count = voices.size();
        FS1RVoice voice;
        if ((voice = (FS1RVoice) findRun(synth.getVoices(), count, 0, "Init Voice")) != null) {
            pasteVoiceEdit(DnDConstants.ACTION_COPY, voices, voice, undo);
            // fix indices map
            for (int i = 0; i < newIndices.length; i++) {
                if (newIndices[i] != -1) {
                    oldIndices[i] = newIndices[i] + voice.getIndex();
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Brings into targetSynth the voices that the given performances use, then relinks their parts.
     * Returns false when copying is switched off or no free "Init Voice" run is found.
     */
    public static boolean copyVoicesTo(final NamedCompoundEdit undo, final Fs1rSynth sourceSynth, final Fs1rSynth targetSynth, final Object item, final boolean[] partMask) {
        assert item instanceof Performance ||
                item instanceof PerformancePathSelection ||
                item instanceof PerformanceCollection;
        // check if settings allow
        if (!Settings.copyEnabled) {
            return false;
        }
        // create voice basket
        final VoiceNodeSelection voices = new VoiceNodeSelection();
        // create indices maps
        final int[] oldIndices = VoiceEdits.newIndexMap(128);
        final int[] newIndices = VoiceEdits.newIndexMap(128);
        // item contents
        if (item instanceof Performance) {
            final PerformancePartCollection nodes = ((Performance) item).getParts();
            VoiceEdits.mapOperators(sourceSynth, targetSynth, voices, nodes, oldIndices, newIndices);
        } else {
            // selection contents
            for (final Item element : ObjectList.elementsOf(item)) {
                final PerformancePartCollection nodes = ((Performance) element).getParts();
                VoiceEdits.mapOperators(sourceSynth, targetSynth, voices, nodes, oldIndices, newIndices);
            }
        }
        // When every needed voice already exists, the Init Voice search is skipped and only the
        // links are remapped.
        if (voices.size() != 0) {
            // try to init voice
            if (!initVoice(undo, targetSynth, voices, oldIndices, newIndices)) {
                return false;
            }
        }
        // add copy edit
        addCopyEdit(undo, targetSynth, oldIndices, partMask);
        return true;
    }

    /**
     * Same as copyVoicesTo, but for parts rather than whole performances.
     */
    public static boolean moveVoicesTo(final NamedCompoundEdit undo, final Fs1rSynth sourceSynth, final Fs1rSynth targetSynth, final Object item, final boolean[] partMask) {
        assert item instanceof PerformancePart ||
                item instanceof PerformancePartSelection ||
                item instanceof PerformancePartCollection;
        // check if settings allow
        if (!Settings.copyEnabled) {
            return false;
        }
        // create voice basket
        final VoiceNodeSelection voices = new VoiceNodeSelection(sourceSynth.getVoices());
        // create indices maps
        final int[] oldIndices = VoiceEdits.newIndexMap(128);
        final int[] newIndices = VoiceEdits.newIndexMap(128);
        // item contents
        if (item instanceof PerformancePart) {
            VoiceEdits.mapOperator(sourceSynth, targetSynth, voices, (PerformancePart) item, oldIndices, newIndices);
        } else {
            // selection contents
            for (final Item element : ObjectList.elementsOf(item)) {
                VoiceEdits.mapOperator(sourceSynth, targetSynth, voices, (PerformancePart) element, oldIndices, newIndices);
            }
        }
        if (voices.size() != 0) {
            // try to init voice
            if (!initVoice(undo, targetSynth, voices, oldIndices, newIndices)) {
                return false;
            }
        }
        // add copy edit
        addCopyEdit(undo, targetSynth, oldIndices, partMask);
        return true;
    }

    /**
     * Inserts copied item into voice
     */
    public static void pasteVoice(
            final DocumentView view,
            final Fs1rSynth synth,
            final int mode,
            final Transferable transferable,
            final FS1RVoice item,
            final UndoableEditSupport undoSupport) {
        // set current item as source of copy
        Clipboard.setTarget(item, synth);
        // data that came from elsewhere
        // is always pasted (mode 1),
        // never moved
        final int correctedMode = Clipboard.isDragAndDrop() ? mode : DnDConstants.ACTION_COPY;
        // create new undo object
        final NamedCompoundEdit undo = new NamedCompoundEdit(pasteLabel(correctedMode), true);
        // paste data from transferable
        // into item
        if (transferable.isDataFlavorSupported(FS1RVoice.flavor)) {
            // Parent and children are captured before the transfer so a move can compare the voice
            // order before and after it.
            final FS1RVoice source = (FS1RVoice) Clipboard.getContents();
            if (confirmOverwrite(view, synth.getVoices(), source)) {
                final Item oldParent = item.getParent();
                final Item[] oldItems = item.getParent().getItems();
                addEditFor(correctedMode, source, item, undo);
                // for move, inform which voices
                // need settings links changed
                if (Clipboard.isSourceSynth(oldParent.getOwner()) && correctedMode == DnDConstants.ACTION_MOVE) {
                    reorderVoices((Fs1rSynth) oldParent.getOwner(), undo, oldItems, item.getParent().getItems());
                }
            }
        } else if (transferable.isDataFlavorSupported(VoiceNodeSelection.voiceFlavor)) {
            final VoiceNodeSelection source = (VoiceNodeSelection) Clipboard.getContents();
            if (confirmOverwriteAll(view, synth.getVoices(), source)) {
                VoiceEdits.pasteVoiceEdit(correctedMode, source, item, undo);
            }
        } else if (transferable.isDataFlavorSupported(VoicedOperatorCollection.flavor)) {
            final VoicedOperatorCollection source = (VoicedOperatorCollection) Clipboard.getContents();
            VoicedOperatorPaste.apply(correctedMode, source, item.getVoicedOperators(), undo);
        } else if (transferable.isDataFlavorSupported(UnvoicedOperatorCollection.flavor)) {
            final UnvoicedOperatorCollection source = (UnvoicedOperatorCollection) Clipboard.getContents();
            UnvoicedOperatorPaste.apply(correctedMode, source, item.getUnvoicedOperators(), undo);
        } else if (transferable.isDataFlavorSupported(VoiceEntry.flavor)) {
            final VoiceEntry source = (VoiceEntry) Clipboard.getContents();
            if (confirmOverwrite(view, synth.getVoices(), source)) {
                VoiceTransfer.pasteVoice(correctedMode, source, item, undo);
            }
        } else if (transferable.isDataFlavorSupported(VoiceSelection.voiceFlavor)) {
            final VoiceSelection source = (VoiceSelection) Clipboard.getContents();
            if (confirmOverwriteAll(view, synth.getVoices(), source)) {
                VoiceTransfer.pasteVoices(correctedMode, source, item, undo);
            }
        }
        // finish the compound edit
        undo.end();
        // add undo object to support
        if (undo.isSignificant())
            undoSupport.postEdit(undo);
    }

    public static void pasteAllVoices(
            final Fs1rSynth synth,
            final int mode,
            final Transferable transferable,
            final FormantData item,
            final UndoableEditSupport undoSupport) {
        // set current item as source of copy
        Clipboard.setTarget(item, synth);
        // data that came from elsewhere
        // is always pasted (mode 1),
        // never moved (mode 2)
        int correctedMode = mode;
        String label;
        if (Clipboard.isDragAndDrop()) {
            label = mode == DnDConstants.ACTION_MOVE ? "move all Voices" : "copy all Voices";
        } else {
            correctedMode = DnDConstants.ACTION_COPY;
            label = "paste Voices";
        }
        // paste data from transferable
        // into item
        if (transferable.isDataFlavorSupported(FormantData.flavor)) {
            // create new undo object
            final NamedCompoundEdit undo = new NamedCompoundEdit(label);
            final FormantData source = (FormantData) Clipboard.getContents();
            addEditFor(correctedMode, source, synth.getVoices(), undo);
            // finish the compound edit
            undo.end();
            // add undo object to support
            undoSupport.postEdit(undo);
        }
    }

    /**
     * A voice can be added to a part only by copying; moves onto parts are refused.
     */
    public static boolean addPart(final Item dest, final int mode) {
        if (!(dest instanceof PerformancePart)) {
            return false;
        }
        if (mode == DnDConstants.ACTION_MOVE) {
            return false;
        }
        return true;
    }

    public static boolean canPaste(final Fs1rSynth synth, final Item dest) {
        if (Clipboard.isSourceSynth(synth)) {
            return false;
        }
        if (!(dest instanceof Fs1rSynth || dest instanceof FormantData)) {
            return false;
        }
        return true;
    }

    /**
     * Checks that a voice selection pasted at dest stays inside the voice list and, within the
     * same synth, does not land on itself. For example, with a selection of 5..7, pasting at 3
     * fails because 3+3 > 5. Assumes the clipboard holds a VoiceNodeSelection.
     */
    public static boolean canPasteVoice(final Fs1rSynth synth, final Item dest, final int mode) {
        if (dest instanceof FS1RVoice) {
            final VoiceNodeSelection voices = (VoiceNodeSelection) Clipboard.getContents();
            final int index = ((FS1RVoice) dest).getIndex();
            if (Clipboard.isSourceSynth(synth)) {
                // check for pasting selection onto itself
                if (index >= voices.getFirstIndex() && index <= voices.getLastIndex())
                    return false;
                // moves within this synth are allowed here
                if (mode == DnDConstants.ACTION_MOVE) {
                    return true;
                }
                // a copy placed above the selection
                // must not overlap it
                else if (index < voices.getFirstIndex()) {
                    // A copy that starts above the selection fails if its end would run into the
                    // selection's start.
                    if (index + voices.size() > voices.getFirstIndex())
                        return false;
                }
            }
            // check it fits on array
            if (index + voices.size() > synth.getVoices().getCount())
                return false;
            return true;
        }
        return false;
    }

    public static boolean canDropVoice(final Fs1rSynth synth, final Item dest, final int mode) {
        if (dest instanceof FS1RVoice) {
            if (Clipboard.isSourceSynth(synth)) {
                // Dropping a voice onto itself is refused.
                if (dest == Clipboard.getContents()) {
                    return false;
                }
                return true;
            }
            return true;
        } else if (dest instanceof PerformancePart) {
            // can only drop onto a part
            // if source is this synth
            if (!Clipboard.isSourceSynth(synth)) {
                return false;
            }
            // parts cannot be moved onto, only copied
            if (mode == DnDConstants.ACTION_MOVE) {
                return false;
            }
            return true;
        }
        return false;
    }

    public static void applyVoices(final int mode, final FormantData source, final FormantData dest, final NamedCompoundEdit undo) {
        addEditFor(mode, source, dest, undo);
    }

    private static void pasteVoiceEdit(final int mode, final VoiceNodeSelection source, final FS1RVoice item, final NamedCompoundEdit undo) {
        // store old items to inform which
        // voices need settings links changed
        // for move
        final Item[] oldItems = item.getParent().getItems();
        addEditFor(mode, source, item, undo);
        if (Clipboard.isSourceSynth(item.getOwner()) && mode == DnDConstants.ACTION_MOVE) {
            reorderVoices((Fs1rSynth) item.getOwner(), undo, oldItems, item.getParent().getItems());
        }
    }

    private static void addCopyEdit(final NamedCompoundEdit undo, final Fs1rSynth synth, final int[] map, final boolean[] partMask) {
        final Edit edit = new ApplyPartControlLinks(synth, map, "copy Performances", partMask);
        edit.redo();
        undo.addEdit((ApplyPartControlLinks) edit);
    }

    /**
     * The deleted array must be ascending and non-empty. Surviving indices shift down by the
     * number deleted before them, and deleted ones map to -1. For example, with 6 voices and
     * deletes {1,3}, the map is [0,-1,1,-1,2,3].
     */
    public static void deleteVoices(final Fs1rSynth synth, final NamedCompoundEdit undo, final int[] deleted) {
        if (!Settings.voiceListEditing || !synth.hasPerformances())
            return;
        // create map
        final int count = synth.getVoices().getCount();
        final int[] map = new int[count];
        // copy indices below first deleted as-is
        int offset = 1;
        for (int i = 0; i < deleted[0]; i++) {
            map[i] = i;
        }
        // delete middle indices iteratively
        int i = 0;
        for (; i < deleted.length - 1; i++) {
            // delete index
            map[deleted[i]] = -1;
            // finish previous range, shifting down
            // indices to accommodate number deleted
            for (int j = deleted[i] + 1; j < deleted[i + 1]; j++) {
                map[j] = j - offset;
            }
            // increment running deleted amount
            offset++;
        }
        // delete last index
        map[deleted[deleted.length - 1]] = -1;
        // finish last range
        for (i = deleted[deleted.length - 1] + 1; i < count; i++) {
            map[i] = i - offset;
        }
        // add delete edit
        final Edit edit = new ApplyPartControlLinks(synth, map, "delete Voice");
        edit.redo();
        undo.addEdit((ApplyPartControlLinks) edit);
    }

    /**
     * Maps each old index to where the same voice now sits, searching only at or after its old
     * position since inserts push voices down; voices not found map to -1.
     */
    public static void insertVoices(final Fs1rSynth synth, final NamedCompoundEdit undo, final Item[] oldItems, final Item[] newItems) {
        if (!Settings.voiceListEditing || !synth.hasPerformances())
            return;
        // create map
        final int count = synth.getVoices().getCount();
        final int[] map = new int[count];
        for (int i = 0; i < count; i++) {
            // look for the old item at or after its old index
            int found = 0;
            int j = i;
            for (; j < count; j++) {
                // Items are compared by identity, so the arrays must hold the same objects before
                // and after the insert.
                if (oldItems[i] == newItems[j]) {
                    found = 1;
                    break;
                }
            }
            if (found == 1) {
                map[i] = j;
            } else {
                map[i] = -1;
            }
        }
        // add insert edit
        final Edit edit = new ApplyPartControlLinks(synth, map, "insert Voice");
        edit.redo();
        undo.addEdit((ApplyPartControlLinks) edit);
    }

    private static void reorderVoices(final Fs1rSynth synth, final NamedCompoundEdit undo, final Item[] oldItems, final Item[] newItems) {
        if (!Settings.voiceListEditing || !synth.hasPerformances())
            return;
        // create map
        final int[] map = mapIndices(oldItems, newItems);
        // add move edit
        final Edit edit = new ApplyPartControlLinks(synth, map, "move Voices");
        edit.redo();
        undo.addEdit((ApplyPartControlLinks) edit);
    }

    /**
     * Positions are found by identity; a voice missing from newItems keeps map value 0.
     */
    public static void sortVoices(
            final Fs1rSynth synth,
            final Item[] oldItems,
            final Item[] newItems,
            final NamedCompoundEdit undo) {
        if (!Settings.voiceListEditing || !synth.hasPerformances())
            return;
        // create map
        final int[] map = new int[oldItems.length];
        for (int i = 0; i < oldItems.length; i++) {
            // find new position of each old item
            for (int j = 0; j < oldItems.length; j++) {
                if (oldItems[i] == newItems[j]) {
                    map[i] = j;
                }
            }
        }
        // add sort edit
        final Edit edit = new ApplyPartControlLinks(synth, map, "sort Voices");
        edit.redo();
        undo.addEdit((ApplyPartControlLinks) edit);
    }
}
