/*
 * Sets a formant sequence's source and sequence number together as an undoable edit. The
 * constructor captures both old values before any change; redo writes the new pair and undo the
 * old pair, each followed by super.apply().
 */
package app.synth.commands;

import common.edit.Edit;
import common.synth.Item;
import fs1r.performance.FormantSequence;

public final class SetPerformanceFormantSequence extends Edit
{
    private int newIndex;
    private int newValue;
    private int oldIndex;
    private int oldValue;
    private FormantSequence performance = null;

    public SetPerformanceFormantSequence(FormantSequence fsp, int newIndex, int newValue)
    {
        performance = fsp;
        this.newIndex = newIndex;
        this.newValue = newValue;
        targets = new Item[1];
        targets[0] = performance;
        container = performance.getContainer();
        // Read at construction, so the edit must be created before the object is changed, or undo
        // would restore the changed values.
        oldIndex = performance.getSource();
        oldValue = performance.getSequenceNumber();
        description = "set Performance Formant Sequence";
    }

    @Override
    public final void redo()
    {
        performance.setSource(newIndex);
        performance.setSequenceNumber(newValue);
        super.apply();
    }

    @Override
    public final void undo()
    {
        performance.setSource(oldIndex);
        performance.setSequenceNumber(oldValue);
        super.apply();
    }
}
