package aldeNix.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import common.synth.Item;
import common.synth.Settings;

/**
 * TreeCellRenderer is an interface for objects that render JTree items.
 * DefaultTreeCellRenderer provides a default rendering operation for JTree items.
 *
 */
final class HighlightTreeCellRenderer extends DefaultTreeCellRenderer
{
    /** The device tree rendered by this TreeCellRenderer. */
    private DeviceTree tree;
    
    /**
     * HighlightTreeCellRenderer is the constructor class for creating an instance of
     * HighlightTreeCellRenderer, a default tree cell renderer that display
     * a specific font color at path selected positions. (Blue when used.)
     */
    public HighlightTreeCellRenderer(DeviceTree aTree)
    {
        // Fields set by the superclass must exist before the background colour is changed below.
        super();
        this.tree = aTree;
        // Setting alpha to 0 and turning opacity off lets the tree background show through cells
        // that are not selected.
        if (Settings.transparentTrees)
        {
            Color base = tree.getBackground();
            this.setBackgroundNonSelectionColor(
                new Color(base.getRed(), base.getGreen(), base.getBlue(), 0));
            this.setOpaque(false);
        }
    }

    /**
     * Shows used items in blue and the others in black, with a yellow selection.
     */
    @Override
    public final Component getTreeCellRendererComponent(JTree tree,
                          Object value,
                          boolean sel,
                          boolean expanded,
                          boolean leaf,
                          int row,
                          boolean hasFocus)
    {
        // Let our super do most of the work
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        // Check to see if the value should show up in blue.
        Item selected = (Item)value;
        // With no device, nothing can count as used, so every item is drawn in black.
        if (this.tree.device != null)
        {
            // Every rendered value is cast to Item; isVoiceUsed decides between blue and black.
            if (this.tree.device.isVoiceUsed(selected))
                setForeground(java.awt.Color.blue);
            else
                setForeground(java.awt.Color.black);
        }
        else
            setForeground(java.awt.Color.black);
        // These are set again on every call, so the selection stays yellow even if another caller
        // changes them.
        setBackgroundSelectionColor(Color.yellow);
        setBorderSelectionColor(Color.yellow);
        return this;
    }
}
