package aldeNix.table;

import common.edit.DeleteEdit;
import common.synth.ObjectList;
import common.synth.SynthTableType;

import aldeNix.edit.VoiceEdits;

/** Delete Action
 *
 * This is called by the PopUp Menu, tables and frames in order to delete the
 * currently selected object.
 *
 */

final class DeleteAction extends TableAction
{
  /**
   * A typed reference is kept to reach the table type, the synth data and the selection.
   */
  private Fs1rSynthTable table;

  /** Constructs a Delete Action
   * @param table SynthTable
   */
  DeleteAction(Fs1rSynthTable table)
  {
    // The name-free constructor is used by the menu and factory methods.
    super(table);
    this.table = table;
  }

  /** Constructs a Delete Action
   * @param table SynthTable
   * @param name Action Name
   */
  DeleteAction(Fs1rSynthTable table, String name)
  {
    // The named constructor is used by the transfer handler, which passes the export action name.
    super(table, name);
    this.table = table;
  }

  /** Delete the FS1R Performances or Voices (depending upon table type)
   * @param objects Selection List
   */
  @Override
  protected final void perform(ObjectList objects)
  {
    /* Set up compound edit */

    compoundEdit.setSignificant(true);

    /* Perform the deletion */

    addEdit(new DeleteEdit(objects));

    /* Perform group operations on voices */

    if (((Fs1rSynthTableModel)table.model).getTableType() ==
        SynthTableType.VOICE_TABLE)
      {
        // The indices are read after the delete edit has run, and they join the same compound
        // edit, so one undo reverses both.
        VoiceEdits.deleteVoices(table.fs1r, compoundEdit,
                                objects.getSelectedIndices());
      }

    /* Selection has moved */

    table.clearSelection();
  }
}
