package aldeNix.table;

import common.synth.Item;
import common.synth.ObjectList;
import common.synth.TreeAction;
import app.format.FormantData;
import fs1r.performance.PerformanceCollection;
import aldeNix.AldeNix;
import aldeNix.Fs1rSynth;
import app.midi.events.ThreadUtil;

import javax.swing.tree.TreePath;

/**
 * Tree action that hands the selected formant data or performance collection to the loader.
 */
final class LoadSelectionAction extends TreeAction
{
    private DeviceTree tree;
    
    LoadSelectionAction(DeviceTree aViewer)
    {
        super(aViewer);
        this.tree = aViewer;
    }
    
    /**                            
     * LoadSelectionAction represents the load selection command "Load".
     * @param toResend ObjectList: not used.
     */
    @Override
    protected final void perform(ObjectList toResend)
    {
        // Update display 
        tree.paintAll(tree.getGraphics()); 
        // Get selected records
        TreePath[] records = tree.getSelectionPaths();
        Item resend[] = null;
        // Dump import is checked here, not data import as in the copy and cut actions.
        if ( !tree.canImportDump(records[0].getLastPathComponent(), true) ) return;
        
        // Gather the information about the selected item and check to see if
        // we have a concrete item (+ annotation).
        if (records[0].getLastPathComponent() instanceof FormantData)
            resend = ((Item)records[0].getLastPathComponent()).getItems();
        else if (records[0].getLastPathComponent() instanceof PerformanceCollection)
            resend = ((Item)records[0].getLastPathComponent()).getItems();

        // This cast fails at run time if the owner's factory is not an AldeNix, even though
        // the value is not used later.
        AldeNix factory = (AldeNix)tree.view.getApplication();
        Fs1rSynth syndev = AldeNix.getCurrentSynth();
        // resend stays null for any selection other than formant data or a performance collection.
        ThreadUtil.loadSelection(tree.view.getApplication(),
                tree.undoSupport, syndev, 
                tree.device, resend);        
    }
}
