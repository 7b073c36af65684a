/*
 * Records a move of one or more items onto a target item's position and replays it as an undoable
 * edit. The constructors capture each item, the target item it lines up with, and both index sets,
 * and then register every touched item. redo and undo branch on whether the source container and
 * the target's parent are the same object. Between containers, items are swapped in with put and
 * copies are left in the source slots. Within one container, items are removed and reinserted,
 * with a pause and a refresh of the affected index span.
 */
package common.edit;

import common.Listener;
import common.synth.Item;
import common.synth.ObjectList;

import java.util.Vector;

/**
 * Moves one or more items.
 *
 * There are two distinct situations to be handled separately: 
 *   1) Reordering within one container 
 *   2) Moving between two containers
 */
public class MoveEdit extends Edit 
{
	/**
	 * This holds the target item's parent container, not the target item itself. Comparing it with
	 * container selects the branch in redo and undo.
	 */
	protected Item target;

	/**
	 * targets[i] is the item whose position the i-th moved item takes.
	 */
	protected Item[] targets = null;
	/**
	 * These are copies made on each redo and put into the source slots. undo uses them when
	 * recording changes.
	 */
	private Item[] movedItems = null;
	protected int[] sourceIndices = null;
	protected int[] targetIndices = null;

	private boolean flag = false;
	
	/**
	 *  Constructor for a single object.
	 */
	public MoveEdit(Item item, Item target) 
	{
		// The listener is null here, so no progress messages are shown.
		this(item, target, null);
	}
	
	/**
	 *  Constructor for single object.
	 */
	private MoveEdit(Item item, Item target, Listener listener) 
	{
		Vector changes = new Vector();
		
		this.listener = listener;
		container = item.getParent();
		
		this.target = target.getParent();
		
		items = new Item[1];
		movedItems = new Item[1];
		targets = new Item[1];
		sourceIndices = new int[1];
		targetIndices = new int[1];
		
		items[0] = item;
		targets[0] = target;
		sourceIndices[0] = item.getIndex();
		// These indices are captured at construction. The within-container branches treat them as
		// the original positions.
		targetIndices[0] = target.getIndex();
		
		collect(changes, item);
		collect(changes, target);
		
		register(changes);
		
		description = "move " + item.getTypeName();
	}
	/**
	 *  Constructor for a list of items and a single target item.
	 */
	public MoveEdit(ObjectList list, Item target) 
	{
		this(list, target, null);
	}
	/**
	 *  Records the source and target items of the move and their indices.
	 */
	private MoveEdit(ObjectList list, Item target, Listener listener)
	{
		Vector changes = new Vector();
		
		this.listener = listener;
		
		container = list.getContainer();
		this.target = target.getParent();
		int i;

		items = new Item[list.size()];
		movedItems = new Item[list.size()];
		targets = new Item[list.size()];
		sourceIndices = new int[list.size()];
		targetIndices = new int[list.size()];
		
		Item _target = target;
		for (i = 0; i < list.size(); i++) 
		{
			items[i] = list.get(i);
			sourceIndices[i] = items[i].getIndex();
			
			targets[i] = _target;
			targetIndices[i] = _target.getIndex();
			
			collect(changes, items[i]);
			collect(changes, targets[i]);
			// Between containers, each item pairs with the next successive target item. Within one
			// container, every item shares the first target.
			if (container != this.target)
			{
				_target = _target.getNext();
			}
		}
				
		register(changes);

		description = "move " + list.getLabel();
	}
	/**
	 * Refreshes every child from the lower starting index to the matching last index, inclusive.
	 * For example, sourceIndices {2,3} and targetIndices {7,7} refresh indices 2 through 7.
	 */
	private void refreshRange()
	{
		int from;
		int to;
		if (sourceIndices[0] < targetIndices[0])
		{
			from = sourceIndices[0];
			to = targetIndices[targetIndices.length-1];
		}
		else
		{
			from = targetIndices[0];
			to = sourceIndices[sourceIndices.length-1];
		}

		for (int i = from; i <= to; i++)
		{
			container.getItem(i).refresh();
		}
	}

	/**
	 *  Perform the move.
	 */
	@Override
	public void redo()
	{
		if (container != target)
		{
			Vector items = new Vector();
			Vector targets = new Vector();
			if (listener != null)
			{
				String s = this.items.length > 1 ? "s" : "";
				listener.showMessage("Moving " + this.items.length + " item" + s + ".");
			}
			
			for (int i = 0; i < this.items.length; i++)
			{
				movedItems[i] = copy(this.items[i]);
				// The copy takes the original's source slot, and the original is then put into the
				// target container at the target's current index.
				container.put(movedItems[i], sourceIndices[i]);
				
				boolean b = flag;
				
				target.put(this.items[i], this.targets[i].getIndex());
				// The pairs are recorded into two vectors whose first and last entries bound the
				// change notifications that follow.
				super.recordChange(this.items[i], this.targets[i], targets);
				super.recordChange(this.movedItems[i], this.items[i], items);
			}
			if (items.size() != 0)
			{
				notifyChanged((Item) items.firstElement(), (Item) items.lastElement());
			}
			notifyChanged(movedItems[0], movedItems[movedItems.length-1]);
			if (targets.size() != 0)
			{
				notifyChanged((Item) targets.firstElement(), (Item) targets.lastElement());
			}
			notifyChanged(this.items[0], this.items[this.items.length-1]);
			super.finish();
		}
		else
		{
			// Removing from the last recorded index downward keeps the lower recorded indices
			// valid, as long as they ascend.
			for (int i = items.length - 1; i >= 0; i--)
			{
				container.removeChild(sourceIndices[i]);
			}

			notifyChanged(items[0], items[items.length - 1]);

			try { Thread.sleep(200); } catch (Exception e) { }

			// insert items at the target's current position
			//   in descending order; when moving down the list
			//   they go in just after the target
			int i = targets[0].getIndex();
			// The target's index is read after the removals. When moving down the list, it is
			// incremented so the items land after the target.
			if (sourceIndices[0] < targetIndices[0])
			{
				i++;
			}
			// Inserting every item at the same index in reverse order keeps them in their original
			// order. For A,B, B goes in at i, then A at i, giving A,B.
			for (int j = items.length - 1; j >= 0; j--)
			{
				container.insert(items[j], i);
			}
			refreshRange();

			notifyChanged(items[0], items[items.length - 1]);
		}
	}
	/**
	 *  Revert the move.
	 */
	@Override
	public void undo()
	{
		if (container != target)
		{
			Vector changes = new Vector();
			Vector items = new Vector();
			if (listener != null)
			{
				String s = this.items.length > 1 ? "s" : "";
				listener.showMessage("Undoing move of " + this.items.length + " item" + s + ".");
			}
			
			for (int i = 0; i < this.items.length; i++)
			{
				// The target items go back to their own indices and the originals return to their
				// source slots.
				target.put(targets[i], targets[i].getIndex());
				container.put(this.items[i], sourceIndices[i]);
				super.recordChange(this.targets[i], this.items[i], items);
				super.recordChange(this.items[i], this.movedItems[i], changes);
			}
			if (changes.size() != 0)
			{
				notifyChanged((Item) changes.firstElement(), (Item) changes.lastElement());
			}
			notifyChanged(this.items[0], this.items[this.items.length-1]);
			if (items.size() != 0)
			{
				notifyChanged((Item) items.firstElement(), (Item) items.lastElement());
			}
			notifyChanged(this.targets[0], this.targets[this.targets.length-1]);
			super.finish();
		}
		else
		{
			// remove items by their current indices
			for (int i = items.length - 1; i >= 0; i--)
			{
				// The items are removed by their current indices, because redo moved them away
				// from their recorded ones.
				container.removeChild(items[i].getIndex());
			}

			notifyChanged(items[0], items[items.length - 1]);

			try { Thread.sleep(200); } catch (Exception e) { }

			// insert into original positions in ascending order
			for (int i = 0; i < items.length; i++)
			{
				// Inserting in ascending order lets each item land at its recorded index.
				container.insert(items[i], sourceIndices[i]);
			}
			refreshRange();

			notifyChanged(items[0], items[items.length - 1]);
		}
	}
}
