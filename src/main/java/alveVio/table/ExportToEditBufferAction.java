package alveVio.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The "Export to DX Edit Buffer" item of the library table's menu: sends the voice entry of the
 * selected row to the synth's edit buffer (FactoryTable.editItem, which refuses other entries).
 */
final class ExportToEditBufferAction extends AbstractAction
{
    private FactoryTable table;

    ExportToEditBufferAction (FactoryTable table)
    {
        super ("Export to DX Edit Buffer");
        this.table = table;
    }

    @Override
    public final void actionPerformed (ActionEvent event)
    {
        // Nothing is sent without a selected row
        if (table.getSelectedRow() == -1)
            return;

        // Only the row getSelectedRow returns is sent; any other selected rows are ignored.
        table.editItem (table.getItem (table.getSelectedRow()));
    }
}
