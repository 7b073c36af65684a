package alveVio.table;

import common.synth.SynthTableType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Switches the table model to the view type stored on the clicked radio item.
 */
final class ViewTypeListener implements ActionListener
{
    private FactoryTable table;

    /**
     * Create an view action listener
     *
     * @param	table	Table to update
     */
    ViewTypeListener (FactoryTable table)
    {
        this.table = table;
    }

    /**
     * Switch the table to the selected view
     *
     * @param	event	Action event
     */
    @Override
    public final void actionPerformed (ActionEvent event)
    {
        JMenuItem item = (JMenuItem) event.getSource();
        SynthTableType  view = (SynthTableType) item.getClientProperty ("ViewNumber");
        DxLibraryTableModel  tartet = (DxLibraryTableModel) table.model;

        // The status display is refreshed after the model changes so it shows the new view.
        tartet.setViewType(view);

        table.statusUpdater.refresh();
    }
}
