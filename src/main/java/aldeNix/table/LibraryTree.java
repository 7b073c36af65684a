/*
 * Shows the FS1R library as a tree and handles what can be done with its nodes: copying, drops
 * onto the tree, a context menu per selection, deletion, renaming, author assignment, reference
 * listings and sending voices or performances to the synth's edit buffer over MIDI. While a drag
 * is in progress, dragOver checks each position through canImportFlavors and the drop feedback,
 * and importTransferable hands the dropped data to a DropImportThread. Menu entries depend on
 * checkDeletable, checkListable, checkBufferExportable and checkRenamable, which show a message
 * only when called with multiple set. applyEdit wraps every export in one edit buffer session,
 * closed in a finally block.
 */
package aldeNix.table;

import app.format.FS1RVoice;
import app.format.FormantData;
import fs1r.performance.Performance;
import common.AppInfo;
import common.Clipboard;
import common.DocumentView;
import common.ErrorLog;
import common.Platform;
import common.synth.Group;
import common.synth.Item;
import common.synth.RenameAction;
import common.synth.Settings;
import common.synth.SynthTree;
import common.synth.SynthTransferHandler;
import common.synth.TreeAction;
import common.synth.library.Bank;
import common.synth.library.Folder;
import common.synth.library.Multi;
import common.synth.library.Patch;
import common.synth.sysex.EditBufferSession;
import common.synth.sysex.EditBufferType;
import fs1r.FS1rLibrary;
import fs1r.PerformanceBase;
import fs1r.PerformanceCollection;
import fs1r.PerformanceEntry;
import fs1r.VoiceCollection;
import fs1r.VoiceEntry;
import aldeNix.Fs1rSynth;
import aldeNix.transfer.PerformancePathSelection;
import aldeNix.transfer.VoiceNodeSelection;

import alveVio.table.SynthTreeModel;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.sound.midi.MidiUnavailableException;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.undo.UndoableEditSupport;

public final class LibraryTree extends SynthTree implements 
        DropTargetListener {

    /**
     * The library shown; DropImportThread reads it directly, and applyEdit uses it to look up the
     * voices of performance slots.
     */
    FS1rLibrary library;

    public LibraryTree(FS1rLibrary library, UndoableEditSupport undoSupport,
            DocumentView host, DocumentView listFactory) {
        super(new SynthTreeModel(library), undoSupport, host, listFactory);
        this.library = library;
    }

    @Override
    public final boolean canCopy() {
        // Example: a selected voice entry can be copied, but the voice collection node that holds
        // it cannot.
        if (super.canCopy()) {
            Item item = (Item) getSelectionPath().getLastPathComponent();
            if (item instanceof VoiceCollection || 
                    item instanceof PerformanceCollection) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }
    
    @Override
    public final boolean canCut() {
        // Cutting is never offered; the popup's Cut entry is disabled as well.
        return false;
    }
    
    @Override
    protected final boolean canPasteTransferable(Transferable transferable) {
        // The check looks at the node under the drag path, not at flavors: a voice pastes only
        // onto a voice collection, a performance only onto a performance collection, and anything
        // else is refused.
        Object node = Clipboard.getDragPath().getLastPathComponent();
        if (transferable instanceof FS1RVoice) {
            if (node instanceof VoiceCollection) {
                return true; 
            } else {
                return false;
            }
        } else if (transferable instanceof Performance) {
            if (node instanceof PerformanceCollection) {
                return true; 
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
    
    @Override
    protected final boolean allowsMultipleSelection() {
        return true;
    }
    
    /**
     * No selection fails without a message; two or more selected nodes fail with a message naming
     * the operation, such as "Only one object can be selected when exporting to the FS1R Edit
     * Buffer".
     */
    private boolean checkSingleSelection(String string) {
        if (getSelectionCount() == 0) {
            return false;
        } else if (getSelectionCount() == 1) {
            return true;
        } else {
            JOptionPane.showMessageDialog(view,
                    "Only one object can be selected when " + string,
                    "fs.Factory", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    @Override
    public final boolean canImportFlavors(Item dropTarget, DataFlavor[] flavor, int action) {
        // Only copy drops are taken, so a move carrying valid flavors is still refused. The drop
        // target is not consulted, which means any node accepts a supported flavor.
        if (action != DnDConstants.ACTION_COPY) {
            return false;
        }
        else {
            // It is enough for one of the offered flavors to match one of the seven accepted ones.
            for (int i = 0; i < flavor.length; ++i) {
                boolean accepted = false;
                if (flavor[i].equals(Fs1rSynth.flavor)) {
                    accepted = true;
                } else if (flavor[i].equals(FormantData.flavor)) {
                    accepted = true;
                }  else if (flavor[i].equals(VoiceNodeSelection.voiceFlavor)) {
                    accepted = true;
                } else if (flavor[i].equals(FS1RVoice.flavor)) {
                    accepted = true;
                } else if (flavor[i].equals(fs1r.performance.PerformanceCollection.flavor)) {
                    accepted = true;
                } else if (flavor[i].equals(PerformancePathSelection.performanceFlavor)) {
                    accepted = true;
                } else if (flavor[i].equals(Performance.flavor)) {
                    accepted = true;
                }
                if (accepted) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the context menu for the currently selected items in the
     * database tree.
     */
    @Override
    public final JPopupMenu createPopupMenu() {
        TreePath[] paths;
        // No selection gives no menu, and a selection that mixes types gives a message and no
        // menu.
        if ((paths = getSelectionPaths()) == null) {
            return null;
        }
        if (!isSelectionHomogeneous()) {
            JOptionPane.showMessageDialog(view,
                    "Multiple selection can only be composed of objects "
                            + "of same type", "fs.Factory",
                    JOptionPane.ERROR_MESSAGE);
            return null;
        }
        JPopupMenu popup = null;
        JMenuItem item;
        for (int i = 0; i < paths.length; ++i) {
            if (paths[i] == null) {
                continue;
            }
            Item selection = (Item) paths[i].getLastPathComponent();
            popup = new JPopupMenu();
            // Extract File is offered only when a single Multi is selected.
            if (getSelectionCount() == 1 && selection instanceof Multi) {
                (item = new JMenuItem("Extract File")).addActionListener(
                            new ImportAction(this));
                popup.add(item);
                popup.addSeparator();
            }
            if (selection instanceof Folder) {
                (item = new JMenuItem("New Author..."))
                        .addActionListener(new NewItemAction(this));
                popup.add(item);
                popup.addSeparator();
            } 
            // The check methods get multiple set to false here, so an unsuited selection just
            // leaves its entry out, without a message.
            if (checkRenamable(selection, false) && getSelectionCount() == 1) {
                (item = new JMenuItem("Rename ..."))
                        .addActionListener(new RenameAction(this));
                popup.add(item);
            }
            boolean supported = false;
            // Edit Author applies to voice entries, performance entries and authors.
            if ((selection instanceof VoiceEntry) || 
                    (selection instanceof PerformanceEntry) ||
                    (selection instanceof Bank)) {
                supported = true;
            } else {
                showUnsupported(selection, false, "setting Author");
            }
            if (supported) {
                (item = new JMenuItem("Edit Author ..."))
                        .addActionListener(new EditAuthorAction(this));
                popup.add(item);
            }
            if (checkDeletable(selection, false)) {
                (item = new JMenuItem("Delete")).addActionListener(
                        new TreeDeleteAction(this));
                popup.add(item);
            }
            if (checkListable(selection, false)) {
                // The references entry needs a single selection that is listable and actually
                // referenced.
                Item item2 = (Item) getSelectionPaths()[0]
                        .getLastPathComponent();
                if (getSelectionCount() == 1 
                        && FS1rLibrary.isReferenced(item2)) {
                    popup.addSeparator();
                    (item = new JMenuItem("List References ..."))
                            .addActionListener(
                                    new ListReferencesMenuAction(this));
                    popup.add(item);
                }
            }
            // File usage is offered for a single entry that is not a Multi, Bank or Group. Its
            // separator is skipped when the item is referenced, because the List References entry
            // has normally put one there already.
            if (getSelectionCount() == 1 
                    && !(selection instanceof Multi)
                    && !(selection instanceof Bank)
                    && !(selection instanceof Group)) {
                if (!FS1rLibrary.isReferenced(selection)) {
                    popup.addSeparator();
                }
                (item = new JMenuItem("List File Usage ..."))
                        .addActionListener(new ListFileUsageAction(this));
                popup.add(item);
            }
            // Export to the edit buffer needs FS1R support enabled in the settings, a supported
            // platform, and a single voice or performance entry.
            if (Settings.fs1rEnabled && Platform.isSupported()) {
                EditBufferType type = EditBufferType.PRIMARY;
                if (checkBufferExportable(selection, false) && getSelectionCount() == 1) {
                    type = EditBufferType.PRIMARY;
                    if (checkBufferExportable(selection, false)) {
                        popup.addSeparator();
                        (item = new JMenuItem("Export to FS1R Edit Buffer"))
                            .addActionListener(new SelectedNodeAction(this));
                    popup.add(item);
                    }
                }
            }
            popup.addSeparator();
            (item = new JMenuItem("Cut")).setActionCommand(
                    (String) TreeTransferHandler.getCutAction().getValue("Name"));
            item.addActionListener(actionListener);
            item.setEnabled(false);
            popup.add(item);
            (item = new JMenuItem("Copy")).setActionCommand(
                    (String) TreeTransferHandler.getCopyAction().getValue("Name"));
            item.addActionListener(actionListener);
            item.setEnabled(canCopy());
            popup.add(item);
            (item = new JMenuItem("Paste")).setActionCommand(
                    (String) TreeTransferHandler.getPasteAction().getValue("Name"));
            item.addActionListener(actionListener);
            item.setEnabled(canPaste());
            popup.add(item);
        }
        return popup;
    }

    @Override
    protected final SynthTransferHandler createTransferHandlerHelper() {
        return new TreeTransferHandler(this, view, this);
    }

    /**
     * Does nothing when multiple is false, so callers can test a node's type silently.
     */
    private void showUnsupported(Object object, boolean multiple, String command) {
        if (multiple) {
            JOptionPane.showMessageDialog(view,
                    ((Item) object).getTypeName() 
                            + "(s) cannot be selected for " + command,
                    "fs.Factory", JOptionPane.ERROR_MESSAGE);
        }
    }

    @Override
    public final void dragEnter(DropTargetDragEvent dtde) {
        // The drop action is stored for this drag. During an internal drag, the first row's height
        // and the drop action also go to the clipboard for the drop feedback.
        dragState.setDropAction(dtde.getDropAction());
        if (Clipboard.isDragAndDrop()) {
            Clipboard.setDragRowHeight(getPathBounds(getPathForRow(0)).height);
            Clipboard.setDropAction(dtde.getDropAction());
        }
    }
    
    @Override
    public final void dragExit(DropTargetEvent dte) {
        repaint();
    }
    
    @Override
    public final void dragOver(DropTargetDragEvent dtde) {
        Item dropTarget = null;
        Point point;
        TreePath path = null;
        point = dtde.getLocation();
        dragState.setLocation(point);
        // Autoscroll restarts when the pointer is over a path other than the dragged one; over
        // empty space the drop target stays null.
        if ((path = getPathForLocation(point.x, point.y)) != null) {
            dropTarget = (Item) path.getLastPathComponent();
            if (path != Clipboard.getDragPath()) {
                autoScrollTimer.restart();
            }
        } 
        boolean canDrop = canImportFlavors(dropTarget, dtde.getCurrentDataFlavors(),
                dtde.getDropAction());
        // Feedback is redrawn only when the pointer has moved since the last recorded drop
        // location.
        if (!dtde.getLocation().equals(Clipboard.getDropLocation())) {
            updateDropFeedback(dtde, dropTarget, canDrop);
        }
        // The drag is accepted with its own action only when canImportFlavors allows it; otherwise
        // it is rejected.
        if (canDrop) {
            dtde.acceptDrag(dtde.getDropAction());
        } else {
            dtde.rejectDrag();
        }
    }
    
    @Override
    public final void drop(DropTargetDropEvent dtde) {
        
    }

    @Override
    public final void dropActionChanged(DropTargetDragEvent dtde) {
        // Keeps the local drag state and the clipboard in step when the user switches the drop
        // action during a drag.
        dragState.setDropAction(dtde.getDropAction());
        Clipboard.setDropAction(dtde.getDropAction());
    }

    @Override
    protected final TreeAction createDeleteAction() {
        return new TreeDeleteAction(this);
    }

    @Override
    protected final Action createExportAction() {
        return new SelectedNodeAction(this);
    }

    /**
     * Import, new, duplicate, sort and properties actions are not provided for this tree.
     */
    @Override
    protected final TreeAction createImportAction() {
        return null;
    }

    @Override
    protected final TreeAction createNewAction() {
        return null;
    }

    @Override
    protected final TreeAction createDuplicateAction() {
        return null;
    }

    @Override
    protected final TreeAction createSortAction() {
        return null;
    }

    @Override
    protected final TreeAction createPropertiesAction() {
        return null;
    }

    @Override
    protected final Action createListReferencesAction() {
        return new ListReferencesMenuAction(this);
    }
    
    @Override
    protected final TreeAction createRenameAction() {
        return new RenameAction(this);
    }
    
    @Override
    protected final DefaultTreeCellRenderer createCellRenderer() {
        return new TreeNodeRenderer(this);
    }

    @Override
    protected final boolean importTransferable(Transferable transferable,
            int action, Point point) {
        try {
            // The tree takes clipboard ownership before the worker starts, and DropImportThread's
            // finish clears the clipboard and sets the tree as owner again. The method returns
            // true even when starting the worker fails, after logging the error.
            Clipboard.setOwner(this);
            DropImportThread thread = new DropImportThread(this, view.getApplication(),
                    transferable);
            thread.execute();
        } catch (Exception e) {
            ErrorLog.log("Application Error", e);
        }
        return true;
    }

    /**
     * Voice entries, performance entries and authors can be deleted; anything else returns false,
     * with a message when multiple is set.
     */
    final boolean checkDeletable(Object object, boolean multiple) {
        if (object instanceof VoiceEntry
            || object instanceof PerformanceEntry
            || object instanceof Bank) {
            return true;
        } else {
            showUnsupported(object, multiple, "deletion");
        }
        return false;
    }

    /**
     * Only voice entries and authors can have their references listed.
     */
    final boolean checkListable(Object object, boolean multiple) {
        if (object instanceof VoiceEntry
            || object instanceof Bank) {
            return true;
        } else {
            showUnsupported(object, multiple, "listing references");
        }
        return false;
    }

    @Override
    protected final boolean checkBufferExportable(Object object, boolean multiple) {
        // Only voice and performance entries can be sent to the edit buffer.
        if (object instanceof VoiceEntry
            || object instanceof PerformanceEntry) {
            return true;
        } else {
            showUnsupported(object, multiple, "MIDI edit buffer import/export");
        }
        return false;
    }

    /**
     * Voice and performance entries and authors can be renamed.
     */
    private boolean checkRenamable(Item selection, boolean multiple) {
        if ((selection instanceof VoiceEntry)
            || (selection instanceof PerformanceEntry)
            || (selection instanceof Bank)) {
            return true;
        } else {
            showUnsupported(selection, multiple, "renaming");
        }
        return false;
    }
    
    @Override
    protected final void updateDropFeedback(DropTargetDragEvent dtde, Item dropTarget, 
                                    boolean canDrop) {
        Point point;
        // Nothing is recorded when the pointer has not moved; otherwise the clipboard gets the new
        // point, this tree and whether the drop is allowed.
        if ((point = dtde.getLocation()).equals(Clipboard.getDropLocation())) {
            return;
        }         
        Clipboard.setDropTarget(point, this, 0, canDrop, false, false);
    }

    @Override
    public final void populateTypeCombo(JComboBox comboBox) {

    }

    @Override
    protected final void applyEdit(Item selection) {
        // Cast after the checks, so a selection of another type gets the warning.
        if (!checkSingleSelection("exporting to the FS1R Edit Buffer")) {
            return;
        } else {
            EditBufferType type = EditBufferType.PRIMARY;
            // With multiple set, a selection of another type gets a message before the method
            // returns.
            if (!checkBufferExportable(selection, true)) {
                return;
            }
            Patch patch = (PerformanceBase) selection;
            try {
                // The session opened here is closed by the finally block on every path out,
                // including a cancelled part picker and errors.
                EditBufferSession.begin();
                if (patch instanceof VoiceEntry) {
                    BufferPicker dialog = 
                            new BufferPicker();
                    dialog.show(view.getApplication(), "Export to");
                    int part;
                    // -1 from the picker means it was cancelled, and nothing is sent.
                    if ((part = dialog.getSelection()) == -1) {
                        return;
                    }
                    try {
                        FS1rLibrary.exportVoice(
                                (FS1RVoice) patch.getData(), 
                                part);
                    } catch (Exception e) {
                        // A failed voice export is only logged; no dialog is shown.
                        ErrorLog.log("Application Error", e);
                    }
                } else {
                    try {
                        FS1rLibrary.exportPerformance(
                                (Performance) patch.getData());
                        // Four slots, indices 0 to 3, each hold a voice id or -1 for an empty
                        // slot, and each filled slot is sent to the part with the same index.
                        // Example: slots 12, -1, -1, 7 send voice 12 to part 0 and voice 7 to part
                        // 3.
                        for (int i = 0; i < 4; ++i) {
                            if (patch.getSlots().get(i) != -1) {
                                int address = patch.getSlots().get(i);
                                VoiceEntry voice = (VoiceEntry) library.getVoices()
                                        .findById(address);
                                FS1rLibrary.exportVoice(
                                        voice.getVoice(), 
                                        i);
                            } 
                        }
                    } catch (Exception e) {
                        // The first failure stops the remaining slots, and its message is shown
                        // and logged.
                        JOptionPane.showMessageDialog(view, 
                                e.getMessage(), 
                                AppInfo.getAppName() + " Error",
                                JOptionPane.ERROR_MESSAGE);
                        ErrorLog.log("Application Error", e);
                    }
                }
            } catch (MidiUnavailableException mue) {
                // MIDI being unavailable is reported in a dialog and logged, and the session is
                // still ended by the finally block.
                JOptionPane.showMessageDialog(view, 
                        mue.getMessage(), 
                        AppInfo.getAppName() + " Error",
                        JOptionPane.ERROR_MESSAGE);
                ErrorLog.log("Application Error", mue);
                return;
            } finally {
                EditBufferSession.end();
            }
        }
    }
    
    @Override
    public final void showDialog(EditBufferType type) {
        // Opens the routing dialog for the given edit buffer type over the application window.
        RouterDialog dialog = new RouterDialog();
        dialog.showRouter(view.getApplication(), type);
    }

}
