package aldeNix.table;

import app.synth.commands.CreatePerformances;
import common.synth.ObjectList;
import common.synth.TreeAction;

/**
 * Tree action "Create Performances" of a voice bank: each performance of the document is made
 * anew, its first part playing the voice at the same position (CreatePerformances).
 */
final class CreatePerformancesAction extends TreeAction
{
    private DeviceTree tree;

    CreatePerformancesAction(DeviceTree aViewer)
    {
        super(aViewer);
        this.tree = aViewer;
    }

    /**
     * Creates the performances of the tree's document from its voices.
     * @param voices ObjectList: the selected voice bank
     */
    @Override
    protected final void perform(ObjectList voices)
    {
        // The command takes the tree's whole document, so every performance is rebuilt whichever
        // voice bank was selected.
        execute(new CreatePerformances(tree.device));
    }
}
