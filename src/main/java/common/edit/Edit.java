package common.edit;

import common.Listener;
import common.Transaction;
import common.synth.Item;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Base of every undoable change made in a synth or file window. A subclass records what it needs
 * in its constructor, does the change in redo() and reverses it in undo(); whoever builds the edit
 * calls redo() once and posts the edit (alone or inside an NamedCompoundEdit) to the program's undo
 * manager. The fields name what the edit works on, and the helpers tell the views what changed.
 * While the undo manager undoes or redoes the edit (between begin() and end()), those reports are
 * held back and given once at the end.
 */
public abstract class Edit extends AbstractUndoableEdit implements Transaction
{
	/** The document (or bank of a document) the edit works on. */
	protected Item synth;
	/** The container whose children the edit changes. */
	protected Item container;
	/** The items the edit works on. */
	protected Item[] items;
	/** The items the edit writes into or over. */
	protected Item[] targets;
	/** The text shown in the Undo and Redo menu items. */
	protected String description = "";
	/** Receives progress messages while the edit works, or null. */
	protected Listener listener;

	/** The items registered as touched by this edit. */
	private Item[] registered = new Item[0];
	/** Changed items whose report waits for the end of the transaction, one per document. */
	private Vector<Item> pending = new Vector<Item>();
	/**
	 * True between begin() and end(). Reports made then go to pending.
	 */
	private boolean inTransaction = false;
	private boolean alive = true;

	@Override
	public abstract void redo();

	@Override
	public abstract void undo();

	/**
	 * The edit can be undone and redone until the undo manager lets it die; the manager itself keeps
	 * undo and redo in turn.
	 */
	@Override
	public boolean canUndo()
	{
		return alive;
	}

	@Override
	public boolean canRedo()
	{
		return alive;
	}

	@Override
	public void die()
	{
		alive = false;
		super.die();
	}

	@Override
	public String getPresentationName()
	{
		return description;
	}

	/**
	 * The items this edit was performed on.
	 */
	public Item[] getItems()
	{
		return items;
	}

	/*
	 * Transaction
	 */

	public void begin()
	{
		inTransaction = true;
	}

	public void end()
	{
		inTransaction = false;
		// The reports are taken out and the list emptied before refreshing, so the next
		// transaction starts with none pending.
		Item[] changed = pending.toArray(new Item[pending.size()]);
		pending.clear();
		for (Item item : changed)
		{
			item.refresh();
		}
	}

	/**
	 * Tells the documents of the given items that they changed, once per document; inside a
	 * transaction the reports wait for end().
	 */
	private void changed(Item... changedItems)
	{
		// Outside a transaction a fresh list is used and refreshed at once, so nothing leaks into
		// pending.
		Vector<Item> reports = inTransaction ? pending : new Vector<Item>();
		for (Item item : changedItems)
		{
			// Null entries are skipped, such as an unset container reported by apply().
			if (item == null)
			{
				continue;
			}
			boolean known = false;
			for (Item r : reports)
			{
				// Items are grouped by owner identity. However many items of one document change,
				// that document is refreshed once, through the first of them reported.
				if (r.getOwner() == item.getOwner())
				{
					known = true;
				}
			}
			if (!known)
			{
				reports.add(item);
			}
		}
		if (!inTransaction)
		{
			for (Item item : reports)
			{
				item.refresh();
			}
		}
	}

	/*
	 * Helpers for the subclasses
	 */

	/**
	 * A copy of the item, with its data, to be put into the data tree.
	 */
	protected Item copy(Item item)
	{
		return (Item) item.clone();
	}

	/**
	 * Adds an item that this edit touches to the list, once.
	 */
	protected void collect(Vector changes, Item item)
	{
		if (item != null && !changes.contains(item))
		{
			changes.add(item);
		}
	}

	/**
	 * Records the collected items as the ones this edit touches; finish() reports them.
	 */
	protected void register(Vector changes)
	{
		// This replaces any earlier registration. Until it is called, finish() reports nothing.
		registered = toArray(changes);
	}

	/**
	 * Notes that item now holds the place of previous: when they differ, item is added to the list
	 * of changed items.
	 */
	protected void recordChange(Item item, Item previous, Vector changes)
	{
		// The items are compared by identity, not by equals.
		if (item != previous)
		{
			collect(changes, item);
		}
	}

	/**
	 * Reports the registered items to their documents once the edit is done.
	 */
	protected void finish()
	{
		changed(registered);
	}

	/**
	 * The items of the list as an array.
	 */
	protected static Item[] toArray(Vector list)
	{
		Item[] array = new Item[list.size()];
		for (int i = 0; i < array.length; i++)
		{
			// Every element must be an Item, or the cast throws ClassCastException.
			array[i] = (Item) list.get(i);
		}
		return array;
	}

	/**
	 * Reports that the items from first to last changed.
	 */
	protected void notifyChanged(Item first, Item last)
	{
		changed(first, last);
	}

	/**
	 * Reports that the targets of the edit changed.
	 */
	protected void apply()
	{
		Vector<Item> list = new Vector<Item>();
		if (targets != null)
		{
			list.addAll(Arrays.asList(targets));
		}
		// The container is always added. When it is unset it is null and is then skipped.
		list.add(container);
		changed(list.toArray(new Item[list.size()]));
	}

	/**
	 * Reports that the items of the edit, and the document they belong to, changed.
	 */
	protected void refresh()
	{
		Vector<Item> list = new Vector<Item>();
		if (items != null)
		{
			list.addAll(Arrays.asList(items));
		}
		list.add(synth);
		changed(list.toArray(new Item[list.size()]));
	}
}
