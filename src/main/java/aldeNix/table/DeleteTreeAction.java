package aldeNix.table;

import common.edit.DeleteEdit;
import common.synth.ObjectList;
import common.synth.TreeAction;
import app.format.FormantData;
import aldeNix.edit.VoiceEdits;

/**
 * Tree action that deletes the selected items (Delete in the device tree's menu, and the removal
 * of the items after a cut): later items of the bank move up and the bank keeps its size. When
 * voices are deleted, the performance parts that use voices are relinked.
 */
final class DeleteTreeAction extends TreeAction
{
    private DeviceTree tree;

    DeleteTreeAction(DeviceTree aViewer)
    {
        super(aViewer);
        this.tree = aViewer;
    }

    /**
     * Used for the removal after a cut, with the cut's action name as the undo title.
     */
    DeleteTreeAction(DeviceTree aViewer, String undoTitle)
    {
        super(aViewer, undoTitle);
        this.tree = aViewer;
    }

    /**
     * Deletes the items of the list.
     * @param toDelete ObjectList: the selected items
     */
    @Override
    protected final void perform(ObjectList toDelete)
    {
        // The delete is its own undo step.
        compoundEdit.setSignificant(true);

        execute(new DeleteEdit(toDelete));

        // The indices are read after the delete edit has run; the relinking joins the same
        // compound edit, so one undo reverses both.
        if (toDelete.getContainer() instanceof FormantData)
            VoiceEdits.deleteVoices(tree.device, compoundEdit, toDelete.getSelectedIndices());

        // The deleted items are gone or have moved up, so the selection no longer points at them.
        tree.clearSelection();
    }
}
