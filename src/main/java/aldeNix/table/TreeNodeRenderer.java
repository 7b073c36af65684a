/*
 * Tree cell renderer that colors each node by its state. A node is blue when a library is present
 * and FS1rLibrary reports the item referenced. Otherwise it is red when modified and black when
 * not. Selected cells get a yellow background and border. Every node value must be an Item.
 */
package aldeNix.table;

import common.synth.Item;
import common.synth.Settings;

import fs1r.FS1rLibrary;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;

final class TreeNodeRenderer extends javax.swing.tree.DefaultTreeCellRenderer {

    private LibraryTree tree;

    public TreeNodeRenderer(LibraryTree fs1rTree) {
        super();

        tree = fs1rTree;

        // The transparency setting is read once, here. The non-selection background becomes the
        // tree's own color with alpha 0, so the tree shows through.
        if (Settings.transparentTrees) {
            Color c = tree.getBackground();
            setBackgroundNonSelectionColor(new Color(c.getRed(),
                    c.getGreen(), c.getBlue(), 0));
            setOpaque(false);
        }

    }

    @Override
    public final Component getTreeCellRendererComponent(JTree arg0, Object arg1, boolean arg2, boolean arg3, boolean arg4, int arg5, boolean arg6) {
        // The base call sets the text, icon and selection state first; the colors below then
        // override its foreground.
        super.getTreeCellRendererComponent(arg0, arg1, arg2, arg3, arg4, arg5, arg6);

        boolean isUsed = false;
        if ((tree.library != null) && FS1rLibrary.isReferenced((Item) arg1)) {
            isUsed = true;
        } else {
            isUsed = false;
        }

        if (isUsed) {
            setForeground(Color.blue);
        } else {

            if (((Item) arg1).isModified()) {
                setForeground(Color.red);
            } else {
                setForeground(Color.black);
            }
        }
        setBackgroundSelectionColor(Color.yellow);
        setBorderSelectionColor(Color.yellow);

        return this;
    }
}
