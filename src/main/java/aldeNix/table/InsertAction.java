package aldeNix.table;

import common.edit.InsertEdit;
import common.synth.Item;
import common.synth.ObjectList;
import common.synth.SynthTableType;

import aldeNix.edit.VoiceEdits;

/** Insert Action
 *
 * This is called by the PopUp Menu, tables and frames in order to insert a new
 * object at the selected location within the editable data store.
 *
 */

final class InsertAction extends TableAction
{
  private Fs1rSynthTable table;

  /** Constructs an Insert Action Listener
   * @param table SynthTable
   */
  InsertAction(Fs1rSynthTable table)
  {
    super(table);
    this.table = table;
  }

  /** Performs an Insert Action
   * @param objects Selection List
   */
  @Override
  protected final void perform(ObjectList objects)
  {
    /* Set up compound edit */

    compoundEdit.setSignificant(true);
    // The selection is copied before and after the insert, so the voice edits can match old
    // entries to new ones.
    Item[] old = objects.getContainer().getItems();

    /* Perform the insertion */

    addEdit(new InsertEdit(objects));
    Item[] nu = objects.getContainer().getItems();

    /* Perform group operations on voices */

    if (((Fs1rSynthTableModel)table.model).getTableType() ==
        SynthTableType.VOICE_TABLE)
      {
        // The voice edits are added to the compound edit that already holds the insert, so one
        // undo reverses both.
        VoiceEdits.insertVoices(table.fs1r, compoundEdit,
                                old, nu);
      }

    /* Selection has moved */

    table.clearSelection();
  }
}
