package aldeNix.table;

import app.synth.commands.ExportToSynthMemory;
import common.synth.Item;
import common.synth.ObjectList;

import aldeNix.AldeNix;

/** Export to Synth Action
 *
 * This is called by the PopUp Menu in order to write the currently selected
 * object(s) to the Synth's MIDI Sound Memory, its internal storage.
 *
 */

final class ExportToFs1rAction extends TableAction
{
  /**
   * Kept with its own type so perform can reach the Fs1rSynthTable without a cast. The same object
   * is also given to TableAction.
   */
  private Fs1rSynthTable table;

  ExportToFs1rAction(Fs1rSynthTable table)
  {
    super(table);
    this.table = table;
  }

  /** Exports the selected Elements to the Synth.
   * @param objects The selected Elements
   */
  @Override
  protected final void perform(ObjectList objects)
    {
      /* Re-paint the selected rows */

      table.paintAll(table.getGraphics());

      /* The selected Voices or Performances, in row order */

      Item[] elements = objects.getItems();

      /* Export to the Synth ... */

      addEdit(new ExportToSynthMemory(table.getParent(),
                                      AldeNix.getCurrentSynth(),
                                      elements));
    }
}
