/*
 * Connects the device tree to Swing drag-and-drop and clipboard transfers of synth items.
 * canImport accepts a fixed set of data flavors covering synths, voices and operators, presets,
 * performances with their parts, effects and controllers, system data and library entries.
 * createTransferable returns the item itself when exactly one node is selected. Otherwise it wraps
 * the tree's selection paths in a selection object, but only for the node kinds that allow
 * multiple selection. After a cut, removeCutItem clears the source by running either an initialise
 * action or a delete action at once.
 */
package aldeNix.table;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import common.DocumentView;
import common.synth.Container;
import common.synth.Document;
import common.synth.Item;
import common.synth.ItemTransferHandler;
import fs1r.system.ControlData;
import app.format.FS1RVoice;
import app.format.FormantData;
import app.format.UnvoicedOperator;
import app.format.UnvoicedOperatorCollection;
import app.format.VoicedOperator;
import app.format.VoicedOperatorCollection;
import fs1r.performance.ControllerSet;
import fs1r.performance.EqEffectUnit;
import fs1r.performance.InsertEffectUnit;
import fs1r.performance.Performance;
import fs1r.performance.PerformanceCollection;
import fs1r.performance.PerformanceControllers;
import fs1r.performance.PerformanceEffects;
import fs1r.performance.PerformancePart;
import fs1r.performance.PerformancePartCollection;
import fs1r.performance.PerformanceReverbUnit;
import fs1r.performance.PerformanceVariationUnit;
import fs1r.preset.PresetVoice;
import aldeNix.Fs1rSynth;
import aldeNix.transfer.PerformanceControllerSetSelection;
import aldeNix.transfer.PerformancePartSelection;
import aldeNix.transfer.PerformancePathSelection;
import aldeNix.transfer.PerformanceSelection;
import aldeNix.transfer.UnvoicedOperatorSelection;
import aldeNix.transfer.VoiceNodeSelection;
import aldeNix.transfer.VoiceSelection;
import aldeNix.transfer.VoicedOperatorSelection;
import fs1r.PerformanceEntry;
import fs1r.VoiceEntry;

final class DeviceTreeTransferHandler extends ItemTransferHandler
{
    /**
     * This tree is used for the selection count and paths when building transferables, and as the
     * viewer of the cut-removal actions.
     */
    private DeviceTree tree;
    
    /**
     * Two trees are taken: t goes to the superclass together with the view, and tree is kept here
     * for the selection and action work below.
     */
    public DeviceTreeTransferHandler(DeviceTree tree, DocumentView v,
                                DeviceTree t) 
    { 
        super(v, t);
        this.tree = tree;
    }

    /**
     * Approves or disapproves of a drag operators.
     */
    @Override
    protected final boolean canImport(DataFlavor flavor)
    {
    	// Flavors are matched with equals against each listed constant; any other flavor is
    	// refused. Multi-selection flavors sit beside the single-item ones, so drops of either
    	// kind are accepted. Both FormantSequence classes are named in full because their simple
    	// names clash.
    	if (flavor.equals(Fs1rSynth.flavor)                  ||
            flavor.equals(FormantData.flavor)		             ||
            flavor.equals(FS1RVoice.flavor)                    ||
            flavor.equals(VoiceNodeSelection.voiceFlavor)  ||
            flavor.equals(VoicedOperatorCollection.flavor)            ||
            flavor.equals(VoicedOperator.flavor)                             ||
            flavor.equals(VoicedOperatorSelection.voicedOperatorFlavor)           ||
            flavor.equals(UnvoicedOperatorCollection.flavor)           ||
            flavor.equals(UnvoicedOperator.flavor)                            ||
            flavor.equals(UnvoicedOperatorSelection.unvoicedOperatorFlavor)          ||                            
            flavor.equals(PresetVoice.flavor) ||
		    flavor.equals(fs1r.preset.FormantSequence.flavor) ||
            flavor.equals(PerformanceCollection.flavor) ||
            flavor.equals(Performance.flavor)           ||
            flavor.equals(PerformancePathSelection.performanceFlavor) ||
            flavor.equals(PerformancePartCollection.flavor) ||
            flavor.equals(PerformancePart.flavor)           ||
            flavor.equals(PerformancePartSelection.performancePartFlavor) ||
            flavor.equals(PerformanceEffects.flavor)        ||
            flavor.equals(PerformanceReverbUnit.flavor)     ||
            flavor.equals(PerformanceVariationUnit.flavor)  ||
            flavor.equals(InsertEffectUnit.flavor)  ||
            flavor.equals(EqEffectUnit.flavor) ||
            flavor.equals(PerformanceControllers.flavor)    ||
            flavor.equals(ControllerSet.flavor)             ||
            flavor.equals(PerformanceControllerSetSelection.performanceControllerSetFlavor) ||
            flavor.equals(fs1r.performance.FormantSequence.flavor) ||
            flavor.equals(ControlData.flavor)	                 ||
            flavor.equals(VoiceEntry.flavor) ||
            flavor.equals(VoiceSelection.voiceFlavor)		||
            flavor.equals(PerformanceEntry.flavor) ||
            flavor.equals(PerformanceSelection.performanceFlavor) )
    		return true;
    	else
    		return false;
    }
    
	/**
	 * Buffers a transfer object from the source node to be transmitted to the 
	 * clipboard. 
	 */
	@Override
	protected final Transferable createTransferable(Item toTransfer)
    {        
        // Do we have an unique concrete item?
        if ( tree.getSelectionCount() == 1 )
        {
        	// If so, return the item itself.
            if (toTransfer instanceof Fs1rSynth                 ||
    		    toTransfer instanceof FormantData                ||
                toTransfer instanceof FS1RVoice                  ||
                toTransfer instanceof VoicedOperatorCollection   ||
                toTransfer instanceof VoicedOperator             ||
                toTransfer instanceof UnvoicedOperatorCollection ||
                toTransfer instanceof UnvoicedOperator           ||
                toTransfer instanceof ControlData              ||
                toTransfer instanceof fs1r.preset.FormantSequence           ||
                toTransfer instanceof PresetVoice               ||
                toTransfer instanceof PerformanceCollection ||
                toTransfer instanceof Performance           ||
                toTransfer instanceof PerformancePartCollection ||
                toTransfer instanceof PerformanceControllers ||
            	toTransfer instanceof PerformanceEffects     ||
            	toTransfer instanceof PerformanceReverbUnit  ||
            	toTransfer instanceof PerformanceVariationUnit ||
            	toTransfer instanceof InsertEffectUnit ||
            	toTransfer instanceof EqEffectUnit ||
            	toTransfer instanceof PerformancePart       ||
            	toTransfer instanceof ControllerSet         ||
            	toTransfer instanceof fs1r.performance.FormantSequence)
                return toTransfer;
        }
        else if (toTransfer instanceof FS1RVoice)
            return new VoiceNodeSelection(tree.getSelectionPaths());
        else if (toTransfer instanceof VoicedOperator)
            return new VoicedOperatorSelection(tree.getSelectionPaths());
        else if (toTransfer instanceof UnvoicedOperator)
            return new UnvoicedOperatorSelection(tree.getSelectionPaths());
        else if (toTransfer instanceof Performance)
            return new PerformancePathSelection(tree.getSelectionPaths());
        else if (toTransfer instanceof PerformancePart)
            return new PerformancePartSelection(tree.getSelectionPaths());
        else if (toTransfer instanceof ControllerSet)
            return new PerformanceControllerSetSelection(tree.getSelectionPaths());

        // If we get here, we have a problem with the selection. Return null.
        return null;
	}
    
    
    /**
     * Removes the cut item by the action that fits its kind.
     * @param item Item: the cut node
     * @param action String: passed on to the action
     */
    @Override
    protected final void removeCutItem(Item item, String action)
    {
        // Containers, documents, effect units and performance formant sequences go through
        // InitialiseTreeAction, which applies an EditUIEvent. All other targets go through
        // DeleteTreeAction. Both run right away with a null event.
        if (item instanceof Container ||
            item instanceof Document  ||
            item instanceof PerformanceEffects ||
            item instanceof PerformanceReverbUnit ||
            item instanceof PerformanceVariationUnit ||
            item instanceof InsertEffectUnit ||
            item instanceof EqEffectUnit ||
            item instanceof fs1r.performance.FormantSequence)
        {
            // The action string reaches TreeAction as the undo title. Its perform wraps the list
            // it is given in an InitialiseEdit, so the cut node is reset rather than removed. The
            // item itself is not passed; the action works from the tree.
            InitialiseTreeAction pkt = new InitialiseTreeAction(tree, action);
            pkt.actionPerformed(null);
        }
        else
        {
            // The action string is likewise passed on as given. The item is again not passed, so
            // the action acts on the tree's own state.
            DeleteTreeAction pkt = new DeleteTreeAction(tree, action);
            pkt.actionPerformed(null);
        }
    }
}
