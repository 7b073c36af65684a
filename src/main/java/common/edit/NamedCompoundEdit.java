package common.edit;

import common.Transaction;

import javax.swing.UIManager;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

/**
 * A named compound edit: the paste engines and the actions apply their edits one by one, add each
 * to it, end() it and post it to the program's undo manager, where it is undone and redone as one
 * step under its own description.
 */
public class NamedCompoundEdit extends CompoundEdit implements Transaction
{
	/** The text shown in the Undo and Redo menu items. */
	private String description;
	/** Counts as significant even while it holds no significant edit. */
	private boolean significant;

	public NamedCompoundEdit(String description)
	{
		this(description, false);
	}

	public NamedCompoundEdit(String description, boolean significant)
	{
		this.description = description;
		this.significant = significant;
	}

	public void setSignificant(boolean significant)
	{
		this.significant = significant;
	}

	@Override
	public boolean isSignificant()
	{
		// An empty compound edit counts as significant only through the flag. That decides whether
		// UndoManager stops at it when undoing and redoing.
		return significant || super.isSignificant();
	}

	@Override
	public String getPresentationName()
	{
		return description;
	}

	/**
	 * The Undo menu text names this compound edit, not the last edit it holds.
	 */
	@Override
	public String getUndoPresentationName()
	{
		// The look and feel's own Undo text is used, so the wording follows its locale.
		return UIManager.getString("AbstractUndoableEdit.undoText") + " " + description;
	}

	@Override
	public String getRedoPresentationName()
	{
		return UIManager.getString("AbstractUndoableEdit.redoText") + " " + description;
	}

	/*
	 * Transaction: the edits held are bracketed together.
	 */

	public void begin()
	{
		for (UndoableEdit edit : edits)
		{
			// Held edits that are not Transactions are undone and redone without bracketing.
			if (edit instanceof Transaction)
			{
				((Transaction) edit).begin();
			}
		}
	}

	/**
	 * Closes the compound edit to further edits, then ends the transactions of the edits held, so
	 * their changes are reported.
	 */
	@Override
	public void end()
	{
		// super.end() first closes the edit to further addEdit calls. The same method also serves
		// as the Transaction end after each undo and redo.
		super.end();
		for (UndoableEdit edit : edits)
		{
			if (edit instanceof Transaction)
			{
				((Transaction) edit).end();
			}
		}
	}
}
