package aldeNix.table;

import common.synth.ObjectList;
import common.synth.TreeAction;
import fs1r.FS1rLibrary;
import aldeNix.AldeNix;
import aldeNix.Fs1rSynth;

/**
 * Tree action "Add to Library": the selected voices, performances, banks or document go into the
 * library of the application.
 */
final class PasteMenuAction extends TreeAction
{
    private DeviceTree tree;

    PasteMenuAction(DeviceTree aViewer)
    {
        super(aViewer);
        this.tree = aViewer;
    }

    /**
     * Adds the selected items to the library.
     * @param imports ObjectList: the selected items
     */
    @Override
    protected final void perform(ObjectList imports)
    {
        // This cast requires the window's application to be an AldeNix.
        FS1rLibrary library = ((AldeNix)tree.view.getApplication()).getLibrary();

        // A file's root is not an item the library takes: it stands for its voice and
        // performance banks, as a dropped file does, so the whole file is stored.
        if (imports.getFirst() instanceof Fs1rSynth) {
            // Only the first selected item is checked: when it is a file root, clear drops the
            // rest of the selection with it.
            Fs1rSynth synth = (Fs1rSynth) imports.getFirst();
            imports.clear();
            // A file with neither bank leaves the list empty for addItems.
            if (synth.hasVoices()) {
                imports.add(synth.getVoices());
            }
            if (synth.hasPerformances()) {
                imports.add(synth.getPerformances());
            }
        }
        // The application passed is the same one the library was taken from.
        library.addItems(tree.view.getApplication(), imports);
    }
}
