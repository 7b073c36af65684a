package aldeNix.table;

import common.AppInfo;
import common.Clipboard;
import common.ComponentThread;
import common.edit.NamedCompoundEdit;

import app.format.FS1RVoice;
import app.format.FormantData;
import app.format.UnvoicedOperator;
import app.format.UnvoicedOperatorCollection;
import app.format.VoicedOperator;
import app.format.VoicedOperatorCollection;
import app.synth.commands.SetPerformanceFormantSequence;
import fs1r.performance.ControllerSet;
import fs1r.performance.EqEffectUnit;
import fs1r.performance.FormantSequence;
import fs1r.performance.InsertEffectUnit;
import fs1r.performance.Performance;
import fs1r.performance.PerformanceCollection;
import fs1r.performance.PerformanceControllers;
import fs1r.performance.PerformanceEffects;
import fs1r.performance.PerformancePart;
import fs1r.performance.PerformancePartCollection;
import fs1r.performance.PerformanceReverbUnit;
import fs1r.performance.PerformanceVariationUnit;
import fs1r.system.ControlData;

import aldeNix.Fs1rSynth;
import aldeNix.edit.EffectPaste;
import aldeNix.edit.SystemPaste;
import aldeNix.edit.ControllerPaste;
import aldeNix.edit.SynthPaste;
import aldeNix.edit.PerformancePaste;
import aldeNix.edit.UnvoicedOperatorPaste;
import aldeNix.edit.VoiceEdits;
import aldeNix.edit.VoicedOperatorPaste;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;

import javax.swing.tree.TreePath;
import javax.swing.undo.UndoableEditSupport;

/**
 * Runs a paste or a drop onto the device tree in the background: the node dropped on (or, for a
 * paste, the selected node) decides which paste engine (aldeNix.edit) takes the clipboard's
 * contents. Each engine posts its own undoable edit.
 */
final class DeviceTreePasteTask extends ComponentThread
{
    private DeviceTree tree;
    private Point point;
    private int dropAction;
    private Transferable transferable;

    /**
     * @param tree         the device tree pasted or dropped on
     * @param frame        the application window
     * @param point        the drop point, or null for a paste
     * @param dropAction   the drop action: 2 moves, 1 copies (a paste always copies)
     * @param transferable what is pasted or dropped
     */
    DeviceTreePasteTask(DeviceTree tree, AppInfo frame, Point point, int dropAction, Transferable transferable)
    {
        super(frame);
        this.tree = tree;
        this.point = point;
        this.dropAction = dropAction;
        this.transferable = transferable;
    }

    @Override
    public final void run()
    {
        // A drop goes onto the node under the pointer, a paste onto the selected node.
        TreePath dest;
        // A null point means a paste rather than a drop.
        if (point != null)
            dest = tree.getPathForLocation(point.x, point.y);
        else
            dest = tree.getSelectionPath();

        // A drop outside any node, or a paste with nothing selected, does nothing.
        if (dest == null)
            return;

        Object target = dest.getLastPathComponent();
        // Every target below the synth node is pasted into this device. A synth node is pasted
        // into the synth of that node.
        Fs1rSynth device = tree.device;
        UndoableEditSupport undoSupport = tree.undoSupport;

        if (target instanceof Fs1rSynth)
        {
            // If no flavor matches, nothing is pasted, but the parts are still refreshed at the
            // end.
            Fs1rSynth synth = (Fs1rSynth) target;
            // The widest flavor decides: a whole synth, then one of its banks or its system.
            if (transferable.isDataFlavorSupported(Fs1rSynth.flavor))
                SynthPaste.pasteSynth(dropAction, (Fs1rSynth) Clipboard.getContents(), synth, undoSupport);
            else if (transferable.isDataFlavorSupported(FormantData.flavor))
                VoiceEdits.pasteAllVoices(synth, dropAction, transferable, synth.getVoices(), undoSupport);
            else if (transferable.isDataFlavorSupported(PerformanceCollection.flavor))
                PerformancePaste.pastePerformances(synth, dropAction, transferable, synth.getPerformances(), undoSupport);
            else if (transferable.isDataFlavorSupported(ControlData.flavor) && synth.hasSystem())
                SystemPaste.paste(synth, dropAction, transferable, synth.getSystem(), undoSupport);
        }
        else if (target instanceof FormantData)
            VoiceEdits.pasteAllVoices(device, dropAction, transferable, (FormantData) target, undoSupport);
        else if (target instanceof FS1RVoice)
            VoiceEdits.pasteVoice(tree.view, device, dropAction, transferable, (FS1RVoice) target, undoSupport);
        else if (target instanceof VoicedOperatorCollection)
        {
            // A collection takes only a whole collection. A single operator or a selection dropped
            // here changes nothing, though the refresh at the end still runs.
            if (transferable.isDataFlavorSupported(VoicedOperatorCollection.flavor))
            {
                NamedCompoundEdit undo = startEdit((VoicedOperatorCollection) target, device, "all Operators", "Operators");
                // modeOf makes a plain paste copy even when the drop action would move.
                VoicedOperatorPaste.apply(modeOf(dropAction), (VoicedOperatorCollection) Clipboard.getContents(),
                    (VoicedOperatorCollection) target, undo);
                // The edit is ended before it is posted, and it is posted whether or not anything
                // changed.
                undo.end();
                undoSupport.postEdit(undo);
            }
        }
        else if (target instanceof VoicedOperator)
            VoicedOperatorPaste.paste(device, dropAction, transferable, (VoicedOperator) target, undoSupport);
        else if (target instanceof UnvoicedOperatorCollection)
        {
            if (transferable.isDataFlavorSupported(UnvoicedOperatorCollection.flavor))
            {
                NamedCompoundEdit undo = startEdit((UnvoicedOperatorCollection) target, device, "all Operators", "Operators");
                UnvoicedOperatorPaste.apply(modeOf(dropAction), (UnvoicedOperatorCollection) Clipboard.getContents(),
                    (UnvoicedOperatorCollection) target, undo);
                undo.end();
                undoSupport.postEdit(undo);
            }
        }
        else if (target instanceof UnvoicedOperator)
            UnvoicedOperatorPaste.paste(device, dropAction, transferable, (UnvoicedOperator) target, undoSupport);
        else if (target instanceof ControlData)
            SystemPaste.paste(device, dropAction, transferable, (ControlData) target, undoSupport);
        else if (target instanceof PerformanceCollection)
            PerformancePaste.pastePerformances(device, dropAction, transferable, (PerformanceCollection) target, undoSupport);
        else if (target instanceof Performance)
            PerformancePaste.pastePerformance(tree.view, device, dropAction, transferable, (Performance) target, undoSupport);
        else if (target instanceof PerformancePartCollection)
            PerformancePaste.pasteParts(device, dropAction, transferable, (PerformancePartCollection) target, undoSupport);
        else if (target instanceof PerformancePart)
            PerformancePaste.pastePart(device, dropAction, transferable, (PerformancePart) target, undoSupport);
        else if (target instanceof PerformanceEffects)
            EffectPaste.pasteItem(device, dropAction, transferable, (PerformanceEffects) target, undoSupport);
        else if (target instanceof PerformanceReverbUnit)
            EffectPaste.pasteItem(device, dropAction, transferable, (PerformanceReverbUnit) target, undoSupport);
        else if (target instanceof PerformanceVariationUnit)
            EffectPaste.pasteItem(device, dropAction, transferable, (PerformanceVariationUnit) target, undoSupport);
        else if (target instanceof InsertEffectUnit)
            EffectPaste.pasteItem(device, dropAction, transferable, (InsertEffectUnit) target, undoSupport);
        else if (target instanceof EqEffectUnit)
            EffectPaste.pasteItem(device, dropAction, transferable, (EqEffectUnit) target, undoSupport);
        else if (target instanceof PerformanceControllers)
            ControllerPaste.pasteControllers(device, dropAction, transferable, (PerformanceControllers) target, undoSupport);
        else if (target instanceof ControllerSet)
            ControllerPaste.pasteControllerSet(device, dropAction, transferable, (ControllerSet) target, undoSupport);
        else if (target instanceof FormantSequence)
            pasteControllerSet(device, (FormantSequence) target, undoSupport);
        else
            return;

        // The parts are brought up to date before the windows are shown again.
        device.refreshParts(tree.view.getApplication());
        // This runs for every recognised target, even when no flavor matched and nothing was
        // pasted.
        tree.view.getApplication().refresh();
    }

    /**
     * A performance's formant sequence takes another performance's sequence (copied or moved) or
     * a preset sequence, which only sets the sequence to play.
     */
    private void pasteControllerSet(Fs1rSynth device, FormantSequence target, UndoableEditSupport undoSupport)
    {
        // startEdit records the target on the clipboard before its contents are read below.
        NamedCompoundEdit undo = startEdit(target, device, "Formant Sequence", "Formant Sequence");
        if (transferable.isDataFlavorSupported(FormantSequence.flavor))
        {
            FormantSequence source = (FormantSequence) Clipboard.getContents();
            aldeNix.edit.FormantSequencePaste.addFormantSequenceEdit(modeOf(dropAction), source, target, undo);
        }
        else if (transferable.isDataFlavorSupported(fs1r.preset.FormantSequence.flavor))
        {
            // Source 1 is the preset bank; the preset's position is its number there.
            fs1r.preset.FormantSequence preset = (fs1r.preset.FormantSequence) Clipboard.getContents();
            // Example: a preset at index 5 sets the sequence to source 1, number 5.
            SetPerformanceFormantSequence edit = new SetPerformanceFormantSequence(target, 1, preset.getIndex());
            // redo applies the change here. Adding it to the compound edit only records it for
            // undo.
            edit.redo();
            undo.addEdit(edit);
        }
        undo.end();
        // When neither flavor matched, the empty edit is not posted, so no blank undo step
        // appears.
        if (undo.isSignificant())
            undoSupport.postEdit(undo);
    }

    /**
     * Records the target on the clipboard and opens the compound edit of a paste, named for
     * what it does: "move all Operators", "copy all Operators" or "paste Operators".
     */
    private NamedCompoundEdit startEdit(common.synth.Item target, Fs1rSynth device, String dropped, String pasted)
    {
        Clipboard.setTarget(target, device);
        String name;
        // Example: a drop with action 2 is named "move all Operators", and a paste "paste
        // Operators".
        if (Clipboard.isDragAndDrop())
            name = (dropAction == DnDConstants.ACTION_MOVE ? "move " : "copy ") + dropped;
        else
            name = "paste " + pasted;
        return new NamedCompoundEdit(name);
    }

    /**
     * @return the paste mode: the drop action for a drag and drop, else 1 (a paste always copies)
     */
    private int modeOf(int action)
    {
        // DnDConstants.ACTION_COPY is 1 and ACTION_MOVE is 2. A paste is always turned into a
        // copy.
        return Clipboard.isDragAndDrop() ? action : DnDConstants.ACTION_COPY;
    }

    @Override
    public final void finish()
    {
        // The clipboard is released and claimed again by the tree after every paste or drop.
        Clipboard.clear();
        // finish follows run. The clipboard is cleared first, then the tree claims ownership
        // again, ready for the next copy.
        Clipboard.setOwner(tree);
    }
}
