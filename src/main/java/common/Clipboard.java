package common;

import common.synth.Item;

import java.awt.Component;
import java.awt.Point;

import javax.swing.tree.TreePath;

/**
 * The program's one clipboard, shared by every window: what was cut, copied or dragged, the
 * document it came from, whether it came by drag and drop (where the drop action chooses between
 * move and copy) or by cut/copy and paste (always a copy), where the current paste lands, and the
 * state of a drag in progress: the tree path dragged over and the drop target shown as feedback.
 * The paste engines read the contents from here, not from the Transferable.
 */
public final class Clipboard
{
	/** What was cut, copied or dragged: an Item, an ObjectList or a whole document. */
	private static Object contents = null;
	/** The document (synth or library) the contents came from. */
	private static Item source = null;
	/** True when the contents came by drag and drop. */
	private static boolean dragAndDrop = false;

	/** The item the current paste lands on, and its document. */
	private static Item target = null;
	private static Item targetSynth = null;

	/** The component that last took the clipboard for a paste or drop. */
	private static Component owner = null;

	/** The tree path of the drag. */
	private static TreePath dragPath = null;
	/** Drop target feedback of the drag in progress. */
	private static Point dropLocation = null;
	private static Component dropComponent = null;
	/**
	 * -1 means no drop row has been recorded.
	 */
	private static int dropRow = -1;
	private static boolean dropAccepted = false;
	private static boolean dropValid = false;
	private static boolean dropMove = false;
	private static int dropAction = 0;
	private static int dragRowHeight = 0;

	private Clipboard()
	{
	}

	/*
	 * Contents
	 */

	/**
	 * Puts the contents of a cut, copy or drag on the clipboard.
	 * @param data what was taken
	 * @param from the document it was taken from
	 * @param drag true for drag and drop, false for cut or copy
	 */
	public static synchronized void setContents(Object data, Item from, boolean drag)
	{
		// A new cut, copy or drag forgets the previous paste target, so isDragAndDrop never
		// compares against a document from an earlier paste.
		contents = data;
		source = from;
		dragAndDrop = drag;
		target = null;
		targetSynth = null;
	}

	public static synchronized Object getContents()
	{
		return contents;
	}

	/**
	 * True when the contents came from the given document.
	 */
	public static synchronized boolean isSourceSynth(Item synth)
	{
		// Compared by identity: it must be the same document object.
		return contents != null && synth != null && source == synth;
	}

	/**
	 * True when the contents came by drag and drop, so the drop action decides between move and
	 * copy; a paste from cut or copy, or contents dropped into another document than they came
	 * from, is always a copy.
	 */
	public static synchronized boolean isDragAndDrop()
	{
		// With no target recorded yet, a drag counts as staying in its own document. Once a target
		// in another document is set, the paste is a copy.
		return contents != null && dragAndDrop && (targetSynth == null || targetSynth == source);
	}

	/**
	 * Records where the current paste lands: the target item and the document receiving it.
	 */
	public static synchronized void setTarget(Item item, Item synth)
	{
		target = item;
		targetSynth = synth;
	}

	/**
	 * The item the current paste lands on.
	 */
	public static synchronized Item getTarget()
	{
		return target;
	}

	/**
	 * Records the component that takes the clipboard for a paste or drop.
	 */
	public static synchronized void setOwner(Component component)
	{
		owner = component;
	}

	/**
	 * Empties the clipboard after a paste or drop and ends the drag: the contents, the target and
	 * the drop feedback are forgotten, and the components that showed the feedback are repainted.
	 */
	public static void clear()
	{
		// The components are gathered under the lock and repainted after it is released, so
		// repaint never runs while the clipboard lock is held.
		Component[] repaint;
		synchronized (Clipboard.class)
		{
			repaint = new Component[] { owner, dropComponent };
			contents = null;
			source = null;
			dragAndDrop = false;
			target = null;
			targetSynth = null;
			dragPath = null;
			dropLocation = null;
			dropComponent = null;
			dropRow = -1;
			dropAccepted = false;
			dropValid = false;
			// dropAction and dragRowHeight are not reset here; they keep their last values until
			// they are set again.
			dropMove = false;
		}
		for (Component c : repaint)
		{
			if (c != null)
			{
				c.repaint();
			}
		}
	}

	/*
	 * Drag in progress
	 */

	public static synchronized void setDragPath(TreePath path)
	{
		dragPath = path;
	}

	public static synchronized TreePath getDragPath()
	{
		return dragPath;
	}

	/**
	 * Records the drop target shown as feedback while dragging over a component, and repaints the
	 * component that showed the previous feedback and the one that shows the new.
	 * @param location the pointer location
	 * @param component the component dragged over
	 * @param row the row (or index) under the pointer
	 * @param accepted the drop is accepted there
	 * @param valid the item under the pointer can take the contents
	 * @param move the drop moves the contents within their own document
	 */
	public static void setDropTarget(Point location, Component component, int row,
	                                 boolean accepted, boolean valid, boolean move)
	{
		// As in clear, the repaints happen outside the lock.
		Component previous;
		synchronized (Clipboard.class)
		{
			previous = dropComponent;
			dropLocation = location;
			dropComponent = component;
			dropRow = row;
			dropAccepted = accepted;
			dropValid = valid;
			dropMove = move;
		}
		// The old component is repainted only when the drag has left it, so its stale feedback is
		// erased; the new one is always repainted.
		if (previous != null && previous != component)
		{
			previous.repaint();
		}
		if (component != null)
		{
			component.repaint();
		}
	}

	public static synchronized Point getDropLocation()
	{
		return dropLocation;
	}

	public static synchronized Component getDropComponent()
	{
		return dropComponent;
	}

	public static synchronized int getDropRow()
	{
		return dropRow;
	}

	public static synchronized boolean isDropAccepted()
	{
		return dropAccepted;
	}

	public static synchronized boolean isDropValid()
	{
		return dropValid;
	}

	public static synchronized boolean isDropMove()
	{
		return dropMove;
	}

	public static synchronized void setDropAction(int action)
	{
		dropAction = action;
	}

	public static synchronized int getDropAction()
	{
		return dropAction;
	}

	public static synchronized void setDragRowHeight(int height)
	{
		dragRowHeight = height;
	}

	public static synchronized int getDragRowHeight()
	{
		return dragRowHeight;
	}
}
