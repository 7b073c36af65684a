package aldeNix.edit;

import common.AppInfo;
import common.Clipboard;
import common.DocumentView;
import common.edit.CopyEdit;
import common.edit.Edit;
import common.edit.MoveEdit;
import common.edit.NamedCompoundEdit;
import common.synth.Item;
import common.synth.Container;
import common.synth.ObjectList;
import common.synth.SynthTransferHandler;
import app.format.FormantData;
import aldeNix.Fs1rSynth;

import java.awt.dnd.DnDConstants;

import javax.swing.JOptionPane;

/**
 * Contains methods to support various transfer operations.
 */
public class PasteBase {
    /**
     * Asks the user whether an item that already exists in the destination may be pasted.
     * @param view Parent component for the dialog.
     * @param container Destination container.
     * @param item Element to be added.
     * @return True if item can be added.
     */
    protected static boolean confirmOverwrite(final DocumentView view, final Container container, final Item item) {
        // Within the same synth no duplicate check is made.
        if (Clipboard.isSourceSynth(container.getSynth())) {
            return true;
        }
        if (!(container.hasItem(item))) {
            return true;
        }
        final int answer;
        // Yes/no question dialog: only 0 (yes) continues; no or closing cancels.
        switch (answer = JOptionPane.showConfirmDialog(view,
                                                                  "\"" + item.toString() + "\" already exists in the destination file. Continue?",
                                                                  AppInfo.getAppName(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)) {
            case JOptionPane.YES_OPTION:
                return true;
            case JOptionPane.NO_OPTION:
                return false;
            default:
                return false;
        }
    }
    
    /**
     * Asks the user whether a selection may be pasted if any of its elements already exists in the destination.
     * @param view Parent component for the dialog.
     * @param container Destination container.
     * @param list Elements to be added.
     * @return True if the elements can be added.
     */
    protected static boolean confirmOverwriteAll(final DocumentView view, final Container container, final ObjectList list) {
        if (Clipboard.isSourceSynth(container.getSynth())) {
            return true;
        }
        // One prompt covers the whole selection and appears at the first element already present.
        for (int i = 0; i < list.size(); ++i) {
            if (container.hasItem(list.get(i))) {
                final int answer;
                switch (answer = JOptionPane.showConfirmDialog(view,
                                                                          "At least one " + list.getFirst().getTypeName()
                                                                          + " already exists in the destination file. Continue?",
                                                                          AppInfo.getAppName(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)) {
                    case JOptionPane.YES_OPTION:
                        return true;
                    case JOptionPane.NO_OPTION:
                        return false;
                    default:
                        return false;
                }
            }
        }
        // Nothing in the selection is already in the destination, so no prompt is needed.
        return true;
    }
    
    /**
     * Creates a boolean Array initialized to a specific value.
     * @param length Length of the Array.
     * @param value Initial Value of each element.
     * @return Array of booleans.
     */
    public static boolean[] newFlags(final int length, final boolean value) {
        final boolean[] flags = new boolean[length];
        for (int i = 0; i < length; ++i) {
            flags[i] = value;
        }
        return flags;
    }
    
    /**
     * Creates a 128-entry index map with every entry set to -1; size is not used.
     */
    protected static int[] newIndexMap(final int size) {
        // The map always has 128 entries whatever the argument; -1 marks an unmapped slot.
        final int[] map = new int[128];
        for (int i = 0; i < 128; ++i) {
            map[i] = -1;
        }
        return map;
    }
    
    /**
     * For each element of the first array, finds the position of the same element in the second array.
     */
    protected static int[] mapIndices(final Item[] oldItems, final Item[] newItems) {
        final int[] map = new int[oldItems.length];
        for (int i = 0; i < oldItems.length; ++i) {
            // The inner bound is the first array's length, so the second array must be at least as
            // long; if an element occurs more than once, the last match wins, and an element with
            // no match maps to 0.
            for (int j = 0; j < oldItems.length; ++j) {
                if (oldItems[i] == newItems[j]) {
                    map[i] = j;
                }
            }
        }
        return map;
    }

    /**
     * Finds the first of count elements all having the same name.
     * 
     * @param voices Data to be searched.
     * @param count Length of run.
     * @param where Not used; the search starts at index 0.
     * @param originalName Name of element.
     * @return First element of the run; otherwise null.
     */
    protected static Item findRun(final FormantData voices, final int count, final int where, final String originalName) {
        int end = 0;
        boolean in = true;
        Item found = null;
        while (in == true) {
            // Finds the next element with the name, starting from the current position.
            if ((found = voices.find(originalName, end)) != null) {
                end = found.getIndex();
                int matches = 0;
                for (int j = 0; j < count; ++j) {
                    // All count elements from the match must exist; a run that reaches past the end
                    // depends on what get() does there.
                    if (voices.getItem(end + j).getName().equals(originalName)) {
                        ++matches;
                    }
                }
                if (matches == count) {
                    in = false;
                } else {
                    // Resumes the search one element past the failed start.
                    end++;
                }
            } else {
                in = false;
                found = null;
            }
        }
        return found;
    }

    /**
     * Creates an UndoableEdit description.
     * 
     * @param cutMode Cut mode.
     * @return Description.
     */
    protected static String pasteLabel(final int cutMode) {
        String verb;
        // The verb comes from the clipboard's cut state; the mode only separates move from copy.
        if (Clipboard.isDragAndDrop()) {
            if (cutMode == DnDConstants.ACTION_MOVE) {
                verb = "move ";
            } else {
                verb = "copy ";
            }
        } else {
            verb = "paste ";
        }
        final String label;
        // The clipboard holds one Item or a selection of several ("paste Voices").
        return label = verb + SynthTransferHandler.describe(Clipboard.getContents());
    }

    /**
     * Tests if a Selection can be pasted at a target element.
     * 
     * @param synth Destination synth.
     * @param src Selection to be pasted.
     * @param target Destination element.
     * @param within Number of slots in the destination.
     * @param cutMode Cut mode.
     * @return True if paste is allowed.
     */
    protected static boolean canPaste(final Fs1rSynth synth, final ObjectList src, final Item target, final int within, final int cutMode) {
        // Overlap rules apply only within the same synth and the same parent.
        if (Clipboard.isSourceSynth(synth) && src.get(0).getParent() == target.getParent()) {
            if (target.getIndex() >= src.getFirstIndex() && target.getIndex() <= src.getLastIndex()) {
                return false;
            }
            if (cutMode == DnDConstants.ACTION_MOVE) {
                return true;
            }
            // A copy starting before the source but reaching into it is refused; for example,
            // source 3..4 onto slot 2.
            if (target.getIndex() < src.getFirstIndex() && target.getIndex() + src.size() > src.getFirstIndex()) {
                return false;
            }
        }
        // Every pasted element must fit: target index plus selection size may not exceed the slot
        // count.
        if (target.getIndex() + src.size() > within) {
            return false;
        }
        return true;
    }

    protected static void addEditFor(final int cutMode, final Item source, final Item target,
            final NamedCompoundEdit undo) {
        Edit move;
        if (cutMode == DnDConstants.ACTION_MOVE) {
            move = new MoveEdit(source, target);
        } else {
            move = new CopyEdit(source, target);
        }
        // The edit is applied before it is added to the compound edit.
        move.redo();
        undo.addEdit(move);
    }

    protected static void addEditFor(final int cutMode, final ObjectList source, final Item target,
            final NamedCompoundEdit undo) {
        Edit move;
        if (cutMode == DnDConstants.ACTION_MOVE) {
            move = new MoveEdit(source, target);
        } else {
            move = new CopyEdit(source, target);
        }
        // Applied before it is recorded, matching the single-item overload.
        move.redo();
        undo.addEdit(move);
    }
}
