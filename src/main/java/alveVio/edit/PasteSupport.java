package alveVio.edit;

import common.AppInfo;
import common.DocumentView;
import common.Clipboard;
import common.edit.CopyEdit;
import common.edit.Edit;
import common.edit.MoveEdit;
import common.edit.NamedCompoundEdit;
import common.synth.Container;
import common.synth.Item;
import common.synth.ObjectList;
import common.synth.SynthTransferHandler;

import app.synth.model.VoiceCollection;

import java.awt.dnd.DnDConstants;

import javax.swing.JOptionPane;

/**
 * Implements behavior for pasting voices and operatos.
 */
public class PasteSupport {
    /**
     * Confirm overwriting an item if pasting in place.
     * @param view
     *            user interface component to align messages with
     * @param item
     *            item to compare
     * @return <code>true</code> if okay to overwrite item
     */
    protected static boolean confirmOverwrite(DocumentView view,
            Container dest, Item item) {
        boolean canPaste;
        // Within one synth the paste always proceeds without asking, because duplicates are
        // expected there.
        if (Clipboard.isSourceSynth(dest.getSynth())) {
            canPaste = true;
        } else {
            if (!dest.hasItem(item)) {
                canPaste = true;
            } else {
                int choice = JOptionPane
                        .showConfirmDialog(
                                view,
                                "\""
                                        + item.toString()
                                        + "\" already exists in the destination file. Continue?",
                                AppInfo.getAppName(), JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE);

                switch (choice) {
                case JOptionPane.CLOSED_OPTION:
                case JOptionPane.NO_OPTION:
                    canPaste = false;
                    break;
                case JOptionPane.YES_OPTION:
                    canPaste = true;
                    break;
                // Any other dialog result counts as "no", so only an explicit yes allows
                // overwriting.
                default:
                    canPaste = false;
                    break;
                }
            }
        }
        return canPaste;
    }

    /**
     * Confirm overwriting if pasting in place.
     * @param view
     *            user interface component to align messages with
     * @param dest
     *            destination container
     * @param collection
     *            collection of items to check if any exist in the destination
     *            container
     * @return <code>true</code> if okay to overwrite
     */
    protected static boolean confirmOverwriteAny(DocumentView view,
            Container dest, ObjectList collection) {
        boolean canPaste;

        if (Clipboard.isSourceSynth(dest.getSynth())) {
            canPaste = true;
        } else {
            canPaste = true;
            // Asks at most once. The first duplicate found decides the result, and the loop stops
            // after the dialog.
            for (int i = 0; i < collection.size(); i++) {
                if (dest.hasItem(collection.get(i))) {
                    int choice = JOptionPane.showConfirmDialog(view,
                            "At least one "
                            + collection.getItemType() +
                            " already exists in the destination file. Continue?",
                            AppInfo.getAppName(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                    switch (choice) {
                    case JOptionPane.CLOSED_OPTION:
                    case JOptionPane.NO_OPTION:
                        canPaste = false;
                        break;
                    case JOptionPane.YES_OPTION:
                        canPaste = true;
                        break;
                    default:
                        canPaste = false;
                        break;
                    }
                    break;
                }
            }
        }
        return canPaste;
    }

    /**
     * Create a boolean flag array.
     * @param n
     *            size of array
     * @param initialValue
     *            array value to assign to all elements
     */
    public static boolean[] makeFlags(int n, boolean initialValue) {
        boolean[] flags = new boolean[n];
        for (int i = 0; i < n; i++) {
            flags[i] = initialValue;
        }
        return flags;
    }

    /**
     * Create a 64-entry array to map voice slots, every entry set to -1.
     * @param n
     *            requested size (the map always has 64 entries)
     */
    protected static int[] makeSlotMap(int n) {
        // The size argument is ignored; the map always has 64 entries, one per voice slot. An
        // entry of -1 means the slot is not remapped.
        int[] map = new int[64];
        for (int i = 0; i < 64; i++) {
            map[i] = -1;
        }
        return map;
    }

    protected static int[] mapIndices(Item[] itemsBefore, Item[] itemsAfter) {
        int[] remap = new int[itemsBefore.length];
        for (int i = 0; i < itemsBefore.length; i++) {
            // Both arrays must be at least itemsBefore.length long. Matching is by identity. An
            // item not found keeps the default 0 rather than -1, and if an item appears twice the
            // last match wins.
            for (int j = 0; j < itemsBefore.length; j++) {
                if (itemsBefore[i] == itemsAfter[j]) {
                    remap[i] = j;
                }
            }
        }
        return remap;
    }

    /**
     * Finds the first run of <code>required</code> consecutive items with the
     * given name, starting the search at <code>firstIndex</code>.
     * @param collection
     * @param required
     * @param firstIndex
     * @param name
     * @return first item of the run, or <code>null</code> if there is none
     */
    protected static Item findNamedRun(VoiceCollection collection, int required,
                                       int firstIndex, String name) {
        boolean keepSearching = true;
        int index = firstIndex;
        Item voice = null;

        while (keepSearching) {
            // Each pass looks for the next item with the name at or after index, then checks that
            // the run starting there has the required length. On a failed run the search restarts
            // one past that item.
            voice = collection.find(name, index);
            if (voice != null) {
                index = voice.getIndex();
                int count = 0;
                for (int offset = 0; offset < required; offset++) {
                    // getItem past the end of the collection is not guarded, so a run near the
                    // bank end depends on what getItem does out of range.
                    if (collection.getItem(index + offset).getName().equals(name)) {
                        count++;
                    }
                }
                if (count == required) {
                    keepSearching = false;
                } else {
                    index++;
                }
            } else {
                keepSearching = false;
                // Null means no run of the required length exists from firstIndex onward.
                voice = null;
            }
        }
        return voice;
    }

    protected static void applyTransferEdit(int action, Item source, Item destination,
                                            NamedCompoundEdit compoundEdit) {
        Edit edit;
        if (action == DnDConstants.ACTION_MOVE) {
            edit = new MoveEdit(source, destination);
        } else {
            edit = new CopyEdit(source, destination);
        }
        // Applied immediately and then recorded. The caller ends and posts the undo manager.
        edit.redo();
        compoundEdit.addEdit(edit);

    }

    protected static void applyGroupEdit(int action, ObjectList source, Item destination,
                                         NamedCompoundEdit compoundEdit) {
        Edit edit;
        if (action == DnDConstants.ACTION_MOVE) {
            edit = new MoveEdit(source, destination);
        } else {
            edit = new CopyEdit(source, destination);
        }
        edit.redo();
        compoundEdit.addEdit(edit);

    }

    protected static String describeAction(int action) {
        String description;
        if (Clipboard.isDragAndDrop()) {
            if (action == DnDConstants.ACTION_MOVE) {
                description = "move ";
            } else {
                description = "copy ";
            }
        } else {
            description = "paste ";
        }
        // The result is, for example, "paste " followed by the item's type name, or by the
        // selection's label ("paste Voices") when the clipboard holds several items.
        description += SynthTransferHandler.describe(Clipboard.getContents());
        return description;
    }

}
