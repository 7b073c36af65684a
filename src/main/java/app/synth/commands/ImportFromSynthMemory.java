/*
 * Reads voices, performances or the system block from the synthesizer's memory into the source
 * synth document while showing a progress monitor, and can copy each one into a second synth
 * document. The whole loop runs inside one EditBufferSession, which is ended in finally together
 * with closing the monitor. Each item read replaces the target at its index, and each copy into
 * the second synth is kept as a CopyEdit. undo restores the original targets and then undoes the
 * kept copies in reverse order. When one item fails, EditBufferSession.reportError decides whether
 * the loop goes on; a false answer stops it.
 */
package app.synth.commands;

import java.awt.Component;
import java.util.Vector;

import javax.swing.ProgressMonitor;

import common.ErrorLog;
import common.FileType;
import common.edit.CopyEdit;
import common.edit.Edit;
import common.synth.Item;
import common.synth.Settings;
import common.synth.sysex.EditBufferSession;
import app.format.FS1RVoice;
import app.format.FormantData;
import fs1r.performance.Performance;
import fs1r.performance.PerformanceCollection;
import fs1r.system.ControlData;
import aldeNix.Fs1rSynth;

public final class ImportFromSynthMemory extends Edit
{
    private Component parent;
    private Fs1rSynth synth;
    /**
     * redo adds to this list and undo clears it, so after an undo it holds nothing for a later
     * undo to reverse.
     */
    private Vector<CopyEdit> copies = new Vector<CopyEdit>();

    public ImportFromSynthMemory(Component parent, Fs1rSynth synth, Item targets[])
    {
        this.parent = parent;
        this.targets = targets;
        this.synth = synth;
        description = "import " + targets[0].getTypeName() + "s from Synth Memory";
    }

    @Override
    public final void redo()
    {
        // All targets are read into the first target's synth.
        Fs1rSynth srcSynth = (Fs1rSynth) targets[0].getSynth();
        FormantData voices = srcSynth.getVoices();
        PerformanceCollection performances = srcSynth.getPerformances();
        ProgressMonitor monitor = null;

        try
        {
            EditBufferSession.begin();
            // The monitor's range runs from 0 to the number of targets.
            monitor = new ProgressMonitor(parent,
                                      "Reading Data From FS1R. Please Wait ...",
                                      "", 0, targets.length);
            monitor.setProgress(0);
            // With both delays at zero, the monitor dialog is shown at once instead of after its
            // default wait.
            monitor.setMillisToDecideToPopup(0);
            monitor.setMillisToPopup(0);
            String indexString = null;

            for (int i = 0; i < targets.length; i++)
            {
                Item data = targets[i];

                if (Settings.logging)
                    ErrorLog.log("Receiving from Memory " + data.getTypeName() + " " + data.getNumberLabel());

                try
                {
                    if (data instanceof FS1RVoice)
                    {
                        // The item read replaces the target object in the collection, so later
                        // lookups by index return the new item, not targets[i].
                        Item v = srcSynth.readVoiceFromBank(data.getIndex());
                        voices.put(v, data.getIndex());
                        v.refresh();
                        indexString = "Voices: " + v.getNumberLabel() + ": " + v.getName();
                        
                        if (synth != null && synth != srcSynth)
                        {
                            // Copies from the item just stored, fetched again by index, into the
                            // same index of the second synth.
                            CopyEdit copy = new CopyEdit(voices.getItem(data.getIndex()), synth.getVoices().getItem(data.getIndex()));
                            copy.redo();
                            copies.add(copy);
                        }
                    }
                    else
                    if (data instanceof Performance)
                    {
                        Item p = srcSynth.readPerformanceSlot(data.getIndex());
                        performances.put(p, data.getIndex());
                        p.refresh();
                        indexString = "Performance: " + p.getNumberLabel() + ": " + p.getName();

                        if (synth != null && synth != srcSynth)
                        {
                            CopyEdit copy = new CopyEdit(performances.getPerformance(data.getIndex()), synth.getPerformances().getPerformance(data.getIndex()));
                            copy.redo();
                            copies.add(copy);
                        }
                    }
                    else
                    if (data instanceof ControlData)
                    {
                        // System data comes from a static read, not from the source document, and
                        // takes the place of the target's system block.
                        ControlData s = Fs1rSynth.readSystem();
                        // Unlike voices and performances, this item is stored through the target's
                        // parent at the target's index.
                        data.getParent().put(s, data.getIndex());
                        s.refresh();
                        indexString = "System Data";

                        if (synth != null && synth != srcSynth)
                        {
                            CopyEdit copy = new CopyEdit(s, synth.getSystem());
                            copy.redo();
                            copies.add(copy);
                        }
                    }

                    // Refreshed after each item so the views update while the loop is still
                    // running, and only when the source document's file type is FS1R_SYNTHESIZER.
                    if (srcSynth.getFileType() == FileType.FS1R_SYNTHESIZER)
                        srcSynth.refreshViews();

                    if (synth != null && synth != srcSynth)
                        synth.refreshViews();

                    // Cancel is checked only after the current item has been stored and copied, so
                    // that item stays imported.
                    if (monitor.isCanceled())
                        break;

                    // Progress is set to i after item i is done, so with 3 targets the bar ends at
                    // 2 of 3.
                    monitor.setProgress(i);
                    monitor.setNote(indexString);
                }
                catch (Exception e2)
                {
                    // A false answer stops the remaining reads; otherwise the loop moves on to the
                    // next target.
                    if (EditBufferSession.reportError(parent, e2, targets.length) == false)
                        break;
                }
            }

            // This final refresh also runs when the loop stopped early through break.
            if (srcSynth.getFileType() == FileType.FS1R_SYNTHESIZER)
                srcSynth.refreshViews();

            if (synth != null && synth != srcSynth)
                synth.refreshViews();
        }
        catch (Exception e)
        {
            // Catches failures outside the per-item handler, such as from starting the session or
            // creating the monitor.
            EditBufferSession.reportError(parent, e);
        }
        finally
        {
            // The monitor is still null if starting the session threw before the monitor was
            // created.
            if (monitor != null)
                monitor.close();
            EditBufferSession.end();
        }
    }

    @Override
    public final void undo()
    {
        for (int i = 0; i < targets.length; i++)
        {
            // Puts each original object back into its container at its own index, replacing what
            // redo read.
            targets[i].getContainer().put(targets[i], targets[i].getIndex());
            targets[i].refresh();
        }

        // The copies into the second synth are undone too, the last first.
        for (int i = copies.size() - 1; i >= 0; i--)
            copies.get(i).undo();
        // synth is refreshed only when copies exist, which also means it is not null.
        if (!copies.isEmpty())
        {
            copies.clear();
            synth.refreshViews();
        }
    }
}
