package aldeNix.table;

import common.edit.InitialiseEdit;
import common.synth.ObjectList;

/**
 * Resets every selected object in one InitialiseEdit.
 */
final class InitialiseAction extends TableAction
{
  private Fs1rSynthTable table;

  /** Constructs an Initialise Action
   * @param table SynthTable
   */
  InitialiseAction(Fs1rSynthTable table)
  {
    super(table);
    this.table = table;
  }

  /** Performs a Complete Element Initialise Operation
   */
  @Override
  protected final void perform(ObjectList objects)
  {
    // The extra voice bookkeeping that insert and delete do is not done here.
    addEdit(new InitialiseEdit(objects));
  }
}
