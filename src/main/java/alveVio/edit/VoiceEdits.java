package alveVio.edit;

import app.performance.Performance;
import app.performance.PerformanceCollection;
import app.performance.PerformancePart;
import app.synth.commands.RemapPerformanceVoices;
import app.synth.model.OperatorCollection;
import app.synth.model.Voice;
import app.synth.model.VoiceCollection;

import common.Clipboard;
import common.DocumentView;
import common.edit.Edit;
import common.edit.NamedCompoundEdit;
import common.synth.Item;
import common.synth.ObjectList;
import common.synth.Settings;

import dx.library.VoiceEntry;
import dx.library.DxCopyHelper;

import alveVio.DxSynth;
import alveVio.transfer.LibraryVoiceSelectionTransfer;
import alveVio.transfer.PerformanceSelectionTransfer;
import alveVio.transfer.VoiceSelectionTransfer;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;

import javax.swing.undo.UndoableEditSupport;

public class VoiceEdits extends PasteSupport {

    /**
     * Collects the voices referenced by the parts of a performance, recording
     * either their index in the destination bank or their position in the
     * copy list.
     */

    private static void copyOperatorSlots(DxSynth sourceSynth,
            DxSynth destinationSynth,
            VoiceSelectionTransfer copyList, Performance performance,
            int[] indexTable1, int[] indexTable2) {
        // slots below 64 refer to a voice
        if (performance.getPart0Level() < 64) {
            // Only parts whose level value is below 64 refer to a voice slot; higher values are
            // skipped.
            copyOperatorSlot(sourceSynth, destinationSynth, copyList, performance, 0, indexTable1, indexTable2);
        }
        if (performance.getPart1Level() < 64) {
            copyOperatorSlot(sourceSynth, destinationSynth, copyList, performance, 1, indexTable1, indexTable2);
        }
    }

    private static void copyOperatorSlot(DxSynth sourceSynth,
            DxSynth destinationSynth,
            VoiceSelectionTransfer copyList, Performance performance, int partNo, int[] indexTable1, int[] indexTable2) {
        byte operatorSlot;
        if (partNo == 0) {
            operatorSlot = performance.getPart0Level();
        } else {
            operatorSlot = performance.getPart1Level();
        }
        if (operatorSlot < 64) {
            // Slots 0..31 belong to bank 1 and 32..63 to bank 2. A voice in a disabled source bank
            // is not carried over.
            if ((operatorSlot < 32) ? !sourceSynth
                    .isBank1Enabled() : !sourceSynth.isBank2Enabled()) {
                return;
            }
            if (destinationSynth.isBank1Enabled() || destinationSynth.isBank2Enabled()) {
                // voice in source synth
                Item voice = sourceSynth.getVoiceBank().getVoice(operatorSlot);
                // see if it already exists in destination
                Item op = (Voice) destinationSynth
                        .getVoiceBank().findByName(voice.getName());
                // A voice with the same name already in the destination is reused. Its destination
                // index is recorded in indexTable1, and no copy is queued.
                if (op != null) {
                    indexTable1[voice.getIndex()] = op.getIndex();
                    return;
                }
                // need to add voice. See if already exists in list
                if (copyList.findByName(voice.getName()) == null) {
                    copyList.add(voice);
                }
                // Records the position in the copy list. It becomes a destination slot only once
                // the target run is known.
                indexTable2[voice.getIndex()] = copyList.indexOfName(voice.getName());
            }
        }
    }

    /**
     * Copies the voices referenced by the clipboard performances that are
     * missing in the destination into a run of "INIT VOICE" slots, then remaps
     * the performances flagged by the performanceFlags array.
     * @param sourceSynth
     * @param destinationSynth
     * @return <code>false</code> if no free run of voices was found
     */
    public static boolean copyVoices(NamedCompoundEdit compoundEdit,
                                     DxSynth sourceSynth, DxSynth destinationSynth, Object clipboard,
                                     boolean[] performanceFlags) {
        boolean doTransfer = false;

        assert clipboard instanceof PerformanceSelectionTransfer ||
               clipboard instanceof Performance ||
               clipboard instanceof PerformanceCollection;

        VoiceSelectionTransfer copyList = new VoiceSelectionTransfer();
        // syncIndices maps a source slot to its final destination slot. getOpPositions maps a
        // source slot to a copy-list position. Both start at -1, meaning no change.
        int[] syncIndices = makeSlotMap(64);
        int[] getOpPositions = makeSlotMap(64);

        if (!(clipboard instanceof Performance)) {
            for (Item element : ObjectList.elementsOf(clipboard)) {
                Performance performance = (Performance) element;
                copyOperatorSlots(sourceSynth, destinationSynth, copyList, performance,
                                  syncIndices, getOpPositions);
            }
        } else {
            copyOperatorSlots(sourceSynth, destinationSynth, copyList, (Performance) clipboard, syncIndices,
                              getOpPositions);
        }
        if (copyList.size() != 0) {
            Item dest;
            boolean success = true;
            int voiceBank2 = 0;
            // Copied voices go to bank 2 (starting at slot 32) when banks are linked and bank 2 is
            // on, or when bank 1 is off.
            if ((Settings.bankLink && destinationSynth.isBank2Enabled())
                    || !destinationSynth.isBank1Enabled()) {
                voiceBank2 = 32;
            }

            // New voices need a run of consecutive "INIT VOICE" slots as long as the copy list.
            // Without one, nothing is copied or remapped.
            dest = findNamedRun(destinationSynth.getVoiceBank(),
                                copyList.size(), voiceBank2, "INIT VOICE");
            if (dest == null) {
                success = false;
            }
            if (success) {
                transferVoices(DnDConstants.ACTION_COPY, copyList, (Voice) dest, compoundEdit);
                for (int i = 0; i < getOpPositions.length; i++) {
                    if (getOpPositions[i] != -1) {
                        // Turns the list position into the destination slot. For example, position
                        // 2 in a run starting at 40 becomes slot 42.
                        syncIndices[i] = getOpPositions[i]
                                + dest.getIndex();
                    }
                }
                doTransfer = true;
            }
            if (!doTransfer) {
                // Returns false before any remap edit is added, but the performance edits the
                // caller already applied remain in its undo manager.
                return false;
            }
        }
        // The remap runs even when no voices needed copying, so reused voices found by name are
        // still redirected.
        Edit remap = new RemapPerformanceVoices(destinationSynth,
                syncIndices, "copy Voice", performanceFlags);
        remap.redo();
        compoundEdit.addEdit(remap);
        return true;
    }

    /**
     * Pastes clipboard items onto a voice.
     * @param view
     *            user interface component to align messages with
     * @param source
     *            synth the paste is performed in
     * @param action
     *            copy or move action
     * @param transferable
     *            transferable source object
     * @param destination
     *            target voice
     * @param undoSupport
     *            supports undo action for this paste operation
     */
    public static void pasteVoiceItems(
            DocumentView view, DxSynth source, int action,
            Transferable transferable, Voice destination,
            UndoableEditSupport undoSupport) {
        NamedCompoundEdit undoManager;
        Clipboard.setTarget(destination, source);
        // Only a move keeps the requested action; any other paste becomes a copy.
        if (!Clipboard.isDragAndDrop()) {
            action = DnDConstants.ACTION_COPY;
        }
        undoManager = new NamedCompoundEdit(describeAction(action), true);
        if (transferable.isDataFlavorSupported(Voice.flavor)) {
            Voice clipboardItem = (Voice) Clipboard.getContents();
            if (confirmOverwrite(view, source.getVoiceBank(),
                    clipboardItem)) {
                Item dest = destination.getContainer();
                // The voice order is captured before the edit so a same-synth move can rebuild the
                // performance slot mapping afterwards.
                Item[] targetVoices = destination.getContainer().getItems();
                applyTransferEdit(action, clipboardItem, destination, undoManager);
                // Only a move inside one synth reorders the bank; performances there must follow
                // their voices to the new slots.
                if (Clipboard.isSourceSynth(dest.getSynth())
                        && action == DnDConstants.ACTION_MOVE) {
                    moveVoices((DxSynth) dest.getSynth(), undoManager,
                            targetVoices, destination.getContainer().getItems());
                }
            }
        } else if (transferable
                .isDataFlavorSupported(VoiceSelectionTransfer.flavor)) {
            VoiceSelectionTransfer clipboardVoices = (VoiceSelectionTransfer) Clipboard
                    .getContents();
            if (confirmOverwriteAny(view, source.getVoiceBank(),
                    clipboardVoices)) {
            	transferVoices(action, clipboardVoices, destination, undoManager);
            }
        } else if (transferable
                .isDataFlavorSupported(OperatorCollection.flavor)) {
            OperatorCollection clipboard = (OperatorCollection) Clipboard
                    .getContents();
            // Operators are pasted without an overwrite confirmation.
            OperatorEdits.transferOperator(action, clipboard,
                    destination.getOperators(), undoManager);
        } else if (transferable.isDataFlavorSupported(VoiceEntry.flavor)) {
            VoiceEntry clipboard = (VoiceEntry) Clipboard
                    .getContents();
            if (confirmOverwrite(view, source.getVoiceBank(), clipboard)) {
                DxCopyHelper.copyVoice(action, clipboard, destination, undoManager);
            }
        } else if (transferable
                .isDataFlavorSupported(LibraryVoiceSelectionTransfer.flavor)) {
            LibraryVoiceSelectionTransfer clipboard = (LibraryVoiceSelectionTransfer) Clipboard
                    .getContents();
            if (confirmOverwriteAny(view, source.getVoiceBank(), clipboard)) {
                DxCopyHelper.copyVoiceFromBank(action, clipboard, destination, undoManager);
            }
        }
        undoManager.end();
        if (undoManager.isSignificant()) {
            undoSupport.postEdit(undoManager);
        }
    }

    /**
     * Pastes a whole voice bank into the voice bank of a synth.
     * @param source
     *            synth receiving the voices
     * @param action
     *            copy or move action
     * @param transferable
     *            transferable source object
     * @param destination
     *            selected voice bank
     * @param undoSupport
     *            supports undo action for this paste operation
     */
    public static void pasteVoiceBank(DxSynth source, int action,
            Transferable transferable, VoiceCollection destination,
            UndoableEditSupport undoSupport) {
        Clipboard.setTarget(destination, source);
        String description;
        if (Clipboard.isDragAndDrop()) {
            if (action == DnDConstants.ACTION_MOVE) {
                description = "move all Voices";
            } else {
                description = "copy all Voices";
            }
        } else {
            description = "paste Voices";
            // A plain paste of a bank always copies.
            action = DnDConstants.ACTION_COPY;
        }
        if (transferable.isDataFlavorSupported(VoiceCollection.flavor)) {
            NamedCompoundEdit undoManager = new NamedCompoundEdit(description);
            VoiceCollection clipboard = (VoiceCollection) Clipboard.getContents();
            VoiceCollection voiceBank = source.getVoiceBank();
            applyTransferEdit(action, clipboard, voiceBank, undoManager);
            undoManager.end();
            undoSupport.postEdit(undoManager);
        }
    }

    /**
     * Determines whether a voice bank in the clipboard can be pasted into the
     * destination.
     * @param source
     *            currently open synthesizer
     * @param destination
     *            the item to paste into
     */
    public static boolean canPasteVoices(
                                         DxSynth source, Item destination) {
        boolean canPaste = true;

        // Any paste from the same synth is refused, whatever the destination.
        if (Clipboard.isSourceSynth(source)) {
            // don't paste a bank into itself
            canPaste = false;
        } else {
            if (destination instanceof DxSynth
                    || destination instanceof VoiceCollection) {
                // banks must have the same configuration
                VoiceCollection clipboard = (VoiceCollection) Clipboard.getContents();
                DxSynth synth = (DxSynth) clipboard.getSynth();

                boolean canPaste2 = true;
                // Both bank enable flags must match; otherwise the slot layout of the banks
                // differs.
                if (source.isBank1Enabled() != synth.isBank1Enabled()
                        || source.isBank2Enabled() != synth.isBank2Enabled()) {
                    canPaste2 = false;
                }
                canPaste = canPaste2;
            } else {
                canPaste = false;
            }
        }
        return canPaste;
    }

    /**
     * Determines whether items in the clipboard can be pasted into the
     * destination.
     * @param source
     *            currently open synthesizer
     * @param destination
     *            the item to paste into
     * @param action
     *            indicates copy or move action
     * @return <code>true</code> if the paste is allowed
     */
    public static boolean canPasteVoiceAt(DxSynth source,
                                          Item destination, int action) {
        boolean canPaste = true;
        if (destination instanceof Voice) {
            VoiceSelectionTransfer clipboard = (VoiceSelectionTransfer) Clipboard
                    .getContents();
            int destIndex = ((Voice) destination).getIndex();
            if (Clipboard.isSourceSynth(source)) {
                // Same range rules as canPasteAt for performances: no drop inside the selection,
                // and no overlapping copy just before it. A move returns early and skips the size
                // check.
                if (destIndex >= clipboard.getFirstIndex()
                        && destIndex <= clipboard.getLastIndex()) {
                    canPaste = false;
                } else if (action == DnDConstants.ACTION_MOVE) {
                    return true;
                } else if (destIndex < clipboard.getFirstIndex()
                        && destIndex + clipboard.size() > clipboard
                                .getFirstIndex()) {
                    canPaste = false;
                }
            }
            // The whole selection must fit in the bank. For example, 3 voices dropped at slot 62
            // of 64 are refused.
            if (destIndex + clipboard.size() > (source.getVoiceBank())
                    .getCount()) {
                canPaste = false;
            }
        } else {
            canPaste = false;
        }
        return canPaste;
    }

    /**
     * @param source
     * @param destination
     * @return <code>true</code> if the clipboard voice can be dropped on the
     *         destination
     */
    public static boolean canMoveVoice(DxSynth source, Item destination,
            int action) {
        boolean canPaste = true;
        if (destination instanceof Voice) {
            if (Clipboard.isSourceSynth(source)) {
                if (destination == Clipboard.getContents()) {
                    canPaste = false;
                }
            }
        } else if (destination instanceof PerformancePart) {
            // A voice can be dropped on a performance part only within the same synth, and only as
            // a copy.
            if (!Clipboard.isSourceSynth(source)) {
                canPaste = false;
            } else if (action == DnDConstants.ACTION_MOVE) {
                canPaste = false;
            }
        } else {
            canPaste = false;
        }
        return canPaste;
    }

    /**
     * Copies an entire <code>VoiceCollection</code> to another
     * <code>VoiceCollection</code>.
     * @param action
     * @param source
     * @param destination
     */
    public static void transferAllVoices(int action, VoiceCollection source,
            VoiceCollection destination, NamedCompoundEdit compoundEdit) {
        applyTransferEdit(action, source, destination,
                          compoundEdit);
    }

    /**
     * Copies voices directly into the destination.
     * @param action
     *            DnDConstants.ACTION_COPY or DnDConstants.ACTION_MOVE
     * @param source
     *            clipboard source of voices
     * @param destination
     *            voice in destination collection which determines target
     *            location
     */
    private static void transferVoices(int action, VoiceSelectionTransfer source,
                                       Voice destination, NamedCompoundEdit undoManager) {
        // Captured before the edit because the container's item order changes once the edit is
        // applied.
        Item[] targetVoices = destination.getContainer().getItems(); // get location

        applyGroupEdit(action, source, destination,
                          undoManager);

        if (Clipboard.isSourceSynth(destination.getSynth())
                && action == DnDConstants.ACTION_MOVE) {
            DxSynth destSynth = (DxSynth) destination.getSynth();

            moveVoices(
                                              destSynth,
                                              undoManager, targetVoices,
                                              destination.getContainer().getItems());
        }
    }

    /**
     * Remap performances by deleting elements from a list. Edit is posted to
     * undo manager on behalf of calling edit.
     * @param synth
     *            synthesizer that has performances
     * @param undoManager
     *            undo manager to maintain edit
     * @param itemIndex
     *            ascending indices of deleted items
     */
    public static void deleteVoices(DxSynth synth, NamedCompoundEdit undoManager,
            int[] itemIndex) {
        // When editing is disabled, no remap edit is recorded and performances keep their old slot
        // numbers.
        if (!Settings.editEnabled) {
            return;
        }
        if (synth.isPerformanceEnabled()) {
            int entryCount = synth
                    .getVoiceBank().getCount();
            int[] performanceRouting = new int[entryCount];
            // itemIndex must be ascending and non-empty; an empty array fails at itemIndex[0].
            // Deleted slots map to -1, and later slots shift down by the number of deletions
            // before them. For example, deleting {2,5} in 8 slots maps 3→2, 4→3, 6→4 and 7→5.
            int outboundPos = 1;
            for (int i = 0; i < itemIndex[0]; i++) {
                performanceRouting[i] = i;
            }
            for (int i = 0; i < itemIndex.length - 1; i++) {
                performanceRouting[itemIndex[i]] = -1;
                for (int j = itemIndex[i] + 1; j < itemIndex[i + 1]; j++) {
                    performanceRouting[j] = j - outboundPos;
                }
                outboundPos += 1;
            }
            performanceRouting[itemIndex[itemIndex.length - 1]] = -1;
            for (int i = itemIndex[itemIndex.length - 1] + 1; i < entryCount; i++) {
                performanceRouting[i] = i - outboundPos;
            }

            Edit edit = new RemapPerformanceVoices(synth, performanceRouting, "delete Voice");
            edit.redo();
            undoManager.addEdit(edit);
        }
    }

    public static void insertVoices(DxSynth synth, NamedCompoundEdit undoManager,
                                    Item[] itemsBefore, Item[] itemsAfter) {
        if (!Settings.editEnabled) {
            return;
        }
        if (synth.isPerformanceEnabled()) {
            int entryCount = synth
                    .getVoiceBank().getCount();
            int[] performanceRouting = new int[entryCount];
            for (int i = 0; i < entryCount; i++) {
                boolean reached = false;
                int k = i;
                // Only forward positions are searched, so a voice that moved to an earlier slot
                // maps to -1. Both arrays must have at least entryCount entries.
                for (int j = i; j < entryCount; j++) {
                    if (itemsBefore[i] == itemsAfter[j]) {
                        k = j;
                        reached = true;
                        break;
                    }
                }
                if (reached == true) {
                    performanceRouting[i] = k;
                } else {
                    performanceRouting[i] = -1;
                }
            }
            Edit edit = new RemapPerformanceVoices(synth, performanceRouting, "insert Voice");
            edit.redo();
            undoManager.addEdit(edit);
        }
    }

    private static void moveVoices(DxSynth synth, NamedCompoundEdit undoManager,
            Item[] oldList, Item[] newList) {
        if (!Settings.editEnabled) {
            return;
        }
        if (synth.isPerformanceEnabled()) {
            int[] performanceRouting = mapIndices(oldList, newList);

            // use the remapping table to change the performances' voice
            // references
            Edit edit = new RemapPerformanceVoices(synth, performanceRouting, "move Voice");
            edit.redo();
            undoManager.addEdit(edit);
        }
    }

    /**
     * @param synth
     * @param itemsBefore
     * @param itemsAfter
     * @param compoundEdit
     */
    public static void sortVoices(DxSynth synth, Item[] itemsBefore,
                                  Item[] itemsAfter, NamedCompoundEdit compoundEdit) {
        if (!Settings.editEnabled) {
            return;
        }
        if (synth.isPerformanceEnabled()) {
            // Same identity mapping as mapIndices. A voice missing from itemsAfter maps to 0.
            int[] performanceRouting = new int[itemsBefore.length];
            for (int i = 0; i < itemsBefore.length; i++) {
                for (int j = 0; j < itemsBefore.length; j++) {
                    if (itemsBefore[i] == itemsAfter[j]) {
                        performanceRouting[i] = j;
                    }
                }
            }

            Edit edit = new RemapPerformanceVoices(synth, performanceRouting, "sort Voices");
            edit.redo();
            compoundEdit.addEdit(edit);
        }
    }

}
