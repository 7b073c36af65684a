package alveVio.table;

import app.performance.Performance;
import app.performance.PerformanceCollection;
import app.performance.PerformancePart;
import app.synth.commands.SendToEditBuffer;
import app.synth.model.Operator;
import app.synth.model.OperatorCollection;
import app.synth.model.Voice;
import app.synth.model.VoiceCollection;
import common.Clipboard;
import common.ComboItem;
import common.DocumentView;
import common.Features;
import common.edit.Edit;
import common.edit.SortEdit;
import common.edit.NamedCompoundEdit;
import common.synth.Item;
import common.synth.RenameAction;
import common.synth.Settings;
import common.synth.SynthAction;
import common.synth.SynthTree;
import common.synth.ItemTransferHandler;
import common.synth.sysex.EditBufferType;
import dx.library.DxCopyHelper;
import dx.library.DxPasteHelper;
import dx.library.PerformanceEntry;
import dx.library.VoiceEntry;
import alveVio.DxSynth;
import alveVio.transfer.LibraryPerformanceSelectionTransfer;
import alveVio.transfer.LibraryVoiceSelectionTransfer;
import alveVio.transfer.OperatorSelectionTransfer;
import alveVio.transfer.PerformanceSelectionTransfer;
import alveVio.transfer.VoiceSelectionTransfer;
import alveVio.edit.OperatorPasteEdits;
import alveVio.edit.VoiceEdits;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.undo.UndoableEditSupport;

/**
 * Tree Transfer Handler - handles the DX7s Data Model
 */
public final class DxSynthTree extends SynthTree {

	/**
	 * Constructor
	 * 
	 * @param data
	 *            DX7s data model.
	 * @param support
	 *            The Undo support
	 * @param source
	 *            The source view.
	 * @param target
	 *            The target view.
	 */
	public DxSynthTree(DxSynth data, UndoableEditSupport support, DocumentView source, DocumentView target) {
		super(new SynthTreeModel(data), support, source, target);
		// The synth is kept in its own typed field so the drop checks can read bank and
		// performance settings directly.
		model = data;
	}

	/**
	 * DX Synth data model
	 */
	DxSynth model;

	/**
	 * Check whether the transferable can be pasted onto the last component
	 * of the current drag path.
	 * 
	 * @param t
	 *            the transferable to paste.
	 * @return true if it can be pasted there.
	 */
	@Override
	protected boolean canPasteTransferable(Transferable t) {
		// The decision is based only on the node under the last drag path. Each transferable type
		// has a fixed set of parent kinds it may be pasted into.
		Object target = Clipboard.getDragPath().getLastPathComponent();

		if (t instanceof Voice) {
			return target instanceof VoiceCollection || target instanceof PerformanceCollection
					|| target instanceof Performance;
		} else if (t instanceof OperatorCollection) {
			return target instanceof VoiceCollection || target instanceof Voice;
		} else if (t instanceof Operator) {
			return target instanceof VoiceCollection || target instanceof Voice || target instanceof OperatorCollection;
		} else if (t instanceof Performance) {
			return target instanceof PerformanceCollection;
		}

		// Any other transferable type, and a null one, is refused.
		return false;
	}

	/**
	 * @return true if a move is allowed.
	 */
	@Override
	protected boolean canMove() {
		// Moves are never offered for this tree, so the base handler treats every transfer as a
		// copy.
		return false;
	}

	/**
	 * Validate selection
	 * 
	 * @param operation
	 *            Description of operation to be carried out.
	 * @return true if valid.
	 */
	boolean checkSingleSelection(String operation) {
		// With no selection, false is returned without any message. With more than one item
		// selected, an error dialog is shown before returning false.
		if (getSelectionCount() == 0) {
			return false;
		}
		if (getSelectionCount() == 1) {
			return true;
		}

		JOptionPane.showMessageDialog(view, "Only one object can be selected when " + operation, "dx.Factory",
				JOptionPane.ERROR_MESSAGE);
		return false;
	}

	/**
	 * Determine if a collection of data flavours can be imported into the
	 * specified item.
	 * 
	 * @param dest
	 *            is the selected data item; it is useful to know what the user
	 *            had chosen when deciding if they can be imported.
	 * @param flavors
	 *            is an array of the flavors that will be imported
	 * @param dropAction
	 *            is the proposed drop action
	 * @return true if accepted
	 */
	@Override
	public boolean canImportFlavors(Item dest, DataFlavor[] flavors, int dropAction) {
		// Each offered flavour is tested in turn, and the first flavour whose check passes accepts
		// the drop. An empty flavour array always returns false.
		for (int i = 0; i < flavors.length; i++) {
			// result starts false for every flavour, so a flavour with no branch here, or a failed
			// check, moves on to the next flavour instead of accepting.
			boolean result = false;

			if (flavors[i].equals(DxSynth.flavor)) {
				// a synth from elsewhere needs the same banks enabled
				if (dest instanceof DxSynth && !Clipboard.isSourceSynth(model)) {
					// The contents are cast to DxSynth, so this flavour may only be offered while
					// the clipboard holds a synth; anything else throws ClassCastException.
					DxSynth source = (DxSynth) Clipboard.getContents();
					result = model.isBank1Enabled() == source.isBank1Enabled()
							&& model.isBank2Enabled() == source.isBank2Enabled()
							&& model.isPerformanceEnabled() == source.isPerformanceEnabled();
				}

			} else if (flavors[i].equals(VoiceCollection.flavor)) {
				result = VoiceEdits.canPasteVoices(model, dest);

			} else if (flavors[i].equals(Voice.flavor)) {
				result = VoiceEdits.canMoveVoice(model, dest, dropAction);

			} else if (flavors[i].equals(VoiceSelectionTransfer.flavor)) {
				result = VoiceEdits.canPasteVoiceAt(model, dest, dropAction);

			} else if (flavors[i].equals(OperatorCollection.flavor)) {
				if (Clipboard.isSourceSynth(model)) {
					if (dest instanceof Voice) {
						// Operators from this synth cannot be dropped back onto the voice that
						// owns them, or onto the collection they came from.
						result = (Voice) ((Item) Clipboard.getContents()).getParent() != dest;
					} else if (dest instanceof OperatorCollection) {
						result = dest != Clipboard.getContents();
					}
				} else {
					// Operators from another synth are accepted on any voice or operator
					// collection without further checks.
					result = dest instanceof Voice || dest instanceof OperatorCollection;
				}

			} else if (flavors[i].equals(Operator.flavor)) {
				// Only an Operator target accepts a single operator, and it must not be the
				// operator being dragged when the source is this synth.
				result = dest instanceof Operator
						&& (!Clipboard.isSourceSynth(model) || dest != Clipboard.getContents());

			} else if (flavors[i].equals(OperatorSelectionTransfer.flavor)) {
				if (dest instanceof Operator) {
					OperatorSelectionTransfer selection = (OperatorSelectionTransfer) Clipboard.getContents();
					// The voice of the first operator stands for the whole selection, so every
					// selected operator is taken to share one voice.
					Item sourceVoice = selection.get(0).getParent();
					Item targetVoice = dest.getParent();
					// For a copy within the same voice with the selection at indexes 3 and 4:
					// targets 3 and 4 fall in the selection, 2 is refused because 2 + 2 reaches
					// past 3, 1 is accepted because 1 + 2 stops at 3, and 5 is refused because 5 +
					// 2 exceeds 6.
					int index = dest.getIndex();
					boolean sameVoice = Clipboard.isSourceSynth(model) && sourceVoice == targetVoice;

					// Dropping inside the selection's own range in the same voice is refused; a
					// move within the same voice is then accepted for any other target.
					if (sameVoice && index >= selection.getFirstIndex() && index <= selection.getLastIndex()) {
						// cannot drop onto the selection itself
						result = false;
					} else if (sameVoice && dropAction == DnDConstants.ACTION_MOVE) {
						result = true;
					} else if (sameVoice && index < selection.getFirstIndex()
							&& index + selection.size() > selection.getFirstIndex()) {
						result = false;
					} else {
						// the selection must fit within the six operators
						result = index + selection.size() <= 6;
					}
				}

			} else if (flavors[i].equals(PerformanceCollection.flavor)) {
				// performances from elsewhere need the same performance setting
				if (!Clipboard.isSourceSynth(model) && (dest instanceof DxSynth || dest instanceof PerformanceCollection)) {
					// Both the contents and its synth are cast without checks, so this flavour
					// needs a PerformanceCollection on the clipboard whose synth is a DxSynth.
					PerformanceCollection source = (PerformanceCollection) Clipboard.getContents();
					DxSynth sourceSynth = (DxSynth) source.getSynth();
					result = model.isPerformanceEnabled() == sourceSynth.isPerformanceEnabled();
				}

			} else if (flavors[i].equals(Performance.flavor)) {
				result = OperatorPasteEdits.canPaste(model, dest);

			} else if (flavors[i].equals(PerformanceSelectionTransfer.flavor)) {
				result = OperatorPasteEdits.canPasteAt(model, dest, dropAction);

			} else if (flavors[i].equals(VoiceEntry.flavor)) {
				result = DxCopyHelper.isVoicePastable(model, dest, dropAction);

			} else if (flavors[i].equals(LibraryVoiceSelectionTransfer.flavor)) {
				result = DxCopyHelper.canInsertVoice(model, dest, dropAction);

			} else if (flavors[i].equals(PerformanceEntry.flavor)) {
				result = DxPasteHelper.isPastable(model, dest, dropAction);

			} else if (flavors[i].equals(LibraryPerformanceSelectionTransfer.flavor)) {
				result = DxPasteHelper.canInsertPerformance(model, dest, dropAction);
			}

			if (result) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Create popup menu for the selected items.
	 * 
	 * @return new popup menu.
	 */
	@Override
	public JPopupMenu createPopupMenu() {
		// popup remains null when every selected path is null, so the caller may get null even
		// with a selection.
		JPopupMenu popup = null;

		TreePath[] paths = getSelectionPaths();
		// JTree returns null rather than an empty array when nothing is selected.
		if (paths == null) {
			return null;
		}
		// A mixed selection gets no menu at all, because each action assumes one item type.
		if (!isSelectionHomogeneous()) {
			JOptionPane.showMessageDialog(view, "Multiple selection can only be composed of objects of same type",
					"dx.Factory", JOptionPane.ERROR_MESSAGE);
			return null;
		}

		for (int i = 0; i < paths.length; i++) {
			TreePath path = paths[i];
			if (path == null) {
				continue;
			}
			Object obj = path.getLastPathComponent();
			
			// A new menu is built for every selected path, so only the menu for the last non-null
			// path is returned. This works because the selection is homogeneous.
			popup = new JPopupMenu();
			if (obj instanceof DxSynth || obj instanceof VoiceCollection || obj instanceof Voice
					|| obj instanceof OperatorCollection || obj instanceof Operator || obj instanceof PerformanceCollection
					|| obj instanceof Performance || obj instanceof PerformancePart) {
				JMenuItem item = new JMenuItem("Initialise");
				item.addActionListener(new InitialiseTreeAction(this));
				popup.add(item);
			}
			// Rename is offered only for a single selection, matching checkRename, which refuses
			// more than one item.
			if ((obj instanceof Voice || obj instanceof Performance) && getSelectionCount() == 1) {
				JMenuItem item = new JMenuItem("Rename");
				item.addActionListener(new RenameAction(this));
				popup.add(item);
			}
			// Insert and Delete are offered for multiple selections as well.
			if (obj instanceof Voice || obj instanceof Operator || obj instanceof Performance) {
				JMenuItem item = new JMenuItem("Insert");
				item.addActionListener(new InsertAction(this));
				popup.add(item);

				item = new JMenuItem("Delete");
				item.addActionListener(new DeleteTreeAction(this));
				popup.add(item);
			}

			if (obj instanceof Voice && getSelectionCount() == 1) {
				// The voice is read from the first selected path; this matches obj because exactly
				// one item is selected.
				Voice voice = (Voice) getSelectionPaths()[0].getLastPathComponent();
				// References are listed only for a voice the model reports it contains.
				if (model.containsVoice(voice)) {
					popup.addSeparator();
					JMenuItem item = new JMenuItem("List References ...");
					item.addActionListener(new ShowReferencesAction(this));
					popup.add(item);
				}
			}

			if (obj instanceof VoiceCollection || obj instanceof PerformanceCollection) {
				popup.addSeparator();
				JMenuItem item = new JMenuItem("Sort by Name");
				item.addActionListener(new SortByNameAction(this));
				popup.add(item);
			}
			if (Settings.dx7Enabled) {
				// The message flag is false, so an unsuitable item just loses the DX7 entries with
				// no dialog.
				if (checkMidiTransferable(obj, false)) {
					popup.addSeparator();
					JMenuItem item = new JMenuItem("Import Data from DX7");
					item.addActionListener(new ImportDx7Action(this));
					popup.add(item);

					// Export entries are added only when DX7 export is allowed; the import entries
					// do not depend on it.
					if (Features.canExportDx7()) {
						item = new JMenuItem("Export Data to DX7");
						item.addActionListener(new ExportDx7Action(this));
						popup.add(item);
					}
				}

				if (getSelectionCount() == 1) {
					// This buffer type is never read here.
					EditBufferType bufferType = EditBufferType.BOTH;

					// Edit buffer entries need a single selected voice or performance.
					if (checkBufferExportable(obj, false)) {
						popup.addSeparator();
						JMenuItem item = new JMenuItem("Import from DX7 Edit Buffer");
						item.addActionListener(new ImportBufferAction(this));
						popup.add(item);

						if (Features.canExportDx7()) {
							item = new JMenuItem("Export to DX7 Edit Buffer");
							item.addActionListener(new ExportBufferAction(this));
							popup.add(item);
						}
					}
				}
			}
			
			if (Features.isLibraryEnabled()) {
				boolean enable = true;
				if (!(obj instanceof DxSynth || obj instanceof VoiceCollection || obj instanceof PerformanceCollection
						|| obj instanceof Voice || obj instanceof Performance)) {
					// The message flag is false, so no dialog appears; the entry is simply left
					// out of the menu.
					this.warnNotAllowed(obj, false, "Add to Library");
					enable = false;
				}

				if (enable) {
					popup.addSeparator();
					JMenuItem item = new JMenuItem("Add to Library");
					item.addActionListener(new ExportLibraryAction(this));
					popup.add(item);
				}
			}

			popup.addSeparator();

			JMenuItem item = new JMenuItem("Cut");
			// The command string is taken from the standard TransferHandler action names so that
			// the shared listener can dispatch cut, copy and paste.
			item.setActionCommand((String) TransferHandler.getCutAction().getValue(Action.NAME));
			item.addActionListener(actionListener);
			// Enabled states are fixed when the menu is built and are not rechecked when an entry
			// is chosen.
			item.setEnabled(canCut());
			popup.add(item);

			item = new JMenuItem("Copy");
			item.setActionCommand((String) TransferHandler.getCopyAction().getValue(Action.NAME));
			item.addActionListener(actionListener);
			item.setEnabled(canCopy());
			popup.add(item);
			
			item = new JMenuItem("Paste");
			item.setActionCommand((String) TransferHandler.getPasteAction().getValue(Action.NAME));
			item.addActionListener(actionListener);
			item.setEnabled(canPaste());
			popup.add(item);
		}

		return popup;
	}

	@Override
	protected ItemTransferHandler createTransferHandlerHelper() {
		return new DxSynthTreeTransferHandler(this, view, this);
	}

	/**
	 * Give message that object is not allowed for operation.
	 * 
	 * @param obj
	 *            Item cannot be processed.
	 * @param message
	 *            Give message to User regarding invalid selection.
	 * @param operation
	 *            Description of operation.
	 */
	private void warnNotAllowed(Object obj, boolean message, String operation) {
		// The cast to Item runs only when a message is requested, so obj needs to be an Item only
		// in that case.
		if (message) {
			JOptionPane.showMessageDialog(view, ((Item) obj).getTypeName() + "(s) cannot be selected for " + operation,
					"dx.Factory", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Method called as the cursor's hotspot moves over this component during a
	 * drag operation. This method indicated if something can be dropped at the
	 * current location and provides the user with appropriate drag feedback
	 * such as changing cursors and highlighting the drop location if
	 * appropriate.
	 * 
	 * @param dtde
	 *            is a DropTargetDragEvent
	 */
	@Override
	public void dragOver(DropTargetDragEvent dtde) {
		Point dragPoint = dtde.getLocation();
		dropFeedback.setLocation(dragPoint);

		// getPathForLocation returns null away from any row; obj then stays null and
		// canImportFlavors is asked with a null destination.
		TreePath path = getPathForLocation(dragPoint.x, dragPoint.y);
		Item obj = null;
		if (path != null) {
			// Every tree node is cast to Item, so all nodes in the tree model must be Items.
			obj = (Item) path.getLastPathComponent();
			// The scroll timer is restarted only when the hovered path differs from the recorded
			// drag path.
			if (path != Clipboard.getDragPath()) {
				/*
				 * This call causes the tree to scroll if the drag Path has
				 * changed, allowing the user to reach parts of the tree that
				 * aren't currently visible without interrupting the drag
				 * gesture.
				 */
				autoScrollTimer.restart();
			}
		}

		// canImport is worked out before the feedback update because the feedback stores it.
		boolean canImport = canImportFlavors(obj, dtde.getCurrentDataFlavors(), dtde.getDropAction());

		// Feedback is only refreshed when the cursor has moved since the last stored drop
		// location. The accept or reject decision below is still made on every event.
		if (!dtde.getLocation().equals(Clipboard.getDropLocation())) {
			updateDropFeedback(dtde, obj, canImport);
		}

		if (canImport) {
			// The drag is accepted with the proposed action, so copy and move stay distinct for
			// the drop.
			dtde.acceptDrag(dtde.getDropAction());
		} else {
			dtde.rejectDrag();
		}
	}

	/**
	 * Drop events reaching this listener are neither accepted nor rejected here.
	 */
	@Override
	public void drop(DropTargetDropEvent arg0) {
	}

	/**
	 * Method receives notification that the current drop action has been
	 * changed.
	 */
	@Override
	public void dropActionChanged(DropTargetDragEvent dtde) {
		// Only the action stored in the feedback changes; acceptance is decided again on the next
		// dragOver.
		dropFeedback.setDropAction(dtde.getDropAction());
	}

	//////////////////////////////////////////////////////////
	/////////////// ACTION FACTORY METHODS /////////////////////
	//////////////////////////////////////////////////////////

	/**
	 * Create Delete Action.
	 * 
	 * @return action.
	 */
	@Override
	protected SynthAction createDeleteAction() {
		return new DeleteTreeAction(this);
	}

	/**
	 * Create Export Buffer Action.
	 * 
	 * @return action.
	 */
	@Override
	protected Action createExportBufferAction() {
		return new ExportBufferAction(this);

	}

	/**
	 * Create Export From Action.
	 * 
	 * @return action.
	 */
	@Override
	protected SynthAction createExportDx7Action() {
		return new ExportDx7Action(this);
	}

	/**
	 * Create Import Buffer Action.
	 * 
	 * @return action.
	 */
	@Override
	protected SynthAction createImportBufferAction() {
		return new ImportBufferAction(this);

	}

	/**
	 * Create Import From Action.
	 * 
	 * @return action.
	 */
	@Override
	protected SynthAction createImportDx7Action() {
		return new ImportDx7Action(this);
	}

	/**
	 * Create Initialise Action.
	 * 
	 * @return action.
	 */
	@Override
	protected SynthAction createInitialiseAction() {
		return new InitialiseTreeAction(this);
	}

	/**
	 * Create Insert Action.
	 * 
	 * @return action.
	 */
	@Override
	protected SynthAction createInsertAction() {
		return new InsertAction(this);
	}

	/**
	 * Create Rename Action.
	 * 
	 * @return action.
	 */
	@Override
	protected SynthAction createRenameAction() {
		return new RenameAction(this);
	}

	/**
	 * @return no edit action.
	 */
	@Override
	protected Action createNoAction() {
		return null;
	}

	/**
	 * Create Default Tree Cell Renderer.
	 * 
	 * @return cell renderer.
	 */
	@Override
	protected DefaultTreeCellRenderer createCellRenderer() {
		return new TreeItemRenderer(this);
	}

	/**
	 * This starts the import process.
	 * 
	 * @param t
	 *            is the Transferable to import
	 * @param dropAction
	 *            how the data is to be dropped
	 * @param location
	 *            the drop location
	 * @return boolean indicating if the import has started.
	 */
	@Override
	protected boolean importTransferable(Transferable t, int dropAction, Point location) {
		// The handler is registered as active before the background task starts, so that the task
		// can find it.
		Clipboard.setOwner(this);
		DropThread task = new DropThread(this, view.getApplication(), location, dropAction, t);
		task.execute();

		// True only means the task was started; its outcome is not known yet.
		return true;
	}

	@Override
	protected boolean checkBufferExportable(Object obj, boolean message) {
		if (!(obj instanceof Voice || obj instanceof Performance)) {
			// The caller's message flag decides whether the user sees a dialog.
			warnNotAllowed(obj, message, "MIDI edit buffer import/export");
			return false;
		}

		return true;
	}

	boolean checkMidiTransferable(Object obj, boolean message) {
		// Only whole synths and voice or performance collections are accepted for MIDI import or
		// export.
		if (!(obj instanceof DxSynth || obj instanceof VoiceCollection || obj instanceof PerformanceCollection)) {
			warnNotAllowed(obj, message, "MIDI import/export");
			return false;
		}

		return true;
	}

	boolean checkRenamable(Object obj, boolean message) {
		if (!(obj instanceof Voice || obj instanceof Performance)) {
			// A dialog is always shown here, whatever the message argument is.
			warnNotAllowed(obj, true, "renaming");
			return false;
		}

		return true;
	}

	@Override
	protected final boolean checkRename(Item item) {
		// The single selection check runs first, so a multiple selection shows only its own dialog
		// and the type check is skipped.
		return checkSingleSelection("renaming") && checkRenamable(item, true);
	}

	/*
	 * Determines what the drop feedback should be using an Item, the given
	 * Transferable, and the DropTargetDragEvent, and stores it.
	 */
	@Override
	protected void updateDropFeedback(DropTargetDragEvent dtde, Item item, boolean canImport) {
		Point drag = dtde.getLocation();
		boolean valid = false;
		boolean moveDrop = false;
		int index = 0;

		// Repeated events at the same location are skipped, which keeps the stored feedback from
		// being rebuilt on every drag tick.
		if (drag.equals(Clipboard.getDropLocation())) {
			return;
		}

		// Move feedback is worked out only for an in-model move over an item; copies and foreign
		// drops keep valid false and index 0.
		if (item != null && dtde.getDropAction() == DnDConstants.ACTION_MOVE && Clipboard.isSourceSynth(model)) {
			// Any in-model move is flagged as a move drop, even when the target below turns out
			// invalid.
			moveDrop = true;

			if (dtde.isDataFlavorSupported(Voice.flavor)) {
				// A voice cannot be moved onto itself; index records the target's position for the
				// feedback.
				if (item instanceof Voice && item != Clipboard.getContents()) {
					valid = true;
					index = item.getIndex();
				}

			} else if (dtde.isDataFlavorSupported(VoiceSelectionTransfer.flavor)) {
				if (item instanceof Voice && item != Clipboard.getContents()) {
					valid = true;
					index = item.getIndex();
				}

			} else if (dtde.isDataFlavorSupported(Operator.flavor)) {
				// Moving an operator is only marked valid within its own voice, because the parent
				// of the target must match the parent of the source.
				if (item instanceof Operator && item.getParent() == ((Item) Clipboard.getContents()).getParent()) {
					valid = true;
					index = item.getIndex();
				}

			} else if (dtde.isDataFlavorSupported(OperatorSelectionTransfer.flavor)) {
				// As in canImportFlavors, the first operator's parent stands for the voice of the
				// whole selection.
				if (item instanceof Operator
						&& item.getParent() == ((OperatorSelectionTransfer) Clipboard.getContents()).get(0).getParent()) {
					valid = true;
					index = item.getIndex();
				}

			} else if (dtde.isDataFlavorSupported(Performance.flavor)) {
				if (item instanceof Performance && item != Clipboard.getContents()) {
					valid = true;
					index = item.getIndex();
				}
			} else if (dtde.isDataFlavorSupported(PerformanceSelectionTransfer.flavor)) {
				if (item instanceof Performance && item != Clipboard.getContents()) {
					valid = true;
					index = item.getIndex();
				}
			}
		}

		// Store drop related feedback info
		Clipboard.setDropTarget(drag, this, index, canImport, valid, moveDrop);
	}

	@Override
	public void populateTypeCombo(JComboBox combo) {
		// Voice numbers 1-32 belong to bank 1 and 33-64 to bank 2. With only bank 2 enabled the
		// range is 33-64, and with only bank 1 it is 1-32.
		if (model.isBank1Enabled() || model.isBank2Enabled()) {
			int s = 1;
			if (!model.isBank1Enabled()) {
				s += 32;
			}
			int e = 32;
			if (model.isBank2Enabled()) {
				e += 32;
			}
			// Both banks give the range 1-64; with neither bank enabled no voice entry is added.
			combo.addItem(new ComboItem("Voice", 0, s, e));
		}

		if (model.isPerformanceEnabled()) {
			// Performances always use the range 1-32.
			combo.addItem(new ComboItem("Performance", 1, 1, 32));
		}
	}

	void sortItems(SortEdit edit, Item obj, NamedCompoundEdit ul) {
		// Only voice collections are sorted here; any other item leaves the edit unchanged.
		if (obj instanceof VoiceCollection) {
			VoiceEdits.sortVoices(model, edit.getItems(), obj.getItems(), ul);
		}
	}

	@Override
	public void showDialog(EditBufferType bufferType) {
		// A new dialog is created on every call.
		MidiRouterDialog dlg = new MidiRouterDialog();
		dlg.showDialog(view.getApplication(), bufferType);
	}

	@Override
	protected void applyEdit(Item item) {
		Edit edit = new SendToEditBuffer(getParent(), item);
		// The edit is applied immediately through redo and is not posted to the undo support.
		edit.redo();
	}
}
