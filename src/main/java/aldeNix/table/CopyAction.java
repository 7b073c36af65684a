/*
 * Gathers the items chosen in the device tree and queues an ExportToSynthMemory command that sends
 * them to the current synth. perform repaints the tree, reads the selection paths and lets
 * tree.canImportData veto the action based on the first selected node. The class of that first
 * node decides what is sent. A synth or user data node expands to the voice bank, plus
 * performances and system data when the Settings flags ask for them. A formant data or performance
 * collection node sends its children. Voice or performance nodes send every selected node, and
 * control data sends itself alone.
 */
package aldeNix.table;

import app.synth.commands.ExportToSynthMemory;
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

final class CopyAction extends TreeAction
{
    /**
     * Kept typed as DeviceTree so perform can reach its selection paths, its device and
     * canImportData directly.
     */
    private DeviceTree tree;
    
    CopyAction(DeviceTree aViewer)
    {
        super(aViewer);
        this.tree = aViewer;
    }
    
    /**
     * CopyAction sends the selected items to the synth memory.
     * @param toResend ObjectList: not used.
     */
    @Override
    protected final void perform(ObjectList toResend)
    {
        // Update display 
        tree.paintAll(tree.getGraphics()); 
        // Get selected records
        TreePath[] records = tree.getSelectionPaths();
        // If the first node matches none of the branches below, this stays null and is handed to
        // ExportToSynthMemory as it is.
        Item resend[] = null;
        // The true flag is passed on to canImportData; a false answer ends the action before
        // anything is queued.
        if ( !tree.canImportData(records[0].getLastPathComponent(), true) ) return;
        
        // Gather the information about the selected item and check to see if
        // we have a concrete item (+ annotation).
        if (records[0].getLastPathComponent() instanceof Fs1rSynth  ||
            records[0].getLastPathComponent() instanceof UserSynthData)
        {
            // For a UserSynthData node the owning synth is used, so both node kinds send the same
            // whole bank.
            Fs1rSynth synth = null;
            if (records[0].getLastPathComponent() instanceof Fs1rSynth)
                synth = (Fs1rSynth)records[0].getLastPathComponent();
            else synth = (Fs1rSynth)
                       ((Item)records[0].getLastPathComponent()).getOwner();
            Item[] voices = synth.getVoices().getItems();
            Item[] performances = null;
            ControlData system = null;
            // The array size is worked out before filling. For example, 128 voices with
            // halfVoiceBank on give 64; adding 64 performances gives 128; including system data
            // gives 129.
            int count = voices.length;
            if (Settings.halfVoiceBank)
                count = count / 2;
            // When performances are not included, this array stays null, and the copy loop below
            // is guarded by the same flag so it is never read.
            if (Settings.includePerformances)
            {
                performances = synth.getPerformances().getItems();
                count += performances.length;
            }
            // The same test is repeated when filling, so the slot reserved here gets the system
            // data as long as hasSystem answers the same both times.
            if (Settings.includeSystem && synth.hasSystem())
            {
                system = synth.getSystem();
                count++;
            }
            resend = new Item[count];
            // vc repeats the voice part of count so that performances start right after the
            // voices. With vc = 64, performances fill slots 64 upward.
            int vc = voices.length;
            if (Settings.halfVoiceBank)
                vc = vc / 2;
            for (int i = 0; i < vc; i++)
                resend[i] = voices[i];
            // Performances follow the voices
            if (Settings.includePerformances)
                for (int i = 0; i < performances.length; i++)
                    resend[vc + i] = performances[i];
            // The system data takes the last slot, which the count++ above left free.
            if (Settings.includeSystem && synth.hasSystem())
                resend[resend.length - 1] = system;
        }
        else if (records[0].getLastPathComponent() instanceof FormantData)
        {
            // Only the first half of the voices is used when the half voice
            // bank setting is on.
            if (Settings.halfVoiceBank)
            {
                // In half-bank mode the voices come from tree.device rather than from the selected
                // node. Integer division drops an odd remainder, so 127 voices give slots 0 to 62.
                resend = new Item[tree.device.getVoices().getCount()/2];
                for (int i = 0; i < resend.length; i++)
                    resend[i] = tree.device.getVoices().getItem(i);
            }
            else
                resend = ((Item)records[0].getLastPathComponent()).getItems();
        }
        else if (records[0].getLastPathComponent() instanceof PerformanceCollection)
            resend = ((Item)records[0].getLastPathComponent()).getItems();
        else if (records[0].getLastPathComponent() instanceof FS1RVoice ||
                 records[0].getLastPathComponent() instanceof Performance)
        {
            // One entry per selected path, in selection order; every selected node's last
            // component is cast to Item.
            resend = new Item[records.length];
            for (int i = 0; i < records.length; i++)
                resend[i] = (Item)records[i].getLastPathComponent();
        }
        else if (records[0].getLastPathComponent() instanceof ControlData)
        {
            // Control data is sent alone, even when other nodes are selected as well.
            resend = new Item[1];
            resend[0] = (Item)records[0].getLastPathComponent();
        }
        
        // Package the data in a transfer object
        ExportToSynthMemory packet =
            new ExportToSynthMemory(
                                        tree.getParent(),
                                        AldeNix.getCurrentSynth(),
                                        resend);
        // Enque the transfer object
        execute(packet);
    }
}
