package aldeNix.table;

import common.synth.ObjectList;
import fs1r.FS1rLibrary;
import aldeNix.AldeNix;

/** Add Selected Voice to Library
 */

final class AddToLibraryAction extends TableAction
{
  /**
   * A typed reference is kept so owner can be reached, since the library comes from the
   * AldeNix application.
   */
  private Fs1rSynthTable table;

  AddToLibraryAction(Fs1rSynthTable table)
  {
    super(table);
    this.table = table;
  }

  @Override
  protected final void perform(ObjectList imports)
    {
      // This cast requires the owner's AppInfo to be an AldeNix.
      FS1rLibrary library = ((AldeNix)table.owner.getApplication()).
        getLibrary();

      // Every imported object in the list is passed to the library in one call.
      library.addItems(table.owner.getApplication(), imports);
    }
}
