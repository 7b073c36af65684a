/*
 * Table action that deletes the selected rows as one significant undoable step. On a voice table
 * it adds the updates from VoiceEdits.deleteVoices for the deleted indices to the same compound
 * edit, then clears the selection.
 */
package alveVio.table;

import common.synth.SynthTableType;
import common.synth.ObjectList;
import common.edit.DeleteEdit;
import common.edit.Edit;
import alveVio.edit.VoiceEdits;

final class DeleteAction extends TableAction
{
  private VoiceTable table;

  DeleteAction(VoiceTable argTable)
  {
    super(argTable);
    table = argTable;
  }

  DeleteAction(VoiceTable argTable, String name)
  {
    super(argTable, name);
    table = argTable;
  }

  @Override
  protected final void perform(ObjectList selected)
  {
    compoundEdit.setSignificant(true);
    Edit edit = new DeleteEdit(selected);
    addEdit(edit);
    // Other table types get only the plain delete edit.
    if (((VoiceTableModel) table.tableModel).getTableType() == SynthTableType.VOICE_TABLE)
    {
      VoiceEdits.deleteVoices(table.synthData, compoundEdit, selected.getSelectedIndices());
    }
    table.clearSelection();
  }
}
