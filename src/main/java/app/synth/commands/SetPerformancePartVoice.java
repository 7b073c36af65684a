/*
 * Changes the source type and source index of one part of a performance as an undoable edit. The
 * old pair is read from that part at construction; redo and undo each write a whole pair through
 * setSource and then call super.apply().
 */
package app.synth.commands;

import common.edit.Edit;
import common.synth.Item;
import fs1r.performance.Performance;

public final class SetPerformancePartVoice extends Edit
{
    private Performance part = null;
    private int oldValueA;
    private int oldValueB;
    private int newValueA;
    private int newValueB;
    /**
     * Picks the part for getPart at construction, in redo and in undo alike.
     */
    private int partNumber;

    public SetPerformancePartVoice(Performance part, int partNumber, int newValueA, int newValueB)
    {
        this.part = part;
        this.partNumber = partNumber;
        this.newValueA = newValueA;
        this.newValueB = newValueB;
        targets = new Item[1];
        targets[0] = part;
        container = part.getContainer();
        // B holds the source index and A the source type, matching setSource's argument order of
        // type first and then index.
        oldValueB = part.getPart(partNumber).getSourceIndex();
        oldValueA = part.getPart(partNumber).getSourceType();
        description = "set Performance Part Voice";
    }

    @Override
    public final void redo()
    {
        part.getPart(partNumber).setSource(newValueA, newValueB);
        super.apply();
    }

    @Override
    public final void undo()
    {
        part.getPart(partNumber).setSource(oldValueA, oldValueB);
        super.apply();
    }
}
