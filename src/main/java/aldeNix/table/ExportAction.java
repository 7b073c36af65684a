package aldeNix.table;

import app.synth.commands.ImportFromSynthMemory;
import common.synth.Item;
import common.synth.ObjectList;
import common.synth.SynthTableType;

import aldeNix.AldeNix;

/** Import from Synth Action
 *
 * This is called by the PopUp Menu in order to read the currently selected
 * object(s) from the Synth. From a computer perspective this IMPORTS data
 * from the Synth.
 *
 * The selected object(s) is/are read from the Synth's MIDI Sound Memory,
 * that is, its internal storage.
 *
 */

public final class ExportAction extends TableAction
{
  /**
   * Despite its name, this action reads the selected objects from the synth's memory into this
   * document.
   */
  private Fs1rSynthTable table;

  /** Constructs an Export Action Listener
   * @param table SynthTable
   */
  ExportAction(Fs1rSynthTable table)
  {
    super(table);
    this.table = table;
  }

  /** Imports the selected Elements from the Synth.

      @param objects The selected Elements
  */

  @Override
  protected final void perform(ObjectList objects)
    {
      /* Re-paint the selected rows */

      table.paintAll(table.getGraphics());

      /* Construct new data set */

      Item[] elements =
        new Item[table.getSelectedRows().length];

      /* Collect each selected Voice */

      for (int s = 0; s < table.getSelectedRows().length; s++)
        {
          /* Process the selected Voice or Performance ... */

          if (((Fs1rSynthTableModel)table.model).getTableType() ==
              SynthTableType.VOICE_TABLE)
            {
              // Each element is taken from the voice or performance list at its selected row, so
              // the element order follows the selection order.
              elements[s] = table.fs1r.getVoices().getVoice
                (table.getSelectedRows()[s]);
            }
          else
            {
              elements[s] = table.fs1r.getPerformances().getPerformance
                (table.getSelectedRows()[s]);
            }
        }

        /* Import (export) from the Synth ... */

        addEdit(new ImportFromSynthMemory(table.getParent(),
                                          AldeNix.getCurrentSynth(),
                                          elements));
    }
}
