/*
 * Switches the library table's model to the view type stored under "ViewNumber" on the clicked
 * radio menu item, set by getPopupMenu. It then refreshes the status display. The event source
 * must be such a JMenuItem.
 */
package aldeNix.table;

import common.synth.SynthTableType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

final class ViewChangeListener implements ActionListener
{
    private LibraryTable table;
    
    ViewChangeListener(LibraryTable table)
    {
        this.table = table;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        JMenuItem menu = (JMenuItem)e.getSource();
        SynthTableType index = (SynthTableType)menu.getClientProperty("ViewNumber");
        ((Fs1rLibraryTableModel)table.model).setViewType(index);
        table.statusUpdater.refresh();
    }
}
