/*
 * Sends a set of items from one synth document out through the source synth and, when a second
 * synth document is given, mirrors them into it as an undoable edit. The constructor clones the
 * second synth's current voice, performance or system block at each target's index, so undo can
 * put them back. redo copies each target into the matching slot of the second synth through
 * CopyEdit, refreshes its views, and then calls writeObjects on the source synth for all targets.
 * undo restores the second synth from those clones and writes nothing out. The source synth is
 * always taken from the first target.
 */
package app.synth.commands;

import java.awt.Component;

import common.edit.CopyEdit;
import common.edit.Edit;
import common.synth.Item;
import app.format.FS1RVoice;
import fs1r.performance.Performance;
import fs1r.system.ControlData;
import aldeNix.Fs1rSynth;

public final class ExportToSynthMemory extends Edit
{
    private Component parent;
    private Fs1rSynth synth;
    /**
     * Snapshots of the second synth's items, kept parallel to targets; the entries stay null when
     * there is no distinct second synth.
     */
    private Item copies[];

    public ExportToSynthMemory(Component parent, Fs1rSynth synth, Item targets[])
    {
        this.parent = parent;
        this.targets = targets;
        copies = new Item[targets.length];
        this.synth = synth;
        // Only the first target's synth is consulted, and the other targets are treated as
        // belonging to it.
        Fs1rSynth srcSynth = (Fs1rSynth) this.targets[0].getSynth();

        // Snapshots are needed only when a separate destination exists; a null synth, or the same
        // document as the source, means nothing is mirrored.
        if (synth != null && synth != srcSynth)
        {
            for (int i = 0; i < this.targets.length; i++)
            {
                Item item = this.targets[i];

                // Anything that is neither a voice nor a performance gets a clone of the whole
                // system block, whatever its index.
                if (item instanceof FS1RVoice)
                    copies[i] = (Item) synth.getVoices().getItem(item.getIndex()).clone();
                else
                    if (item instanceof Performance)
                        copies[i] = (Item) synth.getPerformances().getPerformance(item.getIndex()).clone();
                    else
                        copies[i] = (Item) synth.getSystem().clone();
            }
        }

        // The label adds an s to the first target's type name, so a type name of Voice gives
        // "export Voices to Synth Memory".
        description = "export " + targets[0].getTypeName() + "s to Synth Memory";
    }

    @Override
    public final void redo()
    {
        Fs1rSynth srcSynth = (Fs1rSynth) targets[0].getSynth();

        if (synth != null && synth != srcSynth)
        {
            for (int i = 0; i < targets.length; i++)
            {
                Item item = targets[i];

                if (item instanceof FS1RVoice)
                {
                    // Each CopyEdit is run at once and not kept, so undo relies on the
                    // constructor's snapshots rather than on these edits.
                    CopyEdit copy = new CopyEdit(item, synth.getVoices().getItem(item.getIndex()));
                    copy.redo();
                }
                else
                    if (item instanceof Performance)
                    {
                        CopyEdit copy = new CopyEdit(item, synth.getPerformances().getPerformance(item.getIndex()));
                        copy.redo();
                    }
                    else
                    if (item instanceof ControlData)
                    {
                        CopyEdit copy = new CopyEdit(item, synth.getSystem());
                        copy.redo();
                    }
            }

            // The views are refreshed once, after all the copies.
            synth.refreshViews();
        }

        // This runs whether or not there is a second synth, so every redo writes the targets out.
        srcSynth.writeObjects(parent, targets);
    }

    @Override
    public final void undo()
    {
        Fs1rSynth srcSynth = (Fs1rSynth) targets[0].getSynth();

        if (synth != null && synth != srcSynth)
        {
            for (int i = 0; i < targets.length; i++)
            {
                // Copies each snapshot back, using the snapshot's own index to find its
                // destination slot.
                Item item = copies[i];

                if (item instanceof FS1RVoice)
                {
                    CopyEdit copy = new CopyEdit(item, synth.getVoices().getItem(item.getIndex()));
                    copy.redo();
                }
                else
                    if (item instanceof Performance)
                    {
                        CopyEdit copy = new CopyEdit(item, synth.getPerformances().getPerformance(item.getIndex()));
                        copy.redo();
                    }
                    else
                        if (item instanceof ControlData)
                        {
                            CopyEdit copy = new CopyEdit(item, synth.getSystem());
                            copy.redo();
                        }
            }
        }
    }
}
