package aldeNix.table;

import common.synth.Item;
import common.synth.ObjectList;
import common.synth.TreeAction;
import common.synth.sysex.EditBufferType;

/**
 * Tree action that writes the item held in the list to the edit buffer.
 */
final class SetPrimaryAction extends TreeAction
{
    private DeviceTree tree;
    
    SetPrimaryAction(DeviceTree aViewer)
    {
        super(aViewer);
        this.tree = aViewer;
    }
    
    /**
     * SetPrimaryAction represents the "export primary edit buffer" command.
     * @param toResend ObjectList: holds the object to be exported.
     */
    @Override
    protected final void perform(ObjectList toResend)
    {
        // The item comes from the list passed in, not from the tree selection.
        Item data = toResend.getFirst();
        // This local is never passed on; the export call below does not get a buffer type.
        EditBufferType type = EditBufferType.PRIMARY;
        // Export the item to the edit buffer
        tree.applyEdit(data);
    }
}
