/*
 * Background task that shows, in a non-modal dialog, which parts use the first selected library
 * item. run casts that item to Patch and asks the library for compatible parts. It lists them
 * under a header made of the item's name followed by an "is used by" or "is not used" text. finish
 * does nothing.
 */
package aldeNix.table;

import common.ComponentThread;
import common.synth.Item;
import common.synth.library.Patch;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

final class ShowUsageAction extends ComponentThread {

    private ListFileUsageAction owner;

    ShowUsageAction(ListFileUsageAction parent, LibraryTree source) {
        super(source);

        owner = parent;
    }

    @Override
    public final void finish() {
    }

    @Override
    public final void run() {

        TreePath[] paths = owner.tree.getSelectionPaths();
        // At least one path must be selected. Only the first path is used, and its node must be a
        // Patch for the cast two steps below.
        Item item = (Item) paths[0].getLastPathComponent();
        if (item == null) {
            return;
        }
        String name = new String(item.getName());

        Vector v = owner.tree.library.findCompatibleParts((Patch) item);

        String usage;
        int s = v.size();
        // An empty result still opens the dialog; the header then reads "is not used" and the list
        // is empty.
        if (s > 0) {
            usage = "\" is used by     ";
        } else {
            usage = "\" is not used      ";
        }

        JDialog dialog = new JDialog(owner.tree.view.getApplication(), "List File Usage");
        JList compatibleList = new JList(v);
        JScrollPane pane = new JScrollPane(compatibleList);

        JLabel header = new JLabel(name + usage);
        common.AppInfo.setHelpId(dialog.getRootPane(), "EditList");
        dialog.getContentPane().add(header, BorderLayout.NORTH);
        dialog.getContentPane().add(pane, BorderLayout.CENTER);
        // The dialog is placed at the tree view's screen position, so that view must be showing
        // when this runs.
        dialog.setLocation(owner.tree.view.getLocationOnScreen());
        dialog.pack();
        dialog.setVisible(true);
        dialog.toFront();
    }
}
