package aldeNix.table;

import app.synth.commands.SendVoiceToEditBuffer;
import common.Capabilities;
import common.Clipboard;
import common.DocumentView;
import common.SearchCriteria;
import common.TextField;
import common.ComboItem;
import common.CategoryList;
import common.synth.Item;
import common.synth.Settings;
import common.synth.SynthAction;
import common.synth.SynthTable;
import common.synth.SynthTableModel;
import common.synth.SynthTableType;
import common.synth.SynthTransferHandler;
import common.synth.sysex.EditBufferType;
import common.edit.SortEdit;
import common.edit.NamedCompoundEdit;

import fs1r.performance.Performance;
import app.format.FS1RVoice;
import fs1r.PerformanceEntry;
import fs1r.PerformanceTransfer;
import fs1r.VoiceEntry;
import fs1r.VoiceTransfer;
import aldeNix.Fs1rSynth;
import aldeNix.edit.PerformancePaste;
import aldeNix.edit.VoiceEdits;
import aldeNix.transfer.PerformancePathSelection;
import aldeNix.transfer.PerformanceSelection;
import aldeNix.transfer.VoiceNodeSelection;
import aldeNix.transfer.VoiceSelection;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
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
 * Object Table GUI Component
 */
public final class Fs1rSynthTable extends SynthTable
{
  /** FS1R Synth data */
  Fs1rSynth fs1r;

  /** Open Table Object
   * @param item Object to Open
   */
  @Override
  protected final void sendToEditBuffer(Item item)
    {
      /* If the Object is a FS1R Voice we must select the target */

      int targetBuffer = 0;
      // Only a voice needs a destination choice; every other item goes to buffer 0. A cancelled
      // dialog returns -1 and aborts the send.
      if (item instanceof FS1RVoice)
        {
          BufferPicker dlg = new BufferPicker();
          // The selection is the part index, 0 for Part 1 to 3 for Part 4, as set in
          // EditBufferPanel.
          dlg.show(owner.getApplication(), "Export to");
          if ((targetBuffer = dlg.getSelection()) == -1) return;
        }

      /* Send Voice to Edit Buffer */

      SendVoiceToEditBuffer edit = new SendVoiceToEditBuffer(getParent(), item,
                                                             targetBuffer);
      // The command is run directly through redo() and is not posted to the undo support, so it
      // cannot be undone from the table.
      edit.redo();
    }

/**
 * Constructs a Object Table
 * @param module FS1R Synth data
 * @param support Undo Support
 * @param window Application Window
 * @param owner Document Window ...
 */
public Fs1rSynthTable(Fs1rSynth module, UndoableEditSupport support,
                   DocumentView window, DocumentView owner)
  {
    // The model is built from the same module and undo support that this table keeps, so both work
    // on the same voice and performance lists.
    super(new Fs1rSynthTableModel(module, support), support, window, owner);
    // The flavor checks, sorts and menus use this to reach the voice and performance lists.
    fs1r = module;
  }

/** Check if we have exactly one row selected
 * @param title Description of the operation
 * @return true if one row selected
 * @return false otherwise
 */
boolean requireSingleSelection(String title)
  {
    // An empty selection fails without a message; only a multiple selection shows the error
    // dialog.
    if (getSelectedRowCount() == 0) return false;
    // Exactly one selected row passes without any message.
    if (getSelectedRowCount() == 1) return true;

    JOptionPane.showMessageDialog(owner,
			                            "Only one object can be selected when " + title,
                                  "fs1r.Factory",
                                  JOptionPane.ERROR_MESSAGE);
    return false;
  }

/** Check if the destination row can accept this flavor of data
 * @param flavor The flavor of the dragged item
 * @param row The row location of the drop
 * @param column The column location of the drop
 * @return true if the data can be imported
 * @return false if cannot
 */
@Override
protected final boolean isFlavorPastable(DataFlavor flavor, int row, int column)
  {
    /* Cancel if not a valid drop point */

    if (row == - 1) return false;

    /* Check the Voice Table */

    if (((Fs1rSynthTableModel)model).getTableType()==SynthTableType.VOICE_TABLE)
      {
        // The target row is looked up before the flavor is checked. The row must be a valid index
        // into the voice list, and -1 has already been rejected above.
        FS1RVoice voice = fs1r.getVoices().getVoice(row);

        // Four flavors are tested in turn. The single-object and node-selection flavors are
        // checked by VoiceEdits, and the entry flavors are checked by VoiceTransfer.
        if (flavor.equals(FS1RVoice.flavor))
          return VoiceEdits.canDropVoice(fs1r, voice, column);
        if (flavor.equals(VoiceNodeSelection.voiceFlavor))
          return VoiceEdits.canPasteVoice(fs1r, voice, column);
        if (flavor.equals(VoiceEntry.flavor))
          return VoiceTransfer.canDropVoice(fs1r, voice, column);
        if (flavor.equals(VoiceSelection.voiceFlavor))
			    return VoiceTransfer.canAddVoice(fs1r, voice, column);
      }

    /* Check the Performance Table */

    else
      {
        // Any table type other than the voice table is treated as the performance table here.
        Performance performance = fs1r.getPerformances().getPerformance(row);

        // The single-performance flavor is checked without a column, unlike the other three
        // flavors.
        if (flavor.equals(Performance.flavor))
          return PerformancePaste.canPastePerformance(fs1r,
                                                    performance);
        if (flavor.equals(PerformancePathSelection.performanceFlavor))
          return PerformancePaste.canPastePerformances(fs1r, performance, column);
        if (flavor.equals(PerformanceEntry.flavor))
			    return PerformanceTransfer.canDropPerformance(fs1r,
                                                      performance,
                                                      column);
        if (flavor.equals(PerformanceSelection.performanceFlavor))
			    return PerformanceTransfer.canAddPerformance(fs1r,
                                                       performance,
                                                       column);
      }

    // A flavor that matches none of the checks cannot be dropped.
    return false;
  }

/** Respond to a Column Header Click
 *
 * This responds to mouse clicks on the table column headers. The output from
 * this method is normally a sort operation of the table in question. An
 * 'undo' operation can be called to undo the effects of this method.
 *
 * @param e The mouse event
 */

@Override
protected final void headerClicked(MouseEvent e)
  {
    SortEdit sortEdit;
    int columnNumber;
    // The label is always "Name", even when the sort is by category.
    String tableName = "Name";

    /* Find out which column header was clicked */

    columnNumber = convertColumnIndexToModel
      (getColumnModel().getColumnIndexAtX(e.getX()));

    /* Create undo manager */

    NamedCompoundEdit undo =
      new NamedCompoundEdit(((Fs1rSynthTableModel)model).getTableType() ==
                       SynthTableType.VOICE_TABLE ?
                       "sort Voices by "+ tableName :
                       "sort Performances by " + tableName);

    /* Respond to clicking on a column header */

    if ((e.getClickCount() == 1) && (columnNumber != -1))
      {
        /* Sort by Category or Name? */

        int sortType;
        // Model column 1 sorts by category (type 1) and model column 2 sorts by name (type 0). Any
        // other column returns before anything is posted, so the empty undo manager is discarded.
        switch (columnNumber)
          {
          case 1: sortType = 1; break; /* Category column */
          case 2: sortType = 0; break; /* Name column */
          default: return;
          }

        /* Perform the Sort Edit */

        sortEdit = (((Fs1rSynthTableModel)model).getTableType() ==
                    SynthTableType.VOICE_TABLE) ?
          new SortEdit(fs1r.getVoices(), sortType) :
          new SortEdit(fs1r.getPerformances(), sortType);
        // The sort edit is redone and added once to the compound edit.
        sortEdit.redo();
        // Undoing the compound edit undoes this sort. For voices it also undoes the VoiceEdits
        // reordering that is added after it.
        undo.addEdit(sortEdit);

        /* Add sort edit */

        if (((Fs1rSynthTableModel)model).getTableType() ==
            SynthTableType.VOICE_TABLE)
          {
            // Only voice sorts register the reordering with VoiceEdits. Performance sorts rely on
            // the sort edit alone.
            addSortEdit(sortEdit, undo);
          }

        /* Complete edit */

        undo.end();
        // The compound edit is closed before it is posted, so it reaches the undo history as one
        // step.
        undoSupport.postEdit(undo);
      }
  }

/** Create the 'context' menu which appears when clicking the right mouse 
 *  button while the cursor is over the synth table.
 */

@Override
public final JPopupMenu createPopupMenu(MouseEvent e)
  {
    /* Create empty menu */

    JPopupMenu main = new JPopupMenu();

    /* Set up popup menu */

    if (isOnSelection(e))
      {
        /* Check what type of Object has been selected */

        Item item = getItem(getSelectedRows()[0]);

        /* Edit operations */

        JMenuItem initialise = new JMenuItem("Initialise");
        // The edit and sort items are added whenever transferable rows are under the mouse,
        // whatever the item's type.
        initialise.addActionListener(new InitialiseAction(this));
        main.add(initialise);

        JMenuItem insert = new JMenuItem("Insert");
        insert.addActionListener(new InsertAction(this));
        main.add(insert);

        JMenuItem delet = new JMenuItem("Delete");
        delet.addActionListener(new DeleteAction(this));
        main.add(delet);

        main.addSeparator();

        JMenuItem sortByName = new JMenuItem("Sort by Name");
        sortByName.addActionListener(new SortByNameAction(this));
        main.add(sortByName);

        JMenuItem sortByCaregory = new JMenuItem("Sort by Category");
        sortByCaregory.addActionListener(new SortByCategoryAction(this));
        main.add(sortByCaregory);

        /* MIDI Import/Export */

        if (Settings.midiImportEnabled && isTransferable(item, false))
          {
	          // The MIDI items need import to be enabled in settings and the selection to pass
	          // isTransferable without a warning. Voices beyond row 63 fail this check while the
	          // voice limit is on.
	          main.addSeparator();

            // The import item runs ExportAction, the same class that createImportAction returns.
            JMenuItem importFromFs1r = new JMenuItem("Import Data from FS1R");
            importFromFs1r.addActionListener(new ExportAction(this));
            main.add(importFromFs1r);

            // Only the export items depend on Capabilities. The import items appear whenever the
            // MIDI checks pass.
            if (Capabilities.canExportToFs1r())
              {
                JMenuItem exportToFs1r = new JMenuItem("Export Data to FS1R");
                exportToFs1r.addActionListener(new ExportToFs1rAction(this));
                main.add(exportToFs1r);
              }

          /* Import/Export Edit Buffer */

          if (getSelectedRowCount() == 1)
	          {
              // The edit buffer items are offered only for a single selected row, because the
              // buffer holds one object.
              main.addSeparator();

              JMenuItem importEditBuffer = new JMenuItem
                ("Import Data from FS1R Edit Buffer");
              importEditBuffer.addActionListener(new ImportEditBufferAction(this));
              main.add(importEditBuffer);

              if (Capabilities.canExportToFs1r())
                {
	                JMenuItem exportEditBuffer = new JMenuItem
                    ("Export Data to FS1R Edit Buffer");
	                exportEditBuffer.addActionListener(new ExportEditBufferAction(this));
	                main.add(exportEditBuffer);
                }
	          }
        }

      /* Reference Trace on the FS1R Voices */

      if (((Fs1rSynthTableModel)model).getTableType() ==
          SynthTableType.VOICE_TABLE && getSelectedRowCount() == 1)
        {
          /* Only offer the trace if the voice is in use */

          if (fs1r.isVoiceUsed(item))
            {
              // The trace is offered only when the voice is in use, since otherwise there would be
              // nothing to list.
              main.addSeparator();
              JMenuItem listReferences = new JMenuItem("List References ...");
              listReferences.addActionListener(new ListReferencesAction(this));
              main.add(listReferences);
            }
        }

    /* ----- Library Code ----- */

    if (Capabilities.canUseLibrary())
      {
        /* insertAllowed = true if the Object can be added to the Library */

        boolean insertAllowed = false;

        /* Check which type of Object has been selected */

        if      (item instanceof FS1RVoice)       { insertAllowed = true; }
        else if (item instanceof Performance) { insertAllowed = true; }
        else                                  { showCannotSelect(item,
                                                                 false,
                                                                 "Add to Library"); }

        /* Can we add this data to the Library? */

        if (insertAllowed)
          {
            // Voices and performances can be added to the library. Other items are refused
            // quietly, because showCannotSelect is called with the warning turned off.
            main.addSeparator();
            JMenuItem addToLibrary = new JMenuItem("Add to Library");
            addToLibrary.addActionListener(new AddToLibraryAction(this));
            main.add(addToLibrary);
          }
      }

    /* ----- Standard Cut/Copy/Paste code ----- */

    /* Create Menu Items: CUT */

    main.addSeparator();

    JMenuItem cutItem = new JMenuItem("Cut");
    // The cut, copy and paste items reuse the TransferHandler action names, so the shared listener
    // sends them through the standard Swing transfer actions.
    cutItem.setActionCommand((String)TransferHandler.getCutAction().
                             getValue(Action.NAME));
    cutItem.addActionListener(transferListener);
    // The enabled state comes from canCut, canCopy and canPaste when the menu is built. It does
    // not follow later changes while the menu is open. Cut, copy and paste appear only over a
    // selection.
    cutItem.setEnabled(canCut());
    main.add(cutItem);

    /* Create Menu Items: COPY */

    JMenuItem copyItem = new JMenuItem("Copy");
    copyItem.setActionCommand((String)TransferHandler.getCopyAction().
                              getValue(Action.NAME));
    copyItem.addActionListener(transferListener);
    copyItem.setEnabled(canCopy());
    main.add(copyItem);

    /* Create Menu Items: PASTE */

    JMenuItem pasteItem = new JMenuItem("Paste");
    pasteItem.setActionCommand((String)TransferHandler.getPasteAction().
                               getValue(Action.NAME));
    pasteItem.addActionListener(transferListener);
    pasteItem.setEnabled(canPaste());
    main.add(pasteItem);

    }

    /* View options are always shown */

    Fs1rSynthTableModel etm = (Fs1rSynthTableModel)model;

    // The separator is added only when the edit items above it were added.
    if (isOnSelection(e)) main.addSeparator();

    /* Table View Options */

    SynthTableType[] views = ((Fs1rSynthTableModel)model).getTableTypes();
    // One item for each view this model's file holds (a file may hold voices or performances
    // only).
    for (int v = 0; v < views.length; v++)
      {
        JRadioButtonMenuItem viewItem = new JRadioButtonMenuItem
          ("Show " + views[v].toString());
        // ViewTypeListener reads the table type back from this client property.
        viewItem.putClientProperty("ViewNumber", views[v]);
        // Each item gets its own listener and none is put in a ButtonGroup. Only the current view
        // is marked, and only when the menu is built.
        viewItem.addActionListener(new ViewTypeListener(this));

        /* Select current view */

        if (views[v] == etm.getTableType()) viewItem.setSelected (true);
        main.add(viewItem);
      }

    return main;
  }

/** Create Transfer Handler
*/

@Override
protected final SynthTransferHandler createTransferHandler()
  {
    return new TableTransferHandler(this, owner, this);
  }

/**
 * This only shows a message when doWarning is true; otherwise it does nothing.
 */
private void showCannotSelect (Object item,
                                     boolean doWarning,
                                     String action)
  {
    /* Should we warn the user that the Object cannot be selected? */

    if (doWarning)
      {
        /* Attempting to copy an unsupported Object */

        JOptionPane.showMessageDialog
          ( owner,
            ((Item)item).getTypeName() +
            "(s) cannot be selected for " + action,
            "fs1r.Factory",
            JOptionPane.ERROR_MESSAGE);
      }
  }

/* Method to return the Delete Action */

@Override
protected final SynthAction createDeleteAction()
  { return new DeleteAction(this); }

/* Method to create an Export Edit Buffer Action */

@Override
protected final Action createFs1rExportAction()
{
  return new ExportEditBufferAction(this);
}

/* Method to create an Export Action */

@Override
protected final ExportToFs1rAction createExportAction()
{
  return new ExportToFs1rAction(this);
}

/* Method to create an Import Edit Buffer Action */

@Override
protected final SynthAction createFs1rImportAction()
{
  return new ImportEditBufferAction(this);
}

/* Method to create an Import Action */

@Override
protected final ExportAction createImportAction()
{
  // The import action is an ExportAction, the same class the popup's import item uses.
  return new ExportAction(this);
}

/* Method to create an Initialise Action */

@Override
protected final SynthAction createInitialiseAction()
  { return new InitialiseAction(this); }

/* Method to create an Insert Action */

@Override
protected final SynthAction createInsertAction()
  { return new InsertAction(this); }

/* Method to create a ListReferences Action */

@Override
protected final Action createListReferencesAction()
{
  return new ListReferencesAction(this);
}

@Override
protected final Item getItem(int row)
{
  // Rows are view indices passed straight to the model, so the table's rows are assumed to be in
  // model order.
  return model.getItemAt(row);
}

@Override
public final SynthTableModel getTableModel()
{
  return model;
}

@Override
public final boolean goToLocation()
{
  // The row comes from the location searched for (SearchCriteria), not from this model.
  int last = SearchCriteria.getLocation() - 1;
  // Locations count from 1. For example, location 5 selects row 4, and the view is scrolled to row
  // 3.
  changeSelection(last, 0, false, false);
  // The view scrolls to the row before the last one.
  scrollToRow(last - 1);
  return true;
}

/**
 * Ownership is claimed before the task starts, so the background paste sees this table as the
 * clipboard owner.
 */
@Override
protected final boolean pasteData(Transferable data, int action)
  {
    /* Claim Clipboard Ownership */

    Clipboard.setOwner(this);

    /* Perform the paste in the background */

    PasteTask task = new PasteTask(this, owner.getApplication(), action, data);
    // The paste runs on a background thread, so true means the paste was started, not that it
    // succeeded.
    task.execute();

    /* Exit OK */

    return true;
  }

/**
 * While the voice limit is on, voices can be transferred only if the last selected row is below
 * 64, that is, within rows 0 to 63.
 */
private boolean isTransferable (Object item,
                                boolean doWarning)
  {
    /* Check that we are using a FS1R Voice */

    if (item instanceof FS1RVoice)
      {
        // This takes the last entry as the highest selected row, so it assumes the selected rows
        // are in ascending order.
        if (Settings.voiceLimitEnabled)
          {
            // At least one row must be selected. With none, rows.length-1 is -1 and the index
            // throws. With rows {10, 70}, the last row is 70, so the whole selection is refused
            // even though row 10 is below 64.
            int[] rows = getSelectedRows();

            /* Only use rows 0-63 of the Voices */

            if (rows[rows.length-1] < 64)
              { return true; }
            // Rejecting an over-limit selection shows no warning.
            return false;
          }
        // With the voice limit off, any voice selection passes.
        return true;
      }

    /* Performances can be imported/exported */

    if (item instanceof Performance)
      { return true; }

    // Items that are neither voices nor performances are refused, with a warning only if one was
    // asked for.
    showCannotSelect (item, doWarning, "MIDI edit buffer import/export");
    return false;
  }

/**
 * This delegates to isTransferable so the menu and the transfer actions apply the same rule.
 */
@Override
protected final boolean canUseEditBuffer(Item item, boolean doWarning)
  { return isTransferable(item, doWarning); }

/**
 * dragOver calls this only with a row that is not -1. The row must be a valid index into the
 * current view's list.
 */
@Override
protected final void updateDropFeedback(DropTargetDragEvent dtde, int row,
                                        boolean rowIsSelected)
  {
    /* Quick sanity check */

    if (dtde.getLocation().equals(Clipboard.getDropLocation()))
      { return; }

    // The items flag marks the drop as acceptable. The rows flag marks it as an internal move.
    boolean items = false;
    boolean rows = false;

    /* Check if the Voice data is compatible */

    if (((Fs1rSynthTableModel)model).getTableType() ==
        SynthTableType.VOICE_TABLE)
    {
      // The destination row must be a valid index into the voice list.
      FS1RVoice voice = fs1r.getVoices().getVoice(row);

      /* Check the flavours accepted */

      if (dtde.getDropAction() == DnDConstants.ACTION_MOVE &&
          Clipboard.isSourceSynth(fs1r))
      {
        // Feedback is given only for a move within data whose clipboard is owned by this synth.
        // Copies and outside drags show nothing.
        rows = true;

        /* A single Voice, not dropped onto itself? */

        if (dtde.isDataFlavorSupported(FS1RVoice.flavor))
        {
          // A voice dropped onto itself is not accepted.
          if (voice != Clipboard.getContents())
          { items = true; }
        }

        /* A block of entries, can I copy this set in? */

        else if (dtde.isDataFlavorSupported(
          VoiceNodeSelection.voiceFlavor))
          items = true;
      }
    }

    /* Check if the Performance data is compatible */

    else
      {
        // Any table type other than the voice table is treated as the performance table here.
        Performance performance;

        /* Get destination Performance */

        performance = fs1r.getPerformances().getPerformance(row);

        /* Is this dropping a Performance? */

        if (dtde.getDropAction() == DnDConstants.ACTION_MOVE &&
            Clipboard.isSourceSynth(fs1r))
        {
          /* Can I paste a single Element into a Element? */

          if (dtde.isDataFlavorSupported(Performance.flavor))
          {
            // A performance dropped onto itself is not accepted.
            if (performance != Clipboard.getContents())
            { items = true; }
          }

          /* Can I copy a block into a block? */

          else if (dtde.isDataFlavorSupported
                   (PerformancePathSelection.performanceFlavor))
          { items = true; }
        }
      }

    // The feedback is drawn even when neither flag is set, so a rejected drop is still shown.
    Clipboard.setDropTarget(dtde.getLocation(), this, row,
                               rowIsSelected, items, rows);
  }

/** Respond to a drag over the table: the drop is accepted when one of the dragged flavors
 *  can be pasted on the row under the pointer.
 * @param e The drag event
 */

@Override
public final void dragOver(DropTargetDragEvent e)
  {
    // rowAtPoint gives -1 outside every row. In that case the drag is rejected and no feedback is
    // drawn.
    int row = rowAtPoint(e.getLocation());
    boolean isDroppable = false;

    if (row != -1)
      {
        // The first pastable flavor is enough, so the remaining flavors are not checked.
        for (DataFlavor flavor : e.getCurrentDataFlavors())
          {
            if (isFlavorPastable(flavor, row, e.getDropAction()))
              {
                isDroppable = true;
                break;
              }
          }

        /* Feedback is refreshed only when the pointer has moved */

        if (!e.getLocation().equals(Clipboard.getDropLocation()))
          updateDropFeedback(e, row, isDroppable);
      }

    // The drag is accepted with its own action, so a copy stays a copy and a move stays a move.
    if (isDroppable) e.acceptDrag(e.getDropAction());
    else e.rejectDrag();
  }

/** The drop itself is run by the transfer handler (pasteData) */

@Override
public final void drop(DropTargetDropEvent e)
  {
  }

@Override
public final void dropActionChanged(DropTargetDragEvent e)
  {
    // Keeps the drop state's action in step when the user changes it during the drag.
    dropState.setDropAction(e.getDropAction());
  }

/** Populate the Type Combo Box
 * @param combo The remote combo box
 */

@Override
public final void addBanks(JComboBox combo)
  {
    /* Add Voice and Performance Tables */

      if (super.getTableModel().getTableType() == SynthTableType.VOICE_TABLE)
          combo.addItem(new ComboItem("Voice", 0,
                                     1, 128));
      // Each table type offers only its own entry. Both entries use the range 1 to 128, with type
      // codes 0 for voices and 1 for performances.
      if (super.getTableModel().getTableType() == SynthTableType.PERFORMANCE_TABLE)
          combo.addItem(new ComboItem("Performance", 1,
                                     1, 128));
  }

/** Respond to Table Model changes
 * @param e The associated Table Model Event
 */

@Override
public final void tableChanged(TableModelEvent e)
{
  /* Pass event to the super class */

  super.tableChanged (e);

  // Editors and renderers are rebuilt only after a structure change, that is, an update of all
  // columns that starts at the header row. At that point the column objects have been replaced and
  // the old settings are gone.
  if (e.getType() == TableModelEvent.UPDATE   &&
      e.getColumn() == TableModelEvent.ALL_COLUMNS &&
      e.getFirstRow() == TableModelEvent.HEADER_ROW &&
      getModel().getColumnCount() != 0)
    {
      /* Set the first column cell renderer */

      TableColumn col = getColumnModel().getColumn (0);
      // The code assumes at least three columns, numbered 0, 1 and 2, once any column exists.
      col.setCellRenderer (new HighlightCellRenderer(this));

      /* Add a 'category' selection combo box to the table */

      col = getColumnModel().getColumn (1);

      /* Create a category selector */

      // The category editor lists every entry of CategoryList in index order.
      JComboBox combo = new JComboBox();
      for (int i = 0; i < CategoryList.count; i++)
        combo.addItem (CategoryList.getName(i));

      /* Create Combo Box Editor */

      col.setCellEditor (new DefaultCellEditor (combo));

      /* Set the Category Column Cell Renderer */

      HighlightCellRenderer catRend = new HighlightCellRenderer(this);
      // The tooltip is set on the renderer and applies to every cell in the column.
      catRend.setToolTipText ("Click to change the Category");
      col.setCellRenderer (catRend);

      /* Add Name TextBox to the table */

      col = getColumnModel().getColumn(2);

      /* Create Text Field Editor */

      // The name editor's width is 10 for voice names and 12 for performance names.
      int nameSize = ((Fs1rSynthTableModel)getModel()).getTableType() ==
        SynthTableType.VOICE_TABLE ? 10 : 12;
      TextField txt = new TextField(nameSize);
      // The editors and renderers are created anew on every structure change, so nothing is
      // carried over from the previous view.
      col.setCellEditor (new DefaultCellEditor (txt));

      /* Set the Name Column Cell Renderer */

      HighlightCellRenderer nameRend = new HighlightCellRenderer(this);
      nameRend.setToolTipText ("Click to edit the Name");
      col.setCellRenderer (nameRend);
    }
}

/** Add a Sort Edit to the Table Model Local Undo Manager (FS1R specific)
 * @param edit The sort operation
 * @param localManager The compound undo edit
 */

void addSortEdit(SortEdit edit, NamedCompoundEdit localManager)
  {
    // The old order is paired with the current voice array, so this must run after the sort has
    // been applied.
    VoiceEdits.sortVoices(fs1r, edit.getItems(),
                          fs1r.getVoices().getItems(), localManager);
  }

/** Show Router Options */

@Override
public final void showEditBufferChooser(EditBufferType target)
{
  /* Display Router Options for Target */

  RouterDialog dialog = new RouterDialog();
  // The dialog is shown for the target buffer that the caller gives.
  dialog.showRouter(owner.getApplication(), target);
}

}
