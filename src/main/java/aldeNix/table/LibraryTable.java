/*
 * Swing table over an FS1R library that switches between voice, performance, file and author views
 * held by its Fs1rLibraryTableModel. When the model reports a structure change, tableChanged fits
 * editors and renderers to the columns of the current view. getPopupMenu builds the right-click
 * menu from the view, the selection size and MIDI availability, wiring in this package's actions.
 * Pastes pass through canImport and then importTransferable, which starts a LibraryTablePasteTask.
 * editItem exports one selected voice or performance to the edit buffer inside an
 * EditBufferSession.
 */
package aldeNix.table;

import common.AppInfo;
import common.CategoryList;
import common.Clipboard;
import common.DefaultRenderer;
import common.DocumentView;
import common.ErrorLog;
import common.MidiSupport;
import common.RatingRenderer;
import common.RowCounter;
import common.TextField;
import common.synth.Item;
import common.synth.Settings;
import common.synth.RowAction;
import common.synth.SynthTableType;
import common.synth.TableTransferHandler;
import common.synth.table.ObjectTable;
import common.synth.library.Patch;
import common.synth.sysex.EditBufferSession;
import common.synth.sysex.EditBufferType;

import fs1r.FS1rLibrary;
import fs1r.PerformanceBase;
import fs1r.PerformanceEntry;
import fs1r.VoiceEntry;
import fs1r.performance.Performance;
import app.format.FS1RVoice;
import aldeNix.transfer.PerformancePathSelection;
import aldeNix.transfer.VoiceNodeSelection;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.event.MouseEvent;

import javax.sound.midi.MidiUnavailableException;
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

public final class LibraryTable extends ObjectTable{

    /**
     * The actions in this package read this library for authors, voices, performances and files,
     * and pastes add items to it.
     */
    FS1rLibrary library;
    /** The library window's editor the table is laid out in. */
    TableHost frame;
    
    public LibraryTable(FS1rLibrary library, 
                          TableHost frame, 
                          UndoableEditSupport support,                          
                          DocumentView refresher, 
                          DocumentView pack)
    {
        // The same undo support is handed to the new model and to the superclass.
        super(new Fs1rLibraryTableModel(library, support), refresher, support, refresher, pack);
        
        this.library = library;
        this.frame = frame;
    }

    @Override
    public final void showEditBuffer(EditBufferType type)
    {
        // The selection plays no part here; only the requested buffer type reaches the router
        // dialog.
        RouterDialog dialog = new RouterDialog();
        dialog.showRouter(frame.getApplication(), type);
    }

    @Override
    protected final boolean canImport(DataFlavor flavor,
                                       int row,
                                       int column)
        {
        // Only a paste onto column 1 of an existing row is accepted, and only in the flavors of
        // the current view; for example row 3, column 0 is refused before the view is even looked
        // at.
        if (column != 1) return false;
        if (row == -1) return false;
            
        SynthTableType table = ((Fs1rLibraryTableModel)model).getTableType();

        // paste onto an existing row
        switch (table)
        {
            case VOICE_TABLE:
            {
                if (flavor.equals(FS1RVoice.flavor)) return true;
                if (flavor.equals(VoiceNodeSelection.voiceFlavor)) return true;
                break;
            }
            case PERFORMANCE_TABLE:
            {
                if (flavor.equals(Performance.flavor)) return true;
                if (flavor.equals(PerformancePathSelection.performanceFlavor)) return true;
                break;
            }
        }
        return false;
    }
    
    @Override
    public final boolean selectLastRow()
    {
        // The last row index comes from RowCounter.count(), not from this table's row count; if
        // that count is zero the row is -1.
        final int row = RowCounter.count() - 1;
        changeSelection(row, 0, false, false);
        scrollToRow(row - 1);
            
        return true;
    }

    /**
     * Of the row action hooks, delete, export and reference listing return actions here, while
     * new, refresh, import, copy and select-all return null.
     */
    @Override
    protected final RowAction getDeleteAction()
    {
        return new LibraryTableDeleteAction(this);
    }

    @Override
    protected final RowAction getNewAction()
    {
        return null;
    }

    @Override
    protected final RowAction getRefreshAction()
    {
        return null;
    }

    @Override
    protected final Action getImportAction()
    {
        return null;
    }

    @Override
    protected final Action getExportAction()
    {
        // The export hook reuses ExportToBufferAction, so exporting always ends in editItem below.
        return new ExportToBufferAction(this);
    }

    @Override
    protected final Action getCopyAction()
    {
        return null;
    }

    @Override
    protected final Action getReferenceAction()
    {
        return new ListReferencesAction(this);
    }

    @Override
    protected final void handleMouse(MouseEvent event)
    {
    }

    @Override
    protected final void handleDrop(DropTargetDragEvent event,
                                         int row,
                                         boolean sameTable)
    {
        // The drop point is stored in the shared Clipboard with this table and column 0.
        final Point point = event.getLocation();
        final Point old = Clipboard.getDropLocation();

        // ignore repeated events at the same location
        if (point.equals(old)) return;

        Clipboard.setDropTarget(point, this, 0, sameTable, false, false);
    }

    @Override
    protected final RowAction getSelectAllAction()
    {
        return null;
    }

    @Override
    protected final TableTransferHandler createTransferHandler()
    {
        return new LibraryTransferHandler(this, view, this);
    }

    private void setCommentColumn(TableColumn column)
    {
        // comment
        final int comment = 100;
        // Comment cells are edited in a TextField built with 100 and drawn by a
        // LibraryCellRenderer carrying an edit hint.
        column.setCellEditor(new DefaultCellEditor(new TextField(comment)));
        LibraryCellRenderer renderer = new LibraryCellRenderer(this);
        renderer.setToolTipText("Click to edit the Comment");
        column.setCellRenderer(renderer);
    }

    private void setAuthorColumn(TableColumn column)
    {
        // author
        if (library == null) return;
        JComboBox box = new JComboBox();
        // Author names are copied into the combo in library order at the moment the columns are
        // set up; authors added later appear only after the next structure change rebuilds the
        // column.
        for (int i = 0; i < library.getAuthors().getCount(); ++i)
            box.addItem(library.getAuthors().getItem(i).getName());
        column.setCellEditor(new DefaultCellEditor(box));

        LibraryCellRenderer renderer = new LibraryCellRenderer(this);
        renderer.setToolTipText("Click to change the Author");
        column.setCellRenderer(renderer);
    }
        
    private void setPlainColumn(TableColumn column)
    {
        column.setCellRenderer(new LibraryCellRenderer(this));
    }

    /**
     * A combo passed in here is ignored; the category column gets its own box, built in
     * tableChanged.
     */
    @Override
    public final void setCategoryEditor(JComboBox box)
    {
    }

    private void setNameColumn(TableColumn column)
    {
        // name
        final int nameSize = 50;
        // Name cells are edited in a TextField built with 50.
        column.setCellEditor(new DefaultCellEditor(new TextField(nameSize)));
        LibraryCellRenderer renderer = new LibraryCellRenderer(this);
        renderer.setToolTipText("Click to edit the Name");
        column.setCellRenderer(renderer);
    }

    /**
     * Ratings are the integers 0 to 5 inclusive, drawn by RatingRenderer in the list and by
     * DefaultRenderer in the cell.
     */
    private static void setRatingColumn(TableColumn column)
    {
        // Rating
        JComboBox box = new JComboBox();
        for (int i = 0; i < 6; ++i)
            box.addItem(i);
        box.setRenderer(new RatingRenderer());
        column.setCellEditor(new DefaultCellEditor(box));
        column.setCellRenderer(new DefaultRenderer());
    }


    @Override
    public final void tableChanged(TableModelEvent event)
    {
        // The superclass runs first, and every model change, plain row updates included, marks the
        // document modified when a statusUpdater is set.
        super.tableChanged(event);

        if (statusUpdater != null) 
            statusUpdater.setModified(true);

        // not a header
        if (event.getType() != TableModelEvent.UPDATE) return;
        // Column setup goes on only for an UPDATE with column -1 and first row -1, the shape of a
        // Swing structure-change event, and only when the model has columns.
        if (event.getColumn() != -1) return;
        if (event.getFirstRow() != -1) return;

        // model empty
        if (getModel().getColumnCount() == 0) return;

        // Column positions are fixed per view: voice and performance use category, name, rating,
        // comment, author and date at 0 to 5; file uses name, rating, comment, author and date at
        // 0 to 4; author uses name, rating and comment at 0 to 2. Changing the model's column
        // order needs matching changes here.
        SynthTableType table = ((Fs1rLibraryTableModel)model).getTableType();
        switch (table)
        {             
            case VOICE_TABLE:
            case PERFORMANCE_TABLE: 
            {
                // category
                JComboBox box;
                {
                    box = new JComboBox();
                    // The category combo lists CategoryList names for indexes 0 to count minus 1,
                    // so an item's place in the box matches its category index.
                    for (int i = 0; i < CategoryList.count; ++i) box.addItem(CategoryList.getName(i));
                    TableColumn column = getColumnModel().getColumn(0);
                    column.setCellEditor(new DefaultCellEditor(box));
                    LibraryCellRenderer renderer = new LibraryCellRenderer(this);
                    renderer.setToolTipText("Click to change the Category");
                    column.setCellRenderer(renderer);
                }
    
                // name
                setNameColumn(getColumnModel().getColumn(1));
                
                // rating
                {
                    TableColumn column = getColumnModel().getColumn(2);
                    setRatingColumn(column);
                }
    
                // comment
                setCommentColumn(getColumnModel().getColumn(3));
    
                // author
                setAuthorColumn(getColumnModel().getColumn(4));
                
                // date
                setPlainColumn(getColumnModel().getColumn(5));
                break;
            }          
            case FILE_TABLE: 
            {
                // name
                setPlainColumn(getColumnModel().getColumn(0));
    
                // Rating
                setRatingColumn(getColumnModel().getColumn(1));
                
                setCommentColumn(getColumnModel().getColumn(2));
    
                // author
                setAuthorColumn(getColumnModel().getColumn(3));
                
                // date
                setPlainColumn(getColumnModel().getColumn(4));
                break;
            }
            // There is no default branch, so any other view type keeps its columns as they are.
            case   AUTHOR_TABLE: {
                setNameColumn(getColumnModel().getColumn(0));
                setRatingColumn(getColumnModel().getColumn(1));
                setCommentColumn(getColumnModel().getColumn(2));
                break;
            }
        }
    }

    /**
     * Voice and performance views take pasted and dropped entries (transfer mode 1); the file and
     * author views take none (0).
     */
    @Override
    protected final int getTransferMode()
    {
        SynthTableType table = ((Fs1rLibraryTableModel)model).getTableType();
        switch (table)
        {             
            case VOICE_TABLE:
            case PERFORMANCE_TABLE: {
                return 1;
            } 
            default: return 0;
        }
    }

    private boolean checkSingleSelection(String literal)
    {
        // No selection returns false with no message, exactly one row returns true, and two or
        // more rows show a warning and return false. The literal completes the warning's sentence,
        // as in "when exporting to the FS1R Edit Buffer".
        if (getSelectedRowCount() == 0) return false;
        if (getSelectedRowCount() == 1) return true;
        JOptionPane.showMessageDialog(frame, "Only one object can be selected when " + literal, "fs.Factory", JOptionPane.ERROR_MESSAGE);
        return false;
    }

    @Override
    protected final boolean isSelectable(Item object, boolean showWarning)
    {
        // Only voice and performance entries pass; anything else fails, with a warning only when
        // showWarning is true.
        if (!(object instanceof VoiceEntry) && !(object instanceof PerformanceEntry))
        {
            showSelectionWarning(object, showWarning, "MIDI edit buffer import/export");
            return false;
        }
            
        return true;
    }
        
    private void showSelectionWarning(Object object, boolean showWarning, String function)
    {
        // The object is cast to Item only when showWarning is true, so with false the call does
        // nothing at all.
        if (showWarning) JOptionPane.showMessageDialog(frame,
            ((Item)object).getTypeName() + "(s) cannot be selected for " + function, "fs.Factory",
            JOptionPane.ERROR_MESSAGE);        
    }
        
    @Override
    public final JPopupMenu getPopupMenu(MouseEvent e)
    {
        // The author view starts with New Author. When the click is off the selection, only the
        // view switcher can follow; on the selection the items added depend on how many rows are
        // selected and on the view.
        JPopupMenu menu = new JPopupMenu();
        
        SynthTableType type;
        {
            // new author
            type = ((Fs1rLibraryTableModel)model).getTableType();
            if (type == SynthTableType.AUTHOR_TABLE)
            {
                JMenuItem item = new JMenuItem("New Author...");
                item.addActionListener(new NewAuthorAction(this));
                menu.add(item);
                if (!isOnSelection(e)) menu.addSeparator();
            }
        
            if (isOnSelection(e))
            {
                // A single row gets no bulk edit items; Edit Category, Rating, Comment and Author
                // are offered only when two or more rows are selected.
                if (getSelectedRowCount() == 1)
                {
                    if (type == SynthTableType.FILE_TABLE)
                    {
                        JMenuItem item = new JMenuItem("Extract File");
                        item.addActionListener(new ExtractFileAction(this));
                        menu.add(item);
                        // Inside this branch isOnSelection(e) is true, so this separator is never
                        // added.
                        if (!isOnSelection(e)) menu.addSeparator();
                    }
                }
                else
                {
                    // category
                    JMenuItem item = new JMenuItem("Edit Category...");
                    item.addActionListener(new EditCategoryAction(this));
                    menu.add(item);
                
                    // rating
                    item = new JMenuItem("Edit Rating...");
                    item.addActionListener(new EditRatingAction(this));
                    menu.add(item);
                
                    // comment
                    item = new JMenuItem("Edit Comment...");
                    item.addActionListener(new EditCommentAction(this));
                    menu.add(item);
                
                    // author
                    item = new JMenuItem("Edit Author...");
                    item.addActionListener(new SetAuthorAction(this));
                    menu.add(item);
                }
            
                // Delete is offered in every view but the file view.
                if (type != SynthTableType.FILE_TABLE)
                {
                    // Delete
                    JMenuItem item = new JMenuItem("Delete");
                    item.addActionListener(new LibraryTableDeleteAction(this));
                    menu.add(item);
                }
    
                // MIDI export functions
                Item object = getItem(getSelectedRow());
                EditBufferType bufferType = EditBufferType.PRIMARY;
                if (isSelectable(object, false) 
                &&  Settings.midiEnabled 
                &&  MidiSupport.isAvailable()
                &&  getSelectedRowCount() == 1)
                {
                    menu.addSeparator();
                    JMenuItem item = new JMenuItem("Export to FS1R Edit Buffer");
                    item.addActionListener(new ExportToBufferAction(this));
                    menu.add(item);
                }

                // References are listed only for one voice entry that the library reports as
                // referenced. The showSelectionWarning call passes false and so shows nothing.
                boolean showReferences = false;
                Item patch = getItem(getSelectedRow());
                if (patch instanceof VoiceEntry) showReferences = true;
                else showSelectionWarning(patch, false, "listing references");
                    
                if  (showReferences
                &&   getSelectedRowCount() == 1
                &&   FS1rLibrary.isReferenced(patch))
                {
                    menu.addSeparator();
                    JMenuItem item = new JMenuItem("List References ...");
                    item.addActionListener(new ListReferencesAction(this));
                    menu.add(item);
                }
                
                if (getSelectedRowCount() == 1 
                &&  type != SynthTableType.FILE_TABLE
                &&  type != SynthTableType.AUTHOR_TABLE)
                {
                    // The separator is skipped for a referenced patch; a referenced voice has
                    // already gained one from the references item.
                    if (!FS1rLibrary.isReferenced(patch)) menu.addSeparator();
                    JMenuItem item = new JMenuItem("List File Usage ...");
                    item.addActionListener(new ListFileUsageAction(this));
                    menu.add(item);
                }

                menu.addSeparator();
                
                JMenuItem item;
                
                item = new JMenuItem("Cut");
                // Each clipboard item carries the action command named by TransferHandler's
                // standard cut, copy or paste action, and is enabled through canCut, canCopy or
                // canPaste.
                item.setActionCommand((String)(TransferHandler.getCutAction().getValue(Action.NAME)));
                item.addActionListener(cutAction);
                item.setEnabled(canCut());
                menu.add(item);
                    
                item = new JMenuItem("Copy");
                item.setActionCommand((String)(TransferHandler.getCopyAction().getValue(Action.NAME)));
                item.addActionListener(cutAction);
                item.setEnabled(canCopy());
                menu.add(item);
                    
                item = new JMenuItem("Paste");
                item.setActionCommand((String)(TransferHandler.getPasteAction().getValue(Action.NAME)));
                item.addActionListener(cutAction);
                item.setEnabled(canPaste());
                menu.add(item);
            }
        }
        
        Fs1rLibraryTableModel model = (Fs1rLibraryTableModel)this.model;
        // The view switcher appears only when the model has more than one table type: one radio
        // item per type, each storing its SynthTableType under "ViewNumber" for
        // ViewChangeListener. The item at the current type's index starts selected.
        if (model.getTableTypeCount() > 1)
        {
            if (isOnSelection(e) && menu.getComponentCount() != 0) menu.addSeparator();
            
            SynthTableType[] types = ((Fs1rLibraryTableModel)this.model).getTableTypes();
            for (int i = 0; i < types.length; ++i)
            {
                JRadioButtonMenuItem item = new JRadioButtonMenuItem("Show " + types[i].toString());
                item.putClientProperty("ViewNumber", types[i]);
                item.addActionListener(new ViewChangeListener(this));
                if (i == model.indexOfTableType()) item.setSelected(true);
                menu.add(item);
            }
        }
        
        return menu;
    }
        
    @Override
    protected final Item getItem(int index)
    {
        // Callers pass view rows such as getSelectedRow(); convertRow maps the index before the
        // model row is read.
        index = convertRow(index);
        return model.getRow(index);
    }
        
    @Override
    protected final boolean importTransferable(Transferable t, int row)
    {
        // The table takes Clipboard ownership before the task starts, and the task's finish hands
        // it back. This method returns true in every case, and the row is not passed on.
        Clipboard.setOwner(this);

        LibraryTablePasteTask task = new LibraryTablePasteTask(this, frame.getApplication(), t);
        task.execute();
        return true;
    }
    
    @Override
    protected final void editItem(Item item)
    {
        // The cast to PerformanceBase runs after the selection and type checks, so a selected
        // item of another type gets the warning.
        Item selected = getItem(getSelectedRow());

        if (!checkSingleSelection("exporting to the FS1R Edit Buffer")) return;

        EditBufferType type = EditBufferType.PRIMARY;
        
        if (!isSelectable(selected, true)) return;
        Patch object = (PerformanceBase)selected;

        try
        {
            // The session is closed in finally, so every exit from here, a cancelled slot choice
            // included, ends it.
            EditBufferSession.begin();

            if (object instanceof VoiceEntry)
            {
                // ask for the destination slot
                BufferPicker dialog = new BufferPicker();
                dialog.show(frame.getApplication(), "Export to");
                int element = dialog.getSelection();
                // A selection of -1 from the picker stops the export before anything is sent.
                if (element == -1) return;

                try
                {
                    // A failed voice export is only logged, while a failed performance export is
                    // also shown in a dialog.
                    FS1rLibrary.exportVoice(
                        ((FS1RVoice)object.getData()), element);
                }
                catch (Exception e)
                {
                    ErrorLog.log("Application Error", e);
                }
            } else
            {
                try
                {
                    // The performance is sent first, then each of its four slots holding a voice
                    // id other than -1 is looked up in the library and sent to the matching
                    // element; for example slots 12, -1, 7, -1 send voice 12 to element 0 and
                    // voice 7 to element 2.
                    FS1rLibrary.exportPerformance(((Performance)object.getData()));
                    
                    // referenced voices
                    for (int i = 0; i < 4; ++i)
                    {
                        if (object.getSlots().get(i) != -1)
                        {
                            int voiceIndex = object.getSlots().get(i);
                            VoiceEntry entry = (VoiceEntry)library.getVoices().findById(voiceIndex);
                            FS1rLibrary.exportVoice(entry.getVoice(), i);
                        }
                    }                
                }
                catch (Exception e)
                {
                    JOptionPane.showMessageDialog(frame, e.getMessage(), AppInfo.getAppName() + " Error", JOptionPane.ERROR_MESSAGE);
                    ErrorLog.log("Application Error", e);
                }
            }
        }
        catch (MidiUnavailableException e)
        {
            JOptionPane.showMessageDialog(frame, e.getMessage(), AppInfo.getAppName() + " Error", JOptionPane.ERROR_MESSAGE);
            ErrorLog.log("Application Error", e);
        }
        finally
        {
            EditBufferSession.end();
        }
    }    
}
