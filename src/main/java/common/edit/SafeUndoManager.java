/*
 * Each undo or redo is bracketed by begin and end on the pending edit, which must be a
 * Transaction.
 */
package common.edit;

import common.Transaction;

import javax.swing.undo.UndoManager;

public final class SafeUndoManager extends UndoManager
{
	@Override
	public final synchronized void undo()
	{
		Transaction current = (Transaction)editToBeUndone();
		current.begin();
		super.undo();
		current.end();
	}
	
	@Override
	public final synchronized void redo()
	{
		Transaction current = (Transaction)editToBeRedone();
		current.begin();
		super.redo();
		current.end();
	}
}
