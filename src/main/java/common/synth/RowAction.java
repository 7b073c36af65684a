package common.synth;

import common.synth.table.ObjectTable;

import java.awt.event.ActionEvent;

/**
 * An action on the selected rows of a library table: perform gets the items of the selected rows
 * of the collection the table shows (getTargetObject) as a list, which is empty when no row is
 * selected (an action that adds an item needs no selection).
 */
public abstract class RowAction extends SynthAction
{
	/** The table whose selection the action works on. */
	protected final ObjectTable table;

	public RowAction(ObjectTable table)
	{
		this(table, null);
	}

	/**
	 * @param	table	The table whose selection the action works on
	 * @param	name	The name of the action's edit
	 */
	public RowAction(ObjectTable table, String name)
	{
		super(table, name);
		this.table = table;
	}

	/**
	 * @return	the collection whose items the table shows
	 */
	protected abstract Item getTargetObject();

	/**
	 * Works on the items of the selected rows.
	 */
	protected abstract void perform(ObjectList list);

	@Override
	public void actionPerformed(ActionEvent event)
	{
		int[] rows = table.getSelectedModelRows();
		Item target = getTargetObject();
		// The type of the first selected item names the whole list; with no rows or no target the
		// type is empty.
		String itemType = (rows.length != 0 && target != null) ? target.getItem(rows[0]).getTypeName() : "";
		// Without a target no rows are passed, so the list is empty and has no origin.
		perform(new ObjectList(itemType, target, (target != null) ? rows : null));
	}
}
