/*
 * Applies a list of received bulk-dump messages to a synth document as an undoable edit, and can
 * mirror the result into a second synth document. redo builds a new voice or performance from each
 * message's data, stores it at the message's number in the first target's synth and marks it
 * modified; messages of other types are ignored. If at least one voice or performance loaded and a
 * distinct second synth exists, one CopyEdit copies the matching collection across. undo puts the
 * target items back in their own slots and undoes that collection copy, so the targets must be the
 * items that held those slots before redo.
 */
package app.synth.commands;

import java.awt.Component;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import common.ErrorLog;
import common.edit.CopyEdit;
import common.edit.Edit;
import common.synth.Container;
import common.synth.Item;
import app.format.FS1RVoice;
import app.format.FormantData;
import fs1r.performance.Performance;
import fs1r.performance.PerformanceCollection;
import aldeNix.Fs1rSynth;
import app.midi.events.BulkMessage;

public final class ImportBulkData extends Edit
{
    private Component parent;
    private Fs1rSynth synth;
    /**
     * Holds BulkMessage objects; the constructor replaces the initial empty Vector with its
     * argument.
     */
    private Vector bulkItems = new Vector();
    /**
     * Set by redo only when a collection was mirrored; undo treats null as nothing having been
     * copied.
     */
    private CopyEdit copy;

    public ImportBulkData(Component parent, Fs1rSynth synth, Item targets[], Vector bulkItems)
    {
        this.parent = parent;
        this.targets = targets;
        this.synth = synth;
        this.bulkItems = bulkItems;
        description = "import " + targets[0].getTypeName() + "s from Synth Memory";
    }

    @Override
    public final void redo()
    {
        // Imported items go into the first target's synth, not into synth.
        Fs1rSynth srcSynth = (Fs1rSynth) targets[0].getSynth();
        Container copySrc = null;
        Container copyDest = null;

        // Each message's data takes the place of the existing item at the message's number.
        for (Iterator e = bulkItems.iterator(); e.hasNext();)
        {
            BulkMessage message = (BulkMessage) e.next();
            Item bulk = null;

            switch (message.getType())
            {
                case VOICE_BULK:
                    try
                    {
                        FormantData voices = srcSynth.getVoices();
                        FS1RVoice voice = new FS1RVoice(voices, message.getNumber());
                        bulk = voice;
                        // The voice is created with its container and number, then filled from the
                        // stream, then stored; if loading throws, the put is skipped and the slot
                        // keeps its old item.
                        voice.load(message.getDataStream());
                        voices.put(voice, message.getNumber());
                        bulk.setModified(true);
                        bulk.refresh();

                        // Only the first message that loads picks the collection pair, so in a
                        // mixed list a later message of the other kind does not change which
                        // collection is mirrored.
                        if (copySrc == null && synth != null)
                        {
                            copySrc = srcSynth.getVoices();
                            copyDest = synth.getVoices();
                        }

                    }
                    catch (IOException f)
                    {
                        // A failed message is logged and the loop goes on with the next one.
                        ErrorLog.log("Error Importing Data", f);
                    }
                    break;

                case PERFORMANCE_BULK:
                    try
                    {
                        PerformanceCollection perfs = srcSynth.getPerformances();
                        Performance performance = new Performance(perfs, message.getNumber());
                        bulk = performance;
                        performance.readState(message.getDataStream());
                        perfs.put(performance, message.getNumber());
                        bulk.setModified(true);
                        bulk.refresh();

                        if (copySrc == null && synth != null)
                        {
                            copySrc = srcSynth.getPerformances();
                            copyDest = synth.getPerformances();
                        }
                    }
                    catch (IOException f)
                    {
                        ErrorLog.log("Error Importing Data", f);
                    }
                    break;
            }
        }

        // The copy goes from the whole source collection to the whole destination collection, not
        // item by item.
        if (synth != null && synth != srcSynth && copySrc != null)
        {
            copy = new CopyEdit(copySrc, copyDest);
            copy.redo();
            synth.refreshParts(parent);
            synth.refreshViews();
        }
    }

    @Override
    public final void undo()
    {
        for (int i = 0; i < targets.length; i++)
        {
            // Putting the original object back replaces whatever redo stored at that index.
            targets[i].getContainer().put(targets[i], targets[i].getIndex());
            targets[i].refresh();
        }

        if (copy != null)
        {
            copy.undo();
            // Cleared so that a second undo without a redo in between does not undo the copy
            // again.
            copy = null;
            synth.refreshParts(parent);
            synth.refreshViews();
        }
    }
}
