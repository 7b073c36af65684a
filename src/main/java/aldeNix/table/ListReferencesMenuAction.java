package aldeNix.table;

import common.AppInfo;
import common.synth.Item;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

/**
 * The "List References ..." item of the library tree: shows a dialog listing the library entries
 * that refer to the selected voice (the performance parts using it) or author (its entries).
 */
final class ListReferencesMenuAction extends AbstractAction
{
    private LibraryTree tree;

    ListReferencesMenuAction(LibraryTree tree)
    {
        super("List References ...");
        this.tree = tree;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Only the first selected node is listed; with no selection nothing is shown.
        TreePath[] paths = tree.getSelectionPaths();
        if (paths == null || paths.length == 0)
        {
            return;
        }
        Item item = (Item)paths[0].getLastPathComponent();

        Vector list = tree.library.getReferences(item);
        String post = (list.size() > 0) ? "\" is referenced by   " : "\" is not referenced      ";

        JDialog dialog = new JDialog(tree.view.getApplication(), "List References");
        JList jList = new JList(list);
        JLabel label = new JLabel("\"" + item.getName() + post);
        AppInfo.setHelpId(dialog.getRootPane(), "EditList");
        dialog.getContentPane().add(label, BorderLayout.NORTH);
        dialog.getContentPane().add(new JScrollPane(jList), BorderLayout.CENTER);
        dialog.setLocation(tree.view.getLocationOnScreen());
        dialog.pack();
        dialog.setVisible(true);
        dialog.toFront();
    }
}
