package aldeNix.table;

import common.edit.InsertEdit;
import common.synth.Item;
import common.synth.ObjectList;
import common.synth.TreeAction;
import app.format.FormantData;
import aldeNix.edit.VoiceEdits;

/**
 * Tree action that applies an InsertEdit to a list and then re-sorts voice references when the
 * list's target is formant data.
 */
final class InsertTreeAction extends TreeAction
{
    private DeviceTree tree;
    
    InsertTreeAction(DeviceTree aViewer)
    {
        super(aViewer);
        this.tree = aViewer;
    }
    
    /**
     * Applies an InsertEdit to the given list and re-sorts the voices
     * when the list holds formant data.
     * @param toResend ObjectList: the list to be edited.
     */
    @Override
    protected final void perform(ObjectList toResend)
    {
        // Make sure update associated document
    	tree.device.setModified(true);

        // The items are read before the edit because sortVoices needs the before and after
        // contents to match them up.
        Item[] oldData = toResend.getContainer().getItems();

        // Create a command
        InsertEdit edit = new InsertEdit(
                                              toResend);
        // oldData is read before this call and newData after it, so moving either read across it
        // would hand VoiceEdits.insertVoices two identical snapshots.
        execute(edit);
        
        // Do formant edit operations on deleted voices
        Item[] newData = toResend.getContainer().getItems();
        // Only formant data targets need their voices re-sorted.
        if (toResend.getContainer()
            instanceof FormantData)
           	VoiceEdits.insertVoices(tree.device, compoundEdit, oldData, newData);

        // Update display and associated information
        tree.clearSelection();
    }
}
