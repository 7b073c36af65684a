package aldeNix.table;

import common.synth.Item;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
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
        // The last path component is cast to Item, so every node the tree holds must be one; the
        // tree's library and view go along with it.
        ListReferencesThread.showReferences(tree.library, (Item)paths[0].getLastPathComponent(), tree.view);
    }
}
