/*
 * Shows the library's items in a tree and decides by item type which commands apply to the
 * selection. The context menu adds rename, author, delete, references, file usage, edit buffer and
 * clipboard entries according to instanceof checks on the selected node. Drag events record their
 * state in the shared Clipboard and accept only copy drops of synth, voice collection or voice
 * flavors. A completed drop hands the transferable to LibraryTreePasteTask, which adds the
 * clipboard contents to the library. The canDelete check is package-visible and is also used by
 * LibraryTreeDeleteAction.
 */
package alveVio.table;

import common.Clipboard;
import common.DocumentView;
import common.ErrorLog;
import common.Jsyn;
import common.synth.Group;
import common.synth.Item;
import common.synth.RenameAction;
import common.synth.ItemAction;
import common.synth.ItemTransferHandler;
import common.synth.Settings;
import common.synth.SynthTree;
import common.synth.library.Bank;
import common.synth.library.Folder;
import common.synth.library.Multi;
import common.synth.sysex.EditBufferSession;
import common.synth.sysex.EditBufferType;

import dx.library.DxLibrary;
import dx.library.PerformanceCollection;
import dx.library.PerformanceEntry;
import app.synth.model.VoiceCollection;
import dx.library.VoiceEntry;

import alveVio.DxSynth;

import app.performance.Performance;
import app.synth.model.Voice;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.undo.UndoableEditSupport;

/** Tree showing the objects of the library, with a context
	menu and drag and drop support.
*/

public final class ObjectTree extends SynthTree
{
	/**
	 * Library the tree model is built on. The paste task adds to it, applyEdit sends voices
	 * through it, and the renderer reads it to colour referenced nodes.
	 */
	DxLibrary library;

	public ObjectTree(DxLibrary library,
		UndoableEditSupport undoSupport, DocumentView app, DocumentView table)
	{
		super
		(
			new SynthTreeModel(library),
			undoSupport, app, table
		);

		this.library = library;
	}


	@Override
	public final boolean canCopy()
	{
		// On top of the base rules, a selected voice collection or performance collection node
		// cannot be copied.
		if (super.canCopy())
		{
			Item item = (Item)getSelectionPath().getLastPathComponent();
			return !(item instanceof dx.library.VoiceCollection) && !(item instanceof PerformanceCollection);
		}

		return false;
	}

	@Override
	public final boolean canCut()
	{	return false;
	}

	@Override
	protected final boolean canPasteTransferable(Transferable transferable)
	{
		// Decides from the node at the end of the drag path: a Voice may only land on a voice
		// collection and a Performance only on a performance collection. Every other transferable
		// is refused.
		Object lastPathComponent = Clipboard.getDragPath().getLastPathComponent();

		if (transferable instanceof Voice)
		{
			if (lastPathComponent instanceof dx.library.VoiceCollection)
				return true;
		}
		else if (transferable instanceof Performance)
		{
			if (lastPathComponent instanceof PerformanceCollection)
				return true;
		}

		return false;
	}


	@Override
	protected final boolean allowsMultipleSelection()
	{	return true;
	}

	private boolean checkSingleSelection(String description)
	{
		if (getSelectionCount() == 0)
			return false;

		if (getSelectionCount() == 1)
			return true;

		JOptionPane.showMessageDialog(app,
			"Only one object can be selected when " + description,
			"dx.Factory",
			JOptionPane.ERROR_MESSAGE
		);

		return false;
	}

	@Override
	public final boolean canImportFlavors(Item item, DataFlavor flavors[], int dropAction)
	{
		// Only copy drops qualify, and the target item is not consulted. One supported flavor
		// anywhere in the array is enough to accept.
		if (dropAction != DnDConstants.ACTION_COPY)
			return false;

		for (int i = 0; i < flavors.length; i++)
		{
			boolean canDrop = false;
			DataFlavor flavor = flavors[i];

			if (flavor.equals(DxSynth.flavor))
				canDrop = true;
			else if (flavor.equals(VoiceCollection.flavor))
				canDrop = true;
			else if (flavor.equals(Voice.flavor))
				canDrop = true;

			if (canDrop)
				return true;
		}

		return false;
	}

	@Override
	public final JPopupMenu createPopupMenu()
	{
		TreePath selectionPaths[];

		// No menu is built when nothing is selected, or when the selection mixes item types.
		if ((selectionPaths = getSelectionPaths()) == null)
			return null;

		if (!isSelectionHomogeneous())
		{
			JOptionPane.showMessageDialog(app,
				"Multiple selection can only be composed of objects of same type",
				"dx.Factory",
				JOptionPane.ERROR_MESSAGE
			);

			return null;
		}

		JPopupMenu popup = null;

		// A fresh popup is created for each selected path, so the menu returned is the one built
		// for the last non-null path.
		for (int i = 0; i < selectionPaths.length; i++)
		{
			if (selectionPaths[i] != null)
			{
				/*	Build a menu suited to the type of the
					selected object.
				*/
				Item contextItem = (Item)selectionPaths[i].getLastPathComponent();

				popup = new JPopupMenu();

				// Extract File is offered only when the single selected node is a Multi.
				if (getSelectionCount() == 1)
				{
					if (contextItem instanceof Multi)
					{
						JMenuItem e_multi;

						(e_multi = new JMenuItem("Extract File")).addActionListener(
							new OpenInEditorAction(this)
						);

						popup.add(e_multi);
						popup.addSeparator();
					}
				}

				if (contextItem instanceof Folder)
				{
					JMenuItem e_multi;

					(e_multi = new JMenuItem("New Author...")).addActionListener(
						new NewAuthorMenuAction(this)
					);

					popup.add(e_multi);
					popup.addSeparator();
				}

				// Passing false keeps the type checks silent while the menu is being built.
				if (canRename(contextItem, false))
				{
					if (getSelectionCount() == 1)
					{
						JMenuItem e_rename;

						(e_rename = new JMenuItem("Rename ...")).addActionListener(
							new RenameAction(this)
						);

						popup.add(e_rename);
					}
				}

				boolean canEditAuthor = false;

				if (contextItem instanceof VoiceEntry)
					canEditAuthor = true;
				else if (contextItem instanceof PerformanceEntry)
					canEditAuthor = true;
				else if (contextItem instanceof Multi)
					canEditAuthor = true;

				if (!canEditAuthor)
					warnCannotSelect(contextItem, false, "setting Author");

				if (canEditAuthor)
				{
					JMenuItem e_multi;

					(e_multi = new JMenuItem("Edit Author ...")).addActionListener(
						new EditAuthorAction(this)
					);

					popup.add(e_multi);
				}

				if (canDelete(contextItem, false))
				{
					JMenuItem e_multi;

					(e_multi = new JMenuItem("Delete")).addActionListener(
						new LibraryTreeDeleteAction(this)
					);

					popup.add(e_multi);
				}

				if (canListReferences(contextItem, false))
				{
					// With a single selection this first path ends at the same node as
					// contextItem.
					Item parent = (Item)getSelectionPaths()[0].getLastPathComponent();

					if (getSelectionCount() == 1)
					{
						if (DxLibrary.isReferenced(parent))
						{
							popup.addSeparator();

							JMenuItem e_listReferences;

							(e_listReferences = new JMenuItem("List References ...")).addActionListener(
								new ReferenceListAction(this)
							);

							popup.add(e_listReferences);
						}
					}
				}

				// List File Usage is offered for a single selection that is not a multi, bank or
				// group.
				if (getSelectionCount() == 1 &&
					!(contextItem instanceof Multi) &&
					!(contextItem instanceof Bank) &&
					!(contextItem instanceof Group))
				{
					// The separator is added only for unreferenced items, since a referenced voice
					// entry already got one before List References.
					if (!DxLibrary.isReferenced(contextItem))
						popup.addSeparator();

					JMenuItem e_listFileUsage;

					(e_listFileUsage = new JMenuItem("List File Usage ...")).addActionListener(
						new ListFileUsageAction(this)
					);

					popup.add(e_listFileUsage);
				}

				// The edit buffer export entry needs the setting to be on, Jsyn to report support,
				// exactly one selected node, and that node to be a voice entry.
				if (Settings.exportToEditBuffer)
				{
					if (Jsyn.isSupported())
					{
						if (getSelectionCount() == 1)
						{
							EditBufferType type = EditBufferType.PRIMARY;

							if (checkBufferExportable(contextItem, false))
							{
								popup.addSeparator();

								JMenuItem e_exportEditBuffer;

								(e_exportEditBuffer = new JMenuItem("Export to DX Edit Buffer")).addActionListener(
									new ExportEditBufferAction(this)
								);

								popup.add(e_exportEditBuffer);
							}
						}
					}
				}

				popup.addSeparator();

				// Cut stays disabled, matching canCut. Each clipboard item is routed through the
				// tree's actionListener, using the matching shared action's name as its command.
				JMenuItem m_cut;

				(m_cut = new JMenuItem("Cut")).setActionCommand(
					(String)actions.getCutAction().getValue(Action.NAME)
				);

				m_cut.addActionListener(actionListener);
				m_cut.setEnabled(false);
				popup.add(m_cut);

				JMenuItem m_copy;

				(m_copy = new JMenuItem("Copy")).setActionCommand(
					(String)actions.getCopyAction().getValue(Action.NAME)
				);

				m_copy.addActionListener(actionListener);
				m_copy.setEnabled(canCopy());
				popup.add(m_copy);

				JMenuItem m_paste;

				(m_paste = new JMenuItem("Paste")).setActionCommand(
					(String)actions.getPasteAction().getValue(Action.NAME)
				);

				m_paste.addActionListener(actionListener);
				m_paste.setEnabled(canPaste());
				popup.add(m_paste);
			}
		}

		return popup;

	}

	@Override
	protected final ItemTransferHandler createTransferHandlerHelper()
	{	return new LibraryTreeTransferHandler(this, app, this);
	}

	/**
	 * Shows an error dialog naming the item's type only when show is true. Menu building passes
	 * false, so no dialog appears there.
	 */
	private void warnCannotSelect(Object object, boolean show, String action)
	{
		if (show)
		{
			Item item = (Item)object;

			JOptionPane.showMessageDialog(app,
				item.getTypeName() + "(s) cannot be selected for " + action,
				"dx.Factory",
				JOptionPane.ERROR_MESSAGE
			);
		}
	}

	@Override
	public final void dragEnter(DropTargetDragEvent event)
	{	dragState.update(event.getDropAction());

		// During an internal drag, the height of the first row and the current drop action are
		// stored in the shared Clipboard.
		if (Clipboard.isDragAndDrop())
		{
			Rectangle area = getPathBounds(getPathForRow(0));

			Clipboard.setDragRowHeight(area.height);
			Clipboard.setDropAction(event.getDropAction());
		}
	}

	@Override
	public final void dragExit(DropTargetEvent event)
	{	repaint();
	}

	@Override
	public final void dragOver(DropTargetDragEvent event)
	{
		// Each move updates the drag state and may restart the scroll timer. It then works out
		// whether a drop is allowed and refreshes the feedback only if the pointer has moved.
		Point dragCurrent = event.getLocation();
		dragState.update(dragCurrent);
		TreePath path = getPathForLocation(dragCurrent.x, dragCurrent.y);
		Item item = null;

		if (path != null)
		{
			item = (Item)path.getLastPathComponent();

			// This compares references: the timer restarts unless the hovered path is the very
			// TreePath object stored as the drag path.
			if (path != Clipboard.getDragPath())
				scrollTimer.restart();
		}

		boolean canDrop = canImportFlavors(
			item, event.getCurrentDataFlavors(),
			event.getDropAction()
		);

		if (!event.getLocation().equals(Clipboard.getDropLocation()))
			updateDropFeedback(event, item, canDrop);

		if (canDrop)
			event.acceptDrag(event.getDropAction());
		else
			event.rejectDrag();	// all drag events must invoke accept() or reject()
	}

	/**
	 * drop does no work itself; importTransferable below handles a completed drop.
	 */
	@Override
	public final void drop(DropTargetDropEvent event)
	{}

	@Override
	public final void dropActionChanged(DropTargetDragEvent event)
	{	dragState.update(event.getDropAction());
		// Keeps the clipboard's drop action in step with modifier changes during the drag.
		Clipboard.setDropAction(event.getDropAction());
	}


//{{{  Actions

	@Override
	protected final ItemAction createDeleteAction()
	{	return new LibraryTreeDeleteAction(this);
	}

	@Override
	protected final Action createExportAction()
	{	return new ExportEditBufferAction(this);
	}

	/**
	 * This tree supplies no import, new, duplicate, sort or properties action.
	 */
	@Override
	protected final ItemAction createImportAction()
	{	return null;
	}

	@Override
	protected final ItemAction createNewAction()
	{	return null;
	}

	@Override
	protected final ItemAction createDuplicateAction()
	{	return null;
	}

	@Override
	protected final ItemAction createSortAction()
	{	return null;
	}

	@Override
	protected final ItemAction createPropertiesAction()
	{	return null;
	}

	@Override
	protected final Action createListReferencesAction()
	{	return new ReferenceListAction(this);
	}

	@Override
	protected final ItemAction createRenameAction()
	{	return new RenameAction(this);
	}

//}}}

	@Override
	protected final DefaultTreeCellRenderer createCellRenderer()
	{	return new TreeNodeRenderer(this);
	}

	@Override
	protected final boolean importTransferable(Transferable t, int row, Point point)
	{
	//	The user has completed the drop operation
	//
		try
		{	Clipboard.setOwner(this);
			// The tree becomes clipboard owner before the task starts. The task reads the
			// clipboard, adds its objects to the library, and in finish clears the clipboard and
			// sets this tree as owner again.
			LibraryTreePasteTask task = new LibraryTreePasteTask(this, app.getApplication(), t);
			task.execute();
		}
		catch (Exception ex)
		{	ErrorLog.log("Application Error", ex);
		}

		// True is returned even when starting the task threw; the exception is only logged.
		return true;
	}

	/**
	 * Voice entries, performance entries, multis and banks can be deleted. With show set to true,
	 * any other type raises an error dialog naming that type.
	 */
	final boolean canDelete(Object object, boolean show)
	{
		if (!(object instanceof VoiceEntry) && !(object instanceof PerformanceEntry) &&
			!(object instanceof Multi) && !(object instanceof Bank))
		{
			warnCannotSelect(object, show, "deletion");
			return false;
		}

		return true;
	}

	final boolean canListReferences(Object object, boolean show)
	{
		// Only voice entries and banks can have their references listed.
		if (!(object instanceof VoiceEntry) && !(object instanceof Bank))
		{
			warnCannotSelect(object, show, "listing references");
			return false;
		}

		return true;
	}

	@Override
	protected final boolean checkBufferExportable(Object object, boolean show)
	{
		// Only voice entries can be sent to the edit buffer.
		if (object instanceof VoiceEntry)
			return true;

		warnCannotSelect(object, show, "MIDI edit buffer import/export");

		return false;
	}

	private boolean canRename(Item object, boolean show)
	{
		// Renaming is allowed for voice entries, performance entries and banks; any other type is
		// refused.
		if ((!(object instanceof VoiceEntry)) &&
			(!(object instanceof PerformanceEntry)) &&
			(!(object instanceof Bank)))
		{
			warnCannotSelect(object, show, "renaming");
			return false;
		}

		return true;
	}


//{{{  updateDropFeedback(DropTargetDragEvent ...

	@Override
	protected final void updateDropFeedback(DropTargetDragEvent event, Item item, boolean isDropable)
	{
		Point currentDropLocation = event.getLocation();

		// Only a changed pointer location re-registers this tree as the drop target with the
		// clipboard, together with whether the hovered item can take the drop.
		if (!currentDropLocation.equals(Clipboard.getDropLocation()))
		{
			Clipboard.setDropTarget(
				currentDropLocation,
				this,
				0,
				isDropable,
				false,
				false
			);
		}
	}

//}}}

	@Override
	public final void populateTypeCombo(JComboBox contextBox)
	{}

	@Override
	protected final void applyEdit(Item item)
	{
		// Checks the type before the cast, so a non-voice item shows the warning.
		if (!checkBufferExportable(item, true))
			return;

		VoiceEntry entry = (VoiceEntry)item;
		EditBufferType usePrimary = EditBufferType.PRIMARY;

		// The voice is sent inside a session on the primary edit buffer, opened by begin and
		// closed by end. Any exception is logged and the method returns.
		try
		{	EditBufferSession.begin(EditBufferType.PRIMARY);
			library.sendVoice(entry.getVoice());
			EditBufferSession.end(EditBufferType.PRIMARY);
		}
		catch (Exception ex)
		{	ErrorLog.log("Application Error", ex);
			return;
		}

	}

	@Override
	public final void showDialog(EditBufferType from)
	{	MidiRouterDialog dialog = new MidiRouterDialog();
		// Opens a MIDI router dialog for the given buffer type, over the application.
		dialog.showDialog(app.getApplication(), from);
	}

}
