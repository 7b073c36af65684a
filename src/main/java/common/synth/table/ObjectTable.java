package common.synth.table;

import common.Clipboard;
import common.DocumentView;
import common.RowCounter;
import common.synth.Item;
import common.synth.RowAction;
import common.synth.TableTransferHandler;
import common.synth.TableView;
import common.synth.ViewActions;
import common.synth.library.Library;
import common.synth.model.ItemTableModel;
import common.synth.sysex.EditBufferType;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.undo.UndoableEditSupport;

/**
 * Base of the table views of the library windows: shows one collection of a library (voices,
 * performances, files or authors, as the model's view type says) as rows, with a context menu
 * (getPopupMenu), cut, copy and paste through its transfer handler (createTransferHandler), and
 * drag and drop, for which it listens to the drop target itself to give feedback while dragging
 * (handleDrop).
 * <p>
 * The subclass says which flavors a view accepts (canImport, with the transfer mode of the view),
 * runs a paste or drop (importTransferable) and makes the actions of its menus. The action
 * factories answer null when the table has no such action; the Delete key runs the delete action,
 * and all actions are in the table's ActionMap under the names of the factories.
 */
public abstract class ObjectTable extends JTable implements TableView, DropTargetListener
{
	/** The table model. */
	public final ItemTableModel model;
	/** The library window showing the table. */
	public final DocumentView view;
	/** Where the table's edits are posted. */
	public final UndoableEditSupport undoSupport;
	/** The window told when items are added to the library. */
	public final DocumentView owner;
	/** The window whose state (modified, status bar) follows the table's changes. */
	public final DocumentView statusUpdater;
	/** Runs the Cut, Copy and Paste menu items by their action command. */
	protected final ActionListener cutAction;

	/** The row under the pointer during a drag, -1 outside the rows. */
	private int dropRow = -1;

	/**
	 * @param	model			The table model
	 * @param	view			The library window showing the table
	 * @param	undoSupport		Where the table's edits are posted
	 * @param	owner			The window told when items are added
	 * @param	statusUpdater	The window whose state follows the table's changes
	 */
	public ObjectTable(ItemTableModel model, DocumentView view, UndoableEditSupport undoSupport,
		DocumentView owner, DocumentView statusUpdater)
	{
		// The model is set once the fields are, since a subclass reads them when the columns are made.
		super();
		this.model = model;
		this.view = view;
		this.undoSupport = undoSupport;
		this.owner = owner;
		this.statusUpdater = statusUpdater;
		setModel(model);

		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		getTableHeader().setReorderingAllowed(false);
		setTransferHandler(createTransferHandler());
		setDragEnabled(true);
		ViewActions.listenToDrops(this);

		cutAction = ViewActions.forwarder(this);

		addMouseListener(ViewActions.popupListener(this::showPopup));
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				handleMouse(e);
			}
		});

		getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "delete");
		for (String name : new String[] { "delete", "new", "importItems", "export", "copyItems", "refresh",
			"selectAllItems", "references" })
		{
			getActionMap().put(name, new FactoryAction(name));
		}
	}

	/*
	 * What the subclass provides
	 */

	/**
	 * @param	flavor			A flavor of what is pasted or dropped
	 * @param	action			The drop action; COPY for a paste
	 * @param	transferMode	The transfer mode of the table's view (getTransferMode)
	 * @return	true if data of this flavor can go into the view
	 */
	protected abstract boolean canImport(DataFlavor flavor, int action, int transferMode);

	/**
	 * @return	the transfer mode of the view shown: 0 when it takes no transfers
	 */
	protected abstract int getTransferMode();

	/**
	 * Runs a paste or drop; what is pasted is read from the program's clipboard.
	 *
	 * @param	transferable	What is pasted or dropped
	 * @param	startRow		The row pasted or dropped on
	 * @return	true if the paste has started
	 */
	protected abstract boolean importTransferable(Transferable transferable, int startRow);

	/**
	 * Shows the drop feedback while something is dragged over the table.
	 *
	 * @param	event		The drag event
	 * @param	row			The row under the pointer, -1 if none
	 * @param	changing	True if the pointer has moved to another row
	 */
	protected abstract void handleDrop(DropTargetDragEvent event, int row, boolean changing);

	/**
	 * @return	the item of a (view) row
	 */
	protected abstract Item getItem(int row);

	/**
	 * @return	true if the item can be sent to the synth's edit buffer; reports why not if asked
	 */
	protected abstract boolean isSelectable(Item item, boolean report);

	/**
	 * Sends the item to the synth's edit buffer.
	 */
	protected abstract void editItem(Item item);

	/**
	 * @return	the context menu for a mouse event on the table
	 */
	public abstract JPopupMenu getPopupMenu(MouseEvent event);

	/**
	 * Handles a mouse click on the table.
	 */
	protected abstract void handleMouse(MouseEvent event);

	/**
	 * @return	the table's transfer handler
	 */
	protected abstract TableTransferHandler createTransferHandler();

	/**
	 * Selects the last row (the one just added) and scrolls to it.
	 */
	public abstract boolean selectLastRow();

	/**
	 * Fills a combo box with the categories an entry can be given.
	 */
	public abstract void setCategoryEditor(JComboBox combo);

	/**
	 * Opens the MIDI router on the given edit buffer.
	 */
	public abstract void showEditBuffer(EditBufferType type);

	/*
	 * Action factories: null when the table has no such action
	 */

	protected abstract RowAction getDeleteAction();

	protected abstract RowAction getNewAction();

	protected abstract Action getImportAction();

	protected abstract Action getExportAction();

	protected abstract Action getCopyAction();

	protected abstract RowAction getRefreshAction();

	protected abstract RowAction getSelectAllAction();

	protected abstract Action getReferenceAction();

	/*
	 * Model, selection and clipboard
	 */

	/**
	 * @return	the library shown
	 */
	public final Library getLibrary()
	{
		return model.getLibrary();
	}

	/**
	 * @return	the model row of a view row
	 */
	protected final int convertRow(int row)
	{
		return convertRowIndexToModel(row);
	}

	/**
	 * @return	the model rows of the selected rows
	 */
	public final int[] getSelectedModelRows()
	{
		int[] rows = getSelectedRows();
		for (int i = 0; i < rows.length; i++)
		{
			rows[i] = convertRowIndexToModel(rows[i]);
		}
		return rows;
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
	 * @return	true if the selection can be copied: rows of a view that takes transfers are selected
	 */
	public boolean canCopy()
	{
		return getSelectedRowCount() > 0 && getTransferMode() != 0;
	}

	/**
	 * @return	true if the selection can be cut
	 */
	public boolean canCut()
	{
		return canCopy();
	}

	/**
	 * @return	true if the clipboard holds something the view takes and a row is selected
	 */
	public boolean canPaste()
	{
		Object contents = Clipboard.getContents();
		if (!(contents instanceof Transferable) || getSelectedRow() == -1)
		{
			return false;
		}
		for (DataFlavor flavor : ((Transferable)contents).getTransferDataFlavors())
		{
			if (acceptsFlavor(flavor, DnDConstants.ACTION_COPY))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * @return	true if data of this flavor can be pasted or dropped with the action (for the
	 *			transfer handler)
	 */
	public final boolean acceptsFlavor(DataFlavor flavor, int action)
	{
		return canImport(flavor, action, getTransferMode());
	}

	/**
	 * Runs a paste or drop on the row (for the transfer handler).
	 */
	public final boolean importData(Transferable transferable, int row)
	{
		return importTransferable(transferable, row);
	}

	/**
	 * Keeps the number of rows for selectLastRow after the model changes.
	 */
	@Override
	public void tableChanged(TableModelEvent event)
	{
		super.tableChanged(event);
		RowCounter.setCount(getRowCount());
	}

	/*
	 * Drag feedback
	 */

	@Override
	public void dragEnter(DropTargetDragEvent e)
	{
		dropRow = -1;
		Clipboard.setDropAction(e.getDropAction());
		Clipboard.setDragRowHeight(getRowHeight());
	}

	@Override
	public void dragOver(DropTargetDragEvent e)
	{
		int row = rowAtPoint(e.getLocation());
		boolean changing = row != dropRow;
		dropRow = row;
		handleDrop(e, row, changing);
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent e)
	{
		Clipboard.setDropAction(e.getDropAction());
	}

	@Override
	public void dragExit(DropTargetEvent e)
	{
		dropRow = -1;
		repaint();
	}

	/**
	 * The drop itself is run by the transfer handler.
	 */
	@Override
	public void drop(DropTargetDropEvent e)
	{
		dropRow = -1;
	}

	/*
	 * Mouse and actions
	 */

	private void showPopup(MouseEvent e)
	{
		if (!e.isPopupTrigger())
		{
			return;
		}
		JPopupMenu menu = getPopupMenu(e);
		if (menu != null && menu.getComponentCount() > 0)
		{
			menu.show(this, e.getX(), e.getY());
		}
	}

	/**
	 * Makes the action of a factory when it is run, and runs it.
	 */
	private final class FactoryAction extends AbstractAction
	{
		private final String factory;

		FactoryAction(String factory)
		{
			super(factory);
			this.factory = factory;
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			Action action = createAction(factory);
			if (action != null)
			{
				action.actionPerformed(new ActionEvent(ObjectTable.this, ActionEvent.ACTION_PERFORMED,
					(e != null && e.getActionCommand() != null) ? e.getActionCommand() : factory));
			}
		}
	}

	private Action createAction(String factory)
	{
		switch (factory)
		{
			case "delete":			return getDeleteAction();
			case "new":				return getNewAction();
			case "importItems":		return getImportAction();
			case "export":			return getExportAction();
			case "copyItems":		return getCopyAction();
			case "refresh":			return getRefreshAction();
			case "selectAllItems":	return getSelectAllAction();
			case "references":		return getReferenceAction();
			default:				return null;
		}
	}
}
