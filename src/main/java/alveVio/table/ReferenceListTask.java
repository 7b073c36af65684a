package alveVio.table;

import common.AppInfo;
import common.ComponentThread;
import common.DocumentView;
import common.synth.Item;

import dx.library.DxLibrary;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Task that shows a dialog listing the library entries that reference the selected item.
 */
final class ReferenceListTask extends ComponentThread
{
    private ReferenceListAction owner;

    /**
     * List entry construction task
     *
     * @param   owner   Action that started the task
     * @param   table   Table whose selection is listed
     */
    ReferenceListTask (ReferenceListAction owner, FactoryTable table)
    {
        super (table);
        this.owner = owner;

        // Set task parameters
    }

    /**
     * Perform list entry construction
     */
    @Override
	public final void run()
    {
        final FactoryTable table = owner.table;

        // Get the selected item
        Item selected;
        
        selected = table.getItem (table.getSelectedRow());
        if (selected == null)
            return;

        showReferences (table.library, selected, table.view);
    }

    /**
     * Shows the dialog listing the entries that reference the item, at the window (also for the
     * library tree).
     */
    static void showReferences (DxLibrary library, Item selected, DocumentView view)
    {
        // The opening quote is closed by the first character of msg.
        final String        name    =   "\"" + new String (selected.getName());


        // Get a list of entries that reference the selected item
        Vector      list = library.getReferences (selected);


        // Construct the message
        String msg;

        // An empty result still shows the dialog, with an empty list.
        if (list.size () > 0)
            msg = "\" is referenced by   ";
        else
            msg = "\" is not referenced      ";

        // Show dialog
        final JDialog   dialog  =   new JDialog (view.getApplication(), "List References");
        final JList     refList =   new JList (list);
        final JScrollPane pane    =   new JScrollPane (refList);
        final JLabel      label   =   new JLabel (name + msg);

        AppInfo.setHelpId (dialog.getRootPane(), "EditList");

        // Add components to the content pane
        dialog.getContentPane().add (label, BorderLayout.NORTH);
        dialog.getContentPane().add (pane, BorderLayout.CENTER);

        dialog.setLocation (view.getLocationOnScreen());
        dialog.pack();
        dialog.setVisible (true);
        dialog.toFront ();
    }

    /**
     * Finish entry construction
     */
    @Override
	public final void finish()
    {
    }
}
