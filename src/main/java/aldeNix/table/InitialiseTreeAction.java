package aldeNix.table;

import common.edit.InitialiseEdit;
import common.synth.ObjectList;
import common.synth.TreeAction;

/**
 * Tree action that applies a UI edit event to a list; the two-argument form gives the undo entry
 * its title.
 */
final class InitialiseTreeAction extends TreeAction
{
    private DeviceTree tree;
    
    InitialiseTreeAction(DeviceTree aViewer)
    {
        super(aViewer);
        this.tree = aViewer;
    }

    /**
     * The undo title goes to the superclass; the one-argument constructor leaves the title to the
     * superclass.
     */
    InitialiseTreeAction(DeviceTree aViewer, String undoTitle)
    {
        super(aViewer, undoTitle);
        this.tree = aViewer;
    }

    /**
     * InitialiseTreeAction applies an EditUIEvent for the given list.
     * @param toResend ObjectList: the list the event is made for
     */
    @Override
    protected final void perform(ObjectList toResend)
    {
        // Runs through applyEdit, so the change goes through the action's edit handling.
        execute(new InitialiseEdit(toResend));
    }
}
