package alveVio.table;

import common.CategoryList;
import common.Clipboard;
import common.DefaultRenderer;
import common.DocumentView;
import common.EditBufferSupport;
import common.ErrorLog;
import common.RatingRenderer;
import common.RowCounter;
import common.TextField;
import common.synth.Item;
import common.synth.RowAction;
import common.synth.Settings;
import common.synth.SynthTableType;
import common.synth.TableTransferHandler;
import common.synth.sysex.EditBufferSession;
import common.synth.sysex.EditBufferType;
import common.synth.table.ObjectTable;

import app.performance.Performance;
import app.synth.model.Voice;

import alveVio.transfer.PerformanceSelectionTransfer;
import alveVio.transfer.VoiceSelectionTransfer;

import dx.library.DxLibrary;
import dx.library.VoiceEntry;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.TransferHandler;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.undo.UndoableEditSupport;

/**
 * Table over one DxLibrary whose model switches between voice, performance, file and author views;
 * the view type decides column editors, drag flavors, menu items and transfer mode.
 */
public final class FactoryTable extends ObjectTable
{
    DxLibrary library;

    @Override
	protected final void editItem(Item target)
    {
    	// Uses the selected row, not the target argument, so the voice sent is whatever row is
    	// selected when the action runs.
    	Item item = getItem(getSelectedRow());
    	EditBufferType eb = EditBufferType.PRIMARY;
    	
    	// Only VoiceEntry rows can be sent; other items get an error dialog and nothing is sent.
    	if (!isSelectable(item, true))
    		return;
    	VoiceEntry entry = (VoiceEntry)item;
    	    	
        // The voice is sent between begin and end of an edit buffer session on the primary buffer.
        try
        {
            // Start edit buffer import session
        	EditBufferSession.begin(eb);

         	// Send the voice to the synth
         	DxLibrary.sendVoice(entry.getVoice());
         	
             // End edit buffer import session.
        	EditBufferSession.end(eb);
        }
        catch(Exception e)
        {
            // Failures are logged, not rethrown; if sending fails, end is skipped for that
            // session.
            ErrorLog.log("Application Error", e);
        }     
    }
    
    
    public FactoryTable (DxLibrary library, DocumentView view, UndoableEditSupport undo, DocumentView addItemStatus, DocumentView changedStatus)
    {
        super (new DxLibraryTableModel(library, undo), view, undo, addItemStatus, changedStatus);
        this.library = library;
    }

    /**
     * Returns false silently when nothing is selected, and shows an error dialog naming the action
     * when more than one row is selected.
     */
    private boolean checkSingleSelection (String action)
    {
        if (getSelectedRowCount() == 0)
            return false;
        if (getSelectedRowCount () == 1)
            return true;

        JOptionPane.showMessageDialog (view, "Only one object can be selected when " +
            action, "dx.Factory", JOptionPane.ERROR_MESSAGE);
        return false;
    }
    
    @Override
	protected final boolean canImport (DataFlavor flavor, int action, int actionSupport)
    {
        // Only a drop action support of exactly 1 is accepted, and an action of -1 is always
        // refused.
        if (actionSupport != 1) return false;
        if (action == -1) return false;

        switch (((DxLibraryTableModel)model).getTableType())
        {
        // Voice tables take single voices or voice selections; performance tables take the
        // performance flavors; file and author tables accept no drops.
        case VOICE_TABLE:
            if (flavor.equals (Voice.flavor))
                return true;

            if (flavor.equals (VoiceSelectionTransfer.flavor))
                return true;
            break;

        case PERFORMANCE_TABLE:
            if (flavor.equals (Performance.flavor))
                return true;

            if (flavor.equals (PerformanceSelectionTransfer.flavor))
                return true;
            break;

        default:
            break;
        }

        return false;
    }

    @Override
	protected final void handleMouse (MouseEvent event)
    {
    }

    @Override
	public final JPopupMenu getPopupMenu (MouseEvent event)
    {
        JPopupMenu popup = new JPopupMenu();
        JMenuItem menuItem;

        SynthTableType type = ((DxLibraryTableModel) model).getTableType();

        // In the author table "New Author..." is offered even when the click is off the selection;
        // a separator follows it only when no item section comes after.
        if (type == SynthTableType.AUTHOR_TABLE)
        {
            // Menu item to create a new object
            menuItem = new JMenuItem ("New " +
                                        "Author..."
                                        + "");
            menuItem.addActionListener (new NewAuthorAction(this));
            popup.add (menuItem);
            if (!isOnSelection(event))
                popup.addSeparator();
        }

        if (isOnSelection(event))
        {
            // With exactly one row selected only file tables get an extra entry; any multi-row
            // selection gets "Edit Author..." whatever the table type.
            if (getSelectedRowCount() == 1)
            {
                if (type == SynthTableType.FILE_TABLE)
                {
                    // Extract a file
                    menuItem = new JMenuItem ("Extract File");
                    menuItem.addActionListener (new EditAction(this));
                    popup.add (menuItem);
                    if (!isOnSelection(event))
                        popup.addSeparator (); // Separator
                }
            }
            else
            {
                // Edit the author
                menuItem = new JMenuItem ("Edit Author..." + "");
                menuItem.addActionListener (new EditAuthorAction(this));
                popup.add (menuItem);
            }

            // Delete item
            menuItem = new JMenuItem ("Delete" + "");
            menuItem.addActionListener (new LibraryTableDeleteAction(this));
            popup.add (menuItem);

            // Edit buffer export needs the setting on, edit buffer support present, and a single
            // selected voice.
            if (type == SynthTableType.VOICE_TABLE)
            {
                // Export to the synth's edit buffer
                if (Settings.editBufferExport && EditBufferSupport.isAvailable() &&
                    getSelectedRowCount() == 1)
                {
                    popup.addSeparator();
                    menuItem = new JMenuItem ("Export to DX Edit Buffer");
                    menuItem.addActionListener (new ExportToEditBufferAction(this));
                    popup.add (menuItem);
                }
            }

            // The reference list is offered only for a single selectable item that is referenced;
            // isSelectable is called with report false so no dialog appears while building the
            // menu.
            if ((isSelectable(getItem(getSelectedRow()), false)) && getSelectedRowCount() == 1
                && DxLibrary.isReferenced(getItem(getSelectedRow())))
            {
                popup.addSeparator();
                menuItem = new JMenuItem ("List References ...");
                menuItem.addActionListener (new ReferenceListAction(this));
                popup.add (menuItem);
            }

            // When the reference item was added it already placed a separator, so one is added
            // here only for unreferenced items.
            if (getSelectedRowCount() == 1 && type != SynthTableType.FILE_TABLE &&
                type != SynthTableType.AUTHOR_TABLE)
            {
                if (!DxLibrary.isReferenced(getItem(getSelectedRow())))
                    popup.addSeparator();
                menuItem = new JMenuItem ("List File Usage ...");
                menuItem.addActionListener (new ListFileUsageAction(this));
                popup.add (menuItem);
            }

            // Cut, copy and paste
            popup.addSeparator();

            menuItem = new JMenuItem ("Cut");
            // Cut, copy and paste all share one listener; the action command set from the
            // TransferHandler action names tells it which operation to run.
            menuItem.setActionCommand ((String) TransferHandler.getCutAction().
                                        getValue (Action.NAME));
            menuItem.addActionListener (cutAction);
            menuItem.setEnabled (canCut());
            popup.add (menuItem);

            menuItem = new JMenuItem ("Copy");
            menuItem.setActionCommand ((String) TransferHandler.getCopyAction().
                                        getValue (Action.NAME));
            menuItem.addActionListener (cutAction);
            menuItem.setEnabled (canCopy());
            popup.add (menuItem);

            menuItem = new JMenuItem ("Paste");
            menuItem.setActionCommand ((String) TransferHandler.getPasteAction().
                                        getValue (Action.NAME));
            menuItem.addActionListener (cutAction);
            menuItem.setEnabled (canPaste());
            popup.add (menuItem);
        }

        // The view switcher appears only when the model has more than one view; the radio item
        // whose position equals the current view index is checked.
        if (((DxLibraryTableModel) model).getViewCount() > 1)
        {
            if (isOnSelection(event) && popup.getComponentCount() != 0)
                popup.addSeparator();

            // View selection items
            JRadioButtonMenuItem radioButtonItem;

            SynthTableType[] types = ((DxLibraryTableModel) model).getViewTypes();
            DxLibraryTableModel tartet   = (DxLibraryTableModel) model;

            for (int i = 0; i < types.length; i++)
            {
                radioButtonItem = new JRadioButtonMenuItem ("Show " + types [i].toString());
                // ViewTypeListener reads this client property back to get the chosen view type.
                radioButtonItem.putClientProperty ("ViewNumber", types [i]);
                radioButtonItem.addActionListener (new ViewTypeListener(this));
                if (i == tartet.getViewIndex())
                    radioButtonItem.setSelected (true);
                popup.add (radioButtonItem);
            }
        }
        return popup;
    }

    @Override
	protected final TableTransferHandler createTransferHandler()
    {
		return new FactoryTransferHandler (this, view, this);
    }

    @Override
	protected final RowAction getDeleteAction()
    {
        return new LibraryTableDeleteAction(this);
    }

    /**
     * Return the action to handle object export
     *
     * @return	Export action
     */
    @Override
	protected final Action getExportAction()
    {
        // Export always means sending to the synth edit buffer.
        return new ExportToEditBufferAction(this);
    }

    @Override
	protected final ImportAction getImportAction()
    {
        // Returning null leaves this table with no import, new, copy, refresh or select-all
        // action.
        return null;
    }

    @Override
	protected final RowAction getNewAction()
    {
        return null;
    }

    @Override
	protected final Action getCopyAction()
    {
        return null;
    }

    @Override
	protected final RowAction getRefreshAction()
    {
        return null;
    }

    @Override
	protected final RowAction getSelectAllAction()
    {
        return null;
    }


    /**
     * Return the reference list action
     *
     * @return	Reference list action
     */
    @Override
	protected final Action getReferenceAction()
    {
        return new ReferenceListAction(this);
    }

    /**
     * Return the specified item
     *
     * @param	row		Index of the desired object
     * @return	The desired object
     */
    @Override
	protected final Item getItem (int row)
    {
        // The view row is converted before the model lookup so sorting or filtering the view still
        // returns the right item.
        row = convertRow(row);

        return model.getRow(row);
    }

    /**
     * Select the last row in the table
     *
     * @return  Always true
     */
    @Override
	public final boolean selectLastRow()
    {
        // The last row comes from RowCounter, not this table's row count; with a count of 0 the
        // row is -1.
        int row = RowCounter.count() - 1;
        changeSelection(row, 0, false, false);

        // Scrolls to the row before the selected one, so for a count of 10 row 9 is selected and
        // row 8 scrolled to.
        scrollToRow (row - 1);
        return true;
    }
    
    /**
     * Import a transferable object
     *
     * @param	transferable	Object to import
     * @param	startRow		Starting row
     *
     * @return	Always true
     */
    @Override
	protected final boolean importTransferable (Transferable transferable, int startRow)
    {
        // The paste runs as a background task; true is returned before it finishes, so this result
        // never reports a paste failure.
        Clipboard.setOwner(this);

        LibraryTablePasteTask task2 = new LibraryTablePasteTask (this, view.getApplication(), transferable);
        task2.execute();

        return true;
    }

    /**
     * Handle a drop
     *
     * @param	event		Drag event
     * @param	row			Row number where the drop occurred
     * @param	changing	True if we're changing rows
     */
    @Override
	protected final void handleDrop (DropTargetDragEvent event, int row, boolean changing)
    {
        Point location = event.getLocation();

        // The clipboard is told only when the drag moves to a new point, so repeated drag events
        // at one spot are ignored.
        if (!location.equals (Clipboard.getDropLocation()))
            Clipboard.setDropTarget (location, this, 0, changing, false, false);
    }

    /**
     * Set the author column on the table
     *
     * @param	column	Table column for the author column
     */
    private void setAuthorColumn (TableColumn column)
    {
        // Without a library the author column keeps its default editor and renderer.
        if (library != null)
        {
            JComboBox editor = new JComboBox();

            // The author choices are fixed when the column is set up; authors added later show up
            // only after the columns are rebuilt.
            for (int i = 0; i < library.getAuthors().getCount(); ++i)
                editor.addItem (library.getAuthors().getItem(i).getName());

            column.setCellEditor (new DefaultCellEditor(editor));
            FactoryCellRenderer renderer = new FactoryCellRenderer(this);
            renderer.setToolTipText ("Click to change the Author");
            column.setCellRenderer (renderer);
        }
    }

    /**
     * Add the comment column to the table
     *
     * @param	column	Table column for the comment column
     */
    private void setCommentColumn (TableColumn column)
    {
        // The comment field is a longer editor field
        TextField comment = new TextField (100);
        column.setCellEditor (new DefaultCellEditor(comment));
        FactoryCellRenderer renderer = new FactoryCellRenderer(this);
        renderer.setToolTipText ("Click to edit the Comment");
        column.setCellRenderer (renderer);
    }
    
    /**
     * Set the plain cell renderer on a column
     *
     * @param	column	Table column to render
     */
    private void setPlainRenderer (TableColumn column)
    {
        column.setCellRenderer (new FactoryCellRenderer(this));
    }
    
    /**
     * Set the editor on the category column
     *
     * @param	combo	Editor combo box
     */
    @Override
	public final void setCategoryEditor (JComboBox combo)
    {
    }

    /**
     * Add the name column to the table
     *
     * @param	column	Table column for the name column
     */
    private void setNameColumn (TableColumn column)
    {
        // Set the name editor, just a short text field
        TextField name = new TextField (50);
        column.setCellEditor (new DefaultCellEditor(name));
        // Set the renderer for the name column
        FactoryCellRenderer renderer = new FactoryCellRenderer(this);
        renderer.setToolTipText ("Click to edit the Name");
        column.setCellRenderer (renderer);
    }

    /*
     * Set the column to a rating column
     * 
     * @param column	Rating column
     */
    private static void setNumberColumn (TableColumn column)
    {
        JComboBox            start = new JComboBox();

        // Ratings 0 through 5 are offered, six choices in all.
        for (int i = 0; i < 6; ++i)
            start.addItem (i);

        start.setRenderer (new RatingRenderer());

        column.setCellEditor (new DefaultCellEditor(start));
        column.setCellRenderer (new DefaultRenderer());
    }

    /** Table model change notification
        *
        * @param event Table model change event
        */
    @Override
	public final void tableChanged (TableModelEvent event)
    {
        super.tableChanged(event);

        // Every model change, header rebuilds included, marks the document modified.
        if (statusUpdater != null)
            statusUpdater.setModified(true);

        // Editors and renderers are set only on a full structure change: an UPDATE of all columns
        // starting at the header row, with at least one column.
        if ((event.getType() != TableModelEvent.UPDATE) || (event.getColumn() != TableModelEvent.ALL_COLUMNS) ||
            (event.getFirstRow() != TableModelEvent.HEADER_ROW) || getModel().getColumnCount() == 0)
            return;

        switch (((DxLibraryTableModel)model).getTableType())
        {
        // Voice and performance views share one layout: category, name, rating, comment, author,
        // then a plain column; the fixed indices must match the model's column order.
        case VOICE_TABLE:
        case PERFORMANCE_TABLE:
            {
                // Category column with a combo box of the categories
                TableColumn category = getColumnModel().getColumn(0);
                JComboBox categories = new JComboBox();

                for (int i = 0; i < CategoryList.count; ++i)
                    categories.addItem (CategoryList.getName(i));

                category.setCellEditor (new DefaultCellEditor(categories));
                FactoryCellRenderer renderer = new FactoryCellRenderer(this);
                renderer.setToolTipText ("Click to change the Category");
                category.setCellRenderer (renderer);
            }
            setNameColumn (getColumnModel().getColumn(1));
            setNumberColumn (getColumnModel().getColumn(2));
            setCommentColumn (getColumnModel().getColumn(3));
            setAuthorColumn (getColumnModel().getColumn (4));
            setPlainRenderer (getColumnModel().getColumn (5));
            break;

        case FILE_TABLE:
            setPlainRenderer (getColumnModel().getColumn(0));
            setNumberColumn (getColumnModel().getColumn(1));
            setCommentColumn (getColumnModel().getColumn(2));
            setAuthorColumn (getColumnModel().getColumn(3));
            setPlainRenderer (getColumnModel().getColumn (4));
            break;
            
        case AUTHOR_TABLE:
            setNameColumn (getColumnModel().getColumn(0));
            setNumberColumn (getColumnModel().getColumn(1));
            setCommentColumn (getColumnModel().getColumn(2));
            break;
        }
    }


    /**
     * Return the transfer mode for this table
     *
     * @return	Transfer mode
     */
    @Override
	protected final int getTransferMode()
    {
        // Voice and performance tables report transfer mode 1, which canImport requires; other
        // tables report 0.
        switch (((DxLibraryTableModel)model).getTableType())
        {
        case VOICE_TABLE:
        case PERFORMANCE_TABLE:
            return 1;
        default:
            return 0;
        }
    }
    
    /**
     * Check to verify that a row is selectable
     * 
     * @param   obj     Object to check
     * @param	report	True to report a message if the row isn't selectable, false to just return the flag
     * 
     * @return  True if the object is selectable
     */
    @Override
	protected final boolean isSelectable (Item obj, boolean report)
    {
    	// Only voice entries can be used for edit buffer import or export; anything else is
    	// refused and reported if asked.
    	if (obj instanceof VoiceEntry)
    	{
    		return true;
    	}
    	
    	reportNotSelectable (obj, report, "MIDI edit buffer import/export");
    	return false;
    }
    
    /**
     * Report that an object is not selectable
     *
     * @param	obj		Item that was selected
     * @param	report	True to report a message if the row isn't selectable, false to just return the flag
     * @param	reason	Reason the object is not selectable
     */
    private void reportNotSelectable (Object obj, boolean report, String reason)
    {
        // obj is cast to Item, so callers must pass an Item when report is true.
        if (report)
            JOptionPane.showMessageDialog (view, ((Item)obj).getTypeName() + "(s) cannot be selected for " +
                reason, "dx.Factory", JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * Show the edit buffer
     *
     * @param	eb		Edit buffer type
     */
    @Override
	public final void showEditBuffer (EditBufferType eb)
    {
        MidiRouterDialog dialog = new MidiRouterDialog();

        dialog.showDialog (view.getApplication(), eb);
    }

}
