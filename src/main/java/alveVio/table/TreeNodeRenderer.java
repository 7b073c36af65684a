/*
 * Draws library tree nodes with colours that flag their state: blue for items the library reports
 * as referenced, red for modified items, and black otherwise, with yellow selection. When
 * transparent trees are on, the unselected background gets zero alpha and the label is made
 * non-opaque, so the tree's own background shows through.
 */
package alveVio.table;

import common.synth.Item;
import common.synth.Settings;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

final class TreeNodeRenderer extends DefaultTreeCellRenderer
{
	private ObjectTree tree;

	public TreeNodeRenderer(ObjectTree tree)
	{
		super();

		this.tree = tree;

		if (Settings.transparentTrees)
		{
			Color color = tree.getBackground();

			setBackgroundNonSelectionColor
			(
				new Color
				(
					color.getRed(),
					color.getGreen(),
					color.getBlue(),
					0
				)
			);

			setOpaque(false);
		}
	}

	@Override
	public final Component getTreeCellRendererComponent
		(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		super.getTreeCellRendererComponent
		(
			tree, value, sel, expanded,
			leaf, row, hasFocus
		);

		boolean test;

		// this.tree is the ObjectTree field, not the JTree parameter. Without a library the
		// reference check is skipped, and the node falls through to the modified test.
		if (test = this.tree.library != null)
			test = dx.library.DxLibrary.isReferenced((Item)value);

		if (test)
			setForeground(Color.blue);
		else if (((Item)value).isModified())
			setForeground(Color.red);
		else
			setForeground(Color.black);

		setBackgroundSelectionColor(Color.yellow);
		setBorderSelectionColor(Color.yellow);

		return this;
	}

}
