package common.synth;

import common.edit.Edit;
import common.edit.NamedCompoundEdit;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

/**
 * An action on the selected nodes of a synth tree: perform gets them as a list, and the edits it
 * runs (execute) are collected into one compound edit, posted as one Undo step when significant.
 */
public abstract class TreeAction extends SynthAction
{
	/** The tree whose selection the action works on. */
	protected final SynthTree tree;
	/** The selected paths the action works on. */
	protected TreePath[] selectionPaths;
	/** Collects the edits of one run of the action. */
	protected NamedCompoundEdit compoundEdit;

	public TreeAction(SynthTree tree)
	{
		this(tree, null);
	}

	/**
	 * @param	tree	The tree whose selection the action works on
	 * @param	name	The name of the action's edit
	 */
	public TreeAction(SynthTree tree, String name)
	{
		super(tree, name);
		this.tree = tree;
	}

	/**
	 * Works on the selected items.
	 *
	 * @param	items	The selected items, in the order of the selection
	 */
	protected abstract void perform(ObjectList items);

	/**
	 * Applies the edit and adds it to the action's compound edit.
	 */
	protected final void execute(Edit edit)
	{
		// The edit is applied here, so perform must not apply it again; only edits run through
		// execute become part of the Undo step.
		edit.redo();
		compoundEdit.addEdit(edit);
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		selectionPaths = tree.getSelectionPaths();
		// With nothing selected, no compound edit is made and nothing is posted.
		if (selectionPaths == null || selectionPaths.length == 0)
		{
			return;
		}

		// The list takes its type name from the first selected item only.
		Item first = (Item)selectionPaths[0].getLastPathComponent();
		ObjectList items = new ObjectList(first.getTypeName(), selectionPaths);

		// A new compound edit on every run, so execute belongs inside perform.
		compoundEdit = new NamedCompoundEdit(getEditName(event, items));
		perform(items);
		// Ended before it is checked and posted; a run that made no significant edit leaves no
		// Undo step.
		compoundEdit.end();
		if (compoundEdit.isSignificant())
		{
			tree.undoSupport.postEdit(compoundEdit);
		}
	}
}
