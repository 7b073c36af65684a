/*
 * Exports through the table's editItem, which checks the selection and sends a voice or
 * performance to the edit buffer. The row comes from the table's current selection rather than
 * from the items argument.
 */
package aldeNix.table;

import common.synth.ObjectList;
import common.synth.sysex.EditBufferType;

import fs1r.PerformanceBase;

final class ExportToBufferAction extends LibraryTableAction
{
    private LibraryTable table;
    
    ExportToBufferAction(LibraryTable table)
    {
        super(table);
        this.table = table;
    }
    
    @Override
    protected final void perform(ObjectList items)
    {
        final PerformanceBase patch = (PerformanceBase)table.getItem(table.getSelectedRow());
        EditBufferType type = EditBufferType.PRIMARY;
        table.editItem(patch);
    }
}
