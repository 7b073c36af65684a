package aldeNix.table;

import common.synth.ObjectList;

/**
 * Table action "Export Data to FS1R Edit Buffer": sends the selected voice or performance to the
 * FS1R's edit buffer (a voice to the part the user picks).
 */
final class ExportEditBufferAction extends TableAction
{
  private Fs1rSynthTable table;

  ExportEditBufferAction(Fs1rSynthTable table)
  {
    super(table);
    this.table = table;
  }

  /** Sends the selected object to the edit buffer
   * @param objects Selection List
   */
  @Override
  protected final void perform(ObjectList objects)
  {
    // The edit buffer holds one object, and only voices and performances have one.
    if (!table.requireSingleSelection("exporting to the FS1R Edit Buffer")) return;
    // The true flag asks for a warning when the item's type cannot use the edit buffer.
    if (!table.canUseEditBuffer(objects.getFirst(), true)) return;

    // Exactly one row is selected at this point, so the first object is the selected one.
    table.sendToEditBuffer(objects.getFirst());
  }
}
