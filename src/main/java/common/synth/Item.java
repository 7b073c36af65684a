package common.synth;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.Comparator;
import java.util.Vector;

/**
 * A node of the data tree that both programs work on: documents, banks, voices, operators,
 * performances, parts and library entries. Each node has a name, a position (index) among its
 * parent's children, an optional list of children, and the data flavors under which it travels on
 * the clipboard (slot 0 is set by each subclass).
 */
public abstract class Item implements Transferable, Cloneable
{
	/** Display name of the item. */
	protected String name = "";
	/** Editable length of the name; 0 means the name is fixed. */
	protected int nameLength;
	/** Position of the item within its parent. */
	protected int index;
	/** The item holding this one, or null for a root. */
	protected Item parent;
	/** The child items, in order. */
	protected Vector<Item> children = new Vector<Item>();
	/** Transfer flavors; slot 0 is set by each subclass. */
	protected DataFlavor[] flavors = new DataFlavor[1];
	/** Set when the item holds changes not yet saved or sent. */
	protected boolean modified;
	/** Category code, see common.CategoryList. */
	protected int category;
	/** Mark set by a rename, see isNude(). */
	protected boolean nude;
	/** Whether the item may be edited; see setEditable. */
	private boolean editable;

	public Item(Item parent, int index)
	{
		this.parent = parent;
		this.index = index;
	}

	/*
	 * Naming
	 */

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
		// A rename counts as a change; setIndex and attach do not mark the item.
		modified = true;
	}

	public int getNameLength()
	{
		return nameLength;
	}

	/**
	 * @return	the name cut to the length the item holds (getNameLength), as the synthesizer keeps
	 *			it; a fixed name (length 0) or a null name is given back as it is
	 */
	public String fitName(String name)
	{
		// Example: with a name length of 10, "Brass Ensemble 1" becomes "Brass Ense"; a name of 10
		// characters or fewer is kept.
		if (name == null || getNameLength() == 0 || name.length() <= getNameLength())
		{
			return name;
		}
		return name.substring(0, getNameLength());
	}

	/**
	 * The kind of item, as shown in menus and edit descriptions ("Voice", "Operators"...).
	 */
	public String getTypeName()
	{
		return getClass().getSimpleName();
	}

	/**
	 * The item's 1-based number as shown in lists; subclasses give their own slot numbering.
	 */
	public String getNumberLabel()
	{
		return Integer.toString(index + 1);
	}

	/**
	 * The item's slot as shown in lists and progress notes; by default its number label.
	 */
	public String getSlotLabel()
	{
		return getNumberLabel();
	}

	/**
	 * The text shown for the item's value, which is its name.
	 */
	public String getValueText()
	{
		return getName();
	}

	public int getCategory()
	{
		return category;
	}

	public void setCategory(int category)
	{
		this.category = category;
		modified = true;
	}

	/*
	 * Position in the tree
	 */

	public int getIndex()
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public Item getParent()
	{
		return parent;
	}

	/**
	 * Places the item under a new parent at the given position. Called whenever a container takes
	 * the item in.
	 */
	public void attach(Item parent, int index)
	{
		this.parent = parent;
		this.index = index;
	}

	/**
	 * The root of the tree this item belongs to (a synth document or a library).
	 */
	public Item getOwner()
	{
		Item item = this;
		while (item.parent != null)
		{
			item = item.parent;
		}
		return item;
	}

	/**
	 * The synth document holding this item, or null when the item is not inside one.
	 */
	public Document getSynth()
	{
		Item item = this;
		while (item != null && !(item instanceof Document))
		{
			item = item.parent;
		}
		return (Document) item;
	}

	/**
	 * The container holding this item, or null when its parent is not a container.
	 */
	public Container getContainer()
	{
		if (parent instanceof Container)
		{
			return (Container) parent;
		}
		return null;
	}

	/**
	 * The sibling after this item in its parent, or null when it is the last or has no parent.
	 */
	public Item getNext()
	{
		// Relies on index matching the list position, which insert, removeChild and refreshItems
		// keep up.
		if (parent == null || index + 1 >= parent.getCount())
		{
			return null;
		}
		return parent.getItem(index + 1);
	}

	/**
	 * The sibling before this item in its parent, or null when it is the first or has no parent.
	 */
	public Item getPrevious()
	{
		if (parent == null || index <= 0 || index > parent.getCount())
		{
			return null;
		}
		return parent.getItem(index - 1);
	}

	/*
	 * Children
	 */

	/**
	 * Appends a child, which takes this item as parent and its list position as index.
	 */
	public void addItem(Item item)
	{
		// Attached before the add, so its index is the old size: a fourth child gets index 3.
		// Appending needs no renumbering.
		item.attach(this, children.size());
		children.add(item);
	}

	/**
	 * Inserts a child at the given position and renumbers the children.
	 */
	public void insert(Item item, int position)
	{
		item.attach(this, position);
		// Vector refuses a position beyond the current size; refreshItems then moves every later
		// child's index up by one.
		children.insertElementAt(item, position);
		refreshItems();
	}

	/**
	 * Replaces the child at the given position.
	 */
	public void put(Item item, int position)
	{
		item.attach(this, position);
		// The replaced child keeps its old parent and index fields; no renumbering is needed, as
		// positions do not shift.
		children.set(position, item);
	}

	/**
	 * Removes and returns the child at the given position, and renumbers the rest.
	 */
	public Item removeChild(int position)
	{
		// The removed item keeps its parent and index fields; the later children move down one.
		Item item = children.remove(position);
		refreshItems();
		return item;
	}

	public Item getItem(int position)
	{
		return children.get(position);
	}

	public int getCount()
	{
		return children.size();
	}

	public boolean hasChildren()
	{
		return !children.isEmpty();
	}

	/**
	 * The children as an array, in order.
	 */
	public Item[] getItems()
	{
		return children.toArray(new Item[children.size()]);
	}

	public Item getFirst()
	{
		return children.isEmpty() ? null : children.firstElement();
	}

	public Item getLast()
	{
		return children.isEmpty() ? null : children.lastElement();
	}

	/**
	 * Sets each child's index to its list position.
	 */
	public void refreshItems()
	{
		for (int i = 0; i < children.size(); i++)
		{
			children.get(i).setIndex(i);
		}
	}

	/**
	 * Sorts the children from start (inclusive) to end (exclusive) and renumbers them.
	 */
	public void sort(int start, int end, Comparator<Item> comparator)
	{
		// start is inclusive and end exclusive: sort(2, 5, c) reorders the children at 2, 3 and 4.
		// Arrays.sort keeps equal items in their order.
		java.util.List<Item> range = children.subList(start, end);
		Item[] sorted = range.toArray(new Item[range.size()]);
		java.util.Arrays.sort(sorted, comparator);
		for (int i = 0; i < sorted.length; i++)
		{
			children.set(start + i, sorted[i]);
		}
		modified = true;
		refreshItems();
	}

	/*
	 * Copy and reset
	 */

	/**
	 * Copies this item's state into target: name, name length, category, the modified mark, and
	 * copies of all children (each clone is attached to target at its index).
	 */
	public void copyInto(Item target)
	{
		target.name = name;
		target.nameLength = nameLength;
		target.category = category;
		target.modified = modified;
		// Children are cloned, and clone calls copyInto again, so the whole subtree is copied;
		// each copy keeps its source's index. The nude and editable marks are not copied.
		target.children.clear();
		for (Item child : children)
		{
			Item copy = (Item) child.clone();
			copy.attach(target, child.index);
			target.children.add(copy);
		}
	}

	/**
	 * Sets the item back to its initial state: resets every child; the defaults count as a
	 * change.
	 */
	public void reset()
	{
		for (Item child : children)
		{
			child.reset();
		}
		modified = true;
	}

	@Override
	public Object clone()
	{
		try
		{
			Item copy = (Item) super.clone();
			// super.clone shares the children list with the original; without a new list,
			// copyInto's clear would empty the original's children.
			copy.children = new Vector<Item>();
			// The copy gets its own flavor array, so setting its slot 0 leaves the original alone.
			copy.flavors = flavors.clone();
			copyInto(copy);
			return copy;
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError(e);
		}
	}

	/*
	 * Changes
	 */

	public boolean isModified()
	{
		return modified;
	}

	public void setModified(boolean modified)
	{
		this.modified = modified;
	}

	/**
	 * The item's "nude" mark, set together with its name by a rename (common.edit.RenameEdit).
	 */
	public boolean isNude()
	{
		return nude;
	}

	public void setNude(boolean nude)
	{
		this.nude = nude;
		modified = true;
	}

	/**
	 * Reports a change of the given item up the tree; the document at the root updates its views.
	 */
	public void notifyChanged(Item item)
	{
		if (parent != null)
		{
			parent.notifyChanged(item);
		}
	}

	/**
	 * Reports a change of this item to its document.
	 */
	public void refresh()
	{
		notifyChanged(this);
	}

	/*
	 * Properties of the kind of item; subclasses answer true where they apply.
	 */

	public boolean isEditable()
	{
		return editable;
	}

	public void setEditable(boolean editable)
	{
		this.editable = editable;
	}

	public boolean isSelectable()
	{
		return false;
	}

	public boolean isCopyable()
	{
		return false;
	}

	public boolean isSendable()
	{
		return false;
	}

	public boolean isVoice()
	{
		return false;
	}

	public boolean isOperator()
	{
		return false;
	}

	public boolean isGroup()
	{
		return false;
	}

	public boolean isCollection()
	{
		return false;
	}

	public boolean isEntry()
	{
		return false;
	}

	/*
	 * Comparison
	 */

	/**
	 * Items are equal when they are of the same class and have the same name; subclasses add their
	 * own fields.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (o == this)
		{
			return true;
		}
		// Items of different classes are never equal, even with the same name; two null names are
		// equal.
		if (o == null || o.getClass() != getClass())
		{
			return false;
		}
		Item x = (Item) o;
		return name == null ? x.name == null : name.equals(x.name);
	}

	@Override
	public int hashCode()
	{
		// Only the class is hashed, and equal items always share it, so this agrees with equals
		// and with subclasses that add fields.
		return getClass().hashCode();
	}

	@Override
	public String toString()
	{
		return getName();
	}

	/*
	 * Transferable
	 */

	public DataFlavor[] getTransferDataFlavors()
	{
		return flavors.clone();
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		for (DataFlavor f : flavors)
		{
			// Null slots are skipped, so an item whose slot 0 is unset supports no flavor.
			if (f != null && f.equals(flavor))
			{
				return true;
			}
		}
		return false;
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
	{
		if (!isDataFlavorSupported(flavor))
		{
			throw new UnsupportedFlavorException(flavor);
		}
		// The live item itself is handed over, not a copy.
		return this;
	}
}
