package common.synth;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.tree.TreePath;

/**
 * A selection of items of one kind ("Voice", "Performance", ...), as carried by copy, cut, drag
 * and the edits built from them. It remembers the container the items were taken from (its
 * origin). Slot 0 of the flavors is set by each subclass.
 */
public class ObjectList extends Vector<Item> implements Transferable
{
	/**
	 * Vector is serializable, so the list carries a fixed version id.
	 */
	private static final long serialVersionUID = 1L;

	/** The flavor of a plain list. */
	public static final DataFlavor flavor = new DataFlavor(ObjectList.class, "Item Selection");

	/** Transfer flavors; slot 0 is set by each subclass. */
	protected DataFlavor[] flavors = { flavor };
	/** The kind of the items, such as "Voice". */
	protected String itemType;
	/** The container the items were taken from, or null. */
	protected Item origin;

	public ObjectList()
	{
		this("");
	}

	public ObjectList(String itemType)
	{
		this.itemType = itemType;
	}

	/**
	 * An empty list for items to be taken from the given container.
	 */
	public ObjectList(Item origin, String itemType)
	{
		this(itemType);
		this.origin = origin;
	}

	/**
	 * The items at the ends of the given tree paths.
	 */
	public ObjectList(String itemType, TreePath[] paths)
	{
		this(itemType);
		// Nodes that are not items are skipped; a null array gives an empty list with no origin.
		if (paths != null)
		{
			for (TreePath path : paths)
			{
				Object node = path.getLastPathComponent();
				if (node instanceof Item)
				{
					add((Item) node);
				}
			}
		}
	}

	/**
	 * The items of the given container at the given rows.
	 */
	public ObjectList(String itemType, Item origin, int[] rows)
	{
		this(origin, itemType);
		if (rows != null)
		{
			for (int row : rows)
			{
				// Rows are positions in origin, which must then be non-null; a null array gives an
				// empty list that keeps its origin.
				add(origin.getItem(row));
			}
		}
	}

	public String getItemType()
	{
		return itemType;
	}

	/**
	 * The item type, made plural when the list holds more than one item, as used in edit
	 * descriptions ("move Voices").
	 */
	public String getLabel()
	{
		// Example: "Voice" with three items gives "Voices", and with one or none gives "Voice";
		// only an s is added.
		return size() > 1 ? itemType + "s" : itemType;
	}

	public void setSource(Item origin)
	{
		this.origin = origin;
	}

	public Item getSource()
	{
		return origin;
	}

	/**
	 * The container the items come from: the origin when it is one, else the first item's
	 * container.
	 */
	public Container getContainer()
	{
		if (origin instanceof Container)
		{
			return (Container) origin;
		}
		// An origin that is not a container is passed over in favour of the first item's
		// container.
		return isEmpty() ? null : get(0).getContainer();
	}

	/**
	 * The parent of the first item, or the origin of an empty list.
	 */
	public Item getParent()
	{
		return isEmpty() ? origin : get(0).getParent();
	}

	/**
	 * The synth document the items belong to, or null.
	 */
	public Document getSynth()
	{
		if (!isEmpty())
		{
			return get(0).getSynth();
		}
		return origin == null ? null : origin.getSynth();
	}

	public Item[] getItems()
	{
		return toArray(new Item[size()]);
	}

	/**
	 * @return	the elements of a selection (an ObjectList), or the children of an item
	 */
	public static Item[] elementsOf(Object o)
	{
		if (o instanceof ObjectList)
		{
			return ((ObjectList)o).getItems();
		}
		// Anything that is not a list must be an Item, or the cast fails.
		return ((Item)o).getItems();
	}

	public Item getFirst()
	{
		return isEmpty() ? null : get(0);
	}

	public Item getLast()
	{
		return isEmpty() ? null : get(size() - 1);
	}

	/** Index of the first item within its container, or -1 for an empty list. */
	public int getFirstIndex()
	{
		// The first in list order, which need not be the lowest index.
		return isEmpty() ? -1 : get(0).getIndex();
	}

	/** Index of the last item within its container, or -1 for an empty list. */
	public int getLastIndex()
	{
		return isEmpty() ? -1 : get(size() - 1).getIndex();
	}

	/** The indexes of the items within their container, in ascending order. */
	public int[] getSelectedIndices()
	{
		int[] indices = new int[size()];
		for (int i = 0; i < indices.length; i++)
		{
			indices[i] = get(i).getIndex();
		}
		// A sorted copy; the list keeps its own order. Items at 5, 2 and 7 give [2, 5, 7].
		Arrays.sort(indices);
		return indices;
	}

	/** The first item with the given name, or null. */
	public Item findByName(String name)
	{
		int i = indexOfName(name);
		return i < 0 ? null : get(i);
	}

	/** The list position of the first item with the given name, or -1. */
	public int indexOfName(String name)
	{
		for (int i = 0; i < size(); i++)
		{
			String n = get(i).getName();
			// An exact, case-sensitive match; items without a name, and a null name, never match.
			if (n != null && n.equals(name))
			{
				return i;
			}
		}
		return -1;
	}

	/*
	 * Transferable
	 */

	public DataFlavor[] getTransferDataFlavors()
	{
		return flavors.clone();
	}

	public boolean isDataFlavorSupported(DataFlavor f)
	{
		for (DataFlavor x : flavors)
		{
			if (x != null && x.equals(f))
			{
				return true;
			}
		}
		return false;
	}

	public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException
	{
		if (!isDataFlavorSupported(f))
		{
			throw new UnsupportedFlavorException(f);
		}
		return this;
	}
}
