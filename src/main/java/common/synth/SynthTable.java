package common.synth;

import common.Clipboard;
import common.DocumentView;
import common.synth.sysex.EditBufferType;

import java.awt.GraphicsEnvironment;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.undo.UndoableEditSupport;

/**
 * Base of the table views of the synth windows: shows the items of one bank of a document as
 * rows, with a context menu (createPopupMenu), sorting by a click on a column header
 * (headerClicked), renaming in place, cut, copy and paste through its transfer handler
 * (createTransferHandler), and drag and drop, for which it listens to the drop target itself to
 * give feedback while dragging.
 * <p>
 * The subclass says what can be pasted on a row (isFlavorPastable), runs a paste or drop
 * (pasteData) and makes the actions of its menus. The action factories answer null when the table
 * has no such action; the Delete and Insert keys run the delete and insert actions, and all
 * actions are in the table's ActionMap under the names of the factories.
 */
public abstract class SynthTable extends JTable implements TableView, DropTargetListener
{
	/** The table model. */
	public SynthTableModel tableModel;
	/** The table model (the same as tableModel). */
	public SynthTableModel model;
	/** The document window showing this table. */
	public DocumentView owner;
	/** Where the table's edits are posted. */
	public UndoableEditSupport undoSupport;
	/** The state of a drag over the table. */
	public DragState dropState;
	/**
	 * Runs the Cut, Copy and Paste menu items: their action command names the transfer action
	 * (TransferHandler.getCutAction's name, ...).
	 */
	public ActionListener transferListener;

	/**
	 * @param	tableModel		The table model
	 * @param	undoSupport		Where the table's edits are posted
	 * @param	owner			The document window showing the table
	 * @param	drawer			A second window of the table (the same window in the synth windows; unused)
	 */
	public SynthTable(SynthTableModel tableModel, UndoableEditSupport undoSupport, DocumentView owner,
		DocumentView drawer)
	{
		super(tableModel);
		// tableModel and model must name the same object; reassign both together.
		this.tableModel = tableModel;
		this.model = tableModel;
		this.undoSupport = undoSupport;
		this.owner = owner;
		dropState = new DragState();

		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// With reordering off, a header's view column index stays the model's column index when
		// headerClicked sorts by it.
		getTableHeader().setReorderingAllowed(false);
		// createTransferHandler is an overridable call made from the constructor, so it runs
		// before the subclass's own fields are set and must not rely on them.
		setTransferHandler(createTransferHandler());
		// Without a display there is no drag and drop: no drag gesture and no drop target.
		if (!GraphicsEnvironment.isHeadless())
		{
			setDragEnabled(true);
		}
		// The table listens to its own drop target, so dragEnter and dragExit below get the drag
		// events.
		ViewActions.listenToDrops(this);

		// The Cut, Copy and Paste menu items reach this table's transfer actions through this
		// listener.
		transferListener = ViewActions.forwarder(this);

		getTableHeader().addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				headerClicked(e);
			}
		});

		addMouseListener(ViewActions.popupListener(this::showPopup));

		ViewActions.bind(this, this::createAction, KeyEvent.VK_DELETE, "delete", "Delete");
		ViewActions.bind(this, this::createAction, KeyEvent.VK_INSERT, "insert", "Insert");
		// These names must match the cases of createAction; a name with no case gives a null
		// action.
		for (String name : new String[] { "initialise", "import", "export", "fs1rImport", "fs1rExport",
			"listReferences" })
		{
			ViewActions.put(this, this::createAction, name, name);
		}
	}

	/*
	 * What the subclass provides
	 */

	/**
	 * @param	flavor		A flavor of what is pasted or dropped
	 * @param	row			The row pasted or dropped on
	 * @param	action		The drop action (COPY for a paste)
	 * @return	true if data of the flavor can be pasted there
	 */
	protected abstract boolean isFlavorPastable(DataFlavor flavor, int row, int action);

	/**
	 * Runs a paste (onto the selected row) or a drop (the selection follows the pointer, so onto
	 * the selected row too).
	 *
	 * @param	transferable	What is pasted or dropped
	 * @param	action			The drop action; COPY for a paste
	 * @return	true if the paste has started
	 */
	protected abstract boolean pasteData(Transferable transferable, int action);

	/**
	 * @return	the item shown in the row
	 */
	protected abstract Item getItem(int row);

	/**
	 * A click on a column header: sorts by that column.
	 */
	protected abstract void headerClicked(MouseEvent e);

	/**
	 * @return	the context menu for the click, or null for none
	 */
	public abstract JPopupMenu createPopupMenu(MouseEvent e);

	/**
	 * @return	the transfer handler of the table
	 */
	protected abstract SynthTransferHandler createTransferHandler();

	/**
	 * @return	true if the object can be sent to or read from the synth's edit buffer; if not,
	 *			and warnOnError is true, the user is told
	 */
	protected abstract boolean canUseEditBuffer(Item object, boolean warnOnError);

	/**
	 * Sends the item to the synth's edit buffer.
	 */
	protected abstract void sendToEditBuffer(Item item);

	/**
	 * Shows the dialog choosing the edit buffer to work with.
	 */
	public abstract void showEditBufferChooser(EditBufferType type);

	/**
	 * Records the drop feedback for the row dragged over.
	 */
	protected abstract void updateDropFeedback(DropTargetDragEvent e, int row, boolean isDroppable);

	/**
	 * Fills the type box of a "go to" search with the kinds of items shown and their location
	 * ranges (ComboItems).
	 */
	public abstract void addBanks(JComboBox banks);

	/**
	 * Selects the row at the location searched for (SearchCriteria).
	 *
	 * @return	true if the row was found
	 */
	public abstract boolean goToLocation();

	/*
	 * The actions of the table; null when the table has no such action.
	 */

	protected SynthAction createInitialiseAction()
	{
		// Every factory answers null unless a subclass overrides it, so a plain table has none of
		// these actions.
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

	protected SynthAction createImportAction()
	{
		return null;
	}

	protected Action createExportAction()
	{
		return null;
	}

	protected Action createFs1rImportAction()
	{
		return null;
	}

	protected Action createFs1rExportAction()
	{
		return null;
	}

	protected Action createListReferencesAction()
	{
		return null;
	}

	/*
	 * Model, selection and clipboard
	 */

	/**
	 * @return	the table model
	 */
	public SynthTableModel getTableModel()
	{
		return tableModel;
	}

	/**
	 * @return	the document shown
	 */
	public final Document getDocument()
	{
		return tableModel.getDocument();
	}

	/**
	 * @return	true if the mouse event is on a selected row
	 */
	public final boolean isOnSelection(MouseEvent e)
	{
		return ViewActions.isOnSelection(this, e);
	}

	/**
	 * Scrolls the table so the row is at the top of the visible part, as far as it can.
	 */
	public final void scrollToRow(int row)
	{
		ViewActions.scrollToRow(this, row);
	}

	/**
	 * @return	true if the selection can be copied: a row is selected
	 */
	public boolean canCopy()
	{
		return getSelectedRowCount() > 0;
	}

	/**
	 * @return	true if the selection can be cut
	 */
	public boolean canCut()
	{
		return canCopy();
	}

	/**
	 * @return	true if the clipboard holds something that can be pasted on the selected row
	 */
	public boolean canPaste()
	{
		Object contents = Clipboard.getContents();
		int row = getSelectedRow();
		// No Transferable on the clipboard, or no selected row, means no paste. With several rows
		// selected, getSelectedRow gives the first, and the paste is checked against it.
		if (!(contents instanceof Transferable) || row == -1)
		{
			return false;
		}
		for (DataFlavor flavor : ((Transferable)contents).getTransferDataFlavors())
		{
			// A paste is checked as a copy drop onto the row, the same action canImport uses for a
			// paste, so the menu and the transfer handler agree.
			if (isFlavorPastable(flavor, row, DnDConstants.ACTION_COPY))
			{
				return true;
			}
		}
		return false;
	}

	/*
	 * Drag feedback: the subclass handles dragOver, drop and dropActionChanged.
	 */

	@Override
	public void dragEnter(DropTargetDragEvent e)
	{
		// Only the start of the drag is recorded here; dragOver, drop and dropActionChanged are
		// left to the subclass.
		dropState.setDropAction(e.getDropAction());
		dropState.setLocation(e.getLocation());
		Clipboard.setDropAction(e.getDropAction());
		Clipboard.setDragRowHeight(getRowHeight());
	}

	@Override
	public void dragExit(DropTargetEvent e)
	{
		// Repainting on exit redraws the rows the drag feedback was drawn over.
		repaint();
	}

	/*
	 * Mouse and keys
	 */

	private void showPopup(MouseEvent e)
	{
		// The listener may be called on press and on release; the platform marks only one of them
		// as the popup trigger, so the menu opens once.
		if (!e.isPopupTrigger())
		{
			return;
		}
		JPopupMenu menu = createPopupMenu(e);
		// An empty menu is not shown, so a subclass may answer one with no items when nothing
		// applies.
		if (menu != null && menu.getComponentCount() > 0)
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
			case "import":			return createImportAction();
			case "export":			return createExportAction();
			case "fs1rImport":		return createFs1rImportAction();
			case "fs1rExport":		return createFs1rExportAction();
			case "listReferences":	return createListReferencesAction();
			// An unknown name gives null, the same as a table without that action.
			default:				return null;
		}
	}
}
