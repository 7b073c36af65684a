package common;

/**
 * A unit of work on the program's data that the undo manager brackets: begin() is called before
 * the work is undone or redone, end() after it, so that the views hear of the whole change once.
 * Every edit posted to the program's undo manager (common.edit.Edit, common.edit.NamedCompoundEdit) is
 * a Transaction.
 */
public interface Transaction
{
	/**
	 * Starts the unit of work.
	 */
	void begin();

	/**
	 * Ends the unit of work and lets the views know what changed.
	 */
	void end();
}
