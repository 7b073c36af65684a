/*
 * Shows one synth's voices or performances in a table and handles its sorting, context menu,
 * clipboard paste and drag-and-drop. Almost every branch checks the model's current table type and
 * then reads the voice bank or the performance bank of the shared synth data, which the renderer,
 * paste task and actions also reach through package access. Pastes are handed to a background
 * PasteTask. Drags are checked row by row against edit-helper rules, with drop feedback stored in
 * the clipboard only when the pointer location changes. When the model's structure changes,
 * tableChanged reinstalls the renderers and the name editor.
 */
package alveVio.table;

import app.synth.commands.SendToEditBuffer;
import common.ComboItem;
import common.Capabilities;
import common.Clipboard;
import common.DocumentView;
import common.SearchCriteria;
import common.TextField;
import common.edit.SortEdit;
import common.edit.NamedCompoundEdit;
import common.synth.Item;
import common.synth.SelectionAction;
import common.synth.Settings;
import common.synth.SynthTable;
import common.synth.SynthTableModel;
import common.synth.SynthTableType;
import common.synth.SynthTransferHandler;
import common.synth.sysex.EditBufferType;
import alveVio.DxSynth;
import alveVio.edit.OperatorPasteEdits;
import alveVio.edit.VoiceEdits;
import alveVio.transfer.LibraryPerformanceSelectionTransfer;
import alveVio.transfer.LibraryVoiceSelectionTransfer;
import alveVio.transfer.PerformanceSelectionTransfer;
import alveVio.transfer.VoiceSelectionTransfer;
import dx.library.DxCopyHelper;
import dx.library.DxPasteHelper;
import dx.library.PerformanceEntry;
import dx.library.VoiceEntry;
import app.performance.Performance;
import app.synth.model.Voice;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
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
import javax.swing.table.TableColumnModel;
import javax.swing.undo.UndoableEditSupport;

public final class VoiceTable extends SynthTable
{
  /**
   * Package-visible so HighlightCellRenderer, PasteTask and the actions can reach the banks
   * directly.
   */
  DxSynth synthData;

  /**
   * Returns true only for exactly one selected row; zero rows returns false with no message, while
   * several rows return false and also show an error dialog naming the operation.
   */
  boolean checkSingleSelection(String operation)
  {
    boolean legal = true;

    if (getSelectedRowCount() == 0)
    {
      legal = false;
    }
    else
    {
      if (getSelectedRowCount() == 1)
      {
        legal = true;
      }
      else
      {
        legal = false;
        JOptionPane.showMessageDialog(owner, "Only one object can be selected when " + operation,
                                      "dx.Factory",
                                      JOptionPane.ERROR_MESSAGE);
      }
    }

    return legal;
  }

  /**
   * Decides per flavor whether the item at the target row accepts the paste; a row of -1 or a
   * flavor not listed here gives false. Single items, selection transfers, library entries and
   * library selections each use their own helper check.
   */
  @Override
  protected final boolean isFlavorPastable(DataFlavor flavor, int row, int myAction)
  {
    boolean pastable = false;

    if (row != -1)
    {
      if (((VoiceTableModel) tableModel).getTableType() == SynthTableType.VOICE_TABLE)
      {
        Voice voice = synthData.getVoiceBank().getVoice(row);
        if (flavor.equals(Voice.flavor))
        {
          pastable = VoiceEdits.canMoveVoice(synthData, voice, myAction);
        }
        else if (flavor.equals(VoiceSelectionTransfer.flavor))
        {
          pastable = VoiceEdits.canPasteVoiceAt(synthData, voice, myAction);
        }
        else if (flavor.equals(VoiceEntry.flavor))
        {
          pastable = DxCopyHelper.isVoicePastable(synthData, voice, myAction);
        }
        else if (flavor.equals(LibraryVoiceSelectionTransfer.flavor))
        {
          pastable = DxCopyHelper.canInsertVoice(synthData, voice, myAction);
        }
      }
      else
      {
        Performance performance = synthData.getPerformanceBank().getPerformance(row);
        if (flavor.equals(Performance.flavor))
        {
          pastable = OperatorPasteEdits.canPaste(synthData, performance);
        }
        else if (flavor.equals(PerformanceSelectionTransfer.flavor))
        {
          pastable = OperatorPasteEdits.canPasteAt(synthData, performance, myAction);
        }
        else if (flavor.equals(PerformanceEntry.flavor))
        {
          pastable = DxPasteHelper.isPastable(synthData, performance, myAction);
        }
        else if (flavor.equals(LibraryPerformanceSelectionTransfer.flavor))
        {
          pastable = DxPasteHelper.canInsertPerformance(synthData, performance, myAction);
        }
      }
    }

    return pastable;
  }

  public VoiceTable(DxSynth synthData,
                    UndoableEditSupport undo,
                    DocumentView documentView,
                    DocumentView drawerView)
  {
    super(new VoiceTableModel(synthData, undo), undo, documentView, drawerView);
    this.synthData = synthData;
  }

  @Override
  public final void addBanks(JComboBox banks)
  {
    // The voice view offers one entry covering the enabled banks, locations 1-32 for bank 1 and
    // 33-64 for bank 2. Bank 1 off and bank 2 on gives 33 to 64; both on gives 1 to 64; both off
    // adds nothing.
    if (super.getTableModel().getTableType() == SynthTableType.VOICE_TABLE)
    {
      if (synthData.isBank1Enabled() || synthData.isBank2Enabled())
      {
        int startOn;
        if (synthData.isBank1Enabled())
        {
          startOn = 1;
        }
        else
        {
          startOn = 33;
        }

        int endOn;
        if (!synthData.isBank2Enabled())
        {
          endOn = 32;
        }
        else
        {
          endOn = 64;
        }

        banks.addItem(new ComboItem("Voice", 0, startOn, endOn));
      }
    }

    // The performance entry appears only in the performance view and only when performances are
    // enabled, always covering locations 1 to 32.
    if (super.getTableModel().getTableType() == SynthTableType.PERFORMANCE_TABLE && synthData.isPerformanceEnabled())
    {
      banks.addItem(new ComboItem("Performance", 1, 1, 32));
    }
  }

  /**
   * Only voices and performances can go to or from the edit buffer; anything else returns false,
   * with a dialog only when warnOnError is set.
   */
  @Override
  protected final boolean canUseEditBuffer(Item object, boolean warnOnError)
  {
    boolean goodSelection = true;
    if (!(object instanceof Voice) && !(object instanceof Performance))
    {
      goodSelection = false;
      warnCannotSelect(object, warnOnError, "MIDI edit buffer import/export");
    }

    return goodSelection;
  }

  @Override
  protected final Action createListReferencesAction()
  {
    return new ListReferencesAction(this);
  }

  @Override
  protected final Item getItem(int row)
  {
    return tableModel.getItemAt(row);
  }

  /**
   * Shows the error dialog only when warn is true; the object must be an Item, since its type name
   * goes into the message.
   */
  private void warnCannotSelect(Object object, boolean warn, String op)
  {
    if (warn)
    {
      JOptionPane.showMessageDialog(owner,
                                    ((Item) object).getTypeName() + "(s) cannot be selected for " + op,
                                    "dx.Factory",
                                    JOptionPane.ERROR_MESSAGE);
    }
  }


  // click behaviour

  @Override
  protected final void headerClicked(final MouseEvent e)
  {
    // The clicked header position is mapped to a model column so reordered columns still sort by
    // the right data.
    final TableColumnModel columnModel = getColumnModel();
    final int viewColumn = columnModel.getColumnIndexAtX(e.getX());
    final int column = convertColumnIndexToModel(viewColumn);

    String sortBy = "Name";

    String editName;
    if (((VoiceTableModel) tableModel).getTableType() == SynthTableType.VOICE_TABLE)
    {
      editName = "sort Voices by " + sortBy;
    }
    else
    {
      editName = "sort Performances by " + sortBy;
    }

    final NamedCompoundEdit compoundEdit = new NamedCompoundEdit(editName);
    // Only a single click on model column 1, the name column, sorts; any other click leaves the
    // compound edit unposted.
    if (e.getClickCount() == 1 && column != -1)
    {
      switch (column)
      {
      case 1: // sort by name
        {
          SortEdit edit;
          if (((VoiceTableModel) tableModel).getTableType() == SynthTableType.VOICE_TABLE)
          {
            edit = new SortEdit(synthData.getVoiceBank(), 0);
          }
          else
          {
            edit = new SortEdit(synthData.getPerformanceBank(), 0);
          }
          // The sort edit is redone and added once, then applyEdit reorders the voice entries to
          // match; apart from the name, performance sorts take the same path but skip applyEdit.
          edit.redo();
          compoundEdit.addEdit(edit);
          if (((VoiceTableModel) tableModel).getTableType() == SynthTableType.VOICE_TABLE)
          {
            applyEdit(edit, compoundEdit);
          }
          compoundEdit.end();
          // Posting the finished compound edit lets one undo reverse the sort and, in the voice
          // view, the matching voice reordering together.
          undoSupport.postEdit(compoundEdit);
        }
        break;
      default: // do nothing
        break;
      }
    }
  }

  // context menu

  @Override
  public final JPopupMenu createPopupMenu(MouseEvent me)
  {
    JPopupMenu menu = new JPopupMenu();

    // Item actions and clipboard entries are built only when the click lies on the selection; o is
    // the first selected row's item and stands for the whole selection in the checks below.
    if ((isOnSelection(me)))
    {
      int[] selected = getSelectedRows();
      Item o = getItem(selected[0]);

      JMenuItem initItem = new JMenuItem("Initialise");
      initItem.addActionListener(new RowSelectionAction(this));
      menu.add(initItem);

      JMenuItem moveItem = new JMenuItem("Insert");
      moveItem.addActionListener(new RowMoveAction(this));
      menu.add(moveItem);

      JMenuItem deleteItem = new JMenuItem("Delete");
      deleteItem.addActionListener(new DeleteAction(this));
      menu.add(deleteItem);

      menu.addSeparator();

      JMenuItem sortByName = new JMenuItem("Sort by Name");
      sortByName.addActionListener(new SortByNameAction(this));
      menu.add(sortByName);

      boolean activate = false;
      // Edit buffer import needs the setting enabled and exactly one selected row; export is added
      // on top of that only when the capabilities allow sending.
      if (Settings.editBufferEnabled && getSelectedRowCount() == 1)
      {
        activate = true;
      }
      else
      {
        activate = false;
      }
      if (activate)
      {
        menu.addSeparator();

        JMenuItem importFromMidiBuffer = new JMenuItem("Import Data from DX7 Edit Buffer");
        importFromMidiBuffer.addActionListener(new EditBufferImportAction(this));
        menu.add(importFromMidiBuffer);
        if (Capabilities.canSendEditBuffer())
        {
          JMenuItem exportToMidiBuffer = new JMenuItem("Export Data to DX7 Edit Buffer");
          exportToMidiBuffer.addActionListener(new EditBufferExportAction(this));
          menu.add(exportToMidiBuffer);
        }
      }

      // References are listed only in the voice view, for a single selected item that the synth
      // data contains.
      if (((VoiceTableModel) tableModel).getTableType() == SynthTableType.VOICE_TABLE &&
          getSelectedRowCount() == 1 && synthData.containsVoice(o))
      {
        menu.addSeparator();
        JMenuItem listRefsItem = new JMenuItem("List References ...");
        listRefsItem.addActionListener(new ListReferencesAction(this));
        menu.add(listRefsItem);
      }

      if (Capabilities.isLibraryAvailable())
      {
        // only voices and performances can go into the library
        boolean canAdd;
        if (!(o instanceof Voice) && !(o instanceof Performance))
        {
          // warn is false here, so no dialog appears; the library entry is simply left out of the
          // menu.
          warnCannotSelect(o, false, "Add to Library");
          canAdd = false;
        }
        else
        {
          canAdd = true;
        }
        if (canAdd)
        {
          menu.addSeparator();
          JMenuItem addToLibraryItem = new JMenuItem("Add to Library");
          addToLibraryItem.addActionListener(new AddToLibraryAction(this));
          menu.add(addToLibraryItem);
        }
      }

      menu.addSeparator();

      // Each clipboard item uses the TransferHandler action name as its command so
      // transferListener can route it to the standard cut, copy or paste action; enabled states
      // come from canCut, canCopy and canPaste when the menu is built.
      JMenuItem cutItem = new JMenuItem("Cut");
      Action action = TransferHandler.getCutAction();
      String name = (String) action.getValue(Action.NAME);
      cutItem.setActionCommand(name);
      cutItem.addActionListener(transferListener);
      cutItem.setEnabled(canCut());
      menu.add(cutItem);

      JMenuItem copyItem = new JMenuItem("Copy");
      Action action2 = TransferHandler.getCopyAction();
      String name2 = (String) action2.getValue(Action.NAME);
      copyItem.setActionCommand(name2);
      copyItem.addActionListener(transferListener);
      copyItem.setEnabled(canCopy());
      menu.add(copyItem);

      JMenuItem pasteItem = new JMenuItem("Paste");
      Action action3 = TransferHandler.getPasteAction();
      String name3 = (String) action3.getValue(Action.NAME);
      pasteItem.setActionCommand(name3);
      pasteItem.addActionListener(transferListener);
      pasteItem.setEnabled(canPaste());
      menu.add(pasteItem);
    }


    VoiceTableModel model = (VoiceTableModel) tableModel;
    // View switching is offered only when both views exist; each item stores its type as the
    // ViewNumber client property for ViewMenuListener.
    if (model.getTypeCount() > 1)
    {
      if (isOnSelection(me))
      {
        menu.addSeparator();
      }

      final SynthTableType[] tableTypes = model.getTableTypes();
      // One radio item per available view; the current one is marked by comparing its type with
      // the model's current type.
      for (int i = 0; i < model.getTypeCount(); i++)
      {
        JRadioButtonMenuItem typeSubMenuItem = new JRadioButtonMenuItem("Show " + tableTypes[i].toString());

        typeSubMenuItem.putClientProperty("ViewNumber", tableTypes[i]);
        typeSubMenuItem.addActionListener(new ViewMenuListener(this));

        if (tableTypes[i] == model.getTableType())
        {
          typeSubMenuItem.setSelected(true);
        }

        menu.add(typeSubMenuItem);
      }
    }

    return menu;
  }

  @Override
  protected final SynthTransferHandler createTransferHandler()
  {
    return new TableTransferHandler(this, owner, this);
  }

  @Override
  protected final SelectionAction createInitialiseAction()
  {
    return new RowSelectionAction(this);
  }

  @Override
  protected final SelectionAction createInsertAction()
  {
    return new RowMoveAction(this);
  }

  @Override
  protected final SelectionAction createDeleteAction()
  {
    return new DeleteAction(this);
  }

  @Override
  public final SynthTableModel getTableModel()
  {
    return tableModel;
  }

  @Override
  protected final Action createExportAction()
  {
    return new EditBufferExportAction(this);
  }

  @Override
  protected final Action createFs1rExportAction()
  {
    return null;
  }

  @Override
  protected final SelectionAction createImportAction()
  {
    return new EditBufferImportAction(this);
  }

  @Override
  protected final Action createFs1rImportAction()
  {
    return null;
  }

  @Override
  protected final void sendToEditBuffer(Item o)
  {
    // The edit is run at once through redo and is not posted to undo support, so the send is not
    // undoable from this table.
    SendToEditBuffer edit = new SendToEditBuffer(getParent(), o);
    edit.redo();
  }

  @Override
  public final boolean goToLocation()
  {
    // Search locations are 1-based, so one is subtracted for a row index. When the bank type is 0
    // and bank 1 is disabled, 32 more is subtracted, matching addBanks where bank 2 alone covers
    // locations 33 to 64: location 40 gives index 39, then row 7.
    int index = SearchCriteria.getLocation() - 1;

    if (SearchCriteria.getBankType() == 0 && !synthData.isBank1Enabled())
    {
      index -= 32;
    }

    changeSelection(index, 0, false, false);
    scrollToRow(index - 1);

    return true;
  }


  // paste method

  @Override
  protected final boolean pasteData(Transferable transferable, int action)
  {
    // Ownership is set before the task starts, and true is returned at once, before the background
    // paste has run; PasteTask.finish clears the clipboard and sets this table as owner again.
    Clipboard.setOwner(this);
    PasteTask paste = new PasteTask(this, owner.getApplication(), action, transferable);
    paste.execute();
    return true;
  }


  // drag & drop

  @Override
  public final void dragEnter(DropTargetDragEvent e)
  {
    // The drop action is recorded on entry and again in dropActionChanged, and the row height is
    // stored in the clipboard.
    dropState.setDropAction(e.getDropAction());

    Clipboard.setDragRowHeight(getRowHeight());
  }

  @Override
  public final void dragExit(DropTargetEvent e)
  {
    repaint();
  }

  @Override
  public final void dragOver(DropTargetDragEvent e)
  {
    // Drag checks cover only single items and selection transfers; library flavors, other flavors,
    // or a point outside any row leave the drag rejected.
    int row = rowAtPoint(e.getLocation());
    boolean isDroppable = false;

    if (row != -1)
    {
      if (((VoiceTableModel) tableModel).getTableType() == SynthTableType.VOICE_TABLE)
      {
        Voice voice = synthData.getVoiceBank().getVoice(row);
        if (e.isDataFlavorSupported(Voice.flavor))
        {
          isDroppable = VoiceEdits.canMoveVoice(synthData, voice, e.getDropAction());
        }
        else if (e.isDataFlavorSupported(VoiceSelectionTransfer.flavor))
        {
          isDroppable = VoiceEdits.canPasteVoiceAt(synthData, voice, e.getDropAction());
        }
      }
      else
      {
        Performance performance = synthData.getPerformanceBank().getPerformance(row);
        if (e.isDataFlavorSupported(Performance.flavor))
        {
          isDroppable = OperatorPasteEdits.canPaste(synthData, performance);
        }
        else if (e.isDataFlavorSupported(PerformanceSelectionTransfer.flavor))
        {
          isDroppable = OperatorPasteEdits.canPasteAt(synthData, performance, e.getDropAction());
        }
      }
    }

    // Feedback is updated only when the pointer has moved from the stored drop location.
    if (!e.getLocation().equals(Clipboard.getDropLocation()))
    {
      updateDropFeedback(e, row, isDroppable);
    }

    if (isDroppable)
    {
      e.acceptDrag(e.getDropAction());
    }
    else
    {
      e.rejectDrag();
    }
  }

  @Override
  protected final void updateDropFeedback(DropTargetDragEvent e,
                   int row,
                   boolean isDroppable)
  {
    // nothing to update while the location matches the stored one
    if (e.getLocation().equals(Clipboard.getDropLocation()))
    {
      return;
    }

    // pasteSameVoice is set only for a move whose source is this synth: for a single voice or
    // performance when the target row's item is not the clipboard contents, and always for
    // selection transfers. dndBetweenDocuments is set for any such move, but only in the voice
    // view.
    boolean pasteSameVoice = false;
    boolean dndBetweenDocuments = false;

    if (((VoiceTableModel) tableModel).getTableType() == SynthTableType.VOICE_TABLE)
    {
      Voice voice = row != -1 ? synthData.getVoiceBank().getVoice(row) : null;

      if (e.getDropAction() == DnDConstants.ACTION_MOVE && Clipboard.isSourceSynth(synthData))
      {
        dndBetweenDocuments = true;

        if (e.isDataFlavorSupported(Voice.flavor))
        {
          if (voice != Clipboard.getContents())
          {
            pasteSameVoice = true;
          }
        }
        else if (e.isDataFlavorSupported(VoiceSelectionTransfer.flavor))
        {
          pasteSameVoice = true;
        }
      }
    }
    else
    {
      Performance performance = row != -1 ? synthData.getPerformanceBank().getPerformance(row) : null;

      if (e.getDropAction() == DnDConstants.ACTION_MOVE && Clipboard.isSourceSynth(synthData))
      {
        if (e.isDataFlavorSupported(Performance.flavor))
        {
          if (performance != Clipboard.getContents())
          {
            pasteSameVoice = true;
          }
        }
        else if (e.isDataFlavorSupported(PerformanceSelectionTransfer.flavor))
        {
          pasteSameVoice = true;
        }
      }
    }

    // The clipboard stores the location, so later dragOver calls at the same point skip the
    // update.
    Clipboard.setDropTarget(e.getLocation(), this, row, isDroppable, pasteSameVoice, dndBetweenDocuments);
  }

  @Override
  public final void drop(final DropTargetDropEvent e) {}

  @Override
  public final void dropActionChanged(DropTargetDragEvent e)
  {
    dropState.setDropAction(e.getDropAction());
  }


  @Override
  public final void tableChanged(final TableModelEvent e)
  {
    // Runs after the superclass handles the event; setTableType's structure change arrives as an
    // update of all columns at the header row and triggers the rebuild below.
    super.tableChanged(e);

    //If we're completely reformatting the table, set up the
    //column renderers and editors again.
    if ((e.getType() == TableModelEvent.UPDATE) &&
        (e.getColumn() == TableModelEvent.ALL_COLUMNS) &&
        (e.getFirstRow() == TableModelEvent.HEADER_ROW) &&
        (getModel().getColumnCount() != 0))
    {
      TableColumnModel colModel = getColumnModel();

      TableColumn col;

      // Both columns get their own HighlightCellRenderer; only the name column also gets a tooltip
      // and an editor.
      col = colModel.getColumn(0);
      col.setCellRenderer(new HighlightCellRenderer(this));

      col = colModel.getColumn(1);
      // The name editor holds as many characters as the view's names: 10 for voices, 20 for performances.
      int nameSize = ((VoiceTableModel) getModel()).getTableType() == SynthTableType.VOICE_TABLE ? 10 : 20;
      col.setCellEditor(new DefaultCellEditor(new TextField(nameSize)));
      HighlightCellRenderer signRenderer = new HighlightCellRenderer(this);
      signRenderer.setToolTipText("Click to edit the Name");
      col.setCellRenderer(signRenderer);
    }
  }

  /**
   * Reorders the synth's voice data to follow the sorted item order held by s, passing u so the
   * helper's edits join the same compound edit.
   */
  void applyEdit(SortEdit s, NamedCompoundEdit u)
  {
    VoiceEdits.sortVoices(synthData, s.getItems(), synthData.getVoiceBank().getItems(), u);
  }

  @Override
  public final void showEditBufferChooser(EditBufferType readbackCap)
  {
    // A new router dialog is built on each call and shown with the read-back capability.
    MidiRouterDialog chooser = new MidiRouterDialog();
    chooser.showDialog(owner.getApplication(), readbackCap);
  }
}
