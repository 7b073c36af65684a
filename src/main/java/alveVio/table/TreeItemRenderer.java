/*
 * Cell renderer for the synth tree that shows items the synth model reports as voices in blue and
 * all others in black, with yellow selection colours.
 */
package alveVio.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

final class TreeItemRenderer extends DefaultTreeCellRenderer
{
	private DxSynthTree tree;
	
	public TreeItemRenderer(DxSynthTree newTree)
	{
		super();
		tree = newTree;

		// With transparent trees, the tree's colour is kept but its alpha is set to 0, so
		// unselected cells let the tree background show through.
		if (common.synth.Settings.transparentTrees)
		{
			Color clr = newTree.getBackground();
			setBackgroundNonSelectionColor(new Color(clr.getRed(), clr.getGreen(), clr.getBlue(),0));
			setOpaque(false);
		}
	}

	@Override
	public final Component getTreeCellRendererComponent(JTree jtree, Object obj, boolean sel, boolean expanded, boolean leaf, int row, boolean focus)
	{
		super.getTreeCellRendererComponent(jtree, obj, sel, expanded, leaf, row, focus);
		Component result = this;
		// Every node in this tree is assumed to be a Item, so the cast throws on any other
		// node type.
		common.synth.Item item = (common.synth.Item) obj;
		
		// Until the model is set, every item renders black.
		if (tree.model != null && tree.model.containsVoice(item))
		{
			setForeground(java.awt.Color.blue);
		}
		else
		{
			setForeground(java.awt.Color.black);
		}
		// Set on every call, so selection shows yellow whatever colours the look and feel
		// supplies.
		setBackgroundSelectionColor(java.awt.Color.yellow);
		setBorderSelectionColor(java.awt.Color.yellow);
	
		return result;
	}
}
