package alveVio.table;

import common.AppInfo;
import common.ComponentThread;
import common.synth.Item;
import common.synth.library.Patch;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Task that shows a dialog listing the library items compatible with the selected item.
 */
final class FileUsageTask extends ComponentThread
{
    private ListFileUsageAction owner;

    /**
     * List entry construction task
     *
     * @param   owner   Action that started the task
     * @param   table   Table whose selection is listed
     */
    FileUsageTask (ListFileUsageAction owner, FactoryTable table)
    {
        super (table);
        this.owner = owner;
    }

    /**
     * List entry construction
     */
    @Override
	public final void run()
    {
        final FactoryTable table = owner.table;

        // Get the selected item
        Item        selected;
        
        selected =  table.getItem (table.getSelectedRow());
        if (selected == null)
            return;

        // The name opens a quote that the message text closes, giving "Name" is used by.
        final String        name     = "\"" + new String (selected.getName());

        // Get a list of files that match the selected item
        Vector tartets = table.library.findCompatibleParts ((Patch) selected);

        // Construct the message
        String msg;

        // An empty result still opens the dialog, with an empty list.
        if (tartets.size () > 0)
            msg = "\" is used by     ";
        else
            msg = "\" is not used      ";

        // Show dialog
        final JDialog    dialog  =   new JDialog (table.view.getApplication(), "List File Usage");
        final JList      list    =   new JList (tartets);
        final JScrollPane pane    =   new JScrollPane (list);
        final JLabel      label   =   new JLabel (name + msg);

        AppInfo.setHelpId (dialog.getRootPane(), "EditList");

        // Add components to the content pane
        dialog.getContentPane().add (label, BorderLayout.NORTH);
        dialog.getContentPane().add (pane, BorderLayout.CENTER);

        dialog.setLocation (table.view.getLocationOnScreen());
        dialog.pack();
        dialog.setVisible (true);
        dialog.toFront ();
    }

    /**
     * Finish the operation
     */
    @Override
	public final void finish()
    {
    }
}
