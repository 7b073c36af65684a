package common.synth;

import common.synth.library.Library;

import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Base of the tree models of the synth and library trees: the root is the document (or library)
 * shown, and the subclass says how its items are children of each other. The model keeps its
 * tree listeners and tells them when the document's items were replaced (refresh).
 */
public abstract class DocumentTreeModel implements TreeModel
{
	/** The document or library shown at the root. */
	private final Item document;
	/**
	 * Holds the tree listeners; getListeners hands back a fresh array, so a listener may remove
	 * itself while refresh is telling them.
	 */
	private final EventListenerList listeners = new EventListenerList();

	/**
	 * @param	document	The document or library shown at the root
	 */
	public DocumentTreeModel(Item document)
	{
		this.document = document;
	}

	/**
	 * @return	the document or library shown at the root
	 */
	public final Item getDocument()
	{
		return document;
	}

	@Override
	public Object getRoot()
	{
		return document;
	}

	/**
	 * Registers a view to be told when the document's contents change: a synth document's change
	 * listeners, or a library's views.
	 */
	public final void addDocumentListener(ChangeListener listener)
	{
		// Any other kind of root gets no listener, and the call then does nothing.
		if (document instanceof Document)
		{
			((Document)document).addChangeListener(listener);
		}
		else if (document instanceof Library)
		{
			((Library)document).createView(listener);
		}
	}

	@Override
	public final void addTreeModelListener(TreeModelListener listener)
	{
		listeners.add(TreeModelListener.class, listener);
	}

	@Override
	public final void removeTreeModelListener(TreeModelListener listener)
	{
		listeners.remove(TreeModelListener.class, listener);
	}

	/**
	 * Tells the trees that the items under the root may all have been replaced.
	 */
	public final void refresh()
	{
		// The event names only the root path, so listeners rebuild everything below it. The root
		// must not be null, because TreePath refuses a null component.
		TreeModelEvent event = new TreeModelEvent(this, new TreePath(getRoot()));
		for (TreeModelListener listener : listeners.getListeners(TreeModelListener.class))
		{
			listener.treeStructureChanged(event);
		}
	}
}
