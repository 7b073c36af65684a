package aldeNix.table;

import common.synth.Item;
import common.synth.SelectionAction;
import common.synth.SynthTableType;

/** Table based Action
 *
 * This allows the table objects to share a common way of performing actions.
 *
 */

abstract class TableAction extends SelectionAction
{
  /** Synth Table */
  private Fs1rSynthTable table;

  /** Constructs a Table Action
   * @param table SynthTable
   */

  public TableAction(Fs1rSynthTable table)
  {
    // The table is kept as an Fs1rSynthTable here so the model type and the synth lists can be
    // reached.
    super(table);
    this.table = table;
  }

  /** Constructs a Table Action
   * @param table SynthTable
   * @param name Action Name
   */

  public TableAction(Fs1rSynthTable table, String name)
  {
    super(table, name);
    this.table = table;
  }

  @Override
  protected final Item getContainer()
  {
    // The target is the whole voice or performance list, not the selected rows. Any type other
    // than the voice table means performances.
    if (((Fs1rSynthTableModel)table.model).getTableType() ==
        SynthTableType.VOICE_TABLE)
      { return table.fs1r.getVoices(); }
    return table.fs1r.getPerformances();
  }
}
