package alveVio.table;

import common.synth.ObjectList;
import dx.library.DxLibrary;
import alveVio.AlveVio;

/**
 * Adds the selected items to the library of the running AlveVio application.
 */
final class AddToLibraryAction extends TableAction
{
  private VoiceTable table;

  AddToLibraryAction(VoiceTable argTable)
  {
    super(argTable);
    table = argTable;
  }

  @Override
  protected final void perform(ObjectList selected)
  {
    DxLibrary library = ((AlveVio) table.owner.getApplication()).getLibrary();
    library.addItems(table.owner.getApplication(), selected);
  }
}
