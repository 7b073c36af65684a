package common.synth;

import common.edit.NamedCompoundEdit;

import java.awt.event.ActionEvent;

import javax.swing.undo.UndoableEdit;

/**
 * An action on the selected rows of a synth table: perform gets their items (of the bank the
 * table shows, getContainer) as a list, and the edits it adds (addEdit) are collected into one
 * compound edit, posted as one Undo step when significant.
 */
public abstract class SelectionAction extends SynthAction
{
	/** The table whose selection the action works on. */
	protected final SynthTable table;
	/** The document the table shows. */
	protected final Document model;
	/** Collects the edits of one run of the action. */
	protected NamedCompoundEdit compoundEdit;

	public SelectionAction(SynthTable table)
	{
		this(table, null);
	}

	/**
	 * @param	table	The table whose selection the action works on
	 * @param	name	The name of the action's edit
	 */
	public SelectionAction(SynthTable table, String name)
	{
		super(table, name);
		this.table = table;
		this.model = table.getDocument();
	}

	/**
	 * @return	the bank whose items the table shows
	 */
	protected abstract Item getContainer();

	/**
	 * Works on the items of the selected rows.
	 */
	protected abstract void perform(ObjectList selected);

	/**
	 * Applies the edit and adds it to the action's compound edit.
	 */
	protected final void addEdit(UndoableEdit edit)
	{
		// The edit is applied here, so it must be passed unapplied. compoundEdit is set only by
		// actionPerformed, so call this only from perform.
		edit.redo();
		compoundEdit.addEdit(edit);
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		int[] rows = table.getSelectedRows();
		// With no selection nothing runs and no edit is posted.
		if (rows.length == 0)
		{
			return;
		}

		Item container = getContainer();
		// Table rows are used directly as positions in the container.
		ObjectList selected = new ObjectList(container.getItem(rows[0]).getTypeName(), container, rows);

		compoundEdit = new NamedCompoundEdit(getEditName(event, selected));
		perform(selected);
		// Ended before posting; a run that added no significant edit posts nothing.
		compoundEdit.end();
		if (compoundEdit.isSignificant())
		{
			table.undoSupport.postEdit(compoundEdit);
		}
	}
}
