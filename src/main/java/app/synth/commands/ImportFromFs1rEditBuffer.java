/*
 * Reads one voice or performance from the synthesizer's edit buffer into its slot in the target's
 * own synth document, as an undoable edit. redo opens an EditBufferSession, reads the item and
 * puts it at the target's index, and ends the session in a finally block. undo puts the original
 * target item back. The voice read also receives the slot given to the constructor, while the
 * performance read uses only the index.
 */
package app.synth.commands;

import java.awt.Component;

import common.ErrorLog;
import common.edit.Edit;
import common.synth.Item;
import common.synth.Settings;
import common.synth.sysex.EditBufferSession;
import app.format.FS1RVoice;
import app.format.FormantData;
import fs1r.performance.Performance;
import fs1r.performance.PerformanceCollection;
import aldeNix.Fs1rSynth;

public final class ImportFromFs1rEditBuffer extends Edit
{
    private Component parent;
    /**
     * Only the voice read uses this; the performance read ignores it.
     */
    private int slot;

    public ImportFromFs1rEditBuffer(Component parent, Item source, int slot)
    {
        this.parent = parent;
        targets = new Item[1];
        targets[0] = source;
        description = "import " + source.getTypeName() + " from Synth Edit Buffer";
        this.slot = slot;
    }

    @Override
    public final void redo()
    {
        try
        {
            if (Settings.logging)
                ErrorLog.log("Receiving from Edit Buffer " + targets[0].getTypeName() + " " + targets[0].getNumberLabel());
            EditBufferSession.begin();
            Fs1rSynth synth = (Fs1rSynth) targets[0].getSynth();
            FormantData voices = synth.getVoices();
            PerformanceCollection performances = synth.getPerformances();
            Item data = targets[0];

            // The inner catch reports read failures along with the target count, while the outer
            // catch handles anything thrown before the read, such as starting the session.
            try
            {
                if (data instanceof FS1RVoice)
                {
                    FS1RVoice v = synth.readVoice(data.getIndex(), slot);
                    voices.put(v, data.getIndex());
                    v.refresh();
                }
                else
                {
                    // Any target that is not a voice is read as a performance.
                    Performance p = synth.readPerformance(data.getIndex());
                    performances.put(p, data.getIndex());
                    p.refresh();
                }
            }
            catch (Exception e2)
            {
                EditBufferSession.reportError(parent, e2, targets.length);
            }

        }
        catch (Exception e)
        {
            EditBufferSession.reportError(parent, e);
        }
        finally
        {
            // Runs on success and on failure, so the session is ended on every path out of redo.
            EditBufferSession.end();
        }
    }

    @Override
    public final void undo()
    {
        for (int i = 0; i < targets.length; i++)
        {
            // Restores the item object held since construction, which redo replaced in the
            // container.
            targets[i].getContainer().put(targets[i], targets[i].getIndex());
            targets[i].refresh();
        }
    }
}
