/*
 * Gathers the items chosen in the device tree and queues an ImportFromSynthMemory command that
 * fetches them from the current synth into those nodes. perform repaints the tree, reads the
 * selection paths and returns early when tree.canImportData refuses the first selected node. The
 * class of that first node then decides the item list, using the same rules as CopyAction. A synth
 * or user data node gives the voice bank with optional performances and system data. Formant data
 * and performance collections give their children. Voice and performance nodes give every selected
 * node, and control data gives itself.
 */
package aldeNix.table;

import app.synth.commands.ImportFromSynthMemory;
import common.synth.Item;
import common.synth.ObjectList;
import common.synth.Settings;
import common.synth.TreeAction;
import fs1r.system.ControlData;
import app.format.FS1RVoice;
import app.format.FormantData;
import fs1r.performance.Performance;
import fs1r.performance.PerformanceCollection;
import fs1r.userdata.UserSynthData;
import aldeNix.AldeNix;
import aldeNix.Fs1rSynth;

import javax.swing.tree.TreePath;

final class CutAction extends TreeAction
{
    /**
     * Typed as DeviceTree so perform can use its selection paths, device and canImportData without
     * casts.
     */
    private DeviceTree tree;
    
    CutAction(DeviceTree aViewer)
    {
        super(aViewer);
        this.tree = aViewer;
    }
    
    /**
     * CutAction fetches the selected items from the synth memory.
     * @param toResend ObjectList: not used.
     */
    @Override
    protected final void perform(ObjectList toResend)
    {
        // Update display 
        tree.paintAll(tree.getGraphics()); 
        // Get selected records
        TreePath[] records = tree.getSelectionPaths();
        // Stays null when the first node is none of the handled kinds; the null is then passed to
        // ImportFromSynthMemory unchanged.
        Item cut[] = null;
        // Return immediately if the table resists the current user transaction
        if ( !tree.canImportData(records[0].getLastPathComponent(), true) )
            return;
        
        // Gather the information about the selected item and check to see if
        // we have a concrete item (+ annotation).
        if (records[0].getLastPathComponent() instanceof Fs1rSynth  ||
            records[0].getLastPathComponent() instanceof UserSynthData)
        {
            // A UserSynthData node stands for its owner synth, so either node fetches the synth's
            // whole bank.
            Fs1rSynth synth = null;
            if (records[0].getLastPathComponent() instanceof Fs1rSynth)
                synth = (Fs1rSynth)records[0].getLastPathComponent();
            else synth = (Fs1rSynth)
                       ((Item)records[0].getLastPathComponent()).getOwner();
            Item[] voices = synth.getVoices().getItems();
            Item[] performances = null;
            ControlData system = null;
            // Sizing example: 128 voices halved to 64, plus 64 performances, plus system data,
            // gives 129 slots.
            int count = voices.length;
            if (Settings.halfVoiceBank)
                count = count / 2;
            // Without performances this array stays null, and the copy loop below checks the same
            // flag before touching it.
            if (Settings.includePerformances)
            {
                performances = synth.getPerformances().getItems();
                count += performances.length;
            }
            // The same condition guards the fill below, so the reserved last slot is filled as
            // long as hasSystem gives the same answer twice.
            if (Settings.includeSystem && synth.hasSystem())
            {
                system = synth.getSystem();
                count++;
            }
            cut = new Item[count];
            // vc matches the voice share of count, so performance i lands at slot vc + i; with 64
            // voices, performance 0 goes to slot 64.
            int vc = voices.length;
            if (Settings.halfVoiceBank)
                vc = vc / 2;
            for (int i = 0; i < vc; i++)
                cut[i] = voices[i];
            // Performances follow the voices
            if (Settings.includePerformances)
                for (int i = 0; i < performances.length; i++)
                    cut[vc + i] = performances[i];
            // System data goes into the final slot that count++ set aside.
            if (Settings.includeSystem && synth.hasSystem())
                cut[cut.length - 1] = system;
        }
        else if (records[0].getLastPathComponent() instanceof FormantData)
        {
            // Only the first half of the voices is used when the half voice
            // bank setting is on.
            if (Settings.halfVoiceBank)
            {
                // Half-bank mode takes the first half of tree.device's voices, not the selected
                // node's children. For example, 128 voices give slots 0 to 63.
                cut = new Item[tree.device.getVoices().getCount()/2];
                for (int i = 0; i < cut.length; i++)
                    cut[i] = tree.device.getVoices().getItem(i);
            }
            else
                cut = ((Item)records[0].getLastPathComponent()).getItems();
        }
        else if (records[0].getLastPathComponent() instanceof PerformanceCollection)
            cut = ((Item)records[0].getLastPathComponent()).getItems();
        else if (records[0].getLastPathComponent() instanceof FS1RVoice ||
                 records[0].getLastPathComponent() instanceof Performance)
        {
            // Every selected path contributes its last component, cast to Item, in selection
            // order.
            cut = new Item[records.length];
            for (int i = 0; i < records.length; i++)
                cut[i] = (Item)records[i].getLastPathComponent();            
        }
        else if (records[0].getLastPathComponent() instanceof ControlData)
        {
            // Control data is fetched on its own, whatever else is selected.
            cut = new Item[1];
            cut[0] = (Item)records[0].getLastPathComponent();
        }
        
        // Package the data in a transfer object
        ImportFromSynthMemory packet =
            new ImportFromSynthMemory(
                                        tree.getParent(),
                                        AldeNix.getCurrentSynth(),
                                        cut);
        // Enque the transfer object
        execute(packet);
    }
}
