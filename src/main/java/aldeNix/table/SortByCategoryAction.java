package aldeNix.table;

/**
 * Sorts a bank by category as one undoable step: the selected banks of the device tree, or the
 * bank the object table shows (see SortByNameAction).
 */
final class SortByCategoryAction extends SortByNameAction
{
	SortByCategoryAction(DeviceTree tree)
	{
		// Mode 1 selects SortEdit's category sort; the label makes "Sort by Category".
		super(tree, 1, "Category");
	}

	SortByCategoryAction(Fs1rSynthTable table)
	{
		super(table, 1, "Category");
	}
}
