/*
 * Pastes or drops transferred data onto the table's selected row in the background. run picks the
 * target by view type, a voice from the voice bank or a performance from the performance bank, and
 * hands it with the drop action, transferable and undo support to the matching edit helper. It
 * then refreshes the synth's parts and the application. finish clears the clipboard and makes the
 * table its owner.
 */
package alveVio.table;

import app.performance.Performance;
import app.synth.model.Voice;
import common.AppInfo;
import common.Clipboard;
import common.ComponentThread;
import common.synth.SynthTableType;
import alveVio.edit.OperatorPasteEdits;
import alveVio.edit.VoiceEdits;

import java.awt.datatransfer.Transferable;

/**
 * Background paste or drop, moving or copying by its drop action, onto the currently selected
 * entry.
 */
final class PasteTask extends ComponentThread
{
  private int action;
  private Transferable transferable;
  private VoiceTable table;

  PasteTask(VoiceTable argTable, AppInfo inDoc, int inAction, Transferable inTransferable)
  {
    super(inDoc);
    table = argTable;
    action = inAction;
    transferable = inTransferable;
  }

  @Override
  public final void run()
  {
    int selection = table.getSelectedRow();

    if (((VoiceTableModel) table.tableModel).getTableType() == SynthTableType.VOICE_TABLE)
    {
      // With no selected row there is no target, so the task returns without pasting or
      // refreshing.
      if (selection == -1)
      {
        return;
      }

      Voice selected = table.synthData.getVoiceBank().getVoice(selection);

      VoiceEdits.pasteVoiceItems(table.owner, table.synthData, action, transferable, selected, table.undoSupport);
    }
    else
    {
      if (selection == -1)
      {
        return;
      }

      Performance selected = table.synthData.getPerformanceBank().getPerformance(selection);

      OperatorPasteEdits.pasteItems(table.owner, table.synthData, action, transferable, selected, table.undoSupport);
    }

    // Runs after either paste branch so derived parts and application views reflect the new data.
    table.synthData.refreshParts(table.owner.getApplication());

    table.owner.getApplication().refresh();
  }

  @Override
  public final void finish()
  {
    Clipboard.clear();
    Clipboard.setOwner(table);
  }
}
