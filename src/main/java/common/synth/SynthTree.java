package common.synth;

import common.Clipboard;
import common.DocumentView;
import common.synth.sysex.EditBufferType;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Action;
import javax.swing.DropMode;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.swing.undo.UndoableEditSupport;

/**
 * Base of the tree views of the document windows: shows a synth document or a library as a tree,
 * with a context menu (createPopupMenu), cut, copy and paste through its transfer handler
 * (createTransferHandlerHelper), and drag and drop, for which it listens to the drop target
 * itself to give feedback while dragging. The tree follows the changes of its document.
 * <p>
 * The subclass says what can be dropped or pasted where (canImportFlavors), runs a paste or drop
 * (importTransferable), renders the nodes (createCellRenderer) and makes the actions of its menus.
 * The action factories answer null when the tree has no such action; the Delete and Insert keys
 * and F2 run the delete, insert and rename actions, and all actions are in the tree's ActionMap
 * under the names of the factories ("initialise", "delete", ...).
 */
public abstract class SynthTree extends JTree implements TreeView, DropTargetListener
{
	/** The document window showing this tree. */
	public DocumentView view;
	/** The document window showing this tree (the same as view). */
	public DocumentView app;
	/** The document window drops and references are shown for. */
	public DocumentView documentView;
	/** Where the tree's edits are posted. */
	public UndoableEditSupport undoSupport;
	/** The transfer handler of the tree. */
	public SynthTransferHandler actions;
	/**
	 * Runs the Cut, Copy and Paste menu items: their action command names the transfer action
	 * (TransferHandler.getCutAction's name, ...).
	 */
	public ActionListener actionListener;
	/** The state of a drag over the tree. */
	public DragState dropFeedback;
	/** The state of a drag over the tree (the same as dropFeedback). */
	public DragState dragState;
	/** Scrolls the tree while a drag rests near its visible edge. */
	public Timer autoScrollTimer;
	/** The same timer as autoScrollTimer. */
	public Timer scrollTimer;

	private final DocumentTreeModel treeModel;

	/**
	 * @param	model			The tree model of the document or library shown
	 * @param	undoSupport		Where the tree's edits are posted
	 * @param	view			The document window showing the tree
	 * @param	documentView	The document window drops and references are shown for
	 */
	public SynthTree(DocumentTreeModel model, UndoableEditSupport undoSupport, DocumentView view,
		DocumentView documentView)
	{
		super(model);
		this.treeModel = model;
		this.undoSupport = undoSupport;
		this.view = view;
		// view and app must name the same window; reassign them together.
		this.app = view;
		this.documentView = documentView;

		dropFeedback = new DragState();
		// dropFeedback and dragState must be the same object, as must autoScrollTimer and
		// scrollTimer below.
		dragState = dropFeedback;
		autoScrollTimer = new Timer(500, new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				autoScroll();
			}
		});
		// Not repeating: each start of the timer gives one autoScroll step 500 ms later, not a
		// steady scroll.
		autoScrollTimer.setRepeats(false);
		scrollTimer = autoScrollTimer;

		// allowsMultipleSelection, createCellRenderer and createTransferHandlerHelper are
		// overridable calls made from the constructor, so they run before the subclass's own
		// fields are set and must not rely on them.
		getSelectionModel().setSelectionMode(allowsMultipleSelection()
			? TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION
			: TreeSelectionModel.SINGLE_TREE_SELECTION);
		setShowsRootHandles(true);
		if (Settings.transparentTrees)
		{
			setOpaque(false);
		}
		setCellRenderer(createCellRenderer());

		actions = createTransferHandlerHelper();
		setTransferHandler(actions);
		// Without a display there is no drag and drop: no drag gesture and no drop target.
		if (!GraphicsEnvironment.isHeadless())
		{
			setDragEnabled(true);
		}
		// Drops land on nodes, never between them, so the drop location's path is the node dropped
		// on.
		setDropMode(DropMode.ON);
		// The tree listens to its own drop target, so dragEnter and dragExit below get the drag
		// events.
		ViewActions.listenToDrops(this);

		actionListener = ViewActions.forwarder(this);

		addMouseListener(ViewActions.popupListener(this::showPopup));

		// Delete, Insert and F2 are bound to keys; the names listed after are only put in the
		// ActionMap.
		ViewActions.bind(this, this::createAction, KeyEvent.VK_DELETE, "delete", "Delete");
		ViewActions.bind(this, this::createAction, KeyEvent.VK_INSERT, "insert", "Insert");
		ViewActions.bind(this, this::createAction, KeyEvent.VK_F2, "rename", "Rename");
		// These names must match the cases of createAction; a name with no case gets
		// createNoAction.
		for (String name : new String[] { "initialise", "importDx7", "exportDx7", "importBuffer",
			"exportBuffer", "import", "export", "new", "duplicate", "sort", "properties", "listReferences" })
		{
			ViewActions.put(this, this::createAction, name, name);
		}

		model.addDocumentListener(new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent e)
			{
				// Document changes may come from any thread; the tree is rebuilt on the event
				// thread.
				ViewActions.onEventThread(SynthTree.this::refreshTree);
			}
		});
	}

	/*
	 * What the subclass provides
	 */

	/**
	 * @param	item		The item dropped or pasted on
	 * @param	flavors		The flavors of what is dropped or pasted
	 * @param	dropAction	The drop action (COPY for a paste)
	 * @return	true if it can be dropped or pasted there
	 */
	public abstract boolean canImportFlavors(Item item, DataFlavor[] flavors, int dropAction);

	/**
	 * @return	true if the transferable can be pasted onto the last node of the clipboard's drag
	 *			path
	 */
	protected abstract boolean canPasteTransferable(Transferable t);

	/**
	 * @return	the context menu for the selection, or null for none
	 */
	public abstract JPopupMenu createPopupMenu();

	/**
	 * @return	the transfer handler of the tree
	 */
	protected abstract SynthTransferHandler createTransferHandlerHelper();

	/**
	 * @return	the renderer of the tree's nodes
	 */
	protected abstract DefaultTreeCellRenderer createCellRenderer();

	/**
	 * Runs a paste (onto the selection) or a drop (onto the node at the location).
	 *
	 * @param	t			What is pasted or dropped
	 * @param	dropAction	The drop action; COPY for a paste
	 * @param	location	The drop point, or null for a paste
	 * @return	true if the paste has started
	 */
	protected abstract boolean importTransferable(Transferable t, int dropAction, Point location);

	/**
	 * @return	true if the object can be sent to or read from the synth's edit buffer; if not,
	 *			and message is true, the user is told
	 */
	protected abstract boolean checkBufferExportable(Object obj, boolean message);

	/**
	 * Records the drop feedback for the item dragged over.
	 */
	protected abstract void updateDropFeedback(DropTargetDragEvent dtde, Item item, boolean canImport);

	/**
	 * Fills the type box of a "go to" search with the kinds of items of the document and their
	 * location ranges (ComboItems).
	 */
	public abstract void populateTypeCombo(JComboBox combo);

	/**
	 * Shows the MIDI routing dialog for the edit buffer of the given synth.
	 */
	public abstract void showDialog(EditBufferType bufferType);

	/**
	 * Sends the item to the synth's edit buffer.
	 */
	protected abstract void applyEdit(Item item);

	/**
	 * @return	true if nodes can be moved (cut, or dragged with the move action); false makes every
	 *			transfer a copy
	 */
	protected boolean canMove()
	{
		// Answering false makes getSourceActions offer only COPY and makes canCut false.
		return true;
	}

	/**
	 * @return	true if several nodes can be selected at once
	 */
	protected boolean allowsMultipleSelection()
	{
		return true;
	}

	/*
	 * The actions of the tree; null when the tree has no such action.
	 */

	protected SynthAction createInitialiseAction()
	{
		return null;
	}

	protected SynthAction createInsertAction()
	{
		return null;
	}

	protected SynthAction createDeleteAction()
	{
		return null;
	}

	protected SynthAction createRenameAction()
	{
		return null;
	}

	protected SynthAction createImportDx7Action()
	{
		return null;
	}

	protected SynthAction createExportDx7Action()
	{
		return null;
	}

	protected SynthAction createImportBufferAction()
	{
		return null;
	}

	protected Action createExportBufferAction()
	{
		return null;
	}

	protected SynthAction createImportAction()
	{
		return null;
	}

	protected Action createExportAction()
	{
		return null;
	}

	protected SynthAction createNewAction()
	{
		return null;
	}

	protected SynthAction createDuplicateAction()
	{
		return null;
	}

	protected SynthAction createSortAction()
	{
		return null;
	}

	protected SynthAction createPropertiesAction()
	{
		return null;
	}

	protected Action createListReferencesAction()
	{
		return null;
	}

	/**
	 * Checks, before the rename dialog, that the item may be renamed here (any item by default; the
	 * synth trees ask for a single selection of a renamable type and say why not).
	 */
	protected boolean checkRename(Item item)
	{
		return true;
	}

	/**
	 * @return	the action run when no other applies (none by default)
	 */
	protected Action createNoAction()
	{
		return null;
	}

	/*
	 * Selection and clipboard
	 */

	/**
	 * @return	the document or library shown
	 */
	public final Item getDocument()
	{
		return treeModel.getDocument();
	}

	/**
	 * @return	true if all the selected nodes are of one type
	 */
	public final boolean isSelectionHomogeneous()
	{
		TreePath[] paths = getSelectionPaths();
		// No selection counts as one type.
		if (paths == null)
		{
			return true;
		}
		Class<?> type = null;
		for (TreePath path : paths)
		{
			// Exact classes are compared, so a node and one of a subclass of its class count as
			// different types.
			Class<?> current = path.getLastPathComponent().getClass();
			if (type == null)
			{
				type = current;
			}
			else if (type != current)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * @return	true if the selection can be copied: something of one type is selected
	 */
	public boolean canCopy()
	{
		return getSelectionCount() > 0 && isSelectionHomogeneous();
	}

	/**
	 * @return	true if the selection can be cut: it can be copied and the tree allows moves
	 */
	public boolean canCut()
	{
		return canMove() && canCopy();
	}

	/**
	 * @return	true if the clipboard holds something that can be pasted onto the selected node
	 */
	public boolean canPaste()
	{
		Object contents = Clipboard.getContents();
		// A paste needs exactly one selected node, which it goes onto.
		if (!(contents instanceof Transferable) || getSelectionCount() != 1)
		{
			return false;
		}
		// The tree's nodes are taken to be Items here, as everywhere in this class.
		Item item = (Item)getSelectionPath().getLastPathComponent();
		// A paste is checked as a copy drop, the same action the transfer handler uses for a
		// paste.
		return canImportFlavors(item, ((Transferable)contents).getTransferDataFlavors(),
			DnDConstants.ACTION_COPY);
	}

	/*
	 * Drag feedback: the subclass handles dragOver, drop and dropActionChanged.
	 */

	@Override
	public void dragEnter(DropTargetDragEvent dtde)
	{
		dropFeedback.setDropAction(dtde.getDropAction());
		dropFeedback.setLocation(dtde.getLocation());
		Clipboard.setDropAction(dtde.getDropAction());
		Clipboard.setDragRowHeight(getRowHeight());
	}

	@Override
	public void dragExit(DropTargetEvent dte)
	{
		// Stopping the timer on exit keeps a late step from scrolling after the drag has left.
		autoScrollTimer.stop();
		repaint();
	}

	/**
	 * Scrolls one row further when a drag rests on the first or last visible row.
	 */
	private void autoScroll()
	{
		Point location = dropFeedback.getLocation();
		// Before dragEnter no location has been recorded; an empty tree has no row to scroll to.
		if (location == null || getRowCount() == 0)
		{
			return;
		}
		int row = getClosestRowForLocation(location.x, location.y);
		Rectangle visible = getVisibleRect();
		Rectangle bounds = getRowBounds(row);
		// No bounds for the row means nothing to measure against, so no scroll.
		if (bounds == null)
		{
			return;
		}
		// A drag resting on the top visible edge brings the row above into view, one on the bottom
		// edge the row below. Example: with row 10 first visible, row 9 is scrolled to. The first
		// and last rows have nothing further to scroll to.
		if (bounds.y <= visible.y && row > 0)
		{
			scrollRowToVisible(row - 1);
		}
		else if (bounds.y + bounds.height >= visible.y + visible.height && row < getRowCount() - 1)
		{
			scrollRowToVisible(row + 1);
		}
	}

	/*
	 * Mouse and keys
	 */

	private void showPopup(MouseEvent e)
	{
		if (!e.isPopupTrigger())
		{
			return;
		}
		TreePath path = getPathForLocation(e.getX(), e.getY());
		// A popup away from any node shows no menu.
		if (path == null)
		{
			return;
		}
		// A click on a node outside the selection selects it alone; a click inside keeps a
		// multiple selection, so the menu works on all of it.
		if (!isPathSelected(path))
		{
			setSelectionPath(path);
		}
		JPopupMenu menu = createPopupMenu();
		if (menu != null)
		{
			menu.show(this, e.getX(), e.getY());
		}
	}

	private Action createAction(String factory)
	{
		switch (factory)
		{
			case "initialise":		return createInitialiseAction();
			case "insert":			return createInsertAction();
			case "delete":			return createDeleteAction();
			case "rename":			return createRenameAction();
			case "importDx7":		return createImportDx7Action();
			case "exportDx7":		return createExportDx7Action();
			case "importBuffer":	return createImportBufferAction();
			case "exportBuffer":	return createExportBufferAction();
			case "import":			return createImportAction();
			case "export":			return createExportAction();
			case "new":				return createNewAction();
			case "duplicate":		return createDuplicateAction();
			case "sort":			return createSortAction();
			case "properties":		return createPropertiesAction();
			case "listReferences":	return createListReferencesAction();
			// Any other name gets createNoAction, which answers null unless overridden.
			default:				return createNoAction();
		}
	}

	/*
	 * Following the document
	 */

	/**
	 * Shows the document's items again after they changed, keeping the expanded and selected
	 * nodes where they were (by position); on the event thread.
	 */
	private void refreshTree()
	{
		Object root = treeModel.getRoot();
		// Expanded and selected paths are saved as child indices before the model refreshes and
		// rebuilt after, so they do not depend on the node objects surviving the refresh.
		List<int[]> expanded = new ArrayList<int[]>();
		Enumeration<TreePath> open = getExpandedDescendants(new TreePath(root));
		// getExpandedDescendants answers null when the root is not expanded; nothing is then
		// reopened.
		while (open != null && open.hasMoreElements())
		{
			expanded.add(toIndices(open.nextElement()));
		}
		List<int[]> selected = new ArrayList<int[]>();
		TreePath[] paths = getSelectionPaths();
		if (paths != null)
		{
			for (TreePath path : paths)
			{
				selected.add(toIndices(path));
			}
		}

		treeModel.refresh();

		for (int[] indices : expanded)
		{
			// expandPath opens the parents too, so the order of the saved paths does not matter.
			expandPath(toPath(indices));
		}
		List<TreePath> reselect = new ArrayList<TreePath>();
		for (int[] indices : selected)
		{
			reselect.add(toPath(indices));
		}
		setSelectionPaths(reselect.toArray(new TreePath[0]));
	}

	private int[] toIndices(TreePath path)
	{
		// The root has no index, so a path of n nodes gives n - 1 indices. Example: root, its
		// third child, that child's sixth child gives [2, 5].
		int[] indices = new int[path.getPathCount() - 1];
		for (int i = 1; i < path.getPathCount(); i++)
		{
			// A node that is no longer a child of its parent gives -1, which toPath stops at.
			indices[i - 1] = treeModel.getIndexOfChild(path.getPathComponent(i - 1), path.getPathComponent(i));
		}
		return indices;
	}

	private TreePath toPath(int[] indices)
	{
		Object node = treeModel.getRoot();
		TreePath path = new TreePath(node);
		for (int index : indices)
		{
			// A position that is gone (-1, or past the children now there) ends the path at the
			// last node found, so the nearest remaining parent is expanded or selected instead.
			if (index < 0 || index >= treeModel.getChildCount(node))
			{
				break;
			}
			node = treeModel.getChild(node, index);
			path = path.pathByAddingChild(node);
		}
		return path;
	}
}
