package aldeNix.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The "List File Usage ..." item of the library tree and of the library table: lists, in the
 * background, the stored files that use the selected voice or performance (ShowUsageAction for the
 * tree, ListFileUsageThread for the table).
 */
final class ListFileUsageAction extends AbstractAction
{
    /** The tree whose selection is listed, or null for the table. */
    final LibraryTree tree;
    /** The table whose selection is listed, or null for the tree. */
    final LibraryTable table;

    /**
     * For the library tree: a click lists through ShowUsageAction.
     */
    ListFileUsageAction(LibraryTree tree)
    {
        super("List File Usage ...");
        this.tree = tree;
        this.table = null;
    }

    /**
     * For the library table: a click lists through ListFileUsageThread.
     */
    ListFileUsageAction(LibraryTable table)
    {
        super("List File Usage ...");
        this.tree = null;
        this.table = table;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Each constructor leaves the other field null, so an action made for a tree takes this
        // branch and one made for a table takes the other.
        if (tree != null)
        {
            // Each click starts a fresh background task.
            new ShowUsageAction(this, tree).execute();
        }
        else
        {
            new ListFileUsageThread(this, table).execute();
        }
    }
}
